/*
 * Decides what a download/install button for an app should show and do, and carries out that
 * action: it launches installed apps, starts, pauses, resumes or restarts downloads, installs
 * finished APKs and clears records whose file is gone. Each click handler branches on the button's
 * current text, so the text chosen by appDownloadState or getAppProBtnTextState decides which
 * branch a later click takes. Download records come from AppDownloadImpl. Install state is checked
 * against the system package list, and a stale installed-app row is deleted from the local
 * database. A launch from IntegralActivity stores the app id and action type in instance fields,
 * and SendIntegral then reads them to post a points request. Storage checks and unique save-path
 * generation run before any new download is handed to the download manager.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.Button;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.bean.ParameterAppDownloadBean;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.engine.interf.IAppDownload;
import biz.cyrarex.wifi.engine.interf.PackageManagerInterf;
import biz.cyrarex.wifi.ui.activity.IntegralActivity;
import biz.cyrarex.wifi.ui.activity.UserCommentActivity;
import biz.cyrarex.wifi.ui.adapter.AppDowloadManagerAdapter;
import biz.cyrarex.wifi.ui.adapter.AppDownloadingAdapter;
import biz.cyrarex.wifi.ui.adapter.AppdownloadHistoryAdapter;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.ValuesConfig;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppDownloadUtils {
	/**
	 * Eagerly created single instance; the private constructor means every caller shares it,
	 * including the AppId and actionType fields.
	 */
	private static AppDownloadUtils instance = new AppDownloadUtils();
	private PackageManagerInterf packageManager = new PackageManagerImpl();
	/**
	 * The shared download manager; the same singleton is also reached directly through
	 * AppDownloadImpl.getInstance() in many methods below.
	 */
	private IAppDownload downloadManager = AppDownloadImpl.getInstance();
	/** app id */
	private String AppId;

	/** app动作类型 */
	private String actionType;
	// 获取所有已安装程序的包信息
	public static List<PackageInfo> packs = MyApplication.appContext
			.getPackageManager().getInstalledPackages(0);

	private AppDownloadUtils() {
		super();
	}

	public static AppDownloadUtils getInstance() {
		return instance;
	}

	/**
	 * 
	 * method description method name : appIsDownload params return : 判断APP是否存在下载列表中，返回
	 * AppResourceBean几个状态；null是不存在下载列表中，
	 */
	public AppResourceBean appIsDownloading(AppResourceBean appService) {
		// Returns the matching download-list record, or null when the bean is null or not in the
		// list; callers use null to mean "start a new download".
		return appService == null ? null : downloadManager
				.getAppDownloading(appService);
	}

	/**
	 * 
	 * method description method name : appInstallState params return : 验证APP是否已安装
	 */
	public boolean appInstallState(String packageName) {
		// Stays false for an empty or null package name; only the live system package list can
		// make it true.
		boolean flag = false;
		// 遍历package列表，如果能找到安装的app 则返回true
		if (!StringUtils.isEmpty(packageName)) {
			// Looks up the locally stored install record before checking the system, so it can be
			// removed below if the app is gone.
			InstalledApplication app = packageManager
					.getAppByPacakgeName(packageName);
			// app已被卸载而数据库中还保留着安装信息时，删除该记录
			Boolean get_flag = getInstalledAppsByPackageName(packageName);
			// When the system no longer reports the package but a local record exists, that row is
			// deleted, so the next lookup returns null.
			if (get_flag) {
				flag = true;
			} else if (!get_flag) {
				if (app != null) {
					DbUtils db;
					try {
						// A database failure is only printed; the method still returns false for
						// an uninstalled app.
						db = DbUtils.create(MyApplication.appContext);
						db.delete(
								InstalledApplication.class,
								WhereBuilder.b("packageName", "=", packageName));
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return flag;
	}

	/** 通过packageName判断app是否已安装 */
	private boolean getInstalledAppsByPackageName(String get_packageName) {
		// Linear scan by exact package-name match over all installed packages; it stops at the
		// first hit.
		Boolean result = false;
		// packs is refreshed on each check, so packages installed after the class loaded are seen.
		packs = MyApplication.appContext.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			String packageName = p.packageName;
			if (packageName.equals(get_packageName)) {
				result = true;
				break;
			}

		}
		return result;
	}

	/** 返回积分请求参数 */
	private List<NameValuePair> setIntegralPair() {
		// Reads AppId and actionType from the instance fields, so they must be set before
		// SendIntegral is called, as the third OnclickProBtnPrepare does.
		String userId = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERId);
		List<NameValuePair> nameValuePairs = BaseListItemHolderUtils
				.setBaseNameValuePair(MyApplication.appContext);
		// The base pairs from BaseListItemHolderUtils come first, and the user, object, channel
		// and action pairs are appended to that list.
		nameValuePairs.add(new BasicNameValuePair("user.id", userId));
		nameValuePairs.add(new BasicNameValuePair("objectId", AppId));
		nameValuePairs.add(new BasicNameValuePair("channelId",
				GlobalParams.CHANNEL_CODE));
		nameValuePairs.add(new BasicNameValuePair("actionType", actionType));
		return nameValuePairs;
	}

	/**
	 * 
	 * @Description: 按钮点击事件
	 * @return boolean
	 */
	public boolean OnclickProBtnPrepare(Button btn, AppResourceBean bean,
			Activity activity, AppDownloadingAdapter adapter) {
		// Returns true when the button text matched start, advise or install and the branch
		// finished without an exception; it returns false for a null button or any other text.
		boolean flag = true;
		// Branches compare the button text with localized string resources, so the text set by the
		// style helpers decides the action.
		if (btn != null
				&& StringUtils.equals(btn.getText(),
						ValuesConfig.getStringConfig(R.string.start))) {
			// 启动APP判断是否安装package，判断是否存在
			boolean appIsInstall = PackageManagerImpl.getInstance()
					.getPackageInfoByPackage(bean.getAppPackage()) != null;
			// The app is launched only if the package manager still knows the package; otherwise
			// the user only gets a toast.
			if (appIsInstall) {
				PhoneUtils.startAPP(MyApplication.appContext,
						bean.getAppPackage());
			} else {
				PromptManager.showToast(activity,
						ValuesConfig.getStringConfig(R.string.app_not_exist));
			}
		} else if (btn != null
				&& StringUtils.equals(btn.getText(),
						ValuesConfig.getStringConfig(R.string.advise))) {
			// 新增评论
			Intent _intent = new Intent(activity, UserCommentActivity.class);
			_intent.putExtra("id", bean.getId());
			_intent.putExtra("appPackage", bean.getAppPackage());
			activity.startActivity(_intent);
			BaseAnimation.translateBetweenActivity(activity);
		} else if (btn != null
				&& StringUtils.equals(btn.getText(),
						ValuesConfig.getStringConfig(R.string.install))) {
			try {
				// An empty save path is filled from the successful download record for the same
				// package before the file check.
				if (StringUtils.isEmpty(bean.getFileSavePath())) {
					AppResourceBean appResourceBean = AppDownloadUtils
							.getInstance().getappDownloaded(
									bean.getAppPackage());
					bean.setFileSavePath(appResourceBean.getFileSavePath());
				}
				// An existing file is installed and reported as an install event; a missing file
				// opens the dialog that offers to clear the record.
				if (FileUtil.isFileExist(bean.getFileSavePath())) {
					// 安装
					PhoneUtils.installFile(activity,
							new File(bean.getFileSavePath()));
					// 百度数据统计上报，安装时
					StatService.onEvent(activity, "install_app",
							bean.getAppName(), 1);
				} else {
					// 删除
					showDialog(activity, bean, btn, adapter);
				}
			} catch (Exception e) {
				// Any exception in the install branch is printed and makes the method return
				// false.
				e.printStackTrace();
				LogUtils.i(" file is null ");
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 
	 * @Description: 按钮点击事件
	 */
	public boolean OnclickProBtnPrepare(Button btn, AppResourceBean bean,
			Activity activity, AppdownloadHistoryAdapter adapter) {
		// Same dispatch as the AppDownloadingAdapter variant, except that it reports no install
		// event and its dialog refreshes the history adapter.
		boolean flag = true;
		if (btn != null
				&& StringUtils.equals(btn.getText(),
						ValuesConfig.getStringConfig(R.string.start))) {
			// 启动APP判断是否安装package，判断是否存在
			boolean appIsInstall = PackageManagerImpl.getInstance()
					.getPackageInfoByPackage(bean.getAppPackage()) != null;
			if (appIsInstall) {
				PhoneUtils.startAPP(MyApplication.appContext,
						bean.getAppPackage());
			} else {
				PromptManager.showToast(activity,
						ValuesConfig.getStringConfig(R.string.app_not_exist));
			}
		} else if (btn != null
				&& StringUtils.equals(btn.getText(),
						ValuesConfig.getStringConfig(R.string.advise))) {
			// 新增评论
			Intent _intent = new Intent(activity, UserCommentActivity.class);
			_intent.putExtra("id", bean.getId());
			_intent.putExtra("appPackage", bean.getAppPackage());
			activity.startActivity(_intent);
			BaseAnimation.translateBetweenActivity(activity);
		} else if (btn != null
				&& StringUtils.equals(btn.getText(),
						ValuesConfig.getStringConfig(R.string.install))) {
			try {
				if (StringUtils.isEmpty(bean.getFileSavePath())) {
					AppResourceBean appResourceBean = AppDownloadUtils
							.getInstance().getappDownloaded(
									bean.getAppPackage());
					bean.setFileSavePath(appResourceBean.getFileSavePath());
				}
				if (FileUtil.isFileExist(bean.getFileSavePath())) {
					// 安装
					PhoneUtils.installFile(activity,
							new File(bean.getFileSavePath()));
				} else {
					// 删除
					showDialog(activity, bean, btn, adapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i(" file is null ");
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 
	 * @Description: 按钮点击事件
	 * @return boolean
	 */
	public boolean OnclickProBtnPrepare(BaseHolder holder,
			ProgressButton btn, AppResourceBean bean, Activity activity) {
		// Variant for list holders with a ProgressButton: it can award points on launch and starts
		// a fresh download when the installed file is missing.
		boolean flag = true;
		if (btn != null
				&& StringUtils.equals(btn.getText(),
						ValuesConfig.getStringConfig(R.string.start))) {
			// 启动APP判断是否安装package，判断是否存在
			PackageInfo packageInfo = PackageManagerImpl.getInstance()
					.getPackageInfoByPackage2(bean.getAppPackage());
			// 存在是packageinfo，不存在是null
			AppResourceBean beanI = AppDownloadImpl.getInstance()
					.getAppDownloadByAppPackage(bean.getAppPackage());
			// 添加积分。
			if (beanI != null) {
				// Points are sent only when the click comes from IntegralActivity and the download
				// record carries a point value; the launch below runs either way.
				if (activity instanceof IntegralActivity
						&& beanI.getPointValue() != null) {
					// Falls back to the record's id when it has no app id; both shared fields are
					// set before SendIntegral reads them.
					AppId = beanI.getAppId() == null ? beanI.getId() : beanI.getAppId();
					actionType = beanI.getActionType();
					// 上报积分
					SendIntegral();
				}
			}
			// Launching depends on getPackageInfoByPackage2, not on the download record, so an app
			// installed from elsewhere still starts.
			if (packageInfo != null) {
				PhoneUtils.startAPP(MyApplication.appContext,
						bean.getAppPackage());
			} else {
				ToastUtils.showToast(MyApplication.appContext, "应用不存在！请重新下载");
			}
		} else if (btn != null
				&& StringUtils.equals(btn.getText(),
						ValuesConfig.getStringConfig(R.string.advise))) {
			// 新增评论
			Intent _intent = new Intent(activity, UserCommentActivity.class);
			_intent.putExtra("id", bean.getId());
			activity.startActivity(_intent);
			BaseAnimation.translateBetweenActivity(activity);
		} else if (btn != null
				&& StringUtils.equals(btn.getText(),
						ValuesConfig.getStringConfig(R.string.install))) {
			try {
				if (StringUtils.isEmpty(bean.getFileSavePath())) {
					AppResourceBean appResourceBean = AppDownloadUtils
							.getInstance().getappDownloaded(
									bean.getAppPackage());
					bean.setFileSavePath(appResourceBean.getFileSavePath());
				}
				// The broadcast carries the bean's list position so the matching row can change
				// its install-button style before the installer opens.
				if (FileUtil.isFileExist(bean.getFileSavePath())) {
					// 安装，并发送消息发生改变
					SendBroadcastUtils.changeInstallBtnStyle("position",
							bean.getPosition());
					PhoneUtils.installFile(activity,
							new File(bean.getFileSavePath()));
				} else {
					// 文件已删除，清除记录并重新下载
					PromptManager.showToast(activity, R.string.file_not_exist);
					// The record is removed and the button reset to the download style first, so
					// addNewDownload below finds nothing in the list and starts over.
					try {
						AppDownloadImpl.getInstance()
								.removeAppDownloadByPackageName(
										bean.getAppPackage());
						Thread.sleep(500);
						// 按钮样式变成开始下载
						ProgressButtonUtils.setDowloadStyle(btn);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even if the removal above threw, because that inner exception is caught
					// and only printed.
					addNewDownload(holder, activity, bean, btn);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i(" file is null ");
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Posts the points request with the shared cookie store; the outcome is shown to the user only
	 * as a toast.
	 */
	public void SendIntegral() {
		// 上报积分
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
		// 设置表单
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantValue.ADDPOINTS.toString(),
				HttpRequestUtils.httpParams(ConstantValue.ADDPOINTS, setIntegralPair()),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.i("------->>onFailure()");
						ToastUtils.showToast(MyApplication.appContext, "请求超时！");
					}

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
					}

					// A non-null body is parsed as JSON and its "result" field is shown; a null
					// body or missing field gives the retry message instead.
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e(responseInfo.result);
						// 对结果进行解析
						if (responseInfo.result != null) {
							JSONObject parseObject = JSON
									.parseObject(responseInfo.result);
							if (parseObject.getString("result") != null) {
								ToastUtils.showToast(MyApplication.appContext,
										parseObject.getString("result"));
							} else {
								ToastUtils.showToast(MyApplication.appContext,
										"无法获取积分，请再次运行！");
							}
						} else {
							ToastUtils.showToast(MyApplication.appContext,
									"无法获取积分，请再次运行！");
						}
					}
				});
	}

	/**
	 * Last value handed out by nextSaveTime; it is static and guarded by the class lock, so it is
	 * shared across all callers.
	 */
	private static long lastSaveTime;

	/** The current time in milliseconds, raised when needed so that each download gets its own file name. */
	public static synchronized long nextSaveTime() {
		long now = System.currentTimeMillis();
		// Example: if two calls both read 1000 ms, the first returns 1000 and the second 1001; a
		// third call that still reads 1000 returns 1002.
		lastSaveTime = now > lastSaveTime ? now : lastSaveTime + 1;
		return lastSaveTime;
	}

	/**
	 * 
	 * method description 添加下载,下载前准备和下载 method name :
	 * addNewDownload params return :
	 */
	public void addNewDownload(BaseHolder holder, Activity activity,
			AppResourceBean appService, ProgressButton progressButton) {
		// A record already in the download list takes priority over the passed bean, so the
		// callback is bound to the live record and its state.
		AppResourceBean appDownloading = getInstance().appIsDownloading(
				appService);
		DownloadRequestCallBack requestCallBack = null;
		if (appDownloading != null) {
			requestCallBack = RequestCallBackFactory.getCallBackInstance(
					appDownloading, holder);
		} else {
			requestCallBack = RequestCallBackFactory.getCallBackInstance(
					appService, holder);
		}
		// Only a bean with no download record starts a new download; an existing record is toggled
		// by downloadOperate instead.
		if (appDownloading == null) {
			// 判断是否存在按钮置为不可点击状态，防止连续点击两次
			progressButton.setClickable(false);
			// A package with a successful download record is refused with the no-repeat toast, so
			// the same APK is not fetched twice.
			if (getInstance().appDownloaded(appService.getAppPackage())) {
				ToastUtils.showToast(activity,
						ValuesConfig.getStringConfig(R.string.not_allow_repeat));
			} else {

				if (addNewDownloadPrepare(activity, appService)) {
					// The save path is set before the bean is handed to the download manager. Its
					// file name is the current time in milliseconds (see nextSaveTime) plus ".apk".
					appService.setFileSavePath(ConstantValue.DOWNLOAD_DIR
							+ File.separator + nextSaveTime()
							+ ".apk");
					boolean flag = AppDownloadImpl.getInstance()
							.addNewAppDownload(appService, requestCallBack);
					// Click statistics, the count broadcast and the analytics event are sent only
					// when the manager accepted the download.
					if (flag) {
						// 点击开始下载统计
						DownloadStatisticsUtils.downloadByClickOrSuccess(
								appService, "0");
						// 发送下载次数改变广播
						SendBroadcastUtils.downloadCount();
						// 百度数据统计上报，下载时
						StatService.onEvent(MyApplication.appContext,
								"download_task", appService.getAppName(), 1);
					}
				}
			}
			// Re-enabled on every path through the branch, whether the download was refused,
			// failed the checks or was added.
			progressButton.setClickable(true);
		} else {
			getInstance().downloadOperate(appDownloading, progressButton,
					requestCallBack, activity);
		}

	}

	/**
	 * 
	 * method description method name : addNewDownloadPrepare description
	 * addNewDownloadPrepare
	 * 
	 * @param appService
	 * @return params return : 添加下载前准备，1.判断SD卡， 2.判断存储空间
	 */
	public boolean addNewDownloadPrepare(Activity activity,
			AppResourceBean appService) {
		// Returns true only when the bean is non-null, external storage is ready and there is
		// enough free space; every refusal shows a toast.
		boolean flag = false;
		if (appService == null) {
			LogUtils.i("bean is not ");
		} else {
			// 判断SD卡情况
			if (PhoneUtils.isSDCardReady()) {
				// 得到SD卡可用存储空间
				long availableSize = Math.abs(PhoneUtils
						.getAvailable(PhoneUtils.getSDStatFs()));
				// 可用空间需大于应用大小加100M
				if (availableSize > (appService.getSize() + 100 * 1024 * 1024L)) {

					// Example: for a 20 MB app (20,971,520 bytes) the check needs more than
					// 20,971,520 + 104,857,600 = 125,829,120 bytes free.
					flag = true;
				} else {
					ToastUtils.showToast(activity,
							ValuesConfig.getStringConfig(R.string.space_full));
				}
			} else {
				ToastUtils.showToast(activity,
						ValuesConfig.getStringConfig(R.string.sd_not_ready));
			}

		}
		return flag;
	}

	/**
	 * webView添加下载
	 * 
	 * @param hoder
	 * @param activity
	 * @param appService
	 * @param mWebView
	 *            void
	 */
	public void addNewDownloadWeb(WebDownloadHolder hoder, Activity activity,
			AppResourceBean appService, WebView mWebView) {
		// WebView counterpart of addNewDownload: the same decisions, but with no button locking
		// and no statistics or broadcasts after adding.
		AppResourceBean appDownloading = getInstance().appIsDownloading(
				appService);
		WebDownloadRequestCallBack requestCallBack = null;
		if (appDownloading != null) {
			requestCallBack = RequestCallBackFactory.getCallBackInstance(
					appDownloading, hoder);
		} else {
			requestCallBack = RequestCallBackFactory.getCallBackInstance(
					appService, hoder);
		}
		if (appDownloading == null) {
			// Refuses an app that already has a successful download record, as the list version
			// does.
			if (getInstance().appDownloaded(appService.getAppPackage())) {
				ToastUtils.showToast(activity,
						ValuesConfig.getStringConfig(R.string.not_allow_repeat));
			} else {
				if (addNewDownloadPrepare(activity, appService)) {
					appService.setFileSavePath(ConstantValue.DOWNLOAD_DIR
							+ File.separator + nextSaveTime()
							+ ".apk");
					AppDownloadImpl.getInstance().addNewAppDownload(appService,
							requestCallBack);
				}
			}
		} else {
			// Routes to the WebView overload of downloadOperate, which only handles pause, resume
			// and retry.
			getInstance().downloadOperate(appDownloading, mWebView,
					requestCallBack, activity);
		}
	}

	/**
	 * 
	 * method description method name : appDownloadState description
	 * appDownloadState
	 * 
	 * @return params return : 判断APP下载状态，返回对应的按钮文字；
	 *         下载成功时从下载列表中删除并发送下载数改变广播，返回"安装"
	 */
	public String appDownloadState(AppResourceBean resourceBean, Activity activity) {
		// An empty string is returned for a null bean or null state; any state without its own
		// case maps to the download text.
		String ret = "";
		if (resourceBean == null) {
			ret = "";
		} else if (resourceBean.getState() == null) {
			ret = "";
		} else {
			switch (resourceBean.getState()) {
			case WAITING:
				ret = ValuesConfig.getStringConfig(R.string.waiting);
				break;
			case STARTED:
				ret = ValuesConfig.getStringConfig(R.string.started);
				break;
			case LOADING:
				ret = ValuesConfig.getStringConfig(R.string.loading);
				break;
			case CANCELLED:
				ret = ValuesConfig.getStringConfig(R.string.cancelled);
				break;
			case SUCCESS:
				// Reaching SUCCESS while showing the state removes the record from the download
				// list; the count-change broadcast goes out only if removal reported true.
				boolean remove = false;
				try {
					remove = AppDownloadImpl.getInstance()
							.removeAppDownloadList(resourceBean);
				} catch (DbException e) {
					e.printStackTrace();
					LoggerUtils.info(e.toString());
				}
				if (remove) {
					Intent intent = new Intent(
							ConstantValue.ACTION_NAME_DOWNLOAD_CONUT_CHANGE);
					activity.sendBroadcast(intent);
				}
				// Install is returned even if removal failed or threw.
				ret = ValuesConfig.getStringConfig(R.string.install);
				break;
			case FAILURE:
				ret = ValuesConfig.getStringConfig(R.string.retry);
				break;
			default:
				ret = ValuesConfig.getStringConfig(R.string.download);
				break;
			}
		}
		return ret;
	}

	/**
	 * 
	 * method description method name : setPackageParameter params return :
	 * 设置packageName查询条件
	 */
	public ParameterAppDownloadBean setPackageParameter(String value) {
		// Builds a "package name equals value" query condition for the download manager.
		return new ParameterAppDownloadBean(
				ConstantValue.DOWNLOAD_PACKNAME, "=", value);
	}

	/**
	 * 
	 * method description method name : setHttpHandlerStateParamenter description
	 * setHttpHandlerStateParamenter
	 * 
	 * @param operator
	 * @param value
	 * @return params return : 设置httpHandlerState查询条件
	 */
	public ParameterAppDownloadBean setHttpHandlerStateParamenter(
			String operator, Object value) {
		// The operator is passed in, so callers can build conditions other than equality on the
		// handler state.
		return new ParameterAppDownloadBean(
				ConstantValue.DOWNLOAD_HTTP_HANDLER_STATE, operator, value);
	}

	/**
	 * 
	 * method description method name : downloadOperate description
	 * downloadOperate
	 * 
	 * @param resourceBean
	 * @param progressButton
	 * @param requestCallBack
	 * @param activity
	 *            params return : 下载、暂停、继续的展示以及操作
	 */
	public void downloadOperate(AppResourceBean resourceBean,
			Button progressButton,
			RequestCallBack<File> requestCallBack, Activity activity) {
		// A null bean or null state only logs and changes nothing.
		if (resourceBean == null) {
			LogUtils.i(" AppResourceBean is null ");
		} else {
			if (resourceBean.getState() == null) {
				LogUtils.i(" bean.getState() is null ");
			} else {
				switch (resourceBean.getState()) {
				case WAITING: // 等待状态
					ProgressButtonUtils
							.setStyle(progressButton,
									ValuesConfig
											.getStringConfig(R.string.waiting),
									R.drawable.background_state_waitting,
									R.color.waitting);
					break;
				case STARTED: // 连接中
					ProgressButtonUtils.setStyle(progressButton,
							ValuesConfig.getStringConfig(R.string.started),
							R.drawable.background_state_connect, R.color.blue);
					break;
				// A click while loading pauses the download; the button style is not changed here.
				case LOADING:
					try {
						AppDownloadImpl.getInstance().stopAppDownload(
								resourceBean);
					} catch (DbException e) {
						e.printStackTrace();
						LoggerUtils.info(e.toString());
					}
					break;
				case FAILURE:
				// Failed and paused downloads both resume with the given callback, keeping any
				// data already fetched.
				case CANCELLED: // 失败与暂停都继续下载
					try {
						AppDownloadImpl.getInstance().resumeAppDownload(
								resourceBean, requestCallBack);
					} catch (DbException e) {
						e.printStackTrace();
						LoggerUtils.info(e.toString());
					}
					break;
				// The button is switched to install before the record leaves the download list, so
				// the style changes even if removal fails.
				case SUCCESS:
					ProgressButtonUtils
							.setStyle(
									progressButton,
									ValuesConfig
											.getStringConfig(R.string.install),
									R.drawable.background_state_connect,
									R.color.blue);
					boolean remove = false;
					try {
						remove = AppDownloadImpl.getInstance()
								.removeAppDownloadList(resourceBean);
					} catch (DbException e) {
						e.printStackTrace();
						LoggerUtils.info(e.toString());
					}
					if (remove) {
						Intent intent = new Intent(
								ConstantValue.ACTION_NAME_DOWNLOAD_CONUT_CHANGE);
						activity.sendBroadcast(intent);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 
	 * method description method name : downloadOperate description
	 * downloadOperate
	 * 
	 * @param bean
	 * @param progressButton
	 * @param requestCallBack
	 * @param activity
	 *            params return : 下载、暂停、继续的展示以及操作
	 */
	public void downloadOperate(AppResourceBean bean,
			ProgressButton progressButton,
			RequestCallBack<File> requestCallBack, Activity activity) {
		// ProgressButton variant: it restyles for connecting, waiting and success, and reports
		// pause, retry and continue analytics events.
		if (bean == null) {
			LogUtils.i(" AppResourceBean is null ");
		} else {
			if (bean.getState() == null) {
				LogUtils.i(" bean.getState() is null ");
			} else {
				switch (bean.getState()) {
				case STARTED: // 连接中
					ProgressButtonUtils.setConnectStyle(progressButton);
					break;
				case LOADING:
					// 百度数据统计上报，下载暂停时
					StatService.onEvent(activity, "download_pause",
							bean.getAppName(), 1);
					try {
						AppDownloadImpl.getInstance().stopAppDownload(bean);
					} catch (DbException e) {
						e.printStackTrace();
						LoggerUtils.info(e.toString());
					}
					break;
				case WAITING: // 等待状态
					ProgressButtonUtils.setWaittingStyle(progressButton);
					break;
				case FAILURE:
					// 百度数据统计上报，重新下载
					StatService.onEvent(activity, "retry", bean.getAppName(), 1);
					// 再次下载时，删除数据库保存至app，重新下载app，不使用断点续传
					try {
						// 先删除下载表中下载记录
						AppDownloadImpl.getInstance().removeAppDownload(bean);
						// Runs after the record is deleted, so the retry starts from a bean that
						// no longer has a download-list entry.
						AppDownloadImpl.getInstance().resumeAppDownload(bean,
								requestCallBack);
					} catch (Exception e) {
						e.printStackTrace();
						LoggerUtils.info(e.toString());
					}
					break;
				// Resumes a paused download; unlike FAILURE the record is kept, so the fetched
				// part is reused.
				case CANCELLED:
					// 百度数据统计上报，继续下载
					StatService.onEvent(activity, "continue", bean.getAppName(),
							1);
					try {
						AppDownloadImpl.getInstance().resumeAppDownload(bean,
								requestCallBack);
					} catch (Exception e) {
						e.printStackTrace();
						LoggerUtils.info(e.toString());
					}
					break;
				// Success only switches the style here; the record is not removed from the
				// download list, unlike the Button variant.
				case SUCCESS:
					ProgressButtonUtils.setInstallStyle(progressButton);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * webView下载操作
	 * 
	 * @param bean
	 * @param mWebView
	 * @param requestCallBack
	 * @param activity
	 *            void
	 */
	public void downloadOperate(AppResourceBean bean, WebView mWebView,
			RequestCallBack<File> requestCallBack, Activity activity) {
		// WebView variant: only loading, paused and failed states trigger an action, since there
		// is no button to restyle.
		if (bean == null) {
			LogUtils.i(" AppResourceBean is null ");
		} else {
			if (bean.getState() == null) {
				LogUtils.i(" bean.getState() is null ");
			} else {
				switch (bean.getState()) {
				case LOADING:
					// 百度数据统计上报，下载暂停时
					StatService.onEvent(activity, "download_pause",
							bean.getAppName(), 1);
					try {
						AppDownloadImpl.getInstance().stopAppDownload(bean);
					} catch (DbException e) {
						e.printStackTrace();
						LoggerUtils.info(e.toString());
					}
					break;
				case CANCELLED:
					// 百度数据统计上报，继续下载
					StatService.onEvent(activity, "continue", bean.getAppName(),
							1);
					try {
						AppDownloadImpl.getInstance().resumeAppDownload(bean,
								requestCallBack);
					} catch (Exception e) {
						e.printStackTrace();
						LoggerUtils.info(e.toString());
					}
					break;
				case FAILURE:
					// 百度数据统计上报，重新下载
					StatService.onEvent(activity, "retry", bean.getAppName(), 1);
					// 再次下载时，删除数据库保存至app，重新下载app，不使用断点续传
					try {
						// 先删除下载表中下载记录
						AppDownloadImpl.getInstance().removeAppDownload(bean);
						AppDownloadImpl.getInstance().resumeAppDownload(bean,
								requestCallBack);
					} catch (Exception e) {
						e.printStackTrace();
						LoggerUtils.info(e.toString());
					}
					break;
				// Waiting, connecting and success states are ignored.
				default:
					break;
				}
			}
		}
	}

	/**
	 * 
	 * method description method name : getAppInstall description getAppInstall
	 * 
	 * @param value
	 * @return params return : 获取APP安装状态
	 */
	public InstalledApplication getAppInstall(String value) {
		// Returns null for an empty name without querying; otherwise it gives the locally stored
		// install record.
		return StringUtils.isEmpty(value) ? null : packageManager
				.getAppByPacakgeName(value);
	}

	/**
	 * 
	 * method description method name : getAppDownloadByPages description
	 * 通过包名获取下载信息
	 * 
	 * @param packageName
	 */
	public AppResourceBean getAppDownloadByPages(String packageName) {
		// Matches on package name alone, whatever the download state, unlike getappDownloaded.
		return downloadManager.getAppDownloadByAppPackage(packageName);
	}

	/**
	 * 
	 * method description method name : getappDownloaded description
	 * 获取已下载成功的APP信息
	 * 
	 * @param value
	 */
	public AppResourceBean getappDownloaded(String value) {
		// Passes the package-name condition and the SUCCESS handler-state condition, so only
		// finished downloads of that package are returned.
		return StringUtils.isEmpty(value) ? null : downloadManager
				.getAppDownloadByAppPackage(setPackageParameter(value),
						setHttpHandlerStateParamenter("=", HttpHandler.State.SUCCESS));
	}

	/**
	 * 
	 * @Description: 判断APP是否已下载
	 * @return boolean
	 */
	public boolean appDownloaded(String value) {
		// False for an empty name, otherwise true when a successful download record exists.
		return StringUtils.isEmpty(value) ? false : getappDownloaded(value) != null;
	}

	/**
	 * 
	 * method description method name : getAppProBtnTextState description
	 * getAppProBtnTextState
	 * 
	 * @param appDownloading
	 * @return params return : 对按钮显示状态进行判断
	 */
	public String getAppProBtnTextState(AppResourceBean appDownloading) {
		// Priority order: installed gives start, a successful download gives install, anything
		// else gives download; a null bean also gives download.
		String text = "";
		if (appDownloading != null) {
			// The install check can delete a stale local install record as a side effect.
			if (appInstallState(appDownloading.getAppPackage())) {
				text = ValuesConfig.getStringConfig(R.string.start);
			} else if (appDownloaded(appDownloading.getAppPackage())) {
				text = ValuesConfig.getStringConfig(R.string.install);
			} else {
				text = ValuesConfig.getStringConfig(R.string.download);
			}
		} else {
			text = ValuesConfig.getStringConfig(R.string.download);
		}
		return text;
	}

	/**
	 * 
	 * @param list
	 * @param i
	 *            若列表中的APP正在下载，返回下载列表中的信息
	 */
	public AppResourceBean tryBackBeanFromDb(List<AppResourceBean> list, int i) {
		// The index is read outside the try, so an out-of-range i throws to the caller; only the
		// lookup failure is caught.
		AppResourceBean beanT = list.get(i);
		try {
			// If the app is in the download list, that record replaces the list item so its state
			// and progress are shown.
			AppResourceBean appIsDownloading = AppDownloadUtils.getInstance()
					.appIsDownloading(beanT);
			if (appIsDownloading != null) {
				beanT = appIsDownloading;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
		return beanT;
	}

	/**
	 * 
	 * method desc：文件删除之后清除记录Dialog
	 * 
	 * @Describe
	 */
	public void showDialog(final Activity activity,
			final AppResourceBean bean, final Button btn,
			final AppDowloadManagerAdapter adapter) {
		// Confirming removes every download record for the bean's package and then refreshes the
		// manager adapter's history; the negative button has no listener, so it only closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setIcon(R.drawable.alert_empty)// 设置提示框的图标
				.setTitle(R.string.delete)// 设置提示框的标题
				.setMessage("您的应用源文件已被删除,是否清除此记录？")
				// 设置要显示的信息
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置确定按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							AppDownloadImpl.getInstance()
									.removeAppDownloadByPackageName(
											bean.getAppPackage());
							Thread.sleep(500);
							// A null adapter is allowed; the record is still removed but no list
							// is refreshed.
							if (adapter != null) {
								adapter.notifyDataSetChangedHistory(bean);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", null);
		builder.show();

	}

	/**
	 * 
	 * method desc：文件删除之后清除记录Dialog
	 * 
	 * @Describe
	 */
	public void showDialog(final Activity activity,
			final AppResourceBean bean, final Button btn,
			final AppdownloadHistoryAdapter adapter) {
		// Same dialog for the history adapter; after removal it calls notifyDataSetChangedHistory
		// with the bean.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setIcon(R.drawable.alert_empty)// 设置提示框的图标
				.setTitle(R.string.delete)// 设置提示框的标题
				.setMessage("您的应用源文件已被删除,是否清除此记录？")
				// 设置要显示的信息
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置确定按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							AppDownloadImpl.getInstance()
									.removeAppDownloadByPackageName(
											bean.getAppPackage());
							Thread.sleep(500);
							if (adapter != null) {
								adapter.notifyDataSetChangedHistory(bean);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", null);
		builder.show();

	}

	/**
	 * 
	 * method desc：文件删除之后清除记录Dialog
	 * 
	 * @Describe
	 */
	public void showDialog(final Activity activity,
			final AppResourceBean bean, final Button btn,
			final AppDownloadingAdapter adapter) {
		// Same dialog for the downloading adapter, which is refreshed through
		// myNotifyDataSetChanged instead.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setIcon(R.drawable.alert_empty)// 设置提示框的图标
				.setTitle(R.string.delete)// 设置提示框的标题
				.setMessage("您的应用源文件已被删除,是否清除此记录？")
				// 设置要显示的信息
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置确定按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							AppDownloadImpl.getInstance()
									.removeAppDownloadByPackageName(
											bean.getAppPackage());
							Thread.sleep(500);
							if (adapter != null) {
								adapter.myNotifyDataSetChanged(bean);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", null);
		builder.show();

	}

	/**
	 * 
	 * 文件删除之后清除记录的提示dialog
	 */
	public void showDialog(final Activity activity, final String packageName,
			final ProgressButton btn) {
		// Variant keyed by package name alone: after removal it resets the ProgressButton to the
		// download style rather than refreshing a list.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setIcon(R.drawable.alert_empty)// 设置提示框的图标
				.setTitle(R.string.delete)// 设置提示框的标题
				.setMessage("您的应用源文件已被删除,是否清除此记录？")
				// 设置要显示的信息
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置确定按钮
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Any failure in removal, the pause or restyling is caught and
							// printed, and the dialog still closes.
							AppDownloadImpl.getInstance()
									.removeAppDownloadByPackageName(packageName);
							Thread.sleep(500);
							// 按钮样式变成开始下载
							ProgressButtonUtils.setDowloadStyle(btn);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", null);
		builder.show();
	}
}
