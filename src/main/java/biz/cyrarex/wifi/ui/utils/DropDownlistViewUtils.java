package biz.cyrarex.wifi.ui.utils;

import android.view.View;

import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.SwipeListView;

/**
 * Shorthands for the list states the paging screens set after each reply.
 */
public class DropDownlistViewUtils {

	/** Ends both the pull-to-refresh and the load-more state. */
	public static void setOnComplete(DropDownListView listView) {
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
	}

	/** The address list neither refreshes nor loads more, so there is nothing to end. */
	public static void setOnComplete(SwipeListView listView) {
	}

	/**
	 * The load-more footer shown again and bottom reach loading again, as after a refresh: the
	 * paging lists call this after a first or reloaded page (FragmentActivityUtils), so a list
	 * whose footer went at its last page can page once more.
	 */
	public static void visibilityMore(DropDownListView listView) {
		listView.addLoadMore();
		listView.setAutoLoadMore(true);
	}

	public static void setDropDownlistViewVisibility(DropDownListView listView, boolean visible) {
		listView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
