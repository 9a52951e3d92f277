package biz.cyrarex.wifi.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The contact and account checks of the feedback, register and change-password screens. */
public class VerifyUtilsTest {

	@Test
	public void feedbackContactIsTellableAsQqPhoneOrEmail() {
		// The feedback screen tries QQ first, so a mobile number must not pass as QQ.
		assertTrue(VerifyUtils.isQq("10001"));
		assertFalse(VerifyUtils.isQq("13800138000"));
		assertFalse(VerifyUtils.isQq("01234"));
		assertTrue(VerifyUtils.isTel("13800138000"));
		assertFalse(VerifyUtils.isTel("1380013800"));
		assertFalse(VerifyUtils.isTel("23800138000"));
		assertTrue(VerifyUtils.isEmail("user.name@example.com"));
		assertFalse(VerifyUtils.isEmail("user@example"));
		assertFalse(VerifyUtils.isEmail(""));
	}

	@Test
	public void accountNameAndPasswordRules() {
		assertTrue(VerifyUtils.isUserName("alice_01"));
		assertFalse(VerifyUtils.isUserName("1alice"));
		assertFalse(VerifyUtils.isUserName("al"));
		assertTrue(VerifyUtils.isPassword("abc123"));
		assertFalse(VerifyUtils.isPassword("abc12"));
		assertFalse(VerifyUtils.isPassword("abc 123"));
		assertFalse(VerifyUtils.isPassword("abcdefghijklmnopq"));
	}
}
