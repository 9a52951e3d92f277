package biz.cyrarex.wifi.ui.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image-loader listener that hands a loaded image on as a Drawable with its bounds set, ready for
 * setCompoundDrawables (null when nothing was loaded).
 */
public abstract class AbstractAnimateDisplayImageListener extends SimpleImageLoadingListener {

	public abstract void loadingCompleteCallBack(String imageUri, View view, Drawable drawable);

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Drawable drawable = null;
		if (loadedImage != null) {
			drawable = new BitmapDrawable(view != null ? view.getResources() : Resources.getSystem(),
					loadedImage);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		loadingCompleteCallBack(imageUri, view, drawable);
	}
}
