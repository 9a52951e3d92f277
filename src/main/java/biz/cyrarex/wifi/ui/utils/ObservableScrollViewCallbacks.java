package biz.cyrarex.wifi.ui.utils;

/**
 * 滚动事件回调
 * 
 */
public interface ObservableScrollViewCallbacks {

	/**
	 * Called when the scroll view's scroll position is changed.
	 * @param scrollY            The current scroll position.
	 * @param firstScroll        True for the first scroll change after a touch down.
	 * @param dragging           True if the scroll is being dragged by user.
	 *                           This is not true when the view is being auto-scrolled.
	 */
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	/**
	 * Called when the scroll view's touch is up or canceled.
	 * @param scrollState The direction of the last scroll.
	 */
	void onUpOrCancelMotionEvent(ScrollState scrollState);

	/**
	 * Called when a touch down is seen on the scroll view.
	 */
    void onDownMotionEvent();
}
