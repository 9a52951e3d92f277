/*
 * Turns numeric messages from the fragment's handler into paging actions on
 * GameLeaderboardSoaring: end-of-list display, an appending request, the last-page flag and the
 * page increment.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.os.Handler;
import android.os.Message;

import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;

class HandlerCallback implements Handler.Callback {
	
	final GameLeaderboardSoaring fragment;

	HandlerCallback(GameLeaderboardSoaring fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			//设置列表已是最后数据
			FragmentActivityUtils.setIsLastData(fragment.listView);
			break;
		case 2:
			//发送异步请求
			fragment.startHttp(false);
			break;
		case 3:
			//设置是最后一页
			fragment.isLastData = true;
			break;
		case 4:
			//添加PageIndex
			fragment.pageIndex++;
			break;
		default:
			break;
		}
		// Returning true keeps the Handler from also calling its own handleMessage; codes other
		// than 1 to 4 are ignored.
		return true;
	}
}
