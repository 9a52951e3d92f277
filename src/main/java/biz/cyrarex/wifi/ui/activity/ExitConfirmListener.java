/*
 * Positive-button handler of the sender activity's exit confirmation dialog: it logs the choice
 * and calls exit(), which stops the hotspot and the transfer and then finishes the activity.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.DialogInterface;

import com.lidroid.xutils.util.LogUtils;

class ExitConfirmListener implements android.content.DialogInterface.OnClickListener{


    final HotspotShareSenderActivity activity;

    ExitConfirmListener(HotspotShareSenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUtils.i(">>>>onKeyDown == 退出分享");
        activity.exit();
    }
}
