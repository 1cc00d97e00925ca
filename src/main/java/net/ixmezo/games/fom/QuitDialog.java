package net.ixmezo.games.fom;

public class QuitDialog extends AskDialog {
	private MainActivity activity;

	public QuitDialog(MainActivity activity) {
		super(activity, R.layout.dialog_quit);
		this.activity = activity;
	}

	@Override
	protected void onYes() {
		// Stops the background music as well before the activity finishes.
		activity.finalFinish();
	}
}
