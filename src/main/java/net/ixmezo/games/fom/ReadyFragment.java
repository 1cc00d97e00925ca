/*
 * Runs the pre-game setup screen. onCreateView restores the last chosen song and the speed,
 * difficulty, theme and orientation settings from shared preferences, then shows the song's
 * details. On play it saves the wheel selections and launches GameActivity with the song and those
 * settings. setSong takes a newly picked song, saves its fields, refreshes the display and can
 * start a preview through BGMService. A song id of -10 means no song has been chosen, and other
 * negative ids mean bundled sample songs. setSong and showHighScore use the views and song field,
 * so onCreateView must run before either of them.
 */
package net.ixmezo.games.fom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.NumberFormat;

import net.ixmezo.games.fom.custom.FOMFont;
import net.ixmezo.games.fom.custom.ResourceHolder;
import net.ixmezo.games.fom.model.BGM;
import net.ixmezo.games.fom.service.BGMService;
import net.ixmezo.games.fom.util.DateUtil;

public class ReadyFragment extends Fragment {

	/**
	 * Holds the current song. After onCreateView it is never null, because the restore builds a
	 * Song even when nothing was saved, using the -10 id.
	 */
	private Song song = null;
	/**
	 * Holds a difficulty value taken from difficultyValueArray. The default of 220 is the "正常"
	 * entry.
	 */
	private int levelInterval = 220;
	/**
	 * Holds a speed value taken from speedValueArray. The default of 2100 is the "x 2" entry.
	 */
	private int noteSpeed = 2100;
	/**
	 * Holds an index into the theme wheel, not a separate value.
	 */
	private int themeId = 0;
	/**
	 * The radio group listener changes this value, but it is only saved when play is pressed.
	 */
	private boolean isLandscape = false;

