/*
 * Sets the option fragment's landscape flag to true only when the landscape radio is the checked
 * button, and to false for any other id.
 */
package net.ixmezo.games.fom;

/**
 * Landscape or portrait play.
 */
public class ScreenOrientationListener extends OptionGroupListener {
	private OptionFragment fragment;

	public ScreenOrientationListener(OptionFragment fragment) {
		super(R.id.landscapeRadio);
		this.fragment = fragment;
	}

	@Override
	void set(boolean on) {
		fragment.landscape = on;
	}
}
