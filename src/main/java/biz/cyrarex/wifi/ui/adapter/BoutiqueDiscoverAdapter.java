/*
 * Provides rows for a discovery list of app entries. Row inflation, holder binding and click
 * handling are delegated to BaseListItemHolderUtils, and this class then adjusts the shared row
 * layout for this list.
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

public class BoutiqueDiscoverAdapter extends MyBaseAdapter {
	private List<AppResourceBean> list;
	private Activity activity;
	
	public BoutiqueDiscoverAdapter(Activity activity, List<AppResourceBean> list) {
		this.list = list;
		this.activity = activity;
		// Read once at construction and passed to every holder binding.
		isLoaingImag=HttpRequestUtils.requestHttpImage();
	}
	/**
	 * Hides the title and sequence-number views of the shared row layout.
	 */
	private void setVisibilityState(AppListItemHolder holder){
		VisibilityUtils.setGone(holder.tvTitle);
		VisibilityUtils.setGone(holder.tvSequenceNumber);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppListItemHolder holder;
		// The bean comes from AppDownloadUtils, given the list and position. That bean, not the
		// raw list element, is bound to the row and its click listener.
		final AppResourceBean b = AppDownloadUtils.getInstance().tryBackBeanFromDb(list, position);
		// A null convertView gets a new row and holder. Otherwise the helper rebinds the holder
		// from the recycled row. Both paths use the current bean.
		if (convertView == null) {
			convertView = BaseListItemHolderUtils.setConvertView(activity);
			holder = BaseListItemHolderUtils.setHolderByIsEmptyConvertView(convertView, activity,b,isLoaingImag);
		}else{
			holder = BaseListItemHolderUtils.setHolderByNotEmptyConvertView(convertView, activity,b,isLoaingImag);
		}
		setVisibilityState(holder);
		BaseListItemHolderUtils.setListItemByRecommendSelector(holder);
		// Passes the position, so the top-margin visibility can depend on where the row sits.
		BaseListItemHolderUtils.setVisibilityStateByTopEmptyMargin(holder,position,true);
		BaseListItemHolderUtils.setListItemOnclickListener(activity, b, convertView);
		return convertView;
	}
}
