/*
 * Schedules two repeating wake-up alarms when created. One broadcasts to AlarmApkRunStateReceiver
 * every MINUTE_INTERVAL; the other goes to AlarmPushReceiver at an interval set in preferences.
 * Both fire first at once, since their start time is the current elapsed realtime. AlarmManager
 * keeps them firing after the service itself is gone.
 */
package biz.cyrarex.wifi.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.receiver.AlarmApkRunStateReceiver;
import biz.cyrarex.wifi.receiver.AlarmPushReceiver;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.lidroid.xutils.util.LogUtils;

/**
 * 定时Service服务
 */
public class PushService extends Service {

	private AlarmManager runStateAM = null;
	private PendingIntent runStatePI = null;
	private AlarmManager pushAM = null;
	private PendingIntent pushPI = null;
	private Context context;

	@Override
	// 绑定Service时启动
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtils.i("----------------->>onCreate()");
		super.onCreate();
		// context must be set before both scheduling calls, because each builds its PendingIntent
		// from it.
		context = this;
		checkIsRunState();
		sendPushReceiver();
		LogUtils.i("pushservice onCreate");
	}

	// 定时广播检查服务运行状态
	private void checkIsRunState() {
		runStateAM = (AlarmManager) getSystemService(this.ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmApkRunStateReceiver.class);
		intent.setAction("biz.cyrarex.wifi.alarm.checkisrunstate.action");
		// Setting a repeating alarm for an equal PendingIntent replaces the earlier one, so
		// re-creating the service reschedules instead of stacking alarms. The two alarms stay
		// distinct because their intents target different receivers.
		runStatePI = PendingIntent.getBroadcast(context, 0, intent, 0);
		runStateAM.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(), GlobalParams.MINUTE_INTERVAL,
				runStatePI);
	}

	private void sendPushReceiver() {
		pushAM = (AlarmManager) getSystemService(this.ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmPushReceiver.class);
		intent.setAction("biz.cyrarex.wifi.alarm.pushservice.action");
		pushPI = PendingIntent.getBroadcast(context, 0, intent, 0);
		pushAM.setRepeating(
				AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(),
				PreferencesUtils.getInt(context,
						ConstantValue.PUSH_INTERVAL, GlobalParams.MINUTE_INTERVAL * 2),
				pushPI);
	}
}
