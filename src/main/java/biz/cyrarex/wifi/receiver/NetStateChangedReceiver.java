package biz.cyrarex.wifi.receiver;

import android.content.BroadcastReceiver;

/**
 * 网络状态变化接收器，用于接收网络（移动网络、WiFi等）的变化
 */
public abstract class NetStateChangedReceiver extends BroadcastReceiver {

    /**
     * 网络变化时执行的操作
     */
    public abstract void handleOnNetStateChanged();

}
