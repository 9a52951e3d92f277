/*
 * Cancels a collected app on the server for one AppResourceBean and reports the outcome. initHttp
 * builds the URL and parameters, deleteCollect sends them as a POST, and parseJSON reads the
 * reply. On a confirmed cancel, the Handler given to the constructor gets a message carrying the
 * bean. Every outcome is announced with a toast on the application context. Despite its name, the
 * class is a plain object, not a fragment.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CancelCollectFragment {

	private AppResourceBean collectInfo;
	private Handler handler;
	
	/**
	 * handler may be null; the cancel request and the toasts still happen, and only the message is
	 * skipped.
	 */
	public CancelCollectFragment(AppResourceBean collectInfo,Handler handler) {
		this.collectInfo=collectInfo;
		this.handler=handler;
	}
	/**
	 * 删除收藏
	 * 
	 * @param url
	 * @param params
	 */
	public void deleteCollect(StringBuffer url, List<NameValuePair> params) {

		RequestParams requestParams = new RequestParams();
		// The parameters are attached as query-string parameters even though the method is POST.
		requestParams.addQueryStringParameter(params);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, url.toString(), requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						LogUtils.i("onStart()--------CollectActivity");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						LogUtils.i("onLoading()--------CancelCollectActivity");
					}

					// An HTTP failure is logged and a toast is shown. The handler gets no
					// message.
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("onFailure()--------CancelCollectActivity");
						Toast.makeText(MyApplication.appContext, "请求失败，请稍候再试！",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("onSuccess()--------CancelCollectActivity"
								+ responseInfo.result);
						parseJSON(responseInfo.result);
					}
				});
	}

	/**
	 * 删除收藏
	 */
	public void initHttp() {
		StringBuffer url = new StringBuffer();
		url.append(ConstantValue.REQUEST_URL);
		url.append("collectionCancel.action");
		// The value stored under LOGINSTATE is sent as suid, and appId comes from the bean given
		// to the constructor.
		String loginState = PreferencesUtils.getString(
				MyApplication.appContext, ConstantValue.LOGINSTATE);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("suid", loginState));
		params.add(new BasicNameValuePair("channelCode",
				GlobalParams.CHANNEL_CODE));
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("appId",collectInfo.getId()));
		deleteCollect(url, params);
	}

	 /**
	  * Success is read from the string field message, not from a boolean flag: only the exact text
	  * true counts. Anything else, including a missing field, is reported as a failed cancel.
	  */
	 @SuppressLint("ShowToast")
	public void parseJSON(String result) {
		JSONObject jsonObject;
		try {
			jsonObject = JSON.parseObject(result);
			if (jsonObject != null) {
				String status = jsonObject
						.getString("message");
				if ("true".equals(status)) {
					if(handler!=null){
						Message msg=Message.obtain();
						// The message has what = 3 and the bean as obj, so the receiver gets the
						// entry that was cancelled.
						msg.obj=collectInfo;
						msg.what=3;
						handler.sendMessage(msg);
					}
					Toast.makeText(MyApplication.appContext, "取消收藏成功！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(MyApplication.appContext, "取消收藏失败！",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// A null parse result is treated as a request failure, not as a failed cancel, and
				// the handler is not notified.
				Toast.makeText(MyApplication.appContext, "请求失败，请稍候再试！",
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			// Exceptions while reading the reply are logged and shown with the same toast as an
			// HTTP failure; the handler gets nothing.
			LoggerUtils.info(e.toString());
			Toast.makeText(MyApplication.appContext, "请求失败，请稍候再试！",
					Toast.LENGTH_LONG).show();
		}
		
	}

}
