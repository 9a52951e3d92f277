package biz.cyrarex.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装广播：注册时使用 ACTION_PACKAGE_ADDED 与 scheme "package"，把安装的包名交给 handleReceiver。
 */
public abstract class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() != null) {
			handleReceiver(intent.getData().getSchemeSpecificPart());
		}
	}

	public abstract void handleReceiver(String packageName);

}
