package biz.cyrarex.wifi.bean;

/**
 * Whether the server has a "must-have apps" push for this device (apkPushIsExist answered ret 2).
 */
public class ApkPushInfo {

	private static boolean checked;

	public static boolean isChecked() {
		return checked;
	}

	public static void setChecked(boolean checked) {
		ApkPushInfo.checked = checked;
	}
}
