/*
 * Redraws an AppListItemHolder's download button on each message, using the holder's current/total
 * for progress and currentBean's progress/size for the pause label; the message content is not
 * read.
 */
package biz.cyrarex.wifi.ui.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 更新下载进度UI
 * 
 * */
class ProgressHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {

		outer.probtnAppDownload.setProgress((int) (((float) outer.current / (float) outer.total) * 100), outer.bean.getAppName());
		ProgressButtonUtils.setPauseStyle(outer.probtnAppDownload, (int) ((float) outer.currentBean.getProgress() / (float) outer.currentBean.getSize() * 100) + "%", outer.currentBean.getAppName());

		super.handleMessage(msg);
	}

	ProgressHandler(AppListItemHolder outer) {
		this.outer = outer;
	}

	private final AppListItemHolder outer;
}
