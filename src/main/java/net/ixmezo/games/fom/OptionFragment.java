/*
 * Builds the options screen: three wheels for speed, difficulty and theme, each with left and
 * right arrow buttons, and five two-way radio groups, all set from GameSettings when the view is
 * created. The chosen values live in this fragment's fields and in the wheel positions, and every
 * listener receives this fragment. onStop copies the three wheel positions back into fields and
 * writes all eight settings through GameSettings, so whatever the fields hold at stop time is what
 * gets saved.
 */
package net.ixmezo.games.fom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import net.ixmezo.games.fom.custom.FOMFont;

public class OptionFragment extends Fragment {
	/**
	 * Speed is stored as an index into this array, 0 to 6; for example, a saved index of 2 puts
	 * the wheel on "x 2".
	 */
	public static final String[] speedOptions = { "1/2", "x 1", "x 2", "x 3",
			"x 4", "x 5", "x 6" };
	/**
	 * The theme wheel's position is saved directly as themeIndex, so the entries' order fixes the
	 * meaning of each stored index.
	 */
	public static final String[] themeNames = { "Neon Space", "Full Contrast",
			"Pink Art", "Random" };
	/**
	 * These five flags are saved as they stand in onStop, so any change made to them before the
	 * fragment stops is persisted.
	 */
	boolean landscape;
	boolean albumArtOn;
	boolean vibrationOn;
	boolean highEffect;
	boolean slideOn;
	private int difficultyDelay;
	private int speedIndex;
	private int themeIndex;
	/**
	 * Runs parallel to the difficulties array built in onCreateView, with one entry per wheel
	 * item. The delay, not the index, is what gets stored: wheel item 2 saves 150.
	 */
	private final int[] difficultyDelays = { 300, 220, 150, 100 };
	
