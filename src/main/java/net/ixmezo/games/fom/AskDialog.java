package net.ixmezo.games.fom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * A question with yes and no buttons, shared by QuitDialog, RateDialog and DonateDialog. No only
 * closes it; yes closes it and calls onYes.
 */
public abstract class AskDialog extends Dialog {
	public AskDialog(Context context, int layoutId) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(layoutId);

		getWindow().getAttributes().dimAmount = 0.9f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		Button yesButton = (Button) findViewById(R.id.yesButton);
		Button noButton = (Button) findViewById(R.id.noButton);

		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				dismiss();
				onYes();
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

	protected abstract void onYes();
}
