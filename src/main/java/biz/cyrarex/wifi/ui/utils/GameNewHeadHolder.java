/*
 * Binds one AppResourceBean to a banner item with a name, an image and a download button, and
 * reacts to that app's download progress. fillData must run first, because the click and progress
 * paths read the stored activity and bean. A click on the download button goes through
 * addNewDownload. That method either installs an already downloaded file or registers a new
 * download whose callback reports back to this holder as an Observer. Progress then arrives
 * through update(...) into refresh, which turns the button into an install button once the bean
 * reaches SUCCESS.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.ui.activity.AppDetailsActivity;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.ImageUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.observer.interf.Observer;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

public class GameNewHeadHolder extends BaseHolder implements Observer{

	
	@ViewInject(R.id.ivBanner)
	private ImageView ivBanner;
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.appDownload)
	private ImageView appDownload;
	@ViewInject(R.id.rllyBottom)
	private RelativeLayout rllyBottom;
	private Activity activity;
	private AppResourceBean bean;
	/**
	 * Stores the activity and bean for later clicks and callbacks, then draws the text and image
	 * and picks the download button's look.
	 */
	public void fillData(Activity activity,AppResourceBean bean,boolean isAdpress){
		this.activity= activity;
		this.bean=bean;
		showTextData(activity,bean,isAdpress);
		showBannerImageDownloadState(bean);
	}
	
	
	/**
	 * The "id" extra is always sent, and "appPackage" only when it is non-null. The transition
	 * animation is applied after startActivity so it covers this switch.
	 */
	private void gotoActivity(){
		Intent intent = new Intent(activity, AppDetailsActivity.class);
		intent.putExtra("id", bean.getId());
		if (bean.getAppPackage() != null)
			intent.putExtra("appPackage", bean.getAppPackage());
		activity.startActivity(intent);
		BaseAnimation.translateBetweenActivity(activity);
	}
	private void addNewDownload(){
		
		try {
			// A non-null result means the bean is already downloading, so nothing is started and
			// no second download of the same app is queued.
			if (AppDownloadUtils.getInstance().appIsDownloading(bean) != null) {
				return;
			}
			// 先读取本地，查看本地是否存在，如果存在就直接安装
			AppResourceBean mAppResourceBean = AppDownloadUtils.getInstance().getappDownloaded(bean.getAppPackage());
			// A local record of a finished download means its saved file is installed at once
			// instead of being fetched again.
			if (mAppResourceBean != null) {
				PhoneUtils.installFile(activity, new File(mAppResourceBean.getFileSavePath()));
			} else {
				// 先检查手机内存是否满
				AppDownloadUtils.getInstance().addNewDownloadPrepare(activity, bean);
				// The new download goes ahead only when addNewDownloadPrepare returns true;
				// otherwise the method ends without changing the view.
				if (AppDownloadUtils.getInstance().addNewDownloadPrepare(activity, bean)) {

					// The file name is System.currentTimeMillis(), so downloads started in
					// different milliseconds get different files under DOWNLOAD_DIR.
					bean.setFileSavePath(ConstantValue.DOWNLOAD_DIR + File.separator + System.currentTimeMillis());
					// this is passed as the observer, so progress for this bean comes back through
					// update(long, long, boolean, String).
					DownloadRequestCallBack callback = RequestCallBackFactory
							.getCallBackInstance(bean, this);
					// The button is hidden, the "0" statistic is recorded and the count broadcast
					// is sent only when the download was actually added.
					if (AppDownloadImpl.getInstance().addNewAppDownload(bean, callback)) {
						appDownload.setVisibility(View.GONE);
						DownloadStatisticsUtils.downloadByClickOrSuccess(bean, "0");
						SendBroadcastUtils.downloadCount();
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
	
	}
	private void showBannerImageDownloadState(AppResourceBean bean){
		// Checks run in priority order. An installed or downloading app hides the button, a
		// downloaded app shows the install background, and any other app shows the download
		// background.
		if (AppDownloadUtils.getInstance().getAppInstall(bean.getAppPackage()) != null) {
			VisibilityUtils.setGone(appDownload);
		} else if (AppDownloadImpl.getInstance().getAppDownloading(bean) != null) {
			appDownload.setVisibility(View.GONE);
		} else if (AppDownloadUtils.getInstance().appDownloaded(bean.getAppPackage())) {
			appDownload.setBackgroundResource(R.drawable.install_button_bg);
		} else {
			appDownload.setBackgroundResource(R.drawable.download_button_bg);
		}
	}
	
	private void showTextData(Activity activity,AppResourceBean bean,boolean isAdpress){
		if (isAdpress) {
			// Ad banners load bean.getAdImgUrl() with public_empty as the fallback image, and
			// other banners get the default banner icon.
			BitmapHelp.getImageLoaderUtils().display(ivBanner, bean.getAdImgUrl(), R.drawable.public_empty);
		} else {
			ImageUtils.setDefaultBannerIcon(ivBanner);
		}
		tvName.setText(bean.getAppName());
	}

	
	
	
	@OnClick(R.id.appDownload)
	public void onClick(View v) {
		// The handler dispatches on the clicked view's id: ivBanner opens the detail page and
		// appDownload starts addNewDownload.
		switch (v.getId()) {
		case R.id.ivBanner:
			gotoActivity();
			break;
		case R.id.appDownload:
			addNewDownload();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void update() {
		
	}


	@Override
	public void update(long total, long current, boolean isUploading, String curStatus) {
		LogUtils.d("Observer receiver" + this.getClass().getName());
		// Each progress event is passed on to refresh.
		refresh(total, current, isUploading, curStatus);
	}


	@Override
	void refresh(long total, long current, boolean isUploading, String curStatus) {
		// Only the SUCCESS state changes the view: the button is shown again with the install
		// background. The progress counts and status string are ignored.
		if (bean.getState() == HttpHandler.State.SUCCESS) {
			VisibilityUtils.setVisible(appDownload);
			appDownload.setBackgroundResource(R.drawable.install_button_bg);
		}
	}
}
