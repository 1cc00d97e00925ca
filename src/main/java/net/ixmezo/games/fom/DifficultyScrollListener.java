package net.ixmezo.games.fom;

/**
 * The difficulty wheel plays the click sound when it comes to rest.
 */
public class DifficultyScrollListener extends OptionSoundListener {

	public DifficultyScrollListener(OptionFragment fragment) {
	}
}
