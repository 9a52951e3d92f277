/*
 * Download callback for one app bean that saves every status change and passes progress on to
 * observers. Each of the start, loading, cancel, failure and success callbacks copies the
 * handler's current state into the bean when a handler is attached, saves the bean with
 * saveOrUpdate, then calls operation to notify registered observers with the bean's size, progress
 * and id. onStart registers the callback with WebDownloadObserverManager for the current holder,
 * failure and success remove it, and success also drops the bean from the download list. Only the
 * two-argument constructor sets the holder and AppId.
 */
package biz.cyrarex.wifi.ui.utils;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.db.dao.AppDownloadDao;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.observer.impl.RequestCallBackObserverManager;
import biz.cyrarex.wifi.utils.observer.utils.WebDownloadObserverManager;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 下载请求回调类
 */
public class WebDownloadRequestCallBack extends  RequestCallBackObserverManager {
    /**
     * Database handle from AppDownloadDao used to save the bean in every callback.
     */
    private DbUtils db;
    private AppResourceBean bean;
    private String AppId;
    /**
     * Holder passed to WebDownloadObserverManager whenever this callback registers or unregisters.
     */
    private WebDownloadHolder currentHolder;


    public WebDownloadRequestCallBack(){

    }

    /**
     * Leaves currentHolder and AppId null, so registration passes a null holder until
     * setCurrentHolder is called.
     */
    public WebDownloadRequestCallBack(AppResourceBean bean) {

        this.bean = bean;
        db = AppDownloadDao.getInstance().db;

    }

    public WebDownloadRequestCallBack(AppResourceBean bean, WebDownloadHolder holder) {
        this.bean = bean;
        currentHolder = holder;
        db = AppDownloadDao.getInstance().db;
        AppId = bean.getId();
    }




    @Override
    public void onCancelled() {

        // 需要手动移除观察者
        WebDownloadObserverManager.RemoveObservers(this, getCurrentHolder());
        // After this remove-and-add the callback stays registered for the holder after a pause,
        // while failure and success only remove it.
        WebDownloadObserverManager.addObservers(this, getCurrentHolder());
        HttpHandler<File> handler = bean.getHandler();

        if (handler != null) {
            HttpHandler.State state = handler.getState();
            bean.setState(state);
        }

        try {
            db.saveOrUpdate(bean);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        operation(bean.getSize(), bean.getProgress(), false, bean.getId());
        StatService.onEvent(MyApplication.appContext, "download_pause_not", bean.getAppName(), 1);
    }


    @Override
    public void onFailure(HttpException e, String s) {

        WebDownloadObserverManager.RemoveObservers(this, getCurrentHolder());
        HttpHandler<File> handler = bean.getHandler();
        if (handler != null) {
            HttpHandler.State state = handler.getState();
            bean.setState(state);
        }

        try {
            db.saveOrUpdate(bean);
        } catch (DbException e1) {
            LogUtils.e(e1.getMessage(), e1);
        }
        operation(bean.getSize(), bean.getProgress(), false, AppId);
        StatService.onEvent(MyApplication.appContext, "download_fail", bean.getAppName(), 1);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // The stored size is kept and the reported total ignored: with stored size 1000 and
        // current 250, observers receive 1000 and 250.
        long size = bean.getSize();
        HttpHandler<File> handler = bean.getHandler();
        if (handler != null) {
            HttpHandler.State state = handler.getState();
            bean.setState(state);
        }
        bean.setSize(size);
        bean.setProgress(current);
        try {
            // Every tick writes the bean, so progress read later from the database matches the
            // last update.
            db.saveOrUpdate(bean);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        operation(size, current, isUploading, bean.getId());
    }


    @Override
    public void onStart() {
        // Registering before operation below puts the holder among the observers notified of the
        // start.
        WebDownloadObserverManager.addObservers(this, getCurrentHolder());
        HttpHandler<File> handler = bean.getHandler();
        if (handler != null) {
            HttpHandler.State state = handler.getState();
            bean.setState(state);
        }
        try {
            db.saveOrUpdate(bean);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        operation(bean.getSize(), bean.getProgress(), false, bean.getId());
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {

        WebDownloadObserverManager.RemoveObservers(this, getCurrentHolder());
        HttpHandler<File> handler = bean.getHandler();
        if (handler != null) {
            HttpHandler.State state = handler.getState();
            bean.setState(state);
        }

        // The final state is saved before the bean leaves the download list; a failure to remove
        // it is only logged, and observers are still notified.
        try {
            db.saveOrUpdate(bean);
        } catch (DbException e1) {
            LogUtils.e(e1.getMessage(), e1);
        }

        try {
            AppDownloadImpl.getInstance().removeAppDownloadList(bean);
        } catch (DbException e) {
            e.printStackTrace();
            LoggerUtils.info(e.toString());
        }

        operation(bean.getSize(), bean.getProgress(), false, bean.getId());

    }


    /**
     * Notifies with the bean's own id, not the id argument; observers such as
     * SearchKeyWordResultHolder compare it against their AppId.
     */
    public void operation(long size, long progress, boolean isUploading, String id) {
        LogUtils.d("DownloadRequestCallBack notify!");
        notifyObservers(size, progress, isUploading, bean.getId());
    }

    public void operation() {

    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public AppResourceBean getBean() {
        return bean;
    }

    public WebDownloadHolder getCurrentHolder() {
        return currentHolder;
    }

    public void setCurrentHolder(WebDownloadHolder currentHolder) {
        this.currentHolder = currentHolder;
    }

}
