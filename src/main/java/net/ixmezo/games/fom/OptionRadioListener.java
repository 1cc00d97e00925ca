package net.ixmezo.games.fom;

/**
 * A tap on an option radio button plays the click sound.
 */
public class OptionRadioListener extends OptionSoundListener {

	public OptionRadioListener(OptionFragment fragment) {
	}
}
