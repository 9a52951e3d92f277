package biz.cyrarex.wifi.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the screenshot screen; the screen pages it by hand (setCurrentItem) and through
 * its CirclePageIndicator.
 */
public class AutoScrollViewPager extends ViewPager {

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
