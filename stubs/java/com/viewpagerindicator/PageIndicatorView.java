package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the pager plumbing ViewPagerIndicator's CirclePageIndicator and
 * UnderlinePageIndicator share (com.viewpagerindicator): bound to a ViewPager, the indicator
 * takes the pager's page-change listener, follows the current page and scroll offset (a page
 * selected mid-scroll is taken as the scroll goes on), redraws, and hands every page event on to
 * the listener set here.
 */
abstract class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	int mCurrentPage;
	float mPageOffset;
	int mScrollState = ViewPager.SCROLL_STATE_IDLE;

	PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	int getCount() {
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		mPageOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		mPageOffset = 0;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPageOffset = 0;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
