package biz.cyrarex.wifi.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Toasts and dialogs shown to the user.
 */
public class PromptManager {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int msgResId) {
		Toast.makeText(context, msgResId, Toast.LENGTH_SHORT).show();
	}

	public static void showErrorDialog(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Tells the user there is no network and offers the network settings.
	 */
	public static void showNoNetWork(final Context context) {
		new AlertDialog.Builder(context).setTitle("网络不可用").setMessage("请检查网络设置")
				.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Shows a progress dialog of the given ProgressDialog style; the caller sets max and progress.
	 */
	public static ProgressDialog showProgressDialog(Activity activity, int style) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(style);
		dialog.setMessage("正在下载...");
		dialog.show();
		return dialog;
	}
}
