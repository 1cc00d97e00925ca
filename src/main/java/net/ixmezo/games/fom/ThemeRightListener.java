package net.ixmezo.games.fom;

/**
 * Scrolls the theme wheel to the next item.
 */
public class ThemeRightListener extends WheelArrowListener {

	public ThemeRightListener(OptionFragment fragment) {
		super(fragment.themeWheel, OptionFragment.themeNames.length);
	}
}
