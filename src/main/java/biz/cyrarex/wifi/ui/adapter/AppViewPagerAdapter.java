/*
 * Supplies the three app-market tabs to a ViewPager. getItem creates a new fragment for positions
 * 0 to 2, and page titles come from the given string array. instantiateItem records each
 * fragment's FragmentManager tag by position, so getFragment can later return the live instance.
 * getCount follows the array length, so positions past 2 give null fragments.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import biz.cyrarex.wifi.ui.fragment.AppCategroyFragment;
import biz.cyrarex.wifi.ui.fragment.AppLeaderboardFragment;
import biz.cyrarex.wifi.ui.fragment.AppNewFragment;

import java.util.HashMap;
import java.util.Map;

public class AppViewPagerAdapter extends FragmentPagerAdapter {

	private String[] CONTENT;
	private static int NUM_ITEMS = 3;

	private FragmentManager mFragmentManager;
	private Map<Integer, String> mFragmentTags;



	public AppViewPagerAdapter(FragmentManager fm,String[] strs,Context context) {
		super(fm);
		CONTENT=strs;
		mFragmentManager = fm;
		mFragmentTags = new HashMap<Integer, String>();
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

	public Fragment getFragment(int position) {
		String tag = mFragmentTags.get(position);
		// Returns null for a page that has not been instantiated yet.
		return tag != null ? mFragmentManager.findFragmentByTag(tag) : null;
	}

	@Override
	public Fragment getItem(int position) {
		// A null or empty title array yields no fragment at all.
		if(CONTENT!=null&&CONTENT.length>0){
			switch (position) {
			case 0:
				// 最新启动
				return new AppNewFragment();
			case 1:
				// 分类启动
				return new AppCategroyFragment();
			case 2:
				// 排行榜启动
				return new AppLeaderboardFragment();
			default:
				return null;
			}
		}
		return null;
		
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the array, and the title is upper-cased in the default
		// locale.
		return CONTENT[position % CONTENT.length].toUpperCase();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass may return a fragment restored from the manager without calling getItem,
		// so the tag is recorded here to cover both paths.
		Object obj = super.instantiateItem(container, position);
		if (obj instanceof Fragment) {
			Fragment f = (Fragment) obj;
			String tag = f.getTag();
			mFragmentTags.put(position, tag);
		}
		return obj;
	}
}
