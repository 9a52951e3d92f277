package biz.cyrarex.wifi.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The crop window over an image: a square in image coordinates that can be moved and resized
 * inside the image, drawn as a bright frame with the rest of the image dimmed.
 */
public class HighlightView {
	private static final float MIN_SIZE = 32f;

	private final RectF cropRect = new RectF();
	private final RectF imageRect = new RectF();
	private final Paint outsidePaint = new Paint();
	private final Paint framePaint = new Paint();

	public HighlightView() {
		outsidePaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3f);
		framePaint.setAntiAlias(true);
	}

	/** Centres a square of four fifths of the shorter side in an image of the given size. */
	public void setup(int imageWidth, int imageHeight) {
		imageRect.set(0, 0, imageWidth, imageHeight);
		float side = Math.min(imageWidth, imageHeight) * 4 / 5f;
		float left = (imageWidth - side) / 2;
		float top = (imageHeight - side) / 2;
		cropRect.set(left, top, left + side, top + side);
	}

	/** Moves the window by (dx, dy) image pixels, keeping it inside the image. */
	public void move(float dx, float dy) {
		dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
		dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
		cropRect.offset(dx, dy);
	}

	/** Grows (or shrinks, d < 0) the square by d image pixels at its bottom-right corner. */
	public void grow(float d) {
		float max = Math.min(imageRect.right - cropRect.left, imageRect.bottom - cropRect.top);
		float side = Math.max(Math.min(MIN_SIZE, max), Math.min(cropRect.width() + d, max));
		cropRect.right = cropRect.left + side;
		cropRect.bottom = cropRect.top + side;
	}

	/** True when (x, y), in image pixels, lies within slop of the bottom-right corner. */
	public boolean nearCorner(float x, float y, float slop) {
		return Math.abs(x - cropRect.right) <= slop && Math.abs(y - cropRect.bottom) <= slop;
	}

	public Rect getCropRect() {
		Rect rect = new Rect();
		cropRect.round(rect);
		rect.intersect(0, 0, (int) imageRect.right, (int) imageRect.bottom);
		return rect;
	}

	/** Draws the window through the matrix that maps the image onto the view. */
	public void draw(Canvas canvas, Matrix imageMatrix) {
		RectF frame = new RectF();
		RectF image = new RectF();
		imageMatrix.mapRect(frame, cropRect);
		imageMatrix.mapRect(image, imageRect);
		Path outside = new Path();
		outside.addRect(image, Path.Direction.CW);
		outside.addRect(frame, Path.Direction.CCW);
		canvas.drawPath(outside, outsidePaint);
		canvas.drawRect(frame, framePaint);
	}
}
