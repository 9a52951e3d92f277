/*
 * Shows the tabbed picker for choosing files to send over the hotspot, and manages the
 * pending-file list kept in the FileToTransfer singleton. Cancel, confirm and back each change
 * that shared list and then send the "hotspot_update_share_receiver" broadcast. The
 * UpdateHotspotShareReceiver registered in onCreate answers it by refreshing the share count and
 * showing or hiding the bottom bar. Confirm moves the pending items into the selected list and
 * opens the sender screen, passing on the hotspot name from the launch intent. The receiver holds
 * a reference to this activity and is unregistered in onDestroy.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.DataItem;
import biz.cyrarex.wifi.ui.adapter.HotspotShareFragmentAdapter;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.FileToTransfer;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

/**
 * 热点分享页面
 *
 */
@ContentView(R.layout.activity_hotspot_share)
public class HotspotShareActivity extends AppCompatActivity {
	@ViewInject(R.id.tv_title)
	private TextView tvTitle;//标题
	@ViewInject(R.id.ll_return)
	private LinearLayout ll_return;
	
	/**
	 * Cancel and confirm sit in the bottom bar, which is shown only while the pending list has
	 * items.
	 */
	@ViewInject(R.id.cancel_tv_tv_hotspot_share_record)
	private TextView cancelTextView;
	/**
	 * Package-visible, like shareBottomLinearLayout, because UpdateHotspotShareReceiver writes to
	 * both directly.
	 */
	@ViewInject(R.id.confirm_tv_tv_hotspot_share_record)
	TextView confirmTextView;
	@ViewInject(R.id.shareBottomLinearLayout_hotspot_share)
	LinearLayout shareBottomLinearLayout;
	
	@ViewInject(R.id.HotspotShareActivityVP)
	private ViewPager mViewPager;
	
	Context context;
	/**
	 * Nickname taken from the launch extras and passed on unchanged to the sender or sender tip
	 * screen.
	 */
	private String hotspotName;

	
	private UpdateHotspotShareReceiver updateHotspotShareReceiver;
	
	@OnClick(R.id.ll_return)
	public void goBack(View view) {
		goBackHanlde();
	}
	
	/**
	 * 按返回键返回
	 */
    @Override
    public void onBackPressed() {
		goBackHanlde();
    }
	
