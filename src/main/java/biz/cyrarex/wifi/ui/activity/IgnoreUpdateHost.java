package biz.cyrarex.wifi.ui.activity;

/**
 * A screen that shows the ignored updates through IgnoreUpdateAdapter.
 */
interface IgnoreUpdateHost {
	/** Position of the expanded row, -1 for none. */
	int getIndex();

	void setIndex(int index);

	void cancleIgnoreUpdate(int position);
}
