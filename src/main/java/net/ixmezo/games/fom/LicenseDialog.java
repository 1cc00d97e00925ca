package net.ixmezo.games.fom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Shows the licences of the fonts and libraries the app ships; the text is in the layout.
 */
public class LicenseDialog extends Dialog {
	public LicenseDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.dialog_license);

		getWindow().getAttributes().dimAmount = 0.9f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		Button closeButton = (Button) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffectManager.play();
				dismiss();
			}
		});
	}
}
