/*
 * Robolectric tests for BGMService, started with intents, that cover random play, selected play
 * and the timed move to the next track. Each test reads what the service announced from the title
 * extras of its REFRESH_BGM broadcasts, which titlesShown collects. The before step makes every
 * media source report a playable track, so the shadow player can get ready for both asset and file
 * tracks.
 */
package net.ixmezo.games.fom;

import static net.ixmezo.games.fom.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.ixmezo.games.fom.model.BGM;
import net.ixmezo.games.fom.service.BGMService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BGMServiceTest {

	@Before
	public void everyTrackPlays() {
		// MediaInfo(60000, 0) gives every source, whatever its path, a 60000 ms length and no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Starts the service with the intent, lets the player get ready, and stops it again. */
	private void play(Intent intent) {
		// startCommand(0, 1) passes flags 0 and start id 1. The service is destroyed after idle,
		// so each start in a loop runs against a fresh service.
		ServiceController<BGMService> service = Robolectric.buildService(BGMService.class, intent).create().startCommand(0, 1);
		idle();
		service.destroy();
	}

	private List<String> titlesShown() {
		List<String> titles = new ArrayList<String>();
		for (Intent broadcast : app().getBroadcastIntents()) {
			// getBroadcastIntents keeps every broadcast since the test began, so this filter skips
			// other actions and the list grows across calls.
			if (MainActivity.REFRESH_BGM.equals(broadcast.getAction())) {
				titles.add(broadcast.getStringExtra("title"));
			}
		}
		return titles;
	}

	@Test
	public void randomPlayReachesEveryTrackOfItsList() {
		// 120 separate starts make it very likely that each of the seven expected titles turns up;
		// the set comparison below fails if any one never does.
		for (int i = 0; i < 120; i++) {
			play(new Intent().putExtra(BGMService.START_PLAY, true));
		}
		List<String> titles = titlesShown();
		assertEquals(120, titles.size());
		for (int i = 1; i < titles.size(); i++) {
			// never the same track twice in a row
			assertNotEquals(titles.get(i - 1), titles.get(i));
		}
		assertEquals(new HashSet<String>(Arrays.asList("Ocean Motion", "New Life", "Rock Star", "Go for It",
				"Happy Digital Anthem", "Big Room", "Beautiful Moments")), new HashSet<String>(titles));
	}

	@Test
	public void selectedSongsPlayAndMainActivityShowsTheirTitle() {
		MainActivity a = start();
		// A negative id with a null file name, the shape the BGM class gives a bundled track.
		play(new Intent().putExtra(BGMService.START_SELECTED_PLAY, true)
				.putExtra("selectedBgm", new BGM(-4, null, "Kalimba (Short Ver.)")));
		assertEquals("Kalimba (Short Ver.)", text(a.getWindow().getDecorView(), R.id.bgmInfoText));
		// A positive id with a file path, the device-song shape; both titles must reach the
		// activity's bgmInfoText in that order.
		play(new Intent().putExtra(BGMService.START_SELECTED_PLAY, true)
				.putExtra("selectedBgm", new BGM(12, "/music/Blue.flac", "Blue")));
		assertEquals("Blue", text(a.getWindow().getDecorView(), R.id.bgmInfoText));
		assertEquals(Arrays.asList("Kalimba (Short Ver.)", "Blue"), titlesShown());
	}

	private static void trackEnds(ServiceController<BGMService> service) {
		// mediaPlayer is private, so it is read by reflection, and its completion listener is
		// fired as though the track had ended.
		shadowOf((MediaPlayer) ReflectionHelpers.getField(service.get(), "mediaPlayer")).invokeCompletionListener();
		idle();
	}

	@Test
	public void nextTrackComesTwoSecondsAfterAnEndWithTheAppGoingOnAndNeverAfterStop() {
		ServiceController<BGMService> service = Robolectric.buildService(BGMService.class, new Intent()
				.putExtra(BGMService.START_SELECTED_PLAY, true).putExtra("selectedBgm", new BGM(-4, null, "Kalimba"))).create().startCommand(0, 1);
		idle();
		trackEnds(service);
		assertEquals(Arrays.asList("Kalimba"), titlesShown());
		// The idle in trackEnds runs only work that is due at once; the next title is broadcast
		// only after two more seconds pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, titlesShown().size());

		// the service stops between two random tracks
		trackEnds(service);
		// Destroying the service inside that two-second gap must drop the pending next track, so
		// the count stays at 2.
		service.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, titlesShown().size());
	}
}
