package biz.cyrarex.wifi.ui.adapter;

import android.support.v4.view.PagerAdapter;

import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;

/**
 * Base of the banner and screenshot pager adapters; isLoaingImag as in MyBaseAdapter.
 */
public abstract class MyPagerAdapter extends PagerAdapter {

	protected boolean isLoaingImag;

	public void setIsLoaingImag() {
		isLoaingImag = HttpRequestUtils.requestHttpImage();
	}

	/** Rebuilds the pages from the data list; the banner adapters that keep page views override it. */
	public void setData() {
	}
}
