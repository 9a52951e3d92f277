/*
 * Receives the reply to the first-launch device data upload and only logs it. It posts no message
 * and changes no activity field, so it has no effect on when the splash leaves.
 */
package biz.cyrarex.wifi.ui.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class TerminalDataAnalysisCallBack extends RequestCallBack<String> {
	final WelcomeActivity welcomeActivity;

	TerminalDataAnalysisCallBack(WelcomeActivity welcomeactivity) {
		super();
		welcomeActivity = welcomeactivity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d("handleTerminalDataAnalysisCallback===onSuccess");
		LogUtils.d("handleTerminalDataAnalysisCallback===" + responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.d("handleTerminalDataAnalysisCallback===onFailure");
	}

}
