package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ListView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkPackageInfo;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.ui.fragment.BrowseTesting;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The alternative app manager (job 53): its tabs list the installed apps and the APK files. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
	@Test
	public void tabsListTheInstalledAppsAndTheApkFiles() throws Exception {
		BrowseTesting.sdCard();
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 50000, 50000);
		AppUninstallTest.install("com.example.notepad", 1);
		File apk = new File(ConstantValue.SDCARD_DIR, "Download/torch.apk");
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.example.torch";
		archive.versionName = "1.0";
		archive.applicationInfo = new ApplicationInfo();
		archive.applicationInfo.packageName = archive.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

		AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
		final ListView packages = (ListView) manager.findViewById(R.id.lv_package_Manager);
		waitFor(() -> packages.getAdapter() != null);
		assertEquals("com.example.torch", ((ApkPackageInfo) packages.getAdapter().getItem(packages.getAdapter().getCount() - 1)).getPackageName());

		manager.findViewById(R.id.tv_tab_installed).performClick();
		ListView installed = (ListView) manager.findViewById(R.id.lv_listview);
		assertEquals("com.example.notepad", ((InstalledApplication) installed.getAdapter().getItem(installed.getAdapter().getCount() - 1)).getPackageName());
		apk.delete();
	}
}
