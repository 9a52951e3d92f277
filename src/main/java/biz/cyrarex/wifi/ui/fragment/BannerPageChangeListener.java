/*
 * Keeps the looping banner pager wrapping around and keeps the fragment's dot indicator in step
 * with it. The adapter count minus two is treated as the last real page, so pages 0 and count
 * minus one act as edge copies. When scrolling settles on one of these, the pager jumps without
 * animation to the matching real page. Each selected position is turned into a banner index for
 * the indicator.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.support.v4.view.ViewPager;

import biz.cyrarex.wifi.utils.LoggerUtils;

/**
 * banner翻页监听
 * 
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	GameNewFragment fragment;
	
	BannerPageChangeListener(GameNewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		int current = 0;
		if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
			current = fragment.viewPager.getCurrentItem();
			// Example: 3 banners give count 5 and lastReal 3, so settling on 0 jumps to 3 and
			// settling on 4 jumps to 1.
			int lastReal = ((ViewPager) fragment.viewPager).getAdapter().getCount() - 2;
			if (current == 0) {
				fragment.viewPager.setCurrentItem(lastReal, false);
			} else if (current > lastReal) {
				fragment.viewPager.setCurrentItem(1, false);
			}
		}
		LoggerUtils.info("stata=0,curr=" + current);
	}

	@Override
	public void onPageScrolled(int position, float offset, int arg2) {
		LoggerUtils.info("position=" + position + ",offset=" + offset + ",arg2=" + arg2);
	}

	@Override
	public void onPageSelected(int position) {
		// Edge positions and an empty banner list are skipped, which also keeps the modulo below
		// from dividing by zero.
		if (position != 0 && position != fragment.imageBannerList.size() + 1 && fragment.imageBannerList.size() > 0) {
			int pos = 0;
			if (position > 1 && fragment.imageBannerList.size() > 0) {
				// Example with 3 banners: position 1 gives 0 and position 3 gives (3-1)%3 = 2.
				pos = (position - 1) % fragment.imageBannerList.size();
			}
			fragment.mIndicator.onPageScrolled(pos, 0);
		}
		
		LoggerUtils.info("onPageSelected position=" + position);
	}
	
}
