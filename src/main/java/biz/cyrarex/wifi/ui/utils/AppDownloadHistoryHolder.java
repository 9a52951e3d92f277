/*
 * Binds one row of the download history list: icon, name, size, completion time, an action button
 * and two delete options. init stores the activity, bean and adapter before filling the row, since
 * the click handlers and delete use all three. Deleting the history entry or the file removes the
 * saved file, drops the bean from the download collection, shows a toast and asks the adapter to
 * refresh. The file option first asks for confirmation in a dialog. The Observer methods are
 * empty, so the row does not react to download progress.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.ui.adapter.AppdownloadHistoryAdapter;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.ImageUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.SizeUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;
import biz.cyrarex.wifi.utils.observer.interf.Observer;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class AppDownloadHistoryHolder.
 */
public class AppDownloadHistoryHolder implements View.OnClickListener,Observer {
	@ViewInject(R.id.iv_app_icon)
	public ImageView ivAppIcon;
	
	@ViewInject(R.id.txt_app_name)
	public TextView txtAppName;
	
	@ViewInject(R.id.txt_file_size)
	public TextView txtFileSize;
	
	@ViewInject(R.id.txt_download_state)
	public TextView txtDownloadState;
	
	@ViewInject(R.id.download_date)
	public TextView download_date;
	
	@ViewInject(R.id.btn_download)
	public Button btnDownload;
	

	
	@ViewInject(R.id.item_pop)
	public FrameLayout item_pop;
	
	
	@ViewInject(R.id.del_history)
	public LinearLayout del_history;

	@ViewInject(R.id.del_file)
	public LinearLayout del_file;
	
	@ViewInject(R.id.open_or_close)
	public ImageView open_or_close;
	
	@ViewInject(R.id.pb_app_download_length)
	public ProgressBar pbAppDownloadLength;

	AppResourceBean bean;
	AppdownloadHistoryAdapter adapter;
	private Activity activity;
	private long lastTime = System.currentTimeMillis();
	private long lastsize = 0L;

	/**
	 * 填充数据
	 * 
	 * @param flag
	 *            whether to load the icon from its url
	 */
	private void setFillData(boolean flag) {
		showImage(flag);
		showProgressButton();
		showData();
	}

	private void showData() {
		txtAppName.setText(bean.getAppName());
		txtFileSize.setText(SizeUtils.getFileSize(bean.getSize()));
		
		SimpleDateFormat dataFormate = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat dateFormate2 =new SimpleDateFormat("HH:mm");
		
		long day = System.currentTimeMillis();
		long date = bean.getDownloadSuccessTime();
		//注：毫秒数
		if((day-date)>=86400000&&(day-date)<172800000){
			download_date.setText("昨天"+" "+dateFormate2.format(bean.getDownloadSuccessTime()));
		}else{
			download_date.setText(dataFormate.format(date));
		}
	}

	/**
	 * Sets the icon.
	 */
	private void showImage(boolean flag) {
		// Every path that does not load from a URL sets the default icon.
		if (flag) {
			if(!StringUtils.isEmpty(bean.getImgUrl())){
				BitmapHelp.getImageLoaderUtils().display(ivAppIcon, bean.getImgUrl(),
						R.drawable.app_default_icon);
			} else {
				ImageUtils.setDefaultAppIcon(ivAppIcon);
			}
		} else {
			ImageUtils.setDefaultAppIcon(ivAppIcon);
		}
	}

