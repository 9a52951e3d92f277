/*
 * Shows or hides an empty-content prompt whose views are bound by xUtils injection. The message
 * changes to the time tunnel text only when the context is a TimeTunnelActivity.
 */
package biz.cyrarex.wifi.ui.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.activity.TimeTunnelActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

public class NotDataViewUtils {

	/**
	 * These views are set only by injection, so this object must be injected into the layout
	 * before setNotDataView is called.
	 */
	@ViewInject(R.id.friendlyPromptView)
	private View friendlyPromptView;
	
	@ViewInject(R.id.message_error)
	private TextView textView;
	
	private Context context;
	
	public NotDataViewUtils(Context context) {
		this.context = context;
	}
	
	/**
	 * With no context the instanceof check fails, so the layout's own message text is kept.
	 */
	public NotDataViewUtils(){}
	
	public void setNotDataView(boolean isShow){
		if(isShow){
			if(context instanceof TimeTunnelActivity){
				textView.setText(R.string.timetunnel_not_content);
			}
			friendlyPromptView.setVisibility(View.VISIBLE);
		}else{
			friendlyPromptView.setVisibility(View.GONE);
		}
	}
}
