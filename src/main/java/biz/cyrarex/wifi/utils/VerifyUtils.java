package biz.cyrarex.wifi.utils;

import java.util.regex.Pattern;

/**
 * Checks of what users type as contact and account data.
 */
public class VerifyUtils {

	/** 5 to 10 digits, not starting with 0 */
	public static boolean isQq(String text) {
		return matches("[1-9]\\d{4,9}", text);
	}

	/** An 11-digit mobile number starting with 13-19 */
	public static boolean isTel(String text) {
		return matches("1[3-9]\\d{9}", text);
	}

	public static boolean isEmail(String text) {
		return matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", text);
	}

	/** 6 to 16 letters, digits or underscores, starting with a letter */
	public static boolean isUserName(String text) {
		return matches("[a-zA-Z]\\w{5,15}", text);
	}

	/** 6 to 16 characters without spaces */
	public static boolean isPassword(String text) {
		return matches("\\S{6,16}", text);
	}

	private static boolean matches(String regex, String text) {
		return text != null && Pattern.matches(regex, text);
	}
}
