/*
 * Feeds a details screen's pager from a fragment list built by the caller. The page count and the
 * upper-cased page titles both come from the CONTENT array.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.LinearLayout;

import biz.cyrarex.wifi.ui.view.ProgressButton;

import java.util.List;

public class AppDetailsViewPagerAdapter extends FragmentPagerAdapter {
	private String[] CONTENT;
	private LinearLayout llytTop;
	private ProgressButton downloadBtn;
	private String appId = "";
	private String appPackage = "";
	private List<Fragment> fragments;

	public AppDetailsViewPagerAdapter(FragmentManager fm, String[] CONTENT,
			Context context, String appId, String appPackage,
			LinearLayout llytTop, List<Fragment> fragments) {
		super(fm);
		this.CONTENT = CONTENT;
		this.appId = appId;
		this.appPackage = appPackage;
		this.llytTop = llytTop;
		this.downloadBtn = downloadBtn;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

	@Override
	public Fragment getItem(int position) {

		if (CONTENT != null && CONTENT.length > 0) {
			// Positions 0 and 1 map to the first two fragments, and any other position or an empty
			// CONTENT falls back to the first one, so the list needs two entries once CONTENT has
			// two titles.
			switch (position) {
			case 0:

				return fragments.get(0);
			case 1:
				return fragments.get(1);

			}
		}

		return fragments.get(0);

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside CONTENT; position 3 with two titles reads title 1.
		return CONTENT[position % CONTENT.length].toUpperCase();
	}
}
