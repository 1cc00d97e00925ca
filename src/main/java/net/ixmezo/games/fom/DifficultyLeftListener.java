package net.ixmezo.games.fom;

/**
 * Scrolls the difficulty wheel to the previous item.
 */
public class DifficultyLeftListener extends WheelArrowListener {

	public DifficultyLeftListener(OptionFragment fragment) {
		super(fragment.difficultyWheel);
	}
}
