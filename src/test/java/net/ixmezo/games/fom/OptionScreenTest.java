/*
 * Sets choices on the ready and setup screens and checks that the option screen shows them. It
 * then changes every option and checks that leaving by its back button saves them, so a new option
 * screen and the ready screen read them back.
 */
package net.ixmezo.games.fom;

import static net.ixmezo.games.fom.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioGroup;

import antistatic.spinnerwheel.AbstractWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionScreenTest {

	private static View showOptions(MainActivity a) {
		OptionFragment options = new OptionFragment();
		a.replaceFragment(options);
		idle();
		return options.getView();
	}

	private static int item(View v, int wheel) {
		return ((AbstractWheel) v.findViewById(wheel)).getCurrentItem();
	}

	private static int checked(View v, int group) {
		return ((RadioGroup) v.findViewById(group)).getCheckedRadioButtonId();
	}

	private static void back(MainActivity a) {
		a.onBackPressed();
		idle();
	}

	@Test
	public void restoresReadyAndSetupChoicesAndSavesItsOwnOnLeaving() {
		// A saved song lets play on the ready screen start a game, which saves that screen's
		// choices.
		prefs().edit().putInt("sp_song_id", -3).commit();
		MainActivity a = start();
		// ready screen: speed x 3, hard, portrait; setup screen: vibration off, high effect
		View ready = openReady(a).getView();
		for (int id : new int[] {R.id.speedRight, R.id.difficultyRight, R.id.portraitRadio, R.id.playButton}) {
			click(ready, id);
		}
		back(a);
		View setup = openSetup(a).getView();
		click(setup, R.id.vibOffButton);
		click(setup, R.id.effectHighButton);
		back(a);

		View v = showOptions(a);
		// Speed x 3 is wheel item 3 and hard is item 2; album art on and slide off are untouched
		// defaults.
		assertEquals(3, item(v, R.id.speedWheel));
		assertEquals(2, item(v, R.id.difficultyWheel));
		assertEquals(0, item(v, R.id.themeWheel));
		assertEquals(R.id.portraitRadio, checked(v, R.id.screenRadioGroup));
		assertEquals(R.id.vibrationOffRadio, checked(v, R.id.vibrationRadioGroup));
		assertEquals(R.id.effectHighRadio, checked(v, R.id.effectRadioGroup));
		assertEquals(R.id.albumArtOnRadio, checked(v, R.id.albumArtRadioGroup));
		assertEquals(R.id.slideOffRadio, checked(v, R.id.slideRadioGroup));

		// Speed drops to item 2, difficulty rises to 3, theme goes up twice, and the other clicks
		// flip each radio group.
		for (int id : new int[] {R.id.speedLeft, R.id.difficultyRight, R.id.themeRight, R.id.themeRight,
				R.id.landscapeRadio, R.id.albumArtOffRadio, R.id.vibrationOnRadio, R.id.effectLowRadio,
				R.id.slideOnRadio}) {
			click(v, id);
		}
		assertEquals(2, item(v, R.id.themeWheel));
		// the back button leaves the screen, which saves
		click(v, R.id.backButton);
		// Speed item 2 is stored as 2100 and difficulty 3 as 100; landscape is stored as true.
		assertEquals(2100, prefs().getInt("sp_speed", 0));
		assertEquals(100, prefs().getInt("sp_level", 0));
		assertTrue(prefs().getBoolean("sp_screen", false));
		assertTrue(PrefManager.isVibOn());
		assertFalse(PrefManager.isHighEffect());
		assertFalse(prefs().getBoolean("sp_effect", true));

		v = showOptions(a);
		assertEquals(2, item(v, R.id.themeWheel));
		assertEquals(R.id.albumArtOffRadio, checked(v, R.id.albumArtRadioGroup));
		assertEquals(R.id.slideOnRadio, checked(v, R.id.slideRadioGroup));
		assertEquals(R.id.vibrationOnRadio, checked(v, R.id.vibrationRadioGroup));
		back(a);
		ready = openReady(a).getView();
		// The ready screen reads back what the option screen saved.
		assertEquals(2, item(ready, R.id.speedWheel));
		assertEquals(3, item(ready, R.id.difficultyWheel));
		assertEquals(R.id.landscapeRadio, checked(ready, R.id.screenRadioGroup));
	}
}
