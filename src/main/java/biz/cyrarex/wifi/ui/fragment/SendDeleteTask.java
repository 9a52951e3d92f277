/*
 * Deletes the selected sent records in the background, always passing false to clearData, then
 * returns the send fragment to its normal view.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

class SendDeleteTask extends AsyncTask<Void, Void, Void> {

  final HotspotShareRecordSendFragment fragment;

  SendDeleteTask(HotspotShareRecordSendFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  protected Void doInBackground(Void... v) {
    // false takes the place of the checkbox state that the receive side passes here.
    fragment.adapter.clearData(false);
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    super.onPostExecute(result);

    fragment.progressDialog.dismiss();
    if( fragment.adapter.getCount() == 0 ){
      fragment.mListView.setVisibility(View.GONE);
      fragment.rlNoRecordTip.setVisibility(View.VISIBLE);
    }

    fragment.adapter.FlushUI();
    fragment.adapter.cancelDelete();
    fragment.llConfirmBottom.setVisibility(View.GONE);
    // The send fragment's own receiver gets this action, recounts the sent records and either
    // calls cancelDelete again or shows the empty tip.
    fragment.activity.sendBroadcast(new Intent("cancel_send_record_action"));
  }

}
