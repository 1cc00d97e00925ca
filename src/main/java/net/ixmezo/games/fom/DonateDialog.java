package net.ixmezo.games.fom;

import android.content.Context;

public class DonateDialog extends AskDialog {
	private Context context;

	public DonateDialog(Context context) {
		super(context, R.layout.dialog_donate);
		this.context = context;
	}

	@Override
	protected void onYes() {
		// The purchase itself goes through the billing service; its result comes back to
		// MainActivity.onActivityResult.
		((MainActivity) context).removeAds();
	}
}
