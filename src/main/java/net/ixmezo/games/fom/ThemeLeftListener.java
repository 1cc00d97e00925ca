package net.ixmezo.games.fom;

/**
 * Scrolls the theme wheel to the previous item.
 */
public class ThemeLeftListener extends WheelArrowListener {

	public ThemeLeftListener(OptionFragment fragment) {
		super(fragment.themeWheel);
	}
}
