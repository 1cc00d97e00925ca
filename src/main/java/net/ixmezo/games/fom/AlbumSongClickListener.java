package net.ixmezo.games.fom;

/**
 * Previews or picks a song of the album shown.
 */
public class AlbumSongClickListener extends SongClickListener {

	public AlbumSongClickListener(LocalAlbumListFragment fragment) {
		super(fragment, fragment.songs);
	}
}
