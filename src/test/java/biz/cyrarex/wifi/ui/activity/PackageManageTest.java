package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.shownRow;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.text;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.fragment.BrowseTesting;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * APK packages: .apk files on storage are listed; a tap on a row opens its panel, whose delete leaves the tip
 * reading the packages left; deleting all checked removes the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageManageTest {
	@Test
	public void apkOnStorageIsListedAndDeleted() throws Exception {
		BrowseTesting.sdCard();
		File notepad = write("Download/notepad.apk", 2048);
		File torch = write("Download/torch.apk", 32768);

		touch(BrowseTesting.openTab(R.id.rb_manage).getView().findViewById(R.id.package_manage));
		PackageManageActivity manage = Robolectric.buildActivity(PackageManageActivity.class, BrowseTesting.started()).setup().get();
		final ListView list = (ListView) manage.findViewById(R.id.lvPackageManage);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("共2个安装包，占用34KB", text(manage, R.id.tvPackageTip));
		// a finger's tap on the first row (notepad.apk, by name) opens its panel; its delete removes it
		touch(shownRow(list, 0).findViewById(R.id.llyt_main_package_manage_item));
		touch(shownRow(list, 0).findViewById(R.id.btn_delete_one_package));
		assertFalse(notepad.exists());
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("共1个安装包，占用32KB", text(manage, R.id.tvPackageTip));
		touch(shownRow(list, 0).findViewById(R.id.cb_check_package_manage_item));
		touch(manage, R.id.btnDeleteAll);
		assertFalse(torch.exists());
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(manage.findViewById(R.id.llEmpty).isShown());
	}

	/** A file of this size on the sd card. */
	static File write(String path, int size) throws Exception {
		File apk = new File(ConstantValue.SDCARD_DIR, path);
		apk.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(apk);
		out.write(new byte[size]);
		out.close();
		return apk;
	}
}
