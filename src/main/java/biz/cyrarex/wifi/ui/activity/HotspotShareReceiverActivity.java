/*
 * Runs the receiving side of a Wi-Fi hotspot file share: it scans for sender hotspots, joins one,
 * then hands the transfer to a DataReceiver and updates the screen from handler messages. onCreate
 * starts a WifiApManager scan plus a 30-second watchdog thread; the scan callback either lists the
 * senders in a grid or joins the only one found. A successful join posts ON_CONNECTNETED, which
 * builds the DataReceiver with mHandler so transfer states come back as messages. The flags
 * hasUnregisterReceiver, scanFinished, connectNetworkSucceeded and onError keep one-time steps
 * from repeating across the exit, error, timeout and destroy paths.
 */
package biz.cyrarex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.HotspotInfo;
import biz.cyrarex.wifi.ui.adapter.HotspotSharereceiverGridViewAdapter;
import biz.cyrarex.wifi.ui.adapter.HotspotSharereceiverListViewAdapter;
import biz.cyrarex.wifi.ui.utils.ImageUtil;
import biz.cyrarex.wifi.ui.view.RoundCornerImageView;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.DataReceiver;
import biz.cyrarex.wifi.utils.HotspotUtil;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.WifiApManager;
import biz.cyrarex.wifi.utils.WifiApManager.WifiStateListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_hotspot_share_receiver)
@SuppressLint("HandlerLeak")
public class HotspotShareReceiverActivity extends AppCompatActivity implements WifiStateListener{

	private final static String TAG = "HotspotSharereceiver";

	/**
	 * Owns the scan, the connection and the Wi-Fi broadcast receiver; the retry button in the
	 * timeout dialog replaces it with a new instance.
	 */
	WifiApManager mWifiApManager;
	/**
	 * Guards unregisterReceiver so the connect, error, timeout-exit, exit() and onDestroy paths
	 * together call it at most once.
	 */
	boolean hasUnregisterReceiver;

	/**
	 * Set by the first scan report so later reports are ignored; only the retry button clears it.
	 */
	private boolean scanFinished;
	/**
	 * Makes the connect callback post ON_CONNECTNETED only once, even if several successful
	 * connection reports arrive.
	 */
	private boolean connectNetworkSucceeded;

	/**
	 * Kept so a grid tap at position n joins scanResultList.get(n); the grid adapter's list is
	 * built from these results in the same order.
	 */
	List<ScanResult> scanResultList;
	WifiHotspotSearchProcess wifiHotspotSearchProcess;

	HotspotShareReceiverActivity context;
	/**
	 * Name segment of the joined SSID, shown in the waiting text once ON_CONNECTNETED is handled.
	 */
	String friendName;

	@ViewInject(R.id.tv_wifi_share_tip)
	TextView wifiShareTipTextView;
	@ViewInject(R.id.ll_wifi_share_tip)
	LinearLayout wifiShareTipLinearLayout;
	@ViewInject(R.id.ll_wait_receive)
	LinearLayout waitReceiveLinearLayout;
	@ViewInject(R.id.ll_client)
	LinearLayout clientLinearLayout;

	@ViewInject(R.id.tv_title)
	private TextView tvTitle;

	@ViewInject(R.id.gv_hotspot_share_receiver)
	GridView gridView;
	@ViewInject(R.id.lv_hotspot_share_wait_receive)
	ListView listView;
	/**
	 * Null until the first ON_CONNECTNETED, so the null check in that case runs the receiver setup
	 * only once.
	 */
	HotspotSharereceiverListViewAdapter hotspotSharereceiverListViewAdapter;
	private HotspotSharereceiverGridViewAdapter hotspotSharereceiverGridViewAdapter;

