/*
 * Exposes app download operations through one shared instance that forwards each call to the
 * AppDownloadDao singleton and returns its result unchanged. The instance is built when the class
 * loads, and the private constructor fetches the DAO once, so every caller works on the same
 * download manager. getAppDownloadByAppHandlerState is the one method that does not consult the
 * DAO. ApkService reads the download count from here for its badge, and
 * ApplicationStateChangedHandler stops all downloads through it.
 */
package biz.cyrarex.wifi.engine.impl;

import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.ParameterAppDownloadBean;
import biz.cyrarex.wifi.db.dao.AppDownloadDao;
import biz.cyrarex.wifi.engine.interf.IAppDownload;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

public class AppDownloadImpl implements IAppDownload {
    /**
     * Created at class-loading time, so AppDownloadDao.getInstance() has already run before the
     * first getInstance() call returns.
     */
    private static AppDownloadImpl instance = new AppDownloadImpl();
    //下载管理器，统一管理下载相关逻辑
    private AppDownloadDao downloadManager = null;

    /**
     * Private, so getInstance() is the only way to obtain the object.
     */
    private AppDownloadImpl() {
        downloadManager = AppDownloadDao.getInstance();
    }

    /**
     * 取得AppDownloadImpl实例，该类是单例类
     *
     * @return AppDownloadImpl单例
     */
    public static AppDownloadImpl getInstance() {
        return instance;
    }

    /**
     * 添加新的应用下载任务
     *
     * @param appResourceBean
     * @return
     */
    public boolean addNewAppDownload(AppResourceBean appResourceBean, RequestCallBack<File> back) {
        // The callback goes to the DAO untouched, and the boolean is the DAO's own answer.
        return downloadManager.addNewAppDownload(appResourceBean, back);
    }

    /**
     * 根据处理状态查找下载信息，目前始终返回null
     *
     * @param handlerState
     * @param resourcePath
     */
    public AppResourceBean getAppDownloadByAppHandlerState(final ParameterAppDownloadBean handlerState,
                                                           final ParameterAppDownloadBean resourcePath) {
        AppResourceBean downings = null;
        return downings;
    }

    /**
     * 根据应用包名在应用的下载队列中查找该应用的下载信息
     *
     * @param apppackage
     * @param handlerState
     * @return
     */
    @Override
    public AppResourceBean getAppDownloadByAppPackage(final ParameterAppDownloadBean apppackage,
                                                      final ParameterAppDownloadBean handlerState) {
        // Both query beans go to the DAO's getAppDownloadByWhere; the String overload below calls
        // the same DAO method with only a package name.
        return downloadManager.getAppDownloadByWhere(apppackage, handlerState);
    }

    @Override
    public AppResourceBean getAppDownloadByAppPackage(String packageName) {
        return downloadManager.getAppDownloadByWhere(packageName);
    }

    /**
     * 获取给定的包名在已经下载成功的列表中查找指定的应用程序
     *
     * @param pages
     * @return
     */
    public AppResourceBean getAppDownloadByPages(final String pages) {
        return downloadManager.getAppDownloadByPages(pages);
    }

    /**
     * 获取所有下载成功的资源列表
     *
     * @return
     */
    @Override
    public List<AppResourceBean> getAppDownloadSuccessList() {
        return downloadManager.getAppDownloadSuccessList();
    }

    /**
     * 获取给定资源对应的正在下载的应用程序
     *
     * @param okBean
     * @return
     */
    @Override
    public AppResourceBean getAppDownloading(AppResourceBean okBean) {
        return downloadManager.getAppDownloading(okBean);
    }

    /**
     * 取得所有等待下载的任务列表
     *
     * @return
     */
    @Override
    public List<AppResourceBean> getAppDownloadingList() {
        return downloadManager.getAppDownloadingList();
    }

    /**
     * 取得下载任务的数量
     *
     * @return
     */
    @Override
    public int getAppDownloadingListCount() {
        // Maps to the DAO's getAppDownloadListCount, and ApkService.getDownloadCount uses this
        // number for the home screen badge.
        return downloadManager.getAppDownloadListCount();
    }

    /**
     * 从列表中移除指定的应用程序
     *
     * @param appResourceBean
     * @return
     */
    @Override
    public boolean removeAppDownload(AppResourceBean appResourceBean) {
        return downloadManager.removeAppDownload(appResourceBean);
    }

    public boolean removeAppDownloadByPackageName(String packageName) {
        // Removes by package name string rather than by bean.
        return downloadManager.removeAppDownloadByPackageName(packageName);
    }

    /**
     * 删除指定的应用程序
     *
     * @param apppackage
     * @param handlerState
     * @return
     */
    @Override
    public boolean removeAppDownloadByWhere(ParameterAppDownloadBean apppackage,
                                            ParameterAppDownloadBean handlerState) {
        return downloadManager.removeAppDownloadByWhere(apppackage, handlerState);
    }

    /**
     * 从列表中移除指定的应用程序
     *
     * @param appResourceBean
     * @return
     */
    public boolean removeAppDownloadList(AppResourceBean appResourceBean) {
        // removeAppDownload and this method take the same bean but call different DAO methods, so
        // the choice depends on which DAO behaviour is needed.
        return downloadManager.removeAppDownloadList(appResourceBean);
    }

    /**
     * 重新下载当前应用程序
     *
     * @param appResourceBean
     */
    public void resumeAppDownload(AppResourceBean appResourceBean, RequestCallBack<File> callBack) {
        // Maps to the DAO's resumeDownload, passing the caller's callback along.
        downloadManager.resumeDownload(appResourceBean, callBack);
    }

    /**
     * 停止所有应用程序处在下载中的描述符的状态
     */
    @Override
    public void stopAllAppDownload() {
        // ApplicationStateChangedHandler calls this and logs any DbException instead of passing it
        // on.
        downloadManager.stopAllDownload();
    }

    /**
     * 停止一个应用程序下载
     *
     * @param appResourceBean
     */
    public void stopAppDownload(AppResourceBean appResourceBean) {
        downloadManager.stopAppDownload(appResourceBean);
    }
}
