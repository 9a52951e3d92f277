/*
 * Binds an installed app that has an update to a manager row and drives its update button. The row
 * shows the label, size, "old version-->new version" and the icon of the installed package. init
 * reads the installed version name, then calls setData and refresh keyed by the bean id. A button
 * click downloads unless updataState is 1, and tapping the log row opens the update remark when it
 * holds real text. ignoreUpdate rebinds to another bean and redraws with the update button text.
 * As an Observer, update ignores the reported numbers and refreshes from the bean's stored size
 * and progress.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.DownloadParamUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.SizeUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;
import biz.cyrarex.wifi.utils.observer.interf.Observer;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AppUpdateManagerHolder extends BaseHolder implements Observer {
	@ViewInject(R.id.tv_manager_label)
	TextView tv_manager_label;
	@ViewInject(R.id.tv_manager_size)
	TextView tv_manager_size;
	@ViewInject(R.id.tv_manager_version)
	TextView tv_manager_version;
	@ViewInject(R.id.iv_manager_icon)
	ImageView iv_manager_icon;
	@ViewInject(R.id.img_update_log)
	public ImageView img_update_log;
	@ViewInject(R.id.tv_update_remark)
	public TextView tv_update_remark;

	@ViewInject(R.id.probtnAppDownload)
	public ProgressButton probtnAppDownload;

	@ViewInject(R.id.lin_pop)
	public LinearLayout lin_pop;
	@ViewInject(R.id.lin_update_log)
	public LinearLayout lin_update_log;
	@ViewInject(R.id.text_update_log)
	public TextView text_update_log;
	@ViewInject(R.id.lin_update_ignore)
	public LinearLayout lin_update_ignore;
	/**
	 * Replaced by init and by ignoreUpdate.
	 */
	public AppResourceBean bean;
	// 标记是否展开
	boolean unwind = false;
	private Activity activity;

	/**
	 * Installed version name read in init; setData cuts it to 15 characters, and
	 * setIgnoreUpdateHolder cuts it to 15 plus "...".
	 */
	private String oldVersion;

	public AppUpdateManagerHolder() {
	}

	/**
	 * Completes a relative file URL at construction; download repeats the same check before
	 * queueing.
	 */
	public AppUpdateManagerHolder(AppResourceBean bean, Activity activity) {
		this.bean = bean;
		this.activity = activity;
		if (!bean.getFileUrl().contains("http")) {
			bean.setFileUrl(ConstantValue.SAVEPATH + bean.getFileUrl());
		}
	}

	/**
	 * 为文本设置左侧图标
	 */
	private void changeUpdateRemarkIcon(TextView textView, int srcId) {
		Drawable tempDrawable = ValuesConfig.getDrawableConfig(srcId);
		int imageH = tempDrawable.getMinimumHeight();
		int imageW = tempDrawable.getMinimumWidth();
		// setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
		// its minimum width and height.
		tempDrawable.setBounds(0, 0, imageW, imageH);
		textView.setCompoundDrawables(tempDrawable, null, null, null);
	}

	/**
	 * Fills the row like setData, then resets the button to the update text at 0 and swaps the
	 * ignore row for the log row. If oldVersion is null, the length check throws and the catch
	 * skips all remaining steps.
	 */
	private void setIgnoreUpdateHolder() {
		try {
			tv_manager_label.setText(bean.getAppName());
			tv_manager_size.setText(SizeUtils.getFileSize(bean.getSize()));
			// Example: a 19-character version becomes its first 15 characters plus "..." (18
			// characters). Because the field is overwritten, a later call cuts it again to the
			// same text.
			if (oldVersion.length() > 15) {
				String oldVerson = oldVersion.substring(0, 15) + "...";
				oldVersion = oldVerson;
			}
			tv_manager_version.setText(oldVersion + "-->" + bean.getPackageVersion());

			setImageView(bean, iv_manager_icon);

			ProgressButtonUtils.setText(probtnAppDownload, ValuesConfig.getStringConfig(R.string.app_updata_button));
			probtnAppDownload.setProgress(0, bean.getAppName());

			lin_update_log.setVisibility(View.VISIBLE);
			lin_update_ignore.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Gets the icon from the installed package's info together with the old APK path. Any
	 * exception, such as the package not being installed, leaves drawable null, so the image is
	 * cleared.
	 */
	private void setImageView(AppResourceBean bean, ImageView imageView) {
		Drawable drawable = null;
		try {
			PackageManager localPm = activity.getPackageManager();
			PackageInfo packageInfo = localPm.getPackageInfo(bean.getAppPackage(), 0);
			drawable = PackageManagerImpl.getInstance().getApkIcon(packageInfo, bean.getOldApkPath());
		} catch (Exception e) {
			e.printStackTrace();
		}

		imageView.setImageDrawable(drawable);
	}

	private ApkUpdate setTempBean(AppResourceBean bean) {
		ApkUpdate tempBean = new ApkUpdate();
		tempBean.setName(bean.getAppName());
		tempBean.setId(bean.getId());
		tempBean.setChannelCode(bean.getChannelCode());
		// The numeric version code and size become strings by concatenation with "".
		tempBean.setPackageVersionCode(bean.getPackageVersionCode() + "");
		tempBean.setId(bean.getId());
		tempBean.setRemark(bean.getRemark());
		tempBean.setFileUrl(bean.getFileUrl());
		tempBean.setOldApkPath(bean.getOldApkPath());
		tempBean.setAppPackage(bean.getAppPackage());
		tempBean.setSize(bean.getSize() + "");
		tempBean.setPackageVersion(bean.getPackageVersion());
		tempBean.setOldVersion(bean.getOldVersion());
		tempBean.setUpdateRemark(bean.getUpdateRemark());
		tempBean.setAppName(bean.getAppName());
		tempBean.setState(bean.getUpdataState());
		return tempBean;
	}

	public void download() {
		/**
		 * 用以判断是否在进行下载
		 */
		if (bean.getUpdataState() != 1) {
			boolean isDownloading = AppDownloadUtils.getInstance().OnclickProBtnPrepare(this, probtnAppDownload, bean, activity);

			if (!isDownloading) {
				try {
					if (!bean.getFileUrl().contains("http")) {

						bean.setFileUrl(ConstantValue.SAVEPATH + bean.getFileUrl());
					}
					if (bean.getFileUrl().contains("secure_key") && !bean.getFileUrl().contains("userip")) {
						bean.setFileUrl(bean.getFileUrl() + DownloadParamUtils.getInstance().getParam());
					}

					// 进行下载
					bean.setUpdataState(3);
					AppDownloadUtils.getInstance().addNewDownload(this, this.activity, bean, probtnAppDownload);

				} catch (DbException e) {
					e.printStackTrace();
					LoggerUtils.info(e.toString());
				}
			}
		}
	}

	// 忽略更新
	public void ignoreUpdate(AppResourceBean entity) {
		this.bean = entity;
		setIgnoreUpdateHolder();
	}

	/**
	 * 初始化数据
	 */
	public void init(AppResourceBean bean) {
		this.bean = bean;
		// oldVersion has to be read before setData, which prints it.
		oldVersion = PackageManagerImpl.getInstance().getAppByPacakgeName(bean.getAppPackage()).getVersionName();
		setData();
		// The identifier passed is the id, so a bean whose appId is set only matches when appId
		// equals id.
		refresh(bean.getSize(), bean.getProgress(), false, bean.getId());
	}

	@OnClick({ R.id.probtnAppDownload, R.id.lin_update_log })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.probtnAppDownload:
			download();
			break;
		case R.id.lin_update_log:

			// 点击查看详细说明
			String updateLog = bean.getUpdateRemark();
			// The dialog opens only for a non-null, non-empty remark that differs from the two
			// placeholder texts.
			if (updateLog != null && !"".equals(updateLog) && !"无更新说明".equals(updateLog) && !"暂无更新说明".equals(updateLog)) {

				UpdateDialogUtils.showLogDialog(activity, bean.getUpdateRemark());
			}
			break;
		default:
			break;
		}

	}

	@Override
	void refresh(long total, long current, boolean isUploading, String identifier) {
		// Same matching rule as the list-row holder: appId first, match all when both ids are
		// null, otherwise id.
		boolean needRefresh = false;
		if (this.bean.getAppId() != null) {
			needRefresh = this.bean.getAppId().equals(identifier);
		} else if (this.bean.getId() == null) {
			needRefresh = true;
		} else {
			needRefresh = this.bean.getId().equals(identifier);
		}

		if (needRefresh) {
			try {
				// 设置状态
				BaseListItemHolderUtils.setUpdataBtnState(probtnAppDownload, bean);

				/**
				 * 根据下载状态设置按钮样式
				 */
				AppResourceBean appResourceBean = AppDownloadUtils.getInstance().appIsDownloading(bean);

				if (appResourceBean.getState() == State.LOADING) {
					RequestCallBackFactory.getCallBackInstance(appResourceBean, this);

					// Uses the bean's stored values, not the arguments. Example: progress 512 of
					// size 2048 shows 25.
					if (this.bean.getSize() > 0) {
						if (this.bean.getProgress() > 0 && this.bean.getProgress() < this.bean.getSize()) {
							probtnAppDownload.setProgress((int) ((float) this.bean.getProgress() / (float) this.bean.getSize() * 100), "BaseAppHolder" + this.bean.getAppName());
						} else if (this.bean.getProgress() == this.bean.getSize()) {

							ProgressButtonUtils.setInstallStyle(probtnAppDownload);
						} else {
							probtnAppDownload.setProgress(0, this.bean.getName());
						}
					} else {
						probtnAppDownload.setProgress(0, "BaseAppHolder" + this.bean.getAppName());

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setData() {
		tv_manager_label.setText(bean.getAppName());
		tv_manager_size.setText(SizeUtils.getFileSize(bean.getSize()));
		// Null-safe here, and it truncates without an ellipsis.
		if (oldVersion != null && oldVersion.length() > 15) {
			oldVersion = oldVersion.substring(0, 15);
		}
		tv_manager_version.setText(oldVersion + "-->" + bean.getPackageVersion());

		setImageView(bean, iv_manager_icon);

	}

	@Override
	public void update() {

	}

	@Override
	public void update(long total, long current, boolean isUploading, String identifier) {
		LogUtils.d("Observer receiver" + this.getClass().getSimpleName() + "," + bean.getName());
		// Only the identifier from the notification is used; total and current come from the bean.
		refresh(bean.getSize(), bean.getProgress(), false, identifier);

	}

}
