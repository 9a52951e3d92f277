package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.shownRow;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.fragment.BrowseTesting;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.ui.adapter.AppUninstallAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Uninstall: a user app is listed, its button opens the system uninstall prompt, the removal takes it off the list. */
@RunWith(RobolectricTestRunner.class)
public class AppUninstallTest {
	/** Installs a user app on the shadow package manager and records the installed apps. */
	static void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.versionName = "0." + versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		PackageManagerImpl.getInstance().savePackageInfoToDb();
	}

	@Test
	public void uninstallOpensSystemPromptAndRemovalLeavesList() throws Exception {
		install("com.example.notepad", 1);
		touch(BrowseTesting.openTab(R.id.rb_manage).getView().findViewById(R.id.app_uninstall));
		AppUninstallActivity activity = Robolectric.buildActivity(AppUninstallActivity.class, BrowseTesting.started()).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_app_uninstall);
		assertFalse(activity.findViewById(R.id.btn_return_main_page).isShown());
		int before = list.getAdapter().getCount();
		int row = 0;
		while (!"com.example.notepad".equals(((AppUninstallAdapter) list.getAdapter()).getListData().get(row).getPackageName())) {
			row++;
		}
		touch(shownRow(list, row).findViewById(R.id.btn_app_download_bar_uninstall_listview_item_download));
		Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, prompt.getAction());
		assertEquals("package:com.example.notepad", prompt.getDataString());

		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notepad")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before - 1, list.getAdapter().getCount());
	}
}
