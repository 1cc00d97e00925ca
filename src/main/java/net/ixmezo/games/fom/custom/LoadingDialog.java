/*
 * Shows a full-screen, translucent dialog with no title and a spinning ProgressWheel, and dims the
 * screen behind it to 0.6. The back key cannot cancel it. FLAG_NOT_TOUCH_MODAL lets touches
 * outside its window pass to the windows behind it.
 */
package net.ixmezo.games.fom.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import net.ixmezo.games.fom.ProgressWheel;
import net.ixmezo.games.fom.R;

public class LoadingDialog extends Dialog
{
    public LoadingDialog(Context context)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_loading);
        getWindow().getAttributes().dimAmount = 0.6f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ProgressWheel loadingProgress = (ProgressWheel)findViewById(R.id.loadingProgress);
        loadingProgress.spin();

        setCancelable(false);
    }
}
