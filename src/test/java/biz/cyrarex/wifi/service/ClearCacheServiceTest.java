package biz.cyrarex.wifi.service;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.settings;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.engine.impl.SetMarkImpl;

/** Clean caches at start: a full image cache is emptied only while the setting is on. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheServiceTest {

	@Test
	public void aFullImageCacheIsEmptiedOnlyWithTheSettingOn() throws Exception {
		File cache = new File(ConstantValue.IMAGE_CACHE_DIR);
		cache.mkdirs();
		RandomAccessFile image = new RandomAccessFile(new File(cache, "image"), "rw");
		image.setLength(21 * 1024 * 1024);
		image.close();
		SettingInfo settings = settings();

		settings.setIsCleanCache("false");
		SetMarkImpl.getInstance().updateMark(settings);
		Robolectric.buildService(ClearCacheService.class).create().startCommand(0, 1);
		assertTrue(cache.exists());

		settings.setIsCleanCache("true");
		SetMarkImpl.getInstance().updateMark(settings);
		Robolectric.buildService(ClearCacheService.class).create().startCommand(0, 1);
		assertFalse(cache.exists());
	}
}
