/*
 * Main-thread handler for AppInstalledManagerFragment. For both codes 1 and 2 it casts msg.obj to
 * the list to change and passes it with msg to removeAndNotify; other codes are ignored.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.os.Handler;
import android.os.Message;

import biz.cyrarex.wifi.bean.InstalledApplication;

import java.util.List;

class FragmentHandler extends Handler {
	
	final AppInstalledManagerFragment fragment;
	
	FragmentHandler(AppInstalledManagerFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// 1: 系统应用, 2: 非系统应用; msg.obj 为要修改的列表
		switch (msg.what) {
		case 1:
			fragment.removeAndNotify((List<InstalledApplication>) msg.obj, msg);
			break;
		case 2:
			fragment.removeAndNotify((List<InstalledApplication>) msg.obj, msg);
			break;
		}
	}
}
