/*
 * Supplies three pages: position 0 a sample list, 1 a local album list, 2 search results. Each
 * fragment is created on first request and cached in its field, so later calls for that position
 * return the same instance; any other position returns null.
 */
package net.ixmezo.games.fom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PagerAdapter extends FragmentPagerAdapter {
	private SampleListFragment sampleListFragment = null;
	private LocalAlbumListFragment localFileListFragment = null;
	private SearchResultFragment searchResultFragment = null;

	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;

		switch (position) {
		case 0:
			if (sampleListFragment == null) {
				sampleListFragment = new SampleListFragment();
			}
			fragment = sampleListFragment;
			break;
		case 1:
			if (localFileListFragment == null) {
				localFileListFragment = new LocalAlbumListFragment();
			}
			fragment = localFileListFragment;
			break;
		case 2:
			if (searchResultFragment == null) {
				searchResultFragment = new SearchResultFragment();
			}
			fragment = searchResultFragment;
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// Must equal the number of cases handled in getItem, or the pager would ask for a position
		// that yields null.
		return 3;
	}
}
