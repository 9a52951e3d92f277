package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ViewPagerIndicator's TabPageIndicator (com.viewpagerindicator), with the setters this
 * app's copy added (default/current text colour, text size, setAct for the first selected tab).
 * One TextView tab per page, titled by the adapter's page title; tapping a tab shows its page and
 * the selected tab takes the current colour. Page events go on to the listener set here.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/** -1 until setAct or a page change picks a tab: then the pager's page is taken. */
	private int mSelectedTabIndex = -1;
	private int mDefaultTextColor = 0xFF666666;
	private int mCurrentTextColor = 0xFF0099CC;
	private float mDefaultTextSize = 15;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Takes the pager's page-change listener and makes one tab per page. */
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		mTabLayout.removeAllViews();
		PagerAdapter adapter = view.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			int pad = (int) (8 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, pad, pad, pad);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mDefaultTextSize);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		if (mSelectedTabIndex < 0) {
			mSelectedTabIndex = mViewPager.getCurrentItem();
		}
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = count - 1;
		}
		if (count > 0) {
			setCurrentItem(mSelectedTabIndex);
		}
	}

	private void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		selectTab(item);
	}

	private void selectTab(int index) {
		mSelectedTabIndex = index;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? mCurrentTextColor : mDefaultTextColor);
		}
		View selected = mTabLayout.getChildAt(index);
		if (selected != null && getWidth() > 0) {
			smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
		}
	}

	/** The page to select first; applies when the pager is bound (or at once if it is). */
	public void setAct(int index) {
		mSelectedTabIndex = index;
		if (mViewPager != null) {
			setCurrentItem(index);
		}
	}

	public void setDefaultTextColor(int color) {
		mDefaultTextColor = color;
		if (mSelectedTabIndex >= 0) {
			selectTab(mSelectedTabIndex);
		}
	}

	public void setCurrentTextColor(int color) {
		mCurrentTextColor = color;
		if (mSelectedTabIndex >= 0) {
			selectTab(mSelectedTabIndex);
		}
	}

	/** Text size of the tabs, in sp. */
	public void setDefaultTextSize(float size) {
		mDefaultTextSize = size;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			((TextView) mTabLayout.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
