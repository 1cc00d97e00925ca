/*
 * Hooks the artist grid into GridClickListener by handing it the fragment's album list, song list,
 * song adapter and the ARTIST_ID media column. It hands showSongList back to the fragment.
 */
package net.ixmezo.games.fom;

import android.provider.MediaStore;

/**
 * A tap on an artist shows the artist's songs.
 */
public class ArtistAlbumClickListener extends GridClickListener {
	private LocalArtistListFragment fragment;

	public ArtistAlbumClickListener(LocalArtistListFragment fragment) {
		super(fragment, fragment.albums, fragment.songs, fragment.songAdapter,
				MediaStore.Audio.Media.ARTIST_ID);
		this.fragment = fragment;
	}

	@Override
	void showSongList() {
		fragment.showSongList();
	}
}
