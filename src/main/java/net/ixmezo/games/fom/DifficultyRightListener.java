package net.ixmezo.games.fom;

/**
 * Scrolls the difficulty wheel to the next item.
 */
public class DifficultyRightListener extends WheelArrowListener {

	public DifficultyRightListener(OptionFragment fragment, String[] difficulties) {
		super(fragment.difficultyWheel, difficulties.length);
	}
}
