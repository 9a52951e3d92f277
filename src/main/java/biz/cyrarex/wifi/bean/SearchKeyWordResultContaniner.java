/*
 * Wraps a thread-safe Vector of keyword search results and lets callers either append a new batch
 * to it or replace its contents. Both paths return the live list.
 */
package biz.cyrarex.wifi.bean;

import java.util.List;
import java.util.Vector;

public class SearchKeyWordResultContaniner
{
	private List<SearchKeywordResult> downloadList = new Vector< SearchKeywordResult >();

	private SearchKeyWordResultContaniner()
	{
	}

	private List<SearchKeywordResult> addToDownloadList( List<SearchKeywordResult> list )
	{
		downloadList.addAll( list );
		return downloadList;
	}
	/**
	 * Each call builds a fresh instance with an empty list, so no state is shared between calls.
	 */
	public static SearchKeyWordResultContaniner getInstance()
	{
		return new SearchKeyWordResultContaniner();
	}

	private List<SearchKeywordResult> replace( List<SearchKeywordResult> list )
	{
		downloadList.clear();
		downloadList.addAll( list );
		return downloadList;
	}
	public List<SearchKeywordResult> addToDownloadList( List<SearchKeywordResult> list, boolean replaceFlag )
	{
		List<SearchKeywordResult> mList = replaceFlag?replace( list ):addToDownloadList( list );
		return mList;
	}
	public List<SearchKeywordResult> getDownloadList()
	{
		return downloadList;
	}

	public Object readResolve()
	{
		return getInstance();
	}

}
