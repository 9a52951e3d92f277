package biz.cyrarex.wifi.ui.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;

/**
 * Registers the receiver a subclass makes for network changes (CONNECTIVITY_ACTION). The caller
 * unregisters it.
 */
public abstract class IntentFilterUtils {

	public abstract NetStateChangedReceiver getNetStateChangedReceiver();

	public void register(Context context) {
		context.registerReceiver(getNetStateChangedReceiver(),
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
