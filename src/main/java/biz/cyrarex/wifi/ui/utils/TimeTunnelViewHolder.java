/*
 * A list-row holder for one app that drives a ProgressButton from download progress and starts a
 * download when the button is pressed. Fields annotated with @ViewInject are matched to views by
 * resource id, and @OnClick routes button clicks to onClick. A click first goes to
 * AppDownloadUtils.OnclickProBtnPrepare; only when that returns false is the file URL completed
 * and a new download added, with this holder passed in as the observer. Both refresh(bean) and the
 * Observer update callback end in the four-argument refresh, which redraws the button.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.DownloadParamUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.observer.interf.Observer;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class TimeTunnelViewHolder extends BaseHolder implements
		View.OnClickListener, Observer {
	@ViewInject(R.id.layout)
	public RelativeLayout layout;
	@ViewInject(R.id.title)
	public TextView titleView;
	@ViewInject(R.id.appICon)
	public ImageView appIconView;
	@ViewInject(R.id.appName)
	public TextView appNameView;
	@ViewInject(R.id.downloadCount)
	public TextView downloadCountView;
	@ViewInject(R.id.rtb_app_grade) // 评分
	public RatingBar rtbAppGrade;
	@ViewInject(R.id.button_layout)
	public RelativeLayout buttonLayout;
	@ViewInject(R.id.button)
	public ProgressButton button;
	@ViewInject(R.id.time)
	public TextView timeView;
	@ViewInject(R.id.description)
	public TextView descriptionView;

	private AppResourceBean bean;
	private Activity activity;

	/**
	 * Keeps the bean and activity that onClick hands to AppDownloadUtils; the no-argument
	 * constructor leaves both null until refresh(bean) sets the bean.
	 */
	public TimeTunnelViewHolder(AppResourceBean bean, Activity activity) {
		super();
		this.bean = bean;
		this.activity = activity;
	}

	public TimeTunnelViewHolder() {
		super();
	}

	/**
	 * The bean is stored before the four-argument refresh because that method reads the field, not
	 * a parameter, for button state and names.
	 */
	public void refresh(AppResourceBean bean) {
		this.bean = bean;
		refresh(bean.getSize(), bean.getProgress(), false, bean.getId());
	}

	@Override
	@OnClick(R.id.button)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			if (!AppDownloadUtils.getInstance().OnclickProBtnPrepare(this,
					button, bean, activity)) {
				try {
					// A URL without "http" is taken as relative and prefixed with SAVEPATH, and
					// the result is written back to the bean.
					if (!bean.getFileUrl().contains("http")) {
						bean.setFileUrl(ConstantValue.SAVEPATH
								+ bean.getFileUrl());
					}
					// Download parameters are appended only to URLs that carry secure_key and do
					// not already contain userip.
					if (bean.getFileUrl().contains("secure_key")
							&& !bean.getFileUrl().contains("userip")) {
						bean.setFileUrl(bean.getFileUrl()
								+ DownloadParamUtils.getInstance().getParam());
					}
					AppDownloadUtils.getInstance().addNewDownload(this,
							activity, bean, button);
				} catch (DbException e) {
					e.printStackTrace();
					LoggerUtils.info(e.toString());
				}
			}
			break;
		}
	}

	@Override
	void refresh(long fileSize, long downloaded, boolean isUpdateUI, String id) {
		BaseListItemHolderUtils.setBtnState(button, bean);
		// A non-null temp means the app is in the active download list, so this holder is
		// registered again as its callback.
		AppResourceBean temp = AppDownloadUtils.getInstance().appIsDownloading(
				bean);
		if (temp != null) {
			RequestCallBackFactory.getCallBackInstance(bean, this);
		}
		if (fileSize > 0) {
			if (downloaded > 0 && downloaded < fileSize) {
				if (temp != null) {
					// Percentage example: 250 of 1000 bytes gives 250f / 1000 * 100 = 25.
					button.setProgress(
							(int) ((float) downloaded / fileSize * 100),
							"BaseAppHolder" + bean.getAppName());
				} else {
					button.setProgress(0L, bean.getName());
				}
			} else if (downloaded == fileSize) {
				if (temp != null) {
					ProgressButtonUtils.setInstallStyle(button);
				} else {
					button.setProgress(0L, bean.getName());
				}
			} else {
				button.setProgress(0L, bean.getName());
			}
		} else {
			button.setProgress(0L, "BaseAppHolder" + bean.getAppName());
		}
	}

	@Override
	public void update() {
	}

	/**
	 * Download progress from the observed request goes through the same refresh as list binding.
	 */
	@Override
	public void update(long fileSize, long downloaded, boolean isUpdateUI,
			String id) {
		refresh(fileSize, downloaded, isUpdateUI, id);
	}

}
