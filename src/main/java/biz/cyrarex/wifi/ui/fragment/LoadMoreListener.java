/*
 * Forwards the list's load-more event to FragmentActivityUtils.setLoadMore with the host
 * fragment's handler and last-page flag. It serves either GameLeaderboardSoaring or
 * GameNewFragment.
 */
package biz.cyrarex.wifi.ui.fragment;

import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;

class LoadMoreListener implements DropDownListView.OnLoadMoreListener {
	final GameLeaderboardSoaring fragment;
	/** The GameNewFragment host; set instead of fragment by the second constructor. */
	final GameNewFragment gameNewFragment;

	LoadMoreListener(GameLeaderboardSoaring fragment) {
		this.fragment = fragment;
		this.gameNewFragment = null;
	}

	LoadMoreListener(GameNewFragment fragment) {
		super();
		this.fragment = null;
		this.gameNewFragment = fragment;
	}

	@Override
	public void onLoadMore() {
		if (fragment != null) {
			// isLastData is read fresh on every event, so a flag set by HandlerCallback message 3
			// applies to the next load-more.
			FragmentActivityUtils.setLoadMore(fragment.handler, fragment.isLastData);
		} else {
			FragmentActivityUtils.setLoadMore(gameNewFragment.handler, gameNewFragment.isLastData);
		}
	}
}
