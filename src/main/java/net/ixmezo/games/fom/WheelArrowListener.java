package net.ixmezo.games.fom;

import android.view.View;

import antistatic.spinnerwheel.AbstractWheel;

/**
 * Shared by the option screen's arrows: scrolls a wheel by one item, never before the first item
 * or past the last.
 */
class WheelArrowListener implements View.OnClickListener {
	private AbstractWheel wheel;
	private int step;
	private int itemCount;

	/**
	 * An arrow back, to the previous item.
	 */
	WheelArrowListener(AbstractWheel wheel) {
		this.wheel = wheel;
		this.step = -1;
	}

	/**
	 * An arrow on, to the next of itemCount items.
	 */
	WheelArrowListener(AbstractWheel wheel, int itemCount) {
		this.wheel = wheel;
		this.step = 1;
		this.itemCount = itemCount;
	}

	@Override
	public void onClick(View v) {
		int current = wheel.getCurrentItem();
		if (step < 0 ? current >= 1 : current < itemCount - 1) {
			wheel.scroll(step, 300);
		}
	}
}
