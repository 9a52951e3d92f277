/*
 * Stores search results and keywords in local xUtils tables through a singleton created eagerly.
 * Both save methods follow one pattern: reload the whole table, reject the entire batch if any new
 * item equals a stored one, delete the earliest rows of the loaded list once a size threshold is
 * reached, then saveOrUpdateAll the batch. The allSearchList and keysList fields hold the last
 * loaded list, and every find call overwrites them, including the calls made inside the save
 * methods.
 */
package biz.cyrarex.wifi.db.dao;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.KeyWords;
import biz.cyrarex.wifi.bean.SearchKeywordResult;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 保存搜索记录
 *
 */
public class SearchCacheDBDao {
	private List<SearchKeywordResult> allSearchList;
	private List<KeyWords> keysList;
	private DbUtils dao;
	private static SearchCacheDBDao instance;
	static {
		instance = new SearchCacheDBDao();
	}
	public static SearchCacheDBDao getInstance() {
		return instance;
	}
	/**
	 * Calls DbUtils.create on every use and stores the result in dao, so dao holds the handle from
	 * the latest call.
	 */
	private DbUtils getDao() {
		dao = DbUtils.create(MyApplication.appContext);
		return dao;
	}
	public List<SearchKeywordResult> findAllSou() {
		try {
			allSearchList = getDao().findAll(Selector.from(SearchKeywordResult.class));
		} catch (DbException e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
			allSearchList = null;
		}
		return allSearchList;
	}

	/**
	 * 最多取36条搜索记录
	 * 
	 * @return
	 */
	public List<SearchKeywordResult> findAvailableAllSou() {
		// No ordering is set, so the 36 rows are whichever ones the database returns first.
		try {
			allSearchList = getDao().findAll(Selector.from(
					SearchKeywordResult.class).limit(36));
		} catch (DbException e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
			allSearchList = null;
		}
		return allSearchList;
	}

	public boolean saveAllSou(List<SearchKeywordResult> allSearch) {
		boolean flag = false;
		// A null input returns false before any database work; an empty list still goes on and
		// runs the pruning step below.
		if (allSearch == null) {
			return flag;
		}
		try {
			dao = getDao();
			// On a DbException findAllSou returns null, which skips both the duplicate check and
			// the pruning.
			allSearchList = findAllSou();
			if (allSearchList != null && allSearch != null) {
				for (int i = 0; i < allSearchList.size(); i++) {
					for (int j = 0; j < allSearch.size(); j++) {
						// Relies on SearchKeywordResult.equals; a single match rejects the whole
						// batch, and nothing is deleted or written.
						if (allSearchList.get(i).equals(allSearch.get(j))) {
							return false;
						}
					}
				}
			}
			// With 12 stored rows, size - 6 = 6, so indices 0 to 5 are deleted and 6 rows remain
			// before the batch is added; with 20 rows, 14 are deleted.
			if (allSearchList!=null&&allSearchList.size() >= 12)
			{
				//多余的search值删除
				for (int i = 0; i < allSearchList.size() - 6; i++) {
					dao.delete(allSearchList.get(i));
				}
			}

			// A DbException from a delete or from this save leaves flag false, and deletes already
			// done are not undone here.
			dao.saveOrUpdateAll(allSearch);
			flag = true;
		} catch (DbException e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
		}
		return flag;
	}

	public List<KeyWords> findAllKeyWords() {
		try {
			keysList = getDao().findAll(Selector.from(KeyWords.class));
		} catch (DbException e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
			keysList = null;
		}
		return keysList;
	}

	// 保存keywords

	public boolean saveKeyWord(List<KeyWords> keyword) {
		boolean flag = false;
		if (keyword == null) {
			return flag;
		}
		try {
			dao = getDao();
			keysList = findAllKeyWords();
			if (keysList != null && keyword != null) {
				for (int i = 0; i < keysList.size(); i++) {
					for (int j = 0; j < keyword.size(); j++) {
						// Relies on KeyWords.equals; any single match makes the call return false
						// with no rows deleted or saved.
						if (keysList.get(i).equals(keyword.get(j))) {
							return false;
						}
					}
				}
			}
			// The same pruning with other limits: 36 stored rows give 36 - 9 = 27 deletions,
			// indices 0 to 26, which leaves 9.
			if (keysList!=null&& keysList.size() >= 36)
			{
				//多余的keyword值删除
				for (int i = 0; i < keysList.size() - 9; i++) {
					dao.delete(keysList.get(i));
				}
			}
			dao.saveOrUpdateAll(keyword);
			flag = true;
			
		} catch (DbException e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
		}
		return flag;
	}

}
