/*
 * Supplies the share screen's pager pages for apps, photos, audio and video by position, with
 * titles from the indicator array. The page count is the array length. getItem builds a new
 * fragment for positions 0 to 3 and falls back to the app fragment for any other position.
 * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
 * position yet.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import biz.cyrarex.wifi.ui.fragment.HotspotShareAppFragment;
import biz.cyrarex.wifi.ui.fragment.HotspotShareAudioFragment;
import biz.cyrarex.wifi.ui.fragment.HotspotSharePhotoFragment;
import biz.cyrarex.wifi.ui.fragment.HotspotShareVideoFragment;

import java.util.List;

/**
 * 热点共享 view pager adapter
 * 
 */
public class HotspotShareFragmentAdapter extends FragmentPagerAdapter {

	//顶部items
	private String[] indicators;

	private List<Fragment> fragments;

	public HotspotShareFragmentAdapter(FragmentManager fm,
			List<Fragment> fragments, String[] indicators) {
		super(fm);
		this.fragments = fragments;
		this.indicators = indicators;
	}

	@Override
	public int getCount() {
		return indicators.length;
	}

	@Override
	public Fragment getItem(int position) {
		if (indicators != null && indicators.length > 0) {
			switch (position) {
			case 0:
				return new HotspotShareAppFragment();
			case 1:
				return new HotspotSharePhotoFragment();
			case 2:
				return new HotspotShareAudioFragment();
			case 3:
				return new HotspotShareVideoFragment();
			}
		}else {
			return new HotspotShareAppFragment();
		}
		return new HotspotShareAppFragment();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null array gives an empty title; otherwise the position must lie within the array.
		return indicators == null ? "" : indicators[position];
				
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
}
