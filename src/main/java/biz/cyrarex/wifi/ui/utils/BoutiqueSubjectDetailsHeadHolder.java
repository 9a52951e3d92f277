/*
 * Head section of a subject details screen: public view fields are filled by @ViewInject, and
 * fillData then writes the bean's title, date, description and view count and loads two images.
 * The head logo loads through UnImagesLoaderUtil with AnimateFirstDisplayListener, which fades in
 * each URI only the first time it appears in the process and rounds the corners of every loaded
 * bitmap. CustomBitmapLoadCallBack is an xUtils callback that gives the same rounding, a fallback
 * image on failure, and progress logging.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.BoutiqueSubjectBean;
import biz.cyrarex.wifi.ui.view.RoundCornerImageView;
import biz.cyrarex.wifi.utils.ImageUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BoutiqueSubjectDetailsHeadHolder {

	/**
	 * These fields stay null until an injector such as ViewUtils.inject binds them to a view, so
	 * fillData must not run before that.
	 */
	@ViewInject(R.id.rlyt_top_type_title)
	public RelativeLayout rllyTopTypeTitle;
	@ViewInject(R.id.rlyt_top_head)
	public RelativeLayout rrlyTopHead;
	@ViewInject(R.id.iv_headLogo)
	public ImageView ivHeadLogo;
	@ViewInject(R.id.iv_topSubjectLogo)
	public ImageView ivTopSubjectLogo;//整个头图
	//主题问题
	@ViewInject(R.id.tv_topTitle)
	public TextView tvTopTitle;
	//下面时间
	@ViewInject(R.id.tv_topCreateTime)
	public TextView tvTopCreateTime;

	//主题描述
	@ViewInject(R.id.tv_topDesc)
	public TextView tvTopDesc;
	//浏览次数
	@ViewInject(R.id.tv_topBrowseCount)
	public TextView tvTopBrowseCount;
	//动画
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public BoutiqueSubjectDetailsHeadHolder() {

	}

	/**
	 * 设置数据
	 */
	public void fillData(BoutiqueSubjectBean detailBean, Activity activity, boolean isLoadImages) {
		// The name is set with no empty check, unlike the fields that follow.
		tvTopTitle.setText(detailBean.getName());
		if (!StringUtils.isEmpty(detailBean.getCreateTime())){
			// Keeps the first ten characters of a non-empty value; a non-empty string shorter than
			// ten characters makes substring throw StringIndexOutOfBoundsException.
			tvTopCreateTime.setText(detailBean.getCreateTime().substring(0, 10));
		}
		if(isLoadImages){
			//设置背景
			if(!StringUtils.isEmpty(detailBean.getImageUrl())){
				// The listener rounds this bitmap's corners when it finishes loading;
				// app_default_icon is passed as the image for loading and failure.
				BitmapHelp.getImageLoaderUtils().displayCallBack(ivHeadLogo, detailBean.getImageUrl(), R.drawable.app_default_icon ,animateFirstListener);
			}
			// Only null is checked here, so an empty URL is still passed to the loader.
			if(detailBean.getUrl()!=null){
				BitmapHelp.getImageLoaderUtils().display(ivTopSubjectLogo,detailBean.getUrl(),R.drawable.public_empty);
			}
		}else{
			// With images off, the head logo is made visible but gets no image from this method,
			// and the top image gets the default banner.
			VisibilityUtils.setVisible(ivHeadLogo);
			//加载默认图片
			ImageUtils.setDefaultBannerIcon(ivTopSubjectLogo);
		}

		// The description is prefixed with the nickname, or with "小编" when the nickname is null,
		// giving "nickname:description".
		String nickname = detailBean.getNickname() == null?"小编":detailBean.getNickname();
		//内容
		if(!StringUtils.isEmpty(detailBean.getDescription())){

			tvTopDesc.setText(nickname+":"+detailBean.getDescription());
		}
		// The view count is shown exactly as the string it comes in; an empty value leaves the old
		// text.
		if(!StringUtils.isEmpty(detailBean.getViewCount())){
			tvTopBrowseCount.setText(detailBean.getViewCount());
		}
	}

	/**
	 * Static, so one record of displayed URIs is shared by every instance of this holder.
	 */
	static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Synchronized because load callbacks can touch it from more than one instance; it only
		 * grows, since nothing here removes entries.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
			// A null bitmap leaves the view unchanged.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only a URI not seen before gets the 500 ms fade-in; each later load of the same
				// URI just sets the image.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				// Every successful load is rounded with a 15.0 corner radius, whether or not it
				// faded in.
				imageView.setImageBitmap(RoundCornerImageView.toRoundCorner(loadedImage, 15.0f));
			}
		}
	}

	/**
	 * Non-static inner class, so an instance can only be created through a holder instance.
	 */
	public class CustomBitmapLoadCallBack extends BitmapLoadCallBack<ImageView> {
		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			LoggerUtils.info("image onLoadCompleted ------------");
			container.setImageBitmap(RoundCornerImageView.toRoundCorner(bitmap, 15.0f));
		}
		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			// On failure, the view shows manager_headimg in place of the requested image.
			container.setImageResource(R.drawable.manager_headimg);
		}

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
			// Percent uses long arithmetic before the cast: current 512 of total 2048 gives
			// 51200/2048 = 25; a total of 0 would throw ArithmeticException.
			String result = "image onLoading ------------" + (int) (current * 100 / total);
			LoggerUtils.info(result);
		}
	}
}
