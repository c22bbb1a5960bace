/*
 * Decides when and how new flyers are spawned into a Gameview, spinning without sleep until flag
 * is cleared. Each pass first may pick a spawn pattern and hold it for time microseconds, then
 * calls view.addfly at that pattern's interval. It reads view.out, view.count and view.NUM and
 * writes view.addlocked, which it shares with the view. Whenever addlocked is false, the pattern
 * falls back to NOmode.
 */
package belneren.cuticon;

import android.view.SurfaceHolder;

import java.util.Random;

public class CountThread extends Thread {

	boolean flag = true;
	boolean addflag = true;
	long start = System.nanoTime();
	long span = 0;
	long tempStamp = 0;
	long staytime = 0;
	long time = 2000000;
	int flyangle = 0;
	int number = 0;
	boolean increasing = false;
	Random random = new Random();
	addmode currenmode = addmode.NOmode;
	Gameview view;
	SurfaceHolder sh;

	enum addmode {Imode, Omode, Zmode, NOmode };
	public CountThread(Gameview v, SurfaceHolder sh) {
		this.view = v;
		this.sh = sh;
	}

	public void run() {
		while (flag) {
			tempStamp = System.nanoTime();
			
			// A negative view.out releases the lock at once, and the hold timer is not checked on
			// that pass.
			if (view.out < 0) {
				view.addlocked = false;
			}
			else if ((tempStamp - staytime) / 1000 > time) {
				staytime = tempStamp;
				// Imode wins when the frame count kept by AnimThread is a multiple of 14 at the
				// moment the hold expires.
				if (view.count % 14 == 0) {
					view.addlocked = true;
					currenmode = addmode.Imode;
					staytime = System.nanoTime();
					time = 2000000;
				} else if (number == 1) {
					view.addlocked = true;
					currenmode = addmode.Omode;
					flyangle = random.nextInt(37) * 10;
					staytime = System.nanoTime();
					time = 5000000;
					number = 0;
				} else if (number == 2) {
					view.addlocked = true;
					currenmode = addmode.Zmode;
					flyangle = random.nextInt(13) * 30;
					staytime = System.nanoTime();
					time = 5000000;
					number = 0;
				}
				else {
					view.addlocked = false;
				}
			}
			if (view.addlocked==false) {
				currenmode = addmode.NOmode;
			}
			
			tempStamp = System.nanoTime();
			span = tempStamp - start;

			switch (currenmode) {
			case Imode:
				if (span > 300000000) {
					span = 0;
					start = tempStamp;
					view.addfly();
				}
				break;
			case Omode:
				if (span > 300000000) {
					span = 0;
					start = tempStamp;
					view.addfly(4, flyangle);
					// Steps 15 degrees per spawn, and the test lets the angle pass 360 once before
					// wrapping, e.g. 350, 365, then 0.
					if (flyangle < 360)
						flyangle += 15;
					else
						flyangle = 0;
				}
				break;
			case Zmode:
				if (span > 400000000) {
					span = 0;
					start = tempStamp;
					view.addfly(4, flyangle);
					// Direction flips whenever flyangle lands on a multiple of 90, so it swings
					// between neighbouring multiples: starting at 120 going down it runs 105, 90,
					// then climbs to 180 and turns back.
					if (flyangle % 90 == 0){
						if(increasing)
							increasing = false;
						else
							increasing = true;
					}
					if (increasing)
						flyangle += 15;
					else
						flyangle -= 15;
				}
				break;
			case NOmode:
				// A view.NUM above 3 shortens the idle spawn interval from 1.5 s to 0.6 s.
				if (view.NUM > 3) {
					if (span > 600000000) {
						span = 0;
						start = tempStamp;
						view.addfly();
					}
				} else {
					if (span > 1500000000) {
						span = 0;
						start = tempStamp;
						view.addfly();
					}
				}
				break;
			default:
				break;
			}

		}
	}
}
