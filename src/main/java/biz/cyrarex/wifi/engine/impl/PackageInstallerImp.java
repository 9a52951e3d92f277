/*
 * Checks for root access and starts the system package installer for an APK on disk. Both root
 * checks end in ShellUtils.checkRootPermission.
 */
package biz.cyrarex.wifi.engine.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import biz.cyrarex.wifi.utils.ShellUtils;

import java.io.File;

/**
 * Description: 为实现APP安装所定义的类
 * <br>
 */
public class PackageInstallerImp {

    /**
     * 检查SU权限，做为APP安装的条件之一
     *
     * @return SU权限知否启用（true / false）
     */
    public boolean checkhasSuPermision(Context mContext) {
        // Returns exactly what getSuperUser returns.
        boolean aa = getSuperUser(mContext);
        return aa;
    }


    /**
     * 检查是否具备Root权限
     *
     * @return 执行结果（true / false）
     */
    public boolean getSuperUser(Context mContext) {
        boolean flag = ShellUtils.checkRootPermission();
        return flag;
    }


    /**
     * 以普通方式（系统安装界面）安装APK
     *
     * @return 是否已启动安装（true / false）
     */
    public boolean installNormal(Context mContext, String appPath) {
        boolean result = false;

        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(appPath);
        // Only an existing, non-empty regular file starts the installer; otherwise nothing is
        // launched and false is returned.
        if (file != null && file.exists() && file.isFile() && file.length() > 0) {
            i.setDataAndType(Uri.parse("file://" + appPath), "application/vnd.android.package-archive");

            // Required because the context may not be an Activity, and starting an activity from
            // any other context needs a new task. A true result means the installer screen was
            // launched, not that the app was installed.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);

            result = true;

        }
        return result;
    }

}
