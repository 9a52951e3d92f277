/*
 * Shows a tabbed pager of home categories. On the first view creation it inflates a layout, loads
 * the category titles into a ViewPagerFragmentManager, builds a WlkViewPagerAdapter from them and
 * wires a tab indicator and an underline indicator to the pager. Later view creations return the
 * same view. The selected page index is stored on each page change and reused by refresh, so the
 * visible child fragment's onResume runs when the page changes and when this fragment resumes.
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
import biz.cyrarex.wifi.ui.adapter.WlkViewPagerAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.fragment.manager.ViewPagerFragmentManager;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.lang.reflect.Field;

public class WlkFragment extends BaseHttpAsyncFragment{
	
	/**
	 * Holds the category titles that size and label the pager; fillData sets them before the
	 * adapter reads them back.
	 */
	private ViewPagerFragmentManager manager=new ViewPagerFragmentManager();
	/**
	 * Selected page index, written by the page-change listener and read by refresh; it stays 0
	 * until the user changes page.
	 */
	int mCurrindex=0;
	WlkViewPagerAdapter adapter;
	/**
	 * Root view, inflated once and reused on later view creations; null until the first
	 * onCreateView.
	 */
	private View layout;
	private ViewPager pager;
	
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initLayout(inflater,container);
	}
	
	 private void fillData(LayoutInflater inflater, ViewGroup container) {
	      layout = inflater.inflate(R.layout.fragment_default_viewpager, container, false);
	      manager.setCONTENT(MyApplication.appContext.getResources().getStringArray(R.array.Home_All_categories));
	      // Adapter first, then indicators: setIndicator binds both indicators to the pager that
	      // setAdapter assigns.
	      setAdapter();
	      setIndicator();
		}
	 
	 private View initLayout(LayoutInflater inflater, ViewGroup container) {
	        // A cached layout may still be attached to the old container, and a view can have only
	        // one parent, so it is detached before being returned.
	        if (layout != null) {
	            ViewGroup viewGroup = (ViewGroup) layout.getParent();
	            if (viewGroup != null) {
	                viewGroup.removeView(layout);
	            }
	        } else {
	            fillData(inflater, container);
	        }
	        return layout;
	    }
	 
	private void setAdapter() {
        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than the activity.
        adapter=new WlkViewPagerAdapter(getChildFragmentManager(), manager.getCONTENT(), getActivity());
        pager= (ViewPager) layout.findViewById(R.id.view_pager_show);
        pager.setOffscreenPageLimit(0);
        pager.setAdapter(adapter);
	}
	
	private void setIndicator() {
	    TabPageIndicator tpIndicator= (TabPageIndicator) layout.findViewById(R.id.Indicator);
        tpIndicator.setDefaultTextColor(getActivity().getResources().getColor(R.color.app_main_divider_color));
        tpIndicator.setCurrentTextColor(getActivity().getResources().getColor(R.color.common_text_gray));
        tpIndicator.setDefaultTextSize(15.0f);
	    UnderlinePageIndicator unIndicator = (UnderlinePageIndicator) layout.findViewById(R.id.UnderlineIndicator);
        UnderlinePageIndicator up=unIndicator;
        up.setDefaultLineColor(getActivity().getResources().getColor(R.color.app_main_divider_color));
        up.setCurrentLineColor(getActivity().getResources().getColor(R.color.common_text_gray));
        up.ChangedColor();
        up.setViewPager(pager);
        up.setFades(false);
        // The tab indicator passes page events to the underline indicator, which passes them to
        // the listener below, so the three form one chain.
        tpIndicator.setOnPageChangeListener(up);
        tpIndicator.setViewPager(pager);
        up.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int arg0) {
            	// Calls onResume directly on the newly shown page's fragment; if the adapter has
            	// no fragment for that index, nothing else happens.
            	mCurrindex=arg0;
            	Fragment fragement=adapter.getFragment(mCurrindex);
            	if (fragement!=null) {
            		fragement.onResume();
				}else {
					return;
				}
            	switch (arg0) {
				case 0:
					break;
				default:
					break;
				}
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Sets the support Fragment's private child manager field to null by reflection after
		// detaching; if the field is missing or cannot be written, the error is rethrown
		// unchecked.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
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
	 
	    public void refresh(){
	        // The adapter is null until the first view is built, so a resume before that does
	        // nothing.
	        if (adapter != null) {
            	Fragment fragement=adapter.getFragment(mCurrindex);
            	if (fragement!=null) {
            		fragement.onResume();
				}else {
					return;
				}
	        }
	    }
}
