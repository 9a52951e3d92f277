/*
 * Lists new games using the same shared row helpers as the other app lists. Each row's bean is
 * fetched through AppDownloadUtils and tagged with its position, then the helpers build or reuse
 * the view, apply the top selector and margin, and attach the click handler. The title and
 * sequence number are then hidden and the recommend block is shown.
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

public class GameNewAdapter extends MyBaseAdapter {

	private Activity activity;
	private List<AppResourceBean> list;

	public GameNewAdapter(Activity activity, List<AppResourceBean> list) {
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

	/**
	 * Called after the shared helpers, so these visibility settings are the ones that stay on the
	 * row.
	 */
	private void setVisibilityState(AppListItemHolder holder) {
		VisibilityUtils.setGone(holder.tvTitle);
		VisibilityUtils.setGone(holder.tvSequenceNumber);
		VisibilityUtils.setVisible(holder.rlytRecommend);

	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		AppResourceBean bean = AppDownloadUtils.getInstance().tryBackBeanFromDb(list, i);
		// Stores the row index on the bean itself, so whatever receives the bean later can read
		// its position.
		bean.setPosition(i);
		AppListItemHolder holder = null;
		if (convertView == null) {
			convertView = BaseListItemHolderUtils.setConvertView(activity);
			holder = BaseListItemHolderUtils.setHolderByIsEmptyConvertView(convertView, activity, bean, isLoaingImag);

		} else {
			holder = BaseListItemHolderUtils.setHolderByNotEmptyConvertView(convertView, activity, bean, isLoaingImag);
		}
		// Uses the top selector, where the category details list uses the recommend selector.
		BaseListItemHolderUtils.setListItemTopSelector(holder);
		BaseListItemHolderUtils.setVisibilityStateByTopEmptyMargin(holder, i, true);
		setVisibilityState(holder);
		BaseListItemHolderUtils.setListItemOnclickListener(activity, bean, convertView);
		return convertView;
	}

}
