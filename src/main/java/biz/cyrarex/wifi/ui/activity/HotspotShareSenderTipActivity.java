/*
 * Shows a summary tip after files are packed for a hotspot share, then leads on to the sending
 * screen. onCreate takes the hotspot name from saved state on recreation, or from the launching
 * intent's extras on a first launch. It then counts and totals the sizes of the selected files
 * held by the FileToTransfer singleton and shows that summary. Confirm passes the name on to
 * HotspotShareSenderActivity and closes this screen. Invite opens another screen and keeps this
 * one. The checkbox writes its state to preferences.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.DataItem;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.FileToTransfer;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 热点文件分享 文件打包提示界面
 */
@ContentView(R.layout.activity_hotspot_share_sender_tip)
public class HotspotShareSenderTipActivity extends android.support.v7.app.AppCompatActivity {
	private static final String TAG = "HotspotSharesenderTip";

	Context context;

	@ViewInject(R.id.ll_return)
	private LinearLayout ll_return;

	@ViewInject(R.id.txt_hotspot_share_tip_packer)
	private TextView packTipTextView;

	@ViewInject(R.id.txt_hotspot_share_sender_invite_friend)
	private TextView inviteFriendTextView;

	@ViewInject(R.id.txt_hotspot_share_sender_confirm)
	private TextView confirmTextView;

	@ViewInject(R.id.cb_hotspot_share_sender_config)
	private CheckBox selectedCheckBox;

	/**
	 * The value is written in onSaveInstanceState and read back in onCreate, so it survives
	 * recreation before confirm forwards it under the same NICK_NAME key.
	 */
	private String hotspotName;

	private int transferFileCount;
	/**
	 * This starts at 0 for each new instance and is only added to in onCreate, so it always
	 * matches the list as read at creation time.
	 */
	private long transferFileSize;


	@OnClick(R.id.txt_hotspot_share_sender_confirm)
	public void confirm(View v) {
		Intent intent = new Intent();
		intent.setClass(this, HotspotShareSenderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(ConstantValue.NICK_NAME, hotspotName);
		intent.putExtras(bundle);
		context.startActivity(intent);
		BaseAnimation.translateBetweenActivity(this);
		// The activity finishes after starting the sender screen, so pressing back from there
		// skips this tip.
		finish();
	}

	@OnClick(R.id.ll_return)
	public void goBack(View v) {
		this.finish();
		BaseAnimation.translateFinishActivity(this);
	}

	@OnClick(R.id.txt_hotspot_share_sender_invite_friend)
	public void inviteFriend(View v) {
		Intent intent = new Intent();
		intent.setClass(this, HotspotShareInviteFriend.class);// 跳转到邀请好友界面
		context.startActivity(intent);
		BaseAnimation.translateBetweenActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		getSupportActionBar().hide();
		SystemBarTintUtil.initSystemBarTint(this, true);
		context = this;

		// On a first launch the intent is expected to carry extras with NICK_NAME, because the
		// extras bundle is read without a null check.
		if (savedInstanceState != null) {
			hotspotName = savedInstanceState.getString(ConstantValue.NICK_NAME);
		} else {
			final Bundle bundle = getIntent().getExtras();
			hotspotName = bundle.getString(ConstantValue.NICK_NAME);
		}

		LogUtils.i(">>>>hotspotName ==" + hotspotName);

		// 计算打包文件个数与大小
		transferFileCount = FileToTransfer.getInstance().getFileToTransferselectedPath().size();
		LogUtils.i(">>>>transferFileCount ==" + transferFileCount);
		// The loop sums each selected item's transfer size in bytes. For example, items of 1000
		// and 2500 give 3500. Formatter.formatFileSize then turns the total into a locale-aware
		// size string for the tip text.
		for (int i = 0; i < transferFileCount; i++) {
			transferFileSize += FileToTransfer.getInstance().getFileToTransferselectedPath().get(i)
					.getDataTransferSize();
		}
		String formatSize = Formatter.formatFileSize(context, transferFileSize);
		LogUtils.i(">>>>formatSize ==" + formatSize);
		packTipTextView.setText(transferFileCount + "个文件 [ " + formatSize + " ] 已打包完毕");

		// 检测是否可展示此提示界面配置
		selectedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The checked state is written on every toggle under this fixed preference key.
				// The screen itself never reads that key.
				PreferencesUtils.putBoolean(context, "hotspot_share_sender_tip_started_configs", isChecked);
			}

		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This pairs with the savedInstanceState branch in onCreate. Without it, a recreated
		// activity would fall back to the intent extras.
		outState.putString(ConstantValue.NICK_NAME, hotspotName);

	}

}
