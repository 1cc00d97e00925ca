package net.ixmezo.games.fom;

import android.view.View;

/**
 * The back button over the song list returns to the grid.
 */
public class ArtistBackListener implements View.OnClickListener {
	private LocalArtistListFragment fragment;

	public ArtistBackListener(LocalArtistListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		SoundEffectManager.play();
		fragment.hideSongList();
	}
}
