package net.ixmezo.games.fom;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class QuitDialog extends Dialog {
	public QuitDialog(final MainActivity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.dialog_quit);

		getWindow().getAttributes().dimAmount = 0.9f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		Button yesButton = (Button) findViewById(R.id.yesButton);
		Button noButton = (Button) findViewById(R.id.noButton);

		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				dismiss();
				// Stops the background music as well before the activity finishes.
				activity.finalFinish();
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
