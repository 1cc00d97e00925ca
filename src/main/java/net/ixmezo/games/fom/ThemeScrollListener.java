package net.ixmezo.games.fom;

/**
 * The theme wheel plays the click sound when it comes to rest.
 */
public class ThemeScrollListener extends OptionSoundListener {

	public ThemeScrollListener(OptionFragment fragment) {
	}
}
