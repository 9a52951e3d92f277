package biz.cyrarex.wifi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView of SlideView rows. It takes every touch itself: a sideways drag slides the row under
 * the finger (past half the button it stays open, and touching another row closes it), a tap on
 * an open row's delete button clicks its rightHolder, and any other tap is an ordinary item
 * click. getPosition() is the row last touched.
 */
public class SwipeListView extends ListView {

	private final int touchSlop;
	private int position = INVALID_POSITION;
	private SlideView touchedView;
	private SlideView openView;
	private float downX;
	private float downY;
	private int downScrollX;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getPosition() {
		return position;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		super.onInterceptTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			position = pointToPosition((int) downX, (int) downY);
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			touchedView = row instanceof SlideView ? (SlideView) row : null;
			if (openView != null && openView != touchedView) {
				openView.reset();
				openView = null;
			}
			downScrollX = touchedView == null ? 0 : touchedView.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!swiping && touchedView != null && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				cancelListTouch(ev);
			}
			if (swiping) {
				touchedView.slideTo(downScrollX - (int) dx);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				if (touchedView.getScrollX() > touchedView.getRightWidth() / 2) {
					touchedView.slideTo(touchedView.getRightWidth());
					openView = touchedView;
				} else {
					touchedView.reset();
				}
				return true;
			}
			if (touchedView != null && touchedView.getScrollX() > 0) {
				// A tap on an open row clicks its delete button or just closes it.
				cancelListTouch(ev);
				if (touchedView.isOnRightHolder(downX)) {
					touchedView.getRightHolder().performClick();
				}
				touchedView.reset();
				openView = null;
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Lets the list drop the gesture, so it neither scrolls nor clicks an item for it. */
	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}
}
