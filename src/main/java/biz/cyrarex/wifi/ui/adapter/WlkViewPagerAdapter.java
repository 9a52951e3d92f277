/*
 * Backs a fragment pager whose page count and titles come from the content array. Position 0
 * creates IntegralObtainFragment, position 1 GiftFragment, and other positions get null. Each
 * fragment's tag is recorded as instantiateItem runs, so getFragment can later fetch it from the
 * FragmentManager.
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

public class WlkViewPagerAdapter extends FragmentPagerAdapter {
  private static int NUM_ITEMS = 3;
  private FragmentManager mFragmentManager;
  private Map<Integer, String> mFragmentTags;  
 private ViewPageListener listener;
private String[] CONTENT;
  public interface ViewPageListener{
  }
 
  public WlkViewPagerAdapter(FragmentManager fm,String []  content,Context context) {
     super(fm);
     CONTENT=content;
     mFragmentManager = fm;
     mFragmentTags = new HashMap<Integer, String>();
  }

  // Returns total number of pages
  @Override
  public int getCount() {
    // The content array must be non-null, since its length is the page count.
    return CONTENT.length;
  }

  // Returns the registered fragment at that position
  public Fragment getFragment(int position) {
	    // A position has a tag only after instantiateItem has run for it; until then the result is
	    // null.
	    String tag = mFragmentTags.get(position);
	    // Lookup the registered fragment by tag
	    if (tag != null) {
	      return mFragmentManager.findFragmentByTag(tag);
	    }
	    // No such fragment is registered at the position
	    return null;
	  }

  @Override
  public Fragment getItem(int position) {
	  // Only two fragment types exist, so with three or more titles, positions from 2 up get null.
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
  
  

  // Returns the page title for the top indicator
  @Override
  public CharSequence getPageTitle(int position) {
    // The modulo leaves in-range positions unchanged, and upper-casing uses the default locale.
    return CONTENT[position % CONTENT.length].toUpperCase();
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Object ret = super.instantiateItem(container, position);
    if (ret instanceof Fragment) {
      Fragment f = (Fragment) ret;
      // super.instantiateItem may return a fragment the manager already holds rather than calling
      // getItem, so recording here covers restored fragments too.
      mFragmentTags.put(position, f.getTag());
    }
    return ret;
  }

/**
 * The listener is only stored and returned; the adapter itself never calls it.
 */
public ViewPageListener getListener() {
	return listener;
}

public void setListener(ViewPageListener listener) {
	this.listener = listener;
}


}
