package biz.cyrarex.wifi.utils.observer.impl;

import biz.cyrarex.wifi.utils.observer.interf.Observer;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A download callback that hands each progress report on to the observers registered with it.
 */
public abstract class RequestCallBackObserverManager extends RequestCallBack<File> {
	private List<Observer> observers = new ArrayList<Observer>();

	public void addObserver(Observer observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void removeObserver(Observer observer) {
		observers.remove(observer);
	}

	public void notifyObservers(long total, long current, boolean isUploading, String id) {
		for (Observer observer : new ArrayList<Observer>(observers)) {
			observer.update(total, current, isUploading, id);
		}
	}
}
