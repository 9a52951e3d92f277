package biz.cyrarex.wifi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.engine.impl.SetMarkImpl;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.MemoryManager;

/**
 * Started once per process from the home screen. With the setting "clean cache" on, it empties the
 * image cache once the client's local files pass MemoryManager's limit, then stops.
 */
public class ClearCacheService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SettingInfo settingInfo = SetMarkImpl.getInstance().findMark();
		if (settingInfo != null && "true".equals(settingInfo.getIsCleanCache())
				&& MemoryManager.OverTop()) {
			FileUtil.deleteFolder(ConstantValue.IMAGE_CACHE_DIR);
		}
		stopSelf();
		return START_NOT_STICKY;
	}
}
