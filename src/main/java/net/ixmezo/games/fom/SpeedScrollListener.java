package net.ixmezo.games.fom;

/**
 * The speed wheel plays the click sound when it comes to rest.
 */
public class SpeedScrollListener extends OptionSoundListener {

	public SpeedScrollListener(OptionFragment fragment) {
	}
}
