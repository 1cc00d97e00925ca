package net.ixmezo.games.fom;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared by AlbumGridClickListener and ArtistAlbumClickListener: a tap on a grid row reads that
 * album's or artist's songs from MediaStore into the fragment's songs list, then shows the list.
 */
abstract class GridClickListener implements AdapterView.OnItemClickListener {
	private Fragment fragment;
	private List<Song> albums;
	private List<Song> songs;
	private BaseAdapter songAdapter;
	/**
	 * The audio column that holds the grid row's id, e.g. ALBUM_ID.
	 */
	private String column;

	GridClickListener(Fragment fragment, List<Song> albums, List<Song> songs,
			BaseAdapter songAdapter, String column) {
		this.fragment = fragment;
		this.albums = albums;
		this.songs = songs;
		this.songAdapter = songAdapter;
		this.column = column;
	}

	abstract void showSongList();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SoundEffectManager.play();

		Song row = albums.get(position);
		ContentResolver resolver = fragment.getActivity().getContentResolver();

		// Album id to art path. Albums without art are left out, so their songs get a null album
		// and show the placeholder.
		Map<Integer, Album> albumMap = new HashMap<Integer, Album>();
		String[] projection = { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM_ART };
		Cursor cursor = resolver.query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		while (cursor.moveToNext()) {
			Album album = new Album();
			album.id = cursor.getInt(0);
			album.path = cursor.getString(1);
			if (album.path != null) {
				albumMap.put(album.id, album);
			}
		}
		cursor.close();

		// the row's id is bound as an argument, not written into the SQL
		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 AND "
				+ column + " = ?";
		String[] selectionArgs = { String.valueOf(row.id) };
		projection = new String[] { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID };
		cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, selection, selectionArgs,
				MediaStore.Audio.Media.TITLE + " ASC");

		songs.clear();
		while (cursor.moveToNext()) {
			Song song = new Song();
			song.id = cursor.getInt(0);
			song.artist = cursor.getString(1);
			song.title = cursor.getString(2);
			song.data = cursor.getString(3);
			song.displayName = cursor.getString(4);
			song.duration = cursor.getLong(5);
			song.album = albumMap.get(cursor.getInt(6));
			songs.add(song);
		}
		cursor.close();

		// songs was changed in place, so the adapter must be told.
		songAdapter.notifyDataSetChanged();
		showSongList();
	}
}
