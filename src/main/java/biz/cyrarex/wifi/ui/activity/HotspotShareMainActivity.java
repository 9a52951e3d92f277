/*
 * Serves as the hotspot sharing home screen: it shows the user's avatar, a hotspot name and totals
 * of past transfers, and leads to the send, receive, record and invite screens. setUserMessage
 * does all the loading. It runs from onCreate, again from onResume, and after a successful result
 * for request code 0, so the figures refresh whenever the screen comes back into view. The hotspot
 * name is created once, stored in preferences, and passed as NICK_NAME to the send and receive
 * screens.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.HotspotShareRecordInfo;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.ImageUtil;
import biz.cyrarex.wifi.ui.view.RoundCornerImageView;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.AppUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * 
 * 热点分享主页
 */
@ContentView(R.layout.activity_hotspot_share_main)
public class HotspotShareMainActivity extends AppCompatActivity {
	@ViewInject(R.id.ll_return)
	private LinearLayout ll_return;
	@ViewInject(R.id.tv_Title_Bar_Right)
	private TextView tv_Title_Bar_Right;
	
	
	@ViewInject(R.id.iv_hotspot_header_portrait_hotspot_share)
	private ImageView iv_header_portrait;
	
	@ViewInject(R.id.tvTransferredTip_hotspot_share)
	private TextView tvTransferredTip;
	
	@ViewInject(R.id.senderTextView_tv_hotspot_share)
	private TextView senderTextView;
	
	@ViewInject(R.id.ll_hotspot_name_btn_hotspot_share)
	private LinearLayout hotspotNameLinearLayout;
	
	@ViewInject(R.id.hotspotNameTextView_tv_hotspot_share)
	private TextView hotspotNameTextView;	//热点名称
	
	@ViewInject(R.id.receiverTextView_tv_hotspot_share)
	private TextView receiverTextView;	//接收文件
	
	@ViewInject(R.id.tv_hotspot_share_record_receive_send)
	private TextView tvReceiveSendRecord;	//发送接收记录
	
	@ViewInject(R.id.iv_return)
	private ImageView iv_return;//返回按钮
	
	// 上下文环境
	private Context context;

	/**
	 * Login state, read from preferences again on each setUserMessage call.
	 */
	private String isLogin;//登录
	
    /**
     * Matches the case handled in onActivityResult.
     */
    private static final int REQUESTCODE = 0;
    
    /** 热点名称 */
    private String hotspotName;
		
	
	private void initSystemBarTint() {
    	getSupportActionBar().hide();
    	SystemBarTintUtil.initSystemBarTint(HotspotShareMainActivity.this, true);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		context=this;
		
		tv_Title_Bar_Right.setVisibility(View.VISIBLE);
		tv_Title_Bar_Right.setText("邀请安装");
		
		setUserMessage();
		initSystemBarTint();
	}


