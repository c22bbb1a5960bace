/*
 * Opens the game on a song through an ACTION_VIEW file Uri and follows its playback on the main
 * looper's clock, which drives Robolectric's simulated media player. The song pauses and resumes
 * with the game surface, and its end switches the game to the end score.
 */
package belneren.cuticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The music the game is opened on, and the end score when it completes. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest extends GameRun {

	/**
	 * Advances the main looper's clock, and with it the simulated playback, by ms.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void theMusicPausesWithTheSurfaceAndItsEndShowsTheEndScore() throws Exception {
		String path = "/sdcard/song.mp3";
		// A 1000 ms song that prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		startGame(new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + path)));
		surface(game, true);
		assertTrue(game.m_mediaPlayer.isPlaying());
		idle(400);
		stopThreads();
		assertFalse(game.m_mediaPlayer.isPlaying());
		// Playback paused at about 400 ms, so another second does not finish the song.
		idle(1000);
		assertFalse(game.endscore);

		surface(game, true);
		assertTrue(game.m_mediaPlayer.isPlaying());
		// About 600 ms remain: 500 more leaves the song playing, and 200 more ends it.
		idle(500);
		assertFalse(game.endscore);
		idle(200);
		assertTrue(game.endscore);
		ShadowCanvas drawn = shadowOf(draw());
		assertEquals(5, drawn.getTextHistoryCount());
		assertEquals("Perfect:0X4", drawn.getDrawnTextEvent(0).text);
		assertTrue(drawn.getDescription().contains("draw color " + Color.WHITE));
	}

	@Test
	public void withoutMusicTheGameStartsSilent() throws Exception {
		startGame(null);
		surface(game, true);
		assertTrue(game.animthread.isAlive());
		assertFalse(game.m_mediaPlayer.isPlaying());
	}
}
