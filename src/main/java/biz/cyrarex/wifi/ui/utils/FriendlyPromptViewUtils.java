/*
 * Holds the views of a shared prompt layout, filled by xUtils from the @ViewInject ids, and
 * switches it between loading, empty, empty-keyword, network-error, server-error and comment-empty
 * states. Each state method sets visibility, text, icon, text size and colors on the same fields,
 * then shows the container through setFriendlyPromptView; only the loading state makes it
 * unclickable. Instances must come from initPromptView so the fields are injected and the
 * container and network button get the caller's listener. Two static methods build standalone
 * empty views for download lists, sized to 70% of screen height.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.activity.MainActivity;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FriendlyPromptViewUtils {

	/**
	 * Container of the whole prompt; its clicks go to the listener given to initPromptView, and
	 * its visibility and clickability are set by setFriendlyPromptView.
	 */
	@ViewInject(R.id.ll_friendly_prompt)
	public View friendlyPromptView;

	@ViewInject(R.id.iv_icon)
	public ImageView ivPrompt;

	@ViewInject(R.id.btn_go_descover)
	public Button goDescoverButton;

	@ViewInject(R.id.tv_error_info)
	public TextView tvErrorInfo;

	@ViewInject(R.id.tv_prompt_info)
	public TextView tvPromptInfo;

	/**
	 * Label is set by refreshButtonText; setNetWorkErrorView(Activity) replaces its click
	 * listener.
	 */
	@ViewInject(R.id.btn_network)
	public Button networkButton;

	/**
	 * Spinner image: setLoadingView starts its rotation, and every other state hides it and clears
	 * the animation so it stops.
	 */
	@ViewInject(R.id.iv_loading)
	private ImageView ivLoading;

	/**
	 * Injects fields from the activity's layout, which must contain these ids, since the next
	 * lines call methods on the injected container and button.
	 */
	public static FriendlyPromptViewUtils initPromptView(
			View.OnClickListener listener, Activity activity) {
		FriendlyPromptViewUtils promptHoder = new FriendlyPromptViewUtils();
		ViewUtils.inject(promptHoder, activity);
		promptHoder.friendlyPromptView.setOnClickListener(listener);
		promptHoder.networkButton.setOnClickListener(listener);
		return promptHoder;
	}

	/**
	 * Opens the system settings screen from the given context.
	 */
	public void goToSettings(final Context context) {
		context.startActivity(new Intent(Settings.ACTION_SETTINGS));
	}

	/**
	 * Same as the Activity overload, but the ids are looked up under the given view, for layouts
	 * inflated by a fragment or adapter.
	 */
	public static FriendlyPromptViewUtils initPromptView(
			View.OnClickListener listener, View view) {
		FriendlyPromptViewUtils promptHoder = new FriendlyPromptViewUtils();
		ViewUtils.inject(promptHoder, view);
		promptHoder.friendlyPromptView.setOnClickListener(listener);
		promptHoder.networkButton.setOnClickListener(listener);
		return promptHoder;
	}

	/**
	 * Shows "tap to refresh" when the network is usable, otherwise "network settings", so the
	 * label matches what a tap can fix.
	 */
	public static void refreshButtonText(Context context, Button btn) {
		if (PhoneUtils.isNetworkOk(context)) {
			btn.setText("点击刷新");
         } else {
        	 btn.setText("网络设置");
		}
	}

	/**
	 * Comment-empty state: the icon is shown and later hidden again, so it ends hidden, as do the
	 * error text and network button. The prompt text reads that commenting requires download and
	 * install when isInstall is false, and "no comments yet" otherwise.
	 */
	public void setAppDetailsCommentEmptyView(boolean isInstall) {
		networkButton.setVisibility(View.GONE);
		ivLoading.setVisibility(View.GONE);
		ivLoading.clearAnimation();
		ivPrompt.setVisibility(View.VISIBLE);
		VisibilityUtils.setGone(tvErrorInfo);
		VisibilityUtils.setVisible(tvPromptInfo);
		ivPrompt.setVisibility(View.GONE);
		tvPromptInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tvPromptInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.prompt_comment_empty_text));
		tvErrorInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.GrayShallow));
		if (!isInstall) {
			tvPromptInfo.setText("下载安装后才能评论");
		} else {
			tvPromptInfo.setText("暂无评论");
		}
		setFriendlyPromptView(true, true);
	}

	/**
	 * Empty-keyword state: only the error text is visible, showing the emptyWords string; the icon
	 * and prompt text are set up while hidden and appear only if a later state shows them.
	 */
	public void setEmptyKeyWords() {
		networkButton.setVisibility(View.GONE);
		ivLoading.setVisibility(View.GONE);
		tvPromptInfo.setVisibility(View.GONE);
		ivLoading.clearAnimation();
		ivPrompt.setVisibility(View.GONE);
		VisibilityUtils.setVisible(tvErrorInfo);
		tvErrorInfo.setText(MyApplication.appContext
				.getString(R.string.emptyWords));
		ivPrompt.setImageResource(R.drawable.prompt_not_data);
		tvPromptInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tvPromptInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.GrayShallow));
		tvErrorInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.GrayShallow));
		setFriendlyPromptView(true, true);
	}

	/**
	 * Empty-content state: icon and network button hidden, both texts shown with the contentEmpty
	 * and emptyTip strings.
	 */
	public void setEmptyView() {
		networkButton.setVisibility(View.GONE);
		ivLoading.setVisibility(View.GONE);
		ivLoading.clearAnimation();
		ivPrompt.setVisibility(View.GONE);
		VisibilityUtils.setVisible(tvErrorInfo);
		tvErrorInfo.setText(MyApplication.appContext
				.getString(R.string.contentEmpty));
		VisibilityUtils.setVisible(tvPromptInfo);
		tvPromptInfo.setText(MyApplication.appContext
				.getString(R.string.emptyTip));
		ivPrompt.setImageResource(R.drawable.prompt_not_data);
		tvPromptInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tvPromptInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.GrayShallow));
		tvErrorInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.GrayShallow));
		setFriendlyPromptView(true, true);
	}

	/**
	 * Unlike the two-argument form, leaves the container's clickability as it was.
	 */
	public void setFriendlyPromptView(boolean isFriendlyPrompt) {
		if (isFriendlyPrompt) {
			VisibilityUtils.setVisible(friendlyPromptView);
		} else {
			VisibilityUtils.setGone(friendlyPromptView);
		}
	}

	/**
	 * Clickability is set even when the container is hidden, so it carries over to the next time
	 * it is shown.
	 */
	public void setFriendlyPromptView(boolean isFriendlyPrompt,
			boolean canClicked) {
		if (isFriendlyPrompt) {
			VisibilityUtils.setVisible(friendlyPromptView);
		} else {
			VisibilityUtils.setGone(friendlyPromptView);
		}
		friendlyPromptView.setClickable(canClicked);
	}

	/**
	 * Loading state: starts the spinner through AnimationRotate and makes the container
	 * unclickable, so taps during a load do not reach the listener.
	 */
	public void setLoadingView() {
		networkButton.setVisibility(View.GONE);
		ivPrompt.setVisibility(View.GONE);
		VisibilityUtils.setGone(tvErrorInfo);
		ivLoading.setVisibility(View.VISIBLE);
		AnimationRotate.rotatebolowImage(ivLoading);
		VisibilityUtils.setVisible(tvPromptInfo);
		tvPromptInfo.setText(MyApplication.appContext
				.getString(R.string.loadinging));
		tvPromptInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tvPromptInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.GrayShallow));
		tvErrorInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.GrayShallow));
		setFriendlyPromptView(true, false);
	}

	/**
	 * Network-error state: the only state that shows the network button, with smaller 13dip prompt
	 * text and darker colors.
	 */
	public void setNetWorkErrorView() {
		ivLoading.setVisibility(View.GONE);
		ivLoading.clearAnimation();
		ivPrompt.setVisibility(View.VISIBLE);
		VisibilityUtils.setVisible(tvErrorInfo);
		tvErrorInfo.setText(MyApplication.appContext
				.getString(R.string.NetworkError));
		VisibilityUtils.setVisible(tvPromptInfo);
		tvPromptInfo.setText(MyApplication.appContext
				.getString(R.string.networkSet));
		ivPrompt.setImageResource(R.drawable.prompt_network_error);
		networkButton.setVisibility(View.VISIBLE);
		tvPromptInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		tvPromptInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.editText));
		tvErrorInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.GrayDepth));
		setFriendlyPromptView(true, true);
	}

	/**
	 * Same as the no-argument version, but also rebinds the network button to open system settings
	 * from the given activity; the listener from initPromptView stays replaced afterwards.
	 */
	public void setNetWorkErrorView(final Activity activity) {
		ivLoading.setVisibility(View.GONE);
		ivLoading.clearAnimation();
		ivPrompt.setVisibility(View.VISIBLE);
		VisibilityUtils.setVisible(tvErrorInfo);
		tvErrorInfo.setText(MyApplication.appContext
				.getString(R.string.NetworkError));
		VisibilityUtils.setVisible(tvPromptInfo);
		tvPromptInfo.setText(MyApplication.appContext
				.getString(R.string.networkSet));
		ivPrompt.setImageResource(R.drawable.prompt_network_error);
		networkButton.setVisibility(View.VISIBLE);
		tvPromptInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		tvPromptInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.editText));
		tvErrorInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.GrayDepth));
		networkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intentGoToSetting = new Intent(Settings.ACTION_SETTINGS);
				activity.startActivity(intentGoToSetting);
			}

		});
		setFriendlyPromptView(true, true);
	}

	/**
	 * Server-error state, shown after request failures or parse errors; the network button stays
	 * hidden since a retry via settings would not help.
	 */
	public void setServieErrorView() {
		networkButton.setVisibility(View.GONE);
		ivLoading.setVisibility(View.GONE);
		ivLoading.clearAnimation();
		ivPrompt.setVisibility(View.VISIBLE);
		VisibilityUtils.setVisible(tvErrorInfo);
		tvErrorInfo.setText(MyApplication.appContext
				.getString(R.string.servierError));
		tvPromptInfo.setVisibility(View.VISIBLE);
		tvPromptInfo.setText(MyApplication.appContext
				.getString(R.string.servierTip));
		ivPrompt.setImageResource(R.drawable.prompt_service_error);
		tvPromptInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		tvPromptInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.GrayShallow));
		tvErrorInfo.setTextColor(MyApplication.appContext.getResources()
				.getColor(R.color.GrayShallow));
		setFriendlyPromptView(true, true);
	}

	/**
	 * Inflates a fresh view without a parent on each call and sizes it for use inside a list view;
	 * with a 1920 px screen height the view is 1344 px tall. The button opens MainActivity.
	 */
	public static View setEmptyDownload(final Activity activity) {
		View view = LayoutInflater.from(MyApplication.appContext).inflate(
				R.layout.friendly_prompt_download_view, null);
		ImageView ivPrompt = (ImageView) view.findViewById(R.id.iv_icon);
		ivPrompt.setVisibility(View.GONE);
		Button goButton = (Button) view.findViewById(R.id.btn_go_descover);
		goButton.setText("到  “发 现” 看 看");
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		AbsListView.LayoutParams areaParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7));
		view.setLayoutParams(areaParams);
		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Same layout and 0.7 height rule as setEmptyDownload, but the error text reads "no download
	 * records" and the button label points to the home page.
	 */
	public static View setEmptySuccess(final Activity activity) {
		View view = LayoutInflater.from(MyApplication.appContext).inflate(
				R.layout.friendly_prompt_download_view, null);
		ImageView ivPrompt = (ImageView) view.findViewById(R.id.iv_icon);
		ivPrompt.setVisibility(View.GONE);
		TextView errorInfo = (TextView) view.findViewById(R.id.tv_error_info);
	    errorInfo.setText("暂无下载记录");
		Button goButton = (Button) view.findViewById(R.id.btn_go_descover);
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		AbsListView.LayoutParams areaParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7));
		view.setLayoutParams(areaParams);
		
		goButton.setText("到“首页”下载几款应用");
		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
			}
		});
		return view;
	}
}
