package net.ixmezo.games.fom;

import android.widget.RadioGroup;

/**
 * Shared by the option screen's on/off radio groups: tells the fragment whether the group's "on"
 * button is the one checked. The fragment saves the value in onStop.
 */
abstract class OptionGroupListener implements RadioGroup.OnCheckedChangeListener {
	private int onId;

	OptionGroupListener(int onId) {
		this.onId = onId;
	}

	abstract void set(boolean on);

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		set(checkedId == onId);
	}
}
