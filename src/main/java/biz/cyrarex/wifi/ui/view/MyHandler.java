/*
 * Drives ChildViewPager auto-scroll. Each SCROLL_WHAT message advances one page and posts the next
 * step after the pager's current interval, so the loop runs until the pending message is removed.
 */
package biz.cyrarex.wifi.ui.view;

import android.os.Handler;
import android.os.Message;

class MyHandler extends Handler {
	final ChildViewPager pager;
	MyHandler(ChildViewPager pager) {
		super();
		this.pager = pager;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case ChildViewPager.SCROLL_WHAT:
			pager.scrollOnce();
			pager.sendScrollMessage(pager.interval);
			break;
		default:
			break;
		}
	}
}
