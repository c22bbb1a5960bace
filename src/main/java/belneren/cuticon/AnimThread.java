/*
 * Runs a Gameview's render loop with no pause between passes. Each pass increments view.count,
 * locks the surface canvas, has the view draw, and posts the canvas back. Every 20 frames it
 * stores a frame-rate string in view.fps. The loop runs until flag is set false.
 */
package belneren.cuticon;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class AnimThread extends Thread {

	boolean flag = true;
	long start = System.nanoTime();
	int ftpcount = 0;
	long drawingstart = System.nanoTime();
	long drawingtime = 0;
	Gameview view;
	SurfaceHolder sh;

	public AnimThread(Gameview v, SurfaceHolder sh) {
		this.view = v;
		this.sh = sh;
	}

	public void run() {
		while (flag) {
			view.count++;
			Canvas canvas = sh.lockCanvas(null);
			// doDraw is called even when lockCanvas returns null, so the view must cope with a
			// null canvas; only a non-null canvas is posted.
			view.doDraw(canvas);
			if (canvas != null) {
				sh.unlockCanvasAndPost(canvas);
			}
			ftpcount++;
			if (ftpcount == 20) {
				ftpcount = 0;
				long tempStamp = System.nanoTime();
				long span = tempStamp - start;
				start = tempStamp;
				// Averages 20 frames: a span of 500000000 ns gives round(4000)/100.0, so 40.0.
				double fps = Math.round(100000000000.0 / span * 20) / 100.0;
				view.fps = "Fps:" + fps;
			}
			long drawend = System.nanoTime();
			// drawingtime holds the length of the last full pass in nanoseconds.
			drawingtime = drawend - drawingstart;
			drawingstart = drawend;
		}
	}
}
