package biz.cyrarex.wifi.ui.fragment;

import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;

class LoadMoreListener implements DropDownListView.OnLoadMoreListener {
	GameNewFragment fragment;
	
	LoadMoreListener(GameNewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// isLastData is read at call time, so a last-page mark from message 3 applies from the
		// next load-more.
		FragmentActivityUtils.setLoadMore(fragment.handler, fragment.isLastData);
	}
}
