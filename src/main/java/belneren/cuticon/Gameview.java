/*
 * Runs a game screen on a SurfaceView. Icons spawned by addfly drift along their angle, and an
 * icon counts as struck when isDown is set and the stroke from (dx,dy) to (tx,ty) passes close to
 * it. The surface callbacks start AnimThread, CountThread and the music. Given a canvas, doDraw
 * draws the background, fading stroke lines from shoots, the hit count and the icons. It switches
 * to the end-score screen once the music completes, and both lists are pruned in place after each
 * draw.
 */
package belneren.cuticon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

public class Gameview extends SurfaceView implements SurfaceHolder.Callback{
	
	SoundPool soundpool;
	HashMap<Integer, Integer> soundpoolmap;
	AnimThread animthread;
	CountThread  countthread;
	MediaPlayer m_mediaPlayer  ;
	int count = 0;
	
	int NUM = 0;
	int out = 0;
	int animIndex = 0;
	String fps = "0";
	String[] scoretext= new String [3];
	
	/**
	 * Path handed to the media player as its data source; while it is null, a fresh playmusic call
	 * plays nothing.
	 */
	String file = null;
	/**
	 * Multiplies animthread.drawingtime/1000 to give each icon's step per frame; a quotient of
	 * 50000 gives 5 pixels.
	 */
	double flymovespeed = 0.0001;
	Bitmap[] flyimage = new Bitmap[25];
	Bitmap[] brokenimage = new Bitmap[9];
	Bitmap bgimage;

	/**
	 * While true, drawflying tests every unstruck icon against the stroke from (dx,dy) to (tx,ty).
	 */
	boolean isDown =false;
	boolean textshow = true;
	boolean musicstart = false ;
	/**
	 * When true, addfly() keeps the current animIndex instead of picking a random one.
	 */
	boolean addlocked = true;
	boolean endscore = false;
	/**
	 * True only after musicpause paused a playing player; playmusic then resumes instead of
	 * loading file again.
	 */
	boolean Ispause = false;
	
	
	/**
	 * Spawns an icon at the fixed point (160,200) heading at the given angle, with a random
	 * picture from 0 to 22, so picture 23 never comes from here.
	 */
	public void addfly(int num,int angel){
		Flying flys = new Flying();
		Random  rand = new Random();
		flys.animIndex    = rand.nextInt(23);
		flys.DrawX =  160;
		flys.DrawY =  200 ;
		flys.angel = angel;
		fly.add(flys);
	}
	
	/**
	 * Spawns an icon at a random point: x = (0..14 + 10) * 10 gives 100 to 240, and y gives 100 to
	 * 440, both in steps of 10. With addlocked false the picture is 0 to 23. Pictures 0 to 3 get
	 * fixed angles, which by drawflying's sin and cos mean 90 moves right, 180 up, 270 left and
	 * 360 down; other pictures keep the angle Flying starts with.
	 */
	public void addfly(){
		Flying flys = new Flying();
		Random  rand = new Random();
		if (addlocked==false){
		    animIndex  = rand.nextInt(24) ;}
		if(animIndex==0){
			flys.angel = 90;
		}
		else if (animIndex==1){
			flys.angel = 360;
			
		}
		else if(animIndex==2){
			flys.angel = 270;
			
		}
		else if (animIndex==3){
			flys.angel = 180;
		}
		flys.animIndex    = animIndex ;
		flys.DrawX =  (rand.nextInt(15)+10)*10  ;
		flys.DrawY =   (rand.nextInt(35)+10)*10;
		fly.add(flys);
	}
	
	/**
	 * The callback lets surfaceCreated and surfaceDestroyed drive the threads and music; initimage
	 * replaces the blank bitmap and creates the lists every draw method reads.
	 */
	public Gameview(Context context){
		super(context);
		this.getHolder().addCallback(this);
		bgimage  = Bitmap.createBitmap(320, 550, Bitmap.Config.ARGB_8888);
		initimage(getResources());
		initsound(context);
		m_mediaPlayer = new MediaPlayer();
		scoretext[0] = "Welcom";
		scoretext[1] = "Welcom";
		scoretext[2] = "Welcom";
	}
	
	/**
	 * Shifts every entry one slot down, dropping the last, then puts in at slot 0; {a,b,c} with d
	 * becomes {d,a,b}.
	 */
	private void  putString(String[] str,String in){
		for (int j=str.length-1;j>0;j--){
			str[j] = str[j-1];
		}
		str[0] = in;
	}
	
