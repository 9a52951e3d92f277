/*
 * Gesture listener that decides, for AppDetailsScrollView, whether the current scroll is vertical
 * enough to intercept, and writes its verdict into the view's canScroll flag.
 */
package biz.cyrarex.wifi.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/*
 * Tracks whether the current scroll is mostly vertical
 */
class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
	final AppDetailsScrollView scrollView;

	YScrollDetector(AppDetailsScrollView c) {
		super();
		scrollView = c;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Once cleared, the flag stays false until AppDetailsScrollView resets it on release. A
		// step of 12 px sideways and 5 px down clears it, and later vertical steps don't restore
		// it.
		if (scrollView.canScroll) {
			// Equal distances count as vertical.
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				scrollView.canScroll = true;
			} else {
				scrollView.canScroll = false;
			}
		}
		return scrollView.canScroll;
	}
}
