package biz.cyrarex.wifi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;

/**
 * 新应用安装后重新扫描已安装应用，刷新 InstalledApplication 表。
 */
public class ScanningInstalledAppsService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PackageManagerImpl.getInstance().savePackageInfoToDb();
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

}
