/*
 * Groups a list title with its child AppResourceBean entries; both fields are public and also have
 * accessors.
 */
package biz.cyrarex.wifi.bean;

import java.util.List;

public class AppListviewBar {

	public String name;

	public List<AppResourceBean> childs;

	public AppListviewBar() {

	}

	/**
	 * Stores the given list reference as it is, so later changes to that list show through childs.
	 */
	public AppListviewBar(String name, List<AppResourceBean> childs) {
		super();
		this.childs = childs;
		this.name = name;

	}

	public List<AppResourceBean> getChilds() {
		return childs;
	}

	public String getName() {
		return name;
	}

	public void setChilds(List<AppResourceBean> childs) {
		this.childs = childs;
	}

	public void setName(String name) {
		this.name = name;
	}

}
