package biz.cyrarex.wifi.ui.view;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.PushNotificationBean;

/**
 * The status-bar notification of a recommended push: its title and text; a tap opens the screen
 * the push names (activityName) with the pushed id and pushId, so that screen reports the push.
 */
public class NotificationView {
	private static final String CHANNEL = "recommend";

	public static void getRecommendPushNotification(PushNotificationBean push) {
		Context context = MyApplication.appContext;
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context, push.getActivityName()));
		intent.putExtra("id", push.getId());
		intent.putExtra("appId", push.getId());
		intent.putExtra("pushId", push.getPushId());
		intent.putExtra("name", push.getTitle());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int code = String.valueOf(push.getPushId()).hashCode();
		PendingIntent open = PendingIntent.getActivity(context, code, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		manager.notify(code, new NotificationCompat.Builder(context, CHANNEL).setSmallIcon(R.drawable.icon)
				.setContentTitle(push.getTitle()).setContentText(push.getContent()).setContentIntent(open)
				.setAutoCancel(true).build());
	}
}