	/**
	 * Show progress button.
	 */
	private void showProgressButton() {
		System.out.println("showProgressButton 执行了吗？");
		try {
			// 设置显示样式
			if (bean.getUpdataState() == 3) {
				// updataState 3 triggers a database lookup of an ApkUpdate row for this package: a
				// row means install is offered, and no row means start.
				ApkUpdate apkUpdate = DbUtils.create(MyApplication.appContext).findFirst(
						Selector.from(ApkUpdate.class).where("appPackage", "=", bean.getAppPackage()));
				if (apkUpdate != null) {
					ProgressButtonUtils.setStyle(btnDownload,
							ValuesConfig.getStringConfig(R.string.install),
							R.drawable.progress_button_install_style,
							R.color.progress_btn_txt_background_install);
				} else {
					ProgressButtonUtils.setStyle(btnDownload,
							ValuesConfig.getStringConfig(R.string.start),
							R.drawable.progress_button_continue_style,
							R.color.progress_btn_continue_text);
				}
			} else {
				// Otherwise the text from getAppProBtnTextState decides: the start text gets the
				// run style, and any other text becomes install.
				String btnText = AppDownloadUtils.getInstance().getAppProBtnTextState(bean);
				System.out.println("btnText="+btnText);
				if (StringUtils.equals(btnText,
						ValuesConfig.getStringConfig(R.string.start))) {
					ProgressButtonUtils.setStyle(btnDownload,
							ValuesConfig.getStringConfig(R.string.start),
							R.drawable.download_button_run,
							R.color.progress_btn_continue_text);
				} else {
					ProgressButtonUtils.setStyle(btnDownload,
					ValuesConfig.getStringConfig(R.string.install),
					R.drawable.progress_button_install_style,
					R.color.progress_btn_txt_background_install);
				}
			}
		} catch (Exception e) {
			// Any failure, including the database lookup, is printed and leaves the button as it
			// was.
			e.printStackTrace();
		}
	}

	/**
	 * Delete.
	 */
	public void delete(AppResourceBean bean) {
		// 先从下载集合中删除数据
		if (AppDownloadImpl.getInstance().removeAppDownload(bean)) {
			// 对下载数量变化设置显示值
			Intent nt = new Intent(ConstantValue.ACTION_NAME_DOWNLOAD_CONUT_CHANGE);
			// Broadcast only when the bean was actually removed, so listeners can update the
			// download count.
			activity.sendBroadcast(nt);
			adapter.notifyDataSetChanged();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Display delete file toast.
	 */
	public void displayDeleteFileToast(AppResourceBean bean) {
		PromptManager.showToast(activity, "已彻底删除该文件！");
	}
	
	public void displayDeleteHistoryToast(AppResourceBean bean) {
		PromptManager.showToast(activity, "已删除该下载历史！");
	}

	/**
	 * Inits the.
	 */
	public void init(Activity activity, AppResourceBean bean,AppdownloadHistoryAdapter adapter, boolean flag) {
		// All three must be set before filling and wiring clicks, since delete, showDialog and the
		// button handler read them.
		this.bean = bean;
		this.adapter = adapter;
		this.activity = activity;
		setFillData(flag);
		btnDownload.setOnClickListener(this);
		del_history.setOnClickListener(this);
		del_file.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_download:
			AppDownloadUtils.getInstance().OnclickProBtnPrepare(btnDownload, bean, activity, adapter);
			break;
		case R.id.del_history:
			// 先删除文件，再结束下载
			FileUtil.deleteFile(bean.getFileSavePath());
			delete(bean);
			displayDeleteHistoryToast(bean);
			// Runs after delete has already notified the adapter, and passes it the removed bean.
			adapter.myNotifyDataSetChanged(bean);
			break;
		case R.id.del_file:
			// The file is deleted only after the user confirms in the dialog.
			showDialog();
			break;
		}
	}
	
	public void setImgClose(){
		open_or_close.setImageResource(R.drawable.common_up_arrow);
	}
	
	public void setImgOpen(){
		open_or_close.setImageResource(R.drawable.common_down_arrow);
	}
	
	public void showDialog(){		
		//生成一个对象
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		//点击对话框外部不取消
		dialog.setCanceledOnTouchOutside(false);
		
		//绑定填充布局
		final View view = LayoutInflater.from(activity).inflate(R.layout.deldialog, null);
		// Cancel only dismisses, and touches outside do not close the dialog.
		View cancle = view.findViewById(R.id.btn_cancel);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		View ok = view.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same steps as deleting the history entry but with the file toast; any exception
				// is printed, and the dialog is still dismissed.
				try {
					FileUtil.deleteFile(bean.getFileSavePath());
						delete(bean);
						displayDeleteFileToast(bean);
						adapter.myNotifyDataSetChanged(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		
		// Runs right after show, before the user picks either button.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void update() {
	}

	@Override
	public void update(long prosize, long maxsize,
			boolean isdownloading, String filepath) {
	}
}
