/*
 * Switches one of two prompt panels between loading, empty-content, empty-keyword, server-error
 * and network-error looks. The panels are the unsuffixed view set and the "2" set, and each method
 * touches only one of them. The fields are filled by xUtils @ViewInject, so injection must run on
 * the owning layout before any method here, or every field is still null. Each state method sets
 * child visibility, text, image, text size and colours, then calls setFriendlyPromptView or
 * setFriendlyPromptView2 to show the container and set whether it is clickable. Strings and
 * colours are read through MyApplication.appContext.
 */
package biz.cyrarex.wifi.ui.utils;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;

import com.lidroid.xutils.view.annotation.ViewInject;

public class FriendlySearchViewUtils {

	// 友好提示寻呼加载框
	@ViewInject(R.id.friendlyPromptView)
	public View friendlyPromptView;
	// 请稍候提示信息
	@ViewInject(R.id.tvPromptInfo)
	public TextView tvPromptInfo;
	// 搜索图片
	@ViewInject(R.id.ivLoading)
	private ImageView ivLoading;
	// 错误提示信息
	@ViewInject(R.id.tvErrorInfo)
	public TextView tvErrorInfo;
	// 图片提示
	@ViewInject(R.id.ivPrompt)
	private ImageView ivPrompt;
	// 网络信息
	@ViewInject(R.id.networkButton)
	public Button networkButton;
	
	
	//游戏界面下载
	// 友好提示寻呼加载框
	@ViewInject(R.id.friendlyPromptView2)
	public View friendlyPromptView2;
	// 请稍候提示信息
	@ViewInject(R.id.tvPromptInfo2)
	private TextView tvPromptInfo2;
	// 搜索图片
	@ViewInject(R.id.ivLoading2)
	private ImageView ivLoading2;
	// 错误提示信息
	@ViewInject(R.id.tvErrorInfo2)
	private TextView tvErrorInfo2;
	// 图片提示
	@ViewInject(R.id.ivPrompt2)
	private ImageView ivPrompt2;
	// 网络信息
	@ViewInject(R.id.networkButton2)
	private Button networkButton2;

	/**
	 * 服务器繁忙动画
	 * 
	 */
	public void setServieErrorView() {
		// 控件显示设置
		networkButton.setVisibility(View.GONE);
		// Hiding ivLoading and also calling clearAnimation on it removes whatever setLoadingView
		// attached through AnimationRotate, so the hidden image carries no leftover animation into
		// this state.
		ivLoading.setVisibility(View.GONE);
		ivLoading.clearAnimation();
		ivPrompt.setVisibility(View.VISIBLE);
		tvErrorInfo.setVisibility(View.VISIBLE);
		// 控件内容设置
		tvErrorInfo.setText(MyApplication.appContext.getString(R.string.servierError));
		tvPromptInfo.setVisibility(View.VISIBLE);
		tvPromptInfo.setText(MyApplication.appContext.getString(R.string.servierTip));
		// The server-error state is the only one that uses the prompt_service_error drawable; the
		// empty states use netexception and the network state uses neterr.
		ivPrompt.setImageResource(R.drawable.prompt_service_error);
		// 控件字体颜色
		tvPromptInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tvPromptInfo.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		tvErrorInfo.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		// Error and empty states pass true for isClickable, so the whole container takes clicks;
		// the loading and network-error states pass false.
		setFriendlyPromptView(true, true);
	}

	/**
	 * 搜索关键字为空
	 * 
	 */
	public void setEmptyKeyWords() {
		// 控件显示设置
		networkButton.setVisibility(View.GONE);
		ivLoading.setVisibility(View.GONE);
		// Only this state hides the prompt text; the other states set it back to VISIBLE.
		tvPromptInfo.setVisibility(View.GONE);
		ivLoading.clearAnimation();
		ivPrompt.setVisibility(View.VISIBLE);
		tvErrorInfo.setVisibility(View.VISIBLE);
		// 控件内容设置
		tvErrorInfo.setText(MyApplication.appContext.getString(R.string.emptyWords));
		// tvPromptInfo keeps whatever text the previous state set, but it is hidden here, so that
		// text is not shown.
		ivPrompt.setImageResource(R.drawable.netexception);
		// 控件字体颜色
		tvPromptInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tvPromptInfo.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		tvErrorInfo.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		setFriendlyPromptView(true, true);
	}
	
