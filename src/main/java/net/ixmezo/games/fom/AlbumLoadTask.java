/*
 * Queries MediaStore's albums sorted by album name and turns each row into a Song flagged isAlbum.
 * The row's title is the album name, its artist the album's artist, and its Album carries the
 * album's id and art path. GridLoadTask gets the fragment's busy dialog, album list and adapter,
 * and receives the rows this load returns.
 */
package net.ixmezo.games.fom;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's albums into LocalAlbumListFragment's grid.
 */
public class AlbumLoadTask extends GridLoadTask {

	public AlbumLoadTask(LocalAlbumListFragment fragment) {
		super(fragment, fragment.busyDialog, fragment.albums,
				fragment.albumAdapter);
	}

	@Override
	List<Song> load(ContentResolver resolver) {
		String[] projection = { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
				MediaStore.Audio.Albums.ALBUM_ART };
		// The column indexes 0 to 3 read below follow the order of the projection.
		Cursor cursor = resolver.query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Audio.Albums.ALBUM + " ASC");

		List<Song> rows = new ArrayList<Song>();
		while (cursor.moveToNext()) {
			Song row = new Song();
			row.isAlbum = true;
			row.id = cursor.getInt(0);
			row.title = cursor.getString(1);
			row.artist = cursor.getString(2);
			// A null path shows the empty album art in the grid.
			row.album = new Album();
			// The Album takes the row's own id, so the art and the grid row name the same album.
			row.album.id = row.id;
			row.album.path = cursor.getString(3);
			rows.add(row);
		}
		cursor.close();

		return rows;
	}
}
