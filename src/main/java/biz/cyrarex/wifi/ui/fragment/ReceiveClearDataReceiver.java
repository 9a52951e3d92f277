/*
 * Reacts to the clear and cancel broadcasts for the receive list. It first counts the records
 * whose record_type is 1, then switches the receive fragment into or out of delete mode, or shows
 * the empty tip when no such records remain.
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

class ReceiveClearDataReceiver extends BroadcastReceiver {

  final HotspotShareRecordReceiveFragment fragment;

  ReceiveClearDataReceiver(HotspotShareRecordReceiveFragment fragment) {
    super();
    this.fragment = fragment;
  }

	@Override
	public void onReceive(Context context, Intent intent) {

		long count = 0;

		// The count runs on the main thread inside onReceive; a DbException leaves count at 0,
		// which leads to the empty-tip branch.
		DbUtils db = DbUtils.create(fragment.getActivity());
		try {
			count = db.count(Selector.from(HotspotShareRecordInfo.class).where("record_type", "=", "1"));
		} catch (DbException e) {
			e.printStackTrace();
		}

		if (count > 0) {
			String action = intent.getAction();

			// Only the clear action enters delete mode; the other registered action, cancel,
			// leaves it through cancelDelete.
			if ("clear_receive_record_action".equals(action)) {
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
