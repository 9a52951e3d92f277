package biz.cyrarex.wifi.utils;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

/**
 * 与后台交互的数据交互类
 */
public class CertificateUtils {

	String result = "";
	Runnable requestRunnable = new RequestRunnable(this);
	List<NameValuePair> pairList;
	String url;
	Handler mHandler;

	/**
	 * 生成一个向后台请求数据的对象
	 * 
	 * @param pairList
	 *            参数的封装
	 * @param url
	 *            网址
	 * @param mHanlder
	 *            线程消息类
	 */
	public CertificateUtils(List<NameValuePair> pairList, String url, Handler mHanlder) {
		this.pairList = pairList;
		this.url = url;
		mHandler = mHanlder;
		// The request starts on a new thread as soon as the object is built, so the result later
		// reaches mHandler on that handler's own thread.
		new Thread(requestRunnable).start();
	}

	/**
	 * 读取响应内容（GB2312），并将结果通过消息 17 发送给 mHandler。
	 * 
	 * @param httpResponse
	 */
	final void showResponseResult(HttpResponse httpResponse) {

		// A null response returns without sending any message, so mHandler receives nothing.
		if (null == httpResponse) {
			Log.e("但前请求数据为空", "但前请求数据为空");
			return;
		}

		HttpEntity httpEntity = httpResponse.getEntity();

		InputStream inputStream = null;
		try {
			inputStream = httpEntity.getContent();

			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "GB2312");
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			String line = "";

			// readLine drops the line breaks, so the lines arrive joined into one string.
			while ((line = bufferedReader.readLine()) != null) {
				result += line;
			}

			// The message has what = 17 and the whole response text as obj.
			mHandler.obtainMessage(17, result).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}

	}

}
