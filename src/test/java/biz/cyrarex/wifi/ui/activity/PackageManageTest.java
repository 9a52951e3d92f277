package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** APK packages: an .apk on storage is listed; deleting all checked removes it. */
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
		list.getAdapter().getView(0, null, list).findViewById(R.id.cb_check_package_manage_item).performClick();
		manage.findViewById(R.id.btnDeleteAll).performClick();
		assertFalse(apk.exists());
		assertEquals(0, list.getAdapter().getCount());
	}
}
