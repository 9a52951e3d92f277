/*
 * Maps the app's current run state to a push polling interval stored in preferences under
 * PUSH_INTERVAL: 2 minutes in the foreground, 5 when running behind a locked screen, 10 when not
 * running. The value is stored in milliseconds, as the log line shows.
 */
package biz.cyrarex.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.utils.ApkIsRunStateUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.lidroid.xutils.util.LogUtils;

/**
 * 通过闹钟定时判断应用的运行状态
 *
 */
public class AlarmApkRunStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this alarm action is handled. Any other action leaves the stored interval
        // untouched.
        if (intent.getAction().equals("biz.cyrarex.wifi.alarm.checkisrunstate.action")) {
            // The stored interval is in milliseconds, so dividing by 1000 and then by 60 logs
            // whole minutes. For example, 300000 is logged as 5.
            LogUtils.i("----------------->> onReceive() ,push interval = " + PreferencesUtils.getInt(context, ConstantValue.PUSH_INTERVAL, GlobalParams.MINUTE_INTERVAL * 2) / 1000 / 60);

            // The branches are tested in order and the first match wins, so a foreground app gets
            // 2 minutes even with the screen locked. If no branch matches, the stored interval
            // keeps its previous value.
            if (ApkIsRunStateUtils.isAppForegroud(context)) { //处于前台
                PreferencesUtils.putInt(context, ConstantValue.PUSH_INTERVAL, GlobalParams.MINUTE_INTERVAL * 2);  // 2分钟
            } else if (ApkIsRunStateUtils.isAppRunning(context) && ApkIsRunStateUtils.isScreenLocked(context)) { //屏幕处于锁屏状态，且应用运行
                PreferencesUtils.putInt(context, ConstantValue.PUSH_INTERVAL, GlobalParams.MINUTE_INTERVAL * 5);  // 5分钟
            } else if (!ApkIsRunStateUtils.isAppRunning(context)) { //应用未运行
                PreferencesUtils.putInt(context, ConstantValue.PUSH_INTERVAL, GlobalParams.MINUTE_INTERVAL * 10); // 10分钟
            }
            else if (ApkIsRunStateUtils.isScreenLocked(context)) { // 判断是否锁屏
                PreferencesUtils.putInt(context, ConstantValue.PUSH_INTERVAL, GlobalParams.MINUTE_INTERVAL * 20);  //  20分钟
            }
        }
    }
}
