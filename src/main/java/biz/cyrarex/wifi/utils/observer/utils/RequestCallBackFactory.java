package biz.cyrarex.wifi.utils.observer.utils;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.utils.BaseHolder;
import biz.cyrarex.wifi.ui.utils.DownloadRequestCallBack;
import biz.cyrarex.wifi.ui.utils.WebDownloadRequestCallBack;
import biz.cyrarex.wifi.ui.utils.WebDownloadHolder;

/**
 * Keeps one download callback per app in MyApplication.tmpMap, under the app package +
 * "DownloadRequestCallBack" + the app id (or the id when there is no app id), so every row that
 * shows the app reuses the callback of its running download. A callback whose bean never started
 * (a refused download) is not reused: the bean given now gets a new one.
 */
public class RequestCallBackFactory {

	private static String getKey(AppResourceBean bean, String name) {
		return bean.getAppPackage() + name + (bean.getAppId() != null ? bean.getAppId() : bean.getId());
	}

	public static DownloadRequestCallBack getCallBackInstance(AppResourceBean bean, BaseHolder holder) {
		String key = getKey(bean, "DownloadRequestCallBack");
		Object callBack = MyApplication.tmpMap.get(key);
		if (callBack instanceof DownloadRequestCallBack && ((DownloadRequestCallBack) callBack).getBean().getHandler() != null) {
			((DownloadRequestCallBack) callBack).setCurrentHolder(holder);
			return (DownloadRequestCallBack) callBack;
		}
		DownloadRequestCallBack requestCallBack = new DownloadRequestCallBack(bean, holder);
		MyApplication.tmpMap.put(getKey(bean, "DownloadRequestCallBack"), requestCallBack);
		return requestCallBack;
	}

	public static WebDownloadRequestCallBack getCallBackInstance(AppResourceBean bean, WebDownloadHolder holder) {
		String key = getKey(bean, "TestDownloadRequestCallBack");
		Object callBack = MyApplication.tmpMap.get(key);
		if (callBack instanceof WebDownloadRequestCallBack) {
			((WebDownloadRequestCallBack) callBack).setCurrentHolder(holder);
			return (WebDownloadRequestCallBack) callBack;
		}
		WebDownloadRequestCallBack requestCallBack = new WebDownloadRequestCallBack(bean, holder);
		MyApplication.tmpMap.put(key, requestCallBack);
		return requestCallBack;
	}

	public static void removeCallBack(AppResourceBean bean) {
		MyApplication.tmpMap.remove(getKey(bean, "DownloadRequestCallBack"));
		MyApplication.tmpMap.remove(getKey(bean, "TestDownloadRequestCallBack"));
	}
}
