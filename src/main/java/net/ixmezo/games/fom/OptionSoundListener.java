package net.ixmezo.games.fom;

import android.view.View;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelScrollListener;

/**
 * Shared by the option screen's sound listeners: plays the click sound on a tap, or when a wheel
 * comes to rest.
 */
class OptionSoundListener implements View.OnClickListener, OnWheelScrollListener {

	@Override
	public void onClick(View v) {
		SoundEffectManager.play();
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		SoundEffectManager.play();
	}
}
