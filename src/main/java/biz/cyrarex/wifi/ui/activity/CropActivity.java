/*
 * Loads the image named by the "image_uri" extra into a crop view and, on OK, writes the cropped
 * bitmap as a JPEG next to the source file and returns its file URI in the result intent. onCreate
 * first reads only the image bounds into width and height, then getBitmap uses them to pick a
 * decode sample size or a screen-fit upscale, so the two calls must run in that order. Both reads
 * open their own stream through getInputStream, which depends on mContentResolver being set.
 * Cancel returns RESULT_CANCELED and rotate turns the view's image by 90 degrees.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.view.HighlightView;
import biz.cyrarex.wifi.ui.view.crop.cropwindow.CropImageView;
import biz.cyrarex.wifi.utils.BaseAnimation;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropActivity extends MonitoredActivity {

	CropImageView mImageView;
	HighlightView mCrop;

	Uri targetUri;

	public boolean mSaving;
	private Bitmap mBitmap;
	private ContentResolver mContentResolver;
	private final Handler mHandler = new Handler();
	/**
	 * Power-of-two decode divisor; it only ever doubles and is never reset.
	 */
	private int sampleSize = 1;
	private static final int DEFAULT_WIDTH = 512;
	private static final int DEFAULT_HEIGHT = 384;
	/**
	 * Source pixel size from the bounds-only decode, read by getBitmap.
	 */
	private int width;
	private int height;
	HighlightView hv;

	// Scales the bitmap by the given factor and recycles the source.
	private Bitmap big(Bitmap scaleBitmap, float scale) {
		Bitmap result = null;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		result = Bitmap.createBitmap(scaleBitmap, 0, 0, scaleBitmap.getWidth(),
				scaleBitmap.getHeight(), matrix, true);
		// The source is unusable after this, so callers keep only the returned bitmap.
		scaleBitmap.recycle();
		return result;
	}

	/**
	 * Decodes targetUri into mBitmap and shows it; needs width and height already set by
	 * getBitmapSize.
	 */
	private void getBitmap() {

		InputStream is = null;

		try {
			is = getInputStream(targetUri);
			// Double the sample size until the image fits into 1024x768.
			while (width / sampleSize > 1024 || height / sampleSize > 768) {
				// A 3000x2000 image goes 1 to 2 (1500 wide, still over 1024) to 4 (750x500) and
				// stops.
				sampleSize *= 2;
			}

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sampleSize;

			DisplayMetrics metrics = getResources().getDisplayMetrics();

			float widthScale = (float) metrics.widthPixels / width;
			float heightScale = (float) metrics.heightPixels / height;

			float scale = Math.min(widthScale, heightScale);

			// Scale is the smaller screen-to-image ratio, so it exceeds 1 only when the image is
			// smaller than the screen in both axes; a 240x320 image on a 480x800 screen gives
			// min(2, 2.5) = 2 and becomes 480x640.
			if (scale > 1.0) {
				// No sample size here, since the image is already small enough to decode whole.
				mBitmap = BitmapFactory.decodeStream(is);
				mBitmap = big(mBitmap, scale);
			} else {
				mBitmap = BitmapFactory.decodeStream(is, null, opts);
			}

			mImageView.setImageBitmap(mBitmap);

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * With inJustDecodeBounds no pixels are allocated; only outWidth and outHeight are filled in.
	 */
	private void getBitmapSize() {

		InputStream is = null;
		try {
			is = getInputStream(targetUri);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);
			width = opts.outWidth;
			height = opts.outHeight;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private String getFilePath(Uri uri) {
		String path = null;
		String scheme = uri.getScheme();
		// File URIs carry the path directly; other schemes are resolved through the MediaStore
		// DATA column.
		if (scheme.equals("file")) {
			path = uri.getPath();
		} else {
			path = getFilePathByUri(uri);
		}
		return path;
	}

	/**
	 * Reads the DATA column of the first row; the cursor is closed in finally even if the lookup
	 * throws.
	 */
	private String getFilePathByUri(Uri contentUri) {
		Cursor cursor = mContentResolver.query(contentUri, null, null, null,
				null);
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} finally {
			cursor.close();
		}
	}

	private InputStream getInputStream(Uri uri) {

		// Stays null when the file cannot be opened, since FileNotFoundException is swallowed.
		InputStream in = null;// 输入流
		try {
			String scheme = uri.getScheme();
			if (scheme.equals("file")) {
				in = new FileInputStream(uri.getPath());
			} else {
				in = mContentResolver.openInputStream(uri);
			}
		} catch (FileNotFoundException e) {
		}
		return in;
	}

	private void initViews() {
		mImageView = (CropImageView) findViewById(R.id.image);

		findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
				BaseAnimation.translateFinishActivity(CropActivity.this);
			}
		});

		findViewById(R.id.rotateLeft).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						// Rotates only the view's image; mBitmap itself is unchanged.
						mImageView.rotateImage(90);
					}
				});

		findViewById(R.id.ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onSaveClicked();
			}
		});

	}

	/**
	 * True only for ORIENTATION_ROTATE_90; 180, 270, a missing tag or a read failure all give
	 * false.
	 */
	private boolean isRotateImage(String filePath) {
		ExifInterface exifInterface;
		try {
			exifInterface = new ExifInterface(filePath);
			if (exifInterface != null) {
				int result = exifInterface.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				return (result == ExifInterface.ORIENTATION_ROTATE_90);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}


	final void onSaveClicked() {
		// Guards against a second tap starting another save while this one runs.
		if (mSaving) {
			return;
		}
		mSaving = true;

		final Bitmap croppedImage = mImageView.getCroppedImage();
		// If the view hands back the same object, recycling it here would break the compress
		// below.
		if (croppedImage != mBitmap) {
			mBitmap.recycle();
			mBitmap = null;
		}

		String path = getFilePath(targetUri);
		// For /sdcard/DCIM/a.jpg, mPath is /sdcard/DCIM and mName is /a.jpg, giving
		// /sdcard/DCIM/a_crop_image.jpg.
		int p = path.lastIndexOf("/");
		String mPath = path.substring(0, p);
		String mName = path.substring(p);
		// Every dot in the name is replaced, so a.b.jpg becomes a_crop_image.b_crop_image.jpg.
		String cropPath = mPath + mName.replace(".", "_crop_image.");
		final String cropPath1 = cropPath;

		// The write runs on the main thread before the result is set, so a failed write is
		// returned as cancelled.
		saveDrawableToCache(croppedImage, cropPath1);
		// A missing file also reports length 0, so it is treated the same as an empty write.
		if (new File(cropPath1).length() == 0) {
			setResult(RESULT_CANCELED);
			finish();
			BaseAnimation.translateFinishActivity(this);
			return;
		}

		Uri fileUri = Uri.fromFile(new File(cropPath));
		Intent intent = new Intent("inline-data");
		intent.putExtra("crop_image_uri", fileUri);
		setResult(RESULT_OK, intent);
		finish();
		BaseAnimation.translateFinishActivity(this);

	}

	/**
	 * Writes the bitmap as JPEG at quality 100, creating the file first if needed.
	 */
	final void saveDrawableToCache(Bitmap bitmap, String path) {

		File f = null;
		FileOutputStream fos = null;
		try {
			f = new File(path);
			f.createNewFile();
			fos = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			// The finally block still runs after this return, so the stream is flushed and closed.
			return;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					LogUtils.i(e.getMessage());
				}
				// The bitmap is recycled only when the stream was opened, so a failed open leaves
				// it alive.
				if (bitmap != null && (!bitmap.isRecycled())) {
					bitmap.recycle();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		setContentView(R.layout.crop_image);

		initViews();

		Intent intent = getIntent();

		targetUri = intent.getParcelableExtra("image_uri");

		// Must be set before the load below, because getFilePathByUri and getInputStream use it.
		mContentResolver = getContentResolver();

		if (mBitmap == null) {
			isRotateImage(getFilePath(targetUri));
			getBitmapSize();
			getBitmap();
		}

		// A failed decode leaves mBitmap null, and the activity closes without setting a result.
		if (mBitmap == null) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Skips a bitmap already recycled by onSaveClicked.
		if (mBitmap != null && (!mBitmap.isRecycled())) {
			mBitmap.recycle();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
