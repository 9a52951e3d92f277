package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.download;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.shownDialog;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.started;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.engine.impl.ApkService;
import biz.cyrarex.wifi.service.ApksUpdateService;
import biz.cyrarex.wifi.ui.fragment.BrowseTesting;
import biz.cyrarex.wifi.ui.utils.AppUpdateManagerHolder;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App updates: the market's newer versions of installed apps are counted on the home badge and listed; ignoring
 * moves one to the ignore list and back; 刷新 lists it again; update all downloads them; 返回 closes each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	@Test
	public void newerVersionsAreCountedListedIgnoredRefreshedAndUpdated() throws Exception {
		BrowseTesting.sdCard();
		BrowseTesting.removeDownloads();
		// three updates: more rows than the screen holds
		AppUninstallTest.install("com.example.torch", 1);
		AppUninstallTest.install("com.example.weiqi", 1);
		findUpdate();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("3", ((TextView) home.findViewById(R.id.tv_update_num_pop)).getText().toString());
		// the legacy update manager lists them too; its ignore count (never filled) opens the ignore list
		AppUpdateManagerActivity legacy = Robolectric.buildActivity(AppUpdateManagerActivity.class).setup().get();
		assertEquals(3, ((ListView) legacy.findViewById(R.id.lv_app_update)).getAdapter().getCount());
		touch(legacy, R.id.textIgnoreCount);
		assertEquals(AppUpdateIgnoreActivity.class.getName(), started().getComponent().getClassName());
		touch(legacy, R.id.llty_return);
		assertTrue(legacy.isFinishing());

		// the home screen's Manage tab opens the update list
		touch(home, R.id.rb_manage);
		touch(home, R.id.app_update);
		AppUpdateActivity2 updates = Robolectric.buildActivity(AppUpdateActivity2.class, started()).setup().get();
		final LinearLayout rows = (LinearLayout) updates.findViewById(R.id.lin_move);
		waitFor(() -> rows.getChildCount() == 3);
		// the last row's 忽略 shows once the row (scrolled into sight) is touched
		AppUpdateManagerHolder last = (AppUpdateManagerHolder) rows.getChildAt(2).getTag();
		assertEquals(View.GONE, last.lin_pop.getVisibility());
		touch(rows.getChildAt(2));
		touch(last.lin_update_ignore);
		assertEquals(2, AppUpdateActivity2.appUpdateList.size());

		touch(updates, R.id.text_ignore);
		AppUpdateIgnoreActivity ignored = Robolectric.buildActivity(AppUpdateIgnoreActivity.class, started()).setup().get();
		final ListView list = (ListView) ignored.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals(last.bean.getAppPackage(), ((AppResourceBean) list.getAdapter().getItem(0)).getAppPackage());
		// un-ignoring brings it back, and the emptied ignore list closes
		touch(((AppUpdateManagerHolder) list.getChildAt(0).getTag()).probtnAppDownload);
		assertEquals(0, AppUpdateActivity2.ignoreUpdateList.size());
		assertTrue(ignored.isFinishing());
		// with none left ignored, 全部取消忽略 is not offered
		ignored = Robolectric.buildActivity(AppUpdateIgnoreActivity.class).setup().get();
		assertFalse(ignored.findViewById(R.id.text_ignore_all).isShown());
		touch(ignored, R.id.lin_return);
		assertTrue(ignored.isFinishing());

		// 刷新 checks again and lists all three; 全部更新 downloads them
		touch(updates, R.id.rel_refresh);
		runUpdateService();
		waitFor(() -> rows.getChildCount() == 3);
		touch(updates, R.id.text_update_all);
		touch(shownDialog(R.id.btn_sure).findViewById(R.id.btn_sure));
		for (int i = 0; i < 3; i++) {
			final AppUpdateManagerHolder row = (AppUpdateManagerHolder) rows.getChildAt(i).getTag();
			waitFor(() -> row.bean.getState() == HttpHandler.State.SUCCESS);
			assertEquals(download("apk/" + row.bean.getId() + ".apk").length, new File(row.bean.getFileSavePath()).length());
		}
		touch(updates, R.id.llty_return);
		assertTrue(updates.isFinishing());
		BrowseTesting.removeDownloads();
	}

	/** The update check with com.example.bus 1 installed: the installed-app upload starts ApksUpdateService, which flags the market's newer version. */
	static void findUpdate() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		AppUninstallTest.install("com.example.bus", 1);
		ApkService apkService = new ApkService();
		apkService.setContext(app);
		apkService.sendAppsInfoDelay(0);
		runUpdateService();
		waitFor(() -> {
			InstalledApplication row = DbUtils.create(app).findFirst(
					Selector.from(InstalledApplication.class).where("packageName", "=", "com.example.bus"));
			return row.getAppUpdateState() == 1;
		});
	}

	/** Runs the ApksUpdateService that the installed-app upload starts (the host runs no services). */
	private static void runUpdateService() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent[] start = new Intent[1];
		waitFor(() -> {
			Intent next = shadowOf(app).getNextStartedService();
			if (next != null && next.getComponent() != null
					&& ApksUpdateService.class.getName().equals(next.getComponent().getClassName())) {
				start[0] = next;
			}
			return start[0] != null;
		});
		Robolectric.buildService(ApksUpdateService.class, start[0]).create().startCommand(0, 1);
	}
}
