package biz.cyrarex.wifi.ui.fragment;

import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;

class LoadMoreListener implements DropDownListView.OnLoadMoreListener {
	final GameLeaderboardSoaring fragment;
	
	LoadMoreListener(GameLeaderboardSoaring fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// isLastData is read on every call, so flag changes made through the handler apply on the
		// next load.
		FragmentActivityUtils.setLoadMore(fragment.handler, fragment.isLastData);
	}
}
