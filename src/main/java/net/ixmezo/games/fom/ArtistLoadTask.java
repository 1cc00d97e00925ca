package net.ixmezo.games.fom;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the device's artists into LocalArtistListFragment's grid. Each artist shows the art of
 * one of its albums.
 */
public class ArtistLoadTask extends GridLoadTask {

	public ArtistLoadTask(LocalArtistListFragment fragment) {
		super(fragment, fragment.busyDialog, fragment.albums,
				fragment.albumAdapter);
	}

	@Override
	List<Song> load(ContentResolver resolver) {
		// First pass: artist name to the first of its albums that has art.
		Map<String, Album> artistArts = new HashMap<String, Album>();
		String[] projection = { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART };
		Cursor cursor = resolver.query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		while (cursor.moveToNext()) {
			String artist = cursor.getString(1);
			if (cursor.getString(2) != null && !artistArts.containsKey(artist)) {
				Album album = new Album();
				album.id = cursor.getInt(0);
				album.path = cursor.getString(2);
				artistArts.put(artist, album);
			}
		}
		cursor.close();

		projection = new String[] { MediaStore.Audio.Artists._ID,
				MediaStore.Audio.Artists.ARTIST,
				MediaStore.Audio.Artists.NUMBER_OF_TRACKS };
		cursor = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Audio.Artists.ARTIST + " ASC");

		List<Song> rows = new ArrayList<Song>();
		while (cursor.moveToNext()) {
			Song row = new Song();
			row.isAlbum = true;
			row.id = cursor.getInt(0);
			row.title = cursor.getString(1);
			// The grid's second line shows how many songs the artist has.
			row.artist = cursor.getInt(2) + " songs";
			// Null when none of the artist's albums has art: the grid shows the empty art.
			row.album = artistArts.get(row.title);
			rows.add(row);
		}
		cursor.close();

		return rows;
	}
}
