package net.ixmezo.games.fom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class DonateDialog extends Dialog {
	public DonateDialog(final Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.dialog_donate);

		getWindow().getAttributes().dimAmount = 0.9f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		Button yesButton = (Button) findViewById(R.id.yesButton);
		Button noButton = (Button) findViewById(R.id.noButton);

		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				dismiss();
				// The purchase itself goes through the billing service; its result comes back
				// to MainActivity.onActivityResult.
				((MainActivity) context).removeAds();
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				dismiss();
			}
		});
	}
}
