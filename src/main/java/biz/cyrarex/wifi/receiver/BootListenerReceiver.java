/*
 * Reacts to boot and package-change broadcasts. On boot it starts PushService. On install it
 * records the app, may delete its downloaded APK, clears stale update entries, reports a
 * statistic, starts a rescan and broadcasts a list refresh. On a real uninstall it removes the
 * app's records and reports a statistic, then refreshes the list. Every broadcast ends by starting
 * JPushETService. SendIntegral and setIntegralPair form a separate path that POSTs a points
 * request using actionType and AppId.
 */
package biz.cyrarex.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.service.JPushETService;
import biz.cyrarex.wifi.service.PushService;
import biz.cyrarex.wifi.service.ScanningInstalledAppsService;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.DownloadStatisticsUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BootListenerReceiver extends BroadcastReceiver {
    /**
     * Sent as the actionType parameter by setIntegralPair.
     */
    private String actionType;
    /**
     * Sent as the objectId parameter by setIntegralPair.
     */
    private String AppId;

    /**
     * Handles a newly installed package, whose name comes from the intent data URI. For example,
     * "package:com.example.app" yields "com.example.app". Every exception is logged and swallowed,
     * so one failing step stops the rest of this method but not onReceive.
     */
    private void add(Context context, Intent intent) {
        String packageName = intent.getData().getSchemeSpecificPart();
        try {
            InstalledApplication entity = PackageManagerImpl.getInstance().getPackageInfoByPackage(packageName);
            AppResourceBean appDownload = AppDownloadImpl.getInstance().getAppDownloadByAppPackage(packageName);


            // 删除安装包
            if (HttpRequestUtils.isRemoveApk()) {
                if (appDownload != null) {
                    if (FileUtil.deleteFile(appDownload.getFileSavePath())) {
                        AppDownloadImpl.getInstance().removeAppDownload(appDownload);
                    }
                }
            }

            DbUtils db = DbUtils.create(context);
            db.saveOrUpdate(entity);
            if (entity != null) {
                // Status code "2" marks an install for the download statistics, and "3" in remove
                // marks an uninstall.
                removeUpdate(context, packageName, entity.getVersionCode());
                DownloadStatisticsUtils.downloadByRemoveOrInstall(entity, packageName, "2");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtils.info(e.toString());
        }
    }

    /**
     * Handles an uninstall. Pending-update rows and the InstalledApplication row are removed only
     * when the package is found. Only DbException is caught here.
     */
    private void remove(Context context, Intent intent) {
        try {
            String packageName = intent.getData().getSchemeSpecificPart();
            InstalledApplication entity = PackageManagerImpl.getInstance().getAppByPacakgeName(packageName);
            if (entity != null) {
                removeUpdate(context, packageName, entity.getVersionCode());
                DownloadStatisticsUtils.downloadByRemoveOrInstall(entity, packageName, "3");
                DbUtils db = DbUtils.create(context);
                db.delete(InstalledApplication.class, WhereBuilder.b("packageName", "=", packageName));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void removeDownloadHistory(String packageName) {
        try {
            AppDownloadImpl.getInstance().removeAppDownloadByPackageName(packageName);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every ApkUpdate row for the package once the installed version has caught up with
     * the first stored update entry.
     */
    private void removeUpdate(Context context, String packageName, int versionCode) {
        try {
            DbUtils db = DbUtils.create(context);
            ApkUpdate entity = db.findFirst(Selector.from(ApkUpdate.class).where("appPackage", "=", packageName));
            if (entity != null) {
                // For example, installed version 12 against a stored update of "12" deletes the
                // rows, while "13" keeps them. A non-numeric code throws NumberFormatException,
                // which the catch below swallows.
                if (versionCode >= Integer.parseInt(entity.getPackageVersionCode())) {
                    db.delete(ApkUpdate.class, WhereBuilder.b("appPackage", "=", packageName));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the stored user id, AppId, the channel code and actionType to the shared base
     * parameters.
     */
    private List<NameValuePair> setIntegralPair() {
        String userId = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERId);
        List<NameValuePair> params = BaseListItemHolderUtils.setBaseNameValuePair(MyApplication.appContext);
        params.add(new BasicNameValuePair("user.id", userId));
        params.add(new BasicNameValuePair("objectId", AppId));
        params.add(new BasicNameValuePair("channelId", GlobalParams.CHANNEL_CODE));
        params.add(new BasicNameValuePair("actionType", actionType));
        return params;
    }

    /**
     * Uses the shared cookie store so session cookies are sent with the POST. The reply is only
     * logged, and failures are only logged.
     */
    public void SendIntegral() {
        String requestMethod = ConstantValue.ADDPOINTS.toString();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
        String requestUrl = requestMethod;
        List<NameValuePair> params = setIntegralPair();

        httpUtils.send(method, requestUrl, HttpRequestUtils.httpParams(ConstantValue.ADDPOINTS, params), new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i("------->>onFailure()");
            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.i("------->>onStart()");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(responseInfo.result);


            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Boot only starts PushService. JPushETService is started at the end of the method for
        // every action.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {//开机启动
            Intent mBootIntent = new Intent(context, PushService.class);

            context.startService(mBootIntent);


        } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {//有新应用安装
            add(context, intent);
            // The statistics event is recorded even if add() failed, because add() swallows its
            // own exceptions.
            StatService.onEvent(context, "install_app", "eventlabel", 1);

            //安装成功后触发扫描service
            Intent mScanningIntent = new Intent(context, ScanningInstalledAppsService.class);
            context.startService(mScanningIntent);

            //安装成功后触发刷新界面
            AppDownloadUtils.getInstance();
            // Refreshes the static snapshot of installed packages before the refresh broadcast, so
            // listeners see the new app.
            AppDownloadUtils.packs = MyApplication.appContext.getPackageManager().getInstalledPackages(0);
            Intent intent11 = new Intent(ConstantValue.ACTION_INSTALL_COMPLETED);
            // The list position comes from HttpRequestUtils; the uninstall path below always sends
            // 0.
            intent11.putExtra("position", HttpRequestUtils.getPosition());
            MyApplication.appContext.sendBroadcast(intent11);

        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {//有应用更新
            StatService.onEvent(context, "install_app_update", "eventlabel", 1);

        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {//有应用卸载
            // During an app update Android sends PACKAGE_REMOVED with EXTRA_REPLACING set to true,
            // followed by PACKAGE_ADDED. Skipping remove() in that case keeps the app's records,
            // which add() then refreshes.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                remove(context, intent);
            }

            //卸载后触发刷新界面
            AppDownloadUtils.getInstance();
            AppDownloadUtils.packs = MyApplication.appContext.getPackageManager().getInstalledPackages(0);

            Intent intent11 = new Intent(ConstantValue.ACTION_INSTALL_COMPLETED);
            intent11.putExtra("position", 0);
            MyApplication.appContext.sendBroadcast(intent11);

        }

        // startService push
        context.startService(new Intent(context, JPushETService.class));


    }

}
