/*
 * Turns on a Wi-Fi hotspot and sends the files selected in FileToTransfer to clients that connect.
 * onCreate builds the file summary, binds the client ListView to HotspotSharesenderGridViewAdapter
 * and asks WifiApManager to start the access point. WifiApManager then reports progress through
 * the WifiStateListener callbacks. The first callback reporting the access point as enabled sets
 * hotspotHasCreated and starts a DataSender that works with the same adapter. Teardown of the
 * access point, its receiver and the DataSender runs once, in either exit() or onDestroy, guarded
 * by released.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.DataItem;
import biz.cyrarex.wifi.ui.adapter.HotspotSharesenderGridViewAdapter;
import biz.cyrarex.wifi.ui.utils.ImageUtil;
import biz.cyrarex.wifi.ui.view.RoundCornerImageView;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.DataSender;
import biz.cyrarex.wifi.utils.FileToTransfer;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.WifiApManager;
import biz.cyrarex.wifi.utils.WifiApManager.WifiStateListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 分享（开启wifi热点）的界面
 */
@ContentView(R.layout.fragment_host_share_sender)
public class HotspotShareSenderActivity extends
		AppCompatActivity implements WifiStateListener {
	private static final String TAG = "HotspotSharesender";

	@ViewInject(R.id.linear_layout_sender)
	private LinearLayout senderLinearLayout;
	@ViewInject(R.id.add_transmitdevice_gv)
	private ListView lvClientInfo;

	private Context context;
	private WifiApManager mWifiApManager;
	private String hotspotName;
	@ViewInject(R.id.textView_wifishare_tip)
	private TextView wifishareTipTextView;
	// 当前热点是否已经创建完成
	private boolean hotspotHasCreated;
	@ViewInject(R.id.textView_hotspotname_clientMobile)
	private TextView hotspotNameTextView;
	// 需要分享的文件列表
	private ArrayList<String> filePathToTransfer = new ArrayList<>();
	private int titleBarBottomHeight;
	private int transferFileCount;
	private long transferFileSize;
	@ViewInject(R.id.tv_file_transfer_tip)
	private TextView filetoTransferTipTextView;
	/**
	 * Same byte total as transferFileSize but held in an int, so a selection larger than
	 * Integer.MAX_VALUE bytes wraps around here.
	 */
	private int totalSize = 0;
	/**
	 * SenderHandler only defers to the base Handler, so messages sent here trigger no action.
	 */
	Handler handler = new SenderHandler(this);
	HotspotSharesenderGridViewAdapter hotspotSharesenderGridViewAdapter;
	@ViewInject(R.id.ll_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.iv_header_portrait)
	private ImageView iv_header_portrait;
	/**
	 * Null until the hotspot is reported enabled, and assigned in the same step that sets
	 * hotspotHasCreated.
	 */
	DataSender dataSender;
	/**
	 * Set by whichever of exit() or onDestroy runs first, so the other one skips the teardown.
	 */
	private boolean released;

	/**
	 * exit() is reached only when hotspotHasCreated is true, either directly from exitHandle or
	 * through the confirm dialog. Because that flag is set in the same step as dataSender,
	 * dataSender is non-null here.
	 */
	final void exit(){
		// 退出当前activity

		released = true;
		mWifiApManager.stopWifiAp();
		mWifiApManager.unregisterReceiver();
		dataSender.exit();
		HotspotShareSenderActivity.this.finish();
		BaseAnimation.translateFinishActivity(HotspotShareSenderActivity.this);
	}
	/**
	 * The dialog is not cancelable, so only its buttons close it. The negative button has no
	 * listener, so it just dismisses the dialog and sharing keeps running.
	 */
	private void exitDiaog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.confirm_exit_hotspotshare_tip);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.confirm_exit_hotspotshare, new ExitConfirmListener(this));
		builder.setNegativeButton(R.string.cancel_exit_hotspotshare, null);
		builder.show();
	}
	/**
	 * Both back and return come here. Until the hotspot is enabled, leaving is refused with a
	 * toast. After that, the activity exits directly if the adapter reports sharing complete, and
	 * otherwise asks for confirmation first.
	 */
	private void exitHandle(){
		if(hotspotHasCreated){		
			if(hotspotSharesenderGridViewAdapter.isShareComplete()){
				exit();
			}else{
				exitDiaog();
			}
		}else{
			PromptManager.showToast(context,context.getResources().getString(R.string.prompt_wait_hotspot_has_created));
		}
	}

	/**
	 * Shows the avatar with corners rounded at radius 15. The stored user name and head-image URL
	 * go to ImageUtil.readHead. The bundled default avatar is used when the URL is null or empty,
	 * or when readHead returns null.
	 */
	private void setUserMessage(){
        Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.user_default_avatar);
        bp = RoundCornerImageView.toRoundCorner(bp, 15.0f);
        ImageUtil imageUtil = new ImageUtil();
        String userName = PreferencesUtils.getString(MyApplication.appContext,
                ConstantValue.USERNAME);
        String url = PreferencesUtils.getString(MyApplication.appContext,
                ConstantValue.USERHEADIMAGE);
        if (url != null && !url.isEmpty()) {
            Bitmap bitmap = imageUtil.readHead(userName, url);
            if (bitmap == null) {
                iv_header_portrait.setImageBitmap(bp);
            } else {
                bitmap = RoundCornerImageView.toRoundCorner(bitmap, 15.0f);
                iv_header_portrait.setImageBitmap(bitmap);
            }
        } else {
            iv_header_portrait.setImageBitmap(bp);
        }
    }
	@OnClick(R.id.ll_return)
	public void goBack(View v){
		exitHandle();
	}
	/**
	 * Description: 处理手机的退出键事件
	 */
	@Override
	public void onBackPressed() {
		exitHandle();
	}
	/**
	 * Description: 表示网络连接失败的回调
	 */
	@Override
	public void onConnectNetworkFailed(NetworkInfo networkInfo) {
		LogUtils.i(">>>>网络连接失败>>>>");

	}

	/**
	 * Description: 网络连接成功的回调
	 */
	@Override
	public void onConnectNetworkSucceeded(NetworkInfo networkInfo,
			WifiInfo wifiInfo) {
		String ssid = wifiInfo.getSSID();
		LogUtils.i(">>>>网络连接成功>>>> SSID=" + ssid);
		// This branch only logs a second time, for an empty SSID or one containing the fixed
		// substring, and changes no state.
		if (TextUtils.isEmpty(ssid) || ssid.contains("MZZS-WiFi")) {
			LogUtils.i(">>>>wifiInfo.getSSID() ==" + wifiInfo.getSSID());
		}

	}

	/**
	 * Description: 连接已经准备完成的回调
	 */
	@Override
	public void onConnectionPrepared(boolean success, String ssid) {
		LogUtils.i(">>>>连接准备完成的回调>>>>");
		LogUtils.i(">>>>success ==>>>>" + success);
		LogUtils.i(">>>>ssid>>>>" + ssid);

	}

	/**
	 * Description: 连接正在准备的回调方法
	 */
	@Override
	public void onConnectionPreparing(String ssid) {
		LogUtils.i(">>>>连接正在准备>>>>");
		LogUtils.i(">>>>ssid ==>>>>" + ssid);

	}

	/**
	 * Description: 初始化分享界面并开启wifi热点
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		getSupportActionBar().hide();//隐藏标题栏
		SystemBarTintUtil.initSystemBarTint(this,true);
		context = HotspotShareSenderActivity.this;
		hotspotHasCreated = false;
		Intent intent = getIntent();

		hotspotName = intent
				.getStringExtra(ConstantValue.NICK_NAME);
		LogUtils.i(">>>>hotspotName ==" + hotspotName);
		transferFileCount = FileToTransfer.getInstance()
				.getFileToTransferselectedPath().size();
		LogUtils.i(">>>>transferFileCount ==" + transferFileCount);
		// Sums getDataTransferSize into a long. For example, files of 1000 and 2500 bytes give
		// transferFileCount 2 and transferFileSize 3500, which Formatter turns into the localized
		// size shown in the summary line.
		for (int i = 0; i < transferFileCount; i++) {
			transferFileSize += FileToTransfer.getInstance()
					.getFileToTransferselectedPath().get(i)
					.getDataTransferSize();
		}
		String formatSize = Formatter.formatFileSize(context, transferFileSize);
		LogUtils.i(">>>>formatSize ==" + formatSize);
		filetoTransferTipTextView.setText("分享" + transferFileCount + "个文件，"
				+ "共" + formatSize);
		hotspotNameTextView.setText(hotspotName);
		// A second pass over the same list collects each path in selection order and adds up the
		// int totalSize.
		for (int i = 0; i < FileToTransfer.getInstance()
				.getFileToTransferselectedPath().size(); i++) {
			DataItem di = FileToTransfer.getInstance()
					.getFileToTransferselectedPath().get(i);
			filePathToTransfer.add(di.getDataTransferPath());
			totalSize += di.getDataTransferSize();
		}
		// The empty-state view is inflated hidden, added to the ListView's parent and registered
		// with setEmptyView, so the ListView shows it only while the adapter has no items.
		View view = LayoutInflater.from(context).inflate(
				R.layout.empty_transmit_device, null);
		hotspotSharesenderGridViewAdapter = new HotspotSharesenderGridViewAdapter(
				HotspotShareSenderActivity.this);
		view.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		((ViewGroup) lvClientInfo.getParent()).addView(view, params);
		lvClientInfo.setEmptyView(view);
		// A transparent cache hint and selector keep rows from painting a background while
		// scrolling or when tapped.
		lvClientInfo.setCacheColorHint(Color.TRANSPARENT);
		lvClientInfo.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lvClientInfo.setAdapter(hotspotSharesenderGridViewAdapter);
		mWifiApManager = new WifiApManager(HotspotShareSenderActivity.this,
				HotspotShareSenderActivity.this);
		mWifiApManager.setHotspotName(hotspotName);
		// The tip shows only startWifiApʼs return value. hotspotHasCreated is set later, in
		// onWifiApStateChanged.
		boolean successful = mWifiApManager.startWifiAp();
		wifishareTipTextView
				.setText(successful ? context
						.getString(R.string.tv_create_hotspot_successfully)
						: context.getString(R.string.tv_create_hotspot_failed));
		// The listener reads hotspotSharesenderGridViewAdapter and dataSender directly from this
		// activity.
		lvClientInfo.setOnItemClickListener(new SenderItemClickListener(this));
		setUserMessage();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.i(">>>>onDestory>>>>");
		// Teardown runs only if exit() has not already done it and onCreate got as far as creating
		// WifiApManager. dataSender is checked because the activity can be destroyed before the
		// hotspot is reported enabled.
		if (!released && mWifiApManager != null) {
			released = true;
			mWifiApManager.stopWifiAp();
			mWifiApManager.unregisterReceiver();
			if (dataSender != null) {
				dataSender.exit();
			}
		}
	}

	/**
	 * Description: 网络ID变更的回调
	 */
	@Override
	public void onNetworkIdsChanged() {
		LogUtils.i(">>>>网络id变更的回调>>>>");
	}

	/**
	 * Description: 选择一个wifi网络去连接的回调
	 */
	@Override
	public void onPickWifiNetwork() {
		LogUtils.i(">>>>选择一个wifi网络去连接的回调>>>>");
	}

	/**
	 * Description: 热点的信号强度变更的回调
	 */
	@Override
	public void onRSSIChanged(int rssi) {
		LogUtils.i(">>>>信号强度变更的回调>>>>");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves hotspotName under the same NICK_NAME key that the launching intent carries.
		outState.putString(ConstantValue.NICK_NAME,
				hotspotName);
	}
	/**
	 * Description: 扫描结束的回调
	 */

	@Override
	public void onScanFinished(List<ScanResult> scanResultList) {
		LogUtils.i(">>>>扫描结束的回调>>>>");
	}

	/**
	 * Description: 网络请求的连接改变的回调
	 */
	@Override
	public void onSupplicantConnectionChanged(boolean connected) {
		LogUtils.i(">>>>网络请求连接变更的回调>>>>");
	}

	/**
	 * Description: 网络请求状态改变的回调
	 */
	@Override
	public void onSupplicantStateChanged(SupplicantState state,
			int supplicantError) {
		LogUtils.i(">>>>网络请求状态的变更回调：" + state);
		// Logs the SSID, the network id and the IP address as the raw int that WifiInfo returns.
		WifiInfo wifiInfo = mWifiApManager.getConnectionInfo();
		if (wifiInfo != null) {
			LogUtils.i("" + wifiInfo.getSSID() + ":network:"
					+ wifiInfo.getNetworkId() + "::"
					+ wifiInfo.getIpAddress());
		}
	}

	@Override
	public void onWifiApStateChanged(int state) {
		LogUtils.i(">>>>wifi热点状态变更的回调>>>>");
		WifiConfiguration config = mWifiApManager.getWifiApConfiguration();
		// Acts only on the enabled state, and only when an AP configuration can be read. Every
		// other state is ignored here.
		if (state == WifiApManager.WIFI_AP_STATE_ENABLED
				&& config != null) {
			// 当前热点创建成功
			if (!hotspotHasCreated) {
				hotspotHasCreated = true;
				wifishareTipTextView.setText(context
						.getString(R.string.tv_hotspot_has_created));
				
				// DataSender receives the application context, the adapter that backs the client
				// list, and the same selected-file list summarized in onCreate.
				dataSender = new DataSender(context.getApplicationContext(), hotspotSharesenderGridViewAdapter,FileToTransfer.getInstance().getFileToTransferselectedPath());
				dataSender.startTransmit();
			}

		}
	}

	@Override
	public void onWifiStateChanged(int state, int previousState) {
		LogUtils.i(">>>>wifi状态变更的回调：" + state);
		// Diagnostic only: this logs the state code and the current connection details without
		// changing anything.
		WifiInfo wifiInfo = mWifiApManager.getConnectionInfo();
		if (wifiInfo != null) {
		
			LogUtils.i("" + wifiInfo.getSSID() + ":network:"
					+ wifiInfo.getNetworkId() + "::"
					+ wifiInfo.getIpAddress());
		}
	}
	
}
