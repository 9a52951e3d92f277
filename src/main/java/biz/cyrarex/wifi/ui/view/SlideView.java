package biz.cyrarex.wifi.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import biz.cyrarex.wifi.R;

/**
 * List row that slides left to show a delete button (layout slide_view_merge): the content goes
 * into holder, the button rightHolder sits just right of the row's edge. SwipeListView moves it
 * with the finger; reset() closes it.
 */
public class SlideView extends LinearLayout {

	private final ViewGroup holder;
	private final View rightHolder;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.slide_view_merge, this);
		holder = (ViewGroup) findViewById(R.id.holder);
		rightHolder = findViewById(R.id.rightHolder);
	}

	public void setContentView(View view) {
		holder.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Closes the row. */
	public void reset() {
		scrollTo(0, 0);
	}

	/** Shows x pixels of the delete button, kept within 0 (closed) and its width (open). */
	void slideTo(int x) {
		scrollTo(Math.max(0, Math.min(x, getRightWidth())), 0);
	}

	int getRightWidth() {
		return rightHolder.getLayoutParams().width;
	}

	/** Whether x (in the list's coordinates) falls on the shown part of the delete button. */
	boolean isOnRightHolder(float x) {
		return x - getLeft() + getScrollX() >= rightHolder.getLeft();
	}

	View getRightHolder() {
		return rightHolder;
	}
}
