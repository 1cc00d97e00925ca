/*
 * Hooks the album grid into GridClickListener by handing it the fragment's album list, song list,
 * song adapter and the ALBUM_ID media column. It hands showSongList back to the fragment.
 */
package net.ixmezo.games.fom;

import android.provider.MediaStore;

/**
 * A tap on an album shows its songs.
 */
public class AlbumGridClickListener extends GridClickListener {
	private LocalAlbumListFragment fragment;

	public AlbumGridClickListener(LocalAlbumListFragment fragment) {
		super(fragment, fragment.albums, fragment.songs, fragment.songAdapter,
				MediaStore.Audio.Media.ALBUM_ID);
		this.fragment = fragment;
	}

	@Override
	void showSongList() {
		fragment.showSongList();
	}
}
