/*
 * Supplies ViewPager pages for a screenshot banner: each page is a centre-cropped ImageView
 * created on demand and returned as its own page key. That is why isViewFromObject compares by
 * identity and destroyItem removes that same view. Images are fetched from the entity URL only
 * when the inherited image flag is on; otherwise the placeholder is shown. Tapping any page
 * finishes the given activity.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ScreenshotEntity;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;

import java.util.List;

public class ScreenshotBannerPagerAdapter extends MyPagerAdapter {
	private Context context;

	private List<ScreenshotEntity> imageIdList;
	Activity activity;

	public ScreenshotBannerPagerAdapter(Context context,
			List<ScreenshotEntity> imageIdList2, Activity activity) {
		super();
		this.context = context;
		// Read once here, so a later change to the image setting does not affect this adapter.
		isLoaingImag = HttpRequestUtils.requestHttpImage();
		this.imageIdList = imageIdList2;
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);

	}

	@Override
	public int getCount() {
		// A null list yields no pages rather than an exception.
		return imageIdList == null ? 0 : imageIdList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (isLoaingImag) {
			BitmapHelp.getImageLoaderUtils().display(iv,
					imageIdList.get(position).getImgUrl(),
					R.drawable.img_loading_ico);
		} else {
			iv.setImageResource(R.drawable.img_loading_ico);
		}

		((ViewPager) container).addView(iv, 0);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				activity.finish();

			}
		});
		return iv;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
