/*
 * Logs every JPush SDK broadcast with its extras and branches on the action. When a notification
 * is opened, it reads an activity class name and id from the notification's extra JSON and starts
 * that activity. It does so only when the payload names no channel or names this build's channel
 * code. The other actions are only logged.
 */
package biz.cyrarex.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import biz.cyrarex.wifi.GlobalParams;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs on every broadcast, before the action is checked.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // The notification id is an int extra, so it is read with getInt rather than
            // getString.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            // 打开自定义的Activity


            try {
                // The extra JSON is expected to hold "activityName" and "id", and optionally
                // "channel". A missing key makes org.json's getString throw, which lands in the
                // catch below, so no activity is started.
                JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                final String activityName = json.getString("activityName");

                if (json.getString("id") == null || activityName == null) {
                    return;
                }
                // The activity name is resolved as a class inside this app's own package context.
                ComponentName cmp = new ComponentName(context, activityName); //EXTRA_EXTRA	Key data:{"activityName":"xx.xxx.xxx.xxActivity"}
                Intent i = new Intent();
                // The same id is passed under both "appId" and "id", and the notification title is
                // passed as "name".
                i.putExtra("appId", json.getString("id"));
                i.putExtra("id", json.getString("id"));
                i.putExtra("name", bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
                i.setComponent(cmp);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setFlags replaces rather than adds, so this call sets the final flags. NEW_TASK
                // is needed because a receiver context has no task, and CLEAR_TOP reuses an
                // existing instance of the activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // A payload with no channel always opens. With a channel, it opens only on an
                // exact match with CHANNEL_CODE, so "a" against a channel code of "b" opens
                // nothing.
                if (!json.has("channel")) {
                    context.startActivity(i);
                } else if (json.has("channel") && json.getString("channel").equals(GlobalParams.CHANNEL_CODE)) {
                    context.startActivity(i);
                }
            } catch (Exception err) {
                Log.e(TAG, "[MyReceiver] Failed to open activity from notification extras", err);
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection extra is a boolean, so it defaults to false when absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra for logging. Int and boolean extras use typed getters, because
        // getString returns null for non-string values.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra JSON string adds no line; it only logs a note.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each JSON key becomes its own line under the EXTRA_EXTRA key. For
                        // example, {"id":"7"} yields "value: [id - 7]".
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }

                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // Every other extra is read as a string.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }


}
