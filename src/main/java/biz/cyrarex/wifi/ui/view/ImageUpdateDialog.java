package biz.cyrarex.wifi.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.utils.TailorImage;

/**
 * "Change head image" chooser. Taking a photo starts the camera for request code 1, picking one
 * starts the gallery for request code 2, both on the host activity, whose onActivityResult
 * crops and uploads the image.
 */
public class ImageUpdateDialog extends Dialog implements View.OnClickListener {
	private Activity activity;

	public ImageUpdateDialog(Context context, int theme) {
		super(context, theme);
		this.activity = (Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_head_image);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
		case R.id.btn_take_photo:
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TailorImage.TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(pick, TailorImage.SELECT_PICTURE);
			break;
		}
	}
}
