package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ViewPagerIndicator's UnderlinePageIndicator (com.viewpagerindicator), with the
 * colour setters this app's copy added. It draws a line one page wide under the current page,
 * following the pager as it scrolls, over a track in the default line colour. The colours set
 * take effect on ChangedColor(). With fades on, the line shows only while the pages move.
 * Page events go on to the listener set here.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mDefaultLineColor = 0x00000000;
	private int mCurrentLineColor = 0xFF0099CC;
	private boolean mFades = true;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPositionOffset;
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		ChangedColor();
	}

	public void setFades(boolean fades) {
		mFades = fades;
		invalidate();
	}

	public void setDefaultLineColor(int color) {
		mDefaultLineColor = color;
	}

	public void setCurrentLineColor(int color) {
		mCurrentLineColor = color;
	}

	/** Applies the default and current line colours set before. */
	public void ChangedColor() {
		mTrackPaint.setColor(mDefaultLineColor);
		mLinePaint.setColor(mCurrentLineColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		canvas.drawRect(left, top, right, bottom, mTrackPaint);
		if (mFades && mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			return;
		}
		float pageWidth = (right - left) / count;
		float lineLeft = left + pageWidth * (mCurrentPage + mPositionOffset);
		canvas.drawRect(lineLeft, top, lineLeft + pageWidth, bottom, mLinePaint);
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		mPositionOffset = 0;
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		mPositionOffset = 0;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPositionOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mPositionOffset = 0;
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
