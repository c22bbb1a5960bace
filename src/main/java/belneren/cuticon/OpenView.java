/*
 * Shows a full-screen logo on black. surfaceCreated starts an openThread that repeatedly hands
 * doDraw a canvas, and surfaceDestroyed clears that thread's flag so its loop ends.
 */
package belneren.cuticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;

public class OpenView extends SurfaceView implements SurfaceHolder.Callback{
	Bitmap openimage ;
	Object object =  new Object();
	openThread animthread;
	Animation myAnimation ;
	
	public OpenView(Context context) {
		super(context);
		this.getHolder().addCallback(this);		
		openimage =  BitmapFactory.decodeResource(getResources(), R.drawable.logo01)	;
	}

	/**
	 * Returns on a null canvas, since the drawing thread passes whatever lockCanvas returns; the
	 * logo is drawn at the top-left corner.
	 */
	public void doDraw(Canvas canvas){
		if (canvas == null) return;
		Paint paint = new Paint();
		paint.setColor(Color.WHITE) ;
		paint.setAntiAlias(true) ;
		canvas.drawColor(Color.BLACK)  ;
		canvas.drawBitmap(openimage, 0, 0,  null);
		paint.setTextSize(20);
		paint.setTextSize(15);
	}

	
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
    	// A new thread is made on every surface creation, so a recreated surface gets a fresh
    	// drawing loop.
    	animthread = new openThread(this,this.getHolder());
		if(!animthread.isAlive()){
			animthread.start();
    	}
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop stops after its current pass, which may still be drawing when this returns.
		animthread.flag = false;
	}
	
	
	
}
