package biz.cyrarex.wifi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/**
 * Started on app start, on every push alarm and on package and boot broadcasts: (re)starts the
 * JPush client and keeps running.
 */
public class JPushETService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		JPushInterface.init(getApplicationContext());
		return START_STICKY;
	}
}
