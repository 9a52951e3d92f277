package biz.cyrarex.wifi.ui.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The Class AppDetailsScrollview.
 */
public class AppDetailsScrollview extends ScrollView {

	/**
	 * Instantiates a new app details scrollview.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public AppDetailsScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Instantiates a new app details scrollview.
	 * 
	 * @param context
	 *            the context
	 */
	public AppDetailsScrollview(Context context) {
		super(context);
	}

	/**
	 * Prevents the ScrollView from scrolling to bring a child rectangle on
	 * screen, for instance after resizing windows
	 */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// Returning 0 stops every automatic scroll toward a focused child or requested rectangle,
		// not only the one after a resize.
		return 0;
	}
}
