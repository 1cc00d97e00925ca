/*
 * Starts GameActivity with Robolectric, passing the song, level, speed, screen and theme extras.
 * Tests then reach into the private GameMain field by reflection to load a song by hand and to
 * read its state. Game Services calls are recorded in Games.sent, which setUp clears while it
 * initialises PrefManager, so each test sees only the calls its own game made. Play counts, high
 * scores, ranks and the note delay are read back from the music_line_sp preferences.
 */
package net.ixmezo.games.fom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.games.Games;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game screen as ReadyFragment and SetupFragment start it: loading, the song's title, the
 * achievement check after a game, the pause dialog, the adjust game and a file that is no song.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Before
	public void setUp() {
		PrefManager.init(RuntimeEnvironment.getApplication());
		Games.sent.clear();
	}

	private static Song song(int id, String data) {
		Song song = new Song();
		song.id = id;
		song.title = "Ocean Motion";
		song.artist = "FoM";
		song.data = data;
		return song;
	}

	/**
	 * setup creates, starts and resumes the activity; the following idle runs the startup work it
	 * posted before the test looks at any views.
	 */
	private static GameActivity start(Song song, int themeId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
		intent.putExtra("song_budle", song);
		intent.putExtra("level_budle", 220);
		intent.putExtra("speed_budle", 2100);
		intent.putExtra("screen_budle", false);
		intent.putExtra("theme_budle", themeId);
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static GameMain game(GameActivity activity) {
		// gdxGame is private on the activity, so it is read by reflection.
		return ReflectionHelpers.getField(activity, "gdxGame");
	}

	private static void loadSample(GameActivity activity) throws Exception {
		// The stream is handed to load directly, so the test decides when the song arrives; idle
		// lets the activity react to the finished load.
		game(activity).load(activity.getAssets().open(GameMain.getAssetPath(song(-1, null))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void songLoadsShowsItsTitleAndAchievementsFollowEachGame() throws Exception {
		GameActivity activity = start(song(-1, null), 1);
		// Before loading, the progress layer is shown and no title view exists; after loading, it
		// is the other way round.
		assertNotNull(activity.findViewById(R.id.progressLayer));
		assertNull(activity.findViewById(R.id.songInfo));
		loadSample(activity);
		assertNull(activity.findViewById(R.id.progressLayer));
		TextView songInfo = (TextView) activity.findViewById(R.id.songInfo);
		assertEquals("Ocean Motion - FoM", songInfo.getText().toString());
		// theme 1 is light: the title is black
		assertEquals(Color.BLACK, songInfo.getCurrentTextColor());

		// a perfect game, the third full hit in a row, signed in
		int notes = NoteManager.getNextId() - 1;
		for (NoteManager.Note note : NoteManager.getNoteList()) {
			// Touching each note in its own lane exactly at its hit time must score PERFECT.
			assertEquals(TouchResult.PERFECT, NoteManager.touch(note.lane, note.getHitTime()));
		}
		// The count is set directly instead of playing earlier games.
		NoteManager.hitRate100Count = 2;
		// Sign-in is started so that checkAchievements sends to Games; idle runs the work it
		// posts.
		activity.beginUserInitiatedSignIn();
		activity.checkAchievements();
		shadowOf(Looper.getMainLooper()).idle();
		long score = NoteManager.getFinalScore();
		SharedPreferences pref = activity.getSharedPreferences("music_line_sp", 0);
		assertEquals(1, pref.getInt("sp_song_playtimes_-1", 0));
		assertEquals(1, pref.getInt("sp_played_song_count", 0));
		assertEquals(score, pref.getLong("sp_song_highscore_-1", 0));
		assertEquals(Rank.B.getValue(), pref.getInt("sp_song_normal_rank_-1", 0));
		assertTrue(pref.getBoolean("sp_song_sample_-1", false));
		// The three achievement increments come before the two leaderboard submits, and the max
		// combo submitted equals the note count taken above.
		assertEquals(Arrays.asList("increment achievement_sniper 1", "increment achievement_perfect_game 1",
				"increment achievement_collectomania 1", "submitScore leaderboard_top_scorer " + score,
				"submitScore leaderboard_max_combo " + notes), Games.sent);

		// the same song again, notes from the cache, none touched
		Games.sent.clear();
		activity = start(song(-1, null), 0);
		loadSample(activity);
		// A miss check at a far-future time misses every note, so the list holds all of them, the
		// same count as the first load.
		assertEquals(notes, NoteManager.checkMiss(Long.MAX_VALUE / 2).size());
		activity.beginUserInitiatedSignIn();
		activity.checkAchievements();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pref.getInt("sp_song_playtimes_-1", 0));
		// The played song count stays 1 because the same song was played again. The high score and
		// rank keep the first game's values after this zero-score game.
		assertEquals(1, pref.getInt("sp_played_song_count", 0));
		assertEquals(score, pref.getLong("sp_song_highscore_-1", 0));
		assertEquals(Rank.B.getValue(), pref.getInt("sp_song_normal_rank_-1", 0));
		// The zero-score game adds one to sp_0_score_count.
		assertEquals(1, pref.getInt("sp_0_score_count", 0));
		assertEquals(0, NoteManager.hitRate100Count);
		// Without a perfect game, only the combo leaderboard gets a submit, with a combo of 0.
		assertEquals(Arrays.asList("submitScore leaderboard_max_combo 0"), Games.sent);

		activity.endGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseDialogContinuesAndExits() throws Exception {
		GameActivity activity = start(song(-1, null), 0);
		activity.showPause();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// isPaused is private on GameMain and is read by reflection, showing that the game itself
		// pauses while the dialog is up.
		assertTrue((Boolean) ReflectionHelpers.getField(game(activity), "isPaused"));
		dialog.findViewById(R.id.continueButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse((Boolean) ReflectionHelpers.getField(game(activity), "isPaused"));
		assertFalse(activity.isFinishing());

		activity.showPause();
		shadowOf(Looper.getMainLooper()).idle();
		// The reference from the first showPause is used again, so this depends on showPause
		// showing that same dialog once more.
		dialog.findViewById(R.id.exitButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adjustGameSavesTheDelayOnBack() {
		// Delay 200 is stored before launch. Id -99 with no level, speed or theme extras must
		// start the game in adjust mode with that delay loaded.
		RuntimeEnvironment.getApplication().getSharedPreferences("music_line_sp", 0).edit().putLong("sp_note_delay_time", 200).commit();
		Song song = new Song();
		song.id = -99;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
		intent.putExtra("song_budle", song);
		intent.putExtra("screen_budle", false);
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		assertTrue(game(activity).isAdjustMode);
		assertEquals(200, NoteManager.noteDelayTime);
		// as the plus button does
		NoteManager.noteDelayTime += 100;
		// Back stores the changed delay, 200 plus 100 giving 300, under sp_note_delay_time and
		// finishes the activity.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(300, activity.getSharedPreferences("music_line_sp", 0).getLong("sp_note_delay_time", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fileThatIsNoSongGivesTheBadFileMessage() throws Exception {
		// A file with an .mp3 name holds text bytes, so decoding fails. The activity must then
		// show the bad-file toast and finish.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.mp3");
		FileOutputStream out = new FileOutputStream(file);
		out.write("these are not sounds".getBytes());
		out.close();
		GameActivity activity = start(song(77, file.getPath()), 0);
		game(activity).load(new FileInputStream(file));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("The file is not supported format or DRM protected.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareWaitsForTheScreenshotWhileTheScreenGoesOn() throws Exception {
		GameActivity activity = start(song(-1, null), 0);
		// The file is deleted first, so the first share never finds a screenshot.
		File screenshot = new File(PrefManager.getTempPath(), "screenshot.png");
		screenshot.delete();
		activity.showShare();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
		// The first share shows no toast at once and gives up with the failure toast only after
		// waiting five seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("Taking screenshot failed.. Try again please.", ShadowToast.getTextOfLatestToast());

		// the render thread writes the screenshot while the share waits
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity.showShare();
		shadowOf(Looper.getMainLooper()).idle();
		FileOutputStream out = new FileOutputStream(screenshot);
		// Any valid PNG written at the path the share watches ends its wait.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Within half a second the share finds the file and starts a chooser whose inner intent
		// carries the song's title and artist joined by a dash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Ocean Motion - FoM", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}
}
