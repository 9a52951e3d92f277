/*
 * Static helpers that send app-wide broadcasts through the application context for install
 * cancellation, install-button style changes, install completion and changes to the download count
 * and update number. Each public method picks its action from ConstantValue and hands it to one of
 * two private senders. Each one returns true unless building or sending the intent threw, in which
 * case the exception is logged and false comes back.
 */
package biz.cyrarex.wifi.ui.utils;

import android.content.Intent;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.utils.LoggerUtils;

public class SendBroadcastUtils {

    public static boolean cancelInstall(String appId, int type) {
        return  sendBroadcast(ConstantValue.ACTION_CANCLE_INSTALL, appId, type);
    }

    public static boolean changeInstallBtnStyle(String appId, int type) {
        return  sendBroadcast(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE, appId, type);
    }

    public static boolean downloadCount() {
        return sendBroadcast(ConstantValue.ACTION_NAME_ADD_DOWNLOAD_CONUT_CHANGE);
    }

    public static boolean installCompleted(String appId, int type) {
        return sendBroadcast(ConstantValue.ACTION_INSTALL_COMPLETED, appId, type);
    }

    private static boolean sendBroadcast (String broadActionName)  {
        boolean res = true;
        try {
            Intent intent = new Intent(broadActionName);
            MyApplication.appContext.sendBroadcast(intent);
        } catch (Exception ex) {
            res = false;
            ex.printStackTrace();
            LoggerUtils.info(ex.toString());
        }
        return  res;
    }

    /**
     * The int is stored under the app id used as the extra's key, so receivers must read it back
     * by that id string.
     */
    private static boolean sendBroadcast (String broadActionName ,String key ,int value)  {
        boolean res = true;
        try {
            Intent intent = new Intent(broadActionName);
            intent.putExtra(key, value);
            MyApplication.appContext.sendBroadcast(intent);
        } catch (Exception ex) {
            res = false;
            ex.printStackTrace();
            LoggerUtils.info(ex.toString());
        }
        return  res;
    }

    public static boolean updateNumChanged() {
        return  sendBroadcast(ConstantValue.ACTION_UPDATE_NUMBER_CHANGE);
    }

}
