package biz.cyrarex.wifi.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.receiver.BootListenerReceiver;
import biz.cyrarex.wifi.service.ScanningInstalledAppsService;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Background tracking: installing the offered update records it and drops the offer; removing the app drops its record. */
@RunWith(RobolectricTestRunner.class)
public class PackageTrackingTest {
	@Test
	public void installedUpdateLeavesTheUpdatesAndRemovalTheRecords() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DbUtils db = DbUtils.create(app);
		AppUninstallTest.install("com.example.torch", 1);
		ApkUpdate offer = new ApkUpdate();
		offer.setAppPackage("com.example.torch");
		offer.setPackageVersionCode("10");
		db.save(offer);
		// the manifest's receiver, as the system calls it
		BootListenerReceiver system = new BootListenerReceiver();

		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.torch";
		info.versionCode = 10;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		system.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.torch")));
		assertNull(db.findFirst(Selector.from(ApkUpdate.class).where("appPackage", "=", "com.example.torch")));
		assertNotNull(db.findFirst(Selector.from(InstalledApplication.class).where("packageName", "=", "com.example.torch")
				.and("versionCode", "=", 10)));
		assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(
				started -> ScanningInstalledAppsService.class.getName().equals(started.getComponent().getClassName())));

		shadowOf(app.getPackageManager()).deletePackage("com.example.torch");
		system.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.torch")));
		assertNull(db.findFirst(Selector.from(InstalledApplication.class).where("packageName", "=", "com.example.torch")));
	}
}
