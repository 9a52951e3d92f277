/*
 * Finishes an icon load for AppDetailsHeadHolder. When a bitmap arrives, it is given round corners
 * and shown in the target ImageView. The rounded bitmap then goes through the holder's
 * centerSquareScaleBitmap with edge 80, is blurred, and becomes the holder's top background. Each
 * loaded URI is recorded once in a synchronized list shared by all callbacks of this listener.
 */
package biz.cyrarex.wifi.ui.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import biz.cyrarex.wifi.ui.view.RoundCornerImageView;
import biz.cyrarex.wifi.utils.FastBlur;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());
	final AppDetailsHeadHolder holder;

	AnimateFirstDisplayListener(AppDetailsHeadHolder holder) {
		this.holder = holder;
	}

	@SuppressLint("NewApi")
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves both the icon view and the header background untouched.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				displayedImages.add(imageUri);
			}
			// 圆角背景
			Bitmap bitmap = RoundCornerImageView.toRoundCorner(loadedImage, 15.0F);
			imageView.setImageBitmap(bitmap);
			
			// 用模糊后的图标作为顶部背景
			holder.llyt_top.setBackground(holder.bitmapToDrawble(FastBlur
					.getInstance().doBlurJniBitMap(
							holder.centerSquareScaleBitmap(bitmap, 80), 100, true)));
		}
	}
}
