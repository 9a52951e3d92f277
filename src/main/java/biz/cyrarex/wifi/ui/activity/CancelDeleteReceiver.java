/*
 * Receives the cancel-delete broadcasts that the record activity registers for, and returns it to
 * normal mode by restoring the title button's clear-records label and clearing isDeleteState.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CancelDeleteReceiver extends BroadcastReceiver{


    final HotspotShareRecordReceiveSend activity;

    CancelDeleteReceiver(HotspotShareRecordReceiveSend activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.tvTitleBarRight.setText("清空记录");
        activity.isDeleteState = false;
    }
}
