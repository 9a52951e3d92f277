/*
 * Runs the app's main screen: four bottom radio buttons switch among four tab fragments in one
 * container, a header bar slides away on vertical swipes, and a second back press leaves. onCreate
 * starts background services, checks for a new version, fills tab labels and icons from the
 * ColumnsUtils channel list, registers three broadcast receivers that onDestroy releases, and
 * reports client activation when no record exists or the single record is a day old. Tab icons are
 * fetched through the image loader and cached by URL in map, so later selections reuse a Drawable
 * instead of loading again. Avatar changes run as a chain of activity results: a gallery pick or
 * camera shot goes to CropActivity, and the crop result is rounded, shown in ManagerFragment and
 * uploaded when online.
 */
package biz.cyrarex.wifi.ui.nz.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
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
import biz.cyrarex.wifi.ui.activity.ClientActiveCallBack;
import biz.cyrarex.wifi.ui.activity.CropActivity;
import biz.cyrarex.wifi.ui.activity.SearchActivity;
import biz.cyrarex.wifi.ui.activity.WifiManageActivity;
import biz.cyrarex.wifi.ui.fragment.AppFragment;
import biz.cyrarex.wifi.ui.fragment.GameFragment;
import biz.cyrarex.wifi.ui.fragment.ManagerFragment;
import biz.cyrarex.wifi.ui.fragment.PersonCenterFragment;
import biz.cyrarex.wifi.ui.nz.fragment.MainFirstFragment;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.ColumnsUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ImageUtil;
import biz.cyrarex.wifi.ui.utils.TailorImage;
import biz.cyrarex.wifi.ui.view.LoadHeadImageDialog;
import biz.cyrarex.wifi.ui.view.RoundCornerImageView;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.DateUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements AnimatorListener so the header slide can report its end, and OnClickListener so all
 * tab and header buttons share one switch on view id.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity implements Animator.AnimatorListener, View.OnClickListener {

	private static final int MAIN_PUSH_ACTIVITY = 1;
	/**
	 * Request code whose result, when it carries data, sends the user back to the first tab in
	 * onActivityResult.
	 */
	public static final int APP_UNINSTALL_ACTIVITY = 11;

	public static TextView textUpdateCurrnt;
	public static TextView textUpdateSpeed;

	int currnt;
	/**
	 * Back presses since the last onResume; Systemexit toasts on the first and closes on the
	 * second, and onResume resets it to 0.
	 */
	private int count = 0;
	private long before;
	/**
	 * Bottom tabs for indexes 0 to 3; indexes 0 to 2 also select the ColumnsUtils channel entry
	 * that gives each label and icon URL.
	 */
	RadioButton mBoutique, mCategory, mGame, mManage;
	/**
	 * 更新数字气泡提示View
	 */
	TextView tv_update_num_pop;

	/**
	 * 精品、应用、管理对应的Fragment
	 */
	private MainFirstFragment boutiqueFragment; //精品页面的Fragment
	private AppFragment categoryAppFragment; //应用页面的Fragment
	private GameFragment categoryGameFragment; //游戏页面的Fragment
	PersonCenterFragment fragment; //个人中心页面的Fragment
	private ManagerFragment managerFragment; //管理页面的Fragment

	private WifiScanService myService;
	/**
	 * Intent of the WifiScanService started by the share button, kept so onResume can stop that
	 * service once the user returns here.
	 */
	private Intent intentscan;

	/**
	 * 头像图片
	 */
	private Bitmap photo, output;

	/**
	 * 当前选中的tab下标
	 */
	private int index = 0;

	/**
	 * 退出应用
	 */
	static Boolean isExit = false;

	/**
	 * Avatar file name: readPhoto sets it to a timestamped .jpg, getData reloads it from
	 * preferences, and loadImageSuccess replaces it with the last segment of uri's path.
	 */
	private String imageName;

	/**
	 * 接收正在下载应用数量改变广播的BroadcastReceiver
	 */
	private BroadcastReceiver downloadCountChangeBroadcastReceiver = new DownloadCountChangeReceiver(this);
	/**
	 * 接收更新应用数量改变广播的BroadcastReceiver
	 */
	private UpdateNumberChangedReceiver updateNumberChangedReceiver;
	/**
	 * 网络状态发生变化时接收广播发起处理的receiver
	 */
	private NetStateChangedReceiver netStateChangedReceiver;

	/**
	 * 更新服务
	 */
	private ApkService apkService;

	/**
	 * 加载头像Dialog
	 */
	private LoadHeadImageDialog loadHeadImageDialog;
	private ImageView updateUserImage;

	/**
	 * Receives the message 0 that exit() posts 2000 ms after the first press.
	 */
	Handler exitHandler = new ExitHandler(this);
	private Intent userBehaviorServiceIntent;
	/**
	 * URI of the last cropped image, set in readCropImage and read by loadImageSuccess; it stays
	 * null until a crop result arrives, so loadImageSuccess needs a crop first.
	 */
	private Uri uri;
	private String userNickname;
	private String userName;

	TerminalUpdate terminalUpdate;
	boolean hasNewVersion = false;
	/**
	 * Passed both to TerminalUpdate and to the avatar upload in readCropImage.
	 */
	private Handler handler = new MainHandler(this);
	private ImageUtil imageUtil = new ImageUtil();

	/**
	 * Starts the version check only when NetUtils reports a network; without one, nothing is
	 * checked until the next onCreate.
	 */
	void checkUpdate() {
		if (NetUtils.checkNetWork(this)) {
			terminalUpdate = new TerminalUpdate(this, handler);
			terminalUpdate.checkTerminalVersion();
		}
	}

	private void clearSelection() {
	}

	/**
	 * Decides from the ClientActive table whether to report activation. No row sends now. Exactly
	 * one row sends only if its create_time is at least 1440 minutes (24 * 60) old. More than one
	 * row sends nothing. For example, a row created 1500 minutes ago gives diffMin 1500 ≥ 1440, so
	 * a request goes out; a row created 90 minutes ago does not. Database errors are only printed.
	 */
	private void clientActive() {
		try {
			DbUtils db = DbUtils.create(this.getApplicationContext());
			long count = db.count(ClientActive.class);
			if (count == 0) {
				sendClientActiveRequest();
			} else if (count == 1) {
				ClientActive clientActive = db.findFirst(ClientActive.class);
				String create_time = clientActive.getCreate_time();
				long diffMin = DateUtils.getInstance().minDiffCurr(create_time, "yyyy-MM-dd HH:mm:ss");
				LogUtils.d(24 * 60 + " 第一次激活与第二次激活请求 分钟差 " + diffMin);
				if (diffMin >= 24 * 60) {
					// 客户端激活一天一次 发起检测请求
					sendClientActiveRequest();
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after setContentView, since every lookup reads the activity_main layout; mLayout is
	 * the part that slides and mSearchlayout's height gives the slide distance.
	 */
	private void findViews() {

		mBoutique = (RadioButton) findViewById(R.id.rbtn_main_bottom_boutique);
		mCategory = (RadioButton) findViewById(R.id.rbtn_main_bottom_category);
		mGame = (RadioButton) findViewById(R.id.rbtn_main_bottom_game);
		mManage = (RadioButton) findViewById(R.id.rbtn_main_bottom_manage);
		tv_update_num_pop = (TextView) findViewById(R.id.tv_update_num_pop);
		mLayout = findViewById(R.id.layout_tab_main);
		mSearchlayout = findViewById(R.id.relative_manager_top_title_layout);
	}

	private RequestCallBack<String> getClientActiveCallBack() {
		return new ClientActiveCallBack(this);
	}

	/**
	 * Stores the new receiver in the field before returning it, so unRegisterReceiver can later
	 * remove that same instance.
	 */
	private NetStateChangedReceiver getNetStateChangedReceiver() {
		netStateChangedReceiver = new NetStateChangedReceiverImpl(this);
		return netStateChangedReceiver;
	}

	/**
	 * Asks ApplicationStateChangedHandler to stop every running app download when the activity is
	 * destroyed.
	 */
	private void handleOnDestroy() {
		new ApplicationStateChangedHandler().setStopAllAppDownload();
	}

	/**
	 * 把所有的fragment全部隐藏
	 * 
	 * @param transaction
	 */
	@SuppressLint("InlinedApi")
	private void hideFragments(FragmentTransaction transaction) {

		// Hides only the tab fragments created so far; unvisited tabs are still null and skipped,
		// and the PersonCenterFragment is not handled here.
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
	 * Creates the swipe listener, keeps it in myOnTouchListener and adds it to onTouchListeners,
	 * which dispatchTouchEvent feeds every touch.
	 */
	private void initListener() {
		myOnTouchListener = new TitleTouchListener(this);
		registerMyOnTouchListener(myOnTouchListener);

	}

	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

	/**
	 * findViews must come first because setUpdateNum and setListener use the views it finds.
	 */
	private void initViews() {
		findViews();
		setUpdateNum(tv_update_num_pop);
		setListener();
	}

	// 预加载图片方法
	private void prestrainImages() {
		// Loads the selected-state icon URLs of the first three channels into map ahead of time,
		// so setRadioButtonClickImages can apply them without a fetch. onCreate calls this before
		// setContentView while map is still empty, so each URL goes to the loader, whose FirstClik
		// listener only caches the Drawable and touches no button. Lists with fewer than three
		// entries skip the work.
		List<ChannelCodeBean> list = ColumnsUtils.getInstance().getArrayList();
		if (list.size() >= 3) {
			// 第一个按钮图片
			String url1 = ConstantValue.SAVEPATH + list.get(0).getOnClickImageUrl();
			// 第二个按钮图片
			String url2 = ConstantValue.SAVEPATH + list.get(1).getOnClickImageUrl();
			// 第三个按钮图片
			String url3 = ConstantValue.SAVEPATH + list.get(2).getOnClickImageUrl();
			if (map.get(url1) == null) {
				BitmapHelp.getImageLoaderUtils().loadimagesCallBack(url1, R.drawable.jingpin_moren,
						firstClikAnimateFirstListener);
			} else {
				mBoutique.setCompoundDrawables(null, map.get(url1), null, null);
			}
			if (map.get(url2) == null) {
				BitmapHelp.getImageLoaderUtils().loadimagesCallBack(url2, R.drawable.yingyong_moren,
						firstClikAnimateFirstListener);
			} else {
				mCategory.setCompoundDrawables(null, map.get(url2), null, null);
			}
			if (map.get(url3) == null) {
				BitmapHelp.getImageLoaderUtils().loadimagesCallBack(url3, R.drawable.youxi_moren,
						firstClikAnimateFirstListener);
			} else {
				mGame.setCompoundDrawables(null, map.get(url3), null, null);
			}
		}
	}

	/**
	 * One receiver handles both download-count actions; unRegisterReceiver removes it.
	 */
	private void registerDownloadCountChangedReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConstantValue.ACTION_NAME_DOWNLOAD_CONUT_CHANGE);
		intentFilter.addAction(ConstantValue.ACTION_NAME_ADD_DOWNLOAD_CONUT_CHANGE);
		registerReceiver(downloadCountChangeBroadcastReceiver, intentFilter);
	}

	/**
	 * Connectivity changes reach NetStateChangedReceiverImpl; priority Integer.MAX_VALUE puts it
	 * first when the broadcast is delivered in order.
	 */
	private void registerHandleOnNetStateChangedReceiver() {
		LogUtils.i("registerHandleOnNetStateChangedReceiver");
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(getNetStateChangedReceiver(), filter);
	}

	/**
	 * The receiver is given the badge TextView directly, so this must run after findViews has set
	 * tv_update_num_pop.
	 */
	private void registerUpdateNumChangedReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConstantValue.ACTION_UPDATE_NUMBER_CHANGE);
		updateNumberChangedReceiver = new UpdateNumberChangedReceiver(tv_update_num_pop);
		registerReceiver(updateNumberChangedReceiver, intentFilter);
	}

	/**
	 * POSTs to the client-activation endpoint with the device fields as query-string parameters;
	 * ClientActiveCallBack handles the reply.
	 */
	private void sendClientActiveRequest() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter(setClientActiveParams());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, ConstantValue.USER_BEHAVIOR_STATISTIC_GET_CLIENT_ACTIVE.toString(), params,
				getClientActiveCallBack());
	}

	/**
	 * Always adds imei, scid, marketVersion and mac, and adds telphone only when a non-empty
	 * number is read, so the server gets four or five pairs.
	 */
	private List<NameValuePair> setClientActiveParams() {
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		TerminalData terminalData = new TerminalData();
		nameValuePairs.add(new BasicNameValuePair("clientActive.imei", terminalData.getSavedImei(this)));
		nameValuePairs.add(new BasicNameValuePair("clientActive.scid", GlobalParams.CHANNEL_CODE));
		nameValuePairs.add(new BasicNameValuePair("clientActive.marketVersion", PhoneUtils.getVersionName(this
				.getApplicationContext())));
		nameValuePairs.add(new BasicNameValuePair("clientActive.mac", PhoneUtils.getBTMac(this.getApplicationContext())));
		String phoneNum = PhoneUtils.getPhoneNum(this.getApplicationContext());
		if (!TextUtils.isEmpty(phoneNum)) {
			nameValuePairs.add(new BasicNameValuePair("clientActive.telphone", phoneNum));
		}
		return nameValuePairs;
	}

	/**
	 * Binds the header's download-manager, search and share views to onClick.
	 */
	private void setCustomView() {
		LinearLayout downloadManager = (LinearLayout) findViewById(R.id.ll_download_manager);
		View search = findViewById(R.id.iv_search);
		View share = findViewById(R.id.iv_share);

		downloadManager.setOnClickListener(this);
		search.setOnClickListener(this);
		share.setOnClickListener(this);
		showBadge(false);
	}

	private void setListener() {
		mBoutique.setOnClickListener(this);
		mCategory.setOnClickListener(this);
		mGame.setOnClickListener(this);
		mManage.setOnClickListener(this);
	}

	/**
	 * Sets the selected icon for the tab at index, using the channel entry at the same position.
	 * The icon comes from map when cached; otherwise the loader fetches it with that tab's
	 * listener, which caches and applies it. Index 3 does nothing even when a fourth entry exists,
	 * and indexes at or past the list size are skipped by the guard. Example: index 1 with three
	 * entries builds SAVEPATH + list.get(1).getOnClickImageUrl() and targets mCategory.
	 */
	private void setRadioButtonClickImages(int index) {
		List<ChannelCodeBean> list = ColumnsUtils.getInstance().getArrayList();
		if (list.size() >= 3) {
			if (index <= 3 && index < list.size()) {
				String loadUrl = ConstantValue.SAVEPATH + list.get(index).getOnClickImageUrl();
				switch (index) {
				case 0:// /精品

					if (map.get(loadUrl) == null) {
						BitmapHelp.getImageLoaderUtils()
								.loadimagesCallBack(loadUrl, R.drawable.jzzjingpin_xuanzhong,
										firstAnimateFirstListener);
					} else {
						mBoutique.setCompoundDrawables(null, map.get(loadUrl), null, null);
					}
					break;
				case 1://// 应用
					if (map.get(loadUrl) == null) {
						BitmapHelp.getImageLoaderUtils()
								.loadimagesCallBack(loadUrl, R.drawable.jzzyingyong_xuanzhong,
										twoAnimateFirstListener);
					} else {
						mCategory.setCompoundDrawables(null, map.get(loadUrl), null, null);
					}
					break;
				case 2:// /游戏
					if (map.get(loadUrl) == null) {
						BitmapHelp.getImageLoaderUtils().loadimagesCallBack(loadUrl,
								R.drawable.jzzyouxi_xuanzhong, threeAnimateFirstListener);
					} else {
						mGame.setCompoundDrawables(null, map.get(loadUrl), null, null);
					}
					break;
				case 3://// 管理

					break;
				default:///// 精品
					if (map.get(loadUrl) == null) {
						BitmapHelp.getImageLoaderUtils()
								.loadimagesCallBack(loadUrl, R.drawable.jzzjingpin_xuanzhong,
										firstAnimateFirstListener);
					} else {
						mBoutique.setCompoundDrawables(null, map.get(loadUrl), null, null);
					}
					break;
				}
			}
		}
	}

	/**
	 * Resets the first three tabs to their normal icons, taken from map or fetched by the loader.
	 * setTabSelection calls it before applying the selected icon, so only one tab shows its
	 * selected image.
	 */
	private void setRadioButtonImages() {
		List<ChannelCodeBean> list = ColumnsUtils.getInstance().getArrayList();
		if (list.size() >= 3) {
			// 第一个按钮图片
			String url1 = ConstantValue.SAVEPATH + list.get(0).getImageUrl();
			// 第二个按钮图片
			String url2 = ConstantValue.SAVEPATH + list.get(1).getImageUrl();
			// 第三个按钮图片
			String url3 = ConstantValue.SAVEPATH + list.get(2).getImageUrl();
			if (map.get(url1) == null) {
				BitmapHelp.getImageLoaderUtils().loadimagesCallBack(url1, R.drawable.jingpin_moren,
						firstAnimateFirstListener);
			} else {
				mBoutique.setCompoundDrawables(null, map.get(url1), null, null);
			}
			if (map.get(url2) == null) {
				BitmapHelp.getImageLoaderUtils().loadimagesCallBack(url2, R.drawable.yingyong_moren,
						twoAnimateFirstListener);
			} else {
				mCategory.setCompoundDrawables(null, map.get(url2), null, null);
			}
			if (map.get(url3) == null) {
				BitmapHelp.getImageLoaderUtils().loadimagesCallBack(url3, R.drawable.youxi_moren,
						threeAnimateFirstListener);
			} else {
				mGame.setCompoundDrawables(null, map.get(url3), null, null);
			}
		}
	}

	/**
	 * 给RadioButton赋值
	 */
	private void setRadioButtonText() {
		// With fewer than three channels the layout's own tab texts stay.
		List<ChannelCodeBean> list = ColumnsUtils.getInstance().getArrayList();
		if (list.size() >= 3) {
			mBoutique.setText(list.get(0).getName());
			mCategory.setText(list.get(1).getName());
			mGame.setText(list.get(2).getName());
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。
	 */
	private void setTabSelection(int index) {
		// Order matters: all fragments are hidden and all icons reset before the chosen tab is
		// shown, so at most one tab fragment is visible and one icon is selected. The first visit
		// adds a new fragment to content_tab_main; later visits show the existing one.
		// commitAllowingStateLoss lets this run after state was saved, for example from
		// onActivityResult. An index outside 0 to 3 hides everything and shows nothing.
		this.index = index;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// 重新设置图片状态
		setRadioButtonImages();
		switch (index) {
		case 0:
			if (boutiqueFragment == null) {
				// 为空则创建一个并添加到界面上
				boutiqueFragment = new MainFirstFragment();
				transaction.add(R.id.content_tab_main, boutiqueFragment);
			} else {
				// 不为空则直接将它显示出来

				transaction.show(boutiqueFragment);
				// hide and show run no fragment lifecycle callbacks, so tabs 0 to 2 call onResume
				// directly when shown again; the manager tab in case 3 is shown without it.
				boutiqueFragment.onResume();
			}
			break;
		case 1:
			if (categoryAppFragment == null) {
				// 为空则创建一个并添加到界面上
				categoryAppFragment = new AppFragment();
				transaction.add(R.id.content_tab_main, categoryAppFragment);
			} else {
				// 不为空则直接将它显示出来

				transaction.show(categoryAppFragment);
				categoryAppFragment.onResume();
			}

			break;
		case 2:
			if (categoryGameFragment == null) {
				// 为空则创建一个并添加到界面上
				categoryGameFragment = new GameFragment();
				transaction.add(R.id.content_tab_main, categoryGameFragment);

			} else {
				// 不为空则直接将它显示出来

				transaction.show(categoryGameFragment);
				categoryGameFragment.onResume();
			}

			break;

		case 3:
			if (managerFragment == null) {

				// 为空则创建一个并添加到界面上
				managerFragment = new ManagerFragment();
				transaction.add(R.id.content_tab_main, managerFragment);

			} else {
				// 不为空则直接将它显示出来

				transaction.show(managerFragment);
			}

			break;
		default:
			break;
		}
		transaction.commitAllowingStateLoss();
		// 设置选中tab的图片
		setRadioButtonClickImages(this.index);
	}

	/**
	 * Syncs the list of updatable apks, then shows the count bubble on the given view; both steps
	 * use a fresh ApkService.
	 */
	private void setUpdateNum(TextView view) {
		ApkService service = new ApkService();
		service.syncUpdateApks(MainActivity.this);
		service.showUpdatePop(view, MainActivity.this);
	}

	final void showBadge(boolean isShow) {
	}

	private void startApksUpdateService() {
		LogUtils.i("ApksUpdateService");
		apkService = new ApkService();
		apkService.startApksUpdateService(this);
	}

	/**
	 * The apk update service starts on every call. The boot flag in MyApplication.tmpMap is
	 * one-shot: when true it is set to false and the push and cache-clearing services start, so
	 * later calls skip them while the map keeps false.
	 */
	private void startService() {
		startApksUpdateService();
		Boolean boot = (Boolean) MyApplication.tmpMap.get("boot");
		if (boot) {
			MyApplication.tmpMap.put("boot", false);
			// 如果是第一次启动，启动Push和清理缓存两个服务
			startService(new Intent(this, PushService.class));
			startService(new Intent(this, ClearCacheService.class));
		}

	}

	/**
	 * Starts UserBehaviorService with the extra behaviorStatistics set to 2.
	 */
	private void startUserBehaviorService() {
		LogUtils.i("UserBehaviorService boot");
		userBehaviorServiceIntent = new Intent(this, UserBehaviorService.class);
		userBehaviorServiceIntent.putExtra("behaviorStatistics", 2);
		startService(userBehaviorServiceIntent);
	}

	/**
	 * Unregisters the three receivers that registerBoradcastReceiver registered in onCreate, then
	 * drops the references; each field must hold a registered receiver when this runs.
	 */
	private void unRegisterReceiver() {
		unregisterReceiver(updateNumberChangedReceiver);
		unregisterReceiver(downloadCountChangeBroadcastReceiver);
		unregisterReceiver(netStateChangedReceiver);
		updateNumberChangedReceiver = null;
		downloadCountChangeBroadcastReceiver = null;
		netStateChangedReceiver = null;
	}

	// 连续按两次退出应用
	public void Systemexit() {
		// There is no time window. Press 1 shows the exit toast; press 2 or later finishes the
		// splash activity kept in tmpMap under SplashActivity2, if present, and then this one.
		// Only onResume resets count.
		count++;
		if (count == 1) {
			PromptManager.showToast(this, ValuesConfig.getStringConfig(R.string.app_exit));

		} else if (count >= 2) {
			final Activity splash = (Activity) MyApplication.tmpMap.get("SplashActivity2");
			if (splash != null) {
				splash.finish();
			}
			this.finish();
		}
	}

	/**
	 * Builds the drawable with this activity's resources, so the bitmap is scaled for the screen
	 * density.
	 */
	public Drawable bitmapToDrawble(Bitmap bp) {
		return new BitmapDrawable(this.getResources(), bp);
	}

	/**
	 * Shows the dialog first, then widens its window to the display width minus 40 pixels; a
	 * 1080-pixel display gives 1040. The height stays as the window set it.
	 */
	public void clickImage(Dialog dialog) {
		dialog.show();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth() - 40;
		dialog.getWindow().setAttributes(p);
	}

	MyOnTouchListener myOnTouchListener;

	/**
	 * Each touch goes first to every registered MyOnTouchListener, whose return values are
	 * ignored, and then through normal dispatch, so listeners observe touches without consuming
	 * them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyOnTouchListener listener : onTouchListeners) {
			listener.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A first call sets the static isExit, shows the toast and posts message 0 to exitHandler
	 * after 2000 ms; a call made while isExit is still true finishes the activity.
	 */
	protected void exit() {
		if (!isExit) {
			isExit = true;
			PromptManager.showToast(this, ValuesConfig.getStringConfig(R.string.app_exit));
			// 利用handler延迟发送更改状态信息
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}

	/**
	 * Decodes the whole image at full size and closes the stream whether or not decoding succeeds;
	 * errors on close are ignored.
	 */
	public Bitmap getBitmap(Uri uri) {
		Bitmap bmp = null;
		InputStream inputStream = null;
		try {
			inputStream = getInputStream(uri);
			bmp = BitmapFactory.decodeStream(inputStream);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// 关闭失败时忽略
				}
			}
		}
		return bmp;
	}

	/**
	 * Reloads nickname, user name and avatar file name from preferences into the fields.
	 */
	public void getData() {
		userNickname = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.NICK_NAME);
		userName = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERNAME);
		imageName = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERHEADIMAGE);
	}

	/**
	 * file URIs open as a path on disk and other schemes through the ContentResolver; a missing
	 * file returns null instead of throwing.
	 */
	public InputStream getInputStream(Uri uri) {
		InputStream in = null;
		try {
			if (uri.getScheme().equals("file")) {
				in = new FileInputStream(uri.getPath());
			} else {
				in = getContentResolver().openInputStream(uri);
			}
		} catch (FileNotFoundException e) {
			// 文件不存在时返回null
		}
		return in;
	}

	/**
	 * Needs readCropImage to have set uri and output. getData runs first for userName, and its
	 * imageName is then replaced by the text after the last slash of uri's path: /a/b/head.jpg
	 * gives lastIndexOf 4 and the name head.jpg. The rounded bitmap is saved under that user and
	 * name, the name is stored in preferences, and an updateImage broadcast is sent through the
	 * application context.
	 */
	public void loadImageSuccess() {

		int i = uri.getPath().lastIndexOf("/");
		getData();
		imageName = uri.getPath().substring(i + 1);
		LogUtils.e("uri = " + uri + "   imageName = " + imageName);
		imageUtil.saveHead(userName, imageName, output);
		PreferencesUtils.putString(MyApplication.appContext, ConstantValue.USERHEADIMAGE,
				imageName);
		Intent intent = new Intent("updateImage");
		this.getApplicationContext().sendBroadcast(intent);
	}

	// 处理头像
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The uninstall check ignores resultCode. Only RESULT_OK results enter the avatar chain: a
		// gallery pick and a camera shot both lead to startPhotoCrop, and the crop result comes
		// back here as REQ_CODE_PHOTO_CROP to be shown and uploaded.
		Log.i("aaa", "-------------------------");
		LogUtils.d("requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
		if (requestCode == APP_UNINSTALL_ACTIVITY && data != null) {
			setTabSelection(0);
		}

		if (resultCode == RESULT_OK) {
			if (requestCode == TailorImage.SELECT_PICTURE) {
				// 选择本地图片
				readLocalImage(data);
			} else if (requestCode == TailorImage.REQ_CODE_PHOTO_CROP) {
				// 裁剪图片
				readCropImage(data);
			} else if (requestCode == TailorImage.TAKE_PHOTO) {
				// 拍照
				readPhoto(data);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAnimationCancel(Animator arg0) {
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		// Releases the animation lock, so dispathTouchEvent reacts to swipes again.
		mIsAnim = false;
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {

	}

	@Override
	public void onAnimationStart(Animator arg0) {

	}

	/**
	 * Tab buttons switch tabs and log a StatService event named after the tab; header buttons open
	 * their screens with FLAG_ACTIVITY_SINGLE_TOP. onResume's performClick also lands here, so an
	 * event is logged on every resume.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rbtn_main_bottom_boutique:
			setTabSelection(0);
			StatService.onEvent(getApplicationContext(), "boutique", "eventlabel", 1);
			break;
		case R.id.rbtn_main_bottom_category:
			setTabSelection(1);
			StatService.onEvent(getApplicationContext(), "application", "eventlabel", 1);
			break;
		case R.id.rbtn_main_bottom_game:
			setTabSelection(2);
			StatService.onEvent(getApplicationContext(), "game", "eventlabel", 1);
			break;
		case R.id.rbtn_main_bottom_manage:
			setTabSelection(3);
			StatService.onEvent(getApplicationContext(), "manage", "eventlabel", 1);
			break;
		case R.id.ll_download_manager:
			intent = new Intent(this, AppDownloadManagerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.iv_search:
			intent = new Intent(this, SearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		case R.id.iv_share:
			// The scan service starts before the Wi-Fi screen opens; onResume stops it when the
			// user comes back.
			intentscan = new Intent(this, WifiScanService.class);
			startService(intentscan);
			intent = new Intent(this, WifiManageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		}
	}

	private View mLayout;
	/**
	 * 10 is only the initial capacity; the list grows as listeners register.
	 */
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

	/**
	 * prestrainImages reaches only the loader because map is empty, and requestWindowFeature must
	 * run before any content is set. After setContentView, initViews must precede the label, icon
	 * and receiver steps, which all use the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		prestrainImages();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		before = System.currentTimeMillis();

		super.onCreate(savedInstanceState);

		// 初始化个人中心Fragment
		fragment = new PersonCenterFragment(loadHeadImageDialog, this);
		// 初始化及启动更新服务
		startService();
		setContentView(R.layout.activity_main);
		// 初始化布局
		initViews();
		// 检查升级
		checkUpdate();
		// 给底部标签添加文本
		setRadioButtonText();
		setRadioButtonImages();
		// 自定义标题栏
		setCustomView();
		// 注册各种广播
		registerBoradcastReceiver();
		// 应用下载量统计
		HttpRequestUtils.sendAppDownloadStatistics(this);
		startUserBehaviorService();
		clientActive();
		initSystemBarTint();

	}

	/**
	 * Registers a TitleTouchListener each time the framework calls this view-creation hook, then
	 * uses the default view creation.
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		initListener();
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Receivers are removed first, then all running app downloads are stopped, before the
	 * framework teardown.
	 */
	@Override
	public void onDestroy() {
		LogUtils.i("mainActivity onDestroy");
		unRegisterReceiver();
		handleOnDestroy();
		super.onDestroy();
	}

	/**
	 * Back is always consumed here and routed to Systemexit, so it never reaches the default
	 * finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Systemexit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	/**
	 * Resetting count starts a new back-press sequence. Clicking the current tab's button again
	 * reruns setTabSelection for that tab through onClick. A WifiScanService started from the
	 * share button is stopped on return.
	 */
	@Override
	protected void onResume() {
		count = 0;
		StatService.onResume(this);
		switch (index) {
		case 0:
			if (mBoutique != null) {
				mBoutique.performClick();
			}
			break;
		case 1:
			if (mCategory != null) {
				mCategory.performClick();
			}
			break;
		case 2:
			if (mGame != null) {
				mGame.performClick();
			}
			break;
		case 3:
			if (mManage != null) {
				mManage.performClick();
			}
			break;

		default:
			break;
		}
		super.onResume();
		if (intentscan != null) {
			stopService(intentscan);
		}
	}

	/**
	 * Reads the cropped image from crop_image_uri, rounds its corners with radius 15 and shows it
	 * in ManagerFragment.personView, which must already exist. Uploads through fragment.saveImage
	 * with handler only when online; otherwise a no-network toast appears. uri and output stay set
	 * for loadImageSuccess.
	 */
	public void readCropImage(Intent data) {

		if (data != null) {
			uri = data.getParcelableExtra("crop_image_uri");
			photo =  getBitmap(uri);
			output = RoundCornerImageView.toRoundCorner(photo, 15f);
			ManagerFragment.personView.setImageBitmap(output);
			if (NetUtils.checkNetWork(this)) {
				fragment.saveImage(uri.getPath(), output, handler);// 保存图片到服务器
			} else {
				PromptManager.showToast(this, "您未连接网络，请检查网络连接");
			}
		}
	}

	/**
	 * Gallery picks go straight to crop; a null intent or a null data URI does nothing.
	 */
	public void readLocalImage(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				startPhotoCrop(uri, null, TailorImage.REQ_CODE_PHOTO_CROP);
			}
		}
	}

	public void readPhoto(Intent data) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (data != null) {
				imageName = DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA)) + ".jpg";
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				FileOutputStream b = null;
				// 存储到本地
				String Path = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/Appmarket/";
				File file = new File(Path);
				// The result of mkdirs is not checked; a folder that cannot be created makes the
				// FileOutputStream below throw FileNotFoundException.
				file.mkdirs();
				try {
					b = new FileOutputStream(Path + imageName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				} finally {
					if (b != null) {
						try {
							b.flush();
							b.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				startPhotoCrop(Uri.parse("file://" + Path + imageName), Path + imageName,
						TailorImage.REQ_CODE_PHOTO_CROP);
			}
		} else {
			Log.i("TestFile", "SD card is not avaiable/writeable right now.");
		}
	}

	/**
	 * Registers the three receivers that unRegisterReceiver removes; tv_update_num_pop must be set
	 * before this runs.
	 */
	public void registerBoradcastReceiver() {
		registerDownloadCountChangedReceiver();
		registerUpdateNumChangedReceiver();
		registerHandleOnNetStateChangedReceiver();
	}

	public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		onTouchListeners.add(myOnTouchListener);
	}

	/**
	 * foo is the request code, so the crop result returns to onActivityResult under it;
	 * CropActivity receives the source image as image_uri.
	 */
	public void startPhotoCrop(Uri uri, String outUri, int foo) {
		Intent intent = new Intent(MainActivity.this, CropActivity.class);
		intent.putExtra("image_uri", uri);
		startActivityForResult(intent, foo);
	}

	/**
	 * Removes the first matching entry from onTouchListeners.
	 */
	public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
		onTouchListeners.remove(myOnTouchListener);
	}

	// 滑动动画方法
	private float lastX = 0;
	/**
	 * Together with lastX, holds the previous touch point; both update on down and on every move,
	 * so offsets compare consecutive events.
	 */
	private float lastY = 0;
	private boolean isDown = false;
	private boolean isUp = false;
	private View mSearchlayout;
	private boolean mIsTitleHide = false;// true is hide
	/**
	 * True while a slide animation runs; new swipes are ignored until onAnimationEnd clears it.
	 */
	private boolean mIsAnim = false;

	/**
	 * A move counts as a swipe when x changed by less than 3 px and y by more than 3 px since the
	 * last event. An upward swipe with the header shown slides mLayout up by mSearchlayout's
	 * height over 200 ms; a downward swipe with it hidden slides it back to 0. Example: from (100,
	 * 500) to (101, 490) gives xOffset 1, yOffset 10 and upward motion, so a shown header hides.
	 * Any other move leaves state unchanged. The method always returns false.
	 */
	final boolean dispathTouchEvent(MotionEvent event) {
		if (!mIsAnim) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastY = y;
				lastX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				float yOffset = Math.abs(y - lastY);
				float xOffset = Math.abs(x - lastX);
				boolean mYDirectionDown = (y > lastY);
				lastY = y;
				lastX = x;
				isUp = ((xOffset < 3) && (yOffset > 3)) && !mIsTitleHide && !mYDirectionDown;
				isDown = ((xOffset < 3) && (yOffset > 3)) && mIsTitleHide && mYDirectionDown;
				if (isUp) {
					ObjectAnimator transY = ObjectAnimator.ofFloat(mLayout, "translationY", 0,
							-mSearchlayout.getHeight());
					transY.setInterpolator(new AccelerateDecelerateInterpolator());
					transY.setDuration(200);
					transY.start();
					transY.addListener(this);
				} else if (isDown) {
					ObjectAnimator transY = ObjectAnimator.ofFloat(mLayout, "translationY",
							-mSearchlayout.getHeight(), 0);
					transY.setDuration(200);
					transY.setInterpolator(new AccelerateDecelerateInterpolator());
					transY.start();
					transY.addListener(this);
				} else {
					// 既非上滑也非下滑时不切换标题栏状态
					break;
				}
				// The state flips and the lock is set only when an animation started.
				mIsTitleHide = !mIsTitleHide;
				mIsAnim = true;
				break;
			default:

				break;
			}
		}
		return false;
	}

	/**
	 * Forwards every touch to the activity's swipe detector.
	 */
	public class TitleTouchListener implements MyOnTouchListener {
		private MainActivity activity;

		public TitleTouchListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			return activity.dispathTouchEvent(event);
		}

	}

	// 触摸事件分发监听接口
	public interface MyOnTouchListener {
		public boolean dispatchTouchEvent(MotionEvent event);
	}

	/**
	 * 底部标签图片加载监听
	 */
	private FirstAnimateFirstDisplayListener firstAnimateFirstListener = new FirstAnimateFirstDisplayListener(
			this);
	/**
	 * Each of these three listeners caches the loaded icon and applies it to one fixed tab
	 * (mBoutique, mCategory or mGame); the FirstClik listener only caches.
	 */
	private TwoAnimateFirstDisplayListener twoAnimateFirstListener = new TwoAnimateFirstDisplayListener(
			this);
	private ThreeAnimateFirstDisplayListener threeAnimateFirstListener = new ThreeAnimateFirstDisplayListener(
			this);
	private FirstClikAnimateFirstDisplayListener firstClikAnimateFirstListener = new FirstClikAnimateFirstDisplayListener(
			this);

	/**
	 * Icon cache keyed by full URL and shared by every icon setter and loader callback; it fills
	 * only on successful loads and is never cleared.
	 */
	HashMap<String, Drawable> map = new HashMap<String, Drawable>();

	/**
	 * 首次加载动画图片 listener
	 * 
	 */
	private class FirstAnimateFirstDisplayListener extends SimpleImageLoadingListener {

		private MainActivity activity;

		public FirstAnimateFirstDisplayListener(MainActivity activity) {
			this.activity = activity;
		}

		/**
		 * Caches the loaded bitmap as a Drawable under its URI and puts it on the first tab; null
		 * bitmaps are ignored.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				Drawable drawable = bitmapToDrawble(loadedImage);
				map.put(imageUri, drawable);
				mBoutique.setCompoundDrawables(null, map.get(imageUri), null, null);
			}
		}
	}

	/**
	 * 首次加载动画图片 listener
	 * 
	 */
	private class TwoAnimateFirstDisplayListener extends SimpleImageLoadingListener {

		private MainActivity activity;

		public TwoAnimateFirstDisplayListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Same as the first listener, but the icon goes to mCategory.
			if (loadedImage != null) {
				Drawable drawable = bitmapToDrawble(loadedImage);
				map.put(imageUri, drawable);
				mCategory.setCompoundDrawables(null, map.get(imageUri), null, null);
			}
		}
	}

	/**
	 * 首次加载动画图片 listener
	 * 
	 */
	private class ThreeAnimateFirstDisplayListener extends SimpleImageLoadingListener {

		private MainActivity activity;

		public ThreeAnimateFirstDisplayListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Same as the first listener, but the icon goes to mGame.
			if (loadedImage != null) {
				Drawable drawable = bitmapToDrawble(loadedImage);
				map.put(imageUri, drawable);
				mGame.setCompoundDrawables(null, map.get(imageUri), null, null);
			}
		}
	}

	/**
	 * 第一次点击tab加载动画图片 listener
	 * 
	 */
	private class FirstClikAnimateFirstDisplayListener extends SimpleImageLoadingListener {

		private MainActivity activity;

		public FirstClikAnimateFirstDisplayListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Only caches; a button changes later, when setRadioButtonClickImages or
			// prestrainImages finds the entry in map.
			if (loadedImage != null) {
				Drawable drawable = bitmapToDrawble(loadedImage);
				map.put(imageUri, drawable);
			}
		}
	}

	final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

}
