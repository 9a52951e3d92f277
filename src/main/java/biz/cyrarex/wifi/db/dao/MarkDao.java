/*
 * Singleton access to the stored SettingInfo record through an xUtils DbUtils handle that the
 * static initializer creates once, so MyApplication.appContext must be set before this class
 * loads. Each method catches DbException, logs it, and reports failure as false or null.
 */
package biz.cyrarex.wifi.db.dao;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

/**
 * 标识
 */
public class MarkDao {
	private DbUtils db;
	private static MarkDao instance;
	static {
		instance = new MarkDao();
	}
	private MarkDao() {
		db = DbUtils.create(MyApplication.appContext);
	}
	public static MarkDao getInstance() {
		return instance;
	}
	/**
	 * Inserts the record or updates it by its id, and returns true only when saveOrUpdate throws
	 * no DbException.
	 */
	public boolean updateMark(SettingInfo mark) {
		boolean flag = false;
		try {
			db.saveOrUpdate(mark);
			flag = true;
		} catch (DbException e) {
			LogUtils.i(e.toString());
		}
		return flag;
	}
	
	/**
	 * 插入mark到本地
	 * @param mark
	 * @return
	 */
	public boolean addMark(SettingInfo mark) {
		boolean flag = false;
		try {
			db.save(mark);
			flag = true;
		} catch (DbException e) {
			LogUtils.i(e.toString());
		}
		return flag;
	}
	
	/**
	 * 查找数据库的mark
	 * @return
	 */
	public SettingInfo findMark() {
		SettingInfo settingInfo = null;
		try {
			// Only the first SettingInfo row is read, so any further rows are ignored; the result
			// stays null when the lookup throws.
			settingInfo = db.findFirst(SettingInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
		return settingInfo;
	}
}
