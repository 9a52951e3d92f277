/*
 * Keeps view holders in the shared MyApplication.tmpMap, keyed by an app's package name joined
 * with the holder's simple class name, so one app can have one holder of each kind registered at a
 * time. saveHolder registers the calling subclass under its own class name; removeHolder clears
 * every key built from the fixed name list. Subclasses supply refresh, which receives total,
 * current, an uploading flag and a text value.
 */
package biz.cyrarex.wifi.ui.utils;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.AppResourceBean;

import java.util.Arrays;
import java.util.List;

public abstract class BaseHolder {

	//存入类的集合
	private List<String> holderList = Arrays.asList("AppListItemHolder","AppDownloadHolder","AppDownloadingHolder",
			"AppDownloadHistoryHolder","AppDetailsHeadHolder","GameNewHeadHolder",
			"CollectViewHolder","TimeTunnelViewHolder","AppUpdateManagerHolder",
			"SearchKeyWordResultHolder","DownloadRequestCallBack");
	/**
	 * Set and read only through the accessors below; nothing in this class uses it for the map
	 * keys.
	 */
	private String AppId;
	
	/**
	 * 更新内部的控件数据
	 * @param total
	 * @param current
	 * @param isUploading
	 * @param value
	 */
	abstract void refresh(long total, long current, boolean isUploading,String value);

	/**
	 * 如果某个类在内存里存在,则移除这个holder
	 */
	public void removeHolder(AppResourceBean bean) {
		for(String holderName : holderList){			
			// Keys are package plus holder name, e.g. package "a.b" and "AppDownloadHolder" gives
			// "a.bAppDownloadHolder"; each name in the list is checked, so all kinds registered
			// for that package are removed.
			if(MyApplication.tmpMap.get(bean.getAppPackage()+holderName)!=null){
				MyApplication.tmpMap.remove(bean.getAppPackage()+holderName);
			}
		}
	}

	/**
	 * 存入这个展示下载中的holder
	 */
	public void saveHolder(AppResourceBean bean) {
		// Only the first holder saved for a package and class is kept; a later instance of the
		// same class for the same package does not replace it until removeHolder clears the key.
		if(MyApplication.tmpMap.get(bean.getAppPackage()+this.getClass().getSimpleName())==null){
			MyApplication.tmpMap.put(bean.getAppPackage()+this.getClass().getSimpleName(), this);
		}
	}
	
	
	public String getAppId() {
		return AppId;
	}
	
	public void setAppId(String appId) {
		AppId = appId;
	}
	
}
