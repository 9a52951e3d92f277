/*
 * Serves page views for a header pager of app entries. setData builds every view up front into
 * viewList. instantiateItem and destroyItem only add and remove those prebuilt views, so setData
 * has to run before the pager requests pages.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.utils.GameNewHeadHolder;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;

import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerImageGameNewPagerAdapter extends MyPagerAdapter {

	private List<AppResourceBean> list;
	private List<View> viewList = new ArrayList<View>();

	public Activity activity;

	public BannerImageGameNewPagerAdapter(Activity activity,
			List<AppResourceBean> list) {
		this.activity = activity;
		this.list = list;
		isLoaingImag=HttpRequestUtils.requestHttpImage();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Wraps the position modulo the prebuilt count, so larger indices map back into viewList.
		position %= viewList.size();
		View view = viewList.get(position);
		((ViewPager) container).removeView(view);
	}

	@Override
	public int getCount() {
		// Counts prebuilt views rather than list entries, so it stays 0 until setData has run.
		return list == null ? 0 : viewList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		position %= viewList.size();
		View view = viewList.get(position);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Builds size + 2 views. Index 0 shows the last entry, the last index shows the first entry,
	 * and each index i in between shows entry i - 1. Example: with 3 entries the views show
	 * entries 2, 0, 1, 2, 0. An empty list fails at list.get(-1).
	 */
	@Override
	public void setData() {
		super.setData();
		viewList.clear();
		int size = list.size();
		int count = size + 2;
		AppResourceBean b;
		for (int i = 0; i < count; i++) {
			GameNewHeadHolder holder = null;
			if (i == 0) {
				b = list.get(size - 1);
			} else if (i == count - 1) {
				b = list.get(0);
			} else {
				b = list.get(i - 1);
			}
			holder = new GameNewHeadHolder();
			View view = LayoutInflater.from(activity).inflate(R.layout.item_game_new_head, null);
			ViewUtils.inject(holder, view);
			// Each view gets its own new holder, filled with the current image flag.
			holder.fillData(activity, b,isLoaingImag);
			viewList.add(view);
		}
	}
}
