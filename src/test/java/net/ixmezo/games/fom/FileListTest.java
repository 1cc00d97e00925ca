/*
 * Tests the file list opened from the ready screen: the tab it opens on, picking a sample, and
 * searching device music. ScreenDriver's static helpers do the starting, clicking and reading.
 * Each test seeds the last-tab preference before opening the list. After a pick, each test checks
 * both the ready screen's fields and the preferences the pick wrote.
 */
package net.ixmezo.games.fom;

import static net.ixmezo.games.fom.ScreenDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.ixmezo.games.fom.custom.ResourceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {

	private ViewPager openOnTab(MainActivity a, int lastTab) {
		// Written before the list opens, because the list reads the last tab as it opens; the
		// first test shows that index 2 is the search tab.
		prefs().edit().putInt("sp_last_tab_index", lastTab).commit();
		return openFileList(openReady(a));
	}

	private void search(View tab, String keyword) {
		((EditText) tab.findViewById(R.id.keywordEdit)).setText(keyword);
		click(tab, R.id.searchButton);
	}

	@Test
	public void opensOnLastTabAndSampleTabPutsBundledSongOnReadyScreen() {
		MainActivity a = start();
		ViewPager pager = openOnTab(a, 2);
		assertEquals(2, pager.getCurrentItem());
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tabRadioGroup);
		assertEquals(R.id.searchRadio, tabs.getCheckedRadioButtonId());
		// While the list is up, the ready fragment is hidden, not removed.
		assertTrue(shown(a).isHidden());

		click(tabs, R.id.sampleRadio);
		assertEquals(0, pager.getCurrentItem());
		ListView samples = (ListView) tab(pager, 0).findViewById(R.id.songListView);
		assertEquals(9, samples.getCount());
		// performItemClick needs a row view, so one is built from the adapter for position 2; idle
		// lets the work the pick posts run.
		samples.performItemClick(samples.getAdapter().getView(2, null, samples), 2, 2);
		idle();

		// The pager no longer exists after the pick, so the list was closed.
		assertNull(a.findViewById(R.id.pager));
		View ready = shown(a).getView();
		assertFalse(shown(a).isHidden());
		assertEquals("Sleep Away (Short Ver.)", text(ready, R.id.songTitleText));
		assertEquals("MP3", text(ready, R.id.songFormatText));
		assertEquals("1:06", text(ready, R.id.durationText));
		ImageView art = (ImageView) ready.findViewById(R.id.songAlbumImage);
		assertSame(ResourceHolder.getBundleMusicArt(a), ((BitmapDrawable) art.getDrawable()).getBitmap());
		// A pick from the sample tab stores tab 0 as the last tab and the sample's negative id,
		// -3, as the song.
		assertEquals(0, prefs().getInt("sp_last_tab_index", -1));
		assertEquals(-3, prefs().getInt("sp_song_id", 0));
	}

	@Test
	public void searchFindsDeviceMusicHighlightsKeywordAndRemembersTab() {
		MainActivity a = start();
		View tab = tab(openOnTab(a, 2), 2);
		// An upper-case keyword matches a mixed-case title, so the match ignores case. The span
		// check below shows the title's own spelling is highlighted.
		search(tab, "TIME");
		ListView hits = (ListView) tab.findViewById(R.id.searchResultView);
		assertEquals(View.VISIBLE, hits.getVisibility());
		assertEquals(2, hits.getCount());
		View row = hits.getAdapter().getView(0, null, hits);
		Spanned title = (Spanned) ((TextView) row.findViewById(R.id.titleText)).getText();
		assertEquals("One More Time", title.toString());
		// Only the first foreground span is read, and it must cover exactly the matched word.
		ForegroundColorSpan mark = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
		assertEquals("Time", title.subSequence(title.getSpanStart(mark), title.getSpanEnd(mark)).toString());
		assertEquals("Unknown Artist", text(row, R.id.artistText));
		assertEquals("5:20", text(row, R.id.durationText));

		hits.performItemClick(row, 0, 0);
		idle();
		// A pick from the search tab keeps 2 as the last tab.
		assertEquals(2, prefs().getInt("sp_last_tab_index", -1));
		assertEquals("One More Time", text(shown(a).getView(), R.id.songTitleText));
		assertEquals("OGG", text(shown(a).getView(), R.id.songFormatText));
	}

	@Test
	public void searchRejectsOneLetterAndShowsEmptyTextWithoutHits() {
		MainActivity a = start();
		View tab = tab(openOnTab(a, 2), 2);
		search(tab, "t");
		// A one-letter keyword is turned away with a toast.
		assertEquals("Please enter at least 2 characters keyword.", ShadowToast.getTextOfLatestToast());
		search(tab, "zz");
		// With no hits, the empty text takes the result list's place; the list is gone, not merely
		// invisible.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.searchEmptyText).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.searchResultView).getVisibility());
	}

	@Test
	public void searchingAgainOverHitsAndEndingTheAppDuringASearchKeepItUp() {
		MainActivity a = start();
		View tab = tab(openOnTab(a, 2), 2);
		search(tab, "time");
		ListView hits = (ListView) tab.findViewById(R.id.searchResultView);
		// the hits are laid out again, as the keyboard hides, before the next search's results arrive
		((EditText) tab.findViewById(R.id.keywordEdit)).setText("sky");
		tab.findViewById(R.id.searchButton).performClick();
		// Laying out the old hits between the click and idle gives a layout pass while the new
		// search is still running; the list must then hold the single new hit.
		hits.layout(0, 0, 480, 800);
		idle();
		assertEquals(1, hits.getCount());

		((EditText) tab.findViewById(R.id.keywordEdit)).setText("sea");
		tab.findViewById(R.id.searchButton).performClick();
		// launched is ScreenDriver's controller for the started activity. Ending the activity
		// while the third search is pending must not throw when idle runs what is left.
		launched.pause().stop().destroy();
		idle();
	}
}
