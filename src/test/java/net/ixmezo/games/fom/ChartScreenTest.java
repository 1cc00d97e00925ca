/*
 * Tests the chart screen against a local feed server that serves one JSON file per country code
 * from a temporary folder. The before step writes a two-item chart and a one-item chart, starts
 * the server on port 18089 and sets the default locale to US. The after step restores that locale,
 * so inside the test the first load picks the US chart and country names read in English.
 */
package net.ixmezo.games.fom;

import static net.ixmezo.games.fom.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import net.ixmezo.games.fom.stub.ChartFeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChartScreenTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ChartFeedServer feed;
	private Locale locale;

	@Before
	public void feed() throws Exception {
		Files.write(new File(folder.getRoot(), "US.json").toPath(), ("{\"date\":\"2026-12-16\",\"items\":["
				+ "{\"rank\":1,\"title\":\"Up\",\"artist\":\"Ann\"},{\"rank\":2,\"title\":\"Down\",\"artist\":\"Bob\"}]}")
				.getBytes("UTF-8"));
		Files.write(new File(folder.getRoot(), "DE.json").toPath(),
				"{\"date\":\"2026-12-01\",\"items\":[{\"rank\":1,\"title\":\"Hoch\",\"artist\":\"Cid\"}]}".getBytes("UTF-8"));
		feed = ChartFeedServer.start(18089, folder.getRoot());
		locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@After
	public void stop() {
		feed.stop();
		Locale.setDefault(locale);
	}

	private static String row(ListView list, int position) {
		// Rows are built straight from the adapter, not taken from the laid-out list, so any
		// position can be read whether or not it is on screen.
		View row = list.getAdapter().getView(position, null, list);
		return text(row, R.id.rankText) + " " + text(row, R.id.titleText) + " " + text(row, R.id.artistText);
	}

	private static void pickCountry(View v, String country) {
		click(v, R.id.countryButton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// This relies on the dialog listing countries in Locale.getISOCountries order; idle then
		// lets the reload for the picked country finish.
		shadowOf(dialog).clickOnItem(Arrays.asList(Locale.getISOCountries()).indexOf(country));
		idle();
	}

	@Test
	public void loadsDeviceCountryChartReloadsForPickedCountryAndSaysWhenFeedIsDown() {
		MainActivity a = start();
		ReadyFragment ready = openReady(a);
		ChartFragment chart = new ChartFragment();
		a.replaceFragment(chart);
		idle();
		View v = chart.getView();
		ListView list = (ListView) v.findViewById(R.id.chartListView);
		// No country has been picked yet, so the choice comes from the US default locale set in
		// the before step.
		assertEquals("US", GameSettings.getChartCountry());
		assertEquals("2026-12-16", text(v, R.id.dateText));
		assertEquals("United States", text(v, R.id.countryButton));
		assertEquals(2, list.getCount());
		assertEquals("2 Down Bob", row(list, 1));

		pickCountry(v, "DE");
		assertEquals("DE", GameSettings.getChartCountry());
		assertEquals("2026-12-01", text(v, R.id.dateText));
		assertEquals(1, list.getCount());
		assertEquals("1 Hoch Cid", row(list, 0));

		// With the server stopped, the reload fails: the date line shows the error message and the
		// list is emptied.
		feed.stop();
		pickCountry(v, "US");
		assertEquals("The chart could not be loaded.", text(v, R.id.dateText));
		assertEquals(0, list.getCount());

		// leaving the chart names the ready screen as shown again, so a song reaches it
		a.onBackPressed();
		idle();
		// Fields are set directly. setSong must update the ready fragment opened before the chart,
		// which shows that the fragment is known as shown again.
		Song song = new Song();
		song.id = 5;
		song.title = "Picked";
		a.setSong(song);
		assertEquals("Picked", text(ready.getView(), R.id.songTitleText));
	}
}
