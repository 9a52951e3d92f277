package biz.cyrarex.wifi.utils.observer.utils;

import biz.cyrarex.wifi.utils.observer.impl.RequestCallBackObserverManager;
import biz.cyrarex.wifi.utils.observer.interf.Observer;

/**
 * Registers the observer of a download shown in a web page with the download callback.
 */
public class WebDownloadObserverManager {

	public static void addObservers(RequestCallBackObserverManager callBack, Observer observer) {
		if (callBack != null) {
			callBack.addObserver(observer);
		}
	}

	public static void RemoveObservers(RequestCallBackObserverManager callBack, Observer observer) {
		if (callBack != null) {
			callBack.removeObserver(observer);
		}
	}
}
