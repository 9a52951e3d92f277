/*
 * Pager adapter for three fixed tabs. getItem builds a new fragment for positions 0 to 2, titles
 * come from the content array, and instantiateItem records each fragment's manager tag by position
 * so getFragment can later find the live fragment. The page count is the length of the content
 * array.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import biz.cyrarex.wifi.ui.fragment.BoutiqueDiscoverFragment;
import biz.cyrarex.wifi.ui.fragment.BoutiqueRecommentFragment;
import biz.cyrarex.wifi.ui.fragment.BoutiqueSubjectFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 瓦购的ViewPager适配器
 */
public class BoutiqueViewPagerAdapter extends FragmentPagerAdapter
{
	private ViewPageListener listener;

	private FragmentManager mFragmentManager;

	private Map<Integer, String> mFragmentTags;

	private static List<android.support.v4.app.Fragment> framents;

	private String CONTENT[];

	private static int NUM_ITEMS = 3;

	public BoutiqueViewPagerAdapter(FragmentManager fm, String content[], Context context,
			List<android.support.v4.app.Fragment> framents)
	{
		super(fm);
		this.CONTENT = content;
		this.mFragmentManager = fm;
		mFragmentTags = new HashMap<Integer, String>();
		// The list goes into a static field, so it is shared by every instance and the last
		// constructor call wins.
		BoutiqueViewPagerAdapter.framents = framents;
	}

	@Override
	public int getCount()
	{
		return CONTENT.length;
	}

	public android.support.v4.app.Fragment getFragment(int key)
	{
		// Returns null until instantiateItem has run for that position.
		String tag = mFragmentTags.get(key);
		if (tag != null)
		{
			return mFragmentManager.findFragmentByTag(tag);
		}
		return null;
	}

	@Override
	public android.support.v4.app.Fragment getItem(int position)
	{
		// FragmentPagerAdapter calls this only when no fragment with its tag exists; an empty
		// array or a position past 2 gives null.
		if (CONTENT != null && CONTENT.length > 0)
		{
			switch (position)
			{
				case 0:
					return new BoutiqueRecommentFragment();
				case 1:
					return new BoutiqueSubjectFragment();
				case 2:
					return new BoutiqueDiscoverFragment();
			}
		}
		return null;
	}

	public ViewPageListener getListener()
	{
		return listener;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// The modulo keeps the index in range, e.g. position 4 with three titles reads index 1;
		// toUpperCase uses the default locale.
		return CONTENT[position % CONTENT.length].toUpperCase();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// super returns either a fragment restored by the manager or one just made by getItem; its
		// tag replaces any earlier tag stored for this position.
		Object item = super.instantiateItem(container, position);
		if (item instanceof android.support.v4.app.Fragment)
		{
			String tag = ((android.support.v4.app.Fragment) item).getTag();
			mFragmentTags.put(position, tag);
		}
		return item;
	}

	public void setListener(ViewPageListener listener)
	{
		this.listener = listener;
	}

	/**
	 * ViewPage监听器
	 */
	public interface ViewPageListener
	{
	}
}
