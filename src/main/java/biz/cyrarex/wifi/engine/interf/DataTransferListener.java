package biz.cyrarex.wifi.engine.interf;

import biz.cyrarex.wifi.bean.DataItem;

/**
 * 数据通用上传或下载监听器
 * 
 */
public interface DataTransferListener {

	/**
	 * 开始传输数据
	 * 
	 * @param dataItem
	 *            正在传输的数据对象
	 * @param isResume
	 *            是否要续传
	 */
	void onBegin(DataItem dataItem, boolean isResume);

	/**
	 * 数据传输完成
	 * 
	 * @param dataItem
	 *            刚刚传输完的数据对象
	 */
	void onEnd(DataItem dataItem);

	/**
	 * Called during a transfer with current progress out of total for dataItem.
	 */
	void onProgress(DataItem dataItem, long current, long total);

}
