/*
 * Binds one app entry to a list row and keeps its download button in step with that app's
 * download. init picks an identifier, using appId or falling back to id, then setData fills the
 * row through BaseListItemHolderUtils and calls refresh with the bean's saved size and progress.
 * As an Observer, update hands progress to refresh, which only acts when the identifier matches
 * this bean. A matching refresh resets the button, reads the downloading list and the in-progress
 * record, and styles the button from the record's state and the progress ratio. A click asks
 * AppDownloadUtils whether a download is already running and, if not, completes the file URL and
 * queues a new download.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.db.dao.AppDownloadDao;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.DownloadParamUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.observer.interf.Observer;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class AppListItemHolder extends BaseHolder implements Observer {
	@ViewInject(R.id.tvSequenceNumber)
	// 应用序号
	public TextView tvSequenceNumber;
	@ViewInject(R.id.flytSequenceNumber)
	public FrameLayout flytSequenceNumber;

	@ViewInject(R.id.rllyAppInfo)
	public RelativeLayout rllyAppInfo;
	@ViewInject(R.id.rtbAppGrade)
	public RatingBar rtbAppGrade;
	@ViewInject(R.id.tvInstallCount)
	public TextView tvInstallCount;
	@ViewInject(R.id.tvapppointValue)
	public TextView tvapppointValue;
	@ViewInject(R.id.tvAppSize)
	public TextView tvAppSize;
	@ViewInject(R.id.tvAppName)
	public TextView tvAppName;
	@ViewInject(R.id.probtnAppDownload)
	public ProgressButton probtnAppDownload;

	@ViewInject(R.id.ivAppIcon)
	public ImageView ivAppIcon;
	@ViewInject(R.id.ivCornerLabel)
	public ImageView ivCornerLabel;
	@ViewInject(R.id.flytCornerLabel)
	public FrameLayout flytCornerLabel;
	/**
	 * The entry shown by this row, set by the constructor or init; refresh reads its ids and name.
	 */
	AppResourceBean bean;

	/**
	 * Passed unchanged to BaseListItemHolderUtils.setListItemData.
	 */
	public boolean isLoaingImag;
	@ViewInject(R.id.llytEmpty)
	public LinearLayout llytEmpty;
	@ViewInject(R.id.rlytRecommend)
	public RelativeLayout rlytRecommend;
	@ViewInject(R.id.ivRecommend)
	public ImageView ivRecommend;
	@ViewInject(R.id.txtRecommendReason)
	public TextView txtRecommendReason;
	@ViewInject(R.id.tvTitle)
	public TextView tvTitle;
	@ViewInject(R.id.tvTopEmptyMargin)
	public TextView tvTopEmptyMargin;
	private Activity activity;

	public AppListItemHolder() {

	}

	/**
	 * Stores the activity used by the download calls; AppId stays null until init or setAppId sets
	 * it.
	 */
	public AppListItemHolder(Activity activity, AppResourceBean bean, boolean isLoaingImage) {
		this.activity = activity;
		this.bean = bean;
		this.isLoaingImag = isLoaingImage;
	}

	/**
	 * Identifier passed to refresh from setData, chosen by init or set through setAppId.
	 */
	private String AppId;
	/**
	 * Overwritten on every matching refresh with the latest downloading list and the in-progress
	 * record.
	 */
	private List<AppResourceBean> list;
	private AppResourceBean appResourceBean;

	/**
	 * AppId must be set before this runs, because refresh compares the bean's ids with the
	 * identifier passed here.
	 */
	private void setData() {
		BaseListItemHolderUtils.setListItemData(activity, this, bean, isLoaingImag);
		refresh(bean.getSize(), bean.getProgress(), false, AppId);
	}

	@Override
	public String getAppId() {
		return this.AppId;
	}

	private DownloadRequestCallBack downloadRequestCallBack;

	public DownloadRequestCallBack getDownloadRequestCallBack() {
		return downloadRequestCallBack;
	}

	public ProgressButton getProbtnAppDownload() {
		return this.probtnAppDownload;
	}

	public void init(AppResourceBean bean) {
		this.bean = bean;
		// Example: a bean with a null appId and id "42" gets AppId "42".
		if (bean.getAppId() == null) {
			this.AppId = bean.getId();
		} else {
			this.AppId = bean.getAppId();
		}
		setData();
	}

	@OnClick(R.id.probtnAppDownload)
	public void onClick(View v) {
		/**
		 * 用以判断是否在进行下载
		 */
		boolean isDownloading = AppDownloadUtils.getInstance().OnclickProBtnPrepare(this, probtnAppDownload, bean, activity);

		// 记录当前位置
		HttpRequestUtils.setPosition(bean.getPosition());
		if (!isDownloading) {
			try {
				// Any URL not containing "http" is treated as relative; for example "a.apk"
				// becomes SAVEPATH followed by "a.apk".
				if (!bean.getFileUrl().contains("http")) {
					bean.setFileUrl(ConstantValue.SAVEPATH + bean.getFileUrl());
				}
				// The userip check keeps the download parameters from being appended to a URL that
				// already carries userip.
				if (bean.getFileUrl().contains("secure_key") && !bean.getFileUrl().contains("userip")) {
					bean.setFileUrl(bean.getFileUrl() + DownloadParamUtils.getInstance().getParam());
				}

				AppDownloadUtils.getInstance().addNewDownload(this, this.activity, bean, probtnAppDownload);

			} catch (DbException e) {
				e.printStackTrace();
				LoggerUtils.info(e.toString());

			}
		}
	}

	/**
	 * Progress arrives through the four-argument update, so this one does nothing.
	 */
	@Override
	public void update() {
	}

	@Override
	public void refresh(long total, long current, boolean isUploading, String identifier) {
		boolean needRefresh = false;
		if (this.bean.getAppId() != null) {
			needRefresh = this.bean.getAppId().equals(identifier);
		} else if (this.bean.getId() == null) {
			needRefresh = true;
		} else {
			needRefresh = this.bean.getId().equals(identifier);
		}

		if (needRefresh) {
			// The button is reset before the branches below, so the reset stays in place when no
			// branch restyles it.
			probtnAppDownload.setProgress(0, this.bean.getName());
			// 设置状态
			BaseListItemHolderUtils.setBtnState(probtnAppDownload, bean);

			/**
			 * 根据下载状态设置按钮样式
			 * */
			list = AppDownloadDao.getInstance().getAppDownloadingList();
			// A null result skips both the callback hookup and the state styling below.
			appResourceBean = AppDownloadUtils.getInstance().appIsDownloading(bean);
			if (appResourceBean != null) {
				if (appResourceBean.getState() == State.LOADING) {
					RequestCallBackFactory.getCallBackInstance(appResourceBean, this);
				}
			}
			// Branches: current 0 or less gives 0; 0 < current < total styles by state; current ==
			// total shows install style when a record exists; current > total gives 0.
			if (current > 0) {
				if (current > 0 && current < total) {
					// The switch runs once per entry in the downloading list, so an empty list
					// leaves the reset button unchanged.
					for (AppResourceBean entity : list) {
						if (appResourceBean != null) {
							switch (appResourceBean.getState()) {
							case WAITING:
								ProgressButtonUtils.setWaittingStyle(probtnAppDownload);
								probtnAppDownload.setProgress(0, this.bean.getName());
								break;
							case CANCELLED:
								ProgressButtonUtils.setContinueStyle(probtnAppDownload);
								// Float division keeps the ratio from truncating to 0: current 30
								// of total 120 gives 25.
								probtnAppDownload.setProgress((int) ((float) current / (float) total * 100), "BaseAppHolder" + this.bean.getAppName());
								break;
							case LOADING:
								// Only the list entry whose _id matches the in-progress record
								// updates the percentage and the pause label.
								if (appResourceBean.get_id() == entity.get_id()) {
									probtnAppDownload.setProgress((int) ((float) current / (float) total * 100), appResourceBean.getAppName());
									ProgressButtonUtils.setPauseStyle(probtnAppDownload, (int) ((float) current / (float) total * 100) + "%", appResourceBean.getAppName());
								}
								break;
							case FAILURE:
								probtnAppDownload.setProgress(0, this.bean.getName());
								ProgressButtonUtils.setRedownloadStyle(probtnAppDownload);
								break;

							default:
								break;
							}
						}
					}
				} else if (current == total) {
					if (appResourceBean != null) {
						ProgressButtonUtils.setInstallStyle(probtnAppDownload);
					} else {
						probtnAppDownload.setProgress(0, this.bean.getName());
					}
				} else {
					probtnAppDownload.setProgress(0, this.bean.getName());
				}
			} else {
				probtnAppDownload.setProgress(0, "BaseAppHolder" + this.bean.getAppName());
			}
		}
	}

	@Override
	public void setAppId(String appId) {
		this.AppId = appId;

	}

	public void setDownloadRequestCallBack(DownloadRequestCallBack downloadRequestCallBack) {
		this.downloadRequestCallBack = downloadRequestCallBack;
	}

	public void setProbtnAppDownload(ProgressButton probtnAppDownload) {
		this.probtnAppDownload = probtnAppDownload;
	}

	@Override
	public void update(long total, long current, boolean isUploading, String identifier) {
		// Forwards the notification's own total and current unchanged.
		refresh(total, current, isUploading, identifier);

	}

	// 更新下载进度UI
	Handler mHandler = new ProgressHandler(this);
	/**
	 * currentBean, total and current are read by the ProgressHandler in mHandler; its pause label
	 * uses currentBean's own progress and size, not these totals.
	 */
	AppResourceBean currentBean;;
	long total;
	long current;

}
