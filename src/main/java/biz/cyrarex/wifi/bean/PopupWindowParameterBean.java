/*
 * Holds the arguments for a popup over one row of a download list: the Activity, group and child
 * positions, the row view, the view to anchor on, the list of row items and the download manager
 * adapter. Everything is stored by reference and handed back unchanged, with no checks on
 * positions or nulls.
 */
package biz.cyrarex.wifi.bean;

import android.app.Activity;
import android.view.View;

import biz.cyrarex.wifi.ui.adapter.AppDowloadManagerAdapter;

import java.util.List;

public class PopupWindowParameterBean {
	private Activity activity;
	private int groupPosition;
	private int childPosition;
	private View convertView;
	private View showLocationView;
	/**
	 * The same list object that was passed in, so adding or removing items through getList changes
	 * it for the adapter or anyone else holding it.
	 */
	private List<AppListviewBar> list;
	private AppDowloadManagerAdapter adapter;
	/**
	 * Positions start at 0 and all references at null, and nothing here fills them in later.
	 */
	public PopupWindowParameterBean() {
		super();
	}
	public PopupWindowParameterBean(Activity activity, int groupPosition,
			int childPosition, View convertView, View showLocationView,
			List<AppListviewBar> list, AppDowloadManagerAdapter adapter) {
		super();
		this.activity = activity;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.convertView = convertView;
		this.showLocationView = showLocationView;
		this.list = list;
		this.adapter = adapter;
	}
	public Activity getActivity() {
		return activity;
	}
	public AppDowloadManagerAdapter getAdapter() {
		return adapter;
	}
	public int getChildPosition() {
		return childPosition;
	}
	public View getConvertView() {
		return convertView;
	}
	public int getGroupPosition() {
		return groupPosition;
	}
	public List<AppListviewBar> getList() {
		return list;
	}
	public View getShowLocationView() {
		return showLocationView;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public void setAdapter(AppDowloadManagerAdapter adapter) {
		this.adapter = adapter;
	}
	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}
	public void setConvertView(View convertView) {
		this.convertView = convertView;
	}
	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}
	public void setList(List<AppListviewBar> list) {
		this.list = list;
	}
	public void setShowLocationView(View showLocationView) {
		this.showLocationView = showLocationView;
	}
}
