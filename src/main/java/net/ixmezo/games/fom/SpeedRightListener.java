package net.ixmezo.games.fom;

/**
 * Scrolls the speed wheel to the next item.
 */
public class SpeedRightListener extends WheelArrowListener {

	public SpeedRightListener(OptionFragment fragment) {
		super(fragment.speedWheel, OptionFragment.speedOptions.length);
	}
}
