/*
 * Handles the splash-configuration response fetched for a PullService. When the text parses and
 * its success flag is true, it reads the array under ConstantValue.RESULT and keeps only the first
 * SplashController. It stores that entry through the service's saveToDb, then downloads its
 * picture from RESOURCE_URI plus its url to its save path, using the service's download callback.
 * Unparsable text, a false flag and an empty list end quietly, with at most a log line.
 */
package biz.cyrarex.wifi.service;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.bean.SplashController;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

class PullDataCallback extends RequestCallBack<String> {

	/**
	 * The owning service supplies both the database write and the download callback used in
	 * onSuccess.
	 */
	final PullService service;

	PullDataCallback(PullService service) {
		this.service = service;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.d("PullService==handlePullDataCallback==onFailure");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d("PullService==handlePullDataCallback==onSuccess"
				+ responseInfo.result.toString());
		String result = responseInfo.result;
		JSONObject jsonObject2 = null;
		try {

			jsonObject2 = JSON.parseObject(result);
		} catch (Exception e) {
			return;
		}
		if (null !=  jsonObject2) {
			if (jsonObject2.getBooleanValue(ConstantValue.SUCCESS)) {
				String result2 = jsonObject2
						.getString(ConstantValue.RESULT);
				List<SplashController> controllers = JSON.parseArray(result2,
						SplashController.class);
				LogUtils.d("controllers" + controllers);
				if(controllers != null && controllers.size()>0){
					SplashController splashController = controllers.get(0);
					service.saveToDb(splashController);
					String imageUrl = splashController.getUrl();
					HttpUtils http = new HttpUtils();
					LogUtils.d("ConstantValue.RESOURCE_URI/imageUrl==="
							+ ConstantValue.RESOURCE_URI
							+ imageUrl + "===splashController.getSavePath()"
							+ splashController.getSavePath());
					// The true argument lets xUtils resume a partially downloaded file at the save
					// path.
					http.download(
							ConstantValue.RESOURCE_URI + imageUrl,
							splashController.getSavePath(), true,
							service.handleDownloadSplashCallback());
				}
			}
		}
	}
	
	
}
