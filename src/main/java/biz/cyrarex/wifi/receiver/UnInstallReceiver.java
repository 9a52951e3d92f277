package biz.cyrarex.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用卸载广播：注册时使用 ACTION_PACKAGE_REMOVED 与 scheme "package"，把卸载的包名交给 handleReceiver。
 */
public abstract class UnInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() != null) {
			handleReceiver(intent.getData().getSchemeSpecificPart());
		}
	}

	public abstract void handleReceiver(String packageName);

}
