/*
 * Lets a vertical ScrollView take over a touch only while the gesture stays mostly vertical, so
 * horizontal swipes go to its children. A YScrollDetector shares the canScroll flag with this
 * view. It clears the flag on the first mostly-horizontal scroll step, and a release resets it for
 * the next gesture.
 */
package biz.cyrarex.wifi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class AppDetailsScrollView extends ScrollView {
	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;

	/**
	 * Shared with YScrollDetector; once false, it stays false for the rest of the gesture.
	 */
	boolean canScroll = true;

	public AppDetailsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector(this));
	}

	// Intercept only while the scroll is mostly vertical
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			canScroll = true;
		}
		// Because of the short-circuit, the detector only sees events that ScrollView itself would
		// intercept, and both must agree before the scroll view takes over.
		return super.onInterceptTouchEvent(ev)
				&& mGestureDetector.onTouchEvent(ev);
	}

}
