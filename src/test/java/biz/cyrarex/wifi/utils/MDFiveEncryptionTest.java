package biz.cyrarex.wifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The password digest that login, register and password changes send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MDFiveEncryptionTest {

	@Test
	public void digestIsLowerCaseHexAndChecksPasswords() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MDFiveEncryption.getMD5("123456"));
		assertEquals("", MDFiveEncryption.getMD5(null));
		assertTrue(MDFiveEncryption.checkPassword("123456", "e10adc3949ba59abbe56e057f20f883e"));
		assertFalse(MDFiveEncryption.checkPassword("1234567", "e10adc3949ba59abbe56e057f20f883e"));
	}
}
