/*
 * Launches the activity over a blue wallpaper and checks what the opening screen shows, what it
 * hands the game view, and how the point where a tap is released decides between starting the game
 * and staying put. The surface callbacks are driven by hand to start and stop the opening screen's
 * animation thread.
 */
package belneren.cuticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;

import net.youmi.android.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launch, the opening screen and the Start tap. Run alone, it starts the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameRun {

	/**
	 * The activity's root frame, whose children are the current screen and then its banner.
	 */
	ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	@Test
	public void launchShowsTheOpeningScreenWithItsBannerAndGivesTheGameTheWallpaper() throws Exception {
		launch(null);
		assertSame(activity.openview, content().getChildAt(0));
		assertEquals(410, ((AdView) content().getChildAt(1)).getPaddingTop());
		assertSame(ShadowWallpaperManager.wallpaper, activity.gameview.bgimage);

		activity.openview.doDraw(new Canvas(frame));
		assertEquals(Color.rgb(0xf0, 0xc0, 0x20), frame.getPixel(105, 385)); // logo01's Start area

		surface(activity.openview, true);
		// Gives the animation thread time to start before it is checked.
		Thread.sleep(250);
		assertTrue(activity.openview.animthread.isAlive());
		surface(activity.openview, false);
		activity.openview.animthread.join(1000);
		assertFalse(activity.openview.animthread.isAlive());
	}

	@Test
	public void aTapReleasedOnStartSwitchesToTheGameWithASecondBanner() {
		startGame(null);
		assertSame(game, activity.courren);
		assertSame(game, content().getChildAt(0));
		assertSame(activity.adView2, content().getChildAt(1));
		assertEquals(410, activity.adView2.getPaddingTop());
	}

	@Test
	public void aTapReleasedOutsideStartLeavesTheOpeningScreen() {
		launch(null);
		// Released at y 300, away from the Start area that (180, 415) reaches.
		tap(180, 300);
		assertSame(activity.openview, activity.courren);
		assertSame(activity.openview, content().getChildAt(0));
	}
}
