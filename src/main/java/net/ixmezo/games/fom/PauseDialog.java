/*
 * Full-screen translucent pause dialog that dims what is behind it to 0.9 and cannot be cancelled.
 * Each button plays the sound effect, then asks GameManager's request handler to resume
 * (hidePause) or to end the game, and only then dismisses.
 */
package net.ixmezo.games.fom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class PauseDialog extends Dialog {
	public PauseDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.dialog_pause);

		getWindow().getAttributes().dimAmount = 0.9f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Lets touches outside the dialog's own window reach the windows behind it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

		// The back key cannot close it, so leaving the pause goes only through the two buttons.
		setCancelable(false);

		Button continueButton = (Button) findViewById(R.id.continueButton);
		Button exitButton = (Button) findViewById(R.id.exitButton);

		continueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				GameManager.myRequestHandler.hidePause();
				dismiss();
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				GameManager.myRequestHandler.endGame();
				dismiss();
			}
		});
	}
}
