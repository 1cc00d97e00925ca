/*
 * Robolectric tests that drive MainActivity's setup screen through the ScreenDriver helpers: each
 * test launches an activity with start(), opens the setup view, clicks its controls, then checks
 * the stored preferences, the service and activity intents queued by the shadows, and the dialogs
 * shown. Preferences outlive a launch within a test, which the first test relies on when it starts
 * a second and third activity. Queued service starts and stops are taken one at a time, so each
 * check consumes its intent and the order of asserts follows the order of clicks.
 */
package net.ixmezo.games.fom;

import static net.ixmezo.games.fom.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import net.ixmezo.games.fom.model.BGM;
import net.ixmezo.games.fom.service.BGMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

	private static final String SERVICE = BGMService.class.getName();

	@Test
	public void togglesStoreTheirPreferenceAndTakeEffect() {
		MainActivity a = start();
		View v = openSetup(a).getView();
		// All four "off" or "low" choices are clicked before any check, so the assert below needs
		// every flag to have flipped.
		for (int id : new int[] {R.id.vibOffButton, R.id.sfOffButton, R.id.effectLowButton, R.id.bgmOffButton}) {
			click(v, id);
		}
		assertFalse(PrefManager.isVibOn() || PrefManager.isSfOn() || PrefManager.isHighEffect() || PrefManager.isBgmOn());
		// Turning music off stops BGMService; the null check after it shows that no start was
		// queued in its place.
		assertEquals(SERVICE, app().getNextStoppedService().getComponent().getClassName());
		assertNull(nextStartedService());

		click(v, R.id.bgmOnButton);
		// Turning music back on starts the service with START_PLAY set, and this intent is taken
		// before the preview click adds anything.
		assertTrue(nextStartedService().getBooleanExtra(BGMService.START_PLAY, false));
		click(v, R.id.previewOnButton);
		assertTrue(PrefManager.isPreviewOn());

		// a new launch reads the stored choices back
		v = openSetup(start()).getView();
		assertEquals(R.id.vibOffButton, ((RadioGroup) v.findViewById(R.id.vibRadioGroup)).getCheckedRadioButtonId());
		assertEquals(R.id.sfOffButton, ((RadioGroup) v.findViewById(R.id.sfRadioGroup)).getCheckedRadioButtonId());
		assertEquals(R.id.effectLowButton, ((RadioGroup) v.findViewById(R.id.effectRadioGroup)).getCheckedRadioButtonId());
		assertEquals(R.id.bgmOnButton, ((RadioGroup) v.findViewById(R.id.bgmRadioGroup)).getCheckedRadioButtonId());
		assertEquals(R.id.previewOnButton, ((RadioGroup) v.findViewById(R.id.previewRadioGroup)).getCheckedRadioButtonId());

		// with preview on, picking a song plays it
		MainActivity b = start();
		ViewPager pager = openFileList(openReady(b));
		ListView samples = (ListView) tab(pager, 0).findViewById(R.id.songListView);
		// Clicks the samples list at position 3 with id 3.
		samples.performItemClick(null, 3, 3);
		// Runs work posted by the click before the queued service intents are checked.
		idle();
		// A preview first stops the music that is playing, then starts the service for the chosen
		// song only.
		assertEquals(SERVICE, app().getNextStoppedService().getComponent().getClassName());
		Intent preview = nextStartedService();
		assertTrue(preview.getBooleanExtra(BGMService.START_SELECTED_PLAY, false));
		BGM song = (BGM) preview.getSerializableExtra("selectedBgm");
		assertEquals(-4, song.getId());
		assertEquals("Kalimba (Short Ver.)", song.getTitle());
	}

	@Test
	public void adjustStartsTheAdjustGame() {
		MainActivity a = start();
		click(openSetup(a).getView(), R.id.adjustButton);
		// The adjust game is started for a result, and the music service is stopped as it opens.
		IntentForResult game = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1004, game.requestCode);
		assertEquals(-99, ((Song) game.intent.getSerializableExtra("song_budle")).id);
		assertFalse(game.intent.getBooleanExtra("screen_budle", true));
		assertEquals(SERVICE, app().getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void signInAndOutSwitchButtonsAndRateOpensStore() {
		MainActivity a = start();
		View v = openSetup(a).getView();
		View in = v.findViewById(R.id.signinButton);
		View out = v.findViewById(R.id.signoutButton);
		assertEquals(View.GONE, out.getVisibility());
		click(v, R.id.signinButton);
		// Sign-in connects at once and does not wait for a callback, so the buttons swap in the
		// same step.
		assertTrue(a.isSignedIn());
		assertEquals(View.GONE, in.getVisibility());
		assertEquals(View.VISIBLE, out.getVisibility());
		click(v, R.id.signoutButton);
		assertFalse(a.isSignedIn());
		assertEquals(View.VISIBLE, in.getVisibility());
		assertEquals(View.GONE, out.getVisibility());

		click(v, R.id.rateButton);
		// The rated flag is stored before the store page opens.
		assertTrue(prefs().getBoolean("sp_is_rated", false));
		assertEquals("market://details?id=net.ixmezo.games.fom", shadowOf(a).getNextStartedActivityForResult().intent.getDataString());
	}

	@Test
	public void removeAdsAsksThenStaysUnpaidAndLicenceShowsAndCloses() {
		MainActivity a = start();
		View v = openSetup(a).getView();
		click(v, R.id.removeAdsButton);
		Dialog donate = ShadowDialog.getLatestDialog();
		assertTrue(donate instanceof DonateDialog);
		click(donate, R.id.yesButton);
		// Yes sends the buy intent with REQ_BILLING, but no billing screen answers it, so no
		// purchase result comes back. The app stays with ads, and the remove-ads button stays
		// enabled.
		assertEquals(MainActivity.REQ_BILLING, shadowOf(a).getLastIntentSenderRequest().requestCode);
		assertFalse(a.isAdFree());
		assertTrue(v.findViewById(R.id.removeAdsButton).isEnabled());

		click(v, R.id.licenseButton);
		Dialog licence = ShadowDialog.getLatestDialog();
		assertTrue(licence instanceof LicenseDialog && licence.isShowing());
		String text = ((android.widget.TextView) licence.findViewById(R.id.fontDetailText)).getText().toString();
		// The licence text must name each bundled font and library.
		assertTrue(text.contains("Bitstream Vera") && text.contains("JLayer") && text.contains("Apache"));
		click(licence, R.id.closeButton);
		assertFalse(licence.isShowing());
	}
}
