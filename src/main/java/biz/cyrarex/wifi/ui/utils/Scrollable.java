package biz.cyrarex.wifi.ui.utils;

import android.view.ViewGroup;

/**
 * Lets callers read and set the vertical scroll position, and attach callbacks, without knowing
 * the concrete scrolling view.
 */
public interface Scrollable {
    /**
     * @return scrollY value
     */
    int getCurrentScrollY();

    /**
     * Sets a {@link ObservableScrollViewCallbacks} implementation to a Scrollable view.
     *
     * @param listener ObservableScrollView callback object
     */
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * Sets a {@link ViewGroup} to intercept scrolling.
     *
     * @param v ViewGroup that wraps Scrollable view
     */
    void setTouchInterceptionViewGroup(ViewGroup v);

    /**
     * Scrolls the scrollable view to scrollY.
     *
     * @param scrollY Y position that this view is scrolled to.
     */
    void scrollVerticallyTo(int scrollY);
}
