/*
 * Bundles a titled home-page push item with arbitrary content and a list of AppResourceBean
 * downloads.
 */
package biz.cyrarex.wifi.bean;

import java.util.List;

public class HomePagePushContentItem {
	
	/**
	 * Typed as Object, so readers must cast it to whatever the setter stored; the list stays null
	 * until set.
	 */
	private Object content;
	
	private List<AppResourceBean> downLoadList;
	
	private String title;
	
	public HomePagePushContentItem(){}
	
	public Object getContent() {
		return content;
	}

	public List<AppResourceBean> getDownLoadList() {
		return downLoadList;
	}
	
	public String getTitle() {
		return title;
	}

	public void setContent(Object content) {
		this.content = content;
	}
	

	public void setDownLoadList(List<AppResourceBean> downLoadList) {
		this.downLoadList = downLoadList;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

}
