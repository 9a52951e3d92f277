/*
 * Builds the account screen: a user header that reflects login state, a tip and badge counting
 * pending app updates, and tiles that open other activities. onCreateView inflates the layout once
 * and caches it, then runs initViews, getData, showIsLoginView, setListener and the receiver
 * registration in that order, because each step reads fields the one before it filled. Login state
 * is shared through the LOGINSTATE preference and the static CookieStoreUtil.cookieStore, and a
 * missing cookie store makes every check treat the user as logged out. onResume refreshes the
 * update tip and the header, and calls autoLogin with remembered credentials whenever no cookie
 * store exists; the login callback writes preferences and redraws the header.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.bean.Users;
import biz.cyrarex.wifi.engine.impl.ApkService;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.receiver.UpdateNumberChangedReceiver;
import biz.cyrarex.wifi.ui.activity.AddressActivity;
import biz.cyrarex.wifi.ui.activity.AppUninstallActivity;
import biz.cyrarex.wifi.ui.activity.AppUpdateActivity2;
import biz.cyrarex.wifi.ui.activity.CollectActivity;
import biz.cyrarex.wifi.ui.activity.DialogActivity;
import biz.cyrarex.wifi.ui.activity.HotspotShareMainActivity;
import biz.cyrarex.wifi.ui.activity.IntegralActivity;
import biz.cyrarex.wifi.ui.activity.LoginActivity;
import biz.cyrarex.wifi.ui.activity.ModifyPasswordActivity;
import biz.cyrarex.wifi.ui.activity.PackageManageActivity;
import biz.cyrarex.wifi.ui.activity.PersonCenterActivity;
import biz.cyrarex.wifi.ui.activity.SetActivity;
import biz.cyrarex.wifi.ui.activity.SettingAboutActivity;
import biz.cyrarex.wifi.ui.activity.TimeTunnelActivity;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ImageUtil;
import biz.cyrarex.wifi.ui.view.ImageUpdateDialog;
import biz.cyrarex.wifi.ui.view.RoundCornerImageView;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is its own click listener: setListener gives it to every clickable view, and
 * onClick dispatches on the view id.
 */
public class ManagerFragment extends BaseHttpAsyncFragment implements View.OnClickListener {

	private View app_uninstall;
	private View package_manage;
	private View rlt_app_update;

	private TextView tv_update_num_pop;
	private TextView accountText;

	private ImageView im_integral;
	private TextView tx_integral;

	/**
	 * Default head bitmap decoded in initViews; updateImage falls back to it when there is no
	 * stored image name or the file can't be read.
	 */
	private Bitmap output;

	/**
	 * Static and assigned in initViews, then set to null in onDestroy, so code outside the
	 * fragment can only use it while the fragment is alive.
	 */
	public static ImageView personView;
	private TextView userNameText;
	/**
	 * Within this class it is assigned only by the updateImage broadcast receiver, and onClick
	 * passes it to StatService.onEvent.
	 */
	static Context context;

	private View manager_name;
	private View hotspot_share;

	String imageUrl;
	String imageName;
	/**
	 * Copy of the LOGINSTATE preference, which holds the user id after a successful login; null or
	 * empty means logged out, and onClick reads the last value stored here.
	 */
	private String isLogin = null;
	private String tel;
	private String userName;


	private ImageUtil imageUtil = new ImageUtil();
	private View managerLayout;
	private View layout;
	private View about;
	private View integral;
	private LinearLayout manger_boxroom;
	private LinearLayout manger_changer_password;
	private LinearLayout manger_time_tunnerl;
	private LinearLayout manager_layout;
	private ImageView manger_log_in;
	private TextView manger_log_out;
	/**
	 * Set to true by a result code of 20 and reset to false by the updateImage broadcast; while
	 * true, showIsLoginView draws the logged-out header even when LOGINSTATE still holds an id.
	 */
	public static boolean log_flags = false;
	/**
	 * Created at the end of the first onCreateView and shown by clickImage when a logged-in user
	 * taps the head image.
	 */
	private ImageUpdateDialog dialog;
	private String userNickname;

	/**
	 * Created by startApksUpdateService during the first onCreateView; showUpdatePop calls it, so
	 * the service must be started before any badge refresh.
	 */
	private ApkService apkService;
	
