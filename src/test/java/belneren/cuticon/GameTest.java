/*
 * Each test starts the game through the Start tap, most by play(), which lets the real spawn
 * threads run, then stops them and empties the fly list so flies, strokes and timings can be
 * planted by hand. Frames come from draw(), which in these tests moves the flies, finds cuts and
 * misses, and ages strokes and broken images. Touches go to whichever view the activity is
 * showing. Timed effects are reached by moving a StartTime back rather than by sleeping.
 */
package belneren.cuticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSoundPool;

/** Play, cut, miss and quit, on the game view that the Start tap reaches. */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends GameRun {

	@Test
	public void theGameSpawnsFliesThatMoveAlongTheirHeadingUntilItsSurfaceIsDestroyed() throws Exception {
		startGame(null);
		surface(game, true);
		// Polls up to 150 times at 20 ms, three seconds in all, for the spawn thread's first fly.
		for (int i = 0; i < 150 && game.fly.isEmpty(); i++)
			Thread.sleep(20);
		assertFalse(game.fly.isEmpty());
		stopThreads();
		assertFalse(game.animthread.isAlive());
		assertFalse(game.countthread.isAlive());
		// A positive drawingtime shows that the draw thread recorded a frame time before it
		// stopped.
		assertTrue(game.animthread.drawingtime > 0);

		game.fly.clear();
		Flying right = addFly(160, 200, 90, 4);
		Flying up = addFly(160, 200, 180, 5);
		game.animthread.drawingtime = 105000000; // a frame that took 105 ms moves a fly 10.5 px
		draw();
		// Heading 90 moves along +x and heading 180 along -y. The asserts expect the half pixel
		// dropped: 160 + 10.5 gives 170 and 200 - 10.5 gives 189.
		assertEquals(170, right.DrawX);
		assertEquals(200, right.DrawY);
		assertEquals(160, up.DrawX);
		assertEquals(189, up.DrawY);
	}

	@Test
	public void aSwipeAcrossAFlyCutsItAndTheReleasePlaysTheSwipeSound() throws Exception {
		play();
		ShadowSoundPool sounds = shadowOf(game.soundpool);
		Flying fly = addFly(160, 200, 0, 0);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		// A 50 px drag records no stroke yet, while the drag on to 220 records one.
		touch(MotionEvent.ACTION_MOVE, 150, 200);
		assertTrue(game.shoots.isEmpty());
		touch(MotionEvent.ACTION_MOVE, 220, 200);
		assertEquals(1, game.shoots.size());

		// The cut is found at draw time, not at the touch: this frame counts it, marks the fly and
		// plays the splatter.
		draw();
		assertEquals(1, game.NUM);
		assertTrue(fly.clicked);
		assertTrue(sounds.wasResourcePlayed(R.raw.splatter));
		draw();
		assertEquals(Color.rgb(0xd9, 0xd9, 0xd9), frame.getPixel(160, 200)); // broken00
		// Backdates the cut by 1301 ms so the next frame finds the broken image expired and drops
		// the fly.
		fly.StartTime -= 1301;
		draw();
		assertTrue(game.fly.isEmpty());

		assertFalse(sounds.wasResourcePlayed(R.raw.slipt));
		// The swipe sound waits for the release, which also clears isDown.
		touch(MotionEvent.ACTION_UP, 220, 200);
		assertFalse(game.isDown);
		assertTrue(sounds.wasResourcePlayed(R.raw.slipt));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy canvas fails on a bitmap past its edge
	public void eachFlyPastTheBoundsCountsOneMissAndIsRemoved() throws Exception {
		play();
		// x 350 is still in bounds, while 351 and -51 are out on either side, so two misses and
		// one surviving fly are expected.
		Flying inside = addFly(350, 200, 0, 0);
		addFly(351, 200, 0, 0);
		addFly(-51, 200, 0, 1);
		draw();
		draw();
		assertEquals(2, game.miss);
		assertEquals(1, game.fly.size());
		assertEquals(inside, game.fly.get(0));
	}

	@Test
	public void backAsksBeforeQuittingAndOtherKeysGoToAndroid() throws Exception {
		play();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("CutIcon", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.quit_desc), shadowOf(dialog).getMessage().toString());
		// Cancel keeps the game on screen, and idle runs whatever the click posted to the main
		// looper before the checks.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertEquals(game, activity.courren);

		// Keys other than Back return false and are left to Android.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Confirming the dialog finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	// The rules that play, cut and miss rest on.

	@Test
	public void aStrokeHitsFliesWithinFifteenPixelsOfSlackOnly() throws Exception {
		play();
		Flying near = addFly(160, 220, 0, 0); // 53 + 53 < 100 + 15
		Flying far = addFly(160, 230, 0, 1); // 58 + 58 > 100 + 15
		// The stroke runs 100 px from (110, 200) to (210, 200), and a fly is hit when its
		// distances to the two ends add up to less than that plus 15.
		touch(MotionEvent.ACTION_DOWN, 110, 200);
		touch(MotionEvent.ACTION_MOVE, 210, 200);
		draw();
		assertTrue(near.clicked);
		assertFalse(far.clicked);
		assertEquals(1, game.NUM);
	}

	@Test
	public void strokesFadeAndAreRemovedPast400Ms() throws Exception {
		play();
		touch(MotionEvent.ACTION_DOWN, 110, 200);
		touch(MotionEvent.ACTION_MOVE, 210, 200);
		// The second move adds a second stroke starting where the first ended, so two lines are
		// drawn.
		touch(MotionEvent.ACTION_MOVE, 210, 300);
		for (Shootclass stroke : game.shoots)
			stroke.StartTime -= 350;
		ShadowCanvas drawn = shadowOf(draw());
		assertEquals(2, drawn.getLinePaintHistoryCount());
		assertEquals(20, drawn.getDrawnLine(0).paint.getAlpha());
		for (Shootclass stroke : game.shoots)
			stroke.StartTime -= 51;
		draw();
		assertTrue(game.shoots.isEmpty());
	}

	@Test
	public void releasingInTheTopRightCornerPlaysNoSound() throws Exception {
		play();
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 200, 100);
		// This is the same drag as a swipe, but a release at (300, 20) must stay silent.
		touch(MotionEvent.ACTION_UP, 300, 20);
		assertFalse(shadowOf(game.soundpool).wasResourcePlayed(R.raw.slipt));
	}

	@Test
	public void cuttingIcon23RollsTheNextSpawnPatternAndARingSpawnsFromTheCentre() throws Exception {
		play();
		// 9 lies outside the range 0 to 2 that the cut must reroll into, so any value in that
		// range proves the roll happened.
		game.countthread.number = 9;
		addFly(160, 200, 0, 23);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 220, 200);
		draw();
		assertTrue(game.countthread.number >= 0 && game.countthread.number < 3);

		game.fly.clear();
		game.count = 1; // not a multiple of 14, so Imode does not take priority
		// A second spawn thread on pattern 1 runs alone against the emptied list.
		CountThread ring = new CountThread(game, game.getHolder());
		ring.number = 1;
		ring.start();
		// Waits up to two seconds for two flies, then clears flag so the thread's loop ends.
		for (int i = 0; i < 100 && game.fly.size() < 2; i++)
			Thread.sleep(20);
		ring.flag = false;
		ring.join(2000);
		Flying first = game.fly.get(0), second = game.fly.get(1);
		assertEquals(160, first.DrawX);
		assertEquals(200, first.DrawY);
		// Each ring fly turns 15 degrees past the one before, wrapping to 0 after 360.
		assertEquals(first.angel < 360 ? first.angel + 15 : 0, second.angel);
	}
}
