package biz.cyrarex.wifi.bean;

import android.graphics.drawable.Drawable;

/**
 * An APK file found on storage, with the state of its package on this device. Sorted by state,
 * then by name.
 */
public class ApkPackageInfo extends BaseApkSizeBean implements Comparable<ApkPackageInfo> {

	/** Values of appState */
	public static final int NEVER_INSTALLED = 1;
	public static final int OLD_VERSION = 2;
	public static final int IS_INSTALLED = 3;
	/** The file is newer than the installed app */
	public static final int NEW_PACKAGE = 4;

	private String packageName;
	private String appName;
	private String versionName;
	private Drawable icon;
	private String apkPath;
	private long fileSize;
	private int appState;
	private boolean isChecked;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public int getAppState() {
		return appState;
	}

	public void setAppState(int appState) {
		this.appState = appState;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public int compareTo(ApkPackageInfo another) {
		if (appState != another.appState) {
			return appState < another.appState ? -1 : 1;
		}
		return String.valueOf(appName).compareTo(String.valueOf(another.appName));
	}
}