	AbstractWheel speedWheel;
	AbstractWheel difficultyWheel;
	AbstractWheel themeWheel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_option, container,
				false);

		// One listener instance serves all ten radio buttons as a click listener; each group also
		// gets its own change listener further down.
		OptionRadioListener radioListener = new OptionRadioListener(this);

		speedWheel = (AbstractWheel) rootView.findViewById(R.id.speedWheel);
		ArrayWheelAdapter<String> speedAdapter = new ArrayWheelAdapter<String>(
				getActivity(), speedOptions);
		speedAdapter.setItemResource(R.layout.wheel_text);
		speedAdapter.setTextTypeface(FOMFont.getTypeFace(getActivity()));
		speedAdapter.setItemTextResource(R.id.text);
		speedWheel.setViewAdapter(speedAdapter);

		rootView.findViewById(R.id.speedLeft).setOnClickListener(
				new SpeedLeftListener(this));
		rootView.findViewById(R.id.speedRight).setOnClickListener(
				new SpeedRightListener(this));

		difficultyWheel = (AbstractWheel) rootView
				.findViewById(R.id.difficultyWheel);
		// Must have the same length as difficultyDelays, since the loop below indexes both arrays
		// with the same counter.
		String[] difficulties = { getString(R.string.easy),
				getString(R.string.normal), getString(R.string.hard),
				getString(R.string.extream) };
		ArrayWheelAdapter<String> difficultyAdapter = new ArrayWheelAdapter<String>(
				getActivity(), difficulties);
		difficultyAdapter.setItemResource(R.layout.wheel_text);
		difficultyAdapter.setTextTypeface(FOMFont.getTypeFace(getActivity()));
		difficultyAdapter.setItemTextResource(R.id.text);
		difficultyWheel.setViewAdapter(difficultyAdapter);

		rootView.findViewById(R.id.difficultyLeft).setOnClickListener(
				new DifficultyLeftListener(this));
		rootView.findViewById(R.id.difficultyRight).setOnClickListener(
				new DifficultyRightListener(this, difficulties));

		

		themeWheel = (AbstractWheel) rootView.findViewById(R.id.themeWheel);
		ArrayWheelAdapter<String> themeAdapter = new ArrayWheelAdapter<String>(
				getActivity(), themeNames);
		themeAdapter.setItemResource(R.layout.wheel_theme_text);
		themeAdapter.setTextTypeface(FOMFont.getTypeFace(getActivity()));
		themeAdapter.setItemTextResource(R.id.text);
		themeWheel.setViewAdapter(themeAdapter);

		rootView.findViewById(R.id.themeLeft).setOnClickListener(
				new ThemeLeftListener(this));
		rootView.findViewById(R.id.themeRight).setOnClickListener(
				new ThemeRightListener(this));

		RadioGroup screenGroup = (RadioGroup) rootView
				.findViewById(R.id.screenRadioGroup);
		RadioButton portraitRadio = (RadioButton) rootView
				.findViewById(R.id.portraitRadio);
		RadioButton landscapeRadio = (RadioButton) rootView
				.findViewById(R.id.landscapeRadio);
		portraitRadio.setOnClickListener(radioListener);
		landscapeRadio.setOnClickListener(radioListener);

		RadioGroup albumArtGroup = (RadioGroup) rootView
				.findViewById(R.id.albumArtRadioGroup);
		RadioButton albumArtOnRadio = (RadioButton) rootView
				.findViewById(R.id.albumArtOnRadio);
		RadioButton albumArtOffRadio = (RadioButton) rootView
				.findViewById(R.id.albumArtOffRadio);
		albumArtOnRadio.setOnClickListener(radioListener);
		albumArtOffRadio.setOnClickListener(radioListener);

		RadioGroup vibrationGroup = (RadioGroup) rootView
				.findViewById(R.id.vibrationRadioGroup);
		RadioButton vibrationOnRadio = (RadioButton) rootView
				.findViewById(R.id.vibrationOnRadio);
		RadioButton vibrationOffRadio = (RadioButton) rootView
				.findViewById(R.id.vibrationOffRadio);
		vibrationOnRadio.setOnClickListener(radioListener);
		vibrationOffRadio.setOnClickListener(radioListener);

		RadioGroup effectGroup = (RadioGroup) rootView
				.findViewById(R.id.effectRadioGroup);
		RadioButton effectLowRadio = (RadioButton) rootView
				.findViewById(R.id.effectLowRadio);
		RadioButton effectHighRadio = (RadioButton) rootView
				.findViewById(R.id.effectHighRadio);
		effectLowRadio.setOnClickListener(radioListener);
		effectHighRadio.setOnClickListener(radioListener);

		RadioGroup slideGroup = (RadioGroup) rootView
				.findViewById(R.id.slideRadioGroup);
		RadioButton slideOnRadio = (RadioButton) rootView
				.findViewById(R.id.slideOnRadio);
		RadioButton slideOffRadio = (RadioButton) rootView
				.findViewById(R.id.slideOffRadio);
		slideOnRadio.setOnClickListener(radioListener);
		slideOffRadio.setOnClickListener(radioListener);

		// The saved values are read only after every wheel and radio button has been found and
		// given its adapter or click listener.
		landscape = GameSettings.getLandscape();
		albumArtOn = GameSettings.getAlbumArt();
		slideOn = GameSettings.getSlide();
		vibrationOn = GameSettings.getVibration();
		highEffect = GameSettings.getHighEffect();
		difficultyDelay = GameSettings.getDifficultyDelay();
		speedIndex = GameSettings.getSpeedIndex();
		themeIndex = GameSettings.getThemeIndex();

		// Selects an item only when its index equals the saved one. A saved speedIndex outside 0
		// to 6 leaves the wheel on its starting item.
		for (int i = 0; i < speedOptions.length; i++)
			if (i == speedIndex)
				speedWheel.setCurrentItem(i);

		// Maps the saved delay back to a wheel position: a stored 220 matches index 1 and picks
		// the second entry. A delay found in no entry leaves the wheel where it started.
		for (int i = 0; i < difficulties.length; i++)
			if (difficultyDelays[i] == difficultyDelay)
				difficultyWheel.setCurrentItem(i);
		
		// Unlike speed, the saved theme index goes to the wheel without any range check.
		themeWheel.setCurrentItem(themeIndex);

		// Each group is checked before its change listener is attached. Because check() reports
		// only to a listener already set, restoring the saved state fires no change events.
		if (landscape)
			screenGroup.check(R.id.landscapeRadio);
		else
			screenGroup.check(R.id.portraitRadio);
		screenGroup.setOnCheckedChangeListener(new ScreenOrientationListener(
				this));

		if (albumArtOn)
			albumArtGroup.check(R.id.albumArtOnRadio);
		else
			albumArtGroup.check(R.id.albumArtOffRadio);
		albumArtGroup.setOnCheckedChangeListener(new AlbumArtListener(this));

		if (slideOn)
			slideGroup.check(R.id.slideOnRadio);
		else
			slideGroup.check(R.id.slideOffRadio);
		slideGroup.setOnCheckedChangeListener(new SlideListener(this));

		if (vibrationOn)
			vibrationGroup.check(R.id.vibrationOnRadio);
		else
			vibrationGroup.check(R.id.vibrationOffRadio);
		vibrationGroup.setOnCheckedChangeListener(new VibrationListener(this));

		if (highEffect)
			effectGroup.check(R.id.effectHighRadio);
		else
			effectGroup.check(R.id.effectLowRadio);
		effectGroup.setOnCheckedChangeListener(new EffectListener(this));

		// Scrolling listeners are added last, after every wheel has been set to its saved item.
		speedWheel.addScrollingListener(new SpeedScrollListener(this));
		difficultyWheel.addScrollingListener(new DifficultyScrollListener(this));
		themeWheel.addScrollingListener(new ThemeScrollListener(this));

		((LinearLayout) rootView.findViewById(R.id.backButton))
				.setOnClickListener(new BackButtonListener(this));

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		// Wheel positions are read first so that the save below uses what is on screen. The
		// difficulty index is turned back into a delay through difficultyDelays, so wheel item 0
		// saves 300.
		themeIndex = themeWheel.getCurrentItem();
		speedIndex = speedWheel.getCurrentItem();
		difficultyDelay = difficultyDelays[difficultyWheel.getCurrentItem()];

		// All eight settings are written during every stop, changed or not, and each save needs
		// the fragment to still be attached to an activity.
		GameSettings.saveLandscape(getActivity(), landscape);
		GameSettings.saveAlbumArt(getActivity(), albumArtOn);
		GameSettings.saveThemeIndex(getActivity(), themeIndex);
		GameSettings.saveSpeedIndex(getActivity(), speedIndex);
		GameSettings.saveDifficultyDelay(getActivity(), difficultyDelay);
		GameSettings.saveVibration(getActivity(), vibrationOn);
		GameSettings.saveHighEffect(getActivity(), highEffect);
		GameSettings.saveSlide(getActivity(), slideOn);

		super.onStop();
	}
}
