package biz.cyrarex.wifi.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents that open a received file in the app that handles its type.
 */
public class IntentTool {

	/** Installs the APK at the path */
	public static Intent getActivityIntent(String apkPath) {
		return getFileIntent(apkPath, "application/vnd.android.package-archive");
	}

	public static Intent getImageFileIntent(String path) {
		return getFileIntent(path, "image/*");
	}

	public static Intent getAudioFileIntent(String path) {
		return getFileIntent(path, "audio/*");
	}

	public static Intent getVideoFileIntent(String path) {
		return getFileIntent(path, "video/*");
	}

	private static Intent getFileIntent(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}
}
