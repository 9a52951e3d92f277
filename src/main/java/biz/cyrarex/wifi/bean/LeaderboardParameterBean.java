/*
 * Holds, as one object, everything a paged leaderboard list load works with: the request URL and
 * form parameters, the adapter, the list view and its data list, the prompt helper, a last-page
 * flag, the current page index and a Handler. Values are only stored and handed back. No method
 * copies, checks or combines them, so the list, StringBuffer and views returned by the getters are
 * the same objects that were passed in, and changes made through them are seen by every holder of
 * the reference.
 */
package biz.cyrarex.wifi.bean;

import android.os.Handler;

import biz.cyrarex.wifi.ui.adapter.LeaderboardAdapter;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;

import java.util.List;

import org.apache.http.NameValuePair;

public class LeaderboardParameterBean {
	/**
	 * Kept as a mutable StringBuffer, so appending to the object returned by getUrl also changes
	 * the URL seen through this bean.
	 */
	private StringBuffer url;
	private List<NameValuePair> nameValuePairList;
	private LeaderboardAdapter adapter;
	private DropDownListView listView;
	private List<AppResourceBean> dataList;
	private FriendlyPromptViewUtils promptHolder;
	private boolean isLastData;
	private int pageIndex;
	private Handler handler;
	
	/**
	 * Leaves every reference null, isLastData false and pageIndex 0 until the setters are called.
	 */
	public LeaderboardParameterBean() {
		super();
	}
	
	public LeaderboardParameterBean(StringBuffer url,
			List<NameValuePair> nameValuePairList,
			LeaderboardAdapter adapter, DropDownListView listView,
			List<AppResourceBean> dataList,
			FriendlyPromptViewUtils promptHolder,
			boolean isLastData, int pageIndex, Handler handler) {
		super();
		this.url = url;
		this.nameValuePairList = nameValuePairList;
		this.adapter = adapter;
		this.listView = listView;
		this.dataList = dataList;
		this.promptHolder = promptHolder;
		this.isLastData = isLastData;
		this.pageIndex = pageIndex;
		this.handler = handler;
	}

	public LeaderboardAdapter getAdapter() {
		return adapter;
	}

	public List<AppResourceBean> getDataList() {
		return dataList;
	}

	public Handler getHandler() {
		return handler;
	}

	public DropDownListView getListView() {
		return listView;
	}

	public List<NameValuePair> getNameValuePairList() {
		return nameValuePairList;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public FriendlyPromptViewUtils getPromptHolder() {
		return promptHolder;
	}

	public StringBuffer getUrl() {
		return url;
	}

	public boolean isLastData() {
		return isLastData;
	}

	public void setAdapter(LeaderboardAdapter adapter) {
		this.adapter = adapter;
	}

	public void setDataList(List<AppResourceBean> dataList) {
		this.dataList = dataList;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setLastData(boolean isLastData) {
		this.isLastData = isLastData;
	}

	public void setListView(DropDownListView listView) {
		this.listView = listView;
	}

	public void setNameValuePairList(List<NameValuePair> nameValuePairList) {
		this.nameValuePairList = nameValuePairList;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPromptHolder(FriendlyPromptViewUtils promptHolder) {
		this.promptHolder = promptHolder;
	}

	public void setUrl(StringBuffer url) {
		this.url = url;
	}
}
