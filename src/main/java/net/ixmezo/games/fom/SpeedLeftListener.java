package net.ixmezo.games.fom;

/**
 * Scrolls the speed wheel to the previous item.
 */
public class SpeedLeftListener extends WheelArrowListener {

	public SpeedLeftListener(OptionFragment fragment) {
		super(fragment.speedWheel);
	}
}
