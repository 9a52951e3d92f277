/*
 * Pull-down refresh hands the list view and the fragment's handler to
 * FragmentActivityUtils.setRefrsh; the handler's message 0 is what reloads page 1.
 */
package biz.cyrarex.wifi.ui.fragment;

import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;

/**
 * 刷新监听
 * 
 */
class RefreshListener implements DropDownListView.OnRefreshListener {
	GameNewFragment fragment;
	
	RefreshListener(GameNewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		FragmentActivityUtils.setRefrsh(fragment.listView, fragment.handler);
	}
}
