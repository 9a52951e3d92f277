/*
 * Shows the list of sent share records and lets the user delete a chosen set, like the receive
 * fragment but with a plain confirmation and no checkbox. onCreate registers a
 * SendClearDataReceiver and starts SendInitTask, which builds the adapter for the list bound in
 * onCreateView. Confirming runs SendDeleteTask. The receiver and the tasks read and change the
 * package-private views, adapter, activity and progress dialog.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.adapter.HotspotShareRecordReceiveSendAdapter;
import biz.cyrarex.wifi.utils.PromptManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class HotspotShareRecordSendFragment extends Fragment {

	private static final String TAG = "HotspotShareRecordSend";

  /**
   * Bound from the same layout that the receive fragment inflates, so these ids carry receive-side
   * names.
   */
  @ViewInject(R.id.lv_record_receive)
  ListView mListView;

  @ViewInject(R.id.ll_confirm_bottom)
  LinearLayout llConfirmBottom;

  @ViewInject(R.id.rl_record_tip)
  RelativeLayout rlNoRecordTip;

  @ViewInject(R.id.ll_loading_receive)
  LinearLayout llLoading;

  @ViewInject(R.id.btn_no_record_tip)
  private Button btnNoRecordTip;

  @ViewInject(R.id.btn_hotspot_confirm)
  private Button btnConfirm;

  /**
   * SendInitTask creates this only when sent records exist; otherwise it stays null.
   */
  HotspotShareRecordReceiveSendAdapter adapter;

	/**
   * 耗时操作后，关闭等待提示
   */
	ProgressDialog progressDialog;

  @OnClick(R.id.btn_hotspot_confirm)
  public void confirm(View v) {

  	// Without a selection the dialog is skipped and a toast is shown instead.
  	if (adapter.isSelectedDeleteFile()) {
			AlertDialog.Builder builder = new AlertDialog.Builder( activity );
			builder.setMessage("确定要删除吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// SendDeleteTask dismisses this spinner when the deletion finishes.
					progressDialog.show();
					new SendDeleteTask(HotspotShareRecordSendFragment.this).execute();
				}					
			});
			builder.setNegativeButton("取消", null);
			builder.show();
  	} else {
  		PromptManager.showToast(getActivity(), R.string.invalid_confirm);
  	}
  }

  @OnClick( R.id.btn_no_record_tip )
  public void goBack(View v) {
  	activity.finish();
  }

  /**
   * Set in onCreate; the dialog builder in confirm and the tasks depend on it being set.
   */
  FragmentActivity activity;
  private BroadcastReceiver clearDataReceiver;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();

    progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在删除...");
		progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );

    // Also listens for the receive-side clear action, so a clear request on that side makes this
    // list leave delete mode when sent records exist.
    clearDataReceiver = new SendClearDataReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("clear_send_record_action");
    filter.addAction("clear_receive_record_action");
    filter.addAction("cancel_send_record_action");
    activity.registerReceiver(clearDataReceiver, filter);
    
    // Runs the database query off the main thread and fills the list when it completes.
    new SendInitTask(this).execute();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_hotspot_share_record_receive, container, false);
    ViewUtils.inject(this, v);
    return v;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the registration in onCreate; the adapter releases its receivers only if it was
    // built.
    activity.unregisterReceiver(clearDataReceiver);
    if (adapter != null) adapter.unregisterReceivers();
  }
}
