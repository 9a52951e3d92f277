package biz.cyrarex.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态变化接收器，用于接收网络（移动网络、WiFi等）的变化
 */
public abstract class NetStateChangedReceiver extends BroadcastReceiver {

    /**
     * 网络变化时执行的操作
     */
    public void handleOnNetStateChanged() {
    }

    /**
     * Reports the new network type (ConnectivityManager.TYPE_*, -1 for none) and, when a network
     * is up, calls onConnected.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        onNetChanged(connected ? info.getType() : -1);
        if (connected) {
            onConnected(context, intent);
        }
    }

    /**
     * 网络连接上时执行的操作
     */
    public void onConnected(Context context, Intent intent) {
    }

    /**
     * @param netWorkState ConnectivityManager.TYPE_* of the active network, -1 for none
     */
    protected void onNetChanged(int netWorkState) {
    }
}
