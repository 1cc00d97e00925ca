/*
 * Sets the option fragment's slideOn flag to true only when the slide-on radio is the checked
 * button, and to false otherwise.
 */
package net.ixmezo.games.fom;

/**
 * Slide on or off.
 */
public class SlideListener extends OptionGroupListener {
	private OptionFragment fragment;

	public SlideListener(OptionFragment fragment) {
		super(R.id.slideOnRadio);
		this.fragment = fragment;
	}

	@Override
	void set(boolean on) {
		fragment.slideOn = on;
	}
}
