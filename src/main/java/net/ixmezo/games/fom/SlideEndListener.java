package net.ixmezo.games.fom;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shared by the album and artist lists' slide listeners, which act only when a slide ends.
 */
abstract class SlideEndListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * After the song list has slid down: the list and its back button go, the grid returns.
	 */
	static void showGrid(View songList, View backButton, View albumGrid) {
		songList.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		albumGrid.setVisibility(View.VISIBLE);
	}
}
