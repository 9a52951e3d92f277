package biz.cyrarex.wifi.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.utils.FileToTransfer;

/**
 * @描述 刷新分享者的Receiver
 */
class HotspotShareVideoAdapter$UpdateHotspotShareReceiver extends BroadcastReceiver {
    private final HotspotShareVideoAdapter adapter;

    HotspotShareVideoAdapter$UpdateHotspotShareReceiver(HotspotShareVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sets each tracked checkbox from whether its VideoItem tag is in the transfer list. A
        // null transfer list unchecks every box.
        if (intent.getAction().equals("hotspot_update_share_receiver")) {

            for (int i = 0; i < adapter.videoIsSelectedArrayList.size(); i++) {
                if (FileToTransfer.getInstance().getFileToTransferPath() != null) {
                    if (FileToTransfer.getInstance().getFileToTransferPath()
                            .contains(adapter.videoIsSelectedArrayList.get(i).getTag())) {
                        // This runs the row's change listener, but its contains checks leave the
                        // transfer list unchanged.
                        adapter.videoIsSelectedArrayList.get(i).setChecked(true);

                    } else {
                        adapter.videoIsSelectedArrayList.get(i).setChecked(false);
                    }
                } else {
                    adapter.videoIsSelectedArrayList.get(i).setChecked(false);
                }
            }
        }
    }
}
