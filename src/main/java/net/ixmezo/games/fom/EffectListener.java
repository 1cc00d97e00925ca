/*
 * Passes the high effect radio's id to OptionGroupListener and writes each value given to set into
 * the fragment's highEffect.
 */
package net.ixmezo.games.fom;

/**
 * High or low effects.
 */
public class EffectListener extends OptionGroupListener {
	private OptionFragment fragment;

	public EffectListener(OptionFragment fragment) {
		super(R.id.effectHighRadio);
		this.fragment = fragment;
	}

	@Override
	void set(boolean on) {
		fragment.highEffect = on;
	}
}
