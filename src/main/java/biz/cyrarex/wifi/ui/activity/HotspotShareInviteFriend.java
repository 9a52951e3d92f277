/*
 * Shows a page that explains how to invite a friend to install the app, with part of its tip text
 * highlighted in red and any links in it clickable. The title is the invite-method string with its
 * " ->" marker removed, and leaving plays the exit animation.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 邀请好友安装
 *
 */
@ContentView(R.layout.activity_hotspot_share_invite_friend)
public class HotspotShareInviteFriend extends AppCompatActivity {
	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	@ViewInject(R.id.ll_return)
	private LinearLayout ll_return;
	
	@ViewInject(R.id.invite_friend_method_url_content_tv_hotspot_share_invite_friend)
	private TextView inviteFriendMethodUrlcontentTextView;
	
	// 屏幕尺寸
	private int deviceWidth;
	private int deviceHeight;
	// 分辨率密度
	private float density;
	// 上下文环境
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			ViewUtils.inject(this);
			context = this;
			
			SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.invite_friend_method_url_tip));  
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
			// Colours characters from offset 8 up to, but not including, 28 red. The tip string
			// must be at least 28 characters long, or setSpan throws IndexOutOfBoundsException.
			spannableString.setSpan(colorSpan, 8, 28, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			String tip = context.getString(R.string.invite_friend_method).replace(" ->", "");
			tvTitle.setText(tip);
			inviteFriendMethodUrlcontentTextView.setText(spannableString);
			//使链接可点击
			inviteFriendMethodUrlcontentTextView.setMovementMethod(LinkMovementMethod.getInstance());
			initSystemBarTint();
		}
	
	@OnClick(R.id.ll_return)
	public void goBack(View view) {
		finish();
		BaseAnimation.translateFinishActivity(this);
	}
	
	
    /**
     * Hides the action bar, since the layout supplies its own title and return views, and then
     * tints the system bar.
     */
    private void initSystemBarTint() {
    	getSupportActionBar().hide();
    	SystemBarTintUtil.initSystemBarTint(HotspotShareInviteFriend.this, true);
	}
	
}
