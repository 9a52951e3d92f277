/*
 * Gives out one lazily created xUtils BitmapUtils that is shared by all of its getters, a lazily
 * created UnImagesLoaderUtil, and a blocking HTTP image download. Whichever BitmapUtils getter
 * runs first fixes the cache sizes. Each getter that configures the instance overwrites the
 * loading and failed placeholders on that same object, so the most recent call's placeholders
 * apply to every user.
 */
package biz.cyrarex.wifi.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;

import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片加载帮助类
 */
public class BitmapHelp {
	/**
	 * The one instance returned by all four BitmapUtils getters.
	 */
	private static BitmapUtils bitmapUtils;
	private BitmapHelp() {
	}

	public static BitmapUtils getAppIconBitmapUtils(Context context) {
		if(bitmapUtils==null){
			// Memory share 0.8 and a disk cache of 500*1024*1024 = 524,288,000 bytes; these take
			// effect only if this getter creates the instance.
			bitmapUtils=new BitmapUtils(context,ConstantValue.IMAGE_CACHE_DIR,0.8f,500*1024*1024);
		}
		bitmapUtils.configDefaultLoadingImage(R.drawable.app_default_icon);			//加载成功之前占位图
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.app_default_icon);		//加载失败的图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Runs on every call, so the pool size of 3 applies to the shared instance from the first
		// icon request onward.
		bitmapUtils.configThreadPoolSize(3);
		return bitmapUtils;
	}
	public static BitmapUtils getBannerBitmapUtils(Context context) {
		if(bitmapUtils==null){
			bitmapUtils=new BitmapUtils(context,ConstantValue.IMAGE_CACHE_DIR,0.8f,500*1024*1024);
		}
		bitmapUtils.configDefaultLoadingImage(R.drawable.public_empty);			//加载成功之前占位图
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.public_empty);		//加载失败的图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		return bitmapUtils;
	}

	public static BitmapUtils getBitmapUtils(Context context) {
		if(bitmapUtils ==null){
			// A 0.5 memory share and 500*1024 = 512,000 bytes of disk cache, used only if this
			// getter is the first to run; the placeholders are left as they were set before.
			bitmapUtils=new BitmapUtils(context,ConstantValue.IMAGE_CACHE_DIR,0.5f,500*1024);
		}
		return bitmapUtils;
	}

	/**
	 * The caller's drawable resource ids become the shared instance's placeholders for every later
	 * load.
	 */
	public static BitmapUtils getBitmapUtils(Context context, int loadImageLoading, int loadImageFail) {
		if(bitmapUtils==null){
			bitmapUtils=new BitmapUtils(context,ConstantValue.IMAGE_CACHE_DIR,0.8f,500*1024*1024);
		}
		bitmapUtils.configDefaultLoadingImage(loadImageLoading);			//加载成功之前占位图
		bitmapUtils.configDefaultLoadFailedImage(loadImageFail);		//加载失败的图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		return bitmapUtils;
	}
	/**
	 * 从网络获取图片
	 * @param add - 图片Url
	 * @return Bitmap
	 */
	public static Bitmap getHttpBitmap(String add){
		URL url = null;
		try {
			// A malformed URL returns null at once, before any connection is made.
			url = new URL(add);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection)url.openConnection();
			// 30*1000 = 30,000 ms connect timeout.
			connection.setConnectTimeout(30*1000);
			connection.setDoInput(true);
			connection.connect();
			in = connection.getInputStream();
			// decodeStream gives null when the data cannot be decoded, so a null return covers
			// both network and decode failure.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the stream and disconnects on every path after
			// openConnection, including on an IOException.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Created on the first getImageLoaderUtils call and shared after that by the list-item and
	 * head-holder code in this package.
	 */
	private static UnImagesLoaderUtil ImageLoaderUtils;

	public static UnImagesLoaderUtil getImageLoaderUtils() {
		if (ImageLoaderUtils == null) {
			ImageLoaderUtils = new UnImagesLoaderUtil();
		}
		return ImageLoaderUtils;
	}
}
