/*
 * Hosts a swipeable set of child pages whose titles come from a string resource, with a tab
 * indicator and an underline indicator both tied to one ViewPager. The root view is inflated once
 * and reused when the view is recreated. The index of the shown page is kept in mCurrindex. Both a
 * page selection and this fragment's own onResume call onResume on that page's child fragment so
 * it can reload. onDetach clears the support library's child fragment manager field by reflection.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.adapter.IntegralViewPagerAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.fragment.manager.ViewPagerFragmentManager;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.lang.reflect.Field;

public class IntegralFragment extends BaseHttpAsyncFragment {
	
	/**
	 * 当前fragment的页面
	 */
	private View 					 layout;
	private ViewPagerFragmentManager   manager = new ViewPagerFragmentManager();
	private ViewPager 				 pager;
	IntegralViewPagerAdapter           adapter;
	/**
	 * Index of the page last selected; it starts at 0, so refresh targets the first page before
	 * any swipe.
	 */
	int mCurrindex;

	public IntegralFragment() {
		super();
		mCurrindex = 0;
	}
	
	

	/**
	 * The titles must be set on the manager before setAdapter, which reads them, and the pager
	 * must exist before setIndicator attaches to it.
	 */
	private void fillData(LayoutInflater inflater, ViewGroup container) {
		layout = inflater.inflate(R.layout.dialog_personcenter_viewpager,container, false);
		manager.setCONTENT(MyApplication.appContext.getResources()
				.getStringArray(R.array.dianshang_background_viewpager_string_content));
		setAdapter();
		setIndicator();
	}
	
	private View initLayout(LayoutInflater inflater, ViewGroup container) {
		// On a later onCreateView the cached view may still belong to the old container, so it is
		// first removed from that parent, since adding a view that already has a parent throws.
		if (layout != null) {
			ViewGroup group = (ViewGroup) layout.getParent();
			if (group != null) {
				group.removeView(layout);
			}
			return layout;
		} else {
			fillData(inflater, container);
			return layout;
		}
	}
	
	private void setAdapter() {
		adapter = new IntegralViewPagerAdapter(
				getChildFragmentManager(), 
				manager.getCONTENT(),
				getActivity());
		
		pager = (ViewPager) layout.findViewById(R.id.myfragment_viewpager);		
		// ViewPager raises a limit below one to its default of one, so one page on each side is
		// still kept.
		pager.setOffscreenPageLimit(0);
		pager.setAdapter(adapter);
	}
	
	private void setIndicator() {

		TabPageIndicator indicator = (TabPageIndicator) layout
				.findViewById(R.id.mine_indicator);
		indicator.setDefaultTextColor(getActivity().getResources().getColor(R.color.title_icon_bg));
		indicator.setCurrentTextColor(getActivity().getResources().getColor(R.color.menu_bottom_text_color));
		indicator.setDefaultTextSize(15);
		
		UnderlinePageIndicator indicator1 = (UnderlinePageIndicator) layout
				.findViewById(R.id.mine_indicator1);
		indicator1.setDefaultLineColor(getActivity().getResources().getColor(R.color.title_icon_bg));
		indicator1.setCurrentLineColor(getActivity().getResources().getColor(R.color.menu_bottom_text_color));
		indicator1.ChangedColor();
		indicator1.setViewPager(pager);
		indicator1.setFades(false);
		// The tab indicator is attached to the pager last, so it becomes the pager's page-change
		// listener and passes events on to the underline indicator, which passes them to the
		// listener set below.
		indicator.setOnPageChangeListener(indicator1);
		indicator.setViewPager(pager);

		indicator1
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					public void onPageScrollStateChanged(int state) {
						
						
					}

					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					public void onPageSelected(int index) {
						mCurrindex = index;
						// Calls the page's onResume directly, so a page reloads each time it is
						// selected and not only when this fragment resumes.
						Fragment fragment = adapter.getFragment(index);
						if(fragment != null){
							fragment.onResume();
							
						}
						
						switch (index) {
						default:
							break;
						}
					}
				});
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
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return initLayout(inflater, container);
	}

	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		// clear the support library's cached child fragment manager after detaching
		try {
		      // If the support library has no field of this name, or it can't be written, detach
		      // fails with a RuntimeException wrapping the cause.
		      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
		      childFragmentManager.setAccessible(true);
		      childFragmentManager.set(this, null);

		    } catch (NoSuchFieldException e) {
		      throw new RuntimeException(e);
		    } catch (IllegalAccessException e) {
		      throw new RuntimeException(e);
		    }
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
	
	/**
	 * Has no effect until onCreateView has built the adapter.
	 */
	public void refresh(){
		if(adapter!=null){
			Fragment fragment = adapter.getFragment(mCurrindex);
			if(fragment != null){
				fragment.onResume();
			}
		}
	}
}