	/**
	 * 搜索关键字为空
	 * 
	 */
	public void setEmptyKeyWords2() {
		// 控件显示设置
		networkButton2.setVisibility(View.GONE);
		// The "2" methods never set tvPromptInfo2's visibility, so it keeps whatever visibility
		// the layout gives it in every state.
		ivLoading2.setVisibility(View.GONE);
		ivLoading2.clearAnimation();
		ivPrompt2.setVisibility(View.VISIBLE);
		tvErrorInfo2.setVisibility(View.VISIBLE);
		// 控件内容设置
		tvErrorInfo2.setText(MyApplication.appContext.getString(R.string.emptyWords));
		// Unlike setEmptyKeyWords, this variant shows a suggestion line under the error text, so
		// the prompt text is replaced rather than hidden.
		tvPromptInfo2.setText(MyApplication.appContext.getString(R.string.suggestWords));
		ivPrompt2.setImageResource(R.drawable.netexception);
		// 控件字体颜色
		tvPromptInfo2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tvPromptInfo2.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		tvErrorInfo2.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		setFriendlyPromptView2(true, true);
	}

	/**
	 * 页面内容为空
	 * 
	 */
	public void setEmptyView() {
		// 控件显示设置
		networkButton.setVisibility(View.GONE);
		ivLoading.setVisibility(View.GONE);
		ivLoading.clearAnimation();
		ivPrompt.setVisibility(View.VISIBLE);
		tvErrorInfo.setVisibility(View.VISIBLE);
		// 控件内容设置
		tvErrorInfo.setText(MyApplication.appContext.getString(R.string.contentEmpty));
		tvPromptInfo.setVisibility(View.VISIBLE);
		// tvPromptInfo must be made VISIBLE again here because setEmptyKeyWords may have set it to
		// GONE.
		tvPromptInfo.setText(MyApplication.appContext.getString(R.string.emptyTip));
		ivPrompt.setImageResource(R.drawable.netexception);
		// 控件字体颜色
		tvPromptInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tvPromptInfo.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		tvErrorInfo.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		setFriendlyPromptView(true, true);
	}
	
	/**
	 * 页面内容为空
	 * 
	 */
	public void setEmptyView2() {
		// 控件显示设置
		networkButton2.setVisibility(View.GONE);
		ivLoading2.setVisibility(View.GONE);
		ivLoading2.clearAnimation();
		ivPrompt2.setVisibility(View.VISIBLE);
		tvErrorInfo2.setVisibility(View.VISIBLE);
		// 控件内容设置
		tvErrorInfo2.setText(MyApplication.appContext.getString(R.string.contentEmpty));
		tvPromptInfo2.setText(MyApplication.appContext.getString(R.string.emptyTip));
		ivPrompt2.setImageResource(R.drawable.netexception);
		// 控件字体颜色
		tvPromptInfo2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tvPromptInfo2.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		tvErrorInfo2.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		setFriendlyPromptView2(true, true);
	}

