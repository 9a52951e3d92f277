/*
 * Maps handler message codes onto the fragment's paging state. Code 0 resets the flags and reloads
 * page 1 as a non-first request, and code 1 removes the list's bottom. Code 2 requests more items,
 * code 3 marks the last page and code 4 advances the page. Other codes are ignored, and true is
 * always returned.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.os.Handler;
import android.os.Message;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;

/**
 * 新游戏的handler 回调类
 * 
 * 
 */
class GameNewHandlerCallback implements Handler.Callback {
	GameNewFragment fragment;

	GameNewHandlerCallback(GameNewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.isLastData = false;
			// 下拉的数据
			fragment.pageIndex = 1;
			fragment.startHttp(ConstantValue.GAME_NEW_FRIST_LIST, false);
			break;
		case 1:
			// 去掉底部
			FragmentActivityUtils.setIsLastData(fragment.listView);
			break;
		case 2:
			// 加载更多
			fragment.startHttp(ConstantValue.GAME_NEW_MORE_LIST, false);
			break;

		case 3:
			// 把标志设置为true
			fragment.isLastData = true;
			break;

		case 4:
			// 页码加1
			fragment.pageIndex++;
			break;

		}
		return true;
	}
}
