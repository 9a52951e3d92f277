/*
 * Thin wrapper over the local database for AppDownloadStatistics rows: insert, list all or by
 * operateStatus, find one by a single column condition, and delete by package. Database errors are
 * logged and come back as false or null rather than as exceptions.
 */
package biz.cyrarex.wifi.db.dao;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.AppDownloadStatistics;
import biz.cyrarex.wifi.bean.ParameterAppDownloadBean;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class AppDownloadStatisticsDao{
	private DbUtils db;
	
	public AppDownloadStatisticsDao() {
		db = DbUtils.create(MyApplication.appContext);
	}
	
	public boolean add(AppDownloadStatistics statistics){
		boolean result = false;
		try {
			// Returns the library's insert result; false also when the insert throws.
			result = db.saveBindingId(statistics);
		} catch (DbException e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
		}
		return result;
	}
	public List<AppDownloadStatistics> findList() {
		List<AppDownloadStatistics> appDownloadStatisticsList =null;
		try {
			appDownloadStatisticsList =db.findAll(AppDownloadStatistics.class);
		} catch (Exception e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
		}
		return appDownloadStatisticsList;
	}
	public List<AppDownloadStatistics> findList(String operateStatus) {
		List<AppDownloadStatistics> appDownloadStatisticsList =null;
		try {
			appDownloadStatisticsList =db.findAll(Selector.from(AppDownloadStatistics.class).where(WhereBuilder.b("operateStatus", "=", operateStatus)));
		} catch (Exception e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
		}
		return appDownloadStatisticsList;
	}
	public AppDownloadStatistics findByAppPackage(AppDownloadStatistics statistics,ParameterAppDownloadBean parameter){
		AppDownloadStatistics appDownloadStatistics = null;
		try {
			// Uses one column/operator/value condition and returns the first matching row, or
			// null.
			appDownloadStatistics = db.findFirst(Selector.from(AppDownloadStatistics.class).where(WhereBuilder.b(parameter.getColumnName(),parameter.getOperator(), parameter.getValue())));
			
		} catch (Exception e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
		}
		return appDownloadStatistics;
	}
	public boolean remove(AppDownloadStatistics statistics) {
		try {
			// Deletes every row with the bean's package, not just that bean, and returns true even
			// when nothing matched.
			db.delete(AppDownloadStatistics.class, WhereBuilder.b("appPackage", "=", statistics.getAppPackage()));
			return true;
		} catch (Exception e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
		}
		return false;
	}
}
