/*
 * Lists the apps whose updates were ignored, read from the static ignoreUpdateList shared with
 * AppUpdateActivity2, and lets the user restore them one at a time or all at once. Restoring an
 * app moves its entry into AppUpdateActivity2.appUpdateList. It also writes the need-update state
 * into the InstalledApplication table and state 0 into the matching ApkUpdate row, and stores the
 * new pending count in preferences. The adapter calls back through IgnoreUpdateHost to restore an
 * entry and to read or set the index of the expanded row. The screen closes itself once the
 * ignored list becomes empty.
 */
package biz.cyrarex.wifi.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.ui.utils.SendBroadcastUtils;
import biz.cyrarex.wifi.ui.utils.ToastUtils;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

/**
 * 已经忽略更新的界面
 */
public class AppUpdateIgnoreActivity extends AppCompatActivity implements View.OnClickListener, IgnoreUpdateHost{

	/**
	 * State value written to InstalledApplication.appUpdateState when an app is moved back to the
	 * pending list.
	 */
	private static final int NEED_UPDATE = 1;
	private View customNav;
    protected LinearLayout lin_return;
    private RelativeLayout relIgnoreAll;
    private TextView textIgnoreAll;
	private ListView mListView;
	private TextView textCount;
	private IgnoreUpdateAdapter ignoreUpdateAdapter;
	/**
	 * Position of the row whose update notes the adapter last expanded, with -1 meaning none; it
	 * is reset to -1 after every restore because removal shifts the positions.
	 */
	int index =-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initActionBar must run before InitData, because it creates textCount and InitData writes
		// to it.
		initActionBar();
		setContentView(R.layout.ap_ignore_update_activity);
		SystemBarTintUtil.initSystemBarTint(this,true);
		initView();
		InitData();
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

	private void initView() {
		relIgnoreAll = (RelativeLayout) findViewById(R.id.rel_ignore_view);
		textIgnoreAll = (TextView) findViewById(R.id.text_ignore_all);
		mListView = (ListView) findViewById(R.id.list);
		textIgnoreAll.setOnClickListener(this);
	}
	
	private void InitData() {		
		// The adapter is attached only when the list is not empty; then the header shows the count
		// in full-width brackets, e.g. （3） for three ignored apps. Otherwise the count is cleared
		// and the restore-all bar is hidden.
		if(AppUpdateActivity2.ignoreUpdateList.size()>0){
			ignoreUpdateAdapter = new IgnoreUpdateAdapter(AppUpdateIgnoreActivity.this,AppUpdateActivity2.ignoreUpdateList);
			mListView.setAdapter(ignoreUpdateAdapter);
			relIgnoreAll.setVisibility(View.VISIBLE);
			textCount.setText("（"+AppUpdateActivity2.ignoreUpdateList.size()+"）");
		}else {
			//显示没有已忽略的
			textCount.setText("");
			relIgnoreAll.setVisibility(View.GONE);
		}
	}

	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/** 取消忽略更新 */
	public final void cancleIgnoreUpdate(int positon){
		
		// Removes by position, so positon must be a valid index into the shared list; the adapter
		// passes the row position it bound.
		AppResourceBean appResourceBean = AppUpdateActivity2.ignoreUpdateList.remove(positon);
		//取消忽略更新之后修改状态
		appResourceBean.setUpdataState(0);
		changedUpdateState(appResourceBean,NEED_UPDATE);
		//给待升级列表添加数据
		AppUpdateActivity2.appUpdateList.add(appResourceBean);
		index=-1;
		//修改已忽略列表UI界面
		ignoreUpdateAdapter.notifyDataSetChanged();
		// Sets result code 10 for the activity that started this screen.
		setResult(10);
		
		// Runs last so the stored count and the empty-list check both see the list after the
		// removal.
		refreshChangeData(appResourceBean);
	}
	
