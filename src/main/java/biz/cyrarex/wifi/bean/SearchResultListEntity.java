/*
 * Carries one search response split into two lists of app resources, exact matches and fuzzy
 * matches, plus a numeric _id. Both lists stay null until their setters run, so readers must check
 * for null.
 */
package biz.cyrarex.wifi.bean;

import java.util.List;

/**
 * 搜索结果List集合封装
 */
public class SearchResultListEntity {
	private int _id;
	private List<AppResourceBean> accuracySearchList;
	private List<AppResourceBean> fuzzySearchList;

	public List<AppResourceBean> getAccuracySearchList() {
		return accuracySearchList;
	}

	public List<AppResourceBean> getFuzzySearchList() {
		return fuzzySearchList;
	}

	public int get_id() {
		return _id;
	}

	public void setAccuracySearchList(List<AppResourceBean> accuracySearchList) {
		this.accuracySearchList = accuracySearchList;
	}

	public void setFuzzySearchList(List<AppResourceBean> fuzzySearchList) {
		this.fuzzySearchList = fuzzySearchList;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
}
