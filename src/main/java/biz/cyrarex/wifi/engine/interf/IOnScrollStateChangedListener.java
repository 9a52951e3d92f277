/*
 * Callback that passes on a list view's scroll-state change, with the view and state.
 */
package biz.cyrarex.wifi.engine.interf;

import android.widget.AbsListView;

public interface IOnScrollStateChangedListener {
	public void OnScrollStateChange(AbsListView view, int scrollState);

}
