/*
 * Starts MainActivity through its full lifecycle and checks that the menu container is not the
 * first child of its parent and holds MainFragment. It then prints the visible texts and checks
 * that the five menu buttons are visible.
 */
package net.ixmezo.games.fom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ixmezo.games.fom.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as the launcher does and prints the texts its screen shows; the README's
 * start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsMainMenuOverBackground() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup root = (ViewGroup) activity.findViewById(R.id.container).getParent();
		// the libGDX background view sits below the menu container
		assertTrue(root.indexOfChild(activity.findViewById(R.id.container)) > 0);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
		StringBuilder texts = new StringBuilder();
		collectTexts(activity.findViewById(R.id.container), texts);
		System.out.println("MainActivity shows:" + texts);
		for (int id : new int[] {R.id.playButton, R.id.setupButton, R.id.leaderboardButton, R.id.achievementsButton, R.id.quitButton}) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
	}

	/**
	 * Depth-first walk that skips any view that is not VISIBLE, along with its children; a
	 * TextView, including a Button, adds its text and is not searched further.
	 */
	private static void collectTexts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.append(" [").append(((TextView) v).getText()).append(']');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
