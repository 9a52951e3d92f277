/*
 * Lists the user-installed apps, skipping system apps, in a grid so they can be chosen for
 * sharing. onCreate starts ReadAPPTask, which builds AppItem entries into appDataList in the
 * background, while onCreateView inflates the layout, injects the views and spins the loading
 * image. onPostExecute then shows either the grid with a new HotspotShareAppAdapter or the "no
 * app" tip, so it relies on the views injected in onCreateView. onDestroy nulls appDataList, which
 * the task checks before filling it, and unregisters the adapter's receiver.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppItem;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.ui.adapter.HotspotShareAppAdapter;
import biz.cyrarex.wifi.ui.utils.AnimationRotate;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HotspotShareAppFragment extends Fragment {

	@ViewInject(R.id.hotspot_gridView)
	GridView hotspotGridView;
	@ViewInject(R.id.pb_loading)
	ImageView pbLoading;
	@ViewInject(R.id.loadingLinearLayout)
	LinearLayout loadingLinearLayout;
	@ViewInject(R.id.no_app)
	TextView noAppTipTextView;
	HotspotShareAppAdapter hotspotShareAppAdapter;
	Context context;

	/**
	 * Filled by the background task and handed to the adapter as the same list instance.
	 */
	ArrayList<AppItem> appDataList = new ArrayList<AppItem>();

	/** 获取安装包大小,暂时不用 */
	private long getAppSize(ApplicationInfo ai) {
		// Returns the byte length of the APK at publicSourceDir, or 0 if that file does not exist.
		long size = 0;
		String publicSourceDir = ai.publicSourceDir;
		// 获取apk包的信息
		File file = new File(publicSourceDir);
		if (file.exists())
			size = file.length();
		return size;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the task can reach the PackageManager and build the adapter.
		context = getActivity();
		// 读取安装应用相信信息
		new ReadAPPTask(this).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gridview, container,
				false);
		// Injection has to come before the rotation, because pbLoading is an injected field.
		ViewUtils.inject(this, rootView);
		// 旋转图片
		AnimationRotate.rotatebolowImage(pbLoading);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (appDataList != null) {
			appDataList = null;
		}
		
		// The adapter exists only when at least one app was found, so the unregister call is
		// skipped otherwise.
		if(hotspotShareAppAdapter!=null){
			hotspotShareAppAdapter.unregisterReceiver();
		}
	}

	/**
	 * Static task that holds its fragment through an explicit field for the whole run.
	 */
	static class ReadAPPTask extends AsyncTask<Void, Void, Void> {

		final HotspotShareAppFragment fragment;

		ReadAPPTask(HotspotShareAppFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<InstalledApplication> list = PackageManagerImpl.getInstance()
					.getPackageInfo();
			ArrayList<AppItem> appDataList = fragment.appDataList;
			// If the fragment was destroyed before the task ran, nothing is collected.
			if (appDataList == null) {
				return null;
			}
			for (InstalledApplication app : list) {
				if (!app.isSystemApp()) {
					
					AppItem app1 = new AppItem();
					app1.setAppPackageName(app.getPackageName());
					app1.setDataTransferName(app.getAppName());
					app1.setAppVersionName(app.getVersionName());
					app1.setDataTransferPath(app.getApkPath());
					app1.setDataTransferType("type_app");
					PackageInfo packageInfo = null;
					try {
						// The PackageManager is queried again for the icon. If the package can no
						// longer be found, that app is skipped.
						packageInfo = fragment.context.getPackageManager()
								.getPackageInfo(app.getPackageName(),
										PackageManager.GET_META_DATA);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						continue;
					}
					app1.setAppLogo(packageInfo.applicationInfo
							.loadIcon(fragment.context.getPackageManager()));
					app1.setDataTransferSize(app.getTotalsize());
					app1.setAppVersionCode(app.getVersionCode());
					app1.setAppIsSelected(-1);//设置应用状态为备选状态
					appDataList.add(app1);
				}
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// If the list is null (fragment destroyed) or empty, the tip is shown instead of the
			// grid.
			if (fragment.appDataList != null && fragment.appDataList.size() > 0) {
				fragment.loadingLinearLayout.setVisibility(View.INVISIBLE);
				fragment.pbLoading.clearAnimation();
				fragment.hotspotGridView.setVisibility(View.VISIBLE);
				fragment.noAppTipTextView.setVisibility(View.INVISIBLE);
				fragment.hotspotShareAppAdapter = new HotspotShareAppAdapter(fragment.context,
						fragment.appDataList);
				fragment.hotspotGridView.setAdapter(fragment.hotspotShareAppAdapter);
			} else {
				fragment.loadingLinearLayout.setVisibility(View.INVISIBLE);
				fragment.pbLoading.clearAnimation();
				fragment.hotspotGridView.setVisibility(View.INVISIBLE);
				fragment.noAppTipTextView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
}
