/*
 * Lists app resource beans in shared app-list rows that BaseListItemHolderUtils builds and binds.
 * Before binding, each position's bean is obtained through AppDownloadUtils.tryBackBeanFromDb, and
 * that returned bean is what the row shows and what its click listener receives. After binding,
 * the row hides its title and sequence number and shows the recommend block. It gets a top margin
 * only when it is the first row, and it receives a top selector and click listener from the same
 * utility class.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.AppListItemHolder;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;

import java.util.List;

public class AppCategroyDetailsAdapter extends MyBaseAdapter {

	private List<AppResourceBean> list;
	private Activity activity;

	public AppCategroyDetailsAdapter(Activity activity,
			List<AppResourceBean> list) {
		this.list = list;
		this.activity = activity;
		isLoaingImag = HttpRequestUtils.requestHttpImage();
	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/*
	 * List item view top space set.
	 */
	private void setVisibilityState(AppListItemHolder holder, int position) {
		// Only the first row shows the top margin; every other row hides it, which recycled rows
		// need since the view may have come from row 0.
		if (position == 0) {
			VisibilityUtils.setVisible((holder).tvTopEmptyMargin);
		} else {
			VisibilityUtils.setGone((holder).tvTopEmptyMargin);
		}

		VisibilityUtils.setGone(holder.tvTitle);
		VisibilityUtils.setGone(holder.tvSequenceNumber);
		VisibilityUtils.setVisible(holder.rlytRecommend);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The bean used below is the one returned here, not necessarily list.get(position) itself.
		AppResourceBean bean = AppDownloadUtils.getInstance().tryBackBeanFromDb(
				list, position);
		AppListItemHolder holder = null;
		// New rows are created by the utility, which also builds their holder; reused rows get
		// their holder from the existing view, bound with the same bean and image flag.
		if (convertView == null) {
			convertView = BaseListItemHolderUtils.setConvertView(activity);
			holder = BaseListItemHolderUtils.setHolderByIsEmptyConvertView(
					convertView, activity, bean, isLoaingImag);
		} else {
			holder = BaseListItemHolderUtils.setHolderByNotEmptyConvertView(
					convertView, activity, bean, isLoaingImag);
		}
		// Visibility is set after binding, so these settings take effect over anything the holder
		// setup did to the same views.
		setVisibilityState(holder, position);
		BaseListItemHolderUtils.setListItemTopSelector(holder);
		BaseListItemHolderUtils.setListItemOnclickListener(activity, bean,
				convertView);
		return convertView;
	}
}
