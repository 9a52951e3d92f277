/*
 * Wraps the shared Universal Image Loader instance to load images into ImageViews or listeners.
 * Most display methods first turn a URL that lacks "http" into a path under SAVEPATH. They then
 * build DisplayImageOptions that use the caller's drawable as the placeholder before passing the
 * URL on to the loader. The options and the fade-in listener are static, so every instance shares
 * and replaces them, and each call rebuilds the options before it uses them.
 */
package biz.cyrarex.wifi.ui.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import biz.cyrarex.wifi.ConstantValue;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class UnImagesLoaderUtil {

	protected static ImageLoader imageLoader = ImageLoader.getInstance();

	private static DisplayImageOptions options;

	private static ImageLoadingListener animateFirstListener;

	/**
	 * Each new instance replaces the shared listener, but the record of shown URIs is a static
	 * list and carries over.
	 */
	public UnImagesLoaderUtil() {
		animateFirstListener = new AnimateFirstDisplayListener();
	}

    /**
     * The list of URIs that have already faded in is not cleared, so reloaded images appear
     * without the fade.
     */
    public void ClearCache() {
        imageLoader.clearMemoryCache();
        imageLoader.clearDiscCache();
    }
	
	/**
	 * Path example: "img/a.png" and "/img/a.png" both become SAVEPATH + "/img/a.png", and a URL
	 * containing "http" anywhere is left unchanged.
	 */
	public void display(ImageView v, String url, int drawableId) {
		if (!url.contains("http")) {
			if (url.indexOf("/") == 0) {
				url = ConstantValue.SAVEPATH + url;
			} else {
				url = ConstantValue.SAVEPATH + "/" + url;
			}
		}
		options = null;
		// RGB_565 stores 2 bytes per pixel and no alpha, and a corner radius of 0 keeps the
		// corners square.
		options = new DisplayImageOptions.Builder()
				.showStubImage(drawableId).showImageForEmptyUri(drawableId)
				.showImageOnFail(drawableId).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		
		imageLoader.displayImage(url, v, options, animateFirstListener);
	}

	/**
	 * Same as the three-argument form, but it uses the caller's corner radius and the default
	 * bitmap config.
	 */
	public void display(ImageView v, String url, int drawableId, int radius) {
		if (!url.contains("http")) {
			if (url.indexOf("/") == 0) {
				url = ConstantValue.SAVEPATH + url;
			} else {
				url = ConstantValue.SAVEPATH + "/" + url;
			}
		}
		options = new DisplayImageOptions.Builder()
				.showStubImage(drawableId).showImageForEmptyUri(drawableId)
				.showImageOnFail(drawableId)
				 .cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(radius)).build();

		imageLoader.displayImage(url, v, options, animateFirstListener);
	}

	/**
	 * The caller's listener takes the place of the fade-in listener, and only disc caching is
	 * turned on.
	 */
	public void displayCallBack(ImageView view, String url, int drawableId,
			ImageLoadingListener listener) {
		if (!url.contains("http")) {
			if (url.indexOf("/") == 0) {
				url = ConstantValue.SAVEPATH + url;
			} else {
				url = ConstantValue.SAVEPATH + "/" + url;
			}
		}
		options = null;
		options = new DisplayImageOptions.Builder()
				.showStubImage(drawableId).showImageForEmptyUri(drawableId)
				.showImageOnFail(drawableId)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
				.build();
		imageLoader.displayImage(url, view, options, listener);
	}
	
	/**
	 * loadImage fetches the bitmap without a target view, so the result reaches only the listener.
	 */
	public void loadimagesCallBack(String url, int drawableId,
			ImageLoadingListener listener){
		if (!url.contains("http")) {
			if (url.indexOf("/") == 0) {
				url = ConstantValue.SAVEPATH + url;
			} else {
				url = ConstantValue.SAVEPATH + "/" + url;
			}
		}
		options = null;
		options = new DisplayImageOptions.Builder()
				.showStubImage(drawableId).showImageForEmptyUri(drawableId)
				.showImageOnFail(drawableId)
				.cacheOnDisc(true)
				.build();
		imageLoader.loadImage(url, options, listener);
	}
	
	/**
	 * No path prefixing, stub image or cache flags are set here, so the URL must already be
	 * complete and the option defaults apply to caching.
	 */
	public void displayCeche(ImageView view, String url, int drawableId,
			int radius) {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(drawableId).showImageOnFail(drawableId)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(radius)).build();
		imageLoader.displayImage(url, view, options, animateFirstListener);
	}

	/**
	 * Same options as the four-argument form, with the caller's listener in place of the fade-in
	 * listener.
	 */
	public void displayCeche(ImageView view, String url, int drawableId,
			int radius, ImageLoadingListener listener) {
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(drawableId).showImageOnFail(drawableId)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(radius))
				.build();

		imageLoader.displayImage(url, view, options, listener);
	}

	/*
	 * display the images from sdcard
	 */
	public void displayFromSDCard(String path, ImageView view) {
		imageLoader.displayImage(path, view);
	}

	public File getImagesPath(String path) {
		return imageLoader.getDiscCache().get(path);
	}

	/**
	 * Fades a bitmap in only the first time its URI finishes loading. The synchronized list grows
	 * by one entry per distinct URI, and contains() scans all of them.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 50 ms, and the URI is recorded so later loads of the same
					// image show at once.
					FadeInBitmapDisplayer.animate(imageView, 50);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
