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
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.games.Games;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

	/** Launches the app (billing connects and the ads load once the main looper idles). */
	static MainActivity start() {
		Games.sent.clear();
		AdRequest.sent.clear();
		// background tasks run at once; their results still arrive through the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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

	/** The device's music as MediaStore serves it: one album, three songs; LIKE matches as SQL would. */
	public static class DeviceMusic extends ContentProvider {
		private static final Object[][] SONGS = {
				{1, "<unknown>", "One More Time", "/music/omt.ogg", "omt.ogg", 320000L, 7},
				{2, "Nova", "Time Out", "/music/to.mp3", "to.mp3", 200000L, 7},
				{3, "Nova", "Quiet", "/music/q.mp3", "q.mp3", 100000L, 7}};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI)) {
				Map<String, Object> album = new HashMap<String, Object>();
				album.put(MediaStore.Audio.Albums._ID, 7);
				album.put(MediaStore.Audio.Albums.ALBUM, "Night");
				album.put(MediaStore.Audio.Albums.ARTIST, "Nova");
				addRow(cursor, projection, album);
				return cursor;
			}
			String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.ALBUM_ID};
			for (Object[] song : SONGS) {
				String like = args == null ? "" : args[0].replace("%", "");
				if (((String) song[1]).toLowerCase().contains(like) || ((String) song[2]).toLowerCase().contains(like)) {
					Map<String, Object> row = new HashMap<String, Object>();
					for (int i = 0; i < columns.length; i++) {
						row.put(columns[i], song[i]);
					}
					addRow(cursor, projection, row);
				}
			}
			return cursor;
		}

		private static void addRow(MatrixCursor cursor, String[] projection, Map<String, Object> values) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = values.get(projection[i]);
			}
			cursor.addRow(row);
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
