/*
 * Holds a fetched keyword list and the keyword search results under one _id. Both lists are null
 * until their setters run, and the setters store the passed list itself.
 */
package biz.cyrarex.wifi.bean;

import java.util.List;

/**
 * 
 *从服务获取的关键字结果，存入数据库，和搜索结果
 *
 */
public class KeyWordsListEntity {
	
	private int _id;
	private List<KeyWords> keyWordsList;
	private List<SearchKeywordResult> keywordResultList;
	
	public List<KeyWords> getKeyWordsList() {
		return keyWordsList;
	}

	public List<SearchKeywordResult> getKeywordResultList() {
		return keywordResultList;
	}

	public int get_id() {
		return _id;
	}

	public void setKeyWordsList(List<KeyWords> keyWordsList) {
		this.keyWordsList = keyWordsList;
	}


	public void setKeywordResultList(
			List<SearchKeywordResult> keywordResultList) {
		this.keywordResultList = keywordResultList;
	}


	public void set_id(int _id) {
		this._id = _id;
	}

}
