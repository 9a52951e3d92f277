package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.idle;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.tap;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** APK packages: an .apk on storage is listed, a tap on its row opens its panel; deleting all checked removes it. */
@RunWith(RobolectricTestRunner.class)
public class PackageManageTest {
	@Test
	public void apkOnStorageIsListedAndDeleted() throws Exception {
		File apk = new File(ConstantValue.SDCARD_DIR, "Download/notepad.apk");
		apk.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[2048]);
		out.close();

		PackageManageActivity manage = Robolectric.buildActivity(PackageManageActivity.class).setup().get();
		final ListView list = (ListView) manage.findViewById(R.id.lvPackageManage);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// a finger's tap on the row's name opens its panel
		tap(list, list.getChildAt(0).findViewById(R.id.app_download_name_text));
		idle();
		assertTrue(list.getChildAt(0).findViewById(R.id.llyt_expand).isShown());
		list.getAdapter().getView(0, null, list).findViewById(R.id.cb_check_package_manage_item).performClick();
		manage.findViewById(R.id.btnDeleteAll).performClick();
		assertFalse(apk.exists());
		assertEquals(0, list.getAdapter().getCount());
	}
}