	/**
	 * Returns on a null canvas, which lockCanvas can hand over; later draws paint over earlier
	 * ones, so icons and fps sit on top.
	 */
	public void doDraw(Canvas canvas){
		if (canvas == null) return;
		if (endscore) {
			drawEndscore(canvas);
			return;
		}
		Paint paint = new Paint();
		paint.setColor(Color.WHITE) ;
		paint.setAntiAlias(true) ;
	
		canvas.drawColor(Color.WHITE)  ;
		canvas.drawBitmap(bgimage, 0, 0, null);
		canvas.drawBitmap(bgimage, -bgimage.getWidth()/3, 0, null);
		
		drawshoot(canvas);
		drawsocre(canvas);
		drawflying(canvas);
		
		paint.setTextSize(10);
		
		canvas.drawText(fps, 10, 20, paint);
		if (count>1500){
			count  = 0;
		}
	}
	
	int perfect;
	int cool  ;
	int good;
	int miss;
	
	/**
	 * Total weighs perfect by 4, cool by 2 and good by 1, and misses add nothing: 3 perfect, 2
	 * cool and 5 good give 12+4+5 = 21.
	 */
	public void drawEndscore(Canvas canvas) {
		Paint paint = new Paint();
		int Total = 0 ;
		Total = perfect*4+cool*2+good;
		paint.setColor(Color.LTGRAY);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAntiAlias(true);
		paint.setTextSize(25);

		canvas.drawColor(Color.WHITE);
		canvas.drawText("Perfect:" + perfect + "X4", 50, 180, paint);
		canvas.drawText("Cool   :" + cool + "X2", 50, 210, paint);
		canvas.drawText("Good   :" + good , 50, 240, paint);
		canvas.drawText("Miss   :" + miss, 50, 280, paint);
		canvas.drawText("total  :" + Total, 50, 350, paint);
	}
	
