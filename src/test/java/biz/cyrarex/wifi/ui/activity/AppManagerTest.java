package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.shownRow;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.text;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * The alternative app manager (job 53): its 安装包 tab lists the APK files, an unreadable one too; a package
 * ticked by a finger goes with 一键清理; select-all ticks every package; the other tab lists the installed apps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
	@Test
	public void tabsListTheInstalledAppsAndTheApkFiles() throws Exception {
		BrowseTesting.sdCard();
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 50000, 50000);
		AppUninstallTest.install("com.example.notepad", 1);
		File apk = PackageManageTest.write("Download/torch.apk", 2048);
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.example.torch";
		archive.versionName = "1.0";
		archive.applicationInfo = new ApplicationInfo();
		archive.applicationInfo.packageName = archive.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
		File broken = PackageManageTest.write("Download/broken.apk", 1024);

		AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
		final ListView packages = (ListView) manager.findViewById(R.id.lv_package_Manager);
		waitFor(() -> packages.getAdapter() != null);
		assertEquals("一键清理", text(manager, R.id.tv_delete_junk));
		// the card's header counts the unreadable file as not installed, and lists it under its file name
		int sdHeader = 1;
		while (packages.getAdapter().getItem(sdHeader) != null) {
			sdHeader++;
		}
		assertEquals("手机SD卡 ( 已安装0个,未安装2个 )", ((TextView) shownRow(packages, sdHeader)).getText().toString());
		assertEquals("broken.apk", text(shownRow(packages, position(packages, broken)), R.id.tv_installedlabel));

		// a finger ticks torch.apk's box; 一键清理 deletes it and leaves the unreadable one
		touch(shownRow(packages, position(packages, apk)).findViewById(R.id.cb_box));
		assertEquals("一键清理(2KB)", text(manager, R.id.tv_delete_junk));
		touch(manager, R.id.tv_delete_junk);
		assertFalse(apk.exists());
		assertTrue(broken.exists());
		assertEquals(-1, position(packages, apk));

		// select-all by a finger ticks every package
		touch(manager, R.id.cb_manager_allcheck);
		assertTrue(((CheckBox) manager.findViewById(R.id.cb_manager_allcheck)).isChecked());
		for (int i = 0; i < packages.getAdapter().getCount(); i++) {
			Object item = packages.getAdapter().getItem(i);
			assertTrue(item == null || ((ApkPackageInfo) item).isChecked());
		}
		broken.delete();

		touch(manager, R.id.tv_tab_installed);
		ListView installed = (ListView) manager.findViewById(R.id.lv_listview);
		assertEquals("com.example.notepad", ((InstalledApplication) installed.getAdapter().getItem(installed.getAdapter().getCount() - 1)).getPackageName());
	}

	/** The list position of the package at this file, or -1. */
	private static int position(ListView list, File apk) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && apk.getPath().equals(((ApkPackageInfo) item).getApkPath())) {
				return i;
			}
		}
		return -1;
	}
}
