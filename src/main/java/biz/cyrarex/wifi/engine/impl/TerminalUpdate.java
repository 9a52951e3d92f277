/*
 * Checks a server for a newer build of the app, downloads the package and hands it to an
 * installer, reporting outcomes to the caller's Handler as Messages whose what is one of the
 * constants below. checkTerminalVersion posts the channel, name and version code, and
 * getCheckCallBack stores the reply in updateBean and in preference flags. It then calls
 * checkAndUpdateTerminal, which picks one path: offer a package already on disk, start a forced
 * download with a progress dialog, download silently on Wi-Fi, or show a prompt. The preferences
 * "is_update_download" and "is_force_update" carry state across launches, while isUpdate,
 * isStartUpdate and updateDownloadHander carry it within one instance. updateBean must be filled
 * by a successful check before any download path runs.
 */
package biz.cyrarex.wifi.engine.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.ui.activity.MainActivity;
import biz.cyrarex.wifi.ui.activity.SettingAboutActivity;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The stored Context is cast to Activity for dialog sizing, window access and installTerminal, so
 * it is always constructed from an Activity.
 */
@SuppressWarnings({ "deprecation", "unchecked" })
public class TerminalUpdate {

	// Compared against MainActivity and SettingAboutActivity to decide which screen may be
	// finished and which static progress views are filled.
	Context context;

	// xUtils database helper, used here only to read the first SettingInfo row.
	private DbUtils dao;

	// Codes passed to sendMessage as Message.what; the Handler given to the constructor interprets
	// them.
	public static final int NO_NEED_UPDATE = 0;
	public static final int UPDATE_FAILURE = 2;
	public static final int NOT_UPDATE = 3;
	public static final int SERVER_EXCEPTION = 4;
	public static final int UPDATE = 5;
	public static final int Net_Failure = 6;
	// Assigned only in getCheckCallBack; showDialog skips its version text and remarks while it is
	// null, and downloadTerminal reads its fileUrl.
	UpdateBean updateBean;
	Handler handler;
	public static final int DOWNLOAD_COMPLETE = 11;
	// UPDATE_PROGRESS messages carry a Boolean in obj: false while loading, with KB totals in arg1
	// and arg2, and true once the progress dialog closes.
	public static final int UPDATE_PROGRESS = 101;

	// Refreshed from getAvailableSavePath before each download or install, so it always names the
	// single fixed package location.
	String terminalFullSavePath;
	// Last package description parsed by getTerminalUpdateCallBack.
	ApkUpdate terminalUpdate;

	// Set when the update is forced or the user accepts the prompt; lets downloadTerminal start
	// even when Wi-Fi auto upgrade is off.
	boolean isUpdate;

	// Handle of the running foreground download, kept so dismissing the progress dialog can cancel
	// it.
	HttpHandler<File> updateDownloadHander;

	// True from the progress dialog's start through loading; success and failure reset it before
	// the dialog is dismissed.
	public boolean isStartUpdate = false;

	// The DbUtils instance is created here so getSettingInfo can use it without further setup.
	public TerminalUpdate(Activity context, Handler mHandler) {
		super();
		this.context = context;
		this.handler = mHandler;
		dao = getDao();
	}

	// Starts the version check; the arguments go into the query string although the method is
	// POST, and getCheckCallBack handles the reply asynchronously.
	public void checkTerminalVersion() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> args = new ArrayList<NameValuePair>();
		BasicNameValuePair name = new BasicNameValuePair(
				"channelCode", GlobalParams.CHANNEL_CODE);
		BasicNameValuePair name2 = new BasicNameValuePair("name",
				GlobalParams.APP_NAME);
		BasicNameValuePair versionCode = new BasicNameValuePair(
				"packageVersionCode",
				GlobalParams.PACKAGE_VERSIONCODE);
		args.add(name);
		args.add(name2);
		args.add(versionCode);

		params.addQueryStringParameter(args);

