/*
 * Tracks which installed third-party apps have updates and reports the installed apps to the
 * server. syncUpdateApks copies update records with state "0" onto the matching
 * InstalledApplication rows as needing an update. getUpdateNum and getUpdateList count the rows in
 * that state, and the count is cached in preferences under "updateApks" for the badge that
 * setUpdatePop draws. sendUserAppsInfo, called directly or after a delay, posts the app list
 * through TerminalFirstEnterManager and starts ApksUpdateService on a positive reply, while any
 * other outcome broadcasts "update.refresh". setContext must run before any call that reaches
 * getContext().
 */
package biz.cyrarex.wifi.engine.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.bean.TerminalData;
import biz.cyrarex.wifi.service.ApksUpdateService;
import biz.cyrarex.wifi.ui.utils.SendBroadcastUtils;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.IOUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.compress.CompressUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Description: 三方apk升级处理 <br>
 */
public class ApkService {
    /**
     * Values of InstalledApplication's appUpdateState: syncUpdateApks sets 1 on apps with a
     * pending update record but never overwrites 2, and getUpdateList selects the rows equal to 1.
     */
    private static final int NEED_UPDATE =1;
    private static final int IGNORE_UPDATE=2;
    private static final int NO_NEED_UPDATE =0;
    /**
     * Set only through setContext; sendUserAppsInfo and its callback both read it, so it must be
     * set before sendUserAppsInfo runs or sendAppsInfoDelay fires.
     */
    private Context context;//保存一个context对象
    /**
     * getUpdateNum refreshes this only when the stored count is 0; otherwise it keeps its previous
     * value, which starts as null.
     */
    public List<InstalledApplication> updateList;



    /**
     * Opens the xUtils database for the given context; every query in this class goes through it,
     * and syncUpdateApks reuses one handle for its whole loop.
     */
    private DbUtils getDao(Context context) {
        return DbUtils.create(context);
    }

    /**
     * 获取IMEI号码
     * @param context
     * @return 手机imei号码
     */
    private String getImei(Context context){
        // The IMEI comes from TerminalData's saved value; update uses it both as the upload file
        // name and as the imei query parameter.
        TerminalData terminalData = new TerminalData();
        String imei = terminalData.getSavedImei(context);
        return imei;
    }