	@ViewInject(R.id.ll_hotspot_tip)
	LinearLayout hotspotTipLinearLayout;
	@ViewInject(R.id.tv_hotspot_tip)
	TextView hotspotTipTextView;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.pb_loading)
	private ProgressBar pb_loading;
	// 提示正在等待小伙伴发送文件
	@ViewInject(R.id.tv_waitting_receive_file_tip)
	TextView tvWaittingReceiveFileTip;

	/**
	 * Built on the first ON_CONNECTNETED with mHandler, so it can post transfer states to this
	 * activity.
	 */
	DataReceiver dataReceiver;

	/**
	 * Once an ON_ERROR message is handled, this stays true and keeps a later search timeout from
	 * opening its dialog over the closing screen.
	 */
	boolean onError;

	/**
	 * Message codes for mHandler; the activity's own code posts only ON_CONNECTNETED and the
	 * search timeout, the other codes reach it through the handler given to DataReceiver.
	 */
	public static final int WAITTING_TRANSFER = 0;
	public static final int ON_TRANSFER = 1;
	public static final int FINISH_TRANSFER = 2;
	public static final int ON_ERROR = -1;
	public static final int ON_CONNECTNETED = 10000;

	// 搜索过程超时
	public static final int WIFI_HOTPSOT_SEARCH_TIMEOUT = 4;
	/**
	 * Watchdog limit in milliseconds, measured from WifiHotspotSearchProcess.start().
	 */
	public static final long HOTSPOT_SEARCH_TIMEOUT = 30000;

	@ViewInject(R.id.ll_receiving_history)
	LinearLayout llCheckReceivingHistory;
	@ViewInject(R.id.tv_check_receive_history)
	private Button btnCheckReceivingHistory;

	@ViewInject(R.id.header_portrait)
	private ImageView iv_header_portrait;

	@ViewInject(R.id.ll_return)
	private LinearLayout ll_return;

	/**
	 * DOWNLOAD_DIR is already the full path on the external storage.
	 */
	static final String STORE_DIR = ConstantValue.DOWNLOAD_DIR;

	/**
	 * Created on the thread that builds the activity, so every UI change below runs there,
	 * including messages posted from the watchdog thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WAITTING_TRANSFER:
				waitReceiveLinearLayout.setVisibility(View.GONE);

				wifiShareTipTextView.setVisibility(View.VISIBLE);
				wifiShareTipLinearLayout.setVisibility(View.VISIBLE);
				tvWaittingReceiveFileTip.setVisibility(View.VISIBLE);
				break;
			case ON_TRANSFER:
				LogUtils.i(">>>>正在传输文件>>>>");
				tvWaittingReceiveFileTip.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				break;
			case FINISH_TRANSFER:
				llCheckReceivingHistory.setVisibility(View.VISIBLE);

				// msg.obj must be a non-null Long here, or the unboxing cast fails.
				long remainingMobileFlow = (Long) msg.obj;

				String remining = android.text.format.Formatter.formatFileSize(
						context, remainingMobileFlow);

				LogUtils.i("本次接收为您节省了流量:" + remining);

				String tip = "本次接收为您节省了" + remining + "流量 \n文件存放位置："+File.separatorChar+ConstantValue.DOWNLOAD_DIR;

				Spannable span = new SpannableString(tip);
				// Offset 9 is the length of the nine-character phrase before the size, so the span
				// covers just the formatted size; for "1.5 MB" it runs from 9 to 15, drawn red and
				// 1.5 times larger.
				span.setSpan(new ForegroundColorSpan(Color.RED), 9,
						9 + (remining.length()),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new RelativeSizeSpan(1.5f), 9,
						9 + (remining.length()),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				wifiShareTipTextView.setText(span);

				break;
			case ON_CONNECTNETED:
				clientLinearLayout.setVisibility(View.GONE);

				waitReceiveLinearLayout.setVisibility(View.VISIBLE);

				waitReceiveTipTextView.setText("正在等待小伙伴 [ " + friendName + " ]"
						+ " 发送文件...");
				if (null == hotspotSharereceiverListViewAdapter) {
					wifiShareTipTextView
							.setText(context.getResources().getString(
									R.string.hotspot_share_receive_file));

					hotspotSharereceiverListViewAdapter = new HotspotSharereceiverListViewAdapter(
							HotspotShareReceiverActivity.this, null);

					// The joined network's DHCP gateway, turned into dotted text, is the host
					// DataReceiver is built with.
					DhcpInfo dhcpInfo = mWifiApManager.getWifiManager()
							.getDhcpInfo();

					String remoteHotspotPassword = PreferencesUtils.getString(context,ConstantValue.HOTSPOT_NAME, "");

					if (null == dataReceiver) {
						dataReceiver = new DataReceiver(
								HotspotUtil.intToIpString(dhcpInfo.gateway),
								STORE_DIR, hotspotSharereceiverListViewAdapter,
								remoteHotspotPassword,
								context.getApplicationContext(), mHandler);

						dataReceiver.startTransmit();

					} else {
						// When a DataReceiver already exists, its thread handler is told to exit
						// before the transfer is started again on the same object.
						dataReceiver.getThreadHander().exit();
						dataReceiver.startTransmit();

					}
					listView.setAdapter(hotspotSharereceiverListViewAdapter);

					hotspotTipLinearLayout.setVisibility(View.GONE);
					wifiShareTipTextView.setVisibility(View.GONE);
					wifiShareTipLinearLayout.setVisibility(View.GONE);
					gridView.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);

					// 连接上服务器开始数据传输的时候才注销wifi广播接收
					if (null != mWifiApManager) {
						// Wi-Fi broadcasts are only unregistered here, after the connection is
						// made, so scan and connect callbacks keep arriving until then.
						if (!hasUnregisterReceiver) {
							hasUnregisterReceiver = true;
							mWifiApManager.unregisterReceiver();
						}
					}

				}

				break;
			case WIFI_HOTPSOT_SEARCH_TIMEOUT:

				LogUtils.i(">>>>搜索超时>>>>");
				// Stopping the watchdog here clears its running state.
				wifiHotspotSearchProcess.stop();
				mWifiApManager.stopWifi();

				// Skipped after ON_ERROR, since that path is already closing the activity.
				if (!onError) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage(context.getResources().getString(
							R.string.not_found_hotpost));
					builder.setCancelable(false);
					builder.setPositiveButton(
							context.getResources().getString(
									R.string.receiver_go_on),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									LogUtils.i(">>>>onKeyDown == 重新搜索");
									dialogInterface.cancel();
									// Cleared so the next scan report is handled again by
									// onScanFinished.
									scanFinished = false;
									// The timeout case has just stopped the watchdog, so running
									// is false and this branch builds a new watchdog and
									// WifiApManager before scanning.
									if (!wifiHotspotSearchProcess.running) {
										LogUtils.i(">>>>onCreate 如果搜索线程没有启动>>>>");
										wifiHotspotSearchProcess = new WifiHotspotSearchProcess();
										mWifiApManager = new WifiApManager(
												context, context);
										mWifiApManager.startScan();
										wifiHotspotSearchProcess.start();
									} else {
										LogUtils.i(">>>>onCreate 如果搜索线程已启动>>>>");
										wifiHotspotSearchProcess.stop();
										mWifiApManager.startScan();
										wifiHotspotSearchProcess.start();
									}
								}
							});
					builder.setNegativeButton(
							context.getResources().getString(
									R.string.exit_receive),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									LogUtils.i(">>>>onKeyDown == 退出接收");
									wifiHotspotSearchProcess.stop();

									// The same teardown as exit() and ON_ERROR: stop the watchdog,
									// drop the broadcast receiver once, end any DataReceiver
									// thread, then close with the slide animation.
									if (!hasUnregisterReceiver) {
										hasUnregisterReceiver = true;
										mWifiApManager.unregisterReceiver();
									}

									if (null != dataReceiver) {
										dataReceiver.getThreadHander().exit();
									}

									dialogInterface.cancel();
									finish();
									BaseAnimation
											.translateFinishActivity(HotspotShareReceiverActivity.this);
								}
							});
					builder.create().show();
				}
				break;
			// Tears the screen down on a transfer failure: the search stops, broadcasts are
			// dropped once, the receiver thread exits and a toast is shown before finishing.
			case ON_ERROR:
				LogUtils.i(">>>>传输中断，请重新尝试>>>>");
				onError = true;

				wifiHotspotSearchProcess.stop();
				if (!hasUnregisterReceiver) {
					hasUnregisterReceiver = true;
					mWifiApManager.unregisterReceiver();
				}

				if (null != dataReceiver) {
					dataReceiver.getThreadHander().exit();
				}

				PromptManager.showToast(context, R.string.transfer_error);
				finish();
				BaseAnimation
						.translateFinishActivity(HotspotShareReceiverActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@ViewInject(R.id.tv_waitting_file_tip)
	TextView waitReceiveTipTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before any view field is touched; everything from tvTitle on depends on the
		// injection.
		ViewUtils.inject(this);
		context = this;

		tvTitle.setText(R.string.share_normal_title);

		String userName = getIntent().getStringExtra(ConstantValue.NICK_NAME);
		tv_name.append(userName);

		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));

		gridView.setCacheColorHint(0);
		gridView.setSelector(new ColorDrawable(0));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Joins the tapped sender and shows the text between the first underscore and the
				// last comma of its SSID; with SSID "X_Alice,2" the tip ends "[ Alice ]...".
				mWifiApManager.connectToHotspot(scanResultList
						.get(position));

				String password = scanResultList.get(position).SSID.substring(
						scanResultList.get(position).SSID.indexOf("_") + 1,
						scanResultList.get(position).SSID.lastIndexOf(","));

				hotspotTipTextView.setText(context.getResources().getString(
						R.string.connecting_sender));
				hotspotTipTextView.append("[ " + password + " ]...");

				hotspotTipLinearLayout.setVisibility(View.VISIBLE);

				wifiShareTipTextView.setVisibility(View.GONE);
				wifiShareTipLinearLayout.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}
		});

		// A fresh watchdog has running false, so the first branch creates the WifiApManager,
		// starts the scan and then starts the 30-second watchdog.
		wifiHotspotSearchProcess = new WifiHotspotSearchProcess();

		if (!wifiHotspotSearchProcess.running) {
			LogUtils.i(">>>>onCreate 如果搜索线程没有启动>>>>");
			mWifiApManager = new WifiApManager(this, this);
			mWifiApManager.startScan();
			wifiHotspotSearchProcess.start();
		} else {
			LogUtils.i(">>>>onCreate 如果搜索线程已启动>>>>");
			wifiHotspotSearchProcess.stop();
			mWifiApManager = new WifiApManager(this, this);
			mWifiApManager.startScan();
			wifiHotspotSearchProcess.start();
		}

		setUserMessage();
		initSystemBarTint();
	}

	/**
	 * Shared teardown for the back button and the return row; stopping the watchdog first keeps a
	 * timeout from arriving while the activity closes.
	 */
	final void exit(){
		wifiHotspotSearchProcess.stop();

		if (!hasUnregisterReceiver) {
			hasUnregisterReceiver = true;
			mWifiApManager.unregisterReceiver();
		}

		if (null != dataReceiver) {
			dataReceiver.getThreadHander().exit();
		} else {
			finish();
			//动画
			BaseAnimation.translateFinishActivity(this);
		}

		finish();
		//动画
		BaseAnimation.translateFinishActivity(this);
	}
	
	/**
	 * Confirmation shown when leaving before a transfer has finished; only the positive button
	 * calls exit(), and the negative one just closes the dialog.
	 */
	private void exitDialog() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(R.string.exit_send_hint);
		alertBuilder.setCancelable(false);
		alertBuilder.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						exit();
					}
				});
		alertBuilder.setNegativeButton(R.string.cancel, null);
		alertBuilder.show();
	}
	
	
	/**
	 * The history row becomes visible only on FINISH_TRANSFER, so after a finished transfer the
	 * user leaves without being asked.
	 */
	private void exitHandle() {
		if (llCheckReceivingHistory.getVisibility() == View.VISIBLE) {
			exit();
		} else {
			exitDialog();
		}
	}

	private void initSystemBarTint() {
		getSupportActionBar().hide();
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

	/**
	 * Runs the same teardown as exit(), relying on hasUnregisterReceiver to skip a second
	 * unregister, and also switches Wi-Fi off.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		LogUtils.i(">>>>onDestory>>>");

		wifiHotspotSearchProcess.stop();
		if (!hasUnregisterReceiver) {
			hasUnregisterReceiver = true;
			mWifiApManager.unregisterReceiver();
		}
		if (null != dataReceiver) {
			dataReceiver.getThreadHander().exit();
		}
		mWifiApManager.stopWifi();
	}


	/**
	 * Shows the stored head image with 15-pixel rounded corners, falling back to the rounded
	 * default portrait when no image type is stored or the read returns null.
	 */
	private void setUserMessage() {
		// 默认头像
		Bitmap defaultHeadPortrait = BitmapFactory.decodeResource(
				getResources(), R.drawable.portrait);
		defaultHeadPortrait = RoundCornerImageView.toRoundCorner(
				defaultHeadPortrait, 15);

		ImageUtil imageUtil = new ImageUtil();
		String userId = PreferencesUtils.getString(
				MyApplication.appContext, ConstantValue.USERNAME);
		String headImageType = PreferencesUtils.getString(
				MyApplication.appContext, ConstantValue.USERHEADIMAGE);
		if (headImageType == null || headImageType.isEmpty()) { // 本地无头像
			iv_header_portrait.setImageBitmap(defaultHeadPortrait);
		} else { // 本地有头像
			Bitmap bitmap = imageUtil.readHead(userId, headImageType);
			if (bitmap == null) { // 从本地读取头像失败
				iv_header_portrait.setImageBitmap(defaultHeadPortrait);
			} else {
				// 头像圆角
				Bitmap rcb = RoundCornerImageView.toRoundCorner(bitmap, 15);
				iv_header_portrait.setImageBitmap(rcb);
			}
		}
	}
	
	@OnClick(R.id.tv_check_receive_history)
	public void checkReceiveHistory(View v){
		startActivity(new Intent(this, HotspotShareRecordReceiveSend.class));
	}
	
	@OnClick(R.id.ll_return)
	public void goBack(View v){
		exitHandle();
	}

	@Override
	public void onBackPressed() {
		exitHandle();
	}

	/**
	 * This is a watchdog thread, not a scanner. While running is true it polls every 10 ms. Once
	 * 30 000 ms (30 s) have passed since start(), it posts WIFI_HOTPSOT_SEARCH_TIMEOUT once and
	 * returns.
	 */
	class WifiHotspotSearchProcess implements Runnable {

		/**
		 * Zero means not started; start() sets it just before launching the thread so the
		 * elapsed-time check counts from that moment.
		 */
		private long startTime = 0;
		private Thread thread = null;
		/**
		 * Volatile because stop() runs on the UI thread while run() polls it on the watchdog
		 * thread.
		 */
		public volatile boolean running = false;

		@Override
		public void run() {
			while (true) {
				LogUtils.i(">>>>runing>>>>");
				// With a 10 ms sleep, the 30 000 ms limit is reached after roughly 3000 polls.
				if (running) {

					if (System.currentTimeMillis() - startTime >= HOTSPOT_SEARCH_TIMEOUT) {
						LogUtils.i(">>>>run 搜索超时>>>>");
						Message message = mHandler
								.obtainMessage(WIFI_HOTPSOT_SEARCH_TIMEOUT);
						mHandler.sendMessage(message);
						// Returning right after posting makes each thread send the timeout message
						// at most once.
						return;
					}

					try {
						LogUtils.i(">>>>run 等待>>>>");
						Thread.sleep(10);
					} catch (Exception e) {
						LogUtils.i(e.toString());
					}

				} else {
					LogUtils.i(">>>>run return>>>>");
					return;
				}
			}
		}

		public void start() {

			try {
				thread = new Thread(this);
				// Set before thread.start() so run() does not see false on its first check and
				// return at once.
				running = true;
				startTime = System.currentTimeMillis();
				thread.start();
			} finally {
				LogUtils.i(">>>the thread has started>>>");
			}
		}

		/**
		 * Only clears state; the running thread notices within about one 10 ms sleep and returns
		 * without posting a timeout.
		 */
		public void stop() {
			try {
				running = false;
				thread = null;
				startTime = 0;

			} finally {
				LogUtils.i(">>>the thread has stoped>>>");
			}

		}
	}

	@Override
	public void onNetworkIdsChanged() {
		Log.i(TAG, ">>>>网络id变更的回调>>>>");
	}

	@Override
	public void onSupplicantConnectionChanged(boolean connected) {
		Log.i(TAG, ">>>>网络请求连接变更的回调>>>>");

	}

	/**
	 * Logging only; these Wi-Fi callbacks do not change the screen or the flags.
	 */
	@Override
	public void onWifiStateChanged(int state, int previousState) {

		Log.i(TAG, ">>>>wifi状态变更的回调：" + state);

		WifiInfo info = mWifiApManager.getConnectionInfo();
		if (null != info)
			Log.i(TAG, info.getSSID() + ":network:" + info.getNetworkId() + "::"
					+ info.getIpAddress());
	}

	@Override
	public void onSupplicantStateChanged(SupplicantState supplicantState,
			int errorCode) {
		Log.i(TAG, ">>>>网络请求状态的变更回调：" + supplicantState);

		WifiInfo info = mWifiApManager.getConnectionInfo();
		if (null != info)
			LogUtils.i(info.getSSID() + ":network:" + info.getNetworkId()
					+ "::" + info.getIpAddress());

	}

	@Override
	public void onRSSIChanged(int rssi) {
		Log.i(TAG, ">>>>信号强度变更的回调>>>>");
	}

	@Override
	public void onScanFinished(List<ScanResult> scanResults) {
		Log.i(TAG, ">>>>扫描结束的回调>>>>");

		// Only the first scan report is handled. Later scans are ignored until scanFinished is
		// cleared for a retry.
		if (!scanFinished) {
			scanFinished = true;

			scanResultList = scanResults;
			// Two or more results go to the grid; exactly one is joined directly; null or empty
			// leaves the watchdog running, so the timeout dialog follows.
			if (null != scanResults && scanResults.size() > 1) {

				// 搜索到，停止线程
				wifiHotspotSearchProcess.stop();
				wifiShareTipTextView.setText(context.getResources().getString(
						R.string.find_sender_name_list));

				List<HotspotInfo> list = new ArrayList<HotspotInfo>();
				// 从列表中获取SSID，然后在包含的具体信息
				for (ScanResult scanResult : scanResults) {
					LogUtils.i(">>>>scanResult.SSID ==" + scanResult.SSID);
					HotspotInfo info = new HotspotInfo();
					// Each SSID is split at its first underscore and last comma; "X_Alice,2" gives
					// name "Alice" and head-portrait type "2", and an SSID without both marks
					// makes substring throw.
					String name = scanResult.SSID.substring(
							scanResult.SSID.indexOf("_") + 1,
							scanResult.SSID.lastIndexOf(","));
					info.setName(name);
					String type = scanResult.SSID.substring(
							scanResult.SSID.lastIndexOf(",") + 1,
							scanResult.SSID.length());
					info.setHeadPortraintType(type);
					list.add(info);
					LogUtils.i(info.toString());
				}

				hotspotSharereceiverGridViewAdapter = new HotspotSharereceiverGridViewAdapter(
						context, list);
				gridView.setAdapter(hotspotSharereceiverGridViewAdapter);

				hotspotTipLinearLayout.setVisibility(View.GONE);
				wifiShareTipTextView.setVisibility(View.VISIBLE);
				wifiShareTipLinearLayout.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else if (null != scanResults && scanResults.size() == 1) {

				LogUtils.i(">>>>  只有一个 连接wifi热点 scanResult.SSID =="
						+ scanResults.get(0).SSID);

				wifiHotspotSearchProcess.stop();
				// With a single sender the grid is skipped and the connection starts at once,
				// showing the same connecting tip as a grid tap.
				mWifiApManager.connectToHotspot(scanResults.get(0));
				String password = scanResults.get(0).SSID.substring(
						scanResults.get(0).SSID.indexOf("_") + 1,
						scanResults.get(0).SSID.lastIndexOf(","));
				hotspotTipTextView.setText(context.getResources().getString(
						R.string.connecting_sender));
				hotspotTipTextView.append("[ " + password + " ]...");

				hotspotTipLinearLayout.setVisibility(View.VISIBLE);
				wifiShareTipTextView.setVisibility(View.GONE);
				wifiShareTipLinearLayout.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onPickWifiNetwork() {
		Log.i(TAG, ">>>>选择一个wifi网络去连接的回调>>>>");

	}

	@Override
	public void onConnectNetworkSucceeded(NetworkInfo networkInfo,
			WifiInfo wifiInfo) {
		Log.i(TAG, ">>>>网络连接成功>>>>");

		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Only a network whose SSID contains the fixed marker substring counts as a sender; other
		// successful connections are ignored.
		if (wifiInfo.getSSID().contains("MZZS-WiFi")
				&& !connectNetworkSucceeded) {

			mHandler.sendEmptyMessage(ON_CONNECTNETED);

			connectNetworkSucceeded = true;

			wifiHotspotSearchProcess.stop();

			Log.i(TAG, ">>>>连接成功的网络ssid ==" + wifiInfo.getBSSID());
			String connectSSID = wifiInfo.getSSID();

			// Same split as the scan results: the text between the first underscore and the last
			// comma of the connected SSID.
			friendName = connectSSID.substring(
					connectSSID.indexOf("_") + 1,
					connectSSID.lastIndexOf(","));
		}

	}

	@Override
	public void onConnectNetworkFailed(NetworkInfo networkInfo) {
		Log.i(TAG, ">>>>网络连接失败>>>>");
	}

	@Override
	public void onWifiApStateChanged(int state) {
		LogUtils.i(">>>>wifi热点状态变更的回调>>>>");

	}

	/**
	 * Logging only, like the remaining WifiStateListener callbacks below.
	 */
	@Override
	public void onConnectionPreparing(String ssid) {
		Log.i(TAG, ">>>>连接正在准备>>>>");
	}

	@Override
	public void onConnectionPrepared(boolean success, String errorDetail) {
		Log.i(TAG, ">>>>连接准备完成的回调>>>>");
	}
}
