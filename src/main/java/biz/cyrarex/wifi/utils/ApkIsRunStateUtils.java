package biz.cyrarex.wifi.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;

import java.util.List;

/**
 * Whether this app runs, runs in the foreground, and whether the screen is locked; read by the
 * alarm that picks the push interval.
 */
public class ApkIsRunStateUtils {

	private static RunningAppProcessInfo ownProcess(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (RunningAppProcessInfo process : processes) {
				if (context.getPackageName().equals(process.processName)) {
					return process;
				}
			}
		}
		return null;
	}

	public static boolean isAppForegroud(Context context) {
		RunningAppProcessInfo process = ownProcess(context);
		return process != null && process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}

	public static boolean isAppRunning(Context context) {
		return ownProcess(context) != null;
	}

	public static boolean isScreenLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();
	}
}
