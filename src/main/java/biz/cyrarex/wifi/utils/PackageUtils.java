package biz.cyrarex.wifi.utils;

import android.content.Context;

import java.io.File;

/**
 * Installs and uninstalls apps: silently through the package manager shell ("pm") as root, or
 * through the system screens.
 */
public class PackageUtils {
	public static final int SUCCEEDED = 1;
	/** Bad arguments: no such file or no package name. */
	public static final int FAILED_INVALID = -1;
	/** pm did not report success (no root, or it refused). */
	public static final int FAILED = -2;

	/**
	 * Installs (or replaces) the apk as root.
	 * 
	 * @return SUCCEEDED (1) or a failure code
	 */
	public static int installSilent(Context context, String filePath) {
		if (filePath == null || !new File(filePath).isFile()) {
			return FAILED_INVALID;
		}
		return pm("pm install -r " + quote(filePath));
	}

	/**
	 * Uninstalls the package as root, keeping its data and caches when keepData is set.
	 * 
	 * @return SUCCEEDED (1) or a failure code
	 */
	public static int uninstallSilent(Context context, String packageName, boolean keepData) {
		if (packageName == null || packageName.length() == 0) {
			return FAILED_INVALID;
		}
		return pm("pm uninstall" + (keepData ? " -k " : " ") + quote(packageName));
	}

	/**
	 * Opens the system uninstall screen for the package.
	 */
	public static void uninstallNormal(Context context, String packageName) {
		PhoneUtils.unstallApk(context, packageName);
	}

	private static int pm(String command) {
		ShellUtils.CommandResult result = ShellUtils.execCommand(command, true);
		LoggerUtils.info(command + ": " + result.successMsg + result.errorMsg);
		return result.successMsg != null && result.successMsg.contains("Success") ? SUCCEEDED : FAILED;
	}

	private static String quote(String arg) {
		return "'" + arg.replace("'", "'\\''") + "'";
	}
}