    /**
     * Looks up the installed app by package name and saves the new state. A DbException is only
     * printed, so after a failure the in-memory lists and this table can disagree.
     */
    private void changedUpdateState(AppResourceBean resource,int state){
    	DbUtils dbUtils = DbUtils.create(this);
    	try {
    		//修改数据库状态
			InstalledApplication resultApp = DbUtils.create(this).findFirst(Selector.from(InstalledApplication.class).where("packageName","=",resource.getAppPackage()));
			resultApp.setAppUpdateState(state);
			dbUtils.update(resultApp);
			
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
    
    private void initActionBar() {
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		customNav = LayoutInflater.from(this).inflate(R.layout.ap_navigation_item, null);
		textCount = (TextView) customNav.findViewById(R.id.text_update_count);
		((TextView)customNav.findViewById(R.id.text_bar_des)).setText("已忽略");
		customNav.findViewById(R.id.text_bar_ignore).setVisibility(View.GONE);
		customNav.findViewById(R.id.text_ignore_return).setVisibility(View.GONE);
		lin_return = (LinearLayout) customNav.findViewById(R.id.lin_return);
		lin_return.setOnClickListener(this);
		getSupportActionBar().setCustomView(customNav, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT));
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}
    /**
     * Copies the restored bean into an ApkUpdate and updates only its state column on rows with
     * the same appPackage, so the stored state becomes the 0 set in cancleIgnoreUpdate. Any
     * exception is printed and the UI step below still runs.
     */
    private void refreshChangeData(AppResourceBean appResourceBean) {
    	try {
			//更新本地数据成功，后更新提醒用户中数据。
			DbUtils dbutils = DbUtils.create(getApplicationContext());
			dbutils.update(setTempBean(appResourceBean),WhereBuilder.b("appPackage","=",appResourceBean.getAppPackage()),"state");
			PreferencesUtils.putInt(getApplicationContext(), "updateApks", AppUpdateActivity2.appUpdateList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(AppUpdateActivity2.ignoreUpdateList.size()>0){
			textCount.setText("（"+AppUpdateActivity2.ignoreUpdateList.size()+"）");
		}else {
			//显示没有已忽略的
			finish();
		}
    }
    
    /**
     * Builds a transient ApkUpdate used only as the value source for the column update. The
     * numeric version code and size become strings, e.g. size 2048 becomes "2048".
     */
    private ApkUpdate setTempBean(AppResourceBean appResourceBean) {
		ApkUpdate apkUpdate = new ApkUpdate();
		
		apkUpdate.setName(appResourceBean.getAppName());
		apkUpdate.setId(appResourceBean.getId());
		apkUpdate.setChannelCode(appResourceBean.getChannelCode());
		apkUpdate.setPackageVersionCode(appResourceBean.getPackageVersionCode()+"");
		apkUpdate.setId(appResourceBean.getId());
		apkUpdate.setRemark(appResourceBean.getRemark());
		apkUpdate.setFileUrl(appResourceBean.getFileUrl());
		apkUpdate.setOldApkPath(appResourceBean.getOldApkPath());
		apkUpdate.setAppPackage(appResourceBean.getAppPackage());
		apkUpdate.setSize(appResourceBean.getSize()+"");
		apkUpdate.setPackageVersion(appResourceBean.getPackageVersion());
		apkUpdate.setOldVersion(appResourceBean.getOldVersion());
		apkUpdate.setUpdateRemark(appResourceBean.getUpdateRemark());
		apkUpdate.setAppName(appResourceBean.getAppName());
		apkUpdate.setState(appResourceBean.getUpdataState());
		
		return apkUpdate;
	}
    
    /**
     * Sends the count-changed broadcast whenever this screen is destroyed, however it was closed.
     */
    @Override
	protected void onDestroy() {
    	//发送广播更新提醒数量
		SendBroadcastUtils.updateNumChanged();
		super.onDestroy();
	}

    /**关闭界面并播放退出动画*/
	@Override
	public void finish() {
		// Because the animation lives in this override, the return button and the automatic close
		// on an empty list both animate.
		super.finish();
		BaseAnimation.translateFinishActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_return:
			finish();
			break;
		case R.id.text_ignore_all:
			// The size is read once because each cancleIgnoreUpdate(0) shrinks the list. With 3
			// entries, position 0 is removed three times, and the last call empties the list and
			// finishes the screen.
			int count = AppUpdateActivity2.ignoreUpdateList.size();
			ToastUtils.showToast(AppUpdateIgnoreActivity.this, "已取消全部忽略");
			for(int i=0;i<count;i++){
				cancleIgnoreUpdate(0);
			}
			break;

		default:
			break;
		}
		
	}

	
}
