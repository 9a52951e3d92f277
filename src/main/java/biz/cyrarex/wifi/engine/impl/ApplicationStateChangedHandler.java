/*
 * Reacts to changes among installed apps: it can send download statistics through HttpRequestUtils
 * and stop every running download, logging a DbException instead of rethrowing it.
 */
package biz.cyrarex.wifi.engine.impl;

import android.content.Context;

import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.lidroid.xutils.exception.DbException;

/**
 * Description: 程序间的状态变化处理类 <br>
 */
public class ApplicationStateChangedHandler {

    public void sendAppInstalledOrUninstalledStatistics(Context context) {
        HttpRequestUtils.sendAppDownloadStatistics(context);
    }

    public void setStopAllAppDownload() {
        try {
            AppDownloadImpl.getInstance().stopAllAppDownload();
        } catch (DbException e) {
            e.printStackTrace();
            LoggerUtils.info(e.getMessage());
        }
    }

}
