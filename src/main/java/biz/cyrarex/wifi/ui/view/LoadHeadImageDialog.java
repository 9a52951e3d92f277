package biz.cyrarex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;

import biz.cyrarex.wifi.R;

/**
 * Shown while the head image uploads; the caller spins its image loading_head_image_pd.
 */
public class LoadHeadImageDialog extends Dialog {

	public LoadHeadImageDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.load_head_image_dialog);
	}
}
