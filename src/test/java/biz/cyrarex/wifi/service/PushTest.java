package biz.cyrarex.wifi.service;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.idle;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.settings;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.text;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.engine.impl.SetMarkImpl;
import biz.cyrarex.wifi.receiver.AlarmApkRunStateReceiver;
import biz.cyrarex.wifi.receiver.AlarmPushReceiver;
import biz.cyrarex.wifi.ui.activity.AppDetailsActivity;
import biz.cyrarex.wifi.ui.activity.BoutiqueSubjectDetailsActivity;
import biz.cyrarex.wifi.ui.activity.UserDefinedDetailsActivity;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSONObject;

import market.stub.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Recommendation pushes: the push alarm fetches the market's message and posts it, unless the setting is off; opening it reports it. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	static Notification posted(Context context, String title) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
				return notification;
			}
		}
		return null;
	}

	static JSONObject delivery(String pushId) throws Exception {
		for (Object delivery : MarketServer.shared().data().getJSONArray("pushDeliveries")) {
			if (pushId.equals(((JSONObject) delivery).getString("pushId"))) {
				return (JSONObject) delivery;
			}
		}
		return null;
	}

	@Test
	public void pushAlarmPostsTheMarketsMessagesOnlyWhileAcceptedAndAnOpenedOneIsReported() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildService(PushService.class).create();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent fired = null;
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (AlarmPushReceiver.class.getName().equals(intent.getComponent().getClassName())) {
				fired = intent;
			}
		}
		new AlarmPushReceiver().onReceive(context, fired);
		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		Notification posted = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("今日推荐：天气预报", posted.extras.getString(Notification.EXTRA_TITLE));
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals("p1", opens.getStringExtra("pushId"));
		assertEquals("a09", opens.getStringExtra("id"));
		Robolectric.buildActivity(AppDetailsActivity.class, opens).setup();
		waitFor(() -> delivery("p1").containsKey("clicked"));

		SettingInfo settings = settings();
		settings.setIsAacceptAppInform("false");
		SetMarkImpl.getInstance().updateMark(settings);
		new AlarmPushReceiver().onReceive(context, fired);
		Thread.sleep(1000);
		idle();
		assertEquals(null, delivery("p2"));

		settings.setIsAacceptAppInform("true");
		SetMarkImpl.getInstance().updateMark(settings);
		new AlarmPushReceiver().onReceive(context, fired);
		waitFor(() -> posted(context, "专题：效率工具") != null);
		Intent topic = shadowOf(posted(context, "专题：效率工具").contentIntent).getSavedIntent();
		Robolectric.buildActivity(BoutiqueSubjectDetailsActivity.class, topic).setup();
		waitFor(() -> delivery("p2").containsKey("clicked"));

		new AlarmPushReceiver().onReceive(context, fired);
		waitFor(() -> posted(context, "装机必备") != null);
		Intent column = shadowOf(posted(context, "装机必备").contentIntent).getSavedIntent();
		assertEquals("装机必备", text(Robolectric.buildActivity(UserDefinedDetailsActivity.class, column).setup().get(), R.id.textViewsubmit));
		waitFor(() -> delivery("p3").containsKey("clicked"));
	}

	@Test
	public void theRunStateAlarmPicksThePushInterval() {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager activities = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppProcessInfo own = new RunningAppProcessInfo(context.getPackageName(), 1, null);
		Intent check = new Intent("biz.cyrarex.wifi.alarm.checkisrunstate.action");

		own.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(activities).setProcesses(Arrays.asList(own));
		new AlarmApkRunStateReceiver().onReceive(context, check);
		assertEquals(GlobalParams.MINUTE_INTERVAL * 2, PreferencesUtils.getInt(context, ConstantValue.PUSH_INTERVAL, 0));

		own.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		new AlarmApkRunStateReceiver().onReceive(context, check);
		assertEquals(GlobalParams.MINUTE_INTERVAL * 5, PreferencesUtils.getInt(context, ConstantValue.PUSH_INTERVAL, 0));

		shadowOf(activities).setProcesses(Collections.<RunningAppProcessInfo> emptyList());
		new AlarmApkRunStateReceiver().onReceive(context, check);
		assertEquals(GlobalParams.MINUTE_INTERVAL * 10, PreferencesUtils.getInt(context, ConstantValue.PUSH_INTERVAL, 0));
	}
}