	private ImageView songAlbumImage;
	private TextView easyRank, normalRank, hardRank, extreamRank;
	private TextView titleText;
	private TextView artistText;
	private TextView durationText;
	private TextView formatText;
	private TextView highScoreText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.fragment_ready, container, false);

		GATracker.hit(getActivity().getApplicationContext(), "准备");

		// 音效监听器
		View.OnClickListener soundOnClickListener = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
			}};

		final AbstractWheel speedWheel = (AbstractWheel) v.findViewById(R.id.speedWheel);
		// The labels and speedValueArray are parallel arrays: label i maps to value i. Faster
		// labels get smaller values, so "x 3" at index 3 gives 1600.
		final String speedArray[] = {"1/2","x 1","x 2","x 3","x 4","x 5","x 6"};
		final int speedValueArray[] = {2700,2500,2100,1600,1300,1000,700};
		ArrayWheelAdapter<String> speedWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), speedArray);
		speedWheelAdapter.setItemResource(R.layout.wheel_text);
		speedWheelAdapter.setTextTypeface(FOMFont.getTypeFace(getActivity()));
		speedWheelAdapter.setItemTextResource(R.id.text);
		speedWheel.setViewAdapter(speedWheelAdapter);

		View speedLeft = v.findViewById(R.id.speedLeft);
		speedLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Scrolls back one item over 300 ms. Nothing happens at index 0.
				if (speedWheel.getCurrentItem() >= 1) {

					speedWheel.scroll(-1, 300);
				}
			}
		});

		View speedRight = v.findViewById(R.id.speedRight);
		speedRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				int currentIndex = speedWheel.getCurrentItem();
				// Scrolls forward one item until the last index, which is 6 for the seven speeds.
				if (currentIndex < speedArray.length - 1) {

					speedWheel.scroll(1, 300);
				}
			}
		});

		final AbstractWheel difficultyWheel = (AbstractWheel) v.findViewById(R.id.difficultyWheel);
		final String difficultyArray[] = {"简单","正常","困难","极难"};
		// These values run parallel to difficultyArray. Harder entries get smaller values, so "困难"
		// at index 2 gives 150.
		final int difficultyValueArray[] = {300,220,150,100};
		ArrayWheelAdapter<String> difficultyWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), difficultyArray);
		difficultyWheelAdapter.setItemResource(R.layout.wheel_text);
		difficultyWheelAdapter.setTextTypeface(FOMFont.getTypeFace(getActivity()));
		difficultyWheelAdapter.setItemTextResource(R.id.text);
		difficultyWheel.setViewAdapter(difficultyWheelAdapter);

		View difficultyLeft = v.findViewById(R.id.difficultyLeft);
		difficultyLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (difficultyWheel.getCurrentItem() >= 1) {

					difficultyWheel.scroll(-1, 300);
				}
			}
		});

		View difficultyRight = v.findViewById(R.id.difficultyRight);
		difficultyRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				int currentIndex = difficultyWheel.getCurrentItem();
				if (currentIndex < difficultyArray.length - 1) {

					difficultyWheel.scroll(1, 300);
				}
			}
		});

		final AbstractWheel themeWheel = (AbstractWheel) v.findViewById(R.id.themeWheel);
		// The theme wheel has no value array, so the selected index is itself the themeId and
		// ranges from 0 to 2.
		final String themeArray[] = {"霓虹闪烁","黑白格调","随机"};
		ArrayWheelAdapter<String> themeWheelAdapter = new ArrayWheelAdapter<String>(getActivity(), themeArray);
		themeWheelAdapter.setItemResource(R.layout.wheel_theme_text);
		themeWheelAdapter.setTextTypeface(FOMFont.getTypeFace(getActivity()));
		themeWheelAdapter.setItemTextResource(R.id.text);
		themeWheel.setViewAdapter(themeWheelAdapter);

		View themeLeft = v.findViewById(R.id.themeLeft);
		themeLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (themeWheel.getCurrentItem() >= 1) {

					themeWheel.scroll(-1, 300);
				}
			}
		});

		View themeRight = v.findViewById(R.id.themeRight);
		themeRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				int currentIndex = themeWheel.getCurrentItem();
				if (currentIndex < themeArray.length - 1) {

					themeWheel.scroll(1, 300);
				}
			}
		});

		// 横竖屏选择
		RadioGroup screenRadioGroup = (RadioGroup) v.findViewById(R.id.screenRadioGroup);
		RadioButton portraitRadio = (RadioButton) v.findViewById(R.id.portraitRadio);
		RadioButton landscapeRadio = (RadioButton) v.findViewById(R.id.landscapeRadio);

		// 选择音乐
		LinearLayout selectButton = (LinearLayout) v.findViewById(R.id.selectButton);

		// 开始游戏
		LinearLayout playButton = (LinearLayout) v.findViewById(R.id.playButton);

		portraitRadio.setOnClickListener(soundOnClickListener);
		landscapeRadio.setOnClickListener(soundOnClickListener);

		// 图片处理的对象
		songAlbumImage = (ImageView) v.findViewById(R.id.songAlbumImage);

		// 音乐信息
		titleText = (TextView) v.findViewById(R.id.songTitleText);
		artistText = (TextView) v.findViewById(R.id.songArtistText);
		durationText = (TextView) v.findViewById(R.id.durationText);
		easyRank = (TextView) v.findViewById(R.id.easyRank);
		normalRank = (TextView) v.findViewById(R.id.normalRank);
		hardRank = (TextView) v.findViewById(R.id.hardRank);
		extreamRank = (TextView) v.findViewById(R.id.extreamRank);
		formatText = (TextView) v.findViewById(R.id.songFormatText);
		highScoreText = (TextView) v.findViewById(R.id.songHighScore);

		SharedPreferences pref = getActivity().getSharedPreferences(C.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);

		// Rebuilds the last chosen song from preferences. The id defaults to -10, so a first run
		// shows the "no song" state. data defaults to null, which later displays as MP3.
		Song savedSong = new Song();
		savedSong.id = pref.getInt(C.SP_SONG_ID_KEY, -10);
		savedSong.title = pref.getString(C.SP_SONG_TITLE_KEY, "");
		savedSong.artist = pref.getString(C.SP_SONG_ARTIST_KEY, "");
		savedSong.duration = pref.getLong(C.SP_SONG_DURATION_KEY, 0);
		savedSong.data = pref.getString(C.SP_SONG_DATA_KEY, null);
		savedSong.album = new Album();
		savedSong.album.id = pref.getInt(C.SP_SONG_ALBUM_ID_KEY, 0);
		savedSong.album.path = pref.getString(C.SP_SONG_ALBUM_PATH_KEY,"");
		song = savedSong;

		levelInterval = pref.getInt(C.SP_LEVEL_KEY, 220);
		noteSpeed = pref.getInt(C.SP_SPEED_KEY, 2100);
		themeId = pref.getInt(C.SP_THEME_KEY, 0);

		// Maps the saved noteSpeed back to a wheel position; for example, 1300 selects index 4, "x
		// 4". If no value matches, the wheel stays on its default item.
		for (int i=0; i<speedValueArray.length; i++)
		{
			if (speedValueArray[i] == noteSpeed)
			{
				speedWheel.setCurrentItem(i);
			}
		}

		// difficultyArray and difficultyValueArray both have four entries, so either length bounds
		// this loop.
		for (int i=0; i<difficultyArray.length; i++)
		{
			if (difficultyValueArray[i] == levelInterval)
			{
				difficultyWheel.setCurrentItem(i);
			}
		}

		themeWheel.setCurrentItem(themeId);

		// Orientation defaults to landscape. The group is checked here before its change listener
		// is attached further down, and isLandscape already holds the restored value.
		isLandscape = pref.getBoolean(C.SP_SCREEN_KEY, true);
		if (isLandscape)
		{
			screenRadioGroup.check(R.id.landscapeRadio);
		} else {
			screenRadioGroup.check(R.id.portraitRadio);
		}

		// id 为 -10 表示尚未选择音乐
		if (song.id == -10)
		{
			songAlbumImage.setImageResource(R.drawable.select_music);
			titleText.setText("选择要播放音频文件。");
			artistText.setText("");
			durationText.setText("");
			formatText.setVisibility(View.INVISIBLE);
			easyRank.setText("-");
			normalRank.setText("-");
			hardRank.setText("-");
			extreamRank.setText("-");
			highScoreText.setText("-");
		} else {
			// A negative id other than -10 is a bundled sample and uses the bundled art. An album
			// id of 0 is what setSong saves when a song has no album.
			if (song.id < 0) {
				songAlbumImage.setImageBitmap(ResourceHolder.getBundleMusicArt(getActivity()));
			}
			else if (song.album.id == 0) {
				songAlbumImage.setImageBitmap(ResourceHolder.getEmptyAlbumArt(getActivity()));
			} else {
				Picasso.with(getActivity()).load(new File(song.album.path)).resize(196, 196).centerCrop().into(songAlbumImage);
			}

			titleText.setText(song.title);

			// A song with no data path, such as a bundled sample, is labelled MP3. Otherwise the
			// label is the uppercased file extension.
			if (song.data == null)
			{
				formatText.setText("MP3");
			} else {
				formatText.setText(AudioFormat.getFileNameExtension(song.data).toUpperCase());
			}

			artistText.setText(song.artist);
			durationText.setText(DateUtil.longToTimeText(song.duration));
		}

		// Only the field changes here. Saving happens in the play handler.
		screenRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == R.id.landscapeRadio)
				{
					isLandscape = true;
				} else {
					isLandscape = false;
				}
			}
		});

		selectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				SoundEffectManager.play();

				((MainActivity)getActivity()).showFileList();
			}
		});

		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SoundEffectManager.play();

				// Play is refused until a song has been chosen.
				if (song.id == -10)
				{
					Toast.makeText(getActivity(), "请选择一首音乐。" , Toast.LENGTH_SHORT).show();
				} else {

					// Reads the current wheel indices through the parallel arrays at the moment
					// play is pressed.
					noteSpeed = speedValueArray[speedWheel.getCurrentItem()];
					levelInterval = difficultyValueArray[difficultyWheel.getCurrentItem()];
					themeId = themeWheel.getCurrentItem();

					// 存配置
					SharedPreferences pref = getActivity().getSharedPreferences(C.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);

					SharedPreferences.Editor editor = pref.edit();
					editor.putInt(C.SP_LEVEL_KEY, levelInterval);
					editor.putInt(C.SP_SPEED_KEY, noteSpeed);
					editor.putBoolean(C.SP_SCREEN_KEY, isLandscape);
					editor.putInt(C.SP_THEME_KEY, themeId);
					// commit writes synchronously, so the settings are stored before the game
					// activity starts.
					editor.commit();

					Intent intent = new Intent(getActivity(), GameActivity.class);

					intent.putExtra(C.SONG_BUNDLE_KEY, song);
					intent.putExtra(C.LEVEL_BUNDLE_KEY, levelInterval);
					intent.putExtra(C.SPEED_BUNDLE_KEY, noteSpeed);
					intent.putExtra(C.SCREEN_BUNDLE_KEY, isLandscape);
					intent.putExtra(C.THEME_BUNDLE_KEY, themeId);

					// Starts the game through the activity, so MainActivity receives the result
					// under REQ_GAME.
					getActivity().startActivityForResult(intent, MainActivity.REQ_GAME);

					// 如果 bgm 正在播放，停止并销毁
					Intent bgmIntent = new Intent(getActivity().getApplicationContext(), BGMService.class);
					getActivity().stopService(bgmIntent);
				}
			}
		});

		LinearLayout backButton = (LinearLayout) v.findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The isAdded check avoids calling onBackPressed on a null activity once the
				// fragment has been detached.
				if (isAdded())
				getActivity().onBackPressed();
			}
		});

		OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				SoundEffectManager.play();
			}
		};

		// One listener serves all three wheels and plays the sound on every item change during a
		// scroll.
		speedWheel.addChangingListener(wheelChangedListener);
		difficultyWheel.addChangingListener(wheelChangedListener);
		themeWheel.addChangingListener(wheelChangedListener);

		boolean isRated = pref.getBoolean(C.SP_IS_RATED, false);
		int songCount = pref.getInt(C.SP_PLAYED_SONG_COUNT, 0);

		// The rating dialog opens each time this view is created once the played count reaches 7,
		// until the rated flag is set.
		if (songCount >= 7 && !isRated)
		{
			RateDialog dialog = new RateDialog(getActivity());
			dialog.show();
		}

		return v;
	}

	/**
	 * Ignores a null song and does nothing while the fragment is not attached. Album preferences
	 * are only written in the branch for songs with non-negative ids, so a bundled sample leaves
	 * the stored album values as they were. The single commit comes after that branch so the album
	 * entries are included.
	 */
	public void setSong(Song song)
	{
		if (song != null && isAdded())
		{
			this.song = song;

			// 存配置
			SharedPreferences pref = getActivity().getSharedPreferences(C.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = pref.edit();
			editor.putInt(C.SP_SONG_ID_KEY, song.id);
			editor.putString(C.SP_SONG_TITLE_KEY, song.title);
			editor.putString(C.SP_SONG_ARTIST_KEY, song.artist);
			editor.putLong(C.SP_SONG_DURATION_KEY, song.duration);
			editor.putString(C.SP_SONG_DATA_KEY, song.data);

			titleText.setText(song.title);
			if (song.data == null)
			{
				formatText.setText("MP3");
			} else {
				formatText.setText(AudioFormat.getFileNameExtension(song.data).toUpperCase());
			}

			formatText.setVisibility(View.VISIBLE);
			artistText.setText(song.artist);
			durationText.setText(DateUtil.longToTimeText(song.duration));

			if (song.id < 0)
			{
				songAlbumImage.setImageBitmap(ResourceHolder.getBundleMusicArt(getActivity()));
			} else {

				// With no album, the empty art is shown and album id 0 is saved, which makes the
				// restore in onCreateView pick the empty art.
				if (song.album != null) {
					Picasso.with(getActivity()).load(new File(song.album.path)).resize(196, 196).centerCrop().into(songAlbumImage);

					editor.putInt(C.SP_SONG_ALBUM_ID_KEY, song.album.id);
					editor.putString(C.SP_SONG_ALBUM_PATH_KEY, song.album.path);
				} else {
					songAlbumImage.setImageBitmap(ResourceHolder.getEmptyAlbumArt(getActivity()));
					editor.putInt(C.SP_SONG_ALBUM_ID_KEY, 0);
				}
			}

			editor.commit();

			if (song.id != -10)
			{
				long highScore = pref.getLong(C.SP_SONG_HIGHSCORE_PREFIX + song.id, 0L);
				highScoreText.setText(NumberFormat.getInstance().format(highScore));
			}

			showHighScore();

			// 试听音乐
			if ( PrefManager.isPreviewOn() ) {
				Intent intent = new Intent (getActivity().getApplicationContext(), BGMService.class );
				getActivity().stopService(intent);

				// 将试听音乐组成单个对象
				BGM selectedBgm = new BGM(song.id, song.data, song.title);
				intent.putExtra("selectedBgm", selectedBgm);
				intent.putExtra(BGMService.START_SELECTED_PLAY, true);
				getActivity().startService(intent);
			}
		}
	}

	@Override
	public void onResume() {

		// Refreshes ranks and the high score when returning to this screen, for example after a
		// game has saved new results.
		showHighScore();
		super.onResume();
	}

	/**
	 * Builds per-song keys from a prefix plus the id; for id 42 the easy key is
	 * SP_SONG_EASY_RANK_PREFIX followed by "42". Missing entries read as 0. For id -10 nothing
	 * changes, so the "-" placeholders stay.
	 */
	private void showHighScore()
	{
		SharedPreferences pref = getActivity().getSharedPreferences(C.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);

		if (song.id != -10)
		{
			int easyRankValue = pref.getInt(C.SP_SONG_EASY_RANK_PREFIX + song.id, 0);
			int normalRankValue = pref.getInt(C.SP_SONG_NORMAL_RANK_PREFIX + song.id, 0);
			int hardRankValue = pref.getInt(C.SP_SONG_HARD_RANK_PREFIX + song.id, 0);
			int extreamRankValue = pref.getInt(C.SP_SONG_EXTREAM_RANK_PREFIX + song.id, 0);
			long highScore = pref.getLong(C.SP_SONG_HIGHSCORE_PREFIX + song.id, 0L);

			easyRank.setText(Rank.getStrFromValue(easyRankValue));
			normalRank.setText(Rank.getStrFromValue(normalRankValue));
			hardRank.setText(Rank.getStrFromValue(hardRankValue));
			extreamRank.setText(Rank.getStrFromValue(extreamRankValue));
			highScoreText.setText(NumberFormat.getInstance().format(highScore));
		}
	}


}