	/**
	 * 设置用户信息
	 */
	private void setUserMessage() {
		RoundCornerImageView.toRoundCorner(BitmapFactory.decodeResource(getResources(), R.drawable.indexbigtou), 15);
		ImageUtil imageUtil =new ImageUtil();
				isLogin = PreferencesUtils.getString(MyApplication.appContext,ConstantValue.LOGINSTATE);
				String username = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERNAME);
				String userHeadImage = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERHEADIMAGE);
				
				// The avatar file is looked up under external storage at
				// /appName/<username>/<image name>, with both names read from preferences.
				// big_default_avatar is passed as the fallback image.
				String  headImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appName/"+ username + "/"+ userHeadImage;
				
				BitmapHelp.getImageLoaderUtils().displayCeche(iv_header_portrait, "file://" + headImagePath, R.drawable.big_default_avatar, 300);
		
		// 展示主机信息
		hotspotName = PreferencesUtils.getString(HotspotShareMainActivity.this,ConstantValue.HOTSPOT_NAME, "");
		// A name is generated only when the stored one is empty or missing, so it is made once and
		// reused until the preference changes. Example: model "SM-G930" plus random "a7Q" gives
		// "SM-G930a7Q".
		if (TextUtils.isEmpty(hotspotName)) {
			// 生成移动热点名
			String modelName = PhoneUtils
					.getOsModel(HotspotShareMainActivity.this);
			// Three characters drawn from letters and digits.
			String randomStr = RandomStringUtils.random(3, true, true);
			LoggerUtils.info("modelName=" + modelName + ",randomStr=" + randomStr);
			hotspotName = modelName + randomStr;
			// Saved at once so that onResume and later visits show the same name.
			PreferencesUtils.putString(context, ConstantValue.HOTSPOT_NAME,hotspotName);
		}
		
		hotspotNameTextView.setText(hotspotName);
		//传输记录
		long transferredSize = 0;
		String transferredSizeStr = "0";
		long recordNum = 0;
		
		try {
			// The record count and the total size both come from the HotspotShareRecordInfo table.
			// sum(size) is aliased to sum so the DbModel can read it by that key.
			DbUtils db = DbUtils.create(context);
			recordNum = db.count(HotspotShareRecordInfo.class);
			DbModel dbModel = db.findDbModelFirst(Selector.from(HotspotShareRecordInfo.class).select(
					"sum(size) as sum"));
			// If the query yields no model, the total stays 0.
			transferredSize = dbModel != null ? dbModel.getLong("sum") : 0;
			// Converts bytes to a readable size; for example, 1536 bytes becomes about 1.5 KB.
			transferredSizeStr = Formatter.formatFileSize(context, transferredSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		/*设置文本*/
		tvTransferredTip.setText("共传输了"+transferredSizeStr+"，"+recordNum+"个文件");
	}

	@Override
	protected void onResume() {
		// Runs setUserMessage again so the totals include transfers finished on screens opened
		// from here. On first launch this follows the call already made in onCreate.
		super.onResume();
		// 展示主机信息
		setUserMessage();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    { 
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 0: // 请求码为0时处理
                // Only a RESULT_OK reply reloads; cancelled results and other request codes are
                // ignored.
                if (resultCode == RESULT_OK)
                {
                    //刷新用户信息
                	setUserMessage();
                }
                break;
            default:
                break;
        }
    }

	/**
	 * 按钮点击处理
	 * 
	 * @param view
	 */
    //"<--" 返回
	@OnClick(R.id.ll_return)
	public void goBack(View view) {
		finish();
		BaseAnimation.translateFinishActivity(HotspotShareMainActivity.this);
	}
	//"->"邀请安装
	@OnClick(R.id.tv_Title_Bar_Right)
	public void interv(View view) {
		Intent intent = new Intent();
		intent.setClass(HotspotShareMainActivity.this, HotspotShareInviteFriend.class);
		startActivity(intent);
		BaseAnimation.translateBetweenActivity(HotspotShareMainActivity.this);
	}
	
	//分享文件
	@OnClick(R.id.senderTextView_tv_hotspot_share)
	public void share(View view) {
		Intent intent = new Intent();
		intent.putExtra(ConstantValue.NICK_NAME, hotspotName);
		intent.setClass(HotspotShareMainActivity.this, HotspotShareActivity.class);
		startActivity(intent);
		BaseAnimation.translateBetweenActivity(HotspotShareMainActivity.this);
		
	}
	//收到的文件
	@OnClick(R.id.receiverTextView_tv_hotspot_share)
	public void reciver(View view) {
		// 查看SD卡存储状态
		String sdcardStatus = Environment.getExternalStorageState();
		// Two checks run before the receiver opens: external storage must be mounted, and then
		// AppUtil.sdIsAvailable must pass. Each failure shows its own toast and stays on this
		// screen.
		if (!Environment.MEDIA_MOUNTED.equals(sdcardStatus)) {
			PromptManager.showToast(context, R.string.sdcard_not_available);
		} else if (!AppUtil.sdIsAvailable()) {
			PromptManager.showToast(context, R.string.sdcard_storage_low_tip);
		} else {
			Intent intent = new Intent();
			intent.setClass(HotspotShareMainActivity.this, HotspotShareReceiverActivity.class);
			intent.putExtra(ConstantValue.NICK_NAME, hotspotName);
			startActivity(intent);
			BaseAnimation.translateBetweenActivity(HotspotShareMainActivity.this);
		}

	}
	//发送接收记录
	@OnClick(R.id.tv_hotspot_share_record_receive_send)
	public void shareRecordReceiveSend(View view) {
		Intent intent = new Intent();
		intent.setClass(HotspotShareMainActivity.this, HotspotShareRecordReceiveSend.class);
		startActivity(intent);
		BaseAnimation.translateBetweenActivity(HotspotShareMainActivity.this);
	}
	
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// 按了返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			BaseAnimation.translateFinishActivity(HotspotShareMainActivity.this);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}



}
