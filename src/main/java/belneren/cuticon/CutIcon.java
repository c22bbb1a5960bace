/*
 * Hosts the game. It first shows an OpenView start screen with an ad banner, then a release inside
 * a fixed rectangle swaps in the prepared Gameview with a banner of its own. One onTouch handler
 * serves both views and branches on courren, the view currently shown. On the game view, drags
 * become Shootclass segments appended to gameview.shoots, and releases play a sound. Back asks for
 * confirmation before finishing, and destroying the activity ends the process.
 */
package belneren.cuticon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import net.youmi.android.AdListener;
import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class CutIcon extends Activity implements OnTouchListener,AdListener {
	
	static{ 
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30, false, "beta 1.0");
	}
	int TIME = 50;
	Gameview gameview;
	OpenView openview;
	AdView adView;
	AdView adView2;
	View courren;
	float dx, dy;
	float tx, ty;
	LayoutParams params;
	int hight = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏

		openview = new OpenView(this);
		setContentView(openview);

		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Sets the banner's top padding in pixels: 410 at density 1 and 460 at any other density.
		if (dm.density == 1)
			hight = 410;
		else
			hight = 460;

		adView = new AdView(this, 0xFF888888, 0xFFFFFFFF, 100);
		adView.setPadding(0, hight, 0, 0); // 设置边距
		adView.setAdListener(this);
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addContentView(adView, params);
		gameview = new Gameview(this);// 创建Gameview对象
		// When the activity is launched with a data URI, its path goes to the game view before
		// that view is shown.
		if (getIntent().getData() != null)
			gameview.file = getIntent().getData().getPath(); // the music file it was opened on
		// get wallpaper
		BitmapDrawable bd = (BitmapDrawable) this.getWallpaper();
		// The cast assumes the wallpaper is a BitmapDrawable; any other drawable type throws
		// ClassCastException here.
		gameview.bgimage = bd.getBitmap(); // 将背景图片加载进来

		openview.setOnTouchListener(this); // 开始OpenView注册监听
		courren = openview;

	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		int action = e.getAction();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			// Only the game view records a drag anchor; on the start screen, only the release
			// position matters.
			if (courren == gameview) {
				tx = e.getX();
				ty = e.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			dx = e.getX();
			dy = e.getY();
			if (courren == gameview) {
				gameview.isDown = true;
				// A segment is made only once the finger is more than 50 px from the anchor. From
				// (100,100), a move to (130,140) is exactly 50 and adds nothing, while (136,148)
				// is 60 and adds one.
				if (Math.hypot(tx - dx, ty - dy) > 50) {
					Shootclass temp = new Shootclass();

					temp.DrawX = (int) tx;
					temp.DrawY = (int) ty;
					temp.DrawXend = (int) dx;
					temp.DrawYend = (int) dy;

					temp.Display = true;
					temp.StartTime = System.currentTimeMillis();
					gameview.shoots.add(temp);
					gameview.tx = tx;
					gameview.ty = ty;
					gameview.dx = dx;
					gameview.dy = dy;
					// Moving the anchor to the current point turns a long drag into a chain of
					// segments, each longer than 50 px.
					tx = dx;
					ty = dy;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			dx = e.getX(); dy = e.getY();
			if (courren == gameview) {
				// Releasing clears isDown. A release with y under 50 and x over 270 stays silent,
				// and any other release calls playsound(1,0).
				gameview.isDown = false;
				// no sound when released in the top-right corner
				if (dy < 50 && dx > 270){
				}
				else if (courren == gameview)
						gameview.playsound(1,0);

			} else if (courren == openview) {
				// The start trigger is the raw-pixel rectangle x 100–260, y 380–450, and it is
				// tested only on release.
				if (dy > 380 && dy < 450 && dx > 100
						&& dx < 260) {
					courren = gameview;
					setContentView(gameview);
					gameview.setOnTouchListener(this);
					// setContentView replaces the first banner, so a new one is built with the
					// same padding and layout params.
					adView2 = new AdView(this, 0xFF888888, 0xFFFFFFFF, 10);// 传递参数
					adView2.setPadding(0, hight, 0, 0);
					adView2.setAdListener(this);
					 addContentView(adView2, params);
				}

			}
			break;
		default:
			break;
		}
		// Returning true consumes every event, which keeps the MOVE and UP events after a DOWN
		// coming to this listener.
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // Back opens a dialog: Cancel does nothing and Confirm finishes the activity. Other
            // keys get default handling.
            new AlertDialog.Builder(this).setIcon(R.drawable.icon)
                    .setTitle(R.string.app_name).setMessage(R.string.quit_desc)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            CutIcon.this.finish();
                        }
                    })
                    .show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
  	
   @Override
   public void onReceiveAd() {
   }
   
   @Override
   public void onConnectFailed() {
   }


	protected void onDestroy() {
		super.onDestroy();
		// System.exit ends the whole process, including any loop threads still running.
		System.exit(0);
	}

}
