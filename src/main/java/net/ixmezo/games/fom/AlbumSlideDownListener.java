package net.ixmezo.games.fom;

import android.view.animation.Animation;

/**
 * Once the song list has slid down, the grid is shown again.
 */
public class AlbumSlideDownListener extends SlideEndListener {
	private LocalAlbumListFragment fragment;

	public AlbumSlideDownListener(LocalAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		showGrid(fragment.songList, fragment.backButton, fragment.albumGrid);
		fragment.songListShown = false;
	}
}
