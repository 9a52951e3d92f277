package biz.cyrarex.wifi.ui.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.fragment.manager.ViewPagerFragmentManager;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * Base of the home tabs BoutiqueFragment, AppFragment and GameFragment: their pages in a ViewPager
 * under a tab indicator and an underline indicator, as WlkFragment hosts its pages. The layout is
 * built once and reused when the view is created again.
 */
public abstract class BaseViewPagerFragment<A extends FragmentPagerAdapter> extends BaseHttpAsyncFragment {

	private ViewPagerFragmentManager manager = new ViewPagerFragmentManager();
	/**
	 * Index of the selected page; onResume is passed on to that page's fragment.
	 */
	int mCurrindex = 0;
	protected A adapter;
	private View layout;
	private ViewPager pager;

	/**
	 * The string array of page titles, one per page.
	 */
	protected abstract int getTitlesId();

	protected abstract A createAdapter(String[] content);

	/**
	 * The page's fragment, or null before the pager has made it.
	 */
	protected abstract Fragment getFragment(int index);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (layout != null) {
			ViewGroup viewGroup = (ViewGroup) layout.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(layout);
			}
			return layout;
		}
		layout = inflater.inflate(R.layout.fragment_home_tab, container, false);
		manager.setCONTENT(getResources().getStringArray(getTitlesId()));
		adapter = createAdapter(manager.getCONTENT());
		pager = (ViewPager) layout.findViewById(R.id.view_pager_show);
		pager.setAdapter(adapter);
		setIndicator();
		return layout;
	}

	private void setIndicator() {
		TabPageIndicator tpIndicator = (TabPageIndicator) layout.findViewById(R.id.Indicator);
		tpIndicator.setDefaultTextColor(getResources().getColor(R.color.app_main_divider_color));
		tpIndicator.setCurrentTextColor(getResources().getColor(R.color.common_text_gray));
		tpIndicator.setDefaultTextSize(15.0f);
		UnderlinePageIndicator up = (UnderlinePageIndicator) layout.findViewById(R.id.UnderlineIndicator);
		up.setDefaultLineColor(getResources().getColor(R.color.app_main_divider_color));
		up.setCurrentLineColor(getResources().getColor(R.color.common_text_gray));
		up.ChangedColor();
		up.setViewPager(pager);
		up.setFades(false);
		// The tab indicator holds the pager's listener and forwards page events to the underline
		// indicator, which passes them on to the listener below.
		tpIndicator.setOnPageChangeListener(up);
		tpIndicator.setViewPager(pager);
		up.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrindex = position;
				refresh();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * Re-runs the selected page's onResume so it can refresh. Does nothing before the adapter is
	 * set or while the page is not made yet.
	 */
	public void refresh() {
		if (adapter != null) {
			Fragment fragment = getFragment(mCurrindex);
			if (fragment != null) {
				fragment.onResume();
			}
		}
	}
}
