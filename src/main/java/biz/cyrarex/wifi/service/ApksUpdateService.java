/*
 * Checks a server for app updates and records them locally. When started with the int extra
 * "ApksUpdateService" equal to APPS_UPDATE, it POSTs the saved IMEI to the update-list endpoint. A
 * successful response is parsed into ApkUpdate rows, upserted by package, synced through
 * ApkService, announced through SendBroadcastUtils and, when the Wi-Fi setting allows, queued for
 * download. A null parse result, a raised refresh flag on the update screen or a failed request is
 * instead reported as an "update.refresh" broadcast carrying a "code" extra.
 */
package biz.cyrarex.wifi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.bean.TerminalData;
import biz.cyrarex.wifi.engine.impl.ApkService;
import biz.cyrarex.wifi.engine.impl.DelayedTask;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.engine.impl.SetMarkImpl;
import biz.cyrarex.wifi.ui.activity.AppUpdateActivity2;
import biz.cyrarex.wifi.ui.activity.WelcomeActivity;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.AppUpdateManagerHolder;
import biz.cyrarex.wifi.ui.utils.SendBroadcastUtils;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

/** 
 * 升级
 */
public class ApksUpdateService extends Service {
	private static final int SEND_APPS_INFO = 1;
	private static final int APPS_UPDATE = 2;
	/**
	 * Values for the "code" extra of "update.refresh": NO_NEED_UPDATE follows a response that was
	 * not stored, NEED_UPDATE follows a failed request.
	 */
	private static final int NO_NEED_UPDATE = 0;
	private static final int NEED_UPDATE = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtils.i("onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Work is driven from onStart, which the inherited onStartCommand calls; only APPS_UPDATE does
	 * anything and every other type is ignored.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		int type = getType(intent, 0);
		switch (type) {
		case APPS_UPDATE:
			LogUtils.d("APPS_UPDATE");
			updateAppsDelay(0);
			break;

		default:
			break;
		}
	}

	/**
	 * A missing extra gives 0, and a null intent throws inside the try, so the passed default is
	 * returned.
	 */
	private int getType(Intent intent, int defaultType) {
		try {
			defaultType = intent.getIntExtra("ApksUpdateService", 0);
		} catch (Exception e) {
			LogUtils.i("ApksUpdateService error!");
		}
		return defaultType;
	}

	/**
	 * Hands updateApps to a DelayedTask with the given delay; onStart passes 0.
	 */
	private void updateAppsDelay(long time) {
		DelayedTask delayedTask = new DelayedTask();
		delayedTask.startDelayedTask(time, new Runnable() {

			@Override
			public void run() {
				updateApps();
			}
		});
	}

	/**
	 * The IMEI travels only in the query string; the POST has no body and its response goes to
	 * getApksUpdateCallBack.
	 */
	final void updateApps() {
		HttpUtils http = new HttpUtils();
		LogUtils.d("updateApps" + ConstantValue.APP_UPDATE_LIST.toString()
				+ "?imei=" + new TerminalData().getSavedImei(this));
		http.send(HttpMethod.POST,
				ConstantValue.APP_UPDATE_LIST.toString() + "?imei="
						+ new TerminalData().getSavedImei(this),
				getApksUpdateCallBack());
	}

