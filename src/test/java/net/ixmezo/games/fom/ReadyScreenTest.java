/*
 * Checks the ready screen. It restores the last song from preferences with its format, duration,
 * ranks and high score, and it refuses to play without a song. When it plays, it saves its choices
 * and starts GameActivity with them. It shows the rate dialog once enough songs have been played.
 */
package net.ixmezo.games.fom;

import static net.ixmezo.games.fom.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import net.ixmezo.games.fom.custom.ResourceHolder;
import net.ixmezo.games.fom.service.BGMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadyScreenTest {

	@Test
	public void restoresLastSongWithFormatDurationRanksAndHighScore() {
		// Song 42 has ranks only for easy and hard, and its path has a directory holding a dot.
		prefs().edit().putInt("sp_song_id", 42).putString("sp_song_title", "Blue").putString("sp_song_artist", "Band")
				.putLong("sp_song_duration", 125000).putString("sp_song_data", "/music/v1.2/Blue.flac")
				.putInt("sp_song_easy_rank_42", 1).putInt("sp_song_hard_rank_42", 3)
				.putLong("sp_song_highscore_42", 1234567).commit();
		View v = openReady(start()).getView();
		assertEquals("Blue", text(v, R.id.songTitleText));
		assertEquals("Band", text(v, R.id.songArtistText));
		// The shown format is FLAC, from the file's extension, upper-cased, so the dot in the v1.2
		// directory is not taken for it.
		assertEquals("FLAC", text(v, R.id.songFormatText));
		// 125000 ms is 2 minutes 5 seconds.
		assertEquals("2:05", text(v, R.id.durationText));
		// Easy rank 1 shows SS and hard rank 3 shows A; unset ranks show a dash.
		assertEquals("SS - A -", text(v, R.id.easyRank) + " " + text(v, R.id.normalRank) + " "
				+ text(v, R.id.hardRank) + " " + text(v, R.id.extreamRank));
		assertEquals("1,234,567", text(v, R.id.songHighScore));
		ImageView art = (ImageView) v.findViewById(R.id.songAlbumImage);
		// A song without album art shows the shared empty bitmap itself, not a copy.
		assertSame(ResourceHolder.getEmptyAlbumArt(v.getContext()), ((BitmapDrawable) art.getDrawable()).getBitmap());
	}

	@Test
	public void playWithoutSongShowsToast() {
		MainActivity a = start();
		click(openReady(a).getView(), R.id.playButton);
		// With no saved song, play shows a toast and starts nothing.
		assertEquals("请选择一首音乐。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void playSavesChoicesAndStartsGameWithThem() {
		prefs().edit().putInt("sp_song_id", -3).putString("sp_song_title", "Sleep Away (Short Ver.)").commit();
		MainActivity a = start();
		View v = openReady(a).getView();
		// speed x 2 -> x 3, difficulty normal -> easy, theme 0 -> 1, landscape -> portrait
		for (int id : new int[] {R.id.speedRight, R.id.difficultyLeft, R.id.themeRight, R.id.portraitRadio, R.id.playButton}) {
			click(v, id);
		}
		// Speed x 3 is stored as 1600 and easy as 300; portrait is stored as false.
		assertEquals(1600, prefs().getInt("sp_speed", 0));
		assertEquals(300, prefs().getInt("sp_level", 0));
		assertEquals(1, prefs().getInt("sp_theme", 0));
		assertFalse(prefs().getBoolean("sp_screen", true));

		IntentForResult game = shadowOf(a).getNextStartedActivityForResult();
		// The game starts for result with request code 1003, with the song and each choice passed
		// as extras under their _budle keys, and the background music service is stopped.
		assertEquals(1003, game.requestCode);
		assertEquals(GameActivity.class.getName(), game.intent.getComponent().getClassName());
		assertEquals(-3, ((Song) game.intent.getSerializableExtra("song_budle")).id);
		assertEquals(1600, game.intent.getIntExtra("speed_budle", 0));
		assertEquals(300, game.intent.getIntExtra("level_budle", 0));
		assertEquals(1, game.intent.getIntExtra("theme_budle", 0));
		assertFalse(game.intent.getBooleanExtra("screen_budle", true));
		assertEquals(BGMService.class.getName(), app().getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void rateDialogAfterSevenSongsStoresRatedFlag() {
		// Six played songs are not enough; the dialog first appears at seven.
		prefs().edit().putInt("sp_played_song_count", 6).commit();
		MainActivity a = start();
		openReady(a);
		assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);
		a.onBackPressed();
		idle();

		prefs().edit().putInt("sp_played_song_count", 7).commit();
		openReady(a);
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate instanceof RateDialog && rate.isShowing());
		// Yes stores the rated flag and opens the store page for the app's package.
		click(rate, R.id.yesButton);
		assertTrue(prefs().getBoolean("sp_is_rated", false));
		Intent store = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=net.ixmezo.games.fom", store.getDataString());
	}
}
