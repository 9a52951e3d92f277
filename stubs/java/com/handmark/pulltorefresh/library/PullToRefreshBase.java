package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library): a
 * vertical layout holding the refreshable view between a header and a footer hint. Dragging down
 * from the top (or up from the bottom) by more than the hint's threshold and letting go starts a
 * refresh: the hint reads "loading" and the listener's onPullDownToRefresh (onPullUpToRefresh) is
 * called; onRefreshComplete() hides the hint again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mTouchSlop;
	private final float mThreshold;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mDownY;
	/** 1 while pulling down from the top, -1 while pulling up from the bottom, else 0. */
	private int mPull;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = 48 * getResources().getDisplayMetrics().density;
		mHeader = createHint(context);
		mFooter = createHint(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static TextView createHint(Context context) {
		TextView hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		hint.setPadding(pad, pad, pad, pad);
		hint.setVisibility(View.GONE);
		return hint;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first item at the top, so a pull down can start. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its last item at the bottom, so a pull up can start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	/** Starts a pull once the finger has moved past the slop towards an end the view shows. */
	private boolean startPull(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		if (Math.abs(dy) > mTouchSlop && (dy > 0 ? isReadyForPullStart() : isReadyForPullEnd())) {
			mPull = dy > 0 ? 1 : -1;
		}
		return mPull != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			return startPull(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		float distance = (ev.getY() - mDownY) * mPull;
		TextView hint = mPull > 0 ? mHeader : mFooter;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPull == 0) {
				startPull(ev);
				return true;
			}
			hint.setVisibility(View.VISIBLE);
			hint.setText(distance > mThreshold ? "松开刷新" : (mPull > 0 ? "下拉刷新" : "上拉加载更多"));
			return true;
		case MotionEvent.ACTION_UP:
			if (mPull != 0 && distance > mThreshold) {
				startRefresh();
				return true;
			}
			// fall through: a short pull is dropped
		case MotionEvent.ACTION_CANCEL:
			mPull = 0;
			onRefreshComplete();
			return true;
		}
		return true;
	}

	private void startRefresh() {
		mRefreshing = true;
		int direction = mPull;
		mPull = 0;
		TextView hint = direction > 0 ? mHeader : mFooter;
		hint.setVisibility(View.VISIBLE);
		hint.setText("正在加载…");
		if (mListener != null) {
			if (direction > 0) {
				mListener.onPullDownToRefresh(this);
			} else {
				mListener.onPullUpToRefresh(this);
			}
		}
	}
}