		LogUtils.i("checkTerminalVersion url:"
				+ ConstantValue.CHECK_TERMINAL_VERSION.toString()
				+ params.getQueryStringParams());

		httpUtils.send(
				HttpMethod.POST,
				ConstantValue.TERMINAL_UPDATE.toString(),
				params, getCheckCallBack());
	}

	// Callback for updateTerminal: it parses the reply into an ApkUpdate and records the save
	// path. A null result or any exception sends UPDATE_FAILURE, and a network failure also shows
	// a toast.
	private RequestCallBack<String> getTerminalUpdateCallBack() {
		return new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.i("------->>checkAndUpdateTerminal onFailure");
				isStartUpdate = false;
				PromptManager.showToast(context,"\u5347\u7ea7\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01");
				sendMessage(UPDATE_FAILURE);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				LogUtils.i("------->>checkAndUpdateTerminal onLoading");
			}

			@Override
			public void onStart() {
				LogUtils.i("------->>checkAndUpdateTerminal onStart");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {

					LogUtils.d("Loading checkAndUpdateTerminal\uff1a"
							+ responseInfo.result);

					LogUtils.i("apkUpdate" + responseInfo.result);
					// A reply with a false success flag makes the parser send NOT_UPDATE or
					// SERVER_EXCEPTION and return null, so the handler then also receives
					// UPDATE_FAILURE from the branch below.
					terminalUpdate = parseTerminalResponseJson(responseInfo,
							ApkUpdate.class);
					if (terminalUpdate != null) {

						LogUtils.i("terminalUpdate getFileUrl "
								+ ConstantValue.RESOURCE_URI
								+ terminalUpdate.getFileUrl());
						// Only the save path is recorded here; this callback starts no download.
						terminalFullSavePath = getAvailableSavePath();
					} else {

						sendMessage(UPDATE_FAILURE);
					}

				} catch (Exception e) {
					e.printStackTrace();
					isStartUpdate = false;
					sendMessage(UPDATE_FAILURE);
				}
			}
		};
	}

	// Returns the "data" object deserialized into clazz when the success flag is set. Otherwise it
	// parses "message" and sends SERVER_EXCEPTION or NOT_UPDATE. Any parse exception returns null
	// without sending anything.
	final ApkUpdate parseTerminalResponseJson(ResponseInfo<String> responseInfo,
			Class clazz) {
		ApkUpdate apkUpdate = null;
		try {
			JSONObject json = JSON.parseObject(responseInfo.result);
			// fastjson's getBooleanValue reads a missing key as false, so a reply without the flag
			// takes the else branch.
			Boolean flag = json.getBooleanValue(ConstantValue.SUCCESS);
			if (flag) {
				String jsonData = json.getString("data");
				apkUpdate = (ApkUpdate) JSON.parseObject(jsonData, clazz);
			} else {
				String msg = json.getString("message");
				Object exceptionStr = JSON.parseObject(msg, clazz);
				if ("Exception".equals(exceptionStr)) {

					sendMessage(SERVER_EXCEPTION);
					apkUpdate = null;
				} else {

					sendMessage(NOT_UPDATE);
					apkUpdate = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			apkUpdate = null;
		}
		return apkUpdate;
	}

	// Takes a pooled Message and posts it with only what set; despite the parameter name, any code
	// constant is passed here.
	final void sendMessage(int updateFailure) {
		Message msg = Message.obtain();
		msg.what = updateFailure;
		handler.sendMessage(msg);

	}

	// Chooses the update path. A package already downloaded is offered first; otherwise a forced
	// update downloads with a progress dialog. Otherwise it downloads silently on Wi-Fi when
	// allowed, or it asks the user.
	public void checkAndUpdateTerminal() {
		// An already downloaded package is offered for installation first
		boolean isUpdated = PreferencesUtils.getBoolean(context,
				"is_update_download");
		File file = new File(getAvailableSavePath());

		// Both the persisted flag and the file are required, so a deleted package falls through to
		// a new download or prompt.
		if (isUpdated && file.exists()) {
			final Dialog dialog = new Dialog(context, R.style.dialog_exit);
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_uninstall_tip, null);
			// Touching outside does not close the dialog, but the back key still cancels it and
			// reaches the cancel listener below.
			dialog.setCanceledOnTouchOutside(false);
			View uninstall = view.findViewById(R.id.btn_uninstall);

			uninstall.setOnClickListener(new View.OnClickListener() {

				public void onClick(View paramView) {
					dialog.dismiss();
					installTerminal((Activity) context);
				}
			});

			View cancel = view
					.findViewById(R.id.btn_uninstall_cancel);

			// Declining the install closes MainActivity when the update is forced; on
			// SettingAboutActivity it only closes the dialog.
			cancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View paramView) {
					dialog.dismiss();
					if (PreferencesUtils.getBoolean(context,
							"is_force_update")) {

						if (context instanceof MainActivity) {
							((MainActivity) context).finish();
						}
					}

				}
			});

			// Declining a forced update closes the main screen
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (PreferencesUtils.getBoolean(context,
							"is_force_update")) {

						if (context instanceof MainActivity) {
							((MainActivity) context).finish();
						}
					}
				}
			});

			dialog.setContentView(view);
			dialog.show();

			Display display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();

			android.view.WindowManager.LayoutParams p = dialog.getWindow()
					.getAttributes();
			// Makes the dialog 80 pixels narrower than the screen, e.g. 640 on a 720-pixel-wide
			// display.
			p.width = display.getWidth() - 80;

			dialog.getWindow().setAttributes(p);

		} else {

			if (PreferencesUtils.getBoolean(context,
					"is_force_update")) {
				isUpdate = true;
				try {

					terminalFullSavePath = getAvailableSavePath();
					// The forced path skips the prompt; DbException and errors from a null
					// updateBean both end in UPDATE_FAILURE.
					downloadTerminal(updateBean, getDownLoadCallBack());
				} catch (Exception e) {
					sendMessage(UPDATE_FAILURE);
					e.printStackTrace();
				}
			} else {

				SettingInfo settingInfo = getSettingInfo();
				boolean isWifiAuto = false;
				if (settingInfo != null) {
					isWifiAuto = "true".equals(settingInfo
							.getIsWifiAutoUpgrade());
				} else {
					// With no stored settings row, automatic upgrade counts as enabled.
					isWifiAuto = true;
				}

				// A silent download needs all three conditions; from SettingAboutActivity the user
				// is always prompted.
				if (isWifiAuto && context instanceof MainActivity
						&& isWifi()) {
					// Download silently in the background while on Wi-Fi
					terminalFullSavePath = getAvailableSavePath();
					try {

						// A DbException here is only logged, and no message reaches the handler.
						downloadTerminal(updateBean,
								getBackgroundDownLoadCallBack());
					} catch (DbException e) {
						e.printStackTrace();
					}
				} else {

					showDialog();
				}
			}
		}
	}

	// Returns false when there is no active network, as well as on any non-Wi-Fi type.
	private boolean isWifi() {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = conMan.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;

	}

	private DbUtils getDao() {

		return DbUtils.create(context);

	}

	// Returns null both when the table is empty and when the query throws.
	private SettingInfo getSettingInfo() {

		SettingInfo settingInfo = null;
		try {
			settingInfo = dao.findFirst(SettingInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return settingInfo;
	}

	// Silent download callback: on success it records that a package is ready and whether it is
	// forced, so the next checkAndUpdateTerminal offers installation. A failure changes nothing.
	private RequestCallBack<File> getBackgroundDownLoadCallBack() {

		return new RequestCallBack<File>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				PreferencesUtils.putBoolean(context,
						"is_update_download", true);

				// forceUpdate == 0 marks a mandatory update
				if (updateBean.getForceUpdate() == 0) {
					PreferencesUtils.putBoolean(context,
							"is_force_update", true);
				} else {
					PreferencesUtils.putBoolean(context,
							"is_force_update", false);
				}
			}
		};
	}

	// Handles the version check reply. With success and a "result" object it fills updateBean,
	// stores the forced flag and the new version name, then continues to checkAndUpdateTerminal.
	private RequestCallBack<String> getCheckCallBack() {
		return new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

				Log.i("aaa", "?????onFailure????????");
				sendMessage(Net_Failure);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				JSONObject json = JSON.parseObject(arg0.result);
				// The raw reply is logged before the flag is read.
				Log.i("aaa", arg0.result);
				boolean isSuccess = json
						.getBooleanValue(ConstantValue.SUCCESS);
				if (isSuccess) {

					JSONObject data = json.getJSONObject("result");
					if (data != null) {

						String appName = data.getString("appName");
						String appPackage = data.getString("appPackage");
						String updateRemark = data.getString("updateRemark");
						String packageVersionCode = data.getString("packageVersionCode");
						String packageVersion = data.getString("packageVersion");
						String size = data.getString("size");
						String fileUrl = data.getString("fileUrl");
						int forceUpdate = data.getInteger("forceUpdate");

						// forceUpdate == 0 marks a mandatory update
						if (forceUpdate == 0) {
							PreferencesUtils.putBoolean(context,
									"is_force_update", true);
						} else {
							PreferencesUtils.putBoolean(context,
									"is_force_update", false);
						}

						updateBean = new UpdateBean(appName, appPackage,
								updateRemark, packageVersionCode,
								packageVersion, size, fileUrl, forceUpdate);

						// Stored so other screens can show the new version; showDialog clears it
						// once the prompt appears.
						PreferencesUtils.putString(context,
								"NewTerminalVersionName",
								packageVersion);

						// With a null or empty fileUrl nothing further happens and no message is
						// sent; otherwise UPDATE follows after the chosen path has started.
						if (updateBean.getFileUrl() != null
								&& !"".equals(updateBean.getFileUrl())) {
							checkAndUpdateTerminal();
							sendMessage(UPDATE);
						}

					} else {
						// A successful reply without a "result" object means the installed build
						// is current.
						sendMessage(NO_NEED_UPDATE);
					}

				} else {
					// A negative reply clears the stored version and the downloaded flag, so an
					// older package on disk is no longer offered.
					PreferencesUtils
							.putString(context,
									"NewTerminalVersionName", "");
					PreferencesUtils.putBoolean(context,
							"is_update_download", false);

					sendMessage(NO_NEED_UPDATE);
				}
			}
		};
	}

	// List counterpart of parseTerminalResponseJson: it parses the "data" array into clazz items
	// and returns null when the flag is false or parsing fails.
	private List parseResponseJson(ResponseInfo<String> responseInfo,
			Class clazz) {
		List data = null;
		try {
			JSONObject json = JSON.parseObject(responseInfo.result);
			Boolean flag = json.getBooleanValue(ConstantValue.SUCCESS);
			if (flag) {
				String jsonData = json.getString("data");
				data = JSON.parseArray(jsonData, clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	// Holds the "result" fields of the version check. showDialog treats size as a byte count, and
	// a forceUpdate value of 0 means the update is mandatory.
	class UpdateBean {
		String appName;
		String appPackage;
		String updateRemark;
		String packageVersionCode;
		String packageVersion;
		String size;
		String fileUrl;
		int forceUpdate;

		public UpdateBean(String appName, String appPackage,
				String updateRemark, String packageVersionCode,
				String packageVersion, String size, String fileUrl,
				int forceUpdate) {
			super();
			this.appName = appName;
			this.appPackage = appPackage;
			this.updateRemark = updateRemark;
			this.packageVersionCode = packageVersionCode;
			this.packageVersion = packageVersion;
			this.size = size;
			this.fileUrl = fileUrl;
			this.forceUpdate = forceUpdate;
		}

		public String getAppName() {
			return appName;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public String getAppPackage() {
			return appPackage;
		}

		public void setAppPackage(String appPackage) {
			this.appPackage = appPackage;
		}

		public String getUpdateRemark() {
			return updateRemark;
		}

		public void setUpdateRemark(String updateRemark) {
			this.updateRemark = updateRemark;
		}

		public String getPackageVersionCode() {
			return packageVersionCode;
		}

		public void setPackageVersionCode(String packageVersionCode) {
			this.packageVersionCode = packageVersionCode;
		}

		public String getPackageVersion() {
			return packageVersion;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public void setPackageVersion(String packageVersion) {
			this.packageVersion = packageVersion;
		}

		public String getFileUrl() {
			return fileUrl;
		}

		public void setFileUrl(String fileUrl) {
			this.fileUrl = fileUrl;
		}

		public int getForceUpdate() {
			return forceUpdate;
		}

		public void setForceUpdate(int forceUpdate) {
			this.forceUpdate = forceUpdate;
		}

	}

	// Foreground download callback that owns a progress dialog and mirrors progress to the
	// handler. The dialog is created in onStart, so the other callbacks depend on onStart having
	// run first.
	final RequestCallBack<File> getDownLoadCallBack() {
		return new RequestCallBack<File>() {
			private Dialog dialog;
			private ProgressBar mProgressBar;

			@Override
			public void onFailure(HttpException paramHttpException,
					String paramString) {
				isStartUpdate = false;
				LogUtils.i("onFailure");
				dialog.dismiss();

				Message msg = handler.obtainMessage();
				msg.obj = true;
				msg.what = UPDATE_PROGRESS;
				handler.sendMessage(msg);
				sendMessage(UPDATE_FAILURE);

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				isStartUpdate = true;
				// Bytes are shown as KB so the progress bar's int range holds large files, e.g.
				// 5,242,880 bytes gives a maximum of 5120.
				mProgressBar.setMax((int) (total / 1024.0F));
				mProgressBar.setProgress((int) (current / 1024.0F));

				// Progress in KB: arg1 = total, arg2 = current
				Message msg = handler.obtainMessage();
				// false tells the handler the download is still running.
				msg.obj = false;
				msg.what = UPDATE_PROGRESS;
				msg.arg1 = (int) (total / 1024.0F);
				msg.arg2 = (int) (current / 1024.0F);
				handler.sendMessage(msg);
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onStart() {

				dialog = new Dialog(context, R.style.dialog_exit);
				View view = LayoutInflater.from(context).inflate(
						R.layout.update_progress_dialog, null);
				dialog.setContentView(view);
				mProgressBar = (ProgressBar) view
						.findViewById(R.id.update_progress);
				// The progress texts are published through static fields of whichever screen
				// started the download, so those screens can update them.
				if (context instanceof MainActivity) {
					MainActivity.textUpdateCurrnt = (TextView) view
							.findViewById(R.id.text_update_currnt);
					MainActivity.textUpdateSpeed = (TextView) view
							.findViewById(R.id.text_update_speed);
				} else if (context instanceof SettingAboutActivity) {
					SettingAboutActivity.textUpdateCurrnt = (TextView) view
							.findViewById(R.id.text_update_currnt);
					SettingAboutActivity.textUpdateSpeed = (TextView) view
							.findViewById(R.id.text_update_speed);
				}
				dialog.setCanceledOnTouchOutside(false);

				// Runs on every dismissal. The success and failure callbacks reset isStartUpdate
				// before dismissing, so only a dismissal by the user cancels the running download.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						Message msg = handler.obtainMessage();
						msg.obj = true;
						msg.what = UPDATE_PROGRESS;
						handler.sendMessage(msg);

						// Closing the dialog aborts a running download
						if (isStartUpdate) {
							if (updateDownloadHander != null) {

								updateDownloadHander.cancel();
							}
						}
					}
				});

				// Declining a forced update closes the main screen
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (PreferencesUtils.getBoolean(context,
								"is_force_update")) {

							if (context instanceof MainActivity) {
								((MainActivity) context).finish();
							}
						}
					}
				});
				// Set before show so a dismissal immediately after showing still cancels the
				// download.
				isStartUpdate = true;
				dialog.show();

				Display display = ((Activity) context).getWindowManager()
						.getDefaultDisplay();

				android.view.WindowManager.LayoutParams p = dialog.getWindow()
						.getAttributes();
				p.width = display.getWidth() - 80;

				dialog.getWindow().setAttributes(p);
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<File> paramResponseInfo) {
				// Cleared before dismiss so the dismiss listener does not cancel the finished
				// download.
				isStartUpdate = false;
				LogUtils.i("onSuccess");

				dialog.dismiss();

				Message msg = handler.obtainMessage();
				msg.obj = true;
				msg.what = UPDATE_PROGRESS;
				handler.sendMessage(msg);
				// DOWNLOAD_COMPLETE follows the closing progress message, and the persisted flag
				// lets a later check offer installation.
				sendMessage(DOWNLOAD_COMPLETE);

				PreferencesUtils.putBoolean(context,
						"is_update_download", true);

			}
		};
	}

	// The returned path is the download's file target, not a folder: "/update" under external
	// storage when the SD card is ready, otherwise under DATA_LOCAL_TMP.
	final String getAvailableSavePath() {
		if (PhoneUtils.isSDCardReady()) {
			return Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/update";
		}

		return ConstantValue.DATA_LOCAL_TMP + "/update";
	}

	// Builds the package URL and starts the download. Without a settings row it uses RESOURCE_URI
	// + fileUrl. With a row it downloads only when Wi-Fi auto upgrade is "true" or isUpdate is
	// set; otherwise no download starts and no callback fires.
	final void downloadTerminal(UpdateBean updateBean, RequestCallBack<File> callback)
			throws DbException {

		// Reads the setting through the application context rather than this instance's dao.
		SettingInfo settingInfo = DbUtils.create(MyApplication.appContext)
				.findFirst(SettingInfo.class);

		if (settingInfo != null) {

			if ("true".equals(settingInfo.isWifiAutoUpgrade) || isUpdate) {

				String url;
				// True when fileUrl starts with '/'. For example, "/apk/a.apk" becomes SAVEPATH +
				// "/apk/a.apk" and "apk/a.apk" becomes SAVEPATH + "/" + "apk/a.apk", while a value
				// containing "http" is used unchanged.
				if (updateBean.getFileUrl().indexOf("/") == 0) {

					if (updateBean.getFileUrl().contains("http")) {

						url = updateBean.getFileUrl();
					} else {

						url = ConstantValue.SAVEPATH + updateBean.getFileUrl();
					}
				} else {

					if (updateBean.getFileUrl().contains("http")) {

						url = updateBean.getFileUrl();
					} else {

						url = ConstantValue.SAVEPATH + "/"
								+ updateBean.getFileUrl();
					}
				}

				HttpUtils httpUtils = getHttpUtils();
				// Kept so the progress dialog's dismiss listener can cancel this transfer.
				updateDownloadHander = httpUtils.download(url,
						getAvailableSavePath(), callback);

			}

		} else {

			HttpUtils httpUtils = getHttpUtils();
			updateDownloadHander = httpUtils.download(
					ConstantValue.RESOURCE_URI + updateBean.getFileUrl(),
					getAvailableSavePath(), callback);
		}

	}

	private HttpUtils getHttpUtils() {
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils;
	}

	// Hands the package at the save path to PackageInstallerImp, then finishes the given activity;
	// any exception is only logged, and the activity then stays open.
	public void installTerminal(Activity context) {

		try {

			terminalFullSavePath = getAvailableSavePath();
			Log.i("aaa", terminalFullSavePath);
			PackageInstallerImp packageInstaller = new PackageInstallerImp();
			packageInstaller.installNormal(MyApplication.appContext,terminalFullSavePath);
			context.finish();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("aaa", "terminal update error!");
		}
	}

	// Shows the update prompt with version, size and remarks. Accepting starts the foreground
	// download with isUpdate set, and declining only closes the dialog.
	public void showDialog() {

		final Dialog dialog = new Dialog(context, R.style.dialog_exit);
		dialog.setCanceledOnTouchOutside(false);
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.tip_dialog, null);

		TextView versionName = (TextView) dialogView.findViewById(R.id.tip);
		LinearLayout ll_update_tips = (LinearLayout) dialogView
				.findViewById(R.id.ll_update_tips);
		if (updateBean != null) {

			// Package size in MB
			double size = Double
					.valueOf(updateBean.getSize())
					/ (double) 1024 / (double) 1024;

			// The ".00" pattern keeps two decimals and no leading zero: 3,670,016 bytes gives 3.5,
			// which prints "3.50", and 0.5 prints ".50".
			DecimalFormat format = new DecimalFormat(".00");
			String format2 = format.format(size);

			versionName.setText("\u7248\u672c\u66f4\u65b0\uff1a" + updateBean.getPackageVersion() + "\uff08"
					+ format2 + "MB\uff09");

			// Remarks are separated by ';', one line per item
			String tip = updateBean.getUpdateRemark();
			// A remark without ';', including a null one, goes into a single row.
			if (tip != null && tip.contains(";")) {

				String[] split = tip.split(";");
				for (int i = 0; i < split.length; i++) {

					View itemview = LayoutInflater.from(context).inflate(
							R.layout.update_tip_item, null);
					TextView textView = (TextView) itemview
							.findViewById(R.id.tip_update_item);

					textView.setText(split[i]);
					ll_update_tips.addView(itemview);
				}
			} else {

				View itemview = LayoutInflater.from(context).inflate(
						R.layout.update_tip_item, null);
				TextView textView = (TextView) itemview
						.findViewById(R.id.tip_update_item);

				textView.setText(updateBean.getUpdateRemark());
				ll_update_tips.addView(itemview);
			}

		}

		View negButton = dialogView
				.findViewById(R.id.negativeButton);

		negButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View paramView) {
				dialog.dismiss();
			}
		});

		View postButton = dialogView
				.findViewById(R.id.postiveButton);

		postButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View paramView) {
				dialog.dismiss();
				// Setting isUpdate makes downloadTerminal start even when Wi-Fi auto upgrade is
				// disabled.
				isUpdate = true;
				try {

					terminalFullSavePath = getAvailableSavePath();
					downloadTerminal(updateBean, getDownLoadCallBack());
				} catch (Exception e) {
					sendMessage(UPDATE_FAILURE);
					e.printStackTrace();
				}
			}
		});
		dialog.setContentView(dialogView);
		dialog.show();
		// Cleared once the prompt is shown, so the stored new version name no longer reports a
		// pending update.
		PreferencesUtils.putString(context, "NewTerminalVersionName",
				"");
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes();
		p.width = display.getWidth() - 80;

		dialog.getWindow().setAttributes(p);
	}

	// Alternative check through ApkService: it sends the real package name, channel and version
	// code to TERMINAL_UPDATE and handles the reply with getTerminalUpdateCallBack.
	private void updateTerminal(Context context2) {

		ApkService service = new ApkService();

		String channelCode = GlobalParams.CHANNEL_CODE;
		String packageName = context2.getPackageName();
		String versionCode = GlobalParams.PACKAGE_VERSIONCODE;
		List args = service.getNameValuePairs(packageName,channelCode,
				versionCode);
		service.updateTerminal(context2, ConstantValue.TERMINAL_UPDATE,
				args, getTerminalUpdateCallBack());

	}
}
