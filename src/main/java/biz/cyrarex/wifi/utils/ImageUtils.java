/*
 * Sets an ImageView to one of two bundled placeholder drawables: one for app icons and one for
 * banners.
 */
package biz.cyrarex.wifi.utils;

import android.widget.ImageView;

import biz.cyrarex.wifi.R;

public class ImageUtils {

	public static void setDefaultAppIcon(ImageView iconView) {
		iconView.setImageResource(R.drawable.def_app_icon);
	}
    public static void setDefaultBannerIcon(ImageView iconView) {
        iconView.setImageResource(R.drawable.default_banner_icon);
    }
}
