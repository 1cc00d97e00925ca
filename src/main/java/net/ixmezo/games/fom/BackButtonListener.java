package net.ixmezo.games.fom;

import android.view.View;

/**
 * The option screen's back button acts as the device's back key.
 */
public class BackButtonListener implements View.OnClickListener {
	private OptionFragment fragment;

	public BackButtonListener(OptionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}
}
