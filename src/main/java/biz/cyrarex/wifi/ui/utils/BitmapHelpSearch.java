/*
 * Keeps three separate lazily created BitmapUtils objects: one for app icons, one for banners, and
 * one general instance. All three use a 0.5 memory share and a 500*1024-byte disk cache in the
 * same directory. The icon and banner getters are static. The general getters are instance
 * methods, but they read and write the static field, so every BitmapHelpSearch object shares one
 * general instance.
 */
package biz.cyrarex.wifi.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelpSearch implements BitmapHelpInterface{
	/**
	 * Public and static, so it can also be read or replaced from outside these getters.
	 */
	public static BitmapUtils bitmapUtils;
	private static BitmapUtils appIconBitmapUtils;
	private static BitmapUtils bannerBitmapUtils;

	public static BitmapUtils getAppIconBitmapUtils(Context context) {
		if(appIconBitmapUtils==null){
			appIconBitmapUtils=new BitmapUtils(context,ConstantValue.IMAGE_CACHE_DIR,0.5f,500*1024);
		}
		// These defaults apply to the app-icon instance only.
		appIconBitmapUtils.configDefaultLoadingImage(R.drawable.app_default_icon);			//加载成功之前占位图
		appIconBitmapUtils.configDefaultLoadFailedImage(R.drawable.app_default_icon);		//加载失败的图片

		appIconBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		return appIconBitmapUtils;
	}
	public static BitmapUtils getBannerBitmapUtils(Context context) {
		if(bannerBitmapUtils==null){
			// The banner instance is separate from the icon instance, so its public_empty
			// placeholders do not replace the icon defaults.
			bannerBitmapUtils=new BitmapUtils(context,ConstantValue.IMAGE_CACHE_DIR,0.5f,500*1024);
		}
		bannerBitmapUtils.configDefaultLoadingImage(R.drawable.public_empty);			//加载成功之前占位图
		bannerBitmapUtils.configDefaultLoadFailedImage(R.drawable.public_empty);		//加载失败的图片
		bannerBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		return bannerBitmapUtils;
	}
	@Override
	public BitmapUtils getBitmapUtils(Context context) {
		// Returns the shared general instance with whatever placeholders the last three-argument
		// call set.
		if(bitmapUtils ==null){
			bitmapUtils=new BitmapUtils(context,ConstantValue.IMAGE_CACHE_DIR,0.5f,500*1024);
		}
		return bitmapUtils;
	}

	/**
	 * Overwrites the placeholders on the shared general instance, which affects all later loads
	 * through either general getter.
	 */
	public BitmapUtils getBitmapUtils(Context context, int loadImageLoading, int loadImageFail) {
		if(bitmapUtils==null){
			bitmapUtils=new BitmapUtils(context,ConstantValue.IMAGE_CACHE_DIR,0.5f,500*1024);
		}
		bitmapUtils.configDefaultLoadingImage(loadImageLoading);	//加载成功之前占位图
		bitmapUtils.configDefaultLoadFailedImage(loadImageFail);		//加载失败的图片

		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		return bitmapUtils;
	}

}
