/*
 * Shows the installed apps that have a pending update and lets the user download them one at a
 * time or all at once. It also moves entries into an ignored set and reloads the list on a manual
 * refresh. The static lists appUpdateList and ignoreUpdateList are built from ApkUpdate rows
 * (state 0 for pending, 1 for ignored) matched against InstalledApplication rows. The click
 * handlers, the broadcast receivers and a worker thread all share these lists. Row views are built
 * in initLinContainer, which can run off the main thread, and handed to the Handler. Only the
 * Handler adds rows to linContainer or clears it, and it also redraws the header counts and the
 * update-all size.
 */
package biz.cyrarex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.engine.impl.ApkService;
import biz.cyrarex.wifi.ui.utils.AnimationRotate;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.AppUpdateManagerHolder;
import biz.cyrarex.wifi.ui.utils.DownloadRequestCallBack;
import biz.cyrarex.wifi.ui.utils.SendBroadcastUtils;
import biz.cyrarex.wifi.ui.view.LoadPackageVersionDialog;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 应用更新页
 */
public class AppUpdateActivity2 extends AppCompatActivity implements
			OnClickListener{



	/**
	 * Position of the row whose pop-up panel is open, or -1 for none. initLinContainer compares it
	 * with each row's position to reopen that panel after a rebuild, and every full reload resets
	 * it to -1.
	 */
	public int  index = -1;

	private UpdateBootListenerReceiver bootListenerReceiver;
	/**
	 * Broadcast action handled by refreshUpdateReceiver. Its intent carries an int "code" extra (0
	 * when data arrived, 1 on a network error) and a JSON "data" string.
	 */
	public static final String UPDATE_REFRESH = "update.refresh";

	public View viewEmpty;
	LinearLayout linContainer;
	TextView  textUpdateAll;
	public View  viewUpdateAll;
	/*可更新应用数*/
	public TextView textUpdateCount;

	private View customNav;

	private TextView  textIgnore;

	/*忽略更新应用数*/
	public TextView  textIgnoreCount;
	Dialog dialogUpdateAll;
	/**
	 * Pending updates: ApkUpdate rows with state 0 that passed filterUpdateList. It is static, so
	 * the receivers and the row builder all read the same instance, and each initUpdateData call
	 * replaces it with a new list.
	 */
	public static List<AppResourceBean>  appUpdateList;  //新版本推荐应用
	/**
	 * Ignored updates, loaded from ApkUpdate rows with state 1. A row's ignore button moves its
	 * bean from appUpdateList into this list.
	 */
	public static  List<AppResourceBean> ignoreUpdateList;

	/**
	 * Holds one holder per row, matched by index with appUpdateList. It is replaced as a whole at
	 * the end of initLinContainer, so getTotalSize and updateAll see either the old list or the
	 * complete new one.
	 */
	private volatile ArrayList<AppUpdateManagerHolder>  holderList = new ArrayList<AppUpdateManagerHolder>();

	/**
	 * Holder whose panel was opened last, kept so that opening another row can close it.
	 */
	AppUpdateManagerHolder tempHolder;

	private boolean  isUpdateBtn = true;
	//handler
	private static final int  NEED_UPDATE = 1;
	private static final int  IGNORE_UPDATE = 2;
	private final int  LIN_ADD_VIEW = 1;
	private final int  LIN_REMOVE_VIEW = 2;
	private final int  CHANGE_DATA = 3;
	private final int  CHANGE_DATA_AND_VIEW = 4;
	private final int  RETURN_DATA = 5;
	protected LinearLayout llty_return;
	/**
	 * Runs on the main thread and performs the UI work queued by initLinContainer, which may run
	 * on a worker thread. Rows are only added to or cleared from linContainer here.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Also receives NEED_UPDATE, which has the same value 1; msg.obj is the inflated row
			// view to append.
			case LIN_ADD_VIEW :
				linContainer.addView((View)msg.obj);

				break;
			// Sent after a row's ignore button moved its bean into ignoreUpdateList.
			// refreshChangeData then redraws the counts and saves the bean's new state.
			case CHANGE_DATA_AND_VIEW :
				refreshChangeData((AppResourceBean) msg.obj);
				break;

			case LIN_REMOVE_VIEW :
				linContainer.removeAllViews();
				break;
			// Queued by initLinContainer after all of its row messages. The size is therefore
			// computed once holderList holds the new holders.
			case CHANGE_DATA :
				if(appUpdateList.size()>0){
					textUpdateCount.setVisibility(View.VISIBLE);
					textUpdateCount.setText("（"+appUpdateList.size()+"）");
					// ".00" is the value getTotalSize returns when there are zero bytes left to
					// download; in that case the update-all bar is hidden.
					if (".00".equals(getTotalSize())) {
						viewUpdateAll.setVisibility(View.GONE);
					}else{
						viewUpdateAll.setVisibility(View.VISIBLE);
						textUpdateAll.setText("全部更新（"+getTotalSize()+"）");
					}
				}else{
					textUpdateCount.setVisibility(View.GONE);
				}
				break;
			// Sent after the rebuild started in onActivityResult. Unlike CHANGE_DATA, it also
			// redraws the ignored-count badge, because it follows a return from another screen.
			case RETURN_DATA :

				textUpdateCount.setText("（"+appUpdateList.size()+"）");

				if (".00".equals(getTotalSize())) {
					viewUpdateAll.setVisibility(View.GONE);
					textUpdateAll.setText("全部更新");
				}else{
					viewUpdateAll.setVisibility(View.VISIBLE);
					textUpdateAll.setText("全部更新（"+getTotalSize()+"）");
				}
				if(ignoreUpdateList.size()>0){

					//参数值代表像素px
					if (ignoreUpdateList.size()>9) {
						// Narrower horizontal padding once the ignored count has two or more
						// digits (10 and up), so the badge does not grow too wide.
						textIgnoreCount.setPadding(3, 1, 3, 1);
					} else {
						textIgnoreCount.setPadding(7, 1, 7, 1);
					}

					textIgnoreCount.setVisibility(View.VISIBLE);
					textIgnoreCount.setText(ignoreUpdateList.size()+"");
				}else{
					textIgnoreCount.setVisibility(View.GONE);
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * The order matters. initActionBar must create the badge views before the loaders set them,
	 * and initView must find linContainer and viewEmpty before initUpdateData uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		setContentView(R.layout.activity_update_appmanage_version);
		initView();
		initUpdateData();
		initIgnoreUpdateData();
		initListener();
		initReceiver();
		initSystemBarTint();

	}

	/**
	 * Result code 10 rebuilds the rows from the current static lists without reading the database.
	 * The request code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 10){
			index = -1;
			if(linContainer!=null&&appUpdateList!=null&&appUpdateList.size()>0){
				linContainer.setVisibility(View.VISIBLE);
				viewUpdateAll.setVisibility(View.VISIBLE);
				viewEmpty.setVisibility(View.GONE);
				// initLinContainer sends all its view changes through the handler, so it can run
				// off the main thread here. RETURN_DATA is sent after its messages and is
				// therefore handled after them.
				new Thread(){
					public void run() {
						initLinContainer();
						handler.sendEmptyMessage(RETURN_DATA);
					};
				}.start();
			}



		}
	}

	/**
	 * Set true by a refresh click so that refreshUpdateReceiver acts only on the broadcast that
	 * answers it; that receiver clears it again.
	 */
	public static boolean isRefresh = false;
	@Override
	protected void onDestroy() {
		// The three unregister calls pair with the three register calls in initReceiver.
		SendBroadcastUtils.updateNumChanged();
		unregisterReceiver(bootListenerReceiver);
		unregisterReceiver(refreshUpdateReceiver);
		unregisterReceiver(DownloadReceiver);
		super.onDestroy();
	}
	private void initReceiver() {
		// 应用安装、卸载监听
		bootListenerReceiver = new UpdateBootListenerReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry the package name as a package: URI, so this scheme is needed
		// for installs and removals to match the filter.
		filter.addDataScheme("package");
		this.registerReceiver(bootListenerReceiver, filter);

		// Receives UPDATE_REFRESH results; refreshUpdateReceiver only acts on them while isRefresh
		// is set.
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(UPDATE_REFRESH);
		this.registerReceiver(refreshUpdateReceiver, filter2);

		// A change in the download count only affects the update-all label, because getTotalSize
		// looks at each row's button text.
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction(ConstantValue.ACTION_NAME_ADD_DOWNLOAD_CONUT_CHANGE);
		this.registerReceiver(DownloadReceiver, filter3);
	}
	/**
	 * Progress dialog shown during a manual refresh. It is created once and dismissed when the
	 * refresh broadcast arrives.
	 */
	LoadPackageVersionDialog loadPackageVersionDialog;
	BroadcastReceiver refreshUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive with no refresh click pending are ignored, and the flag is
			// cleared once one has been handled.
			if (isRefresh) {
				if(loadPackageVersionDialog!=null){
					loadPackageVersionDialog.dismiss();
				}
				if(UPDATE_REFRESH.equals(intent.getAction())){
					// A missing extra gives -1, which matches neither branch, so no toast is
					// shown.
					int hae = intent.getIntExtra("code", -1);
					if(hae==0){//数据成功
						String str = intent.getStringExtra("data");
						if(str!=null){
							// parseResponseJson returns null only when parsing throws. It returns
							// an empty list when the server reported no success or sent no data,
							// and the branches below tell these cases apart.
							List<ApkUpdate> apkList  = parseResponseJson(str, ApkUpdate.class);
							if(apkList!=null && apkList.size()>0){
								// New updates are stored first, and then initUpdateData reloads
								// both the old and the new rows from the database.
								updateDB(apkList);
								initUpdateData();
								// An empty list after the reload means every returned package was
								// filtered out, because none had an InstalledApplication row with
								// appUpdateState 1.
								if(appUpdateList.size()<=0){
									Toast.makeText(AppUpdateActivity2.this, "所有应用已是最新！", Toast.LENGTH_SHORT).show();
									SendBroadcastUtils.updateNumChanged();
								}
							}else if(apkList==null){
								Toast.makeText(AppUpdateActivity2.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(AppUpdateActivity2.this, "所有应用已是最新！", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(AppUpdateActivity2.this, "所有应用已是最新！", Toast.LENGTH_SHORT).show();
						}
					}else if(hae==1){
						Toast.makeText(AppUpdateActivity2.this, "网络错误，请稍后再试！", Toast.LENGTH_SHORT).show();

					}
				}

				isRefresh = false;
			}


		}
	};

	/**
	 * Redraws the update-all label whenever the download count changes elsewhere.
	 */
	private BroadcastReceiver DownloadReceiver= new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConstantValue.ACTION_NAME_ADD_DOWNLOAD_CONUT_CHANGE)) {
				if (".00".equals(getTotalSize())) {
					viewUpdateAll.setVisibility(View.GONE);
				} else {
					viewUpdateAll.setVisibility(View.VISIBLE);
					textUpdateAll.setText("全部更新（" + getTotalSize() + "）");
				}
			}
		}
	};
	/**
	 * Tells whether the panel of the row at index is open, so a second tap on the same row toggles
	 * it.
	 */
	boolean isShow;

	/**
	 * 刷新数据
	 */
	final void refreshChangeData(AppResourceBean beanTemp) {
		// Handles CHANGE_DATA_AND_VIEW after a row was ignored. It redraws the empty view, header
		// counts and update-all label. It then writes the bean's updataState into the state column
		// of its ApkUpdate row, so the next load puts it in the ignored list, and stores the
		// pending count under updateApks.
		if (appUpdateList.size() == 0) {
			// 为空时
			viewEmpty.setVisibility(View.VISIBLE);
			linContainer.setVisibility(View.GONE);
			viewUpdateAll.setVisibility(View.GONE);
		} else {
			viewEmpty.setVisibility(View.GONE);
			linContainer.setVisibility(View.VISIBLE);
			viewUpdateAll.setVisibility(View.VISIBLE);
		}
		textUpdateCount.setText("（" + appUpdateList.size() + "）");

		if (".00".equals(getTotalSize())) {
			viewUpdateAll.setVisibility(View.GONE);
			textUpdateAll.setText("全部更新");
		} else {
			viewUpdateAll.setVisibility(View.VISIBLE);
			textUpdateAll.setText("全部更新（" + getTotalSize() + "）");
		}
		// The badge is shown without a size check because CHANGE_DATA_AND_VIEW is sent right after
		// a bean is added to ignoreUpdateList, so that list is not empty here.
		textIgnoreCount.setVisibility(View.VISIBLE);
		//参数值代表像素px
		if (ignoreUpdateList.size() > 9) {
			textIgnoreCount.setPadding(3, 1, 3, 1);
		} else {
			textIgnoreCount.setPadding(7, 1, 7, 1);
		}
		textIgnoreCount.setText(ignoreUpdateList.size() + "");
		try {
			DbUtils dbUtils = DbUtils
					.create(getApplicationContext());
			//更新apk状态
			ApkUpdate tempBean = setTempBean(beanTemp);
			// Only the state column is written, matched by package, so the other stored fields of
			// the row stay as they were.
			dbUtils.update(tempBean, WhereBuilder.b("appPackage", "=",
					beanTemp.getAppPackage()), "state");
			PreferencesUtils.putInt(getApplicationContext(), "updateApks", appUpdateList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initActionBar: ActionBar 布局加载.
	 */
	private void initActionBar() {
		// Replaces the default title with a custom bar that holds the back button, the pending
		// count, and the ignored link and badge. These views must exist before initUpdateData and
		// initIgnoreUpdateData run.
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		customNav = LayoutInflater.from(this).inflate(R.layout.activity_up_ignore_nav_bar, null);
		textUpdateCount = (TextView) customNav.findViewById(R.id.text_count);
		textIgnore = (TextView) customNav.findViewById(R.id.text_ignore);
		textIgnoreCount = (TextView) customNav.findViewById(R.id.text_ignore_count);
		llty_return = (LinearLayout) customNav.findViewById(R.id.llty_return);
		llty_return.setOnClickListener(this);
		textIgnore.setOnClickListener(this);
		textIgnoreCount.setOnClickListener(this);
		// The layout params are given here because the bar was inflated without a parent.
		getSupportActionBar().setCustomView(customNav, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	/**
	 * 忽略更新数据初始化
	 */
	private void initIgnoreUpdateData() {
		// Loads the ignored updates. Each ApkUpdate row with state 1 becomes a bean and is filled
		// with the installed version name and APK path. Beans whose package has no
		// InstalledApplication row are dropped and their rows deleted. Unlike initUpdateData, it
		// does not require appUpdateState 1.
		try {
			DbUtils dbUtils = DbUtils.create(getApplicationContext());
			List<ApkUpdate> apkList  = dbUtils.findAll(Selector.from(ApkUpdate.class).where("state", "=", "1"));
			// A new list is assigned even when no rows match, so later size() calls have a list to
			// work on.
			ignoreUpdateList = new ArrayList<AppResourceBean>();
			if(!ListUtils.isEmpty(apkList)){
				ignoreUpdateList.addAll(setTempAppList(apkList));
				// Beans to drop are collected here and removed afterwards by removeList, because
				// removing from ignoreUpdateList inside the for-each loop would throw
				// ConcurrentModificationException.
				List<AppResourceBean> list = new ArrayList<AppResourceBean>();

				for(AppResourceBean bean :ignoreUpdateList){
					String pkgName = bean.getAppPackage();
					if(!StringUtils.equals(getPackageName(), pkgName)){
						InstalledApplication   beanTemp =  dbUtils.findFirst(Selector.from(InstalledApplication.class).where("packageName", "=",pkgName));
						if(null==beanTemp){
							list.add(bean);
						}else{
							bean.setPackageVersion(bean.getPackageVersion());
							bean.setOldVersion(beanTemp.getVersionName());
							bean.setOldApkPath(beanTemp.getApkPath());
						}
					}

				}
				removeList(ignoreUpdateList,list);

				//参数值代表像素px
				if (ignoreUpdateList.size()>9) {
					textIgnoreCount.setPadding(3, 1, 3, 1);
				} else {
					textIgnoreCount.setPadding(7, 1, 7, 1);
				}

				textIgnoreCount.setVisibility(View.VISIBLE);
				textIgnoreCount.setText(ignoreUpdateList.size()+"");
			}else{

				textIgnoreCount.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 初始化 更新信息
	 */
	final void initUpdateData() {
		// Loads the pending updates. These are ApkUpdate rows with state 0 whose package also has
		// an InstalledApplication row with appUpdateState 1. Each bean gets the installed version
		// and APK path, and beans with no installed row are removed and their rows deleted. It is
		// called from onCreate, after a refresh and after a package install.
		try {
			DbUtils dbUtils = DbUtils.create(getApplicationContext());
			List<ApkUpdate> apkList  = dbUtils.findAll(Selector.from(ApkUpdate.class).where("state", "=", "0"));

			/*没更新过*/
			apkList = filterUpdateList(dbUtils,apkList);
			// A new list replaces the static one, so any reference taken earlier still points to
			// the old contents.
			appUpdateList = new ArrayList<AppResourceBean>();
			if(!ListUtils.isEmpty(apkList)){
				viewEmpty.setVisibility(View.GONE);
				linContainer.setVisibility(View.VISIBLE);
				viewUpdateAll.setVisibility(View.VISIBLE);

				appUpdateList.addAll(setTempAppList(apkList));
				// Collected here and removed after the loop, for the same reason as in
				// initIgnoreUpdateData.
				List<AppResourceBean> list = new ArrayList<AppResourceBean>();

				for (AppResourceBean bean : appUpdateList) {
					String pkgName = bean.getAppPackage();
					if (!StringUtils.equals(getPackageName(), pkgName)) {
						InstalledApplication beanTemp = dbUtils.findFirst(Selector
								.from(InstalledApplication.class).where("packageName", "=", pkgName));
						if (null == beanTemp) {
							list.add(bean);
						} else {
							bean.setPackageVersion(bean.getPackageVersion());
							bean.setOldVersion(beanTemp.getVersionName());
							bean.setOldApkPath(beanTemp.getApkPath());
						}
					}
				}
				removeList(appUpdateList, list);
				// The row inflation and database lookups in initLinContainer run off the main
				// thread, and the views reach linContainer through the handler.
				new Thread() {
					@Override
					public void run() {
						initLinContainer();
					}
				}.start();
			} else {
				viewEmpty.setVisibility(View.VISIBLE);
				linContainer.setVisibility(View.GONE);
				viewUpdateAll.setVisibility(View.GONE);
				textUpdateCount.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// relRefresh must be found here, before initListener attaches its click handler.
		linContainer = (LinearLayout) findViewById(R.id.lin_move);
		viewEmpty = findViewById(R.id.rel_empty);
		relRefresh = (RelativeLayout) findViewById(R.id.rel_refresh);

		viewUpdateAll = findViewById(R.id.update_rel_layout);
		textUpdateAll = (TextView) findViewById(R.id.text_update_all);

	}


	private RelativeLayout relRefresh;
	private ImageView pbLoadingimg;
	private TextView pbLoadingtext;
	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		relRefresh.setOnClickListener(this);

		textUpdateAll.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rel_refresh:
				if (loadPackageVersionDialog == null) {
					loadPackageVersionDialog = new LoadPackageVersionDialog(this,
							R.style.MyDialog);
					loadPackageVersionDialog.setCanceledOnTouchOutside(false);
				}
				if (!loadPackageVersionDialog.isShowing()) {
					showDialog(loadPackageVersionDialog);
					pbLoadingimg = (ImageView) loadPackageVersionDialog.findViewById(R.id.iv_loading_img);
					pbLoadingtext = (TextView) loadPackageVersionDialog.findViewById(R.id.tv_loading_text);
					pbLoadingtext.setText("请稍候，正在检查更新。");
					if (pbLoadingimg != null) {
						AnimationRotate.rotatebolowImage(pbLoadingimg);
					}
				}
				// Set before the check starts so refreshUpdateReceiver accepts the answer. It is
				// also set when the dialog was already showing.
				isRefresh = true;
				ApkService  apkService = new ApkService();
				apkService.setContext(AppUpdateActivity2.this);
				apkService.sendAppsInfoDelay(0);
				break;
			case R.id.text_update_all :
				showUpdateAllDialog();
				break;
			case R.id.text_ignore:
			case R.id.text_ignore_count:
				// Request code 100. Returning with result code 10 makes onActivityResult rebuild
				// this list.
				Intent intent = new Intent(AppUpdateActivity2.this,AppUpdateIgnoreActivity.class);
				startActivityForResult(intent, 100);
				BaseAnimation.translateBetweenActivity(AppUpdateActivity2.this);
				break;
			case R.id.llty_return :
				finish();
				break;
		}
	}



	/**
	 * Overridden so that every call to finish plays the exit transition, including the back button
	 * in the custom bar.
	 */
	@Override
	public void finish() {
		super.finish();
		BaseAnimation.translateFinishActivity(AppUpdateActivity2.this);
	}



	/**
	 * Expects an object with a boolean success field under ConstantValue.SUCCESS and an ApkUpdate
	 * array under data. It returns an empty list when success is false or data is missing. It
	 * returns null only when parsing throws, which the receiver reports as a network error.
	 */
	final List<ApkUpdate> parseResponseJson(String jsonText, Class<ApkUpdate> clazz) {
		try {
			List<ApkUpdate> list=null;
			JSONObject obj = JSON.parseObject(jsonText);
			boolean isSuc = obj.getBooleanValue(ConstantValue.SUCCESS);
			if (isSuc) {
				list = JSON.parseArray(obj.getString("data"), clazz);
			}
			return list == null ? new ArrayList<ApkUpdate>() : list;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Keeps only updates whose package has an InstalledApplication row with appUpdateState 1. It
	 * edits and returns the same list it was given, and returns null for null or empty input.
	 */
	private List<ApkUpdate> filterUpdateList(DbUtils dbUtils,
											 List<ApkUpdate> apkList) {
		List<ApkUpdate> filterList = null;
		if ((apkList == null) || (apkList.size() == 0)) {
			return filterList;
		}
		filterList = apkList;
		// Walks backwards so that removing index i does not shift entries that are still to be
		// checked. For example, with three rows, removing row 2 leaves rows 0 and 1 where they
		// were.
		for (int i = filterList.size() - 1; i >= 0; i--) {
			InstalledApplication  oldApk = getOldVersionList(dbUtils
					,filterList, i);
			if (null == oldApk) {
				filterList.remove(i);
			}
		}
		return filterList;
	}

	/**
	 * Returns the installed record for the row at position only if it is marked appUpdateState 1.
	 * A DbException is logged and gives null, so filterUpdateList drops that row.
	 */
	private InstalledApplication getOldVersionList(
			DbUtils dbUtils, List<ApkUpdate> apkList, int position) {
		InstalledApplication oldApk = null;
		try {
			oldApk = (InstalledApplication) dbUtils
					.findFirst(Selector
							.from(InstalledApplication.class)
							.where("appUpdateState", "=", 1)
							.and("packageName", "=",
									apkList.get(position).getAppPackage())
					);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return oldApk;
	}


	/**
	 * Rebuilds every row from appUpdateList. It runs on a worker thread when called from
	 * initUpdateData or onActivityResult, and on the main thread from a row's ignore button. It
	 * never touches linContainer directly; it queues a clear, one add per row, and then
	 * CHANGE_DATA, and the handler processes them in that order.
	 */
	final void initLinContainer(){
		final ArrayList<AppUpdateManagerHolder> newHolders = new ArrayList<AppUpdateManagerHolder>();
		// Cleared first so the rows queued below replace the old ones instead of being appended to
		// them.
		handler.sendEmptyMessage(LIN_REMOVE_VIEW);
		for(int i =0;i<appUpdateList.size();i++){
			final int position =i; 
			AppResourceBean beanTemp =AppDownloadUtils.getInstance().tryBackBeanFromDb(appUpdateList,i);
			// Falls back to id when appId is unset, to build the key under which a download
			// callback is cached in MyApplication.tmpMap.
			String appId = beanTemp.getAppId() == null ? beanTemp.getId() : beanTemp.getAppId();
			DownloadRequestCallBack request = (DownloadRequestCallBack) MyApplication.tmpMap.get(beanTemp.getAppPackage()+"DownloadRequestCallBack"+appId);
			if(request!=null){
				RequestCallBackFactory.removeCallBack(beanTemp);
			}
			final AppUpdateManagerHolder holder = new AppUpdateManagerHolder(beanTemp,
					AppUpdateActivity2.this);
			View convertView = View.inflate(getApplicationContext(),
					R.layout.item_recommend_version_update, null);
			// Fills the holder's view fields from the inflated row. This must happen before
			// holder.init and before lin_update_log or lin_pop are used.
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);

			holder.init(beanTemp);
			newHolders.add(holder);
			String  updateRemark = beanTemp.getUpdateRemark();
			// The change-log section is hidden when the remark is null, empty, or one of the two
			// placeholder texts that say there are no update notes.
			if(updateRemark == null || "".equals(updateRemark) || "无更新说明".equals(updateRemark) || "暂无更新说明".equals(updateRemark)){
				holder.lin_update_log.setVisibility(View.GONE);
			}else{
				holder.lin_update_log.setVisibility(View.VISIBLE);
			}


			// Reopens the panel that was open before the rebuild, as long as index still points at
			// this position.
			if (index == position && isShow) {
				holder. lin_pop.setVisibility(View.VISIBLE);
				holder.tv_update_remark
						.setBackgroundResource(R.drawable.wifi_appmanage_arrow);
			}
			// position is captured when the row is built. Removing by that index works because the
			// list is rebuilt right afterwards, which gives every remaining row a new position.
			holder.lin_update_ignore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The bean leaves the pending list with updataState 1. refreshChangeData later
					// saves this as ApkUpdate state 1, the value initIgnoreUpdateData loads.
					AppResourceBean beanTemp = appUpdateList.remove(position);
					beanTemp.setUpdataState(1);
					// Also sets appUpdateState 2 on the bean's InstalledApplication row.
					// filterUpdateList no longer accepts that value, and updateDB does not
					// overwrite it.
					changedUpdateState(beanTemp, 2);
					ignoreUpdateList.add(beanTemp);
					index = -1;
					// Runs on the main thread here, so the messages it queues are handled after
					// this click returns and before the CHANGE_DATA_AND_VIEW sent next.
					initLinContainer();
					Message msg = handler.obtainMessage();
					msg.what = CHANGE_DATA_AND_VIEW;
					msg.obj = beanTemp;
					handler.sendMessage(msg);
				}
			});

			// Accordion behaviour: tapping a new row opens its panel and closes the one in
			// tempHolder, while tapping the open row again toggles it using isShow.
			convertView.setOnClickListener(new OnClickListener() {
				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					if (index != position) {
						holder.lin_pop.setVisibility(View.VISIBLE);
						holder.tv_update_remark
								.setBackgroundResource(R.drawable.wifi_appmanage_arrow);

						isShow = true;
						index = position;
						if (tempHolder != null && tempHolder != holder) {
							tempHolder.lin_pop
									.setVisibility(View.GONE);
							tempHolder.tv_update_remark
									.setBackgroundResource(R.drawable.wifi_appmanage_arrow_false);
						}
						tempHolder = holder;
					} else {
						if (isShow) {
							holder.lin_pop
									.setVisibility(View.GONE);
							holder.tv_update_remark
									.setBackgroundResource(R.drawable.wifi_appmanage_arrow_false);
							isShow = false;
						} else {
							holder.lin_pop
									.setVisibility(View.VISIBLE);
							holder.tv_update_remark
									.setBackgroundResource(R.drawable.wifi_appmanage_arrow);
							isShow = true;
						}
					}
				}
			});
			// NEED_UPDATE has the same value as LIN_ADD_VIEW, so the handler appends this row;
			// rows are appended in list order.
			Message msg = handler.obtainMessage();
			msg.what = NEED_UPDATE;
			msg.obj = convertView;
			handler.sendMessage(msg);
		}
		holderList = newHolders;
		handler.sendEmptyMessage(CHANGE_DATA);
	}





	/**
	 * Writes state into the appUpdateState of the installed record for the bean's package. A row's
	 * ignore button passes 2.
	 */
	final void changedUpdateState(AppResourceBean beanTemp ,int state){
		DbUtils dbUtils = DbUtils.create(this);
		try {
			InstalledApplication apk = dbUtils.findFirst(Selector.from(
							InstalledApplication.class)
							.where("packageName", "=", beanTemp.getAppPackage()
							));
			apk.setAppUpdateState(state);
			dbUtils.update(apk);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums the bytes of rows that have not started yet, meaning a null download state and a button
	 * that reads 升级. It pairs appUpdateList and holderList by index and stops at the shorter of
	 * the two.
	 */
	final String  getTotalSize(){
		String totalSizeStr = "";
		long totalSize= 0;
		List<AppUpdateManagerHolder> holders = holderList;
		for(int h=0;h<appUpdateList.size() && h<holders.size();h++){
			AppResourceBean  bean = appUpdateList.get(h);
			AppUpdateManagerHolder holder =  holders.get(h);
			if(bean.getState() == null &&"升级".equals(holder.probtnAppDownload.getText().toString())){
				totalSize = totalSize+appUpdateList.get(h).getSize();
			}
		}
		// Converts bytes to megabytes. For example, 512000 bytes gives 0.48828125 MB, which is
		// below 1, so it is shown in KB: 0.48828125 × 1024 = 500.0, and its first three characters
		// give 500KB.
		Double result = Double.valueOf(totalSize) / 1024 / 1024.0;
		if (result < 1 && result > 0) {
			String s = result * 1024 + "";
			totalSizeStr = s.substring(0, 3) + "KB";
		} else if (result == 0) {
			// A total of exactly zero gives the marker ".00", which callers compare against to
			// hide the update-all bar.
			totalSizeStr = ".00";
		} else {
			// The pattern forces two decimals and needs no digit before the point: 3145728 bytes
			// is 3.0 MB and prints as 3.00MB.
			DecimalFormat df = new DecimalFormat(".00");
			String s = df.format(result);
			totalSizeStr = s + "MB";
		}
		return totalSizeStr;
	}
	
	/**
	 * 全部更新
	 */
	final void updateAll() {
		// Starts every row that getTotalSize counts and resumes the cancelled ones. The button
		// cannot be clicked while the loops run.
		textUpdateAll.setClickable(false);
		for (int i = 0; i < holderList.size(); i++) {
			AppUpdateManagerHolder holder = holderList.get(i);
			if (holder.bean.getState() == null
					&& "升级".equals(holder.probtnAppDownload.getText().toString())) {
				holder.bean.setUpdataState(3);
				try {
					AppDownloadUtils.getInstance().addNewDownload(holder,this,holder.bean,holder.probtnAppDownload);
				} catch (DbException e) {
					e.printStackTrace();

				}
			} else if (holder.bean.getState() == HttpHandler.State.CANCELLED) {
				// A cancelled download is resumed through downloadOperate, using the callback the
				// factory returns for this bean and holder.
				DownloadRequestCallBack request = RequestCallBackFactory.getCallBackInstance(holder.bean, holder);
				AppDownloadUtils.getInstance().downloadOperate(holder.bean,holder.probtnAppDownload,request,this);
			}
		}
		// A second pass over the same holders: rows whose state is WAITING after the first pass
		// also get updataState 3 and are added as new downloads.
		for (int i = 0; i < holderList.size(); i++) {
			AppUpdateManagerHolder holder = holderList.get(i);
			if (holder.bean.getState() == HttpHandler.State.WAITING){
				holder.bean.setUpdataState(3);
				try {
					AppDownloadUtils.getInstance().addNewDownload(holder,this,holder.bean,holder.probtnAppDownload);
				} catch (DbException e) {
					e.printStackTrace();

				}
			}
		}
		textUpdateAll.setClickable(true);
	}

	/**
	 * The dialog is built on first use and reused afterwards; confirming dismisses it and runs
	 * updateAll.
	 */
	private void showUpdateAllDialog() {
		if(dialogUpdateAll == null){
			dialogUpdateAll = new Dialog(this,R.style.MyDialog);
			View view= getLayoutInflater().inflate(R.layout.dialog_prompt_public,null);
			dialogUpdateAll.setContentView(view);
			dialogUpdateAll.setCanceledOnTouchOutside(false);
			TextView textContentView = ((TextView)view.findViewById(R.id.tv_message));
			textContentView.setText("将更新所有应用，是否更新？");
			view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogUpdateAll.dismiss();
				}
			});
			view.findViewById(R.id.btn_sure).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogUpdateAll.dismiss();
					updateAll();
				}
			});
			showDialog(dialogUpdateAll);
		}else{
			showDialog(dialogUpdateAll);
		}


	}
	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(this,true);
	}

	/**
	 * Shows the dialog first and then sets its width to the screen width minus 80 pixels, for
	 * example 1000 px on a display 1080 px wide. The height stays as the layout gives it.
	 */
	public void showDialog(Dialog dialog){
		dialog.show();
		Display display=this.getWindowManager().getDefaultDisplay();  //获取屏幕宽、高
		LayoutParams lp=dialog.getWindow().getAttributes();
		lp.width=display.getWidth()-80; //屏宽减80
		dialog.getWindow().setAttributes(lp);
	}



	/**
	 * Saves each reported update whose package has no ApkUpdate row yet. It also sets the
	 * installed record's appUpdateState to 1 unless it is already 1 or 2. Packages that are
	 * already stored are skipped, so an ignored row keeps its state 1.
	 */
	final   void  updateDB(List<ApkUpdate> list){
		for(int i =0;i<list.size();i++){
			ApkUpdate update = list.get(i);
			DbUtils dbUtils = DbUtils.create(MyApplication.appContext);
			ApkUpdate apkUpdateTemp;
			try {
				apkUpdateTemp = (ApkUpdate) dbUtils
						.findFirst(Selector.from(ApkUpdate.class)
								.where("appPackage", "=", update.getAppPackage()));
				if (null == apkUpdateTemp) {
					dbUtils.save(update);
					InstalledApplication apk = (InstalledApplication) dbUtils
							.findFirst(Selector
									.from(InstalledApplication.class)
									.where("packageName", "=", update.getAppPackage())
							);
					if (null != apk) {
						if (apk.getAppUpdateState() != 2 && apk.getAppUpdateState() != 1) {
							apk.setAppUpdateState(1);
							dbUtils.update(apk, "appUpdateState");
						}
					}

				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Converts stored ApkUpdate rows into AppResourceBean, skipping this app's own package.
	 * packageVersionCode and size are stored as strings and parsed here, so a value that is not a
	 * number throws and the caller's catch ends that load.
	 */
	private List<AppResourceBean> setTempAppList(List<ApkUpdate> updateList) {
		List<AppResourceBean> tempBeanList = new ArrayList<AppResourceBean>();
		if(!ListUtils.isEmpty(updateList)){
			for(ApkUpdate beanTemp :updateList){
				if(!StringUtils.equals(getPackageName(), beanTemp.getAppPackage())){
					AppResourceBean bean = new AppResourceBean();
					bean.setName(beanTemp.getAppName());
					bean.setId(beanTemp.getId());
					bean.setChannelCode(beanTemp.getChannelCode());
					bean.setPackageVersionCode(Integer.parseInt(beanTemp.getPackageVersionCode()));
					bean.setId(beanTemp.getId());
					bean.setRemark(beanTemp.getRemark());
					bean.setFileUrl(beanTemp.getFileUrl());
					bean.setOldApkPath(beanTemp.getOldApkPath());
					bean.setAppPackage(beanTemp.getAppPackage());
					bean.setSize(Long.parseLong(beanTemp.getSize()));
					bean.setPackageVersion(beanTemp.getPackageVersion());
					bean.setOldVersion(beanTemp.getOldVersion());
					bean.setPackageVersionCode(Integer.parseInt(beanTemp.getPackageVersionCode()));
					bean.setUpdateRemark(beanTemp.getUpdateRemark());
					bean.setAppName(beanTemp.getAppName());
					// The stored state becomes updataState, the reverse of what setTempBean does,
					// so the value survives a save and a reload.
					bean.setUpdataState(beanTemp.getState());
					bean.setImgUrl(beanTemp.getImgUrl());
					bean.setType(beanTemp.getType());
					tempBeanList.add(bean);
				}
			}
		}
		return tempBeanList;
	}
	/**
	 * 删除指定list中下一个list中元素
	 * @param baseList 基本list
	 * @param removeList 需删除list
	 */
	private void removeList(List<AppResourceBean> baseList,List<AppResourceBean> removeList) {
		// Deletes the ApkUpdate row of each bean in removeList, matched by package, and removes
		// that bean from baseList by equality. The beans are the same instances taken from
		// baseList, so the removal finds them. Nothing happens when either list is empty.
		try {
			if(!ListUtils.isEmpty(baseList) && !ListUtils.isEmpty(removeList)){
				DbUtils dbUtils = DbUtils
						.create(getApplicationContext());
				for(int i = 0;i<removeList.size();i++){
					dbUtils.delete(ApkUpdate.class,WhereBuilder.b("appPackage", "=",removeList.get(i).getAppPackage()));
					baseList.remove(removeList.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the first bean with the given package, or null when the package is empty, the list
	 * is empty or nothing matches.
	 */
	final AppResourceBean  getRemoveBean(List<AppResourceBean> appList,String pkgName){
		AppResourceBean removeBean = null;
		if(!StringUtils.isEmpty(pkgName) && !ListUtils.isEmpty(appList)){
			for(int i =0;i<appList.size();i++){
				if(StringUtils.equals(appList.get(i).getAppPackage(), pkgName)){
					removeBean = appList.get(i);
					break;
				}else{
					continue;
				}
			}
		}
		return removeBean;
	}

	/**
	 * Builds the ApkUpdate that refreshChangeData uses to update the state column. The version
	 * code and size are turned back into strings, and updataState becomes state.
	 */
	private ApkUpdate setTempBean(AppResourceBean beanTemp){
		ApkUpdate apkUpdate= new ApkUpdate();
		apkUpdate.setName(beanTemp.getAppName());
		apkUpdate.setId(beanTemp.getId());
		apkUpdate.setChannelCode(beanTemp.getChannelCode());
		apkUpdate.setPackageVersionCode(beanTemp.getPackageVersionCode()+"");
		apkUpdate.setId(beanTemp.getId());
		apkUpdate.setRemark(beanTemp.getRemark());
		apkUpdate.setFileUrl(beanTemp.getFileUrl());
		apkUpdate.setOldApkPath(beanTemp.getOldApkPath());
		apkUpdate.setAppPackage(beanTemp.getAppPackage());
		apkUpdate.setSize(beanTemp.getSize()+"");
		apkUpdate.setPackageVersion(beanTemp.getPackageVersion());
		apkUpdate.setOldVersion(beanTemp.getOldVersion());
		apkUpdate.setUpdateRemark(beanTemp.getUpdateRemark());
		apkUpdate.setAppName(beanTemp.getAppName());
		apkUpdate.setState(beanTemp.getUpdataState());

		return apkUpdate;
	}


	class UpdateBootListenerReceiver extends BroadcastReceiver{

		/**
		 * Held to reach the activity's views and helpers; the receiver is unregistered in
		 * onDestroy.
		 */
		AppUpdateActivity2 activity;
		UpdateBootListenerReceiver(AppUpdateActivity2 activity){
			this.activity = activity;
		}

		/**
		 * The data string has the form package:<name>, so the 8-character prefix is cut off. Only
		 * an install leads to work. If an ApkUpdate row exists for the package, it is deleted, the
		 * bean leaves both static lists, and the badges and updateApks are updated.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// "package:" 之后为包名
			String packageName = intent.getDataString().substring(8);
			try {
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))  {
					Log.i("aaa", "1111111111111111111111111111111111111");
					DbUtils dbUtils = DbUtils.create(activity.getApplicationContext());
					ApkUpdate apkUpdate   = (ApkUpdate) dbUtils
							.findFirst(Selector.from(ApkUpdate.class)
									.where("appPackage", "=", packageName)
							);
					if(null!=apkUpdate){
						dbUtils.delete(ApkUpdate.class,WhereBuilder.b("appPackage", "=",packageName));
						AppResourceBean removebBean1 = activity.getRemoveBean(appUpdateList, apkUpdate.getAppPackage());
						AppResourceBean removebBean2 = activity.getRemoveBean(ignoreUpdateList, apkUpdate.getAppPackage());

						if(null!=removebBean1){
							appUpdateList.remove(removebBean1);
						}
						if(null!=removebBean2){
							ignoreUpdateList.remove(removebBean2);
						}
						if(appUpdateList.size()>0){
							activity.textUpdateCount.setVisibility(View.VISIBLE);
							activity.textUpdateCount.setText("（"+appUpdateList.size()+"）");
						}else{
							activity.textUpdateCount.setVisibility(View.GONE);
						}
						if(ignoreUpdateList.size()>0){
							activity.textIgnoreCount.setVisibility(View.VISIBLE);
							activity.textIgnoreCount.setText(ignoreUpdateList.size()+"");
						}else{
							activity.textIgnoreCount.setVisibility(View.GONE);
						}
						PreferencesUtils.putInt(activity.getApplicationContext(),"updateApks", appUpdateList.size());
					}

					// Reset so that the rebuild done by initUpdateData opens no panel, because
					// positions may have shifted.
					activity.index = -1;
					activity.initUpdateData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}}
}
