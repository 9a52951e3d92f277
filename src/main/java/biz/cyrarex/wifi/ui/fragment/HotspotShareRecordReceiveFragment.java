/*
 * Shows the list of received share records and lets the user delete a chosen set of them. onCreate
 * registers a ReceiveClearDataReceiver for the clear and cancel broadcasts and starts
 * ReceiveInitTask, whose result builds the adapter for the list that onCreateView binds. The
 * confirm button asks for confirmation and hands the dialog's checkbox to ReceiveDeleteFileTask.
 * The receiver, the tasks and this fragment all work on its package-private views, adapter,
 * activity and progress dialog.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.adapter.HotspotShareRecordReceiveSendAdapter;
import biz.cyrarex.wifi.utils.PromptManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class HotspotShareRecordReceiveFragment extends Fragment {

	private static final String TAG = "HotspotShareRecordReceive";

	/**
	 * Package-private so the receiver and tasks in this package can switch these views directly;
	 * ViewUtils.inject fills them in onCreateView.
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
	 * ReceiveInitTask builds this only when records exist, so it stays null for an empty list;
	 * onDestroy checks for that.
	 */
	HotspotShareRecordReceiveSendAdapter adapter;

	/**
   * 耗时操作后，关闭等待提示
   */
	ProgressDialog progressDialog;

	private BroadcastReceiver clearDataReceiver;

	/**
	 * Cached in onCreate so the dialogs, the tasks and onDestroy can reach the host activity
	 * without calling getActivity again.
	 */
	FragmentActivity activity;

	/**
	 * Acts only when the adapter reports a selection; otherwise a toast says the confirm is
	 * invalid.
	 */
	@OnClick(R.id.btn_hotspot_confirm)
	public void confirm(View v) {

		if (adapter.isSelectedDeleteFile()) {

			// The checkbox starts checked and is passed to the delete task, which reads its
			// checked state on the background thread and hands it to adapter.clearData.
			final CheckBox deleteFile = new CheckBox(activity);
			deleteFile.setChecked(true);
			deleteFile.setText(R.string.delete_file);
			deleteFile.setTextColor(0xffffffff);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.delete_confirm);
			builder.setView(deleteFile);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The spinner stays up until ReceiveDeleteFileTask cancels it in
					// onPostExecute.
					progressDialog.show();
					new ReceiveDeleteFileTask(HotspotShareRecordReceiveFragment.this).execute(deleteFile);
				}
			});
			// A null listener means the negative button only closes the dialog.
			builder.setNegativeButton("取消", null);

			builder.show();
		}
		else {
			PromptManager.showToast(getActivity(), R.string.invalid_confirm);
		}
	}

	@OnClick( R.id.btn_no_record_tip )
	public void goBack(View v) {
		activity.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();

		// Built once here and reused for every delete run; confirm shows it and the delete task
		// closes it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("正在删除...");
		progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
    
    // One receiver handles both the clear and the cancel action and tells them apart by action
    // name.
    clearDataReceiver = new ReceiveClearDataReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("clear_receive_record_action");
    filter.addAction("cancel_receive_record_action");
		activity.registerReceiver(clearDataReceiver, filter);

  	// Loads records off the main thread; its onPostExecute uses the views that onCreateView binds.
  	new ReceiveInitTask(this).execute();
	}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  	View view = inflater.inflate( R.layout.fragment_hotspot_share_record_receive, container, false);
  	// Binds the @ViewInject fields and the @OnClick handlers to this view tree.
  	ViewUtils.inject(this, view);
  	return view;
  }

  @Override
  public void onDestroy() {
  	super.onDestroy();
  	// Balances the registration in onCreate; the adapter's own receivers are released only if the
  	// adapter was ever created.
  	activity.unregisterReceiver(clearDataReceiver);
  	if (adapter != null) adapter.unregisterReceivers();
  }
}
