/*
 * Supplies the pages of a share-record pager, each titled from the indicators array; page 0
 * creates a receive-record fragment and page 1 a send-record fragment.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import biz.cyrarex.wifi.ui.fragment.HotspotShareRecordReceiveFragment;
import biz.cyrarex.wifi.ui.fragment.HotspotShareRecordSendFragment;

import java.util.List;

public class HotspotShareRecordAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] indicators;

	public HotspotShareRecordAdapter(FragmentManager fm, List<Fragment> fragments, String[] indicators) {
		super(fm);
		this.fragments = fragments;
		this.indicators = indicators;
	}

	@Override
	public int getCount() {
		// The page count is the number of titles, so the indicators array decides how many pages
		// exist.
		return indicators.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Any other position, or an empty titles array, falls back to a receive-record fragment,
		// so getItem never returns null; with three titles, page 2 shows a receive-record
		// fragment.
		Fragment fragment = null;

		if (indicators != null && indicators.length > 0) {
			switch (position) {
			case 0:
				fragment = new HotspotShareRecordReceiveFragment();
				break;
			case 1:
				fragment = new HotspotShareRecordSendFragment();
				break;
			}

		}

		return fragment != null ? fragment : new HotspotShareRecordReceiveFragment();

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null titles array yields an empty title.
		return indicators == null ? "" : indicators[position];

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

}