    /**
     * 根据ApkUpdate的包名查找已安装的程序
     *
     * @param update
     * @return InstalledApplication
     */
    private InstalledApplication getInstalledApplicationByUpdate(DbUtils db, ApkUpdate update) {
        // Matches on package name only and returns the first row; null means either that no
        // installed app has the package or that the query threw, and in both cases syncUpdateApks
        // skips the record.
        InstalledApplication installedApplication = null;
        try {
            installedApplication = db.findFirst(
                    Selector.from(InstalledApplication.class).where("packageName", "=", update.getAppPackage()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return installedApplication;
    }

    /**
     * getOriginalUpdateList:获取最原始的更新信息.
     */
    private List<ApkUpdate> getOriginalUpdateList(DbUtils db) {
        // Only update records whose state column is "0" are returned; a DbException is printed and
        // yields null, which syncUpdateApks checks before looping.
        List<ApkUpdate> apkUpdates = null;
        try {
            apkUpdates = db.findAll(Selector.from(ApkUpdate.class).where("state", "=", "0"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return apkUpdates;
    }

    /**
     * getPairList:创建存放参数的List. <br/>
     *
     * @return 存放所有参数的集合
     */
    private List<Map<String, Object>> getPairList() {
        return new ArrayList<Map<String, Object>>();
    }

    /**
     * sendUserAppsInfo:向服务端发送手机内安装的应用信息.
     */
    final void sendUserAppsInfo() {
        // Passes the stored context rather than an argument, so setContext must have been called
        // first; sendUserAppsInfoCallBack handles the reply.
        new TerminalFirstEnterManager().sendUserAppsInfo(context, sendUserAppsInfoCallBack());
    }

    /**
     * sendUserAppsInfoCallBack:发送应用信息后的回调. <br/>
     *
     * @return 回传信息
     */
    private RequestCallBack<String> sendUserAppsInfoCallBack() {
        return new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply is parsed as a JSON object, and its ConstantValue.SUCCESS flag picks
                // the branch; getBooleanValue reads a missing flag as false, which leads to the
                // broadcast path.
                final JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                boolean android_result = jsonObject.getBooleanValue(ConstantValue.SUCCESS);
                if (android_result) {
                    // Only a positive reply starts ApksUpdateService; a negative reply and a
                    // network failure send the same "update.refresh" broadcast with code 1, so
                    // receivers cannot tell them apart.
                    startApksUpdateService(getContext());
                } else {
                    Intent intent = new Intent();
                    intent.setAction("update.refresh");
                    intent.putExtra("code", 1);
                    getContext().sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtils.d("Loading apksUpdate===onFailure");
                Intent intent = new Intent();
                intent.setAction("update.refresh");
                intent.putExtra("code", 1);
                getContext().sendBroadcast(intent);
            }
        };
    }

    /**
     * setData:设置参数. <br/>
     *
     * @param name
     * @param channelCode
     * @param packageVersionCode
     * @return 返回参数
     */
    private Map<String, Object> setData(String name, String channelCode, String packageVersionCode, String appName) {
        // A LinkedHashMap keeps the keys in the order name, packageVersionCode, appName, so the
        // JSON that update builds from these maps lists them in that order.
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("name", name);
        data.put("packageVersionCode", packageVersionCode);
        data.put("appName", appName);
        return data;
    }

    /**
     * 更新已安装程序的升级状态
     *
     * @param installedApplication
     */
    private void updateInstalledApplicationByUpdate(DbUtils db, InstalledApplication installedApplication) {
        try {
            // Writes only the appUpdateState column, so other fields changed on the object in
            // memory are not saved by this call; a DbException is printed and the change is lost.
            db.update(installedApplication, "appUpdateState");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * clearParams:清空List和Map. <br/>
     *
     * @param params 需要清空的List列表
     * @param data   需要清空的Map数组
     */
    public void clearParams(List<Map<String, Object>> params, Map<String, Object> data) {
        // Both collections are emptied in place, so a caller still holding a list from setParams
        // sees it become empty.
        data.clear();
        params.clear();
    }

    /**
     * 清空更新数
     */
    public void clearUpdateNum() {
        // Storing 0 makes the next getUpdateNum recount from the database instead of returning the
        // cached value.
        PreferencesUtils.putInt(MyApplication.appContext,"updateApks",0);
    }
    /**
     *  Getters & Setters
     */
    public Context getContext() {
        return context;
    }

    /**
     * getNameValuePairs:获取NameValuePair参数对. <br/>
     *
     * @param pkg            包名
     * @param channelCode    渠道号
     * @param packageVersion 当前版本号
     * @return 参数对列表
     */
    public List<NameValuePair> getNameValuePairs(String pkg, String channelCode, String packageVersion) {
        // The pairs come in a fixed order: name, channelCode, packageVersionCode. updateTerminal
        // accepts such a list and sends it as query-string parameters.
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        NameValuePair pkgParams = new BasicNameValuePair("name", pkg);
        nameValuePairList.add(pkgParams);
        NameValuePair channelParams = new BasicNameValuePair("channelCode", channelCode);
        nameValuePairList.add(channelParams);
        NameValuePair versionParams = new BasicNameValuePair("packageVersionCode", packageVersion);
        nameValuePairList.add(versionParams);
        return nameValuePairList;
    }

    /**
     * 更新的apk个数
     *
     * @return 持久化数据中读取出的更新数
     */
    public int getUpdateNum() {
        // Reads the cached count first, and only a stored 0 triggers a database recount, which is
        // returned without being saved. Example: preferences hold 0 and three rows have
        // appUpdateState 1, so updateList gets those three and 3 is returned; if preferences hold
        // 5, then 5 is returned without touching the database.
        int num = 0;
        num = PreferencesUtils.getInt(MyApplication.appContext, "updateApks", 0);
        if (num == 0) {
            updateList = getUpdateList();
            if (updateList != null) {
                num = updateList.size();
            } else {
                num = 0;
            }
        }
        return num;
    }

    /**
     * 第一次启动时候的调用
     *
     * @param activity
     */
    public void initUpdateCount(Activity activity) {

        // Order matters: syncing first marks apps from the update records, clearing the cache to 0
        // forces getUpdateNum to recount, and the fresh count is then stored for later badge
        // reads.
        syncUpdateApks(activity);
        clearUpdateNum();
        setUpdateNum(getUpdateNum());
    }

    /**
     * sendAppsInfoDelay:延时（分钟）发送应用信息.
     */
    public void sendAppsInfoDelay(long time) {
        // The delay is in minutes because DelayedTask schedules with TimeUnit.MINUTES;
        // sendUserAppsInfo then runs on the executor's own thread.
        new DelayedTask().startDelayedTask(time, new Runnable() {
            @Override
            public void run() {
                sendUserAppsInfo();
            }
        });
    }


    /**
     * 设置ApkService对象所作用的Context
     *
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * setParams:重新设置参数. <br/>
     *
     * @param pkg                包名
     * @param channelCode        渠道号
     * @param packageVersionCode 版本号
     * @return 表单参数
     */
    public List<Map<String, Object>> setParams(String pkg, String channelCode, String packageVersionCode, String appName) {
        // Wraps a single app in a one-element list, the same shape the list overload produces, so
        // either result can be passed to update.
        List<Map<String, Object>> params = getPairList();
        Map<String, Object> data = setData(pkg, channelCode, packageVersionCode, appName);
        params.add(data);
        return params;
    }

    public List<Map<String, Object>> setParams(List<InstalledApplication> updateList, String channelCode) {
        List<Map<String, Object>> params = getPairList();
        // Adds one map per application, in list order, and an empty list yields an empty params
        // list. The version code becomes a string by concatenation, so 42 becomes "42".
        for (InstalledApplication application : updateList) {
            Map<String, Object> data = setData(application.getPackageName(), channelCode, application.getVersionCode() + "", application.getAppName());
            params.add(data);
        }
        return params;
    }

    /**
     * 把更新的apk总数放到持久化的数据中
     *
     * @param count
     */
    public void setUpdateNum(int count) {

        // Uses the application-wide context, so the count is shared whichever context this
        // instance was given.
        PreferencesUtils.putInt(MyApplication.appContext, "updateApks", count);
    }

    public void setUpdatePop(TextView updatePop) {
        // getUpdateNum may query the database when the cached count is 0. If no SettingInfo is
        // found, the setting is not consulted and any nonzero count is shown.
        int updateNum = getUpdateNum();
        SettingInfo settingInfo = SetMarkImpl.getInstance().findMark();
        // A zero count, or the update notice switched off in the settings, hides the badge. Any
        // other count is shown as text.
        if (updateNum == 0 || settingInfo != null && !"true".equals(settingInfo.getIsAppUpgrade())) {
            updatePop.setVisibility(View.GONE);
        } else {
            updatePop.setVisibility(View.VISIBLE);
            updatePop.setText(updateNum + "");

        }
    }

    /**
     * 更新更新弹框显示更新的apk个数
     *
     * @param updatePop
     */
    public void showUpdatePop(TextView updatePop, Activity activity) {
        // Marks new updates in the database before the badge reads its count, then notifies
        // through SendBroadcastUtils. A nonzero cached count is shown as it is, because
        // getUpdateNum recounts only when the cache holds 0.
        syncUpdateApks(activity);
        setUpdatePop(updatePop);
        SendBroadcastUtils.updateNumChanged();

    }

    /**
     * startApksUpdateService:开始apk升级服务. <br/>
     *
     * @param context 上下文环境
     */
    public void startApksUpdateService(final Context context) {
        LogUtils.i("ApksUpdateService");
        // Starts the service on the context passed in, not on the stored one, with the extra
        // "ApksUpdateService" set to 2.
        Intent intent = new Intent(context, ApksUpdateService.class);
        intent.putExtra("ApksUpdateService", 2);
        context.startService(intent);

    }

    /**
     * 同步已经安装的程序，把自己数据库的需要更新数据 同步到已安装数据中。
     */
    public void syncUpdateApks(Context context) {
        DbUtils db = getDao(context);
        List<ApkUpdate> originalUpdateList = getOriginalUpdateList(db);
        if (originalUpdateList != null) {
                LogUtils.d("syncUpdateApks"+originalUpdateList.toString());
            // Example: an installed app in state 0 becomes 1 and is saved; state 2 is left alone
            // so an ignored update stays ignored; state 1 skips the write; a package with no
            // installed row is skipped.
            for (ApkUpdate apkUpdate : originalUpdateList) {
                InstalledApplication installedApplication = getInstalledApplicationByUpdate(db, apkUpdate);
                if (installedApplication != null) {
                    if (installedApplication.getAppUpdateState() != IGNORE_UPDATE&&installedApplication.getAppUpdateState()!=NEED_UPDATE) {
                        installedApplication.setAppUpdateState(NEED_UPDATE);
                        updateInstalledApplicationByUpdate(db, installedApplication);
                    }
                }
            }
        }

    }

    /**
     * update:把应用信息写入文件并上传到服务端. <br/>
     *
     * @param context      上下文环境
     * @param url          url地址
     * @param params       应用信息参数
     * @param loadCallBack 回调方法
     */
    public void update(Context context, StringBuffer url, List<Map<String, Object>> params, RequestCallBack<String> loadCallBack) {
        HttpUtils httpUtils = new HttpUtils();
        String imei = getImei(context);
        RequestParams requestParams = new RequestParams();
        CompressUtil.compressZip(params);
        LogUtils.d("Loading apkUpdate三方apk升级信息:" + JSON.toJSONString(params));
        // The request body is a file: params are serialized to JSON, written under
        // FileUtil.getFileSavePath(context) as the IMEI plus ".txt", and attached as the multipart
        // part "file".
        File file = IOUtils.getFile(JSON.toJSONString(params), FileUtil.getFileSavePath(context), imei + ".txt");
        StringBuilder urlBuilder = new StringBuilder(url.toString());
        // The query is started with "?", so url must not already carry a query string; channel
        // code and market version come from GlobalParams, not from params.
        urlBuilder.append("?imei=").append(imei).append("&channelCode=").append(GlobalParams.CHANNEL_CODE).
                append("&marketVersion=").append(GlobalParams.MARKET_VERSION);
        LogUtils.d("requestUrl====" + urlBuilder.toString());
        requestParams.addBodyParameter("file", file);
        // xUtils sends the POST asynchronously, and loadCallBack receives the outcome.
        httpUtils.send(HttpRequest.HttpMethod.POST, urlBuilder.toString(), requestParams, loadCallBack);
    }

    /**
     * terminalUpdate:发送用户手机IMEI号码及手机安装的应用信息给后台<br/>
     *
     * @param context      上下文环境
     * @param urlBuilder   url地址
     * @param params       参数表单
     * @param loadCallBack 下载回调方法
     */
    public void updateTerminal(Context context, StringBuffer urlBuilder, List<NameValuePair> params, RequestCallBack<String> loadCallBack) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // The pairs go into the query string, not the body, even though the method is POST.
        requestParams.addQueryStringParameter(params);
        LogUtils.i("terminal update url" + urlBuilder.toString() + requestParams.getQueryStringParams());
        httpUtils.send(HttpRequest.HttpMethod.POST, urlBuilder.toString(), requestParams, loadCallBack);
    }

    /**
     * 获取本机升级列表
     */
    public List<InstalledApplication> getUpdateList() {
        // Uses the application context rather than the stored one; returns every installed app
        // whose appUpdateState is 1, or null if the query throws.
        DbUtils db = getDao(MyApplication.appContext);
        List<InstalledApplication> installedApplications = null;
        try {
            installedApplications = db.findAll(Selector.from(InstalledApplication.class).where("appUpdateState", "=", NEED_UPDATE));
        } catch (DbException e) {
            e.printStackTrace();
        }


        return installedApplications;
    }

    /**
     * Number of downloads in the download list, for the home screen's badge.
     */
    public static int getDownloadCount() {
        // Static and independent of any instance state; the number comes from AppDownloadImpl's
        // getAppDownloadingListCount.
        return AppDownloadImpl.getInstance().getAppDownloadingListCount();
    }

    /** Packages whose downloaded APK is ready to install, as the download-count broadcast reports them. */
    static Map<String, Boolean> appDownloadInstall = new LinkedHashMap<String, Boolean>();

    /**
     * The map is static, so all ApkService instances share it; a second call for the same package
     * replaces the earlier flag and keeps the package's original position.
     */
    public void setAppDownloadInstall(String packageName, boolean installable) {
        appDownloadInstall.put(packageName, installable);
    }
}
