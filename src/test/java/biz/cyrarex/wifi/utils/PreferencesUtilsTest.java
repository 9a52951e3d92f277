package biz.cyrarex.wifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Context;

import biz.cyrarex.wifi.ConstantValue;

/** Unset keys read as the markers callers test for: null, -1, -1f, false, or the given default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferencesUtilsTest {

	@Test
	public void unsetKeysReadAsTheCallersMarkers() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(PreferencesUtils.getString(context, "ChannelCodeBean"));
		assertEquals(-1, PreferencesUtils.getInt(context, ConstantValue.SCREENWIDTH));
		assertEquals(-1f, PreferencesUtils.getFloat(context, ConstantValue.DENSITY), 0f);
		assertFalse(PreferencesUtils.getBoolean(context, "installedshortcut"));
		assertTrue(PreferencesUtils.getBoolean(context, ConstantValue.FIRST_OPEN_APP, true));
		assertTrue(PreferencesUtils.putBoolean(context, ConstantValue.FIRST_OPEN_APP, false));
		assertFalse(PreferencesUtils.getBoolean(context, ConstantValue.FIRST_OPEN_APP, true));
	}
}
