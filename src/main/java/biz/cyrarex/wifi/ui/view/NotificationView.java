package biz.cyrarex.wifi.ui.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.PushNotificationBean;

import org.apache.commons.lang3.StringUtils;

/**
 * Status-bar notifications. A recommendation push opens its screen (activityName, or the app's
 * start screen) with the extras "id", "pushId" and "name" (its title); the screen reports the
 * push as opened.
 */
public class NotificationView {

	private static final String CHANNEL_ID = "recommend";

	public static void getRecommendPushNotification(PushNotificationBean pushNotification) {
		Context context = MyApplication.appContext;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent;
		if (StringUtils.isEmpty(pushNotification.getActivityName())) {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		} else {
			intent = new Intent();
			intent.setComponent(new ComponentName(context, pushNotification.getActivityName()));
		}
		intent.putExtra("id", pushNotification.getId());
		intent.putExtra("pushId", pushNotification.getPushId());
		intent.putExtra("name", pushNotification.getTitle());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int notificationId = pushNotification.getPushId() == null ? 0 : pushNotification.getPushId().hashCode();
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.app_icon_default).setContentTitle(pushNotification.getTitle())
				.setContentText(pushNotification.getContent()).setContentIntent(contentIntent)
				.setAutoCancel(true);
		manager.notify(notificationId, builder.build());
	}
}
