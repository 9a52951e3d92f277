/*
 * Builds one ImageView per banner page for a ViewPager. It adds a copy of the last banner before
 * the first and a copy of the first after the last. setData re-reads the image flag and rebuilds
 * the views. The pager methods only attach and detach those prebuilt views, wrapping positions
 * modulo the view count.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.BannerEntity;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerImagePagerAdapter extends MyPagerAdapter
{
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	private Context context;
	private List<BannerEntity> imageIdList;

	public BannerImagePagerAdapter(Context context,
			List<BannerEntity> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		position %= imageViewList.size();
		ImageView imageView = imageViewList.get(position);
		((ViewPager) container).removeView(imageView);
	}

	@Override
	public int getCount() {
		return imageViewList == null ? 0 : imageViewList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		position %= imageViewList.size();
		ImageView imageView = imageViewList.get(position);
		((ViewPager) container).addView(imageView, 0);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void setData() {
		imageViewList.clear();
		// Re-read on each rebuild, so every rebuild uses the flag's current value.
		isLoaingImag=HttpRequestUtils.requestHttpImage();
		int size = imageIdList.size();
		ImageView imageView;
		BannerEntity b;
		// Runs size + 2 times. With 2 banners the pages show banners 1, 0, 1, 0. With no banners
		// it still creates two views, each with a null entry.
		for (int i = 0; i < size + 2; i++) {
			if (i == 0) {
				if (size > 0) {
					b = imageIdList.get(size - 1);
				} else {
					b = null;
				}
			} else if (i == size + 2 - 1) {
				if (size > 0) {
					b = imageIdList.get(0);
				} else {
					b = null;
				}
			} else {
				if (size > 0) {
					b = imageIdList.get(i - 1);
				} else {
					b = null;
				}
			}

			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// With the flag set, each page loads its banner URL with defaultbanner as the
			// placeholder. A null entry is given an empty URL and the same placeholder. It is
			// added before continue, which skips the shared add below. With the flag clear, every
			// page gets the default banner icon, null entry or not.
			if(isLoaingImag){
			if( b == null){
				BitmapHelp.getImageLoaderUtils().display(imageView, "", R.drawable.defaultbanner);
				imageViewList.add(imageView);
				continue;
			}
			BitmapHelp.getImageLoaderUtils().display(imageView, b.getImageUrl(), R.drawable.defaultbanner);	
			}else{
			  ImageUtils.setDefaultBannerIcon(imageView);
             }
			imageViewList.add(imageView);
		}
	}
}
