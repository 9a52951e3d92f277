package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.download;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.shownDialog;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import market.stub.MarketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Self update: the market's newer release is prompted for (or fetched silently on Wi-Fi), downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class TerminalUpdateTest {
	static MarketServer server;

	@BeforeClass
	public static void market() throws Exception {
		server = MarketServer.shared();
	}

	@Before
	public void newerRelease() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// GlobalParams keeps the version read when first loaded, empty if a test without MyApplication loaded it
		GlobalParams.PACKAGE_VERSIONCODE = PhoneUtils.getVersionCode(RuntimeEnvironment.getApplication());
		release(2);
	}

	@After
	public void currentRelease() {
		release(1);
	}

	private static void release(int code) {
		synchronized (server.data()) {
			server.data().getJSONObject("release").put("packageVersionCode", code);
			server.data().getJSONObject("release").put("packageVersion", code + ".0");
		}
	}

	/** The installer is opened on the downloaded file, which holds the bytes the market serves. */
	private static void assertInstallerOpensServedApk() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent[] install = new Intent[1];
		waitFor(() -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
				install[0] = next;
			}
			return install[0] != null;
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertArrayEquals(download("apk/market-2.apk"), Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	@Test
	public void manualCheckPromptsAndAcceptingInstallsTheDownload() throws Exception {
		SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
		touch(about, R.id.tv_about_check_update);
		Dialog prompt = shownDialog(R.id.postiveButton);
		TextView tip = (TextView) prompt.findViewById(R.id.tip);
		assertEquals("\u7248\u672c\u66f4\u65b0\uff1a2.0\uff08.09MB\uff09", tip.getText().toString());
		touch(prompt.findViewById(R.id.postiveButton));
		assertInstallerOpensServedApk();
	}

	@Test
	public void withoutAnSdCardTheDownloadInTheTmpFolderIsInstalled() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// the phone's /data/local/tmp stands in as this test's own folder
		String tmp = ConstantValue.DATA_LOCAL_TMP;
		ConstantValue.DATA_LOCAL_TMP = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
		try {
			SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
			touch(about, R.id.tv_about_check_update);
			touch(shownDialog(R.id.postiveButton).findViewById(R.id.postiveButton));
			assertInstallerOpensServedApk();
			assertTrue(new File(ConstantValue.DATA_LOCAL_TMP, "update").isFile());
		} finally {
			ConstantValue.DATA_LOCAL_TMP = tmp;
		}
	}

	@Test
	public void onWifiTheHomeScreenDownloadsSilentlyAndOffersTheInstallNextTime() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> PreferencesUtils.getBoolean(app, "is_update_download"));
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		Robolectric.buildActivity(MainActivity.class).setup();
		TextView install = (TextView) shownDialog(R.id.btn_uninstall).findViewById(R.id.btn_uninstall);
		assertEquals("安装", install.getText().toString());
		touch(install);
		assertInstallerOpensServedApk();
	}

	@Test
	public void theSplashDownloadsTheReleaseAndInstallsIt() throws Exception {
		// the splash installs only a release of this package signed like the installed app
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		own.signatures = new Signature[] { new Signature("0a0b") };
		PackageInfo release = new PackageInfo();
		release.packageName = app.getPackageName();
		release.signatures = own.signatures;
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/update", release);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertInstallerOpensServedApk();
	}
}
