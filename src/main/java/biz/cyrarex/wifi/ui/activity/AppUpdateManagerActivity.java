/*
 * Shows two lists of app updates read from a local xUtils database: pending updates (rows with
 * state "0") and ignored updates (rows with state "1"), each converted from ApkUpdate rows into
 * AppResourceBean entries. onCreate sets up the header, views and list managers, fills both lists,
 * prepares a popup and registers a receiver for package install and removal. The two lists back
 * their adapters and are shared with helper listeners and adapters through package-private
 * methods. cancleIgnoreUpdate moves an entry from the ignored list to the pending list, and
 * refreshChangeData then updates the titles, the stored state and the saved pending count.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.ui.fragment.ManagerFragment;
import biz.cyrarex.wifi.ui.manager.UpdateListViewManager;
import biz.cyrarex.wifi.ui.utils.PopupWindowHolder;
import biz.cyrarex.wifi.ui.utils.SendBroadcastUtils;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * ClassName:AppUpdateManagerActivity <br/>
 * Function: 应用升级界面. <br/>
 * Reason: 应用升级界面. <br/>
 */
public class AppUpdateManagerActivity extends FragmentActivity implements
		View.OnClickListener, IgnoreUpdateHost {

	private LinearLayout llt_update;
	private LinearLayout llt_update_title;
	private RelativeLayout rlt_ignore_update;
	
	private TextView tv_update_title_icon;
	private TextView tv_ignore_update_title_icon;

	private ListView ignore_app_update;
	View view_empty;
	TextView tv_update_title;
	TextView tv_ignore_update_title;
	private TextView textUpdateCount, textIgnore, textIgnoreCount;

	List<AppResourceBean> appUpdateList;
	List<AppResourceBean> ignoreUpdateList;

	AppUpdateAdapter updateAdapter;
	IgnoreUpdateAdapter ignoreUpdateAdapter;

	private static final int NEED_UPDATE = 1;
	private static final int IGNORE_UPDATE = 2;

	ListView lv_app_update;

	protected LinearLayout llty_return;

	private UpdateListViewManager updateManager;
	private UpdateListViewManager ignoreManager;
	PopupWindow mPop;
	View popupView;
	private UpdateBootListenerReceiver bootListenerReceiver;
	int position;
	/** Expanded row of the ignored list, -1 for none. */
	int index = -1;
	
	/**
	 * Counters passed to the two list managers on each header tap in setOnClickExpandListener.
	 */
	int updateClickCount = 0;
	int ignoreClickCount = 0;

	private View customNav;

	/**
	 * Replaces the default action bar with the inflated list_apk_update_head layout, stretched to
	 * full width and height. The return button and the two ignore labels route their clicks to
	 * onClick.
	 */
	private void initActionBar() {
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		customNav = LayoutInflater.from(this).inflate(
				R.layout.list_apk_update_head, null);
		textUpdateCount = (TextView) customNav.findViewById(R.id.textUpdateCount);
		textIgnore = (TextView) customNav.findViewById(R.id.textIgnore);
		textIgnoreCount = (TextView) customNav.findViewById(R.id.textIgnoreCount);
		llty_return = (LinearLayout) customNav.findViewById(R.id.llty_return);
		llty_return.setOnClickListener(this);
		textIgnore.setOnClickListener(this);
		textIgnoreCount.setOnClickListener(this);
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		getActionBar().setCustomView(customNav, lp);
		getActionBar().setDisplayShowCustomEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// The return button closes with the finishing transition, and either ignore label opens
		// AppUpdateIgnoreActivity with the forward transition.
		switch (v.getId()) {
		case R.id.llty_return:
			finish();
			BaseAnimation.translateFinishActivity(this);
			break;
		case R.id.textIgnore:
		case R.id.textIgnoreCount:
			startActivity(new Intent(AppUpdateManagerActivity.this, AppUpdateIgnoreActivity.class));
			BaseAnimation.translateBetweenActivity(this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is configured before the content view is set; initView must then run
		// before any step below that uses the view fields.
		initActionBar();
		setContentView(R.layout.activity_manager_app_update);
		initView();
		ignoreUpdateList = new ArrayList<AppResourceBean>();
		// The ignored list gets its adapter at once, but the pending adapter is attached to its
		// ListView later, in initUpdateData's finally block.
		ignoreUpdateAdapter = new IgnoreUpdateAdapter(this, ignoreUpdateList);
		ignore_app_update.setAdapter(ignoreUpdateAdapter);
		appUpdateList = new ArrayList<AppResourceBean>();
		updateAdapter = new AppUpdateAdapter(this, appUpdateList);
		initViewManager();
		setClickListener();
		// Pending data is loaded first because initIgnoreUpdateData shows the shared empty view
		// only when appUpdateList is already empty.
		initUpdateData(llt_update, view_empty);
		initIgnoreUpdateData(rlt_ignore_update, view_empty);
		handlePopupWindow();
		bootListenerReceiver = new UpdateBootListenerReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package broadcasts carry "package:" data URIs, so without this scheme the filter would
		// not match them and the receiver would never fire.
		intentFilter.addDataScheme("package");
		registerReceiver(bootListenerReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		// Broadcasts the update-count change before the receiver is unregistered and the activity
		// is torn down.
		SendBroadcastUtils.updateNumChanged();
		unregisterReceiver(bootListenerReceiver);
		super.onDestroy();
	}

	private void handlePopupWindow() {
		// initPopupWindow assigns popupView as a side effect, so it must run before the close
		// button is looked up on popupView.
		mPop = initPopupWindow();
		View button_close = popupView.findViewById(R.id.button_close);
		button_close.setOnClickListener(new PopupCloseListener(
				AppUpdateManagerActivity.this));
	}

	private void setClickListener() {
		llt_update_title.setOnClickListener(new UpdateTitleClickListener(
				this));

		rlt_ignore_update
				.setOnClickListener(new IgnoreTitleClickListener(this));
		lv_app_update
				.setOnItemLongClickListener(new UpdateItemLongClickListener(
						this));
	}

	private void initViewManager() {
		updateManager = new UpdateListViewManager();
		ignoreManager = new UpdateListViewManager();
		setManagerParams();
	}

	private void setManagerParams() {
		// Both managers get the same up/down arrow drawables. Only the pending manager gets the
		// empty view, and the ignored manager gets null.
		updateManager.setClickCount(updateClickCount);
		updateManager.setEmptyDefault(view_empty);
		updateManager.setListView(lv_app_update);
		updateManager.setArrowDirection(tv_update_title_icon);
		updateManager.setArrowResid(new int[] {
				R.drawable.pull_down_menu_more_up,
				R.drawable.pull_down_menu_more_down });

		ignoreManager.setClickCount(ignoreClickCount);
		ignoreManager.setEmptyDefault( null);
		ignoreManager.setListView(ignore_app_update);
		ignoreManager.setArrowDirection(tv_ignore_update_title_icon);
		ignoreManager.setArrowResid(new int[] {
				R.drawable.pull_down_menu_more_up,
				R.drawable.pull_down_menu_more_down });
	}

	/**
	 * Routes a header tap to the matching manager to expand or collapse its list. The
	 * post-increment hands over the count from before this tap: on the first tap the manager
	 * receives 0 and the field becomes 1.
	 */
	final void setOnClickExpandListener(View view) {
		switch (view.getId()) {
		case R.id.llt_update_title:
			updateManager.clickOperator();
			updateManager.setClickCount(updateClickCount++);
			break;
		case R.id.rlt_ignore_update:
			ignoreManager.clickOperator();
			ignoreManager.setClickCount(ignoreClickCount++);
			break;
		}
	}

	private void initView() {
		llt_update = (LinearLayout) findViewById(R.id.llt_update);
		llt_update_title = (LinearLayout) findViewById(R.id.llt_update_title);
		rlt_ignore_update = (RelativeLayout) findViewById(R.id.rlt_ignore_update);
		view_empty = findViewById(R.id.view_empty);
		tv_update_title = (TextView) findViewById(R.id.tv_update_title);
		tv_update_title_icon = (TextView) findViewById(R.id.tv_update_title_icon);
		tv_ignore_update_title = (TextView) findViewById(R.id.tv_ignore_update_title);
		tv_ignore_update_title_icon = (TextView) findViewById(R.id.tv_ignore_update_title_icon);
		lv_app_update = (ListView) findViewById(R.id.lv_app_update);
		ignore_app_update = (ListView) findViewById(R.id.lv_ignore_app_update);
	}

	/**
	 * Fills ignoreUpdateList from rows with state "1". Entries whose package has no
	 * InstalledApplication row are deleted from the database and dropped from the list. Each
	 * remaining entry gets the installed version name and APK path, and a fixed default remark if
	 * its own remark is blank. Any exception is only printed, and the finally block still makes
	 * sure an adapter is attached or refreshed.
	 */
	private void initIgnoreUpdateData(View update, View emptyView) {
		try {
			DbUtils db = DbUtils
					.create(AppUpdateManagerActivity.this.getApplicationContext());
			// state "1" marks ignored updates
			java.util.List<ApkUpdate> ignoreList = db.findAll(Selector.from(
					ApkUpdate.class).where("state", "=", "1"));
			if (!ListUtils.isEmpty(ignoreList)) {
				ignoreUpdateList.clear();
				ignoreUpdateList.addAll(setTempAppList(ignoreList));
				emptyView.setVisibility(appUpdateList.isEmpty() ? View.VISIBLE : View.GONE);
				update.setVisibility(View.VISIBLE);
				ignore_app_update.setVisibility(View.VISIBLE);
				List<AppResourceBean> tempList = new ArrayList<AppResourceBean>();
				for (AppResourceBean appResourceBean : ignoreUpdateList) {
					// The activity's own package is skipped here; setTempAppList has already left
					// it out.
					String packageName = appResourceBean.getAppPackage();
					if (StringUtils.equals(
							AppUpdateManagerActivity.this.getPackageName(),
							packageName)) {
						continue;
					}
					InstalledApplication app = db.findFirst(Selector.from(
							InstalledApplication.class).where("packageName",
							"=", packageName));
					if (app == null) {
						tempList.add(appResourceBean);
						continue;
					}
					appResourceBean.setPackageVersion(appResourceBean
							.getPackageVersion());
					appResourceBean.setOldVersion(app.getVersionName());
					appResourceBean.setOldApkPath(app.getApkPath());
					if (TextUtils.isEmpty(appResourceBean.getUpdateRemark()
							.trim())) {
						appResourceBean.setUpdateRemark("修改上个版本部分bug，改善用户体验，增加了一些新特性！修改上个版本部分bug"
								+ "，改善用户体验，增加了一些新特性！修改上个版本部分bug，改善用户体验，增加了一些新特性！");
					}
				}
				removeList(ignoreUpdateList, tempList);
				// The count is shown after removeList runs, so it excludes the removed entries.
				tv_ignore_update_title.setText("忽略的更新（"
						+ ignoreUpdateList.size() + "）");
				ignoreUpdateAdapter = new IgnoreUpdateAdapter(this,
						ignoreUpdateList);
				ignore_app_update.setAdapter(ignoreUpdateAdapter);
				ignoreUpdateAdapter.notifyDataSetChanged();
			} else {
				// With no ignored rows the section stays visible and shows a zero count.
				tv_ignore_update_title.setText("没有忽略的更新（0）");
				update.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ignoreUpdateAdapter == null) {
				ignoreUpdateAdapter = new IgnoreUpdateAdapter(this,
						ignoreUpdateList);
				ignore_app_update.setAdapter(ignoreUpdateAdapter);
			} else {
				ignoreUpdateAdapter.notifyDataSetChanged();
			}
		}
	}

	private PopupWindow initPopupWindow() {
		popupView = PopupWindowHolder.getPopLayout(R.layout.popup_content);
		return PopupWindowHolder.getPopupWindow(getResources(), popupView);
	}

	/**
	 * Fills appUpdateList from rows with state "0", keeping only those that filterUpdateList
	 * confirms against installed apps. The enrichment and pruning steps match
	 * initIgnoreUpdateData. An empty result shows the empty view and hides the list.
	 */
	private void initUpdateData(View update, View emptyView) {
		try {
			DbUtils db = DbUtils
					.create(AppUpdateManagerActivity.this.getApplicationContext());
			// state "0" marks pending updates
			java.util.List<ApkUpdate> cBoard = db.findAll(Selector.from(ApkUpdate.class)
					.where("state", "=", "0"));
			List<ApkUpdate> filterUpdateList = filterUpdateList(db, cBoard);
			if (!ListUtils.isEmpty(filterUpdateList)) {
				appUpdateList.clear();
				appUpdateList.addAll(setTempAppList(filterUpdateList));
				emptyView.setVisibility(View.GONE);
				// This title is set before removeList runs, so its count still includes entries
				// pruned below. refreshChangeData later recomputes it from the list size.
				tv_update_title.setText("全部可更新（" + appUpdateList.size() + "）");
				List<AppResourceBean> tempList = new ArrayList<AppResourceBean>();
				for (AppResourceBean appResourceBean : appUpdateList) {
					String packageName = appResourceBean.getAppPackage();
					if (StringUtils.equals(
							AppUpdateManagerActivity.this.getPackageName(),
							packageName)) {
						continue;
					}
					InstalledApplication app = db.findFirst(Selector.from(
							InstalledApplication.class).where("packageName",
							"=", packageName));
					if (app == null) {
						tempList.add(appResourceBean);
						continue;
					}
					System.out.println("apkUpdate2==" + app.getAppName());
					LogUtils.i("apkUpdate==" + app.toString());
					appResourceBean.setPackageVersion(appResourceBean
							.getPackageVersion());
					appResourceBean.setOldVersion(app.getVersionName());
					appResourceBean.setOldApkPath(app.getApkPath());
					if (TextUtils.isEmpty(appResourceBean.getUpdateRemark()
							.trim())) {
						appResourceBean.setUpdateRemark("修改上个版本部分bug，改善用户体验，增加了一些新特性！修改上个版本部分bug"
								+ "，改善用户体验，增加了一些新特性！修改上个版本部分bug，改善用户体验，增加了一些新特性！");
					}
				}
				removeList(appUpdateList, tempList);
				updateAdapter = new AppUpdateAdapter(this, appUpdateList);
				lv_app_update.setAdapter(updateAdapter);
				updateAdapter.notifyDataSetChanged();
				lv_app_update.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				lv_app_update.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The adapter is reattached in both branches, so the ListView is bound even if the try
			// block threw before setAdapter.
			if (updateAdapter == null) {
				updateAdapter = new AppUpdateAdapter(this, appUpdateList);
				lv_app_update.setAdapter(updateAdapter);
				updateAdapter.notifyDataSetChanged();
			} else {
				lv_app_update.setAdapter(updateAdapter);
				updateAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Removes, in place, every row that has no installed app with appUpdateState 1 for its
	 * package, and returns the same list object. It walks backwards so a removal never shifts an
	 * index still to be visited. With three rows, removing index 2 leaves indices 1 and 0
	 * unchanged.
	 */
	private List<ApkUpdate> filterUpdateList(DbUtils db,
			List<ApkUpdate> cBoard) {
		for (int i = cBoard.size()-1; i >= 0; i--) {
			InstalledApplication oldVersion = getOldVersionList(db, cBoard, i);
			if (oldVersion == null) {
				cBoard.remove(i);
			}
		}
		return cBoard;
	}

	/**
	 * Returns the first installed app with appUpdateState 1 whose package matches row i. It
	 * returns null both when nothing matches and when the query throws, so either case drops the
	 * row in filterUpdateList.
	 */
	private InstalledApplication getOldVersionList(DbUtils db,
			List<ApkUpdate> cBoard, int i) {
		InstalledApplication findFirst = null;
		try {
			findFirst = db.findFirst(Selector.from(InstalledApplication.class)
					.where("appUpdateState", "=", 1)
					.and("packageName", "=", cBoard.get(i).getAppPackage()));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return findFirst;
	}

	/**
	 * Plays a 200 ms fade from half to full opacity together with a scale from half to full size.
	 * The scale pivots on the view's left edge and vertical centre. Passing false lets each
	 * animation keep its own interpolator.
	 */
	final void startPopAnimation(View view) {
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(200);
		ScaleAnimation sa = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(200);
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(sa);
		as.addAnimation(aa);
		view.startAnimation(as);
	}

	/**
	 * Converts database rows into list beans and leaves out the activity's own package. Version
	 * code and size are stored as strings and parsed here, so a non-numeric value throws
	 * NumberFormatException. That exception reaches the caller's catch and ends the whole load.
	 * Null or empty input gives an empty list.
	 */
	private List<AppResourceBean> setTempAppList(
			List<ApkUpdate> ignoreList) {
		List<AppResourceBean> bean = new ArrayList<AppResourceBean>();
		if (!ListUtils.isEmpty(ignoreList)) {
			for (ApkUpdate appBean : ignoreList) {
				if (StringUtils.equals(AppUpdateManagerActivity.this.getPackageName(), appBean.getAppPackage())) {
					continue;
				}
				AppResourceBean temp = new AppResourceBean();
				temp.setName(appBean.getAppName());
				temp.setId(appBean.getId());
				temp.setChannelCode(appBean.getChannelCode());
				temp.setPackageVersionCode(Integer.parseInt(appBean.getPackageVersionCode()));
				temp.setId(appBean.getId());
				temp.setRemark(appBean.getRemark());
				temp.setFileUrl(appBean.getFileUrl());
				temp.setOldApkPath(appBean.getOldApkPath());
				temp.setAppPackage(appBean.getAppPackage());
				temp.setSize(Long.parseLong(appBean.getSize()));
				temp.setPackageVersion(appBean.getPackageVersion());
				temp.setOldVersion(appBean.getOldVersion());
				temp.setPackageVersionCode(Integer.parseInt(appBean.getPackageVersionCode()));
				temp.setUpdateRemark(appBean.getUpdateRemark());
				temp.setAppName(appBean.getAppName());
				temp.setUpdataState(appBean.getState());
				temp.setImgUrl(appBean.getImgUrl());
				temp.setType(appBean.getType());
				bean.add(temp);
			}
			return bean;
		}
		return bean;
	}

	/**
	 * Returns the first entry whose package equals the given name, or null when the name is empty,
	 * the list is empty or nothing matches.
	 */
	final AppResourceBean getRemoveBean(List<AppResourceBean> updateList,
			String fileName) {
		if (StringUtils.isEmpty(fileName) || ListUtils.isEmpty(updateList)) {
			return null;
		}
		for (int i = 0; i < updateList.size(); i++) {
			if (StringUtils.equals(updateList.get(i).getAppPackage(), fileName)) {
				return updateList.get(i);
			}
		}
		return null;
	}

	/**
	 * Reverse of setTempAppList: turns a list bean back into an ApkUpdate, with numbers turned
	 * into strings by concatenation. refreshChangeData writes only its state column.
	 */
	private ApkUpdate setTempBean(AppResourceBean appBean) {
		ApkUpdate temp = new ApkUpdate();
		temp.setName(appBean.getAppName());
		temp.setId(appBean.getId());
		temp.setChannelCode(appBean.getChannelCode());
		temp.setPackageVersionCode(appBean.getPackageVersionCode()+"");
		temp.setId(appBean.getId());
		temp.setRemark(appBean.getRemark());
		temp.setFileUrl(appBean.getFileUrl());
		temp.setOldApkPath(appBean.getOldApkPath());
		temp.setAppPackage(appBean.getAppPackage());
		temp.setSize(appBean.getSize()+"");
		temp.setPackageVersion(appBean.getPackageVersion());
		temp.setOldVersion(appBean.getOldVersion());
		temp.setUpdateRemark(appBean.getUpdateRemark());
		temp.setAppName(appBean.getAppName());
		temp.setState(appBean.getUpdataState());
		return temp;
	}

	/**
	 * For each entry to remove, deletes every ApkUpdate row with that package and then removes the
	 * entry from the list. List.remove works here because the entries are the same objects taken
	 * from that list. An exception stops the loop partway, leaving the later entries in place.
	 */
	private void removeList(List<AppResourceBean> updateList2,
			List<AppResourceBean> removeList) {
		try {
			if (!ListUtils.isEmpty(updateList2) && !ListUtils.isEmpty(removeList)) {
				DbUtils db = DbUtils
						.create(AppUpdateManagerActivity.this.getApplicationContext());
				for (int i = 0; i < removeList.size(); i++) {
					db.delete(ApkUpdate.class, WhereBuilder.b("appPackage",
							"=", removeList.get(i).getAppPackage()));
					updateList2.remove(removeList.get(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates both titles from the current list sizes and writes the bean's state into the "state"
	 * column of rows with its package. It also saves the pending count under the "updateApks"
	 * preference.
	 */
	final void refreshChangeData(AppResourceBean bean) {
		tv_update_title.setText("全部可更新（" + appUpdateList.size() + "）");
		tv_update_title.setVisibility(View.VISIBLE);
		tv_ignore_update_title.setText("忽略的更新（" + ignoreUpdateList.size()+"）");
		try {
			DbUtils db = DbUtils
					.create(AppUpdateManagerActivity.this.getApplicationContext());
			db.update(setTempBean(bean), WhereBuilder.b("appPackage",
					"=", bean.getAppPackage()), "state");
			PreferencesUtils.putInt(getApplicationContext(), 
					"updateApks", appUpdateList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Moves the ignored entry at position into the pending list with state 0, so position must be
	 * a valid index into ignoreUpdateList. Setting the installed app's appUpdateState to 1 lets
	 * filterUpdateList keep this entry on the next load. refreshChangeData then writes state 0 to
	 * the database.
	 */
	public final void cancleIgnoreUpdate(int position) {
		lv_app_update.setVisibility(View.VISIBLE);
		view_empty.setVisibility(View.GONE);		
		AppResourceBean bean = ignoreUpdateList.remove(position);
		bean.setUpdataState(0);
		changedUpdateState(bean, 1);
		appUpdateList.add(bean);
		updateAdapter.notifyDataSetChanged();
		ignoreUpdateAdapter.notifyDataSetChanged();
		refreshChangeData(bean);
	}
	/**
	 * Looks up the installed app by the bean's package, sets its appUpdateState to the given value
	 * and saves it. A DbException is only printed.
	 */
	final void changedUpdateState(AppResourceBean bean, int updateState) {
		DbUtils db = DbUtils
				.create(AppUpdateManagerActivity.this);
		try {
			 DbUtils create = DbUtils.create(AppUpdateManagerActivity.this);
			InstalledApplication findFirst = create.findFirst(Selector.from(
					InstalledApplication.class).where("packageName",
					"=", bean.getAppPackage()));
			findFirst.setAppUpdateState(updateState);
			db.update(findFirst);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, new Intent(this, ManagerFragment.class));
			finish();
			BaseAnimation.translateFinishActivity(this);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled and reported as consumed. Every other item returns false
		// without calling the superclass.
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:// 返回键被点击了
			setResult(RESULT_OK);
			this.finish();
			BaseAnimation.translateFinishActivity(this);
			result = true;
			break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
