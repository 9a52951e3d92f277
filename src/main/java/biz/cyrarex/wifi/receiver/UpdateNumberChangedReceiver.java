/*
 * Keeps the TextView handed to its constructor. On the update-number-change action, it passes that
 * view to a new ApkService's setUpdatePop so the view can show the latest pending-update count.
 */
package biz.cyrarex.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.engine.impl.ApkService;

/**
 * 当apk安装的数量发生变化时，此广播receiver去获取最新的待升级应用的数量
 *
 */
public class UpdateNumberChangedReceiver extends BroadcastReceiver {

    private TextView tv_update_num_pop;

    /**
     * The caller supplies the view and owns its lifecycle.
     */
    public UpdateNumberChangedReceiver(TextView tv_update_num_pop) {
        this.tv_update_num_pop = tv_update_num_pop;
    }

    private void setUpdatePop(TextView updateNumTv) {
        ApkService apkService = new ApkService();
        apkService.setUpdatePop(updateNumTv);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. Each matching broadcast creates a fresh ApkService.
        if (intent.getAction().equals(ConstantValue.ACTION_UPDATE_NUMBER_CHANGE)) {
            setUpdatePop(tv_update_num_pop);
        }
    }
}
