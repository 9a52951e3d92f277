/*
 * Shows a tabbed ViewPager inside a fragment. The first onCreateView inflates the layout, loads
 * tab titles into a static manager shared by every instance, builds MyAppDownloadAdapter on the
 * child fragment manager and links both page indicators to the pager. Later onCreateView calls
 * return the cached layout instead of rebuilding it. onDetach clears the base Fragment's child
 * manager field by reflection.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.adapter.MyAppDownloadAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.fragment.manager.ViewPagerFragmentManager;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.lang.reflect.Field;

public class MyAppDownloadFragment extends BaseHttpAsyncFragment {
	private static ViewPagerFragmentManager manager = new ViewPagerFragmentManager();

	private View layout;

	private FragmentPagerAdapter adapter;

	private ViewPager pager;

	private View initLayout(LayoutInflater inflater, ViewGroup container) {
		// A view can have only one parent, so the cached layout is removed from its old container
		// before it is returned for reuse.
		if (layout != null) {
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		} else {
			fillData(inflater, container);
		}
		return layout;
	}

	private void fillData(LayoutInflater inflater, ViewGroup container) {
		layout = inflater.inflate(R.layout.viewpager_indicator, container, false);
		// Titles are written into the static manager, so every instance overwrites the same shared
		// array before reading it back in setAdapter.
		manager.setCONTENT(MyApplication.appContext.getResources().getStringArray(R.array.pager_advanced_titles));

		// ViewPager适配器
		setAdapter();

		// 设置ViewPagerIndicator的样式
		setIndicator();

	}

	/**
	 * 设置 ViewPager
	 */
	private void setAdapter() {
		// The child fragment manager is used because the pages are nested inside this fragment.
		adapter = new MyAppDownloadAdapter(getChildFragmentManager(), manager.getCONTENT(), getActivity());
		pager = (ViewPager) layout.findViewById(R.id.vp);
		// 仅记录页面切换日志
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				Log.i("aaa", "abc" + arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.i("aaa", "def" + arg0);

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.i("aaa", "ghi" + arg0);
			}
		});
		// Requests the smallest offscreen page limit before the adapter is attached.
		pager.setOffscreenPageLimit(0);
		pager.setAdapter(adapter);
	}

	/**
	 * TabPageIndicator 信号指示器样式
	 */
	private void setIndicator() {
		TabPageIndicator indicator = (TabPageIndicator) layout.findViewById(R.id.indicator);
		indicator.setDefaultTextColor(getActivity().getResources().getColor(R.color.tab_indicator_defalt_color));
		indicator.setCurrentTextColor(getActivity().getResources().getColor(R.color.tab_indicator_current_color));
		indicator.setDefaultTextSize(13);

		UnderlinePageIndicator indicator_line = (UnderlinePageIndicator) layout.findViewById(R.id.indicator_line);
		indicator_line.setDefaultLineColor(getActivity().getResources().getColor(R.color.tab_indicator_defalt_color));
		indicator_line.setCurrentLineColor(getActivity().getResources().getColor(R.color.tab_indicator_current_color));
		// The underline's colours are set before ChangedColor is called.
		indicator_line.ChangedColor();
		indicator_line.setViewPager(pager);
		indicator_line.setFades(false);
		// The tab indicator forwards its page-change events to the underline indicator, so the
		// line moves together with the selected tab.
		indicator.setOnPageChangeListener(indicator_line);

		indicator.setViewPager(pager);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initLayout(inflater, container);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 通过反射将 Fragment 的 mChildFragmentManager 字段置为 null
		try {
			// Uses reflection to set the support Fragment's private child manager field to null.
			// If the field is missing or cannot be accessed, the checked exception is rethrown
			// unchecked, so detach fails instead of continuing silently.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
