package biz.cyrarex.wifi.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;

/**
 * List row that slides left to show a delete button: the content sits in holder (R.id.holder),
 * the button in rightHolder (R.id.rightHolder) just right of the row's edge. SwipeListView moves
 * it with the finger; reset() closes it.
 */
public class SlideView extends LinearLayout {

	private final FrameLayout holder;
	private final LinearLayout rightHolder;
	private final int rightWidth;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		rightWidth = (int) (80 * getResources().getDisplayMetrics().density);
		holder = new FrameLayout(context);
		holder.setId(R.id.holder);
		addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rightHolder = new LinearLayout(context);
		rightHolder.setId(R.id.rightHolder);
		rightHolder.setGravity(Gravity.CENTER);
		rightHolder.setBackgroundColor(Color.rgb(0xe5, 0x39, 0x35));
		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		rightHolder.addView(delete);
		addView(rightHolder, new LayoutParams(rightWidth, LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		holder.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/** Closes the row. */
	public void reset() {
		scrollTo(0, 0);
	}

	/** Shows x pixels of the delete button, kept within 0 (closed) and its width (open). */
	void slideTo(int x) {
		scrollTo(Math.max(0, Math.min(x, rightWidth)), 0);
	}

	int getRightWidth() {
		return rightWidth;
	}

	/** Whether x (in the list's coordinates) falls on the shown part of the delete button. */
	boolean isOnRightHolder(float x) {
		return x - getLeft() + getScrollX() >= rightHolder.getLeft();
	}

	View getRightHolder() {
		return rightHolder;
	}
}
