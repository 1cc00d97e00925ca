package net.ixmezo.games.fom;

import android.content.Context;

/**
 * "Later" only closes it; the next ready screen asks again.
 */
public class RateDialog extends AskDialog {
	private Context context;

	public RateDialog(Context context) {
		super(context, R.layout.dialog_rate);
		this.context = context;
	}

	@Override
	protected void onYes() {
		// Stores the rated flag, so the dialog is not offered again, and opens the store.
		((MainActivity) context).startRateActivity();
	}
}
