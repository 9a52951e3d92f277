/*
 * Pages fragments whose titles come from the array given to the constructor, with the page count
 * equal to its length. Position 0 creates IntegralObtainFragment, position 1 GiftFragment, and any
 * other position returns null. instantiateItem records the tag FragmentManager gives each
 * position's fragment so getFragment can find the live fragment later.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import biz.cyrarex.wifi.ui.fragment.GiftFragment;
import biz.cyrarex.wifi.ui.fragment.IntegralObtainFragment;

import java.util.HashMap;
import java.util.Map;

public class IntegralViewPagerAdapter extends FragmentPagerAdapter {
	private String[] CONTENT = null;// 页面标题
	private Map<Integer, String> mFragmentTags;
	private FragmentManager mFragmentManager;

	private static int NUM_ITEMS = 3;
	private ViewPageListener listener;

	public IntegralViewPagerAdapter(FragmentManager fm, String[] str,
			Context context) {
		super(fm);
		this.CONTENT = str;
		mFragmentManager = fm;
		mFragmentTags = new HashMap<Integer, String>();
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

	/**
	 * Returns null until the page at this position has been instantiated.
	 */
	public Fragment getFragment(int key) {
		String tag = mFragmentTags.get(key);
		if (tag != null) {
			return mFragmentManager.findFragmentByTag(tag);
		}
		return null;
	}

	@Override
	public Fragment getItem(int position) {
		if (CONTENT != null && CONTENT.length > 0) {
			switch (position) {
			case 0:
				return new IntegralObtainFragment();
			case 1:
				return new GiftFragment();
			}

		}
		return null;
	}

	public ViewPageListener getListener() {
		return listener;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the array and the title is shown upper-cased.
		return CONTENT[position % CONTENT.length].toUpperCase();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// The superclass reuses a fragment already in the manager under its tag, so recording the
		// tag after this call keeps the map current after fragments are recreated.
		Object obj = super.instantiateItem(container, position);
		if (obj instanceof Fragment) {
			Fragment f = (Fragment) obj;
			String tag = f.getTag();
			mFragmentTags.put(position, tag);
		}
		return obj;
	}

	public void setListener(ViewPageListener listener) {
		this.listener = listener;
	}

	public interface ViewPageListener {
	}

}
