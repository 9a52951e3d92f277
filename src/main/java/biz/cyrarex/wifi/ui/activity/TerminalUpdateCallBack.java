/*
 * Handles the reply to the self-update query. When the reply is successful and carries data, it
 * stores the parsed build on the activity, picks a save path and starts the file download with
 * TerminalDownloadCallBack. A request failure or any exception clears isStartUpdate and posts
 * UPDATE_FAILURE.
 */
package biz.cyrarex.wifi.ui.activity;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.bean.ApkUpdate;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class TerminalUpdateCallBack extends RequestCallBack<String> {
	final WelcomeActivity welcomeActivity;

	TerminalUpdateCallBack(WelcomeActivity welcomeactivity) {
		super();
		welcomeActivity = welcomeactivity;
	}

	@Override
	public void onStart() {
		LogUtils.i("------->>checkAndUpdateTerminal onStart");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		LogUtils.i("------->>checkAndUpdateTerminal onLoading");

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			LogUtils.d("Loading checkAndUpdateTerminal：" + responseInfo.result);
			LogUtils.i("apkUpdate" + responseInfo.result);
			// The result is discarded, but this call throws on malformed JSON, which sends such
			// replies to the catch below; parseTerminalResponseJson catches its own errors and
			// would only return null.
			JSON.parseObject(responseInfo.result);
			welcomeActivity.terminalUpdate = welcomeActivity.parseTerminalResponseJson(responseInfo,
					ApkUpdate.class);
			// A null result, as when success is false, starts no download and posts nothing, so
			// the 8000 ms timer decides when the splash leaves.
			if (welcomeActivity.terminalUpdate != null) {
				LogUtils.i("terminalUpdate getFileUrl "
						+ ConstantValue.RESOURCE_URI + welcomeActivity.terminalUpdate.getFileUrl());
				welcomeActivity.terminalFullSavePath = welcomeActivity.getAvailableSavePath();
				welcomeActivity.getHttpUtils().download(new StringBuilder(ConstantValue.RESOURCE_URI).append(
						welcomeActivity.terminalUpdate.getFileUrl()).toString(),
						welcomeActivity.terminalFullSavePath, welcomeActivity.getDownLoadCallBack());

			}
		} catch (Exception e) {
			e.printStackTrace();
			welcomeActivity.isStartUpdate = false;
			welcomeActivity.sendMessage(WelcomeActivity.UPDATE_FAILURE);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.i("------->>checkAndUpdateTerminal onFailure");
		welcomeActivity.isStartUpdate = false;
		welcomeActivity.sendMessage(WelcomeActivity.UPDATE_FAILURE);
	}

}
