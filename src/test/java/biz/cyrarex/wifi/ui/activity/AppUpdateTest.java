package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** App updates: the market's newer version of an installed app is counted on the home badge and listed; ignoring moves it to the ignore list and back; update all downloads it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	@Test
	public void newerVersionIsCountedListedIgnoredAndUpdated() throws Exception {
		BrowseTesting.sdCard();
		findUpdate();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("1", ((TextView) home.findViewById(R.id.tv_update_num_pop)).getText().toString());

		ActivityController<AppUpdateActivity2> screen = Robolectric.buildActivity(AppUpdateActivity2.class).setup();
		AppUpdateActivity2 updates = screen.get();
		final LinearLayout rows = (LinearLayout) updates.findViewById(R.id.lin_move);
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals("com.example.bus", AppUpdateActivity2.appUpdateList.get(0).getAppPackage());
		// the legacy update manager lists it too
		ListView legacy = (ListView) Robolectric.buildActivity(AppUpdateManagerActivity.class).setup().get().findViewById(R.id.lv_app_update);
		assertEquals("com.example.bus", ((AppResourceBean) legacy.getAdapter().getItem(0)).getAppPackage());
		// the row's 忽略 shows once the row is tapped; with nothing left to update 全部更新 goes
		assertEquals(View.GONE, ((AppUpdateManagerHolder) rows.getChildAt(0).getTag()).lin_pop.getVisibility());
		rows.getChildAt(0).performClick();
		((AppUpdateManagerHolder) rows.getChildAt(0).getTag()).lin_update_ignore.performClick();
		BrowseTesting.idle();
		assertEquals(0, AppUpdateActivity2.appUpdateList.size());
		assertFalse(updates.findViewById(R.id.text_update_all).isShown());

		AppUpdateIgnoreActivity ignored = Robolectric.buildActivity(AppUpdateIgnoreActivity.class).setup().get();
		ListView list = (ListView) ignored.findViewById(R.id.list);
		assertEquals("com.example.bus", ((AppResourceBean) list.getAdapter().getItem(0)).getAppPackage());

		// un-ignoring brings it back, and "update all" downloads it
		((AppUpdateManagerHolder) list.getAdapter().getView(0, null, list).getTag()).probtnAppDownload.performClick();
		assertEquals(0, AppUpdateActivity2.ignoreUpdateList.size());
		// with none left ignored, 全部取消忽略 is not offered
		assertFalse(Robolectric.buildActivity(AppUpdateIgnoreActivity.class).setup().get().findViewById(R.id.text_ignore_all).isShown());
		screen.pause().stop().destroy();
		updates = Robolectric.buildActivity(AppUpdateActivity2.class).setup().get();
		final LinearLayout again = (LinearLayout) updates.findViewById(R.id.lin_move);
		waitFor(() -> again.getChildCount() == 1);
		final AppUpdateManagerHolder row = (AppUpdateManagerHolder) again.getChildAt(0).getTag();
		assertEquals("com.example.bus", row.bean.getAppPackage());
		updates.findViewById(R.id.text_update_all).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		waitFor(() -> row.bean.getState() == HttpHandler.State.SUCCESS);
		assertEquals(71680, new File(row.bean.getFileSavePath()).length());
	}

	/** The update check with com.example.bus 1 installed: the installed-app upload starts ApksUpdateService, which flags the market's newer version. */
	static void findUpdate() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		AppUninstallTest.install("com.example.bus", 1);
		ApkService apkService = new ApkService();
		apkService.setContext(app);
		apkService.sendAppsInfoDelay(0);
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
		waitFor(() -> {
			InstalledApplication row = DbUtils.create(app).findFirst(
					Selector.from(InstalledApplication.class).where("packageName", "=", "com.example.bus"));
			return row.getAppUpdateState() == 1;
		});
	}
}
