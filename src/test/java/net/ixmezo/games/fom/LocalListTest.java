package net.ixmezo.games.fom;

import static net.ixmezo.games.fom.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Audio;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LocalListTest {

	/** MediaStore's albums, artists and songs; "col = ?" selections filter on their argument. */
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
				rows = new Object[][] {{1, "Blue", "Ann", null}, {2, "Red", "Bob", null}};
			} else if (uri.equals(Audio.Artists.EXTERNAL_CONTENT_URI)) {
				columns = ARTIST;
				rows = new Object[][] {{7, "Ann", 2}, {8, "Bob", 1}};
			} else {
				columns = SONG;
				rows = new Object[][] {{11, "Ann", "Sea", "/m/sea.mp3", "sea.mp3", 61000L, 1, 7},
						{12, "Ann", "Sky", "/m/sky.mp3", "sky.mp3", 62000L, 1, 7},
						{13, "Bob", "Sun", "/m/sun.mp3", "sun.mp3", 63000L, 2, 8}};
			}
			List<String> names = Arrays.asList(columns);
			String filter = selection == null ? null : selection.replaceAll(".*AND (\\w+) = \\?", "$1");
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				if (filter != null && !args[0].equals(String.valueOf(row[names.indexOf(filter)]))) {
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

	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void music() {
		Robolectric.setupContentProvider(DeviceMusic.class, "media");
		for (String song : new String[] {"sea", "sky", "sun"}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/m/" + song + ".mp3"), new MediaInfo(60000, 0));
		}
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
	}

	/** Lets the song list's slide run to its end. */
	private static void slide() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void tap(ListView list, int position) {
		list.performItemClick(null, position, position);
		idle();
	}

	private static void tap(GridView grid, int position) {
		grid.performItemClick(null, position, position);
		idle();
	}

	private static void assertGridShown(View tab) {
		assertEquals(View.VISIBLE, tab.findViewById(R.id.albumGridView).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.songListView).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.backButton).getVisibility());
	}

	@Test
	public void localTabSlidesAlbumSongsUpAndDownPreviewsThenPicks() {
		MainActivity a = start();
		PrefManager.setPreview(a, true);
		click(openReady(a).getView(), R.id.selectButton);
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		click(a.findViewById(R.id.tabRadioGroup), R.id.localRadio);
		LocalAlbumListFragment albums = (LocalAlbumListFragment) ((PagerAdapter) pager.getAdapter()).getItem(1);
		View tab = albums.getView();
		GridView grid = (GridView) tab.findViewById(R.id.albumGridView);
		assertEquals(2, grid.getCount());
		View item = grid.getAdapter().getView(1, null, grid);
		assertEquals("Red", text(item, R.id.titleText));
		assertEquals("Bob", text(item, R.id.artistText));

		// back button, then the device's back key, slide the songs down again
		ListView songs = (ListView) tab.findViewById(R.id.songListView);
		tap(grid, 0);
		assertEquals(View.VISIBLE, songs.getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(2, songs.getCount());
		slide();
		assertTrue(albums.isSongListShown());
		click(tab, R.id.backButton);
		slide();
		assertFalse(albums.isSongListShown());
		assertGridShown(tab);
		tap(grid, 0);
		slide();
		tap(songs, 0);
		a.onBackPressed();
		slide();
		assertGridShown(tab);
		assertSame(a.findViewById(R.id.pager), pager);
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

		// first tap previews, a tap on another song previews that one, a second tap picks
		tap(grid, 0);
		slide();
		tap(songs, 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		assertEquals(DataSource.toDataSource("/m/sky.mp3"), players.get(1).getDataSource());
		tap(songs, 0);
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
		assertEquals(-10, prefs().getInt("sp_song_id", -10));
		tap(songs, 0);
		assertEquals(ShadowMediaPlayer.State.END, players.get(2).getState());
		assertEquals(3, players.size());
		assertNull(a.findViewById(R.id.pager));
		assertEquals("Sea", text(shown(a).getView(), R.id.songTitleText));
		assertEquals(1, prefs().getInt("sp_last_tab_index", -1));
	}

	@Test
	public void artistListShowsArtistSongsAndOneTapPicksWithoutPreview() {
		MainActivity a = start();
		ReadyFragment ready = openReady(a);
		LocalArtistListFragment artists = new LocalArtistListFragment();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, artists).commit();
		idle();
		View tab = artists.getView();
		GridView grid = (GridView) tab.findViewById(R.id.albumGridView);
		assertEquals(2, grid.getCount());
		View item = grid.getAdapter().getView(0, null, grid);
		assertEquals("Ann", text(item, R.id.titleText));
		assertEquals("2 songs", text(item, R.id.artistText));

		ListView songs = (ListView) tab.findViewById(R.id.songListView);
		tap(grid, 1);
		slide();
		assertTrue(artists.isSongListShown());
		assertEquals(1, songs.getCount());
		click(tab, R.id.backButton);
		slide();
		assertFalse(artists.isSongListShown());
		assertGridShown(tab);

		tap(grid, 0);
		slide();
		assertEquals(2, songs.getCount());
		tap(songs, 1);
		assertTrue(players.isEmpty());
		assertEquals("Sky", text(ready.getView(), R.id.songTitleText));
		assertEquals(12, prefs().getInt("sp_song_id", -10));
		assertEquals(1, prefs().getInt("sp_last_tab_index", -1));
	}
}
