package belneren.cuticon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.After;
import org.robolectric.Robolectric;

/**
 * Launches CutIcon as Android does and does the device's part: the wallpaper, the surface
 * callbacks and the touches. Stops the game's threads after each test; never destroys the
 * activity, whose onDestroy ends the process.
 */
abstract class GameRun {
	CutIcon activity;
	Gameview game;
	Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

	void launch(Intent intent) {
		ShadowWallpaperManager.wallpaper = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		ShadowWallpaperManager.wallpaper.eraseColor(Color.BLUE);
		activity = Robolectric.buildActivity(CutIcon.class, intent).setup().get();
	}

	void touch(int action, float x, float y) {
		activity.courren.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void startGame(Intent intent) {
		launch(intent);
		tap(180, 415);
		game = activity.gameview;
	}

	static void surface(SurfaceView view, boolean created) {
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			if (created)
				callback.surfaceCreated(view.getHolder());
			else
				callback.surfaceDestroyed(view.getHolder());
		}
	}

	/** Destroys the game surface as the device does and waits for both threads to end. */
	void stopThreads() throws InterruptedException {
		surface(game, false);
		game.animthread.join(2000);
		game.countthread.join(2000);
	}

	/** Starts the game and lets its surface live a moment, then stops the threads that spawn flies. */
	void play() throws InterruptedException {
		startGame(null);
		surface(game, true);
		stopThreads();
		game.fly.clear();
		game.animthread.drawingtime = 0;
	}

	Flying addFly(int x, int y, int angle, int image) {
		Flying fly = new Flying();
		fly.DrawX = x;
		fly.DrawY = y;
		fly.angel = angle;
		fly.animIndex = image;
		game.fly.add(fly);
		return fly;
	}

	/** Draws one frame of the game as the device's surface would. */
	Canvas draw() {
		Canvas canvas = new Canvas(frame);
		game.doDraw(canvas);
		return canvas;
	}

	@After
	public void stopGame() throws InterruptedException {
		if (game != null && game.animthread != null)
			stopThreads();
	}
}
