package biz.cyrarex.wifi.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Download button: its text is the state label ProgressButtonUtils sets (and AppDownloadUtils
 * compares), and a translucent fill drawn from the left over the background shows the download
 * progress in percent.
 */
public class ProgressButton extends Button {

	private long progress;
	private final Paint paint = new Paint();

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.argb(0x66, 0x2e, 0x7d, 0x32));
	}

	/**
	 * progress in percent (0-100); 0 clears the fill. tag is the caller's label for the app the
	 * progress belongs to; drawing does not use it.
	 */
	public void setProgress(long progress, String tag) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (progress > 0) {
			canvas.drawRect(0, 0, getWidth() * Math.min(progress, 100) / 100f, getHeight(), paint);
		}
		super.onDraw(canvas);
	}
}
