/*
 * Sends download and install statistics to the server through HttpRequestUtils, and pushes
 * download progress into a web page. The two statistics methods build an AppDownloadStatistics
 * from either an installed application or a download bean. Any exception while building or sending
 * is caught and reported by returning false. refresh calls a page script function with the app key
 * and percentage.
 */
package biz.cyrarex.wifi.ui.utils;

import android.webkit.WebView;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.AppDownloadStatistics;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.utils.LoggerUtils;

import org.apache.commons.lang3.StringUtils;

public class DownloadStatisticsUtils {
    /**
     * The id comes from the saved download record for the package, preferring id over appId, and
     * is null when no record exists. Version name and code come from the installed application.
     */
    public static boolean downloadByRemoveOrInstall(InstalledApplication installedApplication,String appPackage, String statType){
        try {
            String Id=null;
            AppResourceBean appResourceBean= AppDownloadImpl.getInstance().getAppDownloadByAppPackage(appPackage);
            if(appResourceBean!=null){
                if(appResourceBean.getId()!=null){
                    Id=appResourceBean.getId();
                }else{
                    Id=appResourceBean.getAppId();
                }
            }else {
                Id = null;
            }

            HttpRequestUtils.sendAppDownloadStatistics(new AppDownloadStatistics(Id, installedApplication.getVersionName(), installedApplication.getVersionCode() + "", statType, appPackage), MyApplication.appContext);
        }catch (Exception e){
            e.printStackTrace();
            LoggerUtils.info(e.toString());
            return false;
        }
        return true;
    }
    /**
     * The id here prefers appId over id, the reverse of the method above, and an empty id is sent
     * as null. For example, appId "" and id "7" send null, because the empty appId is chosen
     * first.
     */
    public static boolean downloadByClickOrSuccess(AppResourceBean appResourceBean, String statType){
        try {
            String Id=null;
            if(appResourceBean.getAppId()!=null){
                Id=appResourceBean.getAppId();
            }else{
                Id=appResourceBean.getId();
            }
            if(StringUtils.isEmpty(Id)){
                Id=null;
            }
            HttpRequestUtils.sendAppDownloadStatistics(new AppDownloadStatistics(Id, appResourceBean.getPackageVersion(), appResourceBean.getPackageVersionCode() + "", statType, appResourceBean.getAppPackage()), MyApplication.appContext);
        }catch (Exception e){
            e.printStackTrace();
            LoggerUtils.info(e.toString());
            return false;
        }
        return true;
    }

    /**
     * 下载进度
     */
    public static synchronized void refresh(WebView webView, String appKey, int progress)
    {
        // 转义后再拼入脚本字符串，防止破坏 JS 语句
        String safeKey = String.valueOf(appKey).replace("\\", "\\\\").replace("'", "\\'");
        // For key a'b and progress 40 the page runs javascript:progressLoading('a\'b','40'). Both
        // values are passed as strings. The method is synchronized on the class, so calls run one
        // at a time.
        webView.loadUrl("javascript:progressLoading(" + "'" + safeKey + "'," + "'" + progress + "')");
    }
}
