/*
 * Checks the album and artist tabs of the local music list against the DeviceMusic provider.
 * Tapping a grid item slides that item's songs over the grid, the back button or back key slides
 * them away, and tapping a song either previews it or picks it. Setup registers two 60 s media
 * files and keeps each created player's shadow in creation order, so tests index players by when
 * they were made. A last test checks that a recycled song row drops its pending cover load.
 */
package net.ixmezo.games.fom;

import static net.ixmezo.games.fom.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocalListTest {

	/**
	 * Filled by the create listener; index 0 is the first player made in a test.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void music() {
		Robolectric.setupContentProvider(DeviceMusic.class, "media");
		for (String song : new String[] {"sea", "sky"}) {
			// Sea and sky get media info, 60 s long with no preparation delay, so preview players
			// can prepare and start them.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/m/" + song + ".mp3"), new MediaInfo(60000, 0));
		}
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
	}

	/** Lets the song list's slide run to its end. */
	private static void slide() {
		// idle() alone runs only the tasks already due; advancing the clock one second also lets
		// the slide animation finish.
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

	/** The tab's grid, once checked to hold the rows and to show the row at position as title over subtitle. */
	private static GridView assertGrid(View tab, int rows, int position, String title, String subtitle) {
		GridView grid = (GridView) tab.findViewById(R.id.albumGridView);
		assertEquals(rows, grid.getCount());
		View item = grid.getAdapter().getView(position, null, grid);
		assertEquals(title, text(item, R.id.titleText));
		assertEquals(subtitle, text(item, R.id.artistText));
		return grid;
	}

	/** The songs have slid off the grid, and songListShown (the fragment's isSongListShown()) agrees. */
	private static void assertGridShown(View tab, boolean songListShown) {
		// The caller reads the flag and passes it in, so one helper serves both fragment types.
		assertFalse(songListShown);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.albumGridView).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.songListView).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.backButton).getVisibility());
	}

	@Test
	public void localTabSlidesAlbumSongsUpAndDownPreviewsThenPicks() {
		MainActivity a = start();
		PrefManager.setPreview(a, true);
		ViewPager pager = openFileList(openReady(a));
		click(a.findViewById(R.id.tabRadioGroup), R.id.localRadio);
		LocalAlbumListFragment albums = (LocalAlbumListFragment) ((PagerAdapter) pager.getAdapter()).getItem(1);
		View tab = albums.getView();
		// Albums come in provider order, so row 1 is Red by Bob.
		GridView grid = assertGrid(tab, 3, 1, "Red", "Bob");

		// back button, then the device's back key, slide the songs down again
		ListView songs = (ListView) tab.findViewById(R.id.songListView);
		tap(grid, 0);
		assertEquals(View.VISIBLE, songs.getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
		// The list holds Blue's two songs at once, but isSongListShown only turns true after the
		// slide.
		assertEquals(2, songs.getCount());
		slide();
		assertTrue(albums.isSongListShown());
		click(tab, R.id.backButton);
		slide();
		assertGridShown(tab, albums.isSongListShown());
		tap(grid, 0);
		slide();
		tap(songs, 0);
		a.onBackPressed();
		slide();
		assertGridShown(tab, albums.isSongListShown());
		// The pager is still there after the back key, so the key closed only the song list, and
		// the preview started by the tap on song 0 was released with it.
		assertSame(a.findViewById(R.id.pager), pager);
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

		// first tap previews, a tap on another song previews that one, a second tap picks
		tap(grid, 0);
		slide();
		tap(songs, 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		assertEquals(DataSource.toDataSource("/m/sky.mp3"), players.get(1).getDataSource());
		tap(songs, 0);
		// A tap on another song releases the current preview and starts a new player for that
		// song.
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
		// Previewing saves nothing: the song id is still absent and reads as the -10 default.
		assertEquals(-10, prefs().getInt("sp_song_id", -10));
		// A second tap on the previewed song picks it: the preview ends, no fourth player is made,
		// the file list closes and the ready screen shows Sea, with tab index 1 saved.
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
		// An artist's subtitle is its track count, 2 for Ann.
		GridView grid = assertGrid(tab, 3, 1, "Ann", "2 songs");

		ListView songs = (ListView) tab.findViewById(R.id.songListView);
		tap(grid, 2);
		slide();
		assertTrue(artists.isSongListShown());
		assertEquals(1, songs.getCount());
		click(tab, R.id.backButton);
		slide();
		assertGridShown(tab, artists.isSongListShown());

		tap(grid, 1);
		slide();
		assertEquals(2, songs.getCount());
		tap(songs, 1);
		// The preview setting is not turned on in this test, so one tap picks Sky without making
		// any player and stores its id, 12.
		assertTrue(players.isEmpty());
		assertEquals("Sky", text(ready.getView(), R.id.songTitleText));
		assertEquals(12, prefs().getInt("sp_song_id", -10));
		assertEquals(1, prefs().getInt("sp_last_tab_index", -1));
	}

	@Test
	public void recycledSongRowDropsThePendingCoverOfItsLastSong() {
		MainActivity a = start();
		Song device = new Song();
		device.title = "Sea";
		device.artist = "Ann";
		device.album = new Album();
		device.album.path = "/m/blue.jpg";
		Song bundled = new Song();
		bundled.id = -1;
		bundled.title = "Ocean Motion";
		bundled.artist = "FoM";
		SongListAdapter adapter = new SongListAdapter(a, Arrays.asList(device, bundled));
		View row = adapter.getView(0, null, null);
		// Binding the device song with an album path queues a cover load for the row's image view,
		// and rebinding the same row to the bundled song must drop that load, so Picasso's private
		// target map no longer holds the view.
		adapter.getView(1, row, null);
		Map<?, ?> pending = ReflectionHelpers.getField(Picasso.with(a), "targetToAction");
		assertFalse(pending.containsKey(row.findViewById(R.id.songAlbumImage)));
	}
}
