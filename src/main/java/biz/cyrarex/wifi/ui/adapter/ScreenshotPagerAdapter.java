/*
 * Supplies ViewPager pages for an app's screenshots. Each page is a stretched ImageView whose
 * image comes from RESOURCE_URI joined to the entity's relative URL when the inherited image flag
 * is on, or from a fixed placeholder otherwise. Tapping a page opens ScreenshotActivity at that
 * index with the whole list. For this to work, ctx must be an Activity and the list must be
 * Serializable at runtime, or the casts in the click handler throw.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ScreenshotEntity;
import biz.cyrarex.wifi.ui.activity.ScreenshotActivity;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.utils.BaseAnimation;

import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

public class ScreenshotPagerAdapter extends MyPagerAdapter {
	Context ctx;
	List<ScreenshotEntity> list;

	public ScreenshotPagerAdapter(Context ctx, List<ScreenshotEntity> list) {
		this.ctx = ctx;
		this.list = list;
		// The image setting is sampled once at construction.
		isLoaingImag = HttpRequestUtils.requestHttpImage();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		// Unlike the banner adapter, a null list is not allowed here.
		return list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = new ImageView(ctx);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		if (isLoaingImag) {
			BitmapUtils utils = BitmapHelp.getBitmapUtils(ctx, R.drawable.app_details_empty, R.drawable.app_details_empty);
			utils.display(iv, ConstantValue.RESOURCE_URI + list.get(position).getImgUrl());
		} else {
			iv.setImageResource(R.drawable.app_details_empty);
		}
		((ViewPager) container).addView(iv);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, ScreenshotActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("screenshotList", (Serializable) list);
				ctx.startActivity(intent);
				BaseAnimation.translateBetweenActivity((Activity) ctx);
			}
		});
		return iv;
	}

}
