package net.ixmezo.games.fom;

import android.view.View;

/**
 * The back button over the song list returns to the grid.
 */
public class AlbumBackListener implements View.OnClickListener {
	private LocalAlbumListFragment fragment;

	public AlbumBackListener(LocalAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		SoundEffectManager.play();
		fragment.hideSongList();
	}
}
