/*
 * Handles the send fragment's clear and cancel broadcasts, plus the receive-side clear action. It
 * counts the records whose record_type is 0 and then enters delete mode, leaves it, or shows the
 * empty tip.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import biz.cyrarex.wifi.bean.HotspotShareRecordInfo;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

class SendClearDataReceiver extends BroadcastReceiver {

  final HotspotShareRecordSendFragment fragment;

  SendClearDataReceiver(HotspotShareRecordSendFragment fragment) {
    super();
    this.fragment = fragment;
  }

	@Override
	public void onReceive(Context context, Intent intent) {

		long count = 0;

		// The count runs on the main thread; if it throws, count stays 0 and the empty-tip branch
		// runs.
		DbUtils db = DbUtils.create(fragment.getActivity());
		try {
			count = db.count(Selector.from(HotspotShareRecordInfo.class).where(
					"record_type", "=", "0"));
		} catch (DbException e) {
			e.printStackTrace();
		}

		if (count > 0) {
			String action = intent.getAction();

			// Only the send-side clear action shows the confirm bar; the receive-side clear and
			// the cancel action both take the other branch and call cancelDelete.
			if ("clear_send_record_action".equals(action)) {
				fragment.llConfirmBottom.setVisibility(View.VISIBLE);
				fragment.adapter.init();
			}
			else {
				fragment.llConfirmBottom.setVisibility(View.GONE);
				fragment.adapter.cancelDelete();
			}

			LogUtils.i("action = " + action);
		} else {
			fragment.mListView.setVisibility(View.GONE);
			fragment.rlNoRecordTip.setVisibility(View.VISIBLE);
		}
	}
}