	public void drawsocre(Canvas canvas){
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.LTGRAY);
		paint.setTextSize(10) ;
		canvas.drawText(NUM+"", 100 , 20, paint);
	}
	
	
	/**
	 * Only a playing, unpaused player is paused, and Ispause makes the next playmusic resume from
	 * the same point.
	 */
	public void musicpause(){
		if(Ispause == false){
			if (m_mediaPlayer.isPlaying()){
				m_mediaPlayer.pause();
				Ispause = true ;
				musicstart = false;
			}
		}
	}
	
	
	public void playmusic(){
	
		// A fresh start gives the player file as its data source and prepares it, only when file is set.
		if(Ispause == false){
			if (!m_mediaPlayer.isPlaying()) {
				try {
					if (file != null) {
						m_mediaPlayer.setDataSource(file);
						m_mediaPlayer.prepare();
						m_mediaPlayer.start();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			m_mediaPlayer.start();
			Ispause = false ;
		}

		// The listeners are set again on every call. On completion, endscore switches doDraw to
		// the score screen, and reset returns the player to idle so setDataSource can be called
		// again.
		m_mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				endscore = true ;
				Ispause = false;
				try {
					m_mediaPlayer.reset();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		});
		
		// Clears Ispause and resets the player to idle so a later playmusic can load file again.
		m_mediaPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Ispause = false;
				try {
					m_mediaPlayer.reset();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				return false;
			}
		});
	}
	
	
	/**
	 * An unstruck icon is marked dead and counted as a miss once it leaves x -50..350 or y
	 * -50..480. It is then tested against the stroke, drawn with a 24-pixel offset and moved.
	 * Struck icons play the broken frames instead, and a second pass removes dead ones.
	 */
	public void drawflying(Canvas canvas){
		
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(20);
		Random  rand = new Random();
		long currenttime = System.currentTimeMillis();
		int size = 24;
		int sizeb = 24;
		for( int i = 0; i <fly.size(); i++){
			Flying  temp = fly.elementAt(i);
			if(temp.clicked==false){
				if  (
						(temp.DrawX>350)|
						(temp.DrawY>480)|
						(temp.DrawX<-50)|
						(temp.DrawY<-50)
						){
					temp.isdead = true;
					miss++;
				}
								
                
				if(isDown){
					// An icon is hit when its distances to both stroke ends add up to less than
					// the stroke length plus 15, an ellipse around the stroke. For a 100-pixel
					// stroke, an icon 5 pixels off its middle gives 50+50 = 100 < 115, a hit; 30
					// pixels off gives 58+58 = 116, no hit.
					int d = (int)Math.hypot(tx-dx, ty-dy);
					int td= (int) Math.hypot(tx-temp.DrawX,ty-temp.DrawY ) ;
					int dd= (int) Math.hypot(dx-temp.DrawX,dy-temp.DrawY ) ;
					if(td+dd<d+15){
						NUM++;
						playsound(2,0);
						fly.elementAt(i).StartTime =System.currentTimeMillis();
						temp.clicked = true ;
						canvas.drawText("KA ka", temp.DrawX  , temp.DrawY, paint);
						if (temp.animIndex==23){
							countthread.number = rand.nextInt(3);
						}
						
				}
				}
				long drawingtime = animthread.drawingtime  ;  
				// Integer division means any drawingtime under 1000 gives 0, so the icon stays put
				// this frame.
				drawingtime = drawingtime/1000		 ;
				canvas.drawBitmap(flyimage[temp.animIndex],   temp.DrawX-size,temp.DrawY-size, null);  //绘出集合中第i个对象的animIdnex动画图

				// sin of the angle drives x and cos drives y. The int cast truncates, so a
				// quotient of 5000 gives a 0.5-pixel step that leaves a positive x unchanged.
				fly.elementAt(i).DrawX = (int)(fly.elementAt(i).DrawX + flymovespeed * drawingtime * Math.sin(fly.elementAt(i).angel*Math.PI/180) );
				fly.elementAt(i).DrawY = (int)(fly.elementAt(i).DrawY + flymovespeed * drawingtime * Math.cos(fly.elementAt(i).angel*Math.PI/180) );
			
			}else {
				// Frame 0 shows for up to 100 ms after the strike, with later frames starting at
				// 100, 200, 400, 600, 700, 800, 900 and 1000 ms, so 650 ms shows frame 4. After
				// 1300 ms the icon is marked dead.
				if(currenttime -temp.StartTime >1300){               
					fly.elementAt(i).isdead= true;
				}else if( (currenttime-temp.StartTime >1000)){
					canvas.drawBitmap(brokenimage[8], temp.DrawX-sizeb, temp.DrawY-sizeb, null);  
				}else if( (currenttime-temp.StartTime >900)){
					canvas.drawBitmap(brokenimage[7], temp.DrawX-sizeb, temp.DrawY-sizeb, null);  
				}else if( (currenttime-temp.StartTime >800)){
					canvas.drawBitmap(brokenimage[6], temp.DrawX-sizeb, temp.DrawY-sizeb, null);  
				}else if( (currenttime-temp.StartTime >700)){
					canvas.drawBitmap(brokenimage[5], temp.DrawX-sizeb, temp.DrawY-sizeb, null);  
				}else if( (currenttime-temp.StartTime >600)){
					canvas.drawBitmap(brokenimage[4],  temp.DrawX-sizeb,temp.DrawY-sizeb, null);  
				}else if( (currenttime-temp.StartTime >400)){
					canvas.drawBitmap(brokenimage[3],  temp.DrawX-sizeb,temp.DrawY-sizeb, null);  
				}else if( currenttime-temp.StartTime >200){
					canvas.drawBitmap(brokenimage[2],  temp.DrawX-sizeb,temp.DrawY-sizeb, null);  
				}else if( currenttime-temp.StartTime >100){
					canvas.drawBitmap(brokenimage[1],  temp.DrawX-sizeb,temp.DrawY-sizeb, null);  
				}else{
					canvas.drawBitmap(brokenimage[0], temp.DrawX-sizeb, temp.DrawY-sizeb, null);  
				}
			}    
		}
		// Removal waits until 30 ms after StartTime; i-- re-checks the element that shifted into
		// slot i.
		for(int i =0 ;i<fly.size();i++){
			Flying temp = fly.elementAt(i);
			if (temp.isdead==true){
				if(currenttime -temp.StartTime >30){
					fly.removeElementAt(i);
					i--;
				}
			}
		}
	}
	
	/**
	 * Draws each visible line, highest index first, fading it with age: width 10 and alpha 80
	 * after 50 ms, 8/60 after 100 ms, 5/40 after 200 ms and 5/20 after 300 ms. Lines are hidden
	 * after 400 ms, and a second pass drops hidden lines.
	 */
	public void drawshoot(Canvas canvas){
		long currenttime = System.currentTimeMillis();
		
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		for ( int i = shoots.size()-1; i>=0;i-- ){
			Shootclass  temp = shoots.elementAt(i);
			if(temp.Display == true){
				if(currenttime -temp.StartTime >400){
					shoots.elementAt(i).Display= false;
				}else if(currenttime-temp.StartTime>300){
					paint.setStrokeWidth(5);
					paint.setAlpha(20);					
				}
				else if(currenttime-temp.StartTime>200){
					paint.setStrokeWidth(5);
					paint.setAlpha(40);					
				}else if(currenttime-temp.StartTime>100){
					paint.setStrokeWidth(8);
					paint.setAlpha(60);
				}else if(currenttime-temp.StartTime>50){
					paint.setStrokeWidth(10);
					paint.setAlpha(80);				
				}				
				canvas.drawLine(temp.DrawX, temp.DrawY, temp.DrawXend, temp.DrawYend, paint);
			}
		}
		
		for (int i =0 ; i<shoots.size();i++){
			Shootclass  temp = shoots.elementAt(i);
			if (temp.Display==false){
				shoots.removeElementAt(i);
				i--;
			}
		}
	}
	
	/**
	 * sound must be a key put by initsound, 1 or 2; for any other key get returns null, and
	 * unboxing it throws.
	 */
	public void playsound(int sound, int loop){
		soundpool.play(soundpoolmap.get(sound), 100, 100, 1,loop,1f);
	}
	
	public void initsound(Context con){
		soundpool = new SoundPool(4, AudioManager.STREAM_MUSIC, 20);
		soundpoolmap = new HashMap<Integer, Integer>();
		soundpoolmap.put(1, soundpool.load(con, R.raw.slipt, 1));
		soundpoolmap.put(2, soundpool.load(con, R.raw.splatter, 1));		
	}
	
	Vector<Shootclass> shoots;
	Vector<Flying> fly;
	
	float tx,ty,dx,dy;



	public void initimage(Resources r){
		shoots = new Vector<Shootclass>();
		fly = new Vector<Flying>();		
		bgimage = BitmapFactory.decodeResource(r, R.drawable.bg);			
		flyimage[0] = BitmapFactory.decodeResource(r,R.drawable.icon00);
		flyimage[1] = BitmapFactory.decodeResource(r,R.drawable.icon01);
		flyimage[2] = BitmapFactory.decodeResource(r,R.drawable.icon02);
		flyimage[3] = BitmapFactory.decodeResource(r,R.drawable.icon03);
		flyimage[4] = BitmapFactory.decodeResource(r,R.drawable.icon04);
		flyimage[5] = BitmapFactory.decodeResource(r,R.drawable.icon05);
		flyimage[6] = BitmapFactory.decodeResource(r,R.drawable.icon06);
		flyimage[7] = BitmapFactory.decodeResource(r,R.drawable.icon07);
		flyimage[8] = BitmapFactory.decodeResource(r,R.drawable.icon08);
		flyimage[9] = BitmapFactory.decodeResource(r,R.drawable.icon09);
		flyimage[10] = BitmapFactory.decodeResource(r,R.drawable.icon10);
		flyimage[11] = BitmapFactory.decodeResource(r,R.drawable.icon11);
		flyimage[12] = BitmapFactory.decodeResource(r,R.drawable.icon12);
		flyimage[13] = BitmapFactory.decodeResource(r,R.drawable.icon13);
		flyimage[14] = BitmapFactory.decodeResource(r,R.drawable.icon14);
		flyimage[15] = BitmapFactory.decodeResource(r,R.drawable.icon15);
		flyimage[16] = BitmapFactory.decodeResource(r,R.drawable.icon16);
		flyimage[17] = BitmapFactory.decodeResource(r,R.drawable.icon17);
		flyimage[18] = BitmapFactory.decodeResource(r,R.drawable.icon18);
		flyimage[19] = BitmapFactory.decodeResource(r,R.drawable.icon19);
		flyimage[20] = BitmapFactory.decodeResource(r,R.drawable.icon20);
		flyimage[21] = BitmapFactory.decodeResource(r,R.drawable.icon21);
		flyimage[22] = BitmapFactory.decodeResource(r,R.drawable.icon22);
		flyimage[23] = BitmapFactory.decodeResource(r,R.drawable.icon23);
		
		brokenimage[0] = BitmapFactory.decodeResource(r,R.drawable.broken00);
		brokenimage[1] = BitmapFactory.decodeResource(r,R.drawable.broken01);
		brokenimage[2] = BitmapFactory.decodeResource(r,R.drawable.broken02);
		brokenimage[3] = BitmapFactory.decodeResource(r,R.drawable.broken03);
		brokenimage[4] = BitmapFactory.decodeResource(r,R.drawable.broken04);
		brokenimage[5] = BitmapFactory.decodeResource(r,R.drawable.broken05);
		brokenimage[6] = BitmapFactory.decodeResource(r,R.drawable.broken06);	
		brokenimage[7] = BitmapFactory.decodeResource(r,R.drawable.broken07);
		brokenimage[8] = BitmapFactory.decodeResource(r,R.drawable.broken08);
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {

	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		animthread = new AnimThread(this,this.getHolder());
		countthread = new CountThread(this,this.getHolder());
    	if(!animthread.isAlive()){
    		animthread.start();
    	}
    	if (!countthread.isAlive()){
    		countthread.start();
    	}
		playmusic();
				
	}
	
	
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		// The pause sets Ispause, if the song was playing, so the next surfaceCreated resumes it
		// instead of loading file again.
		countthread.flag =  false ;
		animthread.flag = false;
		musicpause();
		
	}
	
}
