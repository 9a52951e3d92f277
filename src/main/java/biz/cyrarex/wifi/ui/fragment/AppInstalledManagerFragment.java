/*
 * Shows installed apps in one list split into preinstalled and personal sections, and keeps that
 * list in step with package removals. onCreateView loads both groups through the
 * PackageManagerImpl singleton, filters them and gives the same list objects to AppManagerAdapter.
 * A package-removed receiver, registered in onCreate and released in onDestroy, and
 * FragmentHandler via removeAndNotify both shrink those shared lists and then call
 * notifyDataSetChanged. The lists must therefore be changed in place, never replaced.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.receiver.UnInstallReceiver;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AppInstalledManagerFragment extends Fragment {

	// 系统app
	List<InstalledApplication> sysApps;

	// 非系统app
	List<InstalledApplication> nonSysApps;
	AppManagerAdapter appManagerAdapter;
	private boolean isSystemByOurs = false;
	// 包管理类
	PackageManagerImpl manager;
	private static final int SYSTEMAPP = 1;
	private static final int NONSYSTEMAPP = 2;
	private Handler handler = new FragmentHandler(this);

	/**
	 * Returns null when the database query does; otherwise it returns the same list minus this
	 * app's own package, which needs getActivity() to be non-null.
	 */
	private List<InstalledApplication> getNonSystemAppsByTime(
			PackageManagerImpl packageManager) {
		List<InstalledApplication> nonSystemApp = packageManager
				.getNonSystemAppFromDb("lastModifiedTime", "fileSize", true,
						true);
		if (nonSystemApp != null) {
			// Counting down keeps a removal at i - 1 from shifting entries not yet visited.
			for (int i = nonSystemApp.size(); i > 0; i--) {
				if (nonSystemApp.get(i - 1).getPackageName()
						.equals(this.getActivity().getPackageName())) {
					nonSystemApp.remove(i - 1);
				}
			}
			return nonSystemApp;
		} else {
			return null;
		}
	}

	/**
	 * Also drops any package whose name contains "android" or "com.google" anywhere, so
	 * com.android.phone is removed along with this app itself.
	 */
	private List<InstalledApplication> getSystemAppsByTime(
			PackageManagerImpl packageManager) {
		List<InstalledApplication> systemApp = packageManager
				.getSystemAppFromDb("lastModifiedTime", "fileSize", true, true);
		if (systemApp != null) {
			for (int i = systemApp.size(); i > 0; i--) {
				String pName = systemApp.get(i - 1).getPackageName();
				LogUtils.d("packageName: "+pName+"===="+pName.contains("android")+"===nimei!!!");
				if (pName.equals(this.getActivity().getPackageName())
						|| pName.contains("android")||pName.contains("com.google")) {// 再次过滤,排除"google"和系统应用.
					LogUtils.d("remove==="+pName);
					LogUtils.d("removed"+systemApp.remove(i - 1).toString());
				}
			}
			LogUtils.d(systemApp.toString());
			return systemApp;
		} else {
			return null;
		}
	}

	private UnInstallReceiver unInstallReceiver = new UnInstallFragmentReceiver(this);

	private void registerUninstallReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		this.getActivity().registerReceiver(unInstallReceiver, filter);
	}

	/**
	 * msg.arg1 is used as an index into apps, so it must lie in 0 to size - 1.
	 */
	final void removeAndNotify(List<InstalledApplication> apps, Message msg) {
		apps.remove(msg.arg1);
		appManagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerUninstallReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_app_manager, container, false);
		ListView lv_listview = (ListView) v.findViewById(R.id.lv_listview);
		// 获取包管理类并加载已安装的应用程序
		this.manager = PackageManagerImpl.getInstance();
		sysApps = getSystemAppsByTime(manager);
		// Null results become empty lists so the adapter and the receiver can call size() without
		// checks.
		if (sysApps == null) {
			sysApps = new ArrayList<InstalledApplication>();
		}
		nonSysApps = getNonSystemAppsByTime(manager);
		if (nonSysApps == null) {
			nonSysApps = new ArrayList<InstalledApplication>();
		}
		LogUtils.d("sysApps:"+sysApps.toString());
		LogUtils.d("nonSysApps:"+nonSysApps.toString());

		// The adapter keeps these list objects, not copies.
		appManagerAdapter = new AppManagerAdapter(this, sysApps, nonSysApps);
		lv_listview.setAdapter(appManagerAdapter);
		return v;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.getActivity().unregisterReceiver(unInstallReceiver);
	}
}
