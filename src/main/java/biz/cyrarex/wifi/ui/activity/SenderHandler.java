/*
 * Handler bound to the sender activity whose handleMessage only defers to the base Handler, so
 * messages cause no action.
 */
package biz.cyrarex.wifi.ui.activity;

import android.os.Handler;
import android.os.Message;

class SenderHandler extends Handler{
    final HotspotShareSenderActivity activity;

    SenderHandler(HotspotShareSenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
