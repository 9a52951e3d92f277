package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for ViewPagerIndicator's UnderlinePageIndicator (com.viewpagerindicator), with the
 * colour setters this app's copy added. It draws a line one page wide under the current page,
 * following the pager as it scrolls, over a track in the default line colour. The colours set
 * take effect on ChangedColor(). With fades on, the line shows only while the pages move.
 */
public class UnderlinePageIndicator extends PageIndicatorView {

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mDefaultLineColor = 0x00000000;
	private int mCurrentLineColor = 0xFF0099CC;
	private boolean mFades = true;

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
		int count = getCount();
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
		float lineLeft = left + pageWidth * (mCurrentPage + mPageOffset);
		canvas.drawRect(lineLeft, top, lineLeft + pageWidth, bottom, mLinePaint);
	}
}
