package biz.cyrarex.wifi.ui.adapter;

import android.widget.BaseAdapter;

import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;

/**
 * Base of the list adapters. isLoaingImag tells getView whether to load images (always on WIFI,
 * otherwise as the no-image setting says); subclasses set it when built.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected boolean isLoaingImag;

	/** Reads the image rule again, e.g. after the network or the setting changed. */
	public void setIsLoaingImag() {
		isLoaingImag = HttpRequestUtils.requestHttpImage();
	}
}
