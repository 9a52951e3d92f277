package biz.cyrarex.wifi.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;

import biz.cyrarex.wifi.ConstantValue;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelpSearch implements BitmapHelpInterface{
	/**
	 * This static is separate from BitmapHelp's, so this is a different instance with 0.5f and
	 * 500*1024 = 512,000 bytes, although it uses the same cache directory.
	 */
	public static BitmapUtils bitmapUtils;

	public static BitmapUtils getAppIconBitmapUtils(Context context) {
		if(bitmapUtils==null){
			bitmapUtils=new BitmapUtils(context,ConstantValue.IMAGE_CACHE_DIR,0.5f,500*1024);
		}
		// These defaults apply to the shared instance, so the last caller's placeholders win.
		bitmapUtils.configDefaultLoadingImage(2130837576);			//加载成功之前占位图
		bitmapUtils.configDefaultLoadFailedImage(2130837576);		//加载失败的图片

		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		return bitmapUtils;
	}
	public static BitmapUtils getBannerBitmapUtils(Context context) {
		if(bitmapUtils==null){
			bitmapUtils=new BitmapUtils(context,ConstantValue.IMAGE_CACHE_DIR,0.5f,500*1024);
		}
		bitmapUtils.configDefaultLoadingImage(2130837860);			//加载成功之前占位图
		bitmapUtils.configDefaultLoadFailedImage(2130837860);		//加载失败的图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		return bitmapUtils;
	}
	@Override
	public BitmapUtils getBitmapUtils(Context context) {
		if(bitmapUtils ==null){
			bitmapUtils=new BitmapUtils(context,ConstantValue.IMAGE_CACHE_DIR,0.5f,500*1024);
		}
		return bitmapUtils;
	}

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