	/**
	 * The title-bar return and the hardware back key both end here, so the page never closes until
	 * the user confirms that the pending selection will be dropped.
	 */
	private void goBackHanlde() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getResources().getString(R.string.exit_share_tip));
		// The dialog is not cancelable, so only its two buttons close it. The negative button has
		// no listener and just dismisses the dialog, leaving the selection intact.
		builder.setCancelable(false);
		builder.setPositiveButton(context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LogUtils.i(">>>>onKeyDown == 退出分享");
				
				// The list is cleared before the broadcast so that the receiver, still registered
				// at this point, reads a size of zero.
				if(FileToTransfer.getInstance().getFileToTransferPath() != null){
					FileToTransfer.getInstance().getFileToTransferPath().clear();
				}
				
				//通知更新分享
				Intent intent = new Intent();
				intent.setAction("hotspot_update_share_receiver");
				context.sendBroadcast(intent);
				
				finish();
			}
		});
		
		builder.setNegativeButton(context.getResources().getString(R.string.cancel), null);
		builder.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any injected field is used, because @ContentView has the layout
		// inflated by this call.
		ViewUtils.inject(this);
		context = this;
		// Hidden until the receiver reports at least one pending file.
		shareBottomLinearLayout.setVisibility(View.GONE);
		
		// The launch intent must carry extras, or getExtras() returns null and this line throws.
		hotspotName = getIntent().getExtras().getString(ConstantValue.NICK_NAME);
		
		tvTitle.setText(R.string.ShareContentTab);
		
		initViewPager();
		setIndicator();
		
		//更新分享
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("hotspot_update_share_receiver");
		updateHotspotShareReceiver = new UpdateHotspotShareReceiver(HotspotShareActivity.this);
		// Registered after the pages and indicators are built, and unregistered in onDestroy.
		registerReceiver(updateHotspotShareReceiver, intentFilter);
		
		initSystemBarTint();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(updateHotspotShareReceiver != null)
			unregisterReceiver(updateHotspotShareReceiver);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(ConstantValue.NICK_NAME, hotspotName);
	}
	
	@OnClick(R.id.cancel_tv_tv_hotspot_share_record)
	public void shareCancel(View view) {
		if(FileToTransfer.getInstance().getFileToTransferPath() != null){
			FileToTransfer.getInstance().getFileToTransferPath().clear();
			LogUtils.i(">>>>清空分享文件路径>>>>");
		}
		//通知更新分享
		Intent intent = new Intent();
		intent.setAction("hotspot_update_share_receiver");
		context.sendBroadcast(intent);
	}
	@OnClick(R.id.confirm_tv_tv_hotspot_share_record)
	public void shareConfirm(View view) {
		// This preference picks the next screen. When it is set the sender opens directly;
		// otherwise the sender tip screen opens first. Both get the same NICK_NAME extra.
		boolean isStarted = PreferencesUtils.getBoolean(context, "hotspot_share_sender_tip_started_configs");
		if(isStarted){
			Intent intent = new Intent();
			intent.setClass(HotspotShareActivity.this, HotspotShareSenderActivity.class);
			Bundle b = new Bundle();
			b.putString(ConstantValue.NICK_NAME, hotspotName);
			intent.putExtras(b);
			context.startActivity(intent);
			} else {
			Intent intent = new Intent();
			intent.setClass(HotspotShareActivity.this, HotspotShareSenderTipActivity.class);
			Bundle b = new Bundle();
			b.putString(ConstantValue.NICK_NAME, hotspotName);
			intent.putExtras(b);
			context.startActivity(intent);
		}
		if(FileToTransfer.getInstance().getFileToTransferPath() != null){
			if(FileToTransfer.getInstance().getFileToTransferselectedPath() != null){
				FileToTransfer.getInstance().getFileToTransferselectedPath().clear();
			}
			// Each pending item is copied as a new DataItem into the selected list, and then the
			// pending list is emptied. For example, 3 pending files leave 3 entries in the
			// selected list and 0 pending, so the broadcast below shows "分享 [0]" and hides the
			// bar.
			ArrayList<DataItem> fileToTransferPath = FileToTransfer.getInstance().getFileToTransferPath();
			for(int i = 0 ; i < fileToTransferPath.size() ; i++){
				String dataTransferName = fileToTransferPath.get(i).getDataTransferName();
				String dataTransferPath = fileToTransferPath.get(i).getDataTransferPath();
				long dataTransferSize = fileToTransferPath.get(i).getDataTransferSize();
				String dataTransferType = fileToTransferPath.get(i).getDataTransferType();
				DataItem dataItem = new DataItem(dataTransferName, dataTransferPath, dataTransferSize, dataTransferType);
				FileToTransfer.getInstance().getFileToTransferselectedPath().add(dataItem);
			}
			FileToTransfer.getInstance().getFileToTransferPath().clear();
			LogUtils.i(">>>>清空分享文件路径>>>>");
		}
		Intent intent = new Intent();
		intent.setAction("hotspot_update_share_receiver");
		context.sendBroadcast(intent);
		BaseAnimation.translateBetweenActivity(this);
	}
	
	private void initViewPager(){
		// Keeps up to three pages on each side of the current one alive, so switching tabs does
		// not rebuild their fragments.
		mViewPager.setOffscreenPageLimit(3);
		LogUtils.i(">>>>android.os.Build.VERSION.SDK_INT =="+android.os.Build.VERSION.SDK_INT);
		if (android.os.Build.VERSION.SDK_INT > 11) {
			LogUtils.i(">>>>android.os.Build.VERSION.SDK_INT >= 11 添加ViewPager滑动切换特效>>>>");
		} else {
			LogUtils.i(">>>>android.os.Build.VERSION.SDK_INT < 11 不添加ViewPager滑动切换特效>>>>");
		}
		
		ArrayList<Fragment> listAF = new ArrayList<Fragment>();
		String[] s = getResources().getStringArray(R.array.hotspot_share_list);
		HotspotShareFragmentAdapter adapter = new HotspotShareFragmentAdapter(getSupportFragmentManager(),listAF,s);
		mViewPager.setAdapter(adapter);
		// Opens on the second tab (index 1) rather than the first.
		mViewPager.setCurrentItem(1);
		
		// 通知分享页已创建
		Intent intent = new Intent();
		intent.setAction("hotspot_share_photo_on_create");
		context.sendBroadcast(intent);
	}
	
	private void setIndicator() {
		
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		UnderlinePageIndicator linePageIndicator = (UnderlinePageIndicator) findViewById(R.id.view_underline_hotspot_share);
		linePageIndicator.setViewPager(mViewPager);
	    linePageIndicator.setFades(false);
		indicator.setAct(1);
		// The tab indicator is bound to the pager last and forwards page changes to the underline
		// indicator through this listener. This keeps the underline in step with both swipes and
		// tab taps.
		indicator.setOnPageChangeListener(linePageIndicator);
		indicator.setViewPager(mViewPager);
		
	}
	
    private void initSystemBarTint() {
    	getSupportActionBar().hide();
    	SystemBarTintUtil.initSystemBarTint(HotspotShareActivity.this, true);
	}
	
}
