/*
 * Supplies the three game tabs, new games, categories and leaderboard, to a ViewPager. The page
 * titles array sets the page count and the tab labels. instantiateItem records the FragmentManager
 * tag of each page it creates or reuses, so getFragment can later return the live fragment for a
 * position.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import biz.cyrarex.wifi.ui.fragment.GameCategoryFragment;
import biz.cyrarex.wifi.ui.fragment.GameLeaderboardFragment;
import biz.cyrarex.wifi.ui.fragment.GameNewFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameViewPagerAdapter extends FragmentPagerAdapter {
	private static int NUM_ITEMS = 3;
	private static List<Fragment> framents;
	private String[] CONTENT;
	private FragmentManager mFragmentManager;
	private Map<Integer, String> mFragmentTags;

	public GameViewPagerAdapter(FragmentManager fm, String[] contents, Context context, List<Fragment> list) {
		super(fm);
		CONTENT = contents;
		this.mFragmentManager = fm;
		mFragmentTags = new HashMap<Integer, String>();
		framents = list;
	}

	@Override
	public int getCount() {
		// The page count comes from the titles array, but getItem only builds pages for positions
		// 0 to 2, so a fourth title would yield a null page.
		return CONTENT.length;
	}

	/**
	 * Returns null until instantiateItem has run for that position, because only then is its tag
	 * recorded.
	 */
	public Fragment getFragment(int position) {
		String tag = mFragmentTags.get(position);
		if (tag != null) {
			return mFragmentManager.findFragmentByTag(tag);
		} else {
			return null;
		}
	}

	@Override
	public Fragment getItem(int position) {
		if(CONTENT != null && CONTENT.length > 0){
			switch(position){
			case 0:
				return new GameNewFragment();
			case 1:
				return new GameCategoryFragment();
			case 2:
				return new GameLeaderboardFragment();
			}
		}
		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the array. For example, with three titles, position 4
		// reads title 1.
		return CONTENT[position % CONTENT.length].toUpperCase();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class either finds the fragment already added under its tag or calls getItem
		// and adds the new one, so recording the tag here covers both cases.
		Object obj = super.instantiateItem(container, position);
		if (obj instanceof Fragment) {
			Fragment f = (Fragment) obj;
			String tag = f.getTag();
			mFragmentTags.put(position, tag);
		}
		return obj;
	}
}
