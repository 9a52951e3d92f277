/*
 * Handles the reply to the installed-app update query sent during the splash. On success it parses
 * the server's data list, stores its size on the activity for the home screen and saves the rows
 * to the database. Either way it posts a message so the splash handler can decide whether to
 * leave.
 */
package biz.cyrarex.wifi.ui.activity;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

class ApkUpdateCallBack extends RequestCallBack<String> {
	final WelcomeActivity welcomeActivity;
	
	ApkUpdateCallBack(WelcomeActivity welcomeactivity) {
		super();
		welcomeActivity = welcomeactivity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d("Loading apkUpdate三方apk升级信息返回：" + responseInfo.result);
		List<ApkUpdate> parseModuleJson = null;
		try {
			parseModuleJson = welcomeActivity.parseResponseJson(responseInfo, ApkUpdate.class);
			welcomeActivity.updateApksSize = parseModuleJson.size();
			DbUtils create = DbUtils.create(MyApplication.appContext);
			create.saveOrUpdateAll(parseModuleJson);
		} catch (Exception e) {
			LoggerUtils.info(WelcomeActivity.class, "updateApks save to db error!");
			e.printStackTrace();
		}
		// Sent even after an exception, including one from a null list at size(), so the handler
		// gets a reply for this request in every success case.
		welcomeActivity.sendMessage(WelcomeActivity.APKS_UPDATE_COMPLETE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.d("Loading apkUpdate===onFailure");
		welcomeActivity.sendMessage(WelcomeActivity.APKS_UPDATE_FAILURE);
	}
	
}
