/*
 * Hosts the game's libGDX view inside an Android layout and carries out, on the UI thread, the
 * requests the game code makes through IActivityRequestHandler. onCreate reads the song, note
 * interval, speed and theme from the launching intent, builds GameMain, registers this activity in
 * GameManager.myRequestHandler and at once asks for the loading overlay. Each request method only
 * posts a message code to GameHandler, whose handleMessage does the view, preference, vibration,
 * exit and achievement work. Sharing goes through the SHOW_SHARE poll and then ShareTask, which
 * saves the screenshot to the media store off the UI thread.
 */
package net.ixmezo.games.fom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.File;
import java.lang.ref.WeakReference;

public class GameActivity extends AndroidActivity implements IActivityRequestHandler{

	private GameHandler gameHandler;
	/**
	 * Static so the static GameHandler can use it without going through the activity; assigned in
	 * onCreate.
	 */
	private static Vibrator vibe;
	/**
	 * Message codes for GameHandler. RANDOM_THEME_ID shares the value 2 with LONG_VIB without
	 * conflict, because it is compared with the theme extra and never sent as a message.
	 */
	private static final int SHORT_VIB = 1;
	private static final int LONG_VIB = 2;
	private static final int SHOW_LOADING = 3;
	private static final int LOADING_1 = 4;
	private static final int LOADING_2 = 5;
	private static final int HIDE_LOADING = 6;
	private static final int IS_BAD_FILE = 11;
	private static final int FINISH = 12;
	private static final int CHECK_ACHIEVEMENTS = 13;
	private static final int SAVE_DELAY_TIME = 14;
	private static final int SHOW_NAVI = 15;
	private static final int SHOW_PAUSE = 7;
	private static final int HIDE_PAUSE = 8;
	private static final int SHOW_SHARE = 9;
	private static final int HIDE_SHARE = 10;
	private static final int RANDOM_THEME_ID = 2;
	/**
	 * Colour of the song-title banner, indexed by themeId.
	 */
	private static int[] themeSongInfoColor = {R.color.staticWhite, R.color.black, R.color.white};
	private PauseDialog pauseDialog;
	private TextView progressInfo;
	private TextView songInfo;
	private View gameView;
	private ProgressWheel progressWheel;
	private LinearLayout introSlide;
	private LinearLayout introTab;
	private LinearLayout progressLayer;
	private Song song;
	private GameMain gdxGame;
	public int themeId = 0;
	private RelativeLayout gameLayout;
	private AnimationSet introSlideAnimation;
	private AnimationSet introTabAnimation;
	/**
	 * Per-song play count and high score read from preferences in onCreate; CHECK_ACHIEVEMENTS
	 * increments the count and compares the final score with the high score.
	 */
	private int songPlayTime = 0;
	private long songHighScore = 0;
	/**
	 * Note interval from the intent, default 220; CHECK_ACHIEVEMENTS maps 300, 220, 150 and 100 to
	 * the easy, normal, hard and extreme rank keys.
	 */
	private int levelInterval;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate (Bundle savedInstanceState)
	{
		SharedPreferences pref = getSharedPreferences(C.SHARED_PREFERENCE_KEY, MODE_PRIVATE);
		boolean isLandscapeMode = this.getIntent().getBooleanExtra(C.SCREEN_BUNDLE_KEY, false);
		// Orientation is fixed and GameManager told before GameMain is built further down.
		if(isLandscapeMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			GameManager.setLandscapeMode();
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			GameManager.setPortraitMode();
		}
		// Window features must be requested before any content is set, so these calls come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Low-profile mode dims the system bars during play; SHOW_NAVI later restores them.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { 
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		super.onCreate(savedInstanceState);
		GATracker.hit(getApplicationContext(), "In Game");
		gameLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_game, null);
		setContentView(gameLayout); // define gameActivity Layout
		progressLayer = (LinearLayout) findViewById(R.id.progressLayer);
		progressWheel = (ProgressWheel) findViewById(R.id.pw_spinner);
		progressInfo = (TextView) findViewById(R.id.pw_text);
		introTab = (LinearLayout) findViewById(R.id.introTab);
		introSlide = (LinearLayout) findViewById(R.id.introSlide);
		songInfo = (TextView) findViewById(R.id.songInfo);
		// The overlays are detached right after lookup so SHOW_LOADING and HIDE_LOADING can add
		// them back. Re-adding places them above the game view, which is added last in onCreate.
		gameLayout.removeView(progressLayer);
		gameLayout.removeView(songInfo);
		gameLayout.removeView(introTab);
		gameLayout.removeView(introSlide);
		// Both sets share these two animations: fade in from 100 to 600 ms, fade out from 1500 to
		// 2800 ms, so each panel is visible for about 2.8 s.
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setStartOffset(100);
		fadeIn.setDuration(500);
		Animation longFadeOut = new AlphaAnimation(1, 0);
		longFadeOut.setInterpolator(new AccelerateInterpolator());
		longFadeOut.setStartOffset(1500);
		longFadeOut.setDuration(1300);
		// false keeps each child's own interpolator instead of one shared by the set.
		introTabAnimation = new AnimationSet(false);
		introTabAnimation.addAnimation(fadeIn);
		introTabAnimation.addAnimation(longFadeOut);
		introTabAnimation.setRepeatMode(0);
		introTabAnimation.setRepeatCount(0);
		introSlideAnimation = new AnimationSet(false);
		introSlideAnimation.addAnimation(fadeIn);
		introSlideAnimation.addAnimation(longFadeOut);
		introSlideAnimation.setRepeatMode(0);
		introSlideAnimation.setRepeatCount(0);
		// Chains the intro: when the tab panel ends, the slide panel runs the same timing, so the
		// whole intro takes about 5.6 s before isIntroEnd is set.
		introTabAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) { }
			@Override
			public void onAnimationRepeat(Animation arg0) { }
			@Override
			public void onAnimationEnd(Animation arg0) {
				introTab.clearAnimation();
				introSlide.startAnimation(introSlideAnimation);
			}
		});		
		introSlideAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) { }
			@Override
			public void onAnimationRepeat(Animation arg0) { }
			@Override
			public void onAnimationEnd(Animation arg0) {
				GameManager.isIntroEnd = true;
			}
		});
		song = (Song) getIntent().getSerializableExtra(C.SONG_BUNDLE_KEY);
		songPlayTime = pref.getInt(C.SP_SONG_PLAYTIMES_PREFIX+song.id, 0);
		songHighScore = pref.getLong(C.SP_SONG_HIGHSCORE_PREFIX+song.id, 0);
		long noteDelayTime = pref.getLong(C.SP_NOTE_DELAY_TIME, 0);
		vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		levelInterval = getIntent().getIntExtra(C.LEVEL_BUNDLE_KEY, 220);
		int gameSpeed = getIntent().getIntExtra(C.SPEED_BUNDLE_KEY, 2100);
		themeId = getIntent().getIntExtra(C.THEME_BUNDLE_KEY, 0);
		// if theme is set to random, randomly decide theme from 0 and 1
		if(themeId == RANDOM_THEME_ID){
			// e.g. 0.73 * 2 = 1.46 truncates to 1; Math.random() is below 1, so the result is
			// never 2.
			themeId = (int) (Math.random() * 2);
		}
		gameHandler = new GameHandler(this);
		// Id -99 selects the note-delay adjustment run, built from the saved delay alone;
		// HIDE_LOADING shows "Adjust Note Delay" for it.
		if(song.id == -99) {
			gdxGame = new GameMain(noteDelayTime);
		} else {
			gdxGame = new GameMain(song, themeId, levelInterval, gameSpeed, songHighScore, noteDelayTime, PrefManager.isHighEffect());
		}
		gameView = initializeForView(gdxGame);
		gameLayout.addView(gameView);
		pauseDialog = new PauseDialog(this);
		// Registered before showLoading. Game code reaches this activity through this field, and
		// the exit paths null it so that later back presses no longer pause.
		GameManager.myRequestHandler = this;
		GameManager.myRequestHandler.showLoading();
	}
	
	/**
	 * Static with a weak reference, so queued or delayed messages do not hold a closed activity.
	 * It is created in onCreate, so its messages run on the UI thread whatever thread posted them.
	 */
	static class GameHandler extends Handler
	{
		private final WeakReference<GameActivity> gameActivity; 
		
		GameHandler(GameActivity activity)
		{
			gameActivity = new WeakReference<GameActivity> (activity);
		}
		
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) { 
			final GameActivity activity = gameActivity.get();
			switch (msg.what)
			{ 
				case SHORT_VIB:
					vibe.vibrate(50);
				break;
				case LONG_VIB:
					vibe.vibrate(80);
				break;
				case IS_BAD_FILE:
					// Cleared first so no further game request reaches this activity while it
					// closes.
					GameManager.myRequestHandler = null;
					Toast.makeText(activity.getApplicationContext(), "The file is not supported format or DRM protected.", Toast.LENGTH_SHORT).show();
					activity.progressWheel.stopSpinning();
					// Gdx.app.exit() stops the libGDX application, and finish() then closes the
					// activity.
					Gdx.app.exit();
					activity.finish();
				break;
				case FINISH:
					GameManager.myRequestHandler = null;
					// finish Pause Dialog
					if(activity.pauseDialog!=null) {
						activity.pauseDialog.dismiss();
						activity.pauseDialog = null;
					}
					// finish spinner
					activity.progressWheel.stopSpinning();
					Gdx.app.exit();
					activity.finish();
				break;
				// Stores NoteManager.noteDelayTime, the value tuned in the adjust run, so the next
				// onCreate passes it to GameMain; commit writes synchronously before the activity
				// exits.
				case SAVE_DELAY_TIME: {
					SharedPreferences pref = activity.getSharedPreferences(C.SHARED_PREFERENCE_KEY, MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putLong(C.SP_NOTE_DELAY_TIME, NoteManager.noteDelayTime);
					editor.commit();
					
					GameManager.myRequestHandler = null;
					// finish Pause Dialog
					if(activity.pauseDialog!=null) {
						activity.pauseDialog.dismiss();
						activity.pauseDialog = null;
					}
					
					Gdx.app.exit();
					activity.finish();
				}
				break;
				case SHOW_LOADING:
					// The order sets the stacking: intro panels first, then the progress layer on
					// top of them. The tab animation starts the chain set up in onCreate.
					activity.gameLayout.addView(activity.introTab);
					activity.gameLayout.addView(activity.introSlide);
					activity.introTab.startAnimation(activity.introTabAnimation);
					activity.gameLayout.addView(activity.progressLayer);
					activity.progressWheel.spin();
				break;
				case LOADING_1:
					activity.progressInfo.setText("分析文件..");
					activity.progressInfo.invalidate();
				break;
				case LOADING_2:
					activity.progressInfo.setText("完成.");
					activity.progressInfo.invalidate();
				break;
				case HIDE_LOADING:
					// songInfo is removed before being added again, because adding a view that
					// still has a parent throws.
					activity.progressWheel.stopSpinning();
					activity.gameLayout.removeView(activity.progressLayer);
					activity.gameLayout.removeView(activity.songInfo);
					if(activity.song.id == -99){
						activity.songInfo.setText("Adjust Note Delay");
					}
					else {
						String songInfoText = activity.song.title;
						// The artist is appended unless it is empty or contains "unknown", giving
						// e.g. "Title - Artist".
						if(!activity.song.artist.isEmpty() && !activity.song.artist.contains("unknown")) {
							songInfoText += " - " + activity.song.artist;
						}
						activity.songInfo.setText(songInfoText);
						activity.songInfo.setTextColor(activity.getResources().getColor(themeSongInfoColor[activity.themeId]));
					}
					activity.gameLayout.addView(activity.songInfo);
				break;
				case SHOW_PAUSE:
					// The guard keeps a repeated request from showing the dialog twice or pausing
					// again while it is open.
					if(activity.pauseDialog != null && !activity.pauseDialog.isShowing()) {
						activity.pauseDialog.show();
						activity.gdxGame.performPause();
					}
				break;
				case HIDE_PAUSE:
					activity.gdxGame.performResume();
				break;
				case SHOW_SHARE:
					// The first message asks for the screenshot. The poll below comes back as this
					// message every 500 ms (arg1 counts the tries left, obj holds the request time),
					// so the UI thread never sleeps while the render thread writes the file.
					final long captureTime = msg.obj == null ? System.currentTimeMillis() : (Long) msg.obj;
					// Every branch ends with break, so the loop body runs once per message.
					while(true) {
						if(msg.obj == null) {
							// Only the first pass asks the game to capture; later passes only
							// check the file.
							activity.gdxGame.takeScreenshot();
						}
						boolean isCaptureFailed = false;
						// Trace: the first pass sets 10 and re-posts with arg1 10; later passes
						// compute arg1 - 1, so 9, 8 … 1. The pass that computes 0 reports failure,
						// about 5 s after the request.
						int sleepCount = msg.obj == null ? 10 : msg.arg1 - 1;
						final File file = new File( PrefManager.getTempPath() + "/screenshot.png" );
						// poll until a screenshot newer than captureTime exists, giving up after 10 tries
						if(sleepCount == 0){
							isCaptureFailed = true;
						} else if (!file.exists() || file.lastModified() < captureTime) {
							sendMessageDelayed(obtainMessage(SHOW_SHARE, sleepCount, 0, captureTime), 500);
							break;
						}
						if(isCaptureFailed){
							Toast.makeText(activity.getApplicationContext(), "Taking screenshot failed.. Try again please.", Toast.LENGTH_SHORT).show();
							break;
						} else {
							// A file newer than the request exists, so the share continues in
							// ShareTask.
							activity.startShareTask();
							break;
						}
					}
				break;
				case SHOW_NAVI:
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
						activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
				break;
				// check achievement
				case CHECK_ACHIEVEMENTS: {
					SharedPreferences pref = activity.getSharedPreferences(C.SHARED_PREFERENCE_KEY, MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					// The count is incremented before use, so the first finish of a song gives 1,
					// which is also the signal to count a newly played song.
					activity.songPlayTime++;
					editor.putInt(C.SP_SONG_PLAYTIMES_PREFIX+activity.song.id, activity.songPlayTime);
					
					int playedSongCount = pref.getInt(C.SP_PLAYED_SONG_COUNT, 0);
					if(activity.songPlayTime == 1) {
						playedSongCount++;
						editor.putInt(C.SP_PLAYED_SONG_COUNT, playedSongCount);
					}
					
					final long gameScore = NoteManager.getFinalScore();
					
					// Only a higher score overwrites the stored high score; songHighScore itself
					// is not changed here.
					if(gameScore > activity.songHighScore) {
						editor.putLong(C.SP_SONG_HIGHSCORE_PREFIX+activity.song.id, gameScore);
					}
					
					// Negative ids mark the song as a played sample.
					if(activity.song.id < 0) {
						editor.putBoolean(C.SP_SONG_SAMPLE_PREFIX+activity.song.id, true);
					}
					
					// Stays 0 unless this game scored 0, so the zero-score achievement can only
					// trigger on a zero score; e.g. the ninth zero-score game stores 9 and unlocks
					// it.
					int score0Count = 0;
					if(gameScore==0){
						score0Count = pref.getInt(C.SP_0_SCORE_COUNT, 0);
						score0Count += 1;
						editor.putInt(C.SP_0_SCORE_COUNT, score0Count);
					}
					
					int maxCombo = NoteManager.getMaxComboCount();
					
					String rankPrefCode = null;
					if(activity.levelInterval == 300){
						rankPrefCode = C.SP_SONG_EASY_RANK_PREFIX;
					} else if(activity.levelInterval == 220){
						rankPrefCode = C.SP_SONG_NORMAL_RANK_PREFIX;
					} else if(activity.levelInterval == 150){
						rankPrefCode = C.SP_SONG_HARD_RANK_PREFIX;
					} else if(activity.levelInterval == 100){
						rankPrefCode = C.SP_SONG_EXTREAM_RANK_PREFIX;
					}
					
					int prevRank = pref.getInt(rankPrefCode + activity.song.id,0);
					int newRank = 0;
					// The first matching rule wins. e.g. 1 miss with max combo 180 gives S; 12
					// misses with max combo 40 fails B (needs fewer than 10 misses or combo over
					// 50) and gets C. The B and C rules use or, the higher ones and.
					if(NoteManager.getMissCount()==0 && maxCombo > 200){
						newRank = Rank.SS.getValue();
					} else if (NoteManager.getMissCount()<2 && maxCombo > 150){
						newRank = Rank.S.getValue();
					} else if (NoteManager.getMissCount()<5 && maxCombo > 100){
						newRank = Rank.A.getValue();
					} else if (NoteManager.getMissCount()<10 || maxCombo > 50){
						newRank = Rank.B.getValue();
					} else if (NoteManager.getMissCount()<20 || maxCombo > 30){
						newRank = Rank.C.getValue();
					} else {
						newRank = Rank.D.getValue();
					}
					// The stored rank is replaced only when unset (0) or the new value is lower,
					// so lower values count as better; the newRank <= S check below uses the same
					// ordering.
					if(prevRank == 0 || newRank < prevRank){
						editor.putInt(rankPrefCode + activity.song.id, newRank);
					}
				
				
					// Committed before the online checks, which read the played-song count back
					// from pref.
					editor.commit();
					
					// Achievements and leaderboards are sent only while the API client is
					// connected; the preferences above are saved either way.
					if (activity.getApiClient().isConnected()) {
						if(activity.song.id < 0) {
							 final boolean chkSample0 = pref.getBoolean("sp_song_sample_-1", false); 
							 final boolean chkSample1 = pref.getBoolean("sp_song_sample_-2", false); 
							 final boolean chkSample2 = pref.getBoolean("sp_song_sample_-3", false); 
							 if(chkSample0 && chkSample1 && chkSample2) {	 
								Games.Achievements.unlock(activity.getApiClient(), activity.getResources().getString(R.string.achievement_appetizer)); 
							 } 
						}
						
						if (gameScore > 1000000) {
							Games.Achievements.unlock(activity.getApiClient(), activity.getResources().getString(R.string.achievement_megahit));
						}
						if(gameScore == 0 && score0Count >= 9) {
							Games.Achievements.unlock(activity.getApiClient(), activity.getResources().getString(R.string.achievement_era_0));
						}
						if(gameScore == 7770){
							Games.Achievements.unlock(activity.getApiClient(), activity.getResources().getString(R.string.achievement_o777o));
						}
						// e.g. perfect + great + good = 45 and getNextId() returns 51: 45 / 50 *
						// 100 = 90.
						final int hitRate = (int) ((((float)(NoteManager.getPerfectCount()+NoteManager.getGreatCount()+NoteManager.getGoodCount()))/(NoteManager.getNextId()-1))*100);
						if(hitRate==100){
							// hitRate100Count is a static streak. Three 100% games in a row start
							// incrementing sniper, every further one increments it again, and any
							// lower rate resets the streak; it is only updated while connected.
							NoteManager.hitRate100Count++;
							if(NoteManager.hitRate100Count >=3){
								Games.Achievements.increment(activity.getApiClient(), activity.getResources().getString(R.string.achievement_sniper), 1);
							}
						} else {
							NoteManager.hitRate100Count = 0;
						}
						if(newRank <= Rank.S.getValue()){
							Games.Achievements.increment(activity.getApiClient(), activity.getResources().getString(R.string.achievement_superb_player), 1);
						}
						// A perfect game means the perfect count equals getNextId() - 1.
						if(NoteManager.getPerfectCount()==NoteManager.getNextId()-1){
							Games.Achievements.increment(activity.getApiClient(), activity.getResources().getString(R.string.achievement_perfect_game), 1);
						}
						if(activity.songPlayTime > 100){
							Games.Achievements.unlock(activity.getApiClient(), activity.getResources().getString(R.string.achievement_everlasting));
						}
						// The first play of each song increments collectomania, and reaching 100
						// played songs unlocks it outright.
						if(activity.songPlayTime == 1) {
							Games.Achievements.increment(activity.getApiClient(), activity.getResources().getString(R.string.achievement_collectomania), 1);
						}
						playedSongCount = pref.getInt(C.SP_PLAYED_SONG_COUNT, 0);
						if(playedSongCount >= 100) {
							Games.Achievements.unlock(activity.getApiClient(), activity.getResources().getString(R.string.achievement_collectomania));
						}
						if(NoteManager.getBadCount() >= 100) {
							Games.Achievements.unlock(activity.getApiClient(), activity.getResources().getString(R.string.achievement_bad_guy));
						}
						if(NoteManager.doublePerfect) {
							Games.Achievements.unlock(activity.getApiClient(), activity.getResources().getString(R.string.achievement_2_x_2));
						}
						// The top-score board gets only positive scores; max combo is submitted
						// every time.
						if(gameScore > 0){
							Games.Leaderboards.submitScore(activity.getApiClient(), activity.getResources().getString(R.string.leaderboard_top_scorer), gameScore);
						}
						Games.Leaderboards.submitScore(activity.getApiClient(), activity.getResources().getString(R.string.leaderboard_max_combo), maxCombo);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Prefers the app's external music files directory and falls back to the internal cache
	 * directory when that is null; the directory is created if missing.
	 */
	public File getTempDir()
	{
		File tempDir;
		if( getApplicationContext().getExternalFilesDir( Environment.DIRECTORY_MUSIC) != null )
		{
			tempDir = getApplicationContext().getExternalFilesDir( Environment.DIRECTORY_MUSIC);
		}
		else
		{
			tempDir = getApplicationContext().getCacheDir();
		} 
		
		if(!tempDir.exists())
			tempDir.mkdirs();
		
		return tempDir;
	}
	
	@Override
	protected void onPause()
	{
		// Pauses the game when the activity leaves the foreground, unless the game has already
		// ended.
		if(!GameManager.isEnd){
			gdxGame.performPause();
		}
		super.onPause();
	}
	
	@Override 
	protected void onResume()
	{
		// With the pause dialog open the game stays paused, and resuming waits for HIDE_PAUSE.
		if (!pauseDialog.isShowing()) {
			gdxGame.performResume();
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// A system destroy skips the exit messages, so the handler is unregistered here too, unless
		// a newer game has registered itself already.
		if (GameManager.myRequestHandler == this) {
			GameManager.myRequestHandler = null;
		}
		// A share still waiting for its screenshot ends with the activity.
		gameHandler.removeMessages(SHOW_SHARE);
		gameHandler = null;
		// The game releases its own resources before the references are dropped.
		gdxGame.clear();
		gdxGame = null;
		gameLayout.removeAllViews();
		gameView = null;
		gameLayout = null;
	}
	
	
	@Override
	public void onBackPressed()
	{
		// Back ends a finished game, saves and leaves the adjust run, or pauses a game in
		// progress. Once an exit message has cleared myRequestHandler, it only plays the sound.
		SoundEffectManager.play();
		if(GameManager.isEnd) {
			endGame();
		}
		else if (gdxGame.isAdjustMode) {
			saveNoteDelayTime();
		}
		else if (GameManager.myRequestHandler != null) {
			showPause();
		}
	}
	
	
	// Activity Messanger 
	
	@Override 
	public void vibrateShort() {
		// When vibration is off, nothing is posted at all.
		if(PrefManager.isVibOn()){
			gameHandler.sendEmptyMessage(SHORT_VIB);
		}
	}
	
	@Override
	public void vibrateLong() {
		
		if(PrefManager.isVibOn()){
			gameHandler.sendEmptyMessage(LONG_VIB);
		}
	}
	
	/**
	 * Like every request method here, this only posts a code, so game code can call it from its
	 * own thread while the view work happens in handleMessage.
	 */
	@Override
	public void showLoading() {
		gameHandler.sendEmptyMessage(SHOW_LOADING);
	}
	
	@Override
	public void hideLoading() {
		gameHandler.sendEmptyMessage(HIDE_LOADING);
	}

	@Override
	public void loadingStep1() {
		gameHandler.sendEmptyMessage(LOADING_1);
	}

	@Override
	public void loadingStep2() {
		gameHandler.sendEmptyMessage(LOADING_2);
	}
	
    @Override
	public void showBadFileMessage() {
		gameHandler.sendEmptyMessage(IS_BAD_FILE);
	}

	@Override
	public void endGame() {
		gameHandler.sendEmptyMessage(FINISH);		
	}
	
	@Override
	public void showPause(){
		gameHandler.sendEmptyMessage(SHOW_PAUSE);
	}
	
	@Override
	public void hidePause(){
		gameHandler.sendEmptyMessage(HIDE_PAUSE);
	}
	
	@Override
	public void showShare(){
		gameHandler.sendEmptyMessage(SHOW_SHARE);
	}
	
	@Override
	public void hideShare(){
		gameHandler.sendEmptyMessage(HIDE_SHARE);
	}

	@Override
	public void checkAchievements() {
		gameHandler.sendEmptyMessage(CHECK_ACHIEVEMENTS);
	}

	@Override
	public void saveNoteDelayTime() {
		gameHandler.sendEmptyMessage(SAVE_DELAY_TIME);
	}

	@Override
	public void showNaviBar() {
		gameHandler.sendEmptyMessage(SHOW_NAVI);
	}
	
	@Override
	public GoogleApiClient getApiClient() {
		// Exposed through the request interface so GameHandler can reach the client through the
		// activity.
		return super.getApiClient();
	}
	
	// Async task
	private class ShareTask extends AsyncTask<Boolean,Boolean, Boolean> {
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute on the UI
		 * thread after the background step finishes.
		 */
		private Intent shareIntent;
		private String path = null;
		@Override
		protected Boolean doInBackground(Boolean... params) {
			shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// ARGB_8888 keeps full colour and alpha in the decoded screenshot.
			Bitmap bitmap = BitmapFactory.decodeFile(PrefManager.getTempPath()
					+ "/screenshot.png", options);
			// insertImage returns the content URI string of the saved image, or null when it
			// cannot store it; onPostExecute checks this path, not the returned true.
			path = MediaStore.Images.Media.insertImage(
					getContentResolver(), bitmap, "Full of Music", null);
			return true;
		}
		
        @Override
        protected void onPostExecute(Boolean result)
        {
        	if(path == null){
        		Toast.makeText(getApplicationContext(), "Screen capture failed. Please try again later.", Toast.LENGTH_SHORT).show();
        	} else{
        		Uri screenshotUri = Uri.parse(path);
        		shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, song.title + " - " + song.artist);
        		// A chooser lets the user pick the app that receives the image and the "title -
        		// artist" text.
        		Intent openInChooser = Intent.createChooser(shareIntent, "Share");
        		startActivity(openInChooser);
        	}
            super.onPostExecute(result);
        }
	}
	
	public void startShareTask() {
		// A new task is created for each share, since an AsyncTask instance can run only once.
		new ShareTask().execute();
	}
}
