/*
 * Drives the main menu. Play and setup open their fragments, and the Play Games buttons sign in
 * before opening a screen. Quit and the back key both ask before finishing. An unpaid launch with
 * a saved song requests a banner and, after a long enough game, an interstitial.
 */
package net.ixmezo.games.fom;

import static net.ixmezo.games.fom.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.ixmezo.games.fom.fragment.MainFragment;
import net.ixmezo.games.fom.service.BGMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void playAndSetupOpenTheirScreens() {
		MainActivity a = start();
		assertTrue(openReady(a) instanceof ReadyFragment);
		a.onBackPressed();
		idle();
		assertTrue(shown(a) instanceof MainFragment);
		assertTrue(openSetup(a) instanceof SetupFragment);
	}

	@Test
	public void playGamesButtonsSignInFirstThenOpenTheirScreens() {
		MainActivity a = start();
		View menu = shown(a).getView();
		String[] screens = {"com.google.android.gms.games.VIEW_LEADERBOARDS", "com.google.android.gms.games.VIEW_ACHIEVEMENTS"};
		int[] buttons = {R.id.leaderboardButton, R.id.achievementsButton};
		// For each button, the first click only signs in and starts nothing, and the second starts
		// the games screen for result; signing out resets the state for the next button.
		for (int i = 0; i < 2; i++) {
			assertFalse(a.isSignedIn());
			click(menu, buttons[i]);
			assertTrue(a.isSignedIn());
			assertNull(shadowOf(a).getNextStartedActivityForResult());
			click(menu, buttons[i]);
			assertEquals(screens[i], shadowOf(a).getNextStartedActivityForResult().intent.getAction());
			a.signOut();
		}
	}

	@Test
	public void quitAndDeviceBackAskBeforeEndingTheApp() {
		MainActivity a = start();
		click(shown(a).getView(), R.id.quitButton);
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit instanceof QuitDialog && quit.isShowing());
		click(quit, R.id.noButton);
		assertFalse(quit.isShowing());
		assertFalse(a.isFinishing());

		// The device back key on the menu shows the same dialog; yes finishes the activity and
		// stops the music service.
		a.onBackPressed();
		quit = ShadowDialog.getLatestDialog();
		assertTrue(quit instanceof QuitDialog && quit.isShowing());
		click(quit, R.id.yesButton);
		assertTrue(a.isFinishing());
		assertEquals(BGMService.class.getName(), app().getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void unpaidPlayerGetsBannerAndInterstitialAfterLongGame() {
		// A saved song lets the ready screen's play button start a game.
		prefs().edit().putInt("sp_song_id", -1).putString("sp_song_title", "Ocean Motion").commit();
		MainActivity a = start();
		assertTrue(AdRequest.sent.contains("banner " + MainActivity.AD_BANNER_UNIT_ID));
		ViewGroup root = (ViewGroup) a.findViewById(R.id.container).getParent();
		boolean bannerAdded = false;
		// The banner counts as added if any child of the container's parent is an AdView.
		for (int i = 0; i < root.getChildCount(); i++) {
			bannerAdded |= root.getChildAt(i) instanceof AdView;
		}
		assertTrue(bannerAdded);

		String interstitial = "interstitial " + MainActivity.AD_INTER_UNIT_ID;
		ReadyFragment ready = openReady(a);
		// The game result is fed back with totalMinute set: 2.0 minutes requests no interstitial
		// while 2.5 does, and handling the result resets totalMinute to 0.
		for (float minutes : new float[] {2.0f, 2.5f}) {
			click(ready.getView(), R.id.playButton);
			IntentForResult game = shadowOf(a).getNextStartedActivityForResult();
			NoteManager.totalMinute = minutes;
			shadowOf(a).receiveResult(game.intent, Activity.RESULT_OK, new Intent());
			idle();
			assertEquals(minutes > 2.0f, AdRequest.sent.contains(interstitial));
			assertEquals(0f, NoteManager.totalMinute, 0f);
		}
	}
}
