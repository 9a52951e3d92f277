/*
 * Backs the newest-apps list on top of MyBaseAdapter. For each row, getView first resolves the
 * bean through AppDownloadUtils.tryBackBeanFromDb. It then creates or rebinds the holder through
 * BaseListItemHolderUtils, depending on whether convertView is recycled. Section titles come from
 * ListViewTitleUtils and show the bean's update-date type. Every row hides its sequence number,
 * shows llytEmpty, and gets its click listener bound again to the current bean.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.AppListItemHolder;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ListViewTitleUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;

import java.util.List;

public class AppNewAdapter extends MyBaseAdapter {

	private Activity activity;
	private List<AppResourceBean> list;

	public AppNewAdapter(Activity activity, Handler handler,
			List<AppResourceBean> list) {
		this.list = list;
		this.activity = activity;
		// isLoaingImag is an inherited field here and is passed to every holder it builds.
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
	 * Marks the current position and asks needTitle whether this row starts a section. A title row
	 * shows the bean's update-date type and also marks the next position. In both branches the top
	 * selector is applied only when a next row exists. For example, with 5 items, position 4 gets
	 * no selector.
	 */
	private void setTypeTitle(int position, AppResourceBean bean,
			AppListItemHolder holder) {
		// 设定title
		ListViewTitleUtils.addTitle(list, position);
		if (ListViewTitleUtils.needTitle(list, position, 0)) {
			holder.tvTitle.setText(bean.getUpdateDateType());
			VisibilityUtils.setVisible(holder.tvTitle);

			if (position + 1 < list.size()) {
				ListViewTitleUtils.addTitle(list, position + 1);
				// 设置上边距,选择器
				BaseListItemHolderUtils.setListItemTopSelector(holder);
			}

		} else {
			VisibilityUtils.setGone(holder.tvTitle);
			if (position + 1 < list.size()) {
				BaseListItemHolderUtils.setListItemTopSelector(holder);
			}
		}
	}

	/**
	 * These states are set on every bind, so a recycled view never keeps another row's sequence
	 * number.
	 */
	private void setVisibilityState(int position, AppListItemHolder holder) {

		VisibilityUtils.setVisible(holder.llytEmpty);

		VisibilityUtils.setGone(holder.tvSequenceNumber);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The bean is resolved through tryBackBeanFromDb rather than read straight from the list.
		AppResourceBean bean = AppDownloadUtils.getInstance()
				.tryBackBeanFromDb(list, position);
		AppListItemHolder holder;
		// A null convertView gets a new row and holder; otherwise the holder is rebound to the
		// recycled view for this bean.
		if (convertView == null) {

			// 创建convertview
			convertView = BaseListItemHolderUtils.setConvertView(activity);

			holder = BaseListItemHolderUtils
					.setHolderByIsEmptyConvertView(convertView, activity, bean,
							isLoaingImag);
		}

		else {
			holder = BaseListItemHolderUtils
					.setHolderByNotEmptyConvertView(convertView, activity,
							bean, isLoaingImag);

		}
		// 设定title
		setTypeTitle(position, bean, holder);
		// 设定visibility状态
		setVisibilityState(position, holder);
		// 设置监听器
		BaseListItemHolderUtils.setListItemOnclickListener(activity, bean,
				convertView);
		return convertView;
	}
}
