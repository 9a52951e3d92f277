package biz.cyrarex.wifi.ui.view;

/**
 * 
 * 点击页面的监听器 <br/>
 * 
 */
public interface OnSingleTouchListener {
	// 点击每个页面的回调
	void onSingleTouch();

}