	private LinearLayout linUpdateTick;
	private TextView textUpdateTick;
	private View manager_address;
	private UpdateNumberChangedReceiver updateNumberChangedReceiver;

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// Copies the remembered credentials into GlobalParams, where setLoginValuePair reads them,
		// and logs in only when both name and password are non-empty.
		GlobalParams.rememberedUserName = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERNAME, "");
		GlobalParams.rememberedUserPwd = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERPASSWORD, "");
		if (!"".equals(GlobalParams.rememberedUserName) && !"".equals(GlobalParams.rememberedUserPwd))
			login();
	}
	
	/**
	 * Keeps only updates whose package has an InstalledApplication row with appUpdateState 1.
	 * resultList is the same list object as the input, so entries are removed in place. The loop
	 * runs backwards so that removing index i doesn't shift entries not yet visited; with three
	 * entries where index 1 has no row, it keeps 2, removes 1, keeps 0, and two remain. A null or
	 * empty input returns null.
	 */
	private List<ApkUpdate> filterUpdateList(DbUtils db, List<ApkUpdate> updateList) {
		List<ApkUpdate> resultList;
		if (updateList != null && updateList.size() !=0) {
			resultList = updateList;
			for (int i=updateList.size() - 1;i >= 0;i--) {	
				InstalledApplication installedApplication = getOldVersionList(db, updateList, i);
				if (installedApplication == null) {
					resultList.remove(i);
				}
			}
		} else {
			resultList = null;
		}
		return resultList;
	}

	/**
	 * Looks up the first installed-app row for the package at index i; a DbException is printed
	 * and returns null, so the caller drops that update.
	 */
	private InstalledApplication getOldVersionList(DbUtils db,List<ApkUpdate> updateList, int i) {
		InstalledApplication installedApplication = null;
		try {
			installedApplication = db.findFirst(Selector.from(InstalledApplication.class).where("appUpdateState","=",1).and("packageName","=",updateList.get(i).getAppPackage()));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return installedApplication;
	}

	/**
	 * 登录请求地址
	 * @return
	 */
	private StringBuffer getUrl() {
		// Login URL built from ConstantValue.URI; login() builds its own URL with a different path
		// inline.
		StringBuffer tempurl = new StringBuffer(ConstantValue.URI + "/appmarket/oauth/login");
		return tempurl;
	}
	/**
	 * Callback for the head-image download started in login(). It only logs progress and failure
	 * and does nothing on success, so the new file is shown the next time showIsLoginView loads it
	 * from disk.
	 */
	final RequestCallBack<File> handleDownloadSplashCallback() {

		RequestCallBack<File> mRequestCallBack = new RequestCallBack<File>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				LogUtils.d("LoginActivity==handleDownloadSplashCallback==onLoading");
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
			}

			@Override
			public void onFailure(HttpException paramHttpException,
                                  String paramString) {
				LogUtils.d("LoginActivity==handleDownloadSplashCallback==onFailure");
			}

		};
		return mRequestCallBack;
	}

	/**
	 * Fills the update tip from pending ApkUpdate rows (state "0") that pass filterUpdateList. If
	 * every remaining update already has a download entry in AppDownloadImpl, the tip reports the
	 * downloaded count; otherwise it reports the update count. With 4 updates and 4 downloads it
	 * shows the downloaded text with 4; with 3 downloads it shows the available text with 4.
	 */
	private void initUpdate() {

		boolean flag = false;
		DbUtils db = DbUtils.create(MyApplication.appContext);
		try {
			List<ApkUpdate> updateList = db.findAll(Selector.from(ApkUpdate.class).where("state", "=", "0"));
			updateList = this.filterUpdateList(db, updateList);
			if (updateList != null) {
				int updateCount = updateList.size();
				if (updateList !=null && updateCount>0) {
					flag = true;
					linUpdateTick.setVisibility(View.VISIBLE);
					int downloadListSize = 0;
	
					for (int i = 0; i < updateCount; i++) {
						if (AppDownloadImpl.getInstance().getAppDownloadByAppPackage(updateList.get(i).getAppPackage()) != null) {
							downloadListSize ++;
						}
					}
					// Inside this branch updateCount is above zero, so the equality alone already
					// implies downloadListSize is above zero.
					if (downloadListSize > 0 && downloadListSize == updateCount) {
						textUpdateTick.setText(Html.fromHtml("您有<font color=\"#02C315\">" + (downloadListSize + 
								"款</font>应用已通过零流量方式下载了升级包！")));
					} else {
						textUpdateTick.setText(Html.fromHtml("您有<font color=\"#02C315\">" + (updateCount + 
								"款</font>应用有可用的更新！")));
					}
				}
			}
		
			// Reached when the filtered list is null or empty; a DbException skips this and leaves
			// the tip as it was.
			if (flag == false) {
				linUpdateTick.setVisibility(View.VISIBLE);
				textUpdateTick.setText("您已成功颠覆时代，暂没有可升级的应用！");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Every lookup goes through managerLayout, so this must run after inflation; setListener and
	 * showIsLoginView assume these fields are set.
	 */
	private void initViews() {
		app_uninstall = managerLayout.findViewById(R.id.app_uninstall);
		package_manage = managerLayout.findViewById(R.id.package_manage);
		rlt_app_update = managerLayout.findViewById(R.id.app_update);
		tv_update_num_pop = (TextView) managerLayout.findViewById(R.id.tv_update_num_pop);
		accountText = (TextView) managerLayout.findViewById(R.id.accountText);
		output = BitmapFactory.decodeResource(getResources(), R.drawable.default_head);
		personView = (ImageView) managerLayout.findViewById(R.id.person);

		userNameText = (TextView) managerLayout.findViewById(R.id.userNameText);

		package_manage = managerLayout.findViewById(R.id.package_manage);
		rlt_app_update = managerLayout.findViewById(R.id.app_update);
		tv_update_num_pop = (TextView) managerLayout.findViewById(R.id.tv_update_num_pop);
		accountText = (TextView) managerLayout.findViewById(R.id.accountText);
		output = BitmapFactory.decodeResource(getResources(), R.drawable.default_head);
		personView = (ImageView) managerLayout.findViewById(R.id.person);

		userNameText = (TextView) managerLayout.findViewById(R.id.userNameText);
		manager_name = managerLayout.findViewById(R.id.manager_name); // 用户信息栏
		hotspot_share = managerLayout.findViewById(R.id.hotspot_share); // 热点共享
		layout = managerLayout.findViewById(R.id.layout);
		about = managerLayout.findViewById(R.id.l_about);
		integral = managerLayout.findViewById(R.id.manger_integral);
		im_integral = (ImageView) managerLayout.findViewById(R.id.im_integral);
		tx_integral = (TextView) managerLayout.findViewById(R.id.tx_integral);
		manger_boxroom = (LinearLayout) managerLayout.findViewById(R.id.manger_boxroom);
		manger_changer_password = (LinearLayout) managerLayout.findViewById(R.id.manger_changer_password);
		manger_time_tunnerl = (LinearLayout) managerLayout.findViewById(R.id.manger_time_tunnerl);
		manager_layout = (LinearLayout) managerLayout.findViewById(R.id.manager_layout);
		manger_log_in = (ImageView) managerLayout.findViewById(R.id.manger_log_in);
		manger_log_out = (TextView) managerLayout.findViewById(R.id.manger_log_out);
		manager_address = managerLayout.findViewById(R.id.manger_address);
		linUpdateTick = (LinearLayout) managerLayout.findViewById(R.id.layout_updateapk_tick);
		textUpdateTick = (TextView) managerLayout.findViewById(R.id.text_updateapk_tick);
	}

	// 广播接受者接受是否更新头像
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			context = receiverContext;
			final String action = intent.getAction();
			if ("updateImage".equals(action)) {
				ManagerFragment.log_flags = false;
				Log.e("receiver", action);
				updateLoginData();
			}

		}
	};

	/**
	 * Registers both receivers on the host activity, and onDestroy unregisters both. onCreateView
	 * reaches this call only on first inflation, so each receiver is registered once per fragment.
	 * The update-count receiver gets the badge view to update.
	 */
	private void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("updateImage");
		getActivity().registerReceiver(receiver, myIntentFilter);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstantValue.ACTION_UPDATE_NUMBER_CHANGE);
		updateNumberChangedReceiver = new UpdateNumberChangedReceiver(tv_update_num_pop);
		getActivity().registerReceiver(updateNumberChangedReceiver, filter);
	}

	/**
	 * Must follow initViews, because it calls methods on every view that initViews looks up.
	 */
	private void setListener() {
		app_uninstall.setOnClickListener(this);
		package_manage.setOnClickListener(this);
		rlt_app_update.setOnClickListener(this);

		manager_name.setOnClickListener(this);
		hotspot_share.setOnClickListener(this);
		layout.setOnClickListener(this);
		about.setOnClickListener(this);
		integral.setOnClickListener(this);
		manger_boxroom.setOnClickListener(this);
		manger_changer_password.setOnClickListener(this);
		manger_time_tunnerl.setOnClickListener(this);
		manger_log_out.setOnClickListener(this);
		personView.setOnClickListener(this);
		userNameText.setOnClickListener(this);
		manager_address.setOnClickListener(this);
	}

	/**
	 * 封装自动登陆的数据
	 * 
	 * @return
	 */
	private List<NameValuePair> setLoginValuePair() {
		// Form fields for the auto-login POST, taken from GlobalParams, which autoLogin fills just
		// before calling login().
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user.account", GlobalParams.rememberedUserName));
		params.add(new BasicNameValuePair("user.pwd", GlobalParams.rememberedUserPwd));
		return params;
	}

	/*
	 * 显示登陆页面时，从登陆页面返回false或已经登录状态
	 */
	private void showIsLoginView() {
		// Chooses one of three header states: logged out, logged in, or logged out forced by
		// log_flags, which also makes the points tile unclickable.
		isLogin = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.LOGINSTATE);
		// A missing cookie store counts as logged out even when the preference holds an id, and
		// the preference is cleared so later reads agree with it.
		if (CookieStoreUtil.cookieStore == null || isLogin.isEmpty()) {
			PreferencesUtils.putString(MyApplication.appContext, ConstantValue.LOGINSTATE, "");
			isLogin = null;
		}
		if (isLogin == null || isLogin.isEmpty()) {
			userNameText.setText("点击登录");
			accountText.setText("登录享受更多欢乐");
			// 设置头像默认图片
			personView.setImageResource(R.drawable.default_head);
			manager_layout.setVisibility(View.GONE);
			manger_log_in.setVisibility(View.GONE);
			manger_log_out.setVisibility(View.GONE);
			accountText.setTextSize(14);
			accountText.setVisibility(View.VISIBLE);
			integral.setClickable(true);// 积分商城可以点击

		} else {
			if (!log_flags) {
				// 设置用户昵称
				if (userNickname != null) {
					userNameText.setText(userNickname);
				} else {
					userNameText.setText(tel);
				}

				manager_layout.setVisibility(View.GONE);
				manger_log_in.setVisibility(View.GONE);
				manger_log_out.setVisibility(View.VISIBLE);
				accountText.setVisibility(View.GONE);
				im_integral.setVisibility(View.VISIBLE);
				tx_integral.setVisibility(View.VISIBLE);
				im_integral.setVisibility(View.VISIBLE);
				tx_integral.setVisibility(View.VISIBLE);
				integral.setClickable(true);// 积分商城可以点击

				// 设置用户头像
				userName = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERNAME);
				imageName = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERHEADIMAGE);
				// External storage root, then "/appName/", the user name and the image name: the
				// same path login() downloads the head image to, so a downloaded file shows up
				// here.
				String iMAGE = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/appName/" + userName + "/" + imageName;

				// The head image is loaded from the local file through BitmapHelp, with the
				// default head as fallback.
				BitmapHelp.getImageLoaderUtils().displayCeche(personView, "file://" + iMAGE,R.drawable.default_head, 300);
				integral.setEnabled(true);
			} else {
				userNameText.setText("点击登录");
				accountText.setText("登录享受更多欢乐");
				accountText.setTextSize(14);
				isLogin = null;
				// 设置头像默认图片
				personView.setImageResource(R.drawable.default_head);
				manager_layout.setVisibility(View.GONE);
				manger_log_in.setVisibility(View.GONE);
				manger_log_out.setVisibility(View.GONE);
				accountText.setVisibility(View.VISIBLE);
				integral.setClickable(false);// 积分商城不可以点击
			}
		}
	}

	/** 启动应用市场更新服务 */
	private void startApksUpdateService() {
		LogUtils.i("ApksUpdateService");
		// Keeps the service in a field because showUpdatePop delegates to it later.
		apkService = new ApkService();
		apkService.startApksUpdateService(getActivity());
	}

	/**
	 * 显示imagerview图片
	 * 
	 * @param dialog
	 */
	public void clickImage(Dialog dialog) {
		// The dialog is shown before its window attributes are read and changed. The width is the
		// display width minus 40 pixels, so 1080 becomes 1040.
		dialog.show();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// 宽度为屏幕宽度减去40
		p.width = display.getWidth() - 40;
		dialog.getWindow().setAttributes(p);
	}

	/**
	 * Snapshots the preference values into fields for showIsLoginView and updateImage; userName
	 * and tel are both read from the USERNAME key.
	 */
	public void getData() {
		isLogin = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.LOGINSTATE);
		userName = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERNAME);
		imageName = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERHEADIMAGE);
		userNickname = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.NICK_NAME);
		tel = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERNAME);
		if (imageName != null) {
			Log.e("imageName", imageName);
		} else {
			Log.e("imageName", "null");
		}
	}

	/**
	 * 自动登录
	 */
	public void login() {
		// 去登录
		final StringBuffer tempurl = new StringBuffer(ConstantValue.URI + "/appmarket/client/useLogin.action");
		final HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, tempurl.toString(), HttpRequestUtils.httpParams(tempurl, setLoginValuePair()),
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The cookie store is taken from the HttpUtils client before the body is
						// parsed, so it is set whenever the request completes, whatever the
						// success field says.
						CookieStore cookieStore = ((DefaultHttpClient) utils.getHttpClient()).getCookieStore();
						CookieStoreUtil.cookieStore = cookieStore;

						JSONObject jsonObject = JSON.parseObject(response.result);
						boolean success = jsonObject.getBooleanValue(ConstantValue.SUCCESS);
						if (success) {
							String json = jsonObject.getString("result");
							Users user = JSON.parseObject(json, Users.class);

							PreferencesUtils.putString(MyApplication.appContext, ConstantValue.USERId, user.getId());
							PreferencesUtils.putString(MyApplication.appContext, ConstantValue.USERNAME,
									user.getAccount());
							PreferencesUtils.putString(MyApplication.appContext, ConstantValue.USERPASSWORD,
									user.getPwd());
							PreferencesUtils.putString(MyApplication.appContext, ConstantValue.NICK_NAME,
									user.getNickName());

							// An image URL that contains "http" is used as it is; any other value
							// is prefixed with SAVEPATH and the file name gets "jpg" appended. In
							// both cases the stored image name is the text after the last "/".
							if (user.getImageUrl() != null) {
								if (user.getImageUrl().contains("http")) {
									imageUrl = user.getImageUrl();
									GlobalParams.headImageUrl = user.getImageUrl();
									int lastIndexOf = imageUrl.lastIndexOf("/");
									imageName = imageUrl.substring(lastIndexOf + 1);

								} else {
									imageUrl = ConstantValue.SAVEPATH + user.getImageUrl();
									GlobalParams.headImageUrl = ConstantValue.SAVEPATH + user.getImageUrl();
									int lastIndexOf = imageUrl.lastIndexOf("/");
									imageName = imageUrl.substring(lastIndexOf + 1) + "jpg";
								}
							} else {
								imageUrl = "";
							}

							Log.e("imageUrl+imageName", imageUrl + imageName);

							// The download runs only when there is a URL, a network connection and
							// a ready SD card; otherwise the stored name is still saved and
							// updateImage falls back to the default head.
							if ((imageUrl != null && !imageUrl.isEmpty()) && NetUtils.checkNetWork(getActivity())
									&& PhoneUtils.isSDCardReady()) {
								String iMAGE = Environment.getExternalStorageDirectory()
										.getAbsolutePath() + "/appName/" + user.getAccount() + "/" + imageName;

								LoggerUtils.info("iMAGE===" + iMAGE);
								LoggerUtils.info("imageUrl===" + imageUrl);
								if (!imageUrl.contains("http")) {
									imageUrl = ConstantValue.SAVEPATH + imageUrl;
								}
								HttpUtils http = new HttpUtils();
								// Passing true as the third argument asks xUtils to resume a
								// partial file already at the target path.
								http.download(imageUrl, iMAGE, true, handleDownloadSplashCallback());
							}

							GlobalParams.rememberedUserImage = imageName;
							LoggerUtils.info("+ " + imageName);
							GlobalParams.rememberedNickName = user.getChineseName();
							PreferencesUtils.putString(MyApplication.appContext, ConstantValue.HEADIMAGEURL,
									GlobalParams.headImageUrl);
							PreferencesUtils.putString(MyApplication.appContext, ConstantValue.USERHEADIMAGE,
									GlobalParams.rememberedUserImage);
							PreferencesUtils.putString(MyApplication.appContext, ConstantValue.SHOWUSERHEADIMAGE,
									GlobalParams.rememberedUserImage);
							PreferencesUtils.putString(MyApplication.appContext, ConstantValue.SHOWUSERNAME,
									user.getAccount());
							PreferencesUtils.putString(MyApplication.appContext, ConstantValue.NICK_NAME,
									user.getNickName());

							// LOGINSTATE is written last; showIsLoginView and onClick treat a
							// non-empty value as logged in.
							PreferencesUtils.putString(MyApplication.appContext, ConstantValue.LOGINSTATE,
									user.getId());
							
						}
						// Runs whether or not login succeeded, so the header always matches what
						// is now in preferences.
						updateLoginData();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
		
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				updateLoginData();
				break;
			case 2:
				updateReturnData();
				break;
			case 10:
				showUpdatePop(tv_update_num_pop, getActivity());
				break;
			default:
				break;
			}
		}
		if (resultCode == 20) {
			log_flags = true;
			// 空记录登录状态
			PreferencesUtils.putString(MyApplication.appContext, ConstantValue.LOGINSTATE, "");
			// 空记录用户头像
			PreferencesUtils.putString(MyApplication.appContext, ConstantValue.USERHEADIMAGE, "");
			// 空显示的用户名
			PreferencesUtils.putString(MyApplication.appContext, ConstantValue.SHOWUSERNAME, "");

		}
	}

	/**
	 * Delegates to apkService, so it can't run before startApksUpdateService.
	 */
	private void showUpdatePop(TextView tv_update_num_pop, Activity activity) {
		apkService.showUpdatePop(tv_update_num_pop, activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_uninstall:
			getActivity().startActivityForResult( new Intent(MyApplication.appContext, AppUninstallActivity.class),11);
			StatService.onEvent(context, "manage_app_uninstall", "eventlabel", 1);//应用圈统计
			break;
		case R.id.package_manage:
			if (PhoneUtils.isSDCardReady()) {// 判断SD卡
				startActivity(new Intent(MyApplication.appContext, PackageManageActivity.class));
				BaseAnimation.translateBetweenActivity(getActivity());
			} else {
				PromptManager.showErrorDialog(getActivity(), "请插入sd卡！");
			}
			StatService.onEvent(context, "manage_app_package_manage", "eventlabel", 1);//应用圈统计
			break;
		case R.id.app_update:
			startActivityForResult(new Intent(MyApplication.appContext, AppUpdateActivity2.class), 10);
			BaseAnimation.translateBetweenActivity(getActivity());
			StatService.onEvent(context, "manage_app_update", "eventlabel", 1);//应用圈统计
			break;
		case R.id.person:
			// Repeats the cookie-store check from showIsLoginView: a logged-in user gets the image
			// dialog, anyone else gets the login screen with request code 1.
			isLogin = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.LOGINSTATE);
			if (CookieStoreUtil.cookieStore == null || isLogin.isEmpty()) {
				PreferencesUtils.putString(MyApplication.appContext, ConstantValue.LOGINSTATE, "");
				isLogin = null;
			}
			if (isLogin != null) {
				clickImage(dialog);
			} else {
				startActivityForResult(new Intent(MyApplication.appContext, LoginActivity.class), 1);
			}
			break;
		case R.id.userNameText:
			// This turns off manager_name clicks until onResume turns them back on.
			manager_name.setClickable(false);

			if (isLogin == null || isLogin.isEmpty()) {
				startActivityForResult(new Intent(MyApplication.appContext, LoginActivity.class), 1);
			}
			break;
		case R.id.manager_name:// 个人中心
			// Opens the person center only when logged in, with request code 2 so that its return
			// refreshes the image and nickname.
			if (isLogin != null && !isLogin.isEmpty()) {
				startActivityForResult(new Intent(MyApplication.appContext, PersonCenterActivity.class), 2);
			}
			break;
		case R.id.manger_log_out:
			// The confirmation screen uses request code 100, but the logout handling in
			// onActivityResult looks only at a result code of 20.
			startActivityForResult(new Intent(MyApplication.appContext, DialogActivity.class), 100);
			BaseAnimation.translateBetweenActivity(getActivity());
			break;
		case R.id.manger_integral:
			// The points screen is gated only on the cookie store; without one the user goes to
			// login with request code 1.
			if (CookieStoreUtil.cookieStore != null) {
				startActivity(new Intent(MyApplication.appContext, IntegralActivity.class));
			} else {
				startActivityForResult(new Intent(MyApplication.appContext, LoginActivity.class), 1);
			}
			break;
		case R.id.manger_boxroom:
			startActivity(new Intent(MyApplication.appContext, CollectActivity.class));
			break;
		case R.id.manger_address:
			startActivity(new Intent(MyApplication.appContext, AddressActivity.class));
			break;

		case R.id.manger_time_tunnerl:
			startActivity(new Intent(MyApplication.appContext, TimeTunnelActivity.class));
			break;
		case R.id.manger_changer_password:
			startActivity(new Intent(MyApplication.appContext, ModifyPasswordActivity.class));
			break;
		case R.id.l_about:// 关于
			startActivity(new Intent(MyApplication.appContext, SettingAboutActivity.class));
			BaseAnimation.translateBetweenActivity(getActivity());
			break;
		case R.id.layout:
			startActivity(new Intent(MyApplication.appContext, SetActivity.class));
			StatService.onEvent(context, "manage_system_setting", "eventlabel", 1);//应用圈统计
			break;
		case R.id.hotspot_share:// 热点共享
			startActivity(new Intent(MyApplication.appContext, HotspotShareMainActivity.class));
			StatService.onEvent(context, "manage_hotspot_share", "eventlabel", 1);//应用圈统计
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view cached from an earlier call is detached from its old parent before being
		// returned, because Android throws if a view that still has a parent is added again. The
		// early return also skips the setup below, so the service starts and the receivers are
		// registered once per instance.
		if (managerLayout != null) {
			ViewGroup viewGroup = (ViewGroup) managerLayout.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(managerLayout);
			}
			return managerLayout;
		}
		// Must come before the showUpdatePop call below, because that call needs apkService.
		startApksUpdateService();// 启动应用市场更新服务
		managerLayout = inflater.inflate(R.layout.frag_manager, container, false);

		initViews();
		getData();
		showIsLoginView();
		setListener();
		registerBoradcastReceiver();
		showUpdatePop(tv_update_num_pop, getActivity());
		// Created after the view is set up; clickImage is reached only from a click, which comes
		// after this method has returned.
		dialog = new ImageUpdateDialog(getActivity(), R.style.ImageUpdateDialog);
		
		return managerLayout;
	}

	@Override
	public void onDestroy() {
		// Unregisters the two receivers registered in registerBoradcastReceiver and clears the
		// static head view.
		getActivity().unregisterReceiver(updateNumberChangedReceiver);
		getActivity().unregisterReceiver(receiver);
		personView = null;
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		// Turns manager_name clicks back on after onClick disabled them, refreshes the update tip
		// and badge, and redraws the header from preferences. With no cookie store it starts an
		// auto-login, whose callback redraws the header again.
		manager_name.setClickable(true);
		initUpdate();
		showUpdatePop(tv_update_num_pop, getActivity());
		super.onResume();
		updateLoginData();

		if (CookieStoreUtil.cookieStore == null) {
			autoLogin();
		}
	}

	/**
	 * 更新头像
	 */
	public void updateImage() {
		// Uses the default bitmap when there is no stored image name or the file can't be read;
		// otherwise the head is shown with rounded corners of radius 15.
		if (imageName == null || imageName.isEmpty()) {
			personView.setImageBitmap(output);
		} else {
			Bitmap headBitmap = imageUtil.readHead(userName, imageName);
			if (headBitmap == null) {
				personView.setImageBitmap(output);
			} else {
				Bitmap roundHead = RoundCornerImageView.toRoundCorner(headBitmap, 15);
				personView.setImageBitmap(roundHead);
			}

		}

	}

	/**
	 * 更新用户名
	 */
	public void updateLoginData() {
		// Reloads the preference snapshot and then redraws the header; the receiver, onResume, the
		// login callback and request code 1 all use it.
		getData();
		showIsLoginView();
	}

	/**
	 * 更新返回数据
	 */
	public void updateReturnData() {
		// Used after the person center returns: reloads preferences, redraws the head image, and
		// sets the name text straight from the stored nickname.
		getData();
		updateImage();
		userNameText.setText(userNickname);
	}

}
