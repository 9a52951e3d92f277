/*
 * Lists the non-system applications that PackageManagerImpl reads from its database, leaving out
 * this app's own package. A tip above the list gives their count and combined size. onCreate loads
 * the list, fills the tip and hands the list to AppUninstallAdapter; an empty result switches to a
 * placeholder view. While the screen is alive, a package-removed receiver drops the removed entry
 * from the adapter's list and refreshes the tip, the list and the empty view. The return button
 * finishes the screen with result code 11.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.receiver.UnInstallReceiver;
import biz.cyrarex.wifi.ui.adapter.AppUninstallAdapter;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.SizeUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
* 随时卸
*/
@ContentView(R.layout.activity_app_uninstall)
public class AppUninstallActivity extends BaseActionBarActivity {
	AppUninstallAdapter adapter;
	@ViewInject(R.id.tv_app_tip)
	private TextView tvAppTip;
	@ViewInject(R.id.lv_app_uninstall)
	private ListView lvAppUninstall;
	@ViewInject(R.id.ll_no_install)
	private LinearLayout llNoInstall;
	@ViewInject(R.id.btn_return_main_page)
	private Button btnReturnMainPage;

	@Override
	public CharSequence getActivityTitle() {
		return getText(R.string.app_uninstall_title_bar);
	}

	private void initSystemBarTint(){
		SystemBarTintUtil.initSystemBarTint(this, true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//需要添加如下适配沉浸状态栏
		ViewUtils.inject(this);
		initSystemBarTint();

		List<InstalledApplication> installedApplications = PackageManagerImpl
				.getInstance().getNonSystemAppFromDb();
		if (installedApplications != null) {
			// 应用列表中去掉自身
			for (InstalledApplication installedApplication : installedApplications) {
				// Removes at most one entry, the first with this exact package name; the break
				// stops the loop right after the removal.
				if (installedApplication.getPackageName() != null
						&& installedApplication.getPackageName().equals(
						"biz.cyrarex.wifi")) {
					installedApplications.remove(installedApplication);
					break;
				}
			}
		}
		// The tip is filled before the adapter is built, and the empty view is chosen from the
		// same filtered list.
		updateUninstallTip(installedApplications);
		adapter = new AppUninstallAdapter(getApplicationContext(),
				installedApplications);
		lvAppUninstall.setAdapter(adapter);
		if (ListUtils.isEmpty(installedApplications)) {
			showEmptyView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onResume.
		unregisterReceiver(installReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerPackageRemovedReceiver();
	}

	// 返回主界面
	@OnClick(R.id.btn_return_main_page)
	public void onReturnMainPage(View view) {
		// The caller gets result code 11 with this action string to tell the return button apart
		// from other exits.
		setResult(11, new Intent(
				"MainActivity.APP_UNINSTALL_ACTIVITY"));
		finish();
	}

	// 当前界面更新程序提示
	public void updateUninstallTip(List<InstalledApplication> data) {
		// Example: two apps of 3 MB and 5 MB give a count of 2 and a formatted size of 8 MB in the
		// tip.
		if(!ListUtils.isEmpty(data)){
			long totleSize = 0;
			for(InstalledApplication item : data){
				totleSize += item.getFileSize();
			}
			String formt = getString(R.string.app_uninstall_tip_detail);
			tvAppTip.setText(String.format(formt, data.size(), SizeUtils.getFileSize(totleSize)));
		}else{
			tvAppTip.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the list and tip and shows the placeholder, which contains the return button.
	 */
	final void showEmptyView(){
		llNoInstall.setVisibility(View.VISIBLE);
		lvAppUninstall.setVisibility(View.GONE);
		tvAppTip.setVisibility(View.GONE);
	}

	private UnInstallReceiver installReceiver = new UnInstallReceiver() {
		@Override
		public void handleReceiver(String packageName) {
			// Entries are removed from the list the adapter returns, and notifyDataSetChanged then
			// redraws the list.
			List<InstalledApplication>listData=adapter.getListData();
			for (InstalledApplication installedApplication : listData) {
				if(packageName.equals(installedApplication.getPackageName())){
					listData.remove(installedApplication);
					break;
				}
			}
			updateUninstallTip(listData);
			adapter.notifyDataSetChanged();
			if (ListUtils.isEmpty(listData)) {
				showEmptyView();
			}
		}
	};

	private void registerPackageRemovedReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package-removed broadcasts carry a package: data URI, so the filter needs this scheme to
		// match them.
		filter.addDataScheme("package");
		registerReceiver(installReceiver, filter);
	}
}
