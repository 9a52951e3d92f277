package biz.cyrarex.wifi.engine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.engine.interf.ISetMark;

/** The settings screens' store: defaults on first start, a changed switch read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SetMarkImplTest {

	@Test
	public void aChangedSettingIsReadBack() {
		MyApplication.appContext = RuntimeEnvironment.getApplication();
		ISetMark setMark = SetMarkImpl.getInstance();
		// MarkDao is a process-wide singleton: an earlier test in this JVM may have stored the row.
		if (setMark.findMark() == null) {
			assertTrue(setMark.addMark(new SettingInfo().getDefaultSettingInfo()));
			assertEquals("false", setMark.findMark().getIsNotImage());
		}

		SettingInfo settings = setMark.findMark();
		settings.setIsNotImage("true");
		assertTrue(setMark.updateMark(settings));

		SettingInfo read = setMark.findMark();
		assertEquals("true", read.getIsNotImage());
		assertEquals("true", read.getIsAacceptAppInform());
	}
}
