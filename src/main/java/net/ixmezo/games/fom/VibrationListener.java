/*
 * Passes vibrationOnRadio to OptionGroupListener and copies each boolean that set receives into
 * the option fragment's vibrationOn field.
 */
package net.ixmezo.games.fom;

/**
 * Vibration on or off.
 */
public class VibrationListener extends OptionGroupListener {
	private OptionFragment fragment;

	public VibrationListener(OptionFragment fragment) {
		super(R.id.vibrationOnRadio);
		this.fragment = fragment;
	}

	@Override
	void set(boolean on) {
		fragment.vibrationOn = on;
	}
}
