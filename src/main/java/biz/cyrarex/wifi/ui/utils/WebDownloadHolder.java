package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.observer.interf.Observer;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;


/**
 * Observes one app's download and mirrors its state in a WebView page by loading javascript: URLs
 * on the UI thread. update() looks up the active download record for the bean and chooses a status
 * text or a progress refresh from its state. On success a background thread finds the saved file
 * and starts installing it. If the file is missing, it removes the record and starts a new
 * download observed by a fresh holder.
 */
public class WebDownloadHolder implements Observer {
	private AppResourceBean appResourceBean;
	private List<AppResourceBean> list;
	Activity act;
	WebView webview ;
	/**
	 * id and len are written by update and read when mHandler receives message 1.
	 */
	String id;
	int len;
	
	AppResourceBean bean;
	
	public WebDownloadHolder() {
	}
	public WebDownloadHolder(AppResourceBean bean, WebView webview, Activity act) {
		this.bean = bean;
		this.webview = webview;
		this.act = act;
	}

	@Override
	public void update() {
		
	}

	/**
	 * A Handler built with no arguments is tied to the looper of the thread that creates the
	 * holder.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DownloadStatisticsUtils.refresh(webview,id,len);
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}

	};
	@Override
	public void update(long fileSize, final long downloaded, boolean isUpdateUI, String id) {
		appResourceBean = AppDownloadUtils.getInstance().appIsDownloading(bean);
		// Example: 300 of 1200 bytes gives 300f / 1200 * 100 = 25. The value is copied into a
		// final local so the posted runnable keeps it even if len changes later.
		len = (int) ((float)downloaded / fileSize * 100);
		this.id = bean.getId();
		final int progress = len;
		
		// A null record means the bean is not among the active downloads, and nothing is sent to
		// the page.
		if(appResourceBean!=null){
			switch (appResourceBean.getState()) {
			case WAITING:
				// WebView.loadUrl is called through runOnUiThread, since update may arrive on
				// another thread.
				act.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						webview.loadUrl("javascript:setProgressText('" + bean.getId() + "','等待中')");
					}
				});
				break;
			case CANCELLED:
				act.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						webview.loadUrl("javascript:setProgressText('" + bean.getId() + "','暂停')");
					}
				});
				break;
			case FAILURE:
				act.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						webview.loadUrl("javascript:setProgressText('" + bean.getId() + "','重试')");
					}
				});
				break;
			case LOADING:
				act.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						DownloadStatisticsUtils.refresh(webview,bean.getId(),progress);
					}
				});
				break;
			case SUCCESS:
				// File checks and record removal run on a new thread rather than the caller's.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// An empty save path is filled in from the downloaded record for the
							// same package. If that lookup fails, the outer catch logs the error.
							if (StringUtils.isEmpty(bean.getFileSavePath())) {
								bean.setFileSavePath(AppDownloadUtils.getInstance().getappDownloaded(bean.getAppPackage()).getFileSavePath());
							}
							if (FileUtil.isFileExist(bean.getFileSavePath())) {
								PhoneUtils.installFile(act, new File(bean.getFileSavePath()));
							} else {
								PromptManager.showToast(act, R.string.notice_download_file_no_exist);
								// the downloaded file is gone: drop the record and download again
								try {
									AppDownloadImpl.getInstance().removeAppDownloadByPackageName(bean.getAppPackage());
									Thread.sleep(500);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								// The restarted download gets a new holder that shares the same
								// bean, WebView and activity.
								WebDownloadHolder h= new WebDownloadHolder(bean, webview, act);
								AppDownloadUtils.getInstance().addNewDownloadWeb(h, act, bean, webview);
								
							}
						} catch (Exception e) {
							e.printStackTrace();
							LogUtils.i(" file is null ");
						}
					}
				}).start();
			default:
				break;
			}
			
		}
	}
}
