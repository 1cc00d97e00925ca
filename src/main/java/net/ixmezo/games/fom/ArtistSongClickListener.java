package net.ixmezo.games.fom;

/**
 * Previews or picks a song of the artist shown.
 */
public class ArtistSongClickListener extends SongClickListener {

	public ArtistSongClickListener(LocalArtistListFragment fragment) {
		super(fragment, fragment.songs);
	}
}
