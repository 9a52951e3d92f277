/*
 * Singleton that tracks app downloads. It starts and resumes HTTP downloads with xUtils, keeps
 * unfinished ones in an in-memory list and stores each download as an AppResourceBean row in the
 * local database. At construction the list is filled with rows whose state is below SUCCESS, so
 * unfinished downloads come back after a restart; finished ones are read back by query. Database
 * errors are logged, not thrown, and most show up as false or null returns.
 */
package biz.cyrarex.wifi.db.dao;

import android.content.Context;
import android.util.Log;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.ParameterAppDownloadBean;
import biz.cyrarex.wifi.utils.DownloadParamUtils;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AppDownloadDao{	
	/**
	 * Created eagerly when the class loads, so MyApplication.appContext must already be set; both
	 * the constructor and the field initializer below use it.
	 */
	private static AppDownloadDao instance = new AppDownloadDao();
	private AppDownloadDao(){
		// Registered before the query below so the state column is written and compared as the
		// state's integer value, which the "<" SUCCESS filter relies on.
		ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new HttpHandlerStateConverter(this));
		db = DbUtils.create(MyApplication.appContext);
		try {
			appDownloadList = db.findAll(Selector.from(AppResourceBean.class).where(WhereBuilder.b(ConstantValue.DOWNLOAD_HTTP_HANDLER_STATE, "<", HttpHandler.State.SUCCESS)));
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		// A failed or null query result falls back to an empty list, so later calls never see
		// null.
		if(appDownloadList==null){
			appDownloadList = new ArrayList<AppResourceBean>();
		}
	}
	public DbUtils db;
	/**
	 * Starts at the count the settings screen saved (3 if none). Applies only to HttpUtils
	 * instances created afterwards; running downloads keep their pool size.
	 */
	private int maxAppDownloadThread = MyApplication.appContext.getSharedPreferences("down_count", Context.MODE_PRIVATE).getInt("count", 3);
	/**
	 * 正在下載的list
	 */
	private List<AppResourceBean> appDownloadList;
	/**
	 * <p>获取实例</p>
	 */
	public static AppDownloadDao getInstance(){
		return instance;
	}
	
	private List<AppResourceBean> getAppDownloadList(){
		return appDownloadList;
	}
	
	/**
	 * <p>获取正在下载的列表</p>
	 */
	public List<AppResourceBean> getAppDownloadingList() {
		return this.appDownloadList;
	}
	
	/**
	 * <p>设置最大线程数</p>
	 */	
	public int setMaxAppDownloadThread(int maxAppDownloadThread) {
		this.maxAppDownloadThread = maxAppDownloadThread;
		return this.maxAppDownloadThread;
	}
	
	/**
	 * <p>添加新下载</p>
	 */
	public boolean addNewAppDownload(AppResourceBean app, RequestCallBack<File> callBack) {
		HttpUtils http = new HttpUtils();
		http.configRequestThreadPoolSize(maxAppDownloadThread);		
		Log.e("URL--------------", app.getFileUrl());
		HttpHandler<File> httpHandler = http.download(app.getFileUrl(), app.getFileSavePath(),app.isAutoResume(), 
				app.isAutoRename(), callBack);
		// The handler's state and a start time go into the bean before it is listed and inserted.
		app.setHandler(httpHandler);
		app.setState(httpHandler.getState());
		app.setDownloadStartTime(System.currentTimeMillis());
		appDownloadList.add(app);
		try {
			// If the insert fails, false is returned but the bean stays in the in-memory list.
			return db.saveBindingId(app);
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
		return false;
	}
	
	/**
	 * <p>移除新下载</p>
	 */
	public boolean removeAppDownload(AppResourceBean app) {
		try {
			// Cancels any running transfer before the bean leaves the list and its row is deleted.
			HttpHandler<File> handler = app.getHandler();
			if (handler != null) {
				handler.cancel();
			}
			appDownloadList.remove(app);
			db.delete(app);
			// The tmpMap key is the package, the literal "DownloadRequestCallBack" and the app id,
			// falling back to the row id; e.g. package com.x with app id 7 gives
			// "com.xDownloadRequestCallBack7".
			if (app.getAppId()!=null) {
				MyApplication.tmpMap.remove(app.getAppPackage()+"DownloadRequestCallBack"+app.getAppId());
			}else {
				MyApplication.tmpMap.remove(app.getAppPackage()+"DownloadRequestCallBack"+app.getId());
			}
			// Any exception on the way gives false; steps already done are not undone.
			return true;
		} catch (Exception e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * First completed download for the package, or null when none exists or the query fails.
	 */
	public AppResourceBean getAppDownloadByWhere(String packageName) {
		AppResourceBean appResourceBean=null;
		try {
			appResourceBean = db.findFirst(Selector.from(AppResourceBean.class).where(WhereBuilder.b(ConstantValue.DOWNLOAD_PACKNAME, "=", packageName)
					.and(ConstantValue.DOWNLOAD_HTTP_HANDLER_STATE, "=", HttpHandler.State.SUCCESS)));
		} catch (DbException e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
		return appResourceBean;
	}
	public AppResourceBean getAppDownloadByWhere(ParameterAppDownloadBean firstWhere,ParameterAppDownloadBean twoWhere) {
		AppResourceBean appResourceBean=null;
		try {
			// Both parameters are joined with AND; a null parameter throws, since only DbException
			// is caught.
			appResourceBean = db.findFirst(Selector.from(AppResourceBean.class).where(WhereBuilder.b(firstWhere.getColumnName(), firstWhere.getOperator(), firstWhere.getValue()).and(twoWhere.getColumnName(), twoWhere.getOperator(), twoWhere.getValue())));
		} catch (DbException e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
		return appResourceBean;
	}
	public AppResourceBean getAppDownloadByPages(String key) {
		AppResourceBean appResourceBean=null;
		try {
			// Same completed-download lookup by package as above, narrowed by a pointValue
			// condition.
			appResourceBean = db.findFirst(Selector.from(AppResourceBean.class).where(WhereBuilder.b(ConstantValue.DOWNLOAD_PACKNAME, "=", key)
					.and(ConstantValue.DOWNLOAD_HTTP_HANDLER_STATE, "=", HttpHandler.State.SUCCESS).and("pointValue", "!=", null)));
		} catch (DbException e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
		return appResourceBean;
	}
	/**
	 * Completed downloads ordered by _id descending, newest first; null if the query fails.
	 */
	public List<AppResourceBean> getAppDownloadSuccessList() {
		List<AppResourceBean> appResourceBeans=null;
		try {
			db.findAll(Selector.from(AppResourceBean.class).where(WhereBuilder.b(ConstantValue.DOWNLOAD_HTTP_HANDLER_STATE, "=", HttpHandler.State.SUCCESS)).orderBy("_id",true));
			appResourceBeans = db.findAll(Selector.from(AppResourceBean.class).where(WhereBuilder.b(ConstantValue.DOWNLOAD_HTTP_HANDLER_STATE, "=", HttpHandler.State.SUCCESS)).orderBy("_id",true));
		} catch (DbException e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
		return appResourceBeans;
	}
	public boolean removeAppDownloadByPackageName(String appPackage) {
		try {
			// Deletes every row for the package, finished or not, and leaves the in-memory list
			// and any running handler untouched.
			db.delete(AppResourceBean.class, WhereBuilder.b("appPackage", "=", appPackage));
			return true;
		} catch (Exception e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
		}
		return false;
	}
	public boolean removeAppDownloadByWhere(ParameterAppDownloadBean firstWhere,ParameterAppDownloadBean twoWhere) {
		AppResourceBean appResourceBean=null;
		try {
			appResourceBean = db.findFirst(Selector.from(AppResourceBean.class).where(WhereBuilder.b(firstWhere.getColumnName(), firstWhere.getOperator(), firstWhere.getValue()).and(twoWhere.getColumnName(), twoWhere.getOperator(), twoWhere.getValue())));
			// Deletes at most the first matching row; finding none still returns true.
			if(appResourceBean!=null){
				db.delete(appResourceBean);
			}
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
		return false;
	}
	public void stopAppDownload(AppResourceBean app) {
		HttpHandler<File> handler = app.getHandler();
		// A live handler is only cancelled and the bean's state is not set here; only with no
		// handler or one already cancelled is CANCELLED set directly. Either way the row is saved
		// and the bean stays in the list.
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		} else {
			app.setState(HttpHandler.State.CANCELLED);
		}
		try {
			db.saveOrUpdate(app);
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	public boolean removeAppDownloadList(AppResourceBean app) {
		try {
			// Stamps a success time, takes the bean out of the in-memory list and saves it; the
			// row keeps whatever state the bean carries.
			app.setDownloadSuccessTime(System.currentTimeMillis());
			appDownloadList.remove(app);
			db.saveOrUpdate(app);
			return true;
		} catch (Exception e) {
			LoggerUtils.info(e.toString());
			e.printStackTrace();
		}
		return false;
	}
	

	public int getAppDownloadListCount() {
		return appDownloadList.size();
	}
	public AppResourceBean getAppDownloading(AppResourceBean dataAppResourceBean) {
		// Searches only the in-memory unfinished list, not the database.
		return getListIndex(appDownloadList,dataAppResourceBean);
	}
	public AppResourceBean getAppDownloadByAppHandlerState(ParameterAppDownloadBean firstWhere,ParameterAppDownloadBean twoWhere) {
		AppResourceBean dataAppResourceBean = null;
		dataAppResourceBean = getAppDownloadByWhere(firstWhere, twoWhere);
		return dataAppResourceBean;
	}
	
	public AppResourceBean getListIndex(List<AppResourceBean> list,AppResourceBean dataAppBean) {
		boolean isCilck = false;
		AppResourceBean appResourceBean =null;
		if (!ListUtils.isEmpty(list)) {
			// This mutates the caller's bean. The parameter is appended before any entry is
			// compared, as the download itself was started with it.
			if (dataAppBean.getFileUrl().contains("secure_key")&&(!dataAppBean.getFileUrl().contains("userip"))) {
				dataAppBean.setFileUrl(dataAppBean.getFileUrl()+DownloadParamUtils.getInstance().getParam());
			}
			for (int i = 0; i < list.size(); i++) {
				String requestUrl = "";
				// A URL containing "http" is used as is; otherwise SAVEPATH is prefixed, with "/"
				// added when there is no leading slash, so "a.apk" becomes SAVEPATH + "/a.apk".
				// The first entry matching both package and URL is returned, or null.
				if(dataAppBean.getFileUrl().indexOf("/") ==0){
					requestUrl = dataAppBean.getFileUrl().contains("http")?dataAppBean.getFileUrl():ConstantValue.SAVEPATH+dataAppBean.getFileUrl();
				}else{
					requestUrl = dataAppBean.getFileUrl().contains("http")?dataAppBean.getFileUrl():ConstantValue.SAVEPATH+"/"+dataAppBean.getFileUrl();
				}
				if (StringUtils.equals(list.get(i).getAppPackage(), dataAppBean.getAppPackage())&&StringUtils.equals(list.get(i).getFileUrl(),requestUrl)) {
					isCilck = true;
					appResourceBean = list.get(i);
				}
				if (isCilck) {
					break;
				}
			}
		}
		return appResourceBean;
	}
	
	public void stopAllDownload() {
		// Same cancel-or-mark rule as stopAppDownload for each listed bean; all beans stay in the
		// list.
		for(AppResourceBean bean : appDownloadList){
			HttpHandler<File> handler = bean.getHandler();
			if (handler != null && !handler.isCancelled()) {
				handler.cancel();
			} else {
				bean.setState(HttpHandler.State.CANCELLED);
			}
			try {
				db.saveOrUpdate(bean);
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
	}

	public void resumeDownload(final AppResourceBean app,
			RequestCallBack<File> requestCallBack) {
		// Starts a new request for an existing bean and saves its new state; unlike
		// addNewAppDownload it does not append to the list or reset the start time.
		HttpUtils http = new HttpUtils();
		http.configRequestThreadPoolSize(maxAppDownloadThread);
		HttpHandler<File> httpHandler = http.download(app.getFileUrl(), app.getFileSavePath(),
		    app.isAutoResume(), app.isAutoRename(),requestCallBack);
		
		app.setHandler(httpHandler);
		app.setState(httpHandler.getState());
		
		try {
			db.saveOrUpdate(app);
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}
}
