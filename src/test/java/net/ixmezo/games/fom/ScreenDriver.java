package net.ixmezo.games.fom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Audio;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.games.Games;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives the app's screens as a player would, for the screen tests. */
final class ScreenDriver {

	private ScreenDriver() {
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("music_line_sp", Context.MODE_PRIVATE);
	}

	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** The last launch, for a test that ends the app as the system does. */
	static ActivityController<MainActivity> launched;

	/** Launches the app (billing connects and the ads load once the main looper idles). */
	static MainActivity start() {
		Games.sent.clear();
		AdRequest.sent.clear();
		// background tasks run at once; their results still arrive through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		launched = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = launched.get();
		idle();
		// the launch's own music start and earlier stops are not what the tests look at
		while (app().getNextStartedService() != null || app().getNextStoppedService() != null) {
		}
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	static ReadyFragment openReady(MainActivity activity) {
		click(shown(activity).getView(), R.id.playButton);
		return (ReadyFragment) shown(activity);
	}

	static SetupFragment openSetup(MainActivity activity) {
		click(shown(activity).getView(), R.id.setupButton);
		return (SetupFragment) shown(activity);
	}

	/** Opens the file list from the ready screen, over the device music below; gives its pager. */
	static ViewPager openFileList(ReadyFragment ready) {
		Robolectric.setupContentProvider(DeviceMusic.class, "media");
		click(ready.getView(), R.id.selectButton);
		return (ViewPager) ready.getActivity().findViewById(R.id.pager);
	}

	static View tab(ViewPager pager, int position) {
		return ((PagerAdapter) pager.getAdapter()).getItem(position).getView();
	}

	static Intent nextStartedService() {
		return app().getNextStartedService();
	}

	/**
	 * The device's music as MediaStore serves it, rows in the order the app sorts them: three albums, their artists and
	 * songs. A "col = ?" selection keeps the rows holding its argument; the search's LIKE keeps the songs whose title or
	 * artist holds the keyword, in any case, as SQL would.
	 */
	public static class DeviceMusic extends ContentProvider {
		static final String[] ALBUM = {Audio.Albums._ID, Audio.Albums.ALBUM, Audio.Albums.ARTIST, Audio.Albums.ALBUM_ART};
		static final String[] ARTIST = {Audio.Artists._ID, Audio.Artists.ARTIST, Audio.Artists.NUMBER_OF_TRACKS};
		static final String[] SONG = {Audio.Media._ID, Audio.Media.ARTIST, Audio.Media.TITLE, Audio.Media.DATA,
				Audio.Media.DISPLAY_NAME, Audio.Media.DURATION, Audio.Media.ALBUM_ID, Audio.Media.ARTIST_ID};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			String[] columns;
			Object[][] rows;
			if (uri.equals(Audio.Albums.EXTERNAL_CONTENT_URI)) {
				columns = ALBUM;
				rows = new Object[][] {{1, "Blue", "Ann", null}, {2, "Red", "Bob", null}, {3, "Singles", "<unknown>", null}};
			} else if (uri.equals(Audio.Artists.EXTERNAL_CONTENT_URI)) {
				columns = ARTIST;
				rows = new Object[][] {{9, "<unknown>", 1}, {7, "Ann", 2}, {8, "Bob", 1}};
			} else {
				columns = SONG;
				rows = new Object[][] {{14, "<unknown>", "One More Time", "/m/omt.ogg", "omt.ogg", 320000L, 3, 9},
						{11, "Ann", "Sea", "/m/sea.mp3", "sea.mp3", 61000L, 1, 7},
						{12, "Ann", "Sky", "/m/sky.mp3", "sky.mp3", 62000L, 1, 7},
						{13, "Bob", "Time Out", "/m/to.mp3", "to.mp3", 200000L, 2, 8}};
			}
			List<String> names = Arrays.asList(columns);
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				if (selection != null && !kept(selection, args[0].replace("%", ""), names, row)) {
					continue;
				}
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row[names.indexOf(projection[i])];
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		private static boolean kept(String selection, String arg, List<String> names, Object[] row) {
			if (selection.contains(" LIKE ")) {
				return ((String) row[1]).toLowerCase().contains(arg) || ((String) row[2]).toLowerCase().contains(arg);
			}
			return arg.equals(String.valueOf(row[names.indexOf(selection.replaceAll(".*AND (\\w+) = \\?", "$1"))]));
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
