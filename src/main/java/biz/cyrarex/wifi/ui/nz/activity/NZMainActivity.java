/*
 * Runs the app's main screen: four tab fragments share one container, and the activity also starts
 * background services, location, update checks and server reports. onCreate fixes the order:
 * services first, then layout and views, the update check, tab 0, broadcast receivers, statistics,
 * client activation, location and the push check. The static index remembers the selected tab, and
 * onResume clicks that tab's button again, so the click goes through onClick into setTabSelection.
 * Picking or taking a head photo runs through onActivityResult into the crop activity, and then
 * into readCropImage. The Back key needs a second press to finish.
 */
package biz.cyrarex.wifi.ui.nz.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkPushInfo;
import biz.cyrarex.wifi.bean.ChannelCodeBean;
import biz.cyrarex.wifi.bean.ClientActive;
import biz.cyrarex.wifi.bean.TerminalData;
import biz.cyrarex.wifi.engine.impl.ApkService;
import biz.cyrarex.wifi.engine.impl.ApplicationStateChangedHandler;
import biz.cyrarex.wifi.engine.impl.TerminalUpdate;
import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.receiver.UpdateNumberChangedReceiver;
import biz.cyrarex.wifi.service.ClearCacheService;
import biz.cyrarex.wifi.service.PushService;
import biz.cyrarex.wifi.service.UserBehaviorService;
import biz.cyrarex.wifi.service.WifiScanService;
import biz.cyrarex.wifi.ui.activity.AppDownloadManagerActivity;
import biz.cyrarex.wifi.ui.activity.CropActivity;
import biz.cyrarex.wifi.ui.activity.MainPagePushActivity;
import biz.cyrarex.wifi.ui.activity.SearchActivity;
import biz.cyrarex.wifi.ui.activity.WifiManageActivity;
import biz.cyrarex.wifi.ui.fragment.AppFragment;
import biz.cyrarex.wifi.ui.fragment.GameFragment;
import biz.cyrarex.wifi.ui.fragment.ManagerFragment;
import biz.cyrarex.wifi.ui.fragment.PersonCenterFragment;
import biz.cyrarex.wifi.ui.nz.fragment.MainFirstFragment;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.ColumnsUtils;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ImageUtil;
import biz.cyrarex.wifi.ui.utils.TailorImage;
import biz.cyrarex.wifi.ui.view.LoadHeadImageDialog;
import biz.cyrarex.wifi.ui.view.RoundCornerImageView;
import biz.cyrarex.wifi.utils.DateUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class NZMainActivity extends FragmentActivity
		implements
			View.OnClickListener {
	/**
	 * Request code used when the push popup is launched from the push-check callback.
	 */
	private static final int MAIN_PUSH_ACTIVITY = 1;
	/**
	 * When a result comes back with this request code and non-null data, onActivityResult switches
	 * back to tab 0, whatever the result code.
	 */
	public static final int APP_UNINSTALL_ACTIVITY = 11;
	RadioButton mBoutique, mCategory, mGame, mManage;
	/**
	 * Static, so code outside this instance can reach them. The update handler writes the download
	 * speed into textUpdateSpeed.
	 */
	public static TextView textUpdateCurrnt, textUpdateSpeed;
	private TextView tv_update_num_pop;
	/**
	 * Wall-clock milliseconds taken at the very start of onCreate.
	 */
	private long before;
	/**
	 * Set by readCropImage and read by loadImageSuccess, so loadImageSuccess only works after a
	 * crop result has been read.
	 */
	private Uri uri;
	private String imageName;
	/**
	 * photo is the decoded crop. output is its rounded-corner copy, which is both uploaded and
	 * saved locally as the head image.
	 */
	private Bitmap photo, output;
	private String userName;
	private ManagerFragment managerFragment;
	private AppFragment categoryAppFragment;
	private MainFirstFragment boutiqueFragment;
	private GameFragment categoryGameFragment;
	private PersonCenterFragment fragment;
	/**
	 * Back-press counter for Systemexit. onResume resets it to 0, so leaving and returning starts
	 * the count over.
	 */
	private int count = 0;
	private ImageView updateUserImage;
	String loc = null;

	/**
	 * Created in startApksUpdateService. The download receiver calls into it, so startService must
	 * run before the receivers are registered, as onCreate does.
	 */
	private ApkService apkService;
	private WifiScanService myService;
	private Intent userBehaviorServiceIntent;
	/**
	 * 监听BroadcastReceiver
	 */

	private UpdateNumberChangedReceiver updateNumberChangedReceiver;
	private NetStateChangedReceiver netStateChangedReceiver;
	private LoadHeadImageDialog loadHeadImageDialog;

	/**
	 * Created by startLocationService. stopListener sets it back to null.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	TerminalUpdate terminalUpdate;
	int currnt;

	// 监听下载数
	private BroadcastReceiver downloadCountChangeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.d("BroadcastReceiver action:" + intent.getAction());
			// 有新增或更新可以安装的apk
			if (ConstantValue.ACTION_NAME_DOWNLOAD_CONUT_CHANGE.equals(intent
					.getAction())) {
				final String packageName = intent.getStringExtra("pkgName");
				apkService.setAppDownloadInstall(packageName, true);
			}

		}
	};

	/**
	 * Receives the delayed message sent by exit() and clears isExit, which closes the two-second
	 * window for a second Back press.
	 */
	Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	/**
	 * Skipped when there is no network. TerminalUpdate gets the activity's handler so it can
	 * report progress back to the UI thread.
	 */
	private void checkUpdate() {
		if (NetUtils.checkNetWork(this)) {
			terminalUpdate = new TerminalUpdate(this,handler);
			terminalUpdate.checkTerminalVersion();
		}
	}

	private boolean hasNewVersion = false;
	/**
	 * Shared by TerminalUpdate and by the head-image upload. Only what == 1 is handled: it reads
	 * the "intKb" double and shows it padded on each side with the character whose code is 12288.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1 :
					Bundle bundle = msg.getData();
					Double downloadSpeed = bundle.getDouble("intKb");
					hasNewVersion = true;
					Log.i("tag", "-------download setSpeed() :-::::::::"
							+ downloadSpeed);
					textUpdateSpeed.setText("" + (char) 12288 + downloadSpeed
							+ (char) 12288);
					break;
				default :
					break;
			}

		}
	};

	/**
	 * Used by loadImageSuccess to store the head bitmap under the user name.
	 */
	private ImageUtil imageUtil = new ImageUtil();
	private Intent intentscan;

	/**
	 * Cache of tab-icon drawables keyed by full image URL. The icon loaders check it first, and
	 * the loading listeners fill it once an image arrives.
	 */
	HashMap<String, Drawable> map = new HashMap<String, Drawable>();
	/**
	 * URIs whose image has already faded in. The listeners check it so the 500 ms fade runs only
	 * on the first display of each URI. It is synchronized because the image loader calls back
	 * into it.
	 */
	final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	/**
	 * The update service starts on every creation. The push and cache-clearing services start only
	 * while tmpMap "boot" is true, and the flag is then set to false, so later creations in the
	 * same process skip them. The "boot" entry must exist, because it is cast to Boolean and
	 * unboxed.
	 */
	private void startService() {
		startApksUpdateService();
		if ((Boolean) MyApplication.tmpMap.get("boot")) {
			MyApplication.tmpMap.put("boot", false);
			Intent service0 = new Intent(NZMainActivity.this, PushService.class);
			startService(service0);
			// 应用启动清理接口
			Intent service2 = new Intent(NZMainActivity.this,
					ClearCacheService.class);
			startService(service2);
		}
	}

	/**
	 * 启动自动更新服务
	 */
	private void startApksUpdateService() {
		LogUtils.i("ApksUpdateService");
		apkService = new ApkService();
		apkService.startApksUpdateService(this);
	}

	/**
	 * 启动用户行为统计
	 */
	private void startUserBehaviorService() {
		LogUtils.i("UserBehaviorService boot");
		userBehaviorServiceIntent = new Intent(NZMainActivity.this,
				UserBehaviorService.class);
		userBehaviorServiceIntent.putExtra("behaviorStatistics", 2);
		startService(userBehaviorServiceIntent);
	}

	/**
	 * 处理网络状态改变的广播
	 */
	private void registerHandleOnNetStateChangedReceiver() {
		LogUtils.i("registerHandleOnNetStateChangedReceiver");
		IntentFilter mFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(getNetStateChangedReceiver(), mFilter);
	}

	/**
	 * Creates a new receiver on each call and stores it in the field, so unRegisterReceiver can
	 * later unregister that same instance.
	 */
	private NetStateChangedReceiver getNetStateChangedReceiver() {
		return (netStateChangedReceiver = new NetStateChangedReceiver() {
			@Override
			protected void onNetChanged(int netWorkState) {
				LogUtils.i("netWorkState" + netWorkState);
				super.onNetChanged(netWorkState);
			}

		});
	}

	/**
	 * 开启百度定位
	 */
	private void startLocationService() {
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(3000); // 设置发起定位请求的间隔时间为3000ms
		option.disableCache(false);// 启用缓存定位
		option.setPriority(2); // 设置定位优先级
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	 * 查询当前用户ip
	 */
	private void getUserIpThread() {
		// 连接服务器,获取用户ip
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = NetUtils.getResult(ConstantValue.HOST
						+ "/clients.do?reqtype=1");
				if (result == null) {
					return;
				}
				PreferencesUtils.putString(MyApplication.appContext, "ip",
						result);// 将上一次用户的ip记录

			}
		}).start();
	}

	private String userNickname;
	static Boolean isExit = false;

	private void clearSelection() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rb_manage_nz : {
				setTabSelection(3);
				StatService.onEvent(getApplicationContext(), "manage",
						"eventlabel", 1);
			}
				break;
			case R.id.rb_game_nz : {
				setTabSelection(2);
				StatService.onEvent(getApplicationContext(), "game",
						"eventlabel", 1);
			}
				break;
			case R.id.rb_category_nz : {
				setTabSelection(1);
				StatService.onEvent(getApplicationContext(), "application",
						"eventlabel", 1);
			}
				break;
			case R.id.rb_boutique_nz : {
				setTabSelection(0);
				StatService.onEvent(getApplicationContext(), "boutique",
						"eventlabel", 1);
			}
				break;
			case R.id.btn_search : {
				Intent intent = new Intent(NZMainActivity.this,
						SearchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			}
			case R.id.btn_wifi : {
				intentscan = new Intent(this, WifiScanService.class);
				startService(intentscan);
				Intent intent = new Intent(NZMainActivity.this,
						WifiManageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			}
			case R.id.iv_download_nz : {
				Intent intent = new Intent(NZMainActivity.this,
						AppDownloadManagerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			}
			default :
				break;
		}
	}

	/**
	 * Sets or clears a vendor-specific dark-icon bit in the window's layout params by reflection.
	 * With value 5 and bit 4, dark gives 5 | 4 = 5 and light gives 5 & ~4 = 1. It returns false
	 * for a null activity or when the fields do not exist, because every exception is swallowed.
	 */
	public static boolean setMeizuStatusBarDarkIcon(Activity activity,
			boolean dark) {
		boolean result = false;
		if (activity != null) {
			try {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				activity.getWindow().setAttributes(lp);
				result = true;
			} catch (Exception e) {

			}

		}
		return result;

	}

	@Override
	@SuppressLint({"InlinedApi", "NewApi"})
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		before = System.currentTimeMillis();
		if (savedInstanceState != null) {
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		getUserIpThread();
		super.onCreate(savedInstanceState);
		// From Lollipop on, the layout extends under a transparent status bar that the window
		// itself draws.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window
					.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window
					.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		// loadHeadImageDialog is still null at this point, so the fragment receives null for it.
		fragment = new PersonCenterFragment(loadHeadImageDialog, this);
		startService();
		// The layout has to be set before initViews, because findViews looks the buttons up in it.
		setContentView(R.layout.nz_activity_main);
		PhoneUtils.getDensity(this);
		initViews();
		checkUpdate();
		// Runs after initViews because it needs the tab buttons. setTabSelection(0) then adds the
		// first fragment.
		setRadioButtonText();
		setTabSelection(0);
		registerBoradcastReceiver();
		HttpRequestUtils.sendAppDownloadStatistics(this);
		startUserBehaviorService();
		clientActive();
		startLocationService();
		checkApkPushIsExist();
	}

	private void handleOnDestroy() {
		new ApplicationStateChangedHandler().setStopAllAppDownload();
	}


	/**
	 * Activation depends on the number of stored rows. With 0 rows, the first request is sent.
	 * With 1 row, another is sent once 1440 minutes or more have passed since its create_time:
	 * 1000 minutes skips, 1500 sends. More rows send nothing. A successful reply rewrites
	 * create_time, so with one row a request goes out at most once a day. Database errors are only
	 * logged.
	 */
	private void clientActive() {
		try {
			DbUtils db = DbUtils.create(this.getApplicationContext());

			long clientCount = db.count(ClientActive.class);
			if (clientCount == 0) {
				// 首次激活
				sendClientActiveRequest();
			} else if (clientCount == 1) {
				ClientActive clientActive = db.findFirst(ClientActive.class);
				String createTime = clientActive.getCreate_time();
				DateUtils dateUtils = DateUtils.getInstance();
				long minDiffCurr = dateUtils.minDiffCurr(createTime,
						"yyyy-MM-dd HH:mm:ss");
				LogUtils.d("1440 " + "第一次激活与第二次激活请求 " + "分钟差 " + minDiffCurr);
				if (minDiffCurr >= 24 * 60) {
					// 第二次激活
					sendClientActiveRequest();
				}

			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 发送客户端激活请求
	private void sendClientActiveRequest() {
		// Sent as POST, but the device fields go into the query string, not the body.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(setClientActiveParams());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				ConstantValue.USER_BEHAVIOR_STATISTIC_GET_CLIENT_ACTIVE
						.toString(), params, getClientActiveCallBack());
	}

	/**
	 * Reports the saved IMEI, the channel code, the app version and a MAC value. The phone number
	 * is added only when it is non-empty.
	 */
	private List<NameValuePair> setClientActiveParams() {
		TerminalData terminalData = new TerminalData();
		List<NameValuePair> exLists = new ArrayList<NameValuePair>();
		exLists.add(new BasicNameValuePair("clientActive.imei", terminalData
				.getSavedImei(this)));
		exLists.add(new BasicNameValuePair("clientActive.scid",
				GlobalParams.CHANNEL_CODE));
		exLists.add(new BasicNameValuePair("clientActive.marketVersion",
				PhoneUtils.getVersionName(getApplicationContext())));
		exLists.add(new BasicNameValuePair("clientActive.mac", PhoneUtils
				.getBTMac(getApplicationContext())));
		String phoneNum = PhoneUtils.getPhoneNum(getApplicationContext());
		if (!TextUtils.isEmpty(phoneNum)) {
			exLists.add(new BasicNameValuePair("clientActive.telphone", phoneNum));
		}
		return exLists;
	}

	/**
	 * Network failures are ignored. When the push exists, the popup activity is opened with
	 * request code MAIN_PUSH_ACTIVITY.
	 */
	private RequestCallBack<String> getCheckPushIsExitCallBack() {
		RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// Only ret == 2 sets the flag true and opens the must-have popup; any other
					// value sets it false. A missing "ret" or a failed request leaves it unchanged.
					if (obj.getInt("ret") == 2) {// 推送有
						ApkPushInfo.setChecked(true);
						startActivityForResult(new Intent(NZMainActivity.this,
								MainPagePushActivity.class), MAIN_PUSH_ACTIVITY);
					} else {// 推送无
						ApkPushInfo.setChecked(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		return callBack;
	}

	/**
	 * Sends the channel code and the saved IMEI. HttpRequestUtils.httpParams wraps them together
	 * with the APKPUSHREPORT constant before the POST.
	 */
	public void checkApkPushIsExist() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// 请求服务端参数
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		// 渠道号
		requestParams.add(new BasicNameValuePair("channelCode",
				GlobalParams.CHANNEL_CODE));
		// 手机imei
		TerminalData terminalData = new TerminalData();
		String imei = terminalData.getSavedImei(NZMainActivity.this);
		// 参数
		requestParams.add(new BasicNameValuePair("imei", imei));
		httpUtils.send(HttpRequest.HttpMethod.POST,
				ConstantValue.APKPUSHISEXIS.toString(), HttpRequestUtils
						.httpParams(ConstantValue.APKPUSHREPORT, requestParams),
				getCheckPushIsExitCallBack());
	}

	/**
	 * Stores a row only when isSuccess is 1. With no row, it inserts one stamped with the current
	 * time. Otherwise it restamps the first row, which restarts the 24-hour wait checked in
	 * clientActive.
	 */
	private RequestCallBack<String> getClientActiveCallBack() {
		RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					if (obj.getInt("isSuccess") == 1) {
						DbUtils db = DbUtils.create(getApplicationContext());

						long clientCount = db.count(ClientActive.class);

						if (clientCount == 0) {
							ClientActive clientActive = new ClientActive();
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String dateStrNow = simpleDateFormat
									.format(new Date());
							clientActive.setCreate_time(dateStrNow);
							db.save(clientActive);
						} else {
							ClientActive clientActive = db
									.findFirst(ClientActive.class);
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String dateStrNow = simpleDateFormat
									.format(new Date());
							clientActive.setCreate_time(dateStrNow);
							db.update(clientActive);
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		return callBack;
	}

	/**
	 * findViews has to run first, because the update badge and the listeners use the views it
	 * looks up.
	 */
	private void initViews() {
		findViews();
		setUpdateNum(tv_update_num_pop);
		setListener();
	}

	/**
	 * Parses both strings as yyyy-MM-dd in local time and divides the millisecond difference by
	 * 86,400,000. Integer division truncates, so 2.5 days of milliseconds gives 2, and the result
	 * is negative when bdate is earlier. A value outside int range makes parseInt throw.
	 */
	public static int daysBetween(String smdate, String bdate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(smdate));
		long time1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(bdate));
		long time2 = cal.getTimeInMillis();
		long between_days = (time2 - time1) / (1000 * 3600 * 24);
		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * Syncs the list of updatable apps first, so the badge shows the current count.
	 */
	private void setUpdateNum(TextView tv_update_num_pop) {
		ApkService service = new ApkService();
		service.syncUpdateApks(this);
		service.showUpdatePop(tv_update_num_pop, this);
	}

	private void findViews() {
		mBoutique = (RadioButton) findViewById(R.id.rb_boutique_nz);
		mCategory = (RadioButton) findViewById(R.id.rb_category_nz);
		mGame = (RadioButton) findViewById(R.id.rb_game_nz);
		mManage = (RadioButton) findViewById(R.id.rb_manage_nz);
		tv_update_num_pop = (TextView) findViewById(R.id.tv_update_num_pop);
	}

	private void setListener() {
		mBoutique.setOnClickListener(this);
		mCategory.setOnClickListener(this);
		mGame.setOnClickListener(this);
		mManage.setOnClickListener(this);
	}

	/**
	 * Needs at least three channel entries; with fewer, the default texts stay. Entries 0 to 2
	 * name the first three tabs, and the manage tab is never renamed.
	 */
	private void setRadioButtonText() {
		List<ChannelCodeBean> channelCodes = ColumnsUtils.getInstance()
				.getArrayList();
		if (channelCodes.size() >= 3) {
			mBoutique.setText(channelCodes.get(0).getName());
			mCategory.setText(channelCodes.get(1).getName());
			mGame.setText(channelCodes.get(2).getName());
		}
	}

	/**
	 * Each icon URL is SAVEPATH plus the entry's image path. A cached drawable is applied at once.
	 * Otherwise the image loads with a normal-state placeholder, and the tab's listener applies
	 * and caches it when the load finishes.
	 */
	private void setRadioButtonImages() {
		List<ChannelCodeBean> channelCodes = ColumnsUtils.getInstance()
				.getArrayList();
		if (channelCodes.size() >= 3) {
			String recommendPathUrl = ConstantValue.SAVEPATH
					+ channelCodes.get(0).getImageUrl();
			String columnPathUrl = ConstantValue.SAVEPATH
					+ channelCodes.get(1).getImageUrl();
			String topRankPathUrl = ConstantValue.SAVEPATH
					+ channelCodes.get(2).getImageUrl();

			if (map.get(recommendPathUrl) == null) {
				BitmapHelp.getImageLoaderUtils().loadimagesCallBack(
						recommendPathUrl, R.drawable.ic_boutique_nomarl,
						firstAnimateFirstListener);
			} else {
				mBoutique.setCompoundDrawables(null, map.get(recommendPathUrl),
						null, null);
			}
			if (map.get(columnPathUrl) == null) {
				BitmapHelp.getImageLoaderUtils().loadimagesCallBack(
						columnPathUrl, R.drawable.ic_category_nomarl,
						twoAnimateFirstListener);
			} else {
				mCategory.setCompoundDrawables(null, map.get(columnPathUrl),
						null, null);
			}
			if (map.get(topRankPathUrl) == null) {
				BitmapHelp.getImageLoaderUtils().loadimagesCallBack(
						topRankPathUrl, R.drawable.ic_game_nomarl,
						threeAnimateFirstListener);
			} else {
				mGame.setCompoundDrawables(null, map.get(topRankPathUrl), null,
						null);
			}
		}
	}

	/**
	 * Builds the selected-state icon URL for the tab given by radioTag. Tabs 0 to 2 reuse a cached
	 * drawable or load one with the selected placeholder. Tab 3 changes nothing.
	 */
	private void setRadioButtonClickImages(int radioTag) {
		List<ChannelCodeBean> channelCodes = ColumnsUtils.getInstance()
				.getArrayList();
		if (channelCodes.size() >= 3) {
			if (radioTag <= 3) {
				String recommendPathUrl = ConstantValue.SAVEPATH
						+ channelCodes.get(radioTag).getOnClickImageUrl();
				switch (radioTag) {
					case 0 :
						if (map.get(recommendPathUrl) == null) {
							BitmapHelp.getImageLoaderUtils().loadimagesCallBack(
									recommendPathUrl,
									R.drawable.ic_boutique_selected,
									firstAnimateFirstListener);
						} else {
							mBoutique.setCompoundDrawables(null,
									map.get(recommendPathUrl), null, null);
						}

						break;
					case 1 :
						if (map.get(recommendPathUrl) == null) {
							BitmapHelp.getImageLoaderUtils().loadimagesCallBack(
									recommendPathUrl,
									R.drawable.ic_category_selected,
									twoAnimateFirstListener);
						} else {
							mCategory.setCompoundDrawables(null,
									map.get(recommendPathUrl), null, null);
						}
						break;
					case 2 :

						if (map.get(recommendPathUrl) == null) {
							BitmapHelp.getImageLoaderUtils().loadimagesCallBack(
									recommendPathUrl, R.drawable.ic_game_selected,
									threeAnimateFirstListener);
						} else {
							mGame.setCompoundDrawables(null,
									map.get(recommendPathUrl), null, null);
						}
						break;
					case 3 :
						break;
					default :
						if (map.get(recommendPathUrl) == null) {
						BitmapHelp.getImageLoaderUtils().loadimagesCallBack(
								recommendPathUrl, R.drawable.ic_boutique_selected,
								firstAnimateFirstListener);
						} else {
							mBoutique.setCompoundDrawables(null,
									map.get(recommendPathUrl), null, null);
						}
						break;
				}

			}
		}
	}

	/**
	 * Loads the selected-state icons of the first three tabs ahead of use. Each completed load is
	 * cached in map under its own URL, so a later tab switch can apply it without loading again.
	 */
	private void prestrainImages() {
		List<ChannelCodeBean> channelCodes = ColumnsUtils.getInstance()
				.getArrayList();
		if (channelCodes.size() >= 3) {
			String recommendPathUrl = ConstantValue.SAVEPATH
					+ channelCodes.get(0).getOnClickImageUrl();
			String columnPathUrl = ConstantValue.SAVEPATH
					+ channelCodes.get(1).getOnClickImageUrl();
			String topRankPathUrl = ConstantValue.SAVEPATH
					+ channelCodes.get(2).getOnClickImageUrl();
			if (map.get(recommendPathUrl) == null) {
				BitmapHelp.getImageLoaderUtils().loadimagesCallBack(
						recommendPathUrl, R.drawable.ic_boutique_nomarl,
						firstClikAnimateFirstListener);
			} else {
				mBoutique.setCompoundDrawables(null, map.get(recommendPathUrl),
						null, null);
			}
			if (map.get(columnPathUrl) == null) {
				BitmapHelp.getImageLoaderUtils().loadimagesCallBack(
						columnPathUrl, R.drawable.ic_category_nomarl,
						firstClikAnimateFirstListener);
			} else {
				mCategory.setCompoundDrawables(null, map.get(columnPathUrl), null,
						null);
			}
			if (map.get(topRankPathUrl) == null) {
				BitmapHelp.getImageLoaderUtils().loadimagesCallBack(
						topRankPathUrl, R.drawable.ic_game_nomarl,
						firstClikAnimateFirstListener);
			} else {
				mGame.setCompoundDrawables(null, map.get(topRankPathUrl), null,
						null);
			}
		}
	}

	/**
	 * Static, so the selected tab outlives a recreated activity in the same process. onResume
	 * reads it to restore the tab.
	 */
	private static int index = 0;

	/**
	 * Hides every existing fragment, then adds the chosen one on first use or shows it and calls
	 * its onResume directly. The manage tab gets no direct onResume. An index outside 0 to 3
	 * leaves every fragment hidden but is still stored. commitAllowingStateLoss keeps the commit
	 * from throwing when it runs after state was saved, for example from onActivityResult.
	 */
	public void setTabSelection(int i) {
		index = i;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);

		switch (index) {
			case 0 : {
				// 推荐
				if (boutiqueFragment == null) {
					boutiqueFragment = new MainFirstFragment();
					transaction.add(R.id.main_fragment_container, boutiqueFragment);
				} else {
					transaction.show(boutiqueFragment);
					boutiqueFragment.onResume();
				}
			}
				break;
			case 1 : {
				// 分类
				if (categoryAppFragment == null) {
					categoryAppFragment = new AppFragment();
					transaction.add(R.id.main_fragment_container,
							categoryAppFragment);
				} else {
					transaction.show(categoryAppFragment);
					categoryAppFragment.onResume();
				}
			}
				break;
			case 2 : {// 游戏
				if (categoryGameFragment == null) {
					categoryGameFragment = new GameFragment();
					transaction.add(R.id.main_fragment_container,
							categoryGameFragment);
				} else {
					transaction.show(categoryGameFragment);
					categoryGameFragment.onResume();
				}
			}
				break;
			case 3 : {
				if (managerFragment == null) {
					managerFragment = new ManagerFragment();
					transaction.add(R.id.main_fragment_container, managerFragment);
				} else {
					transaction.show(managerFragment);
				}
			}
				break;
			default :
				break;
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Skips fragments that are still null, meaning tabs never opened.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (boutiqueFragment != null) {
			transaction.hide(boutiqueFragment);
		}
		if (categoryAppFragment != null) {
			transaction.hide(categoryAppFragment);
		}
		if (categoryGameFragment != null) {
			transaction.hide(categoryGameFragment);
		}
		if (managerFragment != null) {
			transaction.hide(managerFragment);
		}

	}

	/**
	 * Only the URI reaches the crop activity, under "image_uri". requestme becomes the request
	 * code that onActivityResult branches on.
	 */
	public void startPhotoCrop(Uri uri, String path, int requestme) {
		Intent intent = new Intent(this, CropActivity.class);
		intent.putExtra("image_uri", uri);
		startActivityForResult(intent, requestme);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dt) {
		Log.i("aaa", "-------------------------");
		LogUtils.d("requestCode=" + requestCode + ",resultCode=" + resultCode
				+ ",data=" + dt);
		if (requestCode == APP_UNINSTALL_ACTIVITY && dt != null) {
			setTabSelection(0);
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == TailorImage.SELECT_PICTURE) {
				readLocalImage(dt);
			} else if (requestCode == TailorImage.REQ_CODE_PHOTO_CROP) {
				readCropImage(dt);
			} else if (requestCode == TailorImage.TAKE_PHOTO) {
				readPhoto(dt);
			}
		}
		super.onActivityResult(requestCode, resultCode, dt);
	}

	/**
	 * Reads "crop_image_uri", decodes it, and rounds the corners with radius 15. The result is
	 * shown in the manager's person view. With a network it is uploaded, and the handler receives
	 * progress; without one, only a toast is shown. uri and output stay set for loadImageSuccess.
	 */
	public void readCropImage(Intent data) {
		if (data != null) {
			uri = data.getParcelableExtra("crop_image_uri");
			photo = getBitmap(uri);
			output = RoundCornerImageView.toRoundCorner(photo, 15);
			ManagerFragment.personView.setImageBitmap(output);
			if (NetUtils.checkNetWork(this)) {
				fragment.saveImage(uri.getPath(), output, handler);
			} else {
				PromptManager.showToast(this, "您未连接网络，请检查网络连接");
			}

		}
	}

	/**
	 * Returns null when the stream cannot be opened or decoded. The stream is always closed, and a
	 * failure while closing is ignored.
	 */
	public Bitmap getBitmap(Uri uri) {
		Bitmap bitmapImage = null;
		InputStream is = null;
		try {
			is = getInputStream(uri);
			bitmapImage = BitmapFactory.decodeStream(is);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmapImage;
	}

	public void readLocalImage(Intent data) {
		if (data != null) {
			Uri imageUri = data.getData();
			if (imageUri != null) {
				startPhotoCrop(imageUri, null, TailorImage.REQ_CODE_PHOTO_CROP);
			}
		}

	}

	/**
	 * Works only with external storage mounted. It writes the camera's "data" bitmap as a
	 * quality-100 JPEG into the Appmarket folder, named by a yyyyMMdd_hhmmss timestamp, and then
	 * crops that file. If the file cannot be opened, it returns without starting the crop.
	 */
	public void readPhoto(Intent data) {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			if (data != null) {
				CharSequence timestamp = DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA));
				imageName = timestamp + ".jpg";
				Bundle extras = data.getExtras();
				Bitmap bitmap = (Bitmap) extras.get("data");
				FileOutputStream stream = null;
				// =====================先创建目录，然后生成文件=========================
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/Appmarket/";
				File destDir = new File(path);
				destDir.mkdirs();
				try {
					stream = new FileOutputStream(path + imageName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				} finally {
					if (stream != null) {
						try {
							stream.flush();
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				startPhotoCrop(Uri.parse("file://" + path + imageName),
						path + imageName, TailorImage.REQ_CODE_PHOTO_CROP);
			}
		} else {
			Log.i("TestFile", "SD card is not avaiable/writeable right now.");
		}
	}

	/**
	 * File URIs are opened directly from their path, and any other scheme goes through the content
	 * resolver. A missing file gives null.
	 */
	public InputStream getInputStream(Uri uri) {
		InputStream inputStream = null;
		try {
			if (uri.getScheme().equals("file")) {
				inputStream = new FileInputStream(uri.getPath());
			} else {
				inputStream = getContentResolver().openInputStream(uri);
			}
		} catch (FileNotFoundException e) {
			inputStream = null;
		}
		return inputStream;
	}

	/**
	 * Receives each fix delivered by the location client and stores nothing from it.
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
		}
	}

	/**
	 * Stops the client only while it is running and then drops it, so later calls do nothing.
	 */
	public void stopListener() {
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

	/**
	 * The first Back press only shows a toast. The second clears the cookie store, finishes the
	 * splash activity if tmpMap still holds it, and finishes this one. Unlike exit(), there is no
	 * time limit between the presses.
	 */
	public void Systemexit() {
		count++;
		if (count == 1) {
			PromptManager.showToast(this,ValuesConfig.getStringConfig(R.string.exit));
			return;
		}
		if (count >= 2) {
			CookieStoreUtil.cookieStore = null;
			Activity activity = (Activity) MyApplication.tmpMap
					.get("SplashActivity2");
			if (activity != null) {
				activity.finish();
			}
			this.finish();
		}
	}

	/**
	 * isExit is static. A second call within the two seconds before exitHandler clears it finishes
	 * the activity.
	 */
	protected void exit() {
		if (!isExit) {
			isExit = true;
			PromptManager.showToast(this, ValuesConfig.getStringConfig(R.string.exit));
			// 两秒内再次按下才退出
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			CookieStoreUtil.cookieStore = null;
			finish();
		}
	}

	@Override
	protected void onResume() {
		count = 0;
		StatService.onResume(this);
		switch (index) {
			case 0 :
				if (mBoutique != null) {
					mBoutique.performClick();
				}
				break;
			case 1 :
				if (mCategory != null) {
					mCategory.performClick();
				}
				break;
			case 2 :
				if (mGame != null) {
					mGame.performClick();
				}
				break;
			case 3 :
				if (mManage != null) {
					mManage.performClick();
				}
			default :
				break;
		}
		super.onResume();
		if (intentscan != null) {
			stopService(intentscan);
		}
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Systemexit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onDestroy() {
		CookieStoreUtil.cookieStore = null;
		LogUtils.i("mainActivity onDestroy");
		unRegisterReceiver();
		handleOnDestroy();
		stopListener();
		super.onDestroy();
	}

	/**
	 * Loads the nickname, user name and stored head-image name from preferences. loadImageSuccess
	 * overwrites imageName right after.
	 */
	public void getData() {
		userNickname = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.NICK_NAME);

		userName = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERNAME);// 取出存到SharedPreference的值

		imageName = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERHEADIMAGE);
	}

	/**
	 * The file name is whatever follows the last slash of the crop URI path: for "/a/b/head.jpg",
	 * t is 4 and the name is "head.jpg". It saves output under the current user name, stores the
	 * name, and broadcasts "updateImage" so other screens can refresh.
	 */
	public void loadImageSuccess() {
		String file = uri.getPath();
		int t = file.lastIndexOf("/");
		getData();
		imageName = file.substring(t + 1);
		LogUtils.e("uri = " + uri + "   imageName = " + imageName);
		imageUtil.saveHead(userName, imageName, output);
		PreferencesUtils.putString(MyApplication.appContext,
				ConstantValue.USERHEADIMAGE, imageName);
		Intent intent = new Intent("updateImage");
		getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * 注册下载量改变的广播
	 */
	private void registerDownloadCountChangedReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantValue.ACTION_NAME_DOWNLOAD_CONUT_CHANGE);
		filter.addAction(ConstantValue.ACTION_NAME_ADD_DOWNLOAD_CONUT_CHANGE);
		NZMainActivity.this
				.registerReceiver(downloadCountChangeBroadcastReceiver, filter);
	}

	/**
	 * 注册更新数量改变的广播
	 */
	private void registerUpdateNumChangedReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantValue.ACTION_UPDATE_NUMBER_CHANGE);
		updateNumberChangedReceiver = new UpdateNumberChangedReceiver(
				tv_update_num_pop);
		NZMainActivity.this.registerReceiver(updateNumberChangedReceiver, filter);
	}

	// 注册广播方法
	public void registerBoradcastReceiver() {
		registerDownloadCountChangedReceiver();
		registerUpdateNumChangedReceiver();
		registerHandleOnNetStateChangedReceiver();
	}

	// 注销广播方法
	private void unRegisterReceiver() {
		unregisterReceiver(updateNumberChangedReceiver);
		unregisterReceiver(downloadCountChangeBroadcastReceiver);
		unregisterReceiver(netStateChangedReceiver);

		updateNumberChangedReceiver = null;
		downloadCountChangeBroadcastReceiver = null;
		netStateChangedReceiver = null;
	}

	private FirstAnimateFirstDisplayListener firstAnimateFirstListener = new FirstAnimateFirstDisplayListener();

	/**
	 * For a completed load, it fades the image in on its first display, turns the bitmap into a
	 * drawable with bounds at its minimum size, and puts it on top of the first tab button.
	 * setCompoundDrawables draws nothing without bounds. The drawable is cached under its URI.
	 */
	private class FirstAnimateFirstDisplayListener
			extends
				SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				Drawable drawable = bitmapToDrawble(loadedImage);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mBoutique.setCompoundDrawables(null, drawable, null, null);
				map.put(imageUri, drawable);
			}
		}
	}

	/**
	 * Passing the resources lets the drawable scale the bitmap for the screen density.
	 */
	public Drawable bitmapToDrawble(Bitmap loadedImage) {
		return new BitmapDrawable(getResources(), loadedImage);
	}

	private TwoAnimateFirstDisplayListener twoAnimateFirstListener = new TwoAnimateFirstDisplayListener();

	/**
	 * Same steps as the first listener, but the drawable goes on top of the second tab button.
	 */
	private class TwoAnimateFirstDisplayListener
			extends
				SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				Drawable drawable = bitmapToDrawble(loadedImage);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mCategory.setCompoundDrawables(null, drawable, null, null);
				map.put(imageUri, drawable);
			}
		}
	}

	private FirstClikAnimateFirstDisplayListener firstClikAnimateFirstListener = new FirstClikAnimateFirstDisplayListener();

	/**
	 * Same steps as the first listener, applied to the first tab button. The drawable is cached
	 * under the URI that was loaded.
	 */
	private class FirstClikAnimateFirstDisplayListener
			extends
				SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				Drawable drawable = bitmapToDrawble(loadedImage);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mBoutique.setCompoundDrawables(null, drawable, null, null);
				map.put(imageUri, drawable);
			}
		}
	}

	private ThreeAnimateFirstDisplayListener threeAnimateFirstListener = new ThreeAnimateFirstDisplayListener();

	/**
	 * Same steps as the first listener, but the drawable goes on top of the third tab button.
	 */
	private class ThreeAnimateFirstDisplayListener
			extends
				SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				Drawable drawable = bitmapToDrawble(loadedImage);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mGame.setCompoundDrawables(null, drawable, null, null);
				map.put(imageUri, drawable);
			}
		}
	}

	/**
	 * The dialog is shown first so its window exists. Its width is then set to the screen width
	 * minus 40 pixels, for example 1080 becomes 1040.
	 */
	public void clickImage(final Dialog dialog) {

		dialog.show();
		Display disp = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = disp.getWidth() - 40; // 宽度设置为屏幕宽度减40
		dialog.getWindow().setAttributes(p); // 设置生效
	}

	/**
	 * Uses reflection to find a vendor window flag and passes it to setExtraFlags(value, mask).
	 * Dark sets the flag inside the mask, and light passes 0, which clears it. Any failure is
	 * logged and the method returns false.
	 */
	public boolean setMiuiStatusBarDarkMode(boolean darkMode) {

		Class<? extends Window> clazz = getWindow().getClass();

		try {

			int darkModeFlag = 0;

			Class<?> layoutParams = Class

					.forName("android.view.MiuiWindowManager" + "$LayoutParams");

			Field field = layoutParams

					.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");

			darkModeFlag = field.getInt(layoutParams);

			Method extraFlagField = clazz.getMethod("setExtraFlags",

			int.class, int.class);

			extraFlagField.invoke(getWindow(), darkMode ? darkModeFlag : 0,

			darkModeFlag);

			return true;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return false;

	}

	/**
	 * Every registered listener sees each touch event before normal dispatch. Their return values
	 * are ignored, so none of them can consume an event.
	 */
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(
			10);

	public interface MyOnTouchListener {
		public boolean onTouch(MotionEvent ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyOnTouchListener listener : onTouchListeners) {
			listener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		onTouchListeners.add(myOnTouchListener);
	}

	public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		onTouchListeners.remove(myOnTouchListener);
	}

	/**
	 * Clicking the manage button selects tab 3 through onClick.
	 */
	public void radioBottomPriFromClick() {
		mManage.performClick();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
}
