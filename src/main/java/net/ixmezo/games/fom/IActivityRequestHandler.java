package net.ixmezo.games.fom;

/**
 * Requests a running game makes to the activity that hosts it. The game calls them from its own
 * threads, so an implementation hands each one to the UI thread.
 */
public interface IActivityRequestHandler {
	public void vibrateShort();
	public void vibrateLong();
	public void showLoading();
	public void hideLoading();
	public void loadingStep1();
	public void loadingStep2();
	public void showBadFileMessage();
	public void endGame();
	public void showPause();
	public void hidePause();
	public void showShare();
	public void hideShare();
	public void checkAchievements();
	public void saveNoteDelayTime();
	public void showNaviBar();
}
