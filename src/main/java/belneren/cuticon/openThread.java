/*
 * Repeatedly locks the holder's canvas, lets the view draw into it, posts it when non-null and
 * sleeps sleepSpan milliseconds until flag is cleared.
 */
package belneren.cuticon;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class openThread extends Thread {

	OpenView view;
	boolean flag  = true ;
	int sleepSpan = 100;
	int ftpcount = 0 ;
	SurfaceHolder sh;
	public openThread(OpenView view, SurfaceHolder sh){
		this.view = view;
		this.sh = sh ;
	}
	public void run(){
		while (flag){
			Canvas c = sh.lockCanvas(null );
			view.doDraw(c);
			if (c != null){
				sh.unlockCanvasAndPost(c);
			}
			try{
				Thread.sleep(sleepSpan);
			} catch (Exception e){
				
			}
		}
	}
}
