package biz.cyrarex.wifi.ui.view.crop.cropwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import biz.cyrarex.wifi.ui.view.HighlightView;

/**
 * Shows an image with a square crop window (HighlightView) that the user drags to move, or drags
 * by its bottom-right corner to resize; the image can be rotated and the part under the window
 * cut out.
 */
public class CropImageView extends ImageView {
	private final HighlightView highlight = new HighlightView();
	private Bitmap bitmap;
	private boolean resizing;
	private float lastX;
	private float lastY;

	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
		if (bm != null) {
			highlight.setup(bm.getWidth(), bm.getHeight());
		}
	}

	/** Turns the image clockwise by the given degrees; the crop window starts again. */
	public void rotateImage(int degrees) {
		if (bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}

	/** The part of the image under the crop window (null without an image). */
	public Bitmap getCroppedImage() {
		if (bitmap == null) {
			return null;
		}
		Rect rect = highlight.getCropRect();
		return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			Matrix matrix = new Matrix(getImageMatrix());
			matrix.postTranslate(getPaddingLeft(), getPaddingTop());
			highlight.draw(canvas, matrix);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float[] values = new float[9];
		getImageMatrix().getValues(values);
		float scale = values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1f;
		float x = (event.getX() - getPaddingLeft() - values[Matrix.MTRANS_X]) / scale;
		float y = (event.getY() - getPaddingTop() - values[Matrix.MTRANS_Y]) / scale;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			resizing = highlight.nearCorner(x, y, 24 / scale);
			break;
		case MotionEvent.ACTION_MOVE:
			if (resizing) {
				highlight.grow(Math.max(x - lastX, y - lastY));
			} else {
				highlight.move(x - lastX, y - lastY);
			}
			invalidate();
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