	private RequestCallBack<String> getApksUpdateCallBack() {
		return new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Log.i("aaa", "bbbbb" + responseInfo.result);
					List<ApkUpdate> apkUpdates = parseResponseJson(
							responseInfo, ApkUpdate.class);
					// Stores only when parsing succeeded and the update screen has not raised
					// isRefresh; otherwise the raw response text is broadcast in the "data" extra
					// with code NO_NEED_UPDATE.
					if (null != apkUpdates && !AppUpdateActivity2.isRefresh) {
						DbUtils db = DbUtils
								.create(MyApplication.appContext);
						// Rows are written first, so the sync and the count broadcast that follow
						// run after the table holds this response.
						saveOrUpdateApkUpdateTable(db, apkUpdates);
						new ApkService()
								.syncUpdateApks(MyApplication.appContext);
						SendBroadcastUtils.updateNumChanged();
						autoUpgrade(responseInfo);
					} else {
						Intent intent = new Intent();
						intent.setAction("update.refresh");
						intent.putExtra("code", NO_NEED_UPDATE);
						intent.putExtra("data", responseInfo.result);
						Log.i("aaa", "sendBroadcast");
						sendBroadcast(intent);
					}
				} catch (Exception e) {
					// Any exception in this block, including a DbException from the upsert, is
					// only logged, and no broadcast is sent.
					LoggerUtils.info(WelcomeActivity.class,
							"updateApks save to db error!");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i("apksUpdateonFailure");
				Intent intent = new Intent();
				intent.setAction("update.refresh");
				intent.putExtra("code", NEED_UPDATE);
				sendBroadcast(intent);
			}
		};
	}

	/**
	 * Wi-Fi 下自动升级: with the setting on and Wi-Fi connected, each update waiting (flagged, not
	 * ignored, neither downloading nor downloaded) downloads as "update all" downloads it.
	 */
	private void autoUpgrade(ResponseInfo<String> responseInfo) {
		// Nothing happens unless a setting record exists, its Wi-Fi auto-upgrade flag is the
		// string "true" and the network type is "WIFI".
		SettingInfo settingInfo = SetMarkImpl.getInstance().findMark();
		if (settingInfo == null || !"true".equals(settingInfo.getIsWifiAutoUpgradeApp())
				|| !"WIFI".equals(PhoneUtils.getNetworkType(this))) {
			return;
		}
		// The same response is parsed again, as AppResourceBean, so each entry can go to the
		// downloader.
		List<AppResourceBean> apps = parseResponseJson(responseInfo, AppResourceBean.class);
		for (AppResourceBean app : apps) {
			InstalledApplication installed = PackageManagerImpl.getInstance().getAppByPacakgeName(app.getAppPackage());
			// Queues an app only if it is installed, has update state 1, is not already
			// downloading and is not already downloaded, so repeated checks do not start duplicate
			// downloads.
			if (installed != null && installed.getAppUpdateState() == 1
					&& AppDownloadUtils.getInstance().appIsDownloading(app) == null
					&& !AppDownloadUtils.getInstance().appDownloaded(app.getAppPackage())) {
				// The downloader takes a holder with a progress button, so a ProgressButton that
				// is never shown is built for it; the entry's update state is set to 3 before
				// queuing.
				AppUpdateManagerHolder holder = new AppUpdateManagerHolder(app, null);
				holder.probtnAppDownload = new ProgressButton(this, null);
				app.setUpdataState(3);
				AppDownloadUtils.getInstance().addNewDownload(holder, null, app, holder.probtnAppDownload);
			}
		}
	}

	/**
	 * Upserts by package. With the table present, each entry is looked up by appPackage: a new one
	 * is saved, and an existing one has only the listed columns written through update. For
	 * example, two entries where one package is already stored give one save and one update; an
	 * empty list writes nothing. Without the table, the whole list goes through saveAll with no
	 * lookups.
	 */
	final void saveOrUpdateApkUpdateTable(DbUtils db,
			List<ApkUpdate> apkUpdates) throws DbException {
		if (db.tableIsExist(ApkUpdate.class)) {
			for (int i = 0; i < apkUpdates.size(); i++) {
				ApkUpdate apkUpdate = apkUpdates.get(i);
				ApkUpdate nApkUpdate = db
						.findFirst(Selector
								.from(ApkUpdate.class)
								.where("appPackage", "=",
										apkUpdate.getAppPackage()));

				if (null == nApkUpdate) {
					db.save(apkUpdate);
				} else {
					db.update(apkUpdate, "appName", "id", "updateRemark",
							"packageVersion", "appPackage",
							"packageVersionCode", "size", "fileUrl");

				}
			}
		} else {
			db.saveAll(apkUpdates);
		}
	}

	private InstalledApplication getSavedInstallApplication(DbUtils db,
			ApkUpdate apkUpdate) throws DbException {
		return db.findFirst(Selector.from(InstalledApplication.class)
				.where("packageName", "=", apkUpdate.getAppPackage()));
	}

	// 已安装且状态为0的应用标记为需要更新(1)
	private void saveUpdateStateToInstallApplicationTable(DbUtils db,
			List<ApkUpdate> apkUpdates) throws DbException {
		for (ApkUpdate apkUpdate : apkUpdates) {
			InstalledApplication savedInstallApplication = getSavedInstallApplication(
					db, apkUpdate);
			if (null != savedInstallApplication
					&& savedInstallApplication.getAppUpdateState() == 0) {
				savedInstallApplication.setAppUpdateState(1);
				db.update(savedInstallApplication, "appUpdateState");
			}
		}
	}

	/**
	 * Returns the array under "data", parsed into elementType, only when the flag named by
	 * ConstantValue.SUCCESS is true. A false flag, malformed or null text, or any parse exception
	 * returns null, so callers must check for null.
	 */
	final List parseResponseJson(ResponseInfo<String> responseInfo,
			Class<?> elementType) {
		try {
			JSONObject jsonObject2 = JSON.parseObject(responseInfo.result);
			if (jsonObject2.getBooleanValue(ConstantValue.SUCCESS)) {
				String result = jsonObject2.getString("data");
				List apkUpdates = JSON.parseArray(result, elementType);
				return apkUpdates;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
