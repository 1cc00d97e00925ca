package net.ixmezo.games.fom;

import android.view.animation.Animation;

/**
 * The song list counts as shown once it has slid up.
 */
public class AlbumSlideUpListener extends SlideEndListener {
	private LocalAlbumListFragment fragment;

	public AlbumSlideUpListener(LocalAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.songListShown = true;
	}
}
