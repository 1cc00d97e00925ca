package net.ixmezo.games.fom;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The option screen's settings, kept in "music_line_sp" beside PrefManager's, which loads this
 * class in its init. Values that the ready and setup screens already store use their keys, so all
 * screens share them; the getters read the stored values each time, since the ready screen writes
 * its keys itself.
 */
public class GameSettings {
	/**
	 * ReadyFragment's note speeds: the speed index is stored as the value at that index.
	 */
	private static final int[] speedValues = { 2700, 2500, 2100, 1600, 1300,
			1000, 700 };
	private static SharedPreferences pref;

	public static void init(Context context) {
		pref = context.getSharedPreferences(C.SHARED_PREFERENCE_KEY, Activity.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor edit(Context context) {
		return context.getSharedPreferences(C.SHARED_PREFERENCE_KEY, Activity.MODE_PRIVATE).edit();
	}

	/**
	 * Landscape is the default when nothing is stored, as on the ready screen.
	 */
	public static boolean getLandscape() {
		return pref.getBoolean(C.SP_SCREEN_KEY, true);
	}

	public static void saveLandscape(Context context, boolean landscape) {
		edit(context).putBoolean(C.SP_SCREEN_KEY, landscape).commit();
	}

	public static int getDifficultyDelay() {
		return pref.getInt(C.SP_LEVEL_KEY, 220);
	}

	public static void saveDifficultyDelay(Context context, int delay) {
		edit(context).putInt(C.SP_LEVEL_KEY, delay).commit();
	}

	/**
	 * -1 when the stored speed is none of the ready screen's values.
	 */
	public static int getSpeedIndex() {
		int speed = pref.getInt(C.SP_SPEED_KEY, 2100);
		for (int i = 0; i < speedValues.length; i++)
			if (speedValues[i] == speed)
				return i;
		return -1;
	}

	public static void saveSpeedIndex(Context context, int index) {
		edit(context).putInt(C.SP_SPEED_KEY, speedValues[index]).commit();
	}

	public static boolean getVibration() {
		return PrefManager.isVibOn();
	}

	public static void saveVibration(Context context, boolean on) {
		PrefManager.setVib(context, on);
	}

	public static boolean getHighEffect() {
		return PrefManager.isHighEffect();
	}

	public static void saveHighEffect(Context context, boolean high) {
		PrefManager.setEffect(context, high);
	}

	public static boolean getAlbumArt() {
		return pref.getBoolean("sp_album_art", true);
	}

	public static void saveAlbumArt(Context context, boolean on) {
		edit(context).putBoolean("sp_album_art", on).commit();
	}

	public static boolean getSlide() {
		return pref.getBoolean("sp_slide", false);
	}

	public static void saveSlide(Context context, boolean on) {
		edit(context).putBoolean("sp_slide", on).commit();
	}

	/**
	 * An index into OptionFragment's four themes, so it has its own key: the ready screen's
	 * sp_theme counts three.
	 */
	public static int getThemeIndex() {
		return pref.getInt("sp_theme_index", 0);
	}

	public static void saveThemeIndex(Context context, int index) {
		edit(context).putInt("sp_theme_index", index).commit();
	}

	/**
	 * An ISO country code, or null before ChartInitializer has stored one.
	 */
	public static String getChartCountry() {
		return pref.getString("sp_chart_country", null);
	}

	public static void saveChartCountry(Context context, String country) {
		edit(context).putString("sp_chart_country", country).commit();
	}
}