	/**
	 * 网络错误
	 * 
	 */
	public void setNetWorkErrorView() {
		// 控件显示设置
		ivLoading.setVisibility(View.GONE);
		ivLoading.clearAnimation();
		ivPrompt.setVisibility(View.VISIBLE);
		tvErrorInfo.setVisibility(View.VISIBLE);
		// 控件内容设置
		tvErrorInfo.setText(MyApplication.appContext.getString(R.string.NetworkError));
		tvPromptInfo.setVisibility(View.VISIBLE);
		tvPromptInfo.setText(MyApplication.appContext.getString(R.string.networkSet));
		ivPrompt.setImageResource(R.drawable.neterr);
		networkButton.setVisibility(View.VISIBLE);
		// 控件字体颜色
		tvPromptInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		tvPromptInfo.setTextColor(MyApplication.appContext.getResources().getColor(R.color.editText));
		tvErrorInfo.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayDepth));
		setFriendlyPromptView(true, false);
	}
	
	/**
	 * 网络错误
	 * 
	 */
	public void setNetWorkErrorView2() {
		// 控件显示设置
		ivLoading2.setVisibility(View.GONE);
		ivLoading2.clearAnimation();
		ivPrompt2.setVisibility(View.VISIBLE);
		tvErrorInfo2.setVisibility(View.VISIBLE);
		// 控件内容设置
		tvErrorInfo2.setText(MyApplication.appContext.getString(R.string.NetworkError));
		tvPromptInfo2.setText(MyApplication.appContext.getString(R.string.networkSet));
		ivPrompt2.setImageResource(R.drawable.neterr);
		networkButton2.setVisibility(View.VISIBLE);
		// 控件字体颜色
		tvPromptInfo2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		tvPromptInfo2.setTextColor(MyApplication.appContext.getResources().getColor(R.color.editText));
		tvErrorInfo2.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayDepth));
		setFriendlyPromptView2(true, false);
	}

	/**
	 * 加载正在动画
	 * 
	 */
	public void setLoadingView() {
		// 控件显示设置
		networkButton.setVisibility(View.GONE);
		// Loading is the one state that hides ivPrompt and tvErrorInfo and shows ivLoading; every
		// other state does the reverse.
		ivPrompt.setVisibility(View.GONE);
		tvErrorInfo.setVisibility(View.GONE);
		ivLoading.setVisibility(View.VISIBLE);
		// 控件内容设置
		tvPromptInfo.setVisibility(View.VISIBLE);
		tvPromptInfo.setText(MyApplication.appContext.getString(R.string.loadinging));
		// ivLoading is handed to AnimationRotate.rotatebolowImage here, and every other state
		// calls clearAnimation on it when hiding it.
		AnimationRotate.rotatebolowImage(ivLoading);
		// 控件字体颜色
		tvPromptInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tvPromptInfo.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		tvErrorInfo.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		// Passing false keeps the container from taking clicks while the load runs.
		setFriendlyPromptView(true, false);
	}
	
	/**
	 * 加载正在动画
	 * 
	 */
	public void setLoadingView2() {
		// 控件显示设置
		networkButton2.setVisibility(View.GONE);
		ivPrompt2.setVisibility(View.GONE);
		tvErrorInfo2.setVisibility(View.GONE);
		ivLoading2.setVisibility(View.VISIBLE);
		// 控件内容设置
		tvPromptInfo2.setText(MyApplication.appContext.getString(R.string.loadinging));
		AnimationRotate.rotatebolowImage(ivLoading2);
		// 控件字体颜色
		tvPromptInfo2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tvPromptInfo2.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		tvErrorInfo2.setTextColor(MyApplication.appContext.getResources().getColor(R.color.GrayShallow));
		setFriendlyPromptView2(true, false);
	}
	/**
	 * 设置友好提示View的Visible 状态
	 * 
	 */

	public void setVisible() {
		// Only visibility changes; clickability and the children keep the values the last state
		// method gave them.
		friendlyPromptView.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * 设置友好提示View的Visible 状态
	 * 
	 */

	public void setVisible2() {
		friendlyPromptView2.setVisibility(View.VISIBLE);
	}
	

	/**
	 * 设置友好提示View的Gone状态
	 * 
	 */
	public void setGone() {
		// Children are not reset, so a later setVisible shows the same state that was on screen
		// before hiding.
		friendlyPromptView.setVisibility(View.GONE);
	}
	/**
	 * 设置友好提示View的Gone状态
	 * 
	 */
	public void setGone2() {
		friendlyPromptView2.setVisibility(View.GONE);
	}
	
	/**
	 * 设置友好提示控件是否显示、是否可以点击
	 * 
	 * @param isDisplay
	 * @param isClickable
	 */
	public void setFriendlyPromptView(boolean isDisplay, boolean isClickable) {
		// GONE rather than INVISIBLE, so the hidden container also gives up its layout space.
		if (isDisplay) {
			friendlyPromptView.setVisibility(View.VISIBLE);
		} else {
			friendlyPromptView.setVisibility(View.GONE);
		}
		// Clickability is applied even when the container is hidden, so it is already in place
		// when the panel is shown again.
		friendlyPromptView.setClickable(isClickable);
	}
	
	/**
	 * 设置友好提示控件是否显示、是否可以点击
	 * 
	 * @param isDisplay
	 * @param isClickable
	 */
	public void setFriendlyPromptView2(boolean isDisplay, boolean isClickable) {
		// Same logic as setFriendlyPromptView, applied to the second container.
		if (isDisplay) {
			friendlyPromptView2.setVisibility(View.VISIBLE);
		} else {
			friendlyPromptView2.setVisibility(View.GONE);
		}
		friendlyPromptView2.setClickable(isClickable);
	}
}
