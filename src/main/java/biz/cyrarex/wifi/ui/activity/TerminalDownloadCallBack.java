/*
 * Tracks the download of a new build of this app. It shows a progress dialog in kilobytes and
 * raises isStartUpdate so the handler waits. When the download ends, it clears the flag, marks the
 * update as ended and posts a message so the splash can move on.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.ProgressDialog;

import biz.cyrarex.wifi.utils.PromptManager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

class TerminalDownloadCallBack extends RequestCallBack<File> {
	private ProgressDialog progressDialog;
	final WelcomeActivity welcomeActivity;
	
	TerminalDownloadCallBack(WelcomeActivity welcomeactivity) {
		super();
		welcomeActivity = welcomeactivity;
	}

	@Override
	public void onStart() {
		progressDialog = PromptManager.showProgressDialog(welcomeActivity, 1);// 执行下载任务
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressNumberFormat("%1d kb/%2d kb");
		// Set before any progress arrives, so a timer message at 8000 ms during the download is
		// ignored.
		welcomeActivity.isStartUpdate = true;
		super.onStart();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		LogUtils.i("onLoading");
		welcomeActivity.isStartUpdate = true;
		// Bytes become whole kilobytes; for example 5,242,880 total bytes give a maximum of 5120.
		progressDialog.setMax((int) (total / 1024f));
		progressDialog.setProgress((int) (current / 1024f));
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		LogUtils.i("onSuccess");
		progressDialog.dismiss();
		welcomeActivity.isCompletedUpdate = true;
		welcomeActivity.isStartUpdate = false;
		welcomeActivity.installTerminal();
		welcomeActivity.sendMessage(WelcomeActivity.UPDATE_COMPLETE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.i("onFailure");
		// isCompletedUpdate is set on failure too, so the handler enters the home screen at once
		// instead of waiting for the timer.
		welcomeActivity.isCompletedUpdate = true;
		welcomeActivity.isStartUpdate = false;
		welcomeActivity.sendMessage(WelcomeActivity.UPDATE_FAILURE);
	}

}
