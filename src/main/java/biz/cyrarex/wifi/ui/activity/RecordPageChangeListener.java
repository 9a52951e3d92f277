/*
 * Listens for page changes in the record activity's pager and ends delete mode on each page
 * selection. Scroll events are ignored. When a page is selected, it broadcasts the cancel action
 * for the other page and restores the title button label, so a page never opens in delete mode.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.lidroid.xutils.util.LogUtils;

class RecordPageChangeListener implements OnPageChangeListener{


    final HotspotShareRecordReceiveSend activity;

    RecordPageChangeListener(HotspotShareRecordReceiveSend activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.i("mUnderlinePageIndicator.setOnPageChangeListener");
        Intent intent = new Intent();
        // Sends the cancel action for the page left, so CancelDeleteReceiver also clears
        // isDeleteState.
        if (position == 0) {
            intent.setAction("cancel_send_record_action");
        } else {
            intent.setAction("cancel_receive_record_action");
        }
        activity.sendBroadcast(intent);
        // The label is also reset here directly, because sendBroadcast delivers to receivers later
        // rather than during this call.
        activity.tvTitleBarRight.setText("清空记录");
    }
}
