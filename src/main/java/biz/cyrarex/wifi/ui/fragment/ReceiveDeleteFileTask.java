/*
 * Deletes the selected receive records in the background, then restores the receive fragment's
 * normal view and broadcasts the send-side cancel action.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;

class ReceiveDeleteFileTask extends AsyncTask<CheckBox, Void, Void> {

  final HotspotShareRecordReceiveFragment fragment;

  ReceiveDeleteFileTask(HotspotShareRecordReceiveFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  protected Void doInBackground(CheckBox... deleteFile) {
    // Takes the checkbox from the confirm dialog and passes its checked state straight to
    // adapter.clearData.
    fragment.adapter.clearData(deleteFile[0].isChecked());   
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    super.onPostExecute(result);

    fragment.progressDialog.cancel();
    // When no entries are left, the list is replaced by the empty tip.
    if (fragment.adapter.getCount() == 0) {
      fragment.mListView.setVisibility(View.GONE);
      fragment.rlNoRecordTip.setVisibility(View.VISIBLE);
    }

    fragment.adapter.FlushUI();
    fragment.adapter.cancelDelete();
    fragment.llConfirmBottom.setVisibility(View.GONE);
    // SendClearDataReceiver catches this action, because the send fragment registers for it.
    fragment.activity.sendBroadcast(new Intent("cancel_send_record_action"));
  }
}
