/*
 * Splash screen that starts the app's background work and decides when to open MainActivity.
 * onCreate records enterTime and schedules an 8000 ms timer, then picks a splash image and loads
 * settings. It also adds a launcher shortcut once, asks for a new build of this app, saves device
 * or package data, requests app updates and reports a daily activation. The timer and the network
 * callbacks share this activity's package-private fields and reach HomePageHandler through
 * sendMessage. The handler reads isStartUpdate, isCompletedUpdate and enterTime to call
 * EnterHomePage.
 */
package biz.cyrarex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.ClientActive;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.bean.SplashController;
import biz.cyrarex.wifi.bean.TerminalData;
import biz.cyrarex.wifi.engine.impl.ApkService;
import biz.cyrarex.wifi.engine.impl.PackageInstallerImp;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.engine.impl.SetMarkImpl;
import biz.cyrarex.wifi.engine.interf.ISetMark;
import biz.cyrarex.wifi.ui.utils.ColumnsUtils;
import biz.cyrarex.wifi.utils.DateUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 启动界面
 *
 */
@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity {
	/**
	 * Message codes read by HomePageHandler: the timer sends 0, the self-update and download
	 * callbacks send 1 and 2, and the app-update callback sends 3 and 4.
	 */
	protected static final int QUIT_SPLASH_COMMAND = 0;
	protected static final int UPDATE_COMPLETE = 1;
	protected static final int UPDATE_FAILURE = 2;
	protected static final int APKS_UPDATE_COMPLETE = 3;
	protected static final int APKS_UPDATE_FAILURE = 4;
	/**
	 * Written by TerminalUpdateCallBack before the download starts and read by installTerminal.
	 */
	String terminalFullSavePath;
	ApkUpdate terminalUpdate;
	/**
	 * Time window, in milliseconds, in which the stored splash image is shown; both stay 0 when no
	 * SplashController row exists.
	 */
	long startTime;
	/**
	 * HomePageHandler measures its 8000 ms limit from this value.
	 */
	long enterTime;
	long lastTime;
	/**
	 * True while a self-update download runs; every handler branch waits while it is set.
	 */
	boolean isStartUpdate = false;
	/**
	 * Set by the download callback when it succeeds or fails; lets the handler leave before 8000
	 * ms.
	 */
	boolean isCompletedUpdate;
	private TerminalData terminalData;
	private PackageManagerImpl packageManagerInstance;
	private SettingInfo settingInfo;
	private boolean isUpdateTerminal = true;
	/**
	 * Count of entries in the app-update reply, passed on by EnterHomePage; stays 0 until that
	 * reply is parsed.
	 */
	int updateApksSize;
	/**
	 * Created while the activity is constructed, so with no Looper argument it delivers on the
	 * main thread.
	 */
	private Handler handler = new HomePageHandler(this);
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recorded before the timer starts, so the timer's message and the handler's 8000 ms check
		// measure from the same point.
		enterTime = System.currentTimeMillis();
		beginTimer();
		// The layout is set before the splash image because setSplashBitmap sets the background of
		// the content view.
		setContentView(R.layout.window_welcome);
		initSplashBackdround();
		// Must run before checkAndUpdateTerminal, which reads the isUpdateTerminal value set here.
		setSettingInfo(); // 设置 进入软件读取设置信息
		installShortCut();
		checkAndUpdateTerminal();
		prepare();
		ColumnsUtils.getInstance().requestColumns();
		clientActive();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			// Drops the pending splash task so it does not post to a destroyed activity.
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 用户行为统计：客户端每天登陆一次，只有imei马上统计
	 */
	private void clientActive() {

		// Zero rows means no report has been recorded, so one is sent now. One row is the last
		// successful report, which is sent again once 1440 minutes have passed. For example, a row
		// from 1500 minutes ago sends again, and one from 600 minutes ago does not. More than one
		// row sends nothing.
		try {
			DbUtils dbUtils = DbUtils.create(getApplicationContext());
			long count = dbUtils.count(ClientActive.class);
			if (count == 0) {
				sendClientActiveRequest();
			} else if (count == 1) {
				ClientActive first = dbUtils.findFirst(ClientActive.class);
				String create_time = first.getCreate_time();
				long minDiffCurr = DateUtils.getInstance().minDiffCurr(create_time,
						"yyyy-MM-dd HH:mm:ss");
				LogUtils.d("1440 第一次激活与第二次激活请求 分钟差 " + minDiffCurr);
				if (minDiffCurr >= 1440) {//一天一次
					sendClientActiveRequest();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sent as POST with the values in the query string. ClientActiveCallBack records the time only
	 * on success, so a failed report is tried again on the next launch.
	 */
	private void sendClientActiveRequest() {
		HttpUtils httpUtils = getHttpUtils();
		RequestParams requestParams = getRequestParams();
		List<NameValuePair> params = setClientActiveParams();
		requestParams.addQueryStringParameter(params);
		httpUtils.send(HttpMethod.POST, ConstantValue.USER_BEHAVIOR_STATISTIC_GET_CLIENT_ACTIVE.toString(),
				requestParams, getClientActiveCallBack());
	}

	private RequestCallBack<String> getClientActiveCallBack() {

		return new ClientActiveCallBack(this);
	}

	/**
	 * The IMEI is the one TerminalData has saved, and the market version is the fixed string 4.0.
	 */
	private List<NameValuePair> setClientActiveParams() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("clientActive.imei", new TerminalData()
				.getSavedImei(WelcomeActivity.this)));
		params.add(new BasicNameValuePair("clientActive.scid", GlobalParams.CHANNEL_CODE));
		params.add(new BasicNameValuePair("clientActive.marketVersion", "4.0"));

		return params;
	}

	/**
	 * 检查终端更新
	 */
	private void checkAndUpdateTerminal() {
		// isUpdateTerminal starts true and setSettingInfo sets it from the stored flag.
		// The negative button has no listener, so it only dismisses.
		if (isUpdateTerminal) {
			updateTerminal();
		} else {
			new AlertDialog.Builder(WelcomeActivity.this)
					.setIcon(R.drawable.ic_launcher).setTitle(R.string.app_name)
					.setMessage("是否下载更新")
					.setPositiveButton("下载", new UpdateConfirmListener(this))
					.setNegativeButton("下次再说！", null).show();
		}
	}

	/**
	 * 准备
	 */
	private void prepare() {
		// isFirstOpened clears the stored flag as it reads it; this branch runs when that
		// first-launch write succeeds.
		if (isFirstOpened()) {

			// A failed package save shows an error and returns, so no app-update request is sent
			// on that launch.
			if (!hasInitDbOnFirstTimeEnter()) {
				showInitErrorAlertDialog();
				return;
			}
			SendAndSaveDataOnFirstEnter();
		} else {
			initData();
		}
		checkApkUpdateAndSaveToDb();
	}

	/**
	 * 检查应用更新
	 */
	private void checkApkUpdateAndSaveToDb() {
		// Covers a call made before initData; prepare calls initData on every path that reaches
		// here.
		if (packageManagerInstance == null) { // 尚未初始化
			initData();
		}
		ApkService apkService = new ApkService();
		// Builds the request from the installed applications and the channel code; the reply goes
		// to ApkUpdateCallBack.
		List<Map<String, Object>> pairList = apkService.setParams(
				packageManagerInstance.getInstalledApplications(),
				GlobalParams.CHANNEL_CODE);
		LogUtils.d("pairList" + pairList.size());
		apkService.update(WelcomeActivity.this, ConstantValue.APP_UPDATE, pairList,
				getApkCallback());
	}

	private RequestCallBack<String> getApkCallback() {

		return new ApkUpdateCallBack(this);
	}

	/**
	 * 初始化数据
	 */
	private boolean initData() {
		// Returns whether the package data was saved, which prepare uses as the result of
		// first-launch setup.
		packageManagerInstance = PackageManagerImpl.getInstance();
		return packageManagerInstance.savePackageInfoToDb();

	}

	/**
	 * 设置启动画面的背景图片
	 */
	@SuppressLint("NewApi")
	private void initSplashBackdround() {
		DbUtils dbUtils = DbUtils.create(getApplicationContext());
		setDuration(dbUtils);
		ControlSessionOfSplashBackground();
	}

	/**
	 * 第一次
	 */
	private void SendAndSaveDataOnFirstEnter() {

		sendAndSaveTerminalData();

	}

	/**
	 * 是否初始化 DB
	 */
	private boolean hasInitDbOnFirstTimeEnter() {

		return initData();
	}

	/**
	 * 第一次进入
	 */
	private boolean isFirstOpened() {
		boolean firstOpen = PreferencesUtils.getBoolean(this,
				ConstantValue.FIRST_OPEN_APP, true);
		if (firstOpen) {
			return PreferencesUtils.putBoolean(this, ConstantValue.FIRST_OPEN_APP, false);
		}
		return false;
	}

	private void showInitErrorAlertDialog() {
		PromptManager.showErrorDialog(this, "初始化异常！");

	}

	@SuppressLint("NewApi")
	private void setDuration(DbUtils dbUtils) {
		try {
			SplashController findFirst = dbUtils.findFirst(SplashController.class);
			if (findFirst != null) {
				startTime = findFirst.getUrlStartTime();
				lastTime = findFirst.getUrlLastTime();

			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void ControlSessionOfSplashBackground() {
		LogUtils.d("startTime" + startTime + "==" + System.currentTimeMillis()
				+ "==lastTime" + lastTime);
		// The window is open at both ends: with startTime 1000 and lastTime 2000, a time of 1500
		// shows the stored image and 2000 does not. With no stored row both values are 0, so the
		// default is used.
		if (startTime < System.currentTimeMillis()
				&& System.currentTimeMillis() < lastTime) {
			setBackground();
		} else {
			setDefaultBackground();
		}
	}

	private void setBackground() {
		File destDir = null;
		File destFile = null;
		// The stored image is read from the external pictures directory when the SD card is ready,
		// otherwise from the cache directory.
		if (PhoneUtils.isSDCardReady()) {
			destDir = getApplicationContext().getExternalFilesDir(
					Environment.DIRECTORY_PICTURES);
			destFile = new File(destDir, "splash.png");
		} else {
			destDir = getApplicationContext().getCacheDir();
			destFile = new File(destDir, "splash.png");
		}
		// A missing or undecodable file falls back to the bundled image.
		if (destFile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(destFile.getAbsolutePath());
			if (bitmap != null) {
				setSplashBitmap(bitmap);
			} else {
				setDefaultBackground();
			}
		} else {
			setDefaultBackground();
		}

	}

	@SuppressLint("NewApi")
	private void setSplashBitmap(Bitmap bitmap) {
		findViewById(android.R.id.content).setBackground(
				new BitmapDrawable(getResources(), bitmap));
	}

	@SuppressLint("NewApi")
	private void setDefaultBackground() {
		Bitmap decodeResource = BitmapFactory.decodeResource(getResources(),
				R.drawable.welcome1);
		setSplashBitmap(decodeResource);
	}

	public void sendAndSaveTerminalData() {

		terminalData = new TerminalData();
		List<NameValuePair> params = getParams(terminalData);
		try {
			// Parameters are built before the save, and a save error only shows a toast; the
			// upload below is sent either way.
			terminalData.setFieldsAndSaveToDb(this);
			LogUtils.d("splash==imei" + terminalData.getSavedImei(this));
		} catch (Exception e) {
			PromptManager.showToast(this, "保存个人信息异常！");
			e.printStackTrace();
		}
		terminalData.send(ConstantValue.TERMINAL_DATA_ANALYSIS, params,
				handleTerminalDataAnalysisCallback());
	}

	private List<NameValuePair> getParams(TerminalData data) {
		List<NameValuePair> params = null;
		try {
			params = data.setParams(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Called from checkAndUpdateTerminal or the update dialog; sends the package name, channel
	 * code and version code, and TerminalUpdateCallBack handles the reply.
	 */
	final void updateTerminal() {
		ApkService apkService = new ApkService();
		List<NameValuePair> nameValuePairs = apkService.getNameValuePairs(
				getPackageName(), GlobalParams.CHANNEL_CODE,
				GlobalParams.PACKAGE_VERSIONCODE);
		apkService.updateTerminal(WelcomeActivity.this, ConstantValue.TERMINAL_UPDATE,
				nameValuePairs, getTerminalUpdateCallBack());
	}

	/**
	 * 查找版本更新数据
	 */
	private RequestCallBack<String> getTerminalUpdateCallBack() {
		return new TerminalUpdateCallBack(this);
	}

	/**
	 * 根据url 地址下载文件
	 */
	final RequestCallBack<File> getDownLoadCallBack() {

		return new TerminalDownloadCallBack(this);
	}

	/**
	 * 解析第一次进入发送imei等信息
	 */
	private RequestCallBack<String> handleTerminalDataAnalysisCallback() {

		return new TerminalDataAnalysisCallBack(this);
	}

	/**
	 * Returns the data object only when the success field is true; a missing or false success
	 * field, or any parse error, gives null.
	 */
	final ApkUpdate parseTerminalResponseJson(ResponseInfo<String> responseInfo,
			Class clazz) {
		ApkUpdate app = null;
		try {
			JSONObject parseObject = JSON.parseObject(responseInfo.result);
			Boolean booleanValue = parseObject.getBooleanValue(ConstantValue.SUCCESS);
			if (booleanValue) {
				app = (ApkUpdate) JSON
						.parseObject(parseObject.getString("data"), clazz);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return app;
	}

	/**
	 * 共享图标到桌面
	 */
	private void installShortCut() {
		// The preference flag makes the shortcut broadcast run once; later launches skip it.
		if (!PreferencesUtils.getBoolean(getApplicationContext(), "installedshortcut")) {
			// 添加快捷方式
			addShortcut();
			PreferencesUtils.putBoolean(getApplicationContext(), "installedshortcut",
					true);
		}
	}

	/* 添加快捷方式 */
	private void addShortcut() {
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name)); // 快捷方式的标题
		intent.putExtra("duplicate", false); // 不允许重复创建

		String className = "." + this.getLocalClassName();
		ComponentName component = new ComponentName(getPackageName(), className);

		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN)
				.setComponent(component)); // 快捷方式的动作
		intent.putExtra(
				Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));// 快捷方式的图标
		sendBroadcast(intent);
	}

	/**
	 * MainActivity reads the app-update count from "updateApks". finish() keeps the splash out of
	 * the back stack, and a splash already leaving does not start the home screen twice.
	 */
	final void EnterHomePage() {
		if (isFinishing()) {
			return;
		}
		Intent intent = new Intent(this, MainActivity.class);
		PreferencesUtils.putInt(getApplicationContext(), "updateApks", updateApksSize);
		startActivity(intent);
		finish();
		LogUtils.d("Loading 计时结束："
				+ SimpleDateFormat.getTimeInstance().format(System.currentTimeMillis()));
	}

	private void beginTimer() {
		timer = new Timer();
		// Fires once after 8000 ms, the same limit the handler checks, so the splash leaves then
		// unless a download is running.
		timer.schedule(new SplashTimerTask(this), 8000);
	}

	final void sendMessage(int what) {
		// Message.obtain takes a pooled message; the handler runs it later on its own thread, not
		// inside this call.
		Message message = Message.obtain();
		message.what = what;
		handler.sendMessage(message);

	}

	private void sendMessage(int what, long timer) {
		Message message = Message.obtain();
		message.what = what;
		handler.sendMessageDelayed(message, timer);

	}

	final void installTerminal() {
		try {
			// The downloaded file is installed only if it has this app's package name and signing
			// certificates.
			if (!isSignedLikeThisApp(terminalFullSavePath)) {
				LoggerUtils.info(WelcomeActivity.class, "terminal update error!");
				// Without finish, the UPDATE_COMPLETE message that follows takes the user to the
				// home screen.
				return;
			}
			new PackageInstallerImp().installNormal(MyApplication.appContext,
					terminalFullSavePath);
			// Closing here makes the later UPDATE_COMPLETE message do nothing, since EnterHomePage
			// returns while the activity is finishing.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(WelcomeActivity.class, "terminal update error!");
		}
	}

	/**
	 * Compares the archive's signatures with the installed app's as ordered arrays; a null path,
	 * an unreadable archive, no signatures or another package name all give false.
	 */
	private boolean isSignedLikeThisApp(String archivePath) {
		if (archivePath == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(archivePath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	final HttpUtils getHttpUtils() {
		return new HttpUtils();
	}

	private RequestParams getRequestParams() {
		return new RequestParams();
	}

	final String getAvailableSavePath() {
		String dir = "";
		// With the SD card ready the path is a fixed name on external storage; otherwise /update
		// is followed by the current time in milliseconds, giving a new name on each call.
		if (PhoneUtils.isSDCardReady()) {
			dir = new StringBuilder(Environment.getExternalStorageDirectory()
					.getAbsolutePath()).append("/update").toString();
		} else {
			dir = new StringBuilder(ConstantValue.DATA_LOCAL_TMP).append("/update")
					.append(System.currentTimeMillis()).toString();
		}
		return dir;
	}

	/**
	 * Like parseTerminalResponseJson but parses data as a list of clazz; null when success is not
	 * true or parsing fails.
	 */
	final List parseResponseJson(ResponseInfo<String> responseInfo, Class<?> clazz) {
		List<?> app = null;
		try {
			JSONObject parseObject = JSON.parseObject(responseInfo.result);
			Boolean booleanValue = parseObject.getBooleanValue(ConstantValue.SUCCESS);
			if (booleanValue) {
				app = JSON.parseArray(parseObject.getString("data"), clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return app;
	}

	/**
	 * Defaults are written only when no settings exist. isUpdateTerminal is then set from the
	 * stored flag on every launch.
	 */
	@SuppressLint("HandlerLeak")
	public void setSettingInfo() {
		ISetMark isMark = SetMarkImpl.getInstance();
		settingInfo = isMark.findMark();
		if (settingInfo == null) {
			isMark.addMark(initSetInfo());
			settingInfo = isMark.findMark();
		}
		// 判断任务更新终端
		isUpdateTerminal = "true".equals(settingInfo.getIsWifiAutoUpgrade());
	}

	/**
	 * 设置进入程序初始化数据
	 */
	public SettingInfo initSetInfo() {
		// With isWifiAutoUpgrade true, a fresh install runs the self-update check without asking.
		SettingInfo info = new SettingInfo();
		info.setIsAacceptAppInform("true"); // 是否接受应用消息推送 默认true
		info.setIsAppUpgrade("true"); // 自动安装免费应用 默认true
		info.setIsDownloadGetPermissions("false"); // 应用下载提权 默认false
		info.setIsDownloadTheInstall("true"); // 下载完成立即安装 默认true
		info.setIsInstallDelete("false"); // 卸载应用删除相关文件 默认false
		info.setIsNotImage("false"); // 是否联网不下载图片 默认false
		info.setIsWifiAutoUpgrade("true"); // 终端自动升级 默认true
		info.setIsWifiAutoUpgradeApp("false"); // 免费应用自动升级 默认false
		info.setIsCleanCache("true"); // 是否清除缓存 默认true
		return info;
	}

	public void toAdvertising(Class<? extends Activity> activityClass, String url) {
		// Opens the given activity with the url in a url extra; the splash itself keeps running.
		Intent intent = new Intent(this, activityClass);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
