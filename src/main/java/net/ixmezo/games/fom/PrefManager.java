/*
 * Keeps app settings in static fields mirroring keys of one private SharedPreferences file. init
 * must run first: it loads each flag with its default, converts an 80 dp thumbnail size to pixels,
 * creates a scratch directory on external storage with a preload subdirectory, stores that path
 * and initialises GameSettings. Each setter updates its field and then commits the matching key;
 * getters read only the in-memory copy. The sign-in flag lives in memory only and is not written
 * to preferences.
 */
package net.ixmezo.games.fom;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrefManager {
	private static boolean isVibOn = true;
	private static boolean isBgmOn = true;
	private static boolean isPreviewOn = false;
	private static boolean isSfOn = true;
	private static boolean isHighEffect = true;
	private static boolean isSignIn = false;
	/**
	 * Null until init has run.
	 */
	private static String tempPath;
	/**
	 * Holds 80 until init converts 80 dp to pixels, e.g. 160 on a screen with density 2.0.
	 */
	public static float thumbnailSize = 80;

	public static void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		thumbnailSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, metrics);

		SharedPreferences pref = context.getSharedPreferences(C.SHARED_PREFERENCE_KEY, Activity.MODE_PRIVATE);

		isVibOn = pref.getBoolean(C.SP_VIBRATION_KEY, true);
		isBgmOn = pref.getBoolean(C.SP_BGM_KEY, true);
		isPreviewOn = pref.getBoolean(C.SP_PREVIEW_KEY, false);
		isSfOn = pref.getBoolean(C.SP_SF_KEY, true);

		// High effects are the default only on displays at least 720 pixels wide
		WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wmManager.getDefaultDisplay();
		// The width rule picks only the default; a value stored earlier by setEffect wins on any
		// screen.
		if (display.getWidth() >= 720) {
			isHighEffect = pref.getBoolean(C.SP_EFFECT_KEY, true);
		} else {
			isHighEffect = pref.getBoolean(C.SP_EFFECT_KEY, false);
		}

		File tempDir = new File(Environment.getExternalStorageDirectory(), ".handi/fom");
		// The .nomedia marker is written only when the directory is first created, keeping media
		// scanners out of it; an IOException is printed and init carries on.
		if (!tempDir.exists()) {
			tempDir.mkdirs();
			try {
				new FileOutputStream(new File(tempDir.getAbsoluteFile() + "/.nomedia")).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		File preloadDir = new File(Environment.getExternalStorageDirectory(), ".handi/fom/preload");
		if (!preloadDir.exists()) {
			preloadDir.mkdirs();
		}

		// Recorded whether or not the directories could be created.
		tempPath = tempDir.getAbsolutePath();

		GameSettings.init(context);
	}

	public static String getTempPath() {
		return tempPath;
	}

	/**
	 * The field changes before the write, so getters see the new value at once.
	 */
	public static void setVib(Context context, boolean isOn) {
		isVibOn = isOn;

		SharedPreferences pref = context.getSharedPreferences(C.SHARED_PREFERENCE_KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(C.SP_VIBRATION_KEY, isVibOn);
		// commit writes before returning, so the choice is on disk even if the process ends right
		// after.
		editor.commit();
	}

	public static void setBgm(Context context, boolean isOn) {
		isBgmOn = isOn;

		SharedPreferences pref = context.getSharedPreferences(C.SHARED_PREFERENCE_KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(C.SP_BGM_KEY, isBgmOn);
		editor.commit();
	}

	public static void setPreview(Context context, boolean isOn) {
		isPreviewOn = isOn;

		SharedPreferences pref = context.getSharedPreferences(C.SHARED_PREFERENCE_KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(C.SP_PREVIEW_KEY, isPreviewOn);
		editor.commit();
	}

	public static void setSf(Context context, boolean isOn) {
		isSfOn = isOn;

		SharedPreferences pref = context.getSharedPreferences(C.SHARED_PREFERENCE_KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(C.SP_SF_KEY, isSfOn);
		editor.commit();
	}

	public static void setEffect(Context context, boolean isHigh) {
		isHighEffect = isHigh;

		SharedPreferences pref = context.getSharedPreferences(C.SHARED_PREFERENCE_KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(C.SP_EFFECT_KEY, isHighEffect);
		editor.commit();
	}

	public static boolean isVibOn() {
		return isVibOn;
	}

	public static boolean isBgmOn() {
		return isBgmOn;
	}

	public static boolean isPreviewOn() {
		return isPreviewOn;
	}

	public static boolean isSfOn() {
		return isSfOn;
	}

	public static boolean isHighEffect() {
		return isHighEffect;
	}

	public static boolean isSignIn() {
		return isSignIn;
	}

	/**
	 * Not persisted, so it is false again at every process start.
	 */
	public static void setSignIn(boolean isSignIn) {
		PrefManager.isSignIn = isSignIn;
	}
}
