package net.ixmezo.games.fom;

import android.view.animation.Animation;

/**
 * The song list counts as shown once it has slid up.
 */
public class ArtistSlideUpListener extends SlideEndListener {
	private LocalArtistListFragment fragment;

	public ArtistSlideUpListener(LocalArtistListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.songListShown = true;
	}
}
