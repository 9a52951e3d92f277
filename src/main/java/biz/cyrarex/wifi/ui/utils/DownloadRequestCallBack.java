/*
 * Download listener for a single app. It mirrors the xUtils download handler's state and byte
 * counts into the bean and saves the bean with DbUtils on every callback. It then tells the
 * registered observers (list rows) the progress, keyed by the app's id. Each callback except
 * onSuccess first removes and then re-adds this callback and its holder in ObserverManager. When
 * the download ends, onSuccess removes the app from the download list and, when that succeeds,
 * reports the download, broadcasts the change and starts the install.
 */
package biz.cyrarex.wifi.ui.utils;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.db.dao.AppDownloadDao;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.observer.impl.RequestCallBackObserverManager;
import biz.cyrarex.wifi.utils.observer.utils.ObserverManager;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class DownloadRequestCallBack extends RequestCallBackObserverManager{
    /**
     * Taken from AppDownloadDao and used to save the bean on every callback. It is null after the
     * no-argument constructor.
     */
    private DbUtils db;

    /**
     * Holder whose removeHolder is called when the download ends. The cancel, failure and success
     * callbacks need it to be set.
     */
    private BaseHolder currentHolder;
    /**
     * Id used for notifications: the bean's appId, else its id, else "".
     */
    private String AppId;
    private AppResourceBean bean;

    public DownloadRequestCallBack(){

    }

    public AppResourceBean getBean() {
        return bean;
    }

    public BaseHolder getCurrentHolder() {
        return currentHolder;
    }

    public DownloadRequestCallBack(AppResourceBean bean){
        this.bean=bean;
        db= AppDownloadDao.getInstance().db;
    }

    /**
     * Resolves one id and writes it back as both id and appId. For example, appId null and id "42"
     * leave the bean with id "42" and appId "42", so the later null checks on appId always pick
     * the same value.
     */
    public DownloadRequestCallBack(AppResourceBean bean, BaseHolder currentHolder){
        this.bean=bean;
        this.currentHolder=currentHolder;
        db= AppDownloadDao.getInstance().db;
        if(bean.getAppId()==null){
            if(bean.getId()!=null){
                AppId=bean.getId();
            }else{
                AppId="";
            }

        }else{
            AppId=bean.getAppId();
        }
        this.bean.setId(AppId);
        this.bean.setAppId(AppId);
    }
    @Override
    public void onCancelled() {
        // Remove then add keeps this callback and holder registered once, even when a recycled row
        // has taken over the holder.
        ObserverManager.RemoveObservers(this,getCurrentHolder());
        ObserverManager.addObservers(this,getCurrentHolder());
        // The handler reference on the bean may be null, and in that case the stored state is left
        // as it was.
        HttpHandler<File> fileHttpHandler=this.bean.getHandler();
        if(fileHttpHandler!=null){
            this.bean.setState(fileHttpHandler.getState());
        }
        try {
            // Save errors are only logged, so notification and cleanup still happen.
            db.saveOrUpdate(this.bean);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        if(this.bean.getAppId()==null){
            operation(this.bean.getSize(),this.bean.getProgress(), false,this.bean.getId());
        }else{
            operation(this.bean.getSize(),this.bean.getProgress(), false,this.bean.getAppId());
        }
        // Ends this holder's link to the bean whether the download was paused, failed or finished.
        getCurrentHolder().removeHolder(this.bean);
        StatService.onEvent(MyApplication.appContext, "download_pause_not", this.bean.getAppName(), 1);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ObserverManager.RemoveObservers(this,getCurrentHolder());
        ObserverManager.addObservers(this,getCurrentHolder());
        HttpHandler<File> fileHttpHandler=this.bean.getHandler();
        if(fileHttpHandler!=null){
            this.bean.setState(fileHttpHandler.getState());
        }
        try {
            db.saveOrUpdate(this.bean);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        // Notifies with the id field, while the other callbacks read it from the bean; operation
        // picks the bean's id either way.
        operation(this.bean.getSize(),this.bean.getProgress(), false,AppId);
        getCurrentHolder().removeHolder(this.bean);
        StatService.onEvent(MyApplication.appContext, "download_fail", this.bean.getAppName(), 1);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        ObserverManager.RemoveObservers(this,getCurrentHolder());
        ObserverManager.addObservers(this,getCurrentHolder());
        HttpHandler<File> fileHttpHandler=this.bean.getHandler();
        if(fileHttpHandler!=null){
            this.bean.setState(fileHttpHandler.getState());
        }
        // Size and progress are saved before notifying, so a row that rebinds later reads the same
        // counts from the bean.
        this.bean.setSize(total);
        this.bean.setProgress(current);
        try {
            db.saveOrUpdate(this.bean);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        if(this.bean.getAppId()==null){
            operation(total,current, isUploading,this.bean.getId());
        }else{
            operation(total,current, isUploading,this.bean.getAppId());
        }

    }

    @Override
    public void onStart() {
        ObserverManager.RemoveObservers(this,getCurrentHolder());
        ObserverManager.addObservers(this,getCurrentHolder());
        HttpHandler<File> fileHttpHandler=this.bean.getHandler();
        if(fileHttpHandler!=null){
            this.bean.setState(fileHttpHandler.getState());
        }
        try {
            db.saveOrUpdate(this.bean);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
        if(this.bean.getAppId()==null){
            operation(this.bean.getSize(),this.bean.getProgress(), false,this.bean.getId());
        }else{
            operation(this.bean.getSize(),this.bean.getProgress(), false,this.bean.getAppId());
        }

    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        HttpHandler<File> fileHttpHandler=this.bean.getHandler();
        if(fileHttpHandler!=null){
            this.bean.setState(fileHttpHandler.getState());
        }
        try {
            db.saveOrUpdate(this.bean);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }

        // True when the app was removed from the download list; only then does the success path
        // report, broadcast and install. A database error leaves it false.
        boolean result=false;
        try {
            result = AppDownloadImpl.getInstance().removeAppDownloadList(this.bean);
        } catch (DbException e) {
            e.printStackTrace();
            LoggerUtils.info(e.toString());
        }
        operation(this.bean.getSize(),this.bean.getProgress(), false,this.bean.getId());

        if(result){
            DownloadStatisticsUtils.downloadByClickOrSuccess(bean, "1");
            SendBroadcastUtils.downloadCount();
            SendBroadcastUtils.changeInstallBtnStyle("position", this.bean.getPosition());
            HttpRequestUtils.setPosition(this.bean.getPosition());
            // Installing uses the bean's saved file path, after the position has been passed on
            // through HttpRequestUtils.setPosition.
            HttpRequestUtils.install(MyApplication.appContext, this.bean.getFileSavePath());
        }
        getCurrentHolder().removeHolder(this.bean);
        StatService.onEvent(MyApplication.appContext, "download_successed", this.bean.getAppName(), 1);
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public void setCurrentHolder(BaseHolder currentHolder) {
        this.currentHolder = currentHolder;
    }

    public String getAppId() {
        return AppId;
    }
    /**
     * No-op form; progress goes only through the four-argument version.
     */
    public void operation(){

    }


    /**
     * The AppId argument is not used; the id is taken again from the bean, with appId preferred
     * over id.
     */
    public void operation(long total, long current, boolean isUploading,String AppId){
        LogUtils.d("DownloadRequestCallBack notify!");
        if(bean.getAppId()==null){
            notifyObservers(total,current, isUploading,this.bean.getId());
        }else{
            notifyObservers(total,current, isUploading,this.bean.getAppId());
        }
    }
}
