/*
 * On any broadcast it receives, initialises the JPush SDK and then starts JPushETService, without
 * checking the intent's action.
 */
package biz.cyrarex.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.service.JPushETService;

import cn.jpush.android.api.JPushInterface;

/**
 * 开机启动
 *
 */
public class BootCompletedReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // 初始化极光推送
        JPushInterface.init(context);

        // The SDK is initialised first so the service starts after the push SDK is set up.
        Intent intentPush = new Intent(context, JPushETService.class);
        context.startService(intentPush);
    }
}
