/*
 * Pages between two download fragments. Position 0 creates an AppDownloadingFragment and position
 * 1 an AppDownloadHistoryFragment, while the page count and tab titles come from the titles array
 * passed to the constructor.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import biz.cyrarex.wifi.ui.fragment.AppDownloadHistoryFragment;
import biz.cyrarex.wifi.ui.fragment.AppDownloadingFragment;

public class MyAppDownloadAdapter extends FragmentPagerAdapter {
	private String[] CONTENT;
	
	public MyAppDownloadAdapter(FragmentManager fm, String[] titles, Context context) {
		super(fm);
		CONTENT = titles;
		
	}
	
	@Override
	public int getCount() {
		// The page count equals the number of titles, so the titles array decides how many pages
		// exist.
		return CONTENT.length;
	}

	@Override
	public Fragment getItem(int position) {
		if (CONTENT != null && CONTENT.length > 0){
			switch (position) {
				case 0 :
					return new AppDownloadingFragment();
				case 1 :
					return new AppDownloadHistoryFragment();
				default :
					break;
			}
		}
		// Any position other than 0 or 1, or an empty title array, falls back to a new
		// AppDownloadingFragment. For example, a third title would open another downloading page.
		return new AppDownloadingFragment();
		
	}
	
	private ViewPageListener listener;

	public ViewPageListener getListener() {
		return listener;
	}

	public void setListener(ViewPageListener listener) {
		this.listener = listener;
	}
	
	public interface ViewPageListener{
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the array, and the title is shown upper-cased.
		return CONTENT[position % CONTENT.length].toUpperCase();
	}
	
	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
}
