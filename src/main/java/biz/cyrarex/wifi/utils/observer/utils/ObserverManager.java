package biz.cyrarex.wifi.utils.observer.utils;

import biz.cyrarex.wifi.ui.utils.BaseHolder;
import biz.cyrarex.wifi.utils.observer.impl.RequestCallBackObserverManager;
import biz.cyrarex.wifi.utils.observer.interf.Observer;

/**
 * Registers the holder of a row with the download callback that reports on it. Holders that are
 * not observers are left out.
 */
public class ObserverManager {

	public static void addObservers(RequestCallBackObserverManager callBack, BaseHolder holder) {
		if (callBack != null && holder instanceof Observer) {
			callBack.addObserver((Observer) holder);
		}
	}

	public static void RemoveObservers(RequestCallBackObserverManager callBack, BaseHolder holder) {
		if (callBack != null && holder instanceof Observer) {
			callBack.removeObserver((Observer) holder);
		}
	}
}
