package biz.cyrarex.wifi.web;

import biz.cyrarex.wifi.bean.SecurityEntity;
import biz.cyrarex.wifi.engine.impl.CaptchaResult;
import biz.cyrarex.wifi.engine.impl.UserImpl;
import biz.cyrarex.wifi.net.Ajax;

import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

/**
 * Account calls of the sign-in server, over Ajax (paths relative to ConstantValue.URI). Account
 * calls answer the signed-in user wrapped with its privileges.
 */
public class LogonCenter {

	private static final TypeReference<SecurityEntity<UserImpl>> USER = new TypeReference<SecurityEntity<UserImpl>>() {
	};

	private static SecurityEntity<UserImpl> user(String action, String... namesAndValues) {
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			params.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		SecurityEntity<UserImpl> entity = new Ajax().post("/logon/" + action + ".action", params, USER);
		return entity == null ? new SecurityEntity<UserImpl>() : entity;
	}

	public static SecurityEntity<UserImpl> changePassword(String userName, String passwordOld, String passwordNew, String code) {
		return user("changePassword", "userName", userName, "passwordOld", passwordOld, "passwordNew", passwordNew, "code", code);
	}

	public static CaptchaResult getCaptchaShortMessage(String mobile) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobile);
		return new Ajax().post("/logon/getCaptchaShortMessage.action", params, CaptchaResult.class);
	}

	public static SecurityEntity<UserImpl> getUser() {
		return user("getUser");
	}

	public static boolean heartBeat() {
		Boolean alive = new Ajax().post("/logon/heartBeat.action", new HashMap<String, Object>(), Boolean.class);
		return alive != null && alive;
	}

	public static SecurityEntity<UserImpl> loginMobile(String mobile, String secret, String code) {
		return user("loginMobile", "mobile", mobile, "secret", secret, "code", code);
	}

	public static SecurityEntity<UserImpl> loginOauth(String source, String token, String code) {
		return user("loginOauth", "source", source, "token", token, "code", code);
	}

	public static SecurityEntity<UserImpl> loginUserName(String userName, String password, String code) {
		return user("loginUserName", "userName", userName, "password", password, "code", code);
	}

	public static void logout() {
		new Ajax().post("/logon/logout.action", new HashMap<String, Object>());
	}

	public static SecurityEntity<UserImpl> registerMobile(String mobile, String first, String second, String code) {
		return user("registerMobile", "mobile", mobile, "first", first, "second", second, "code", code);
	}

	public static SecurityEntity<UserImpl> registerOauth(String source, String token, String secret, long expiresIn) {
		return user("registerOauth", "source", source, "token", token, "secret", secret, "expiresIn", String.valueOf(expiresIn));
	}

	public static SecurityEntity<UserImpl> registerUserName(String userName, String password, String code, String extra) {
		return user("registerUserName", "userName", userName, "password", password, "code", code, "extra", extra);
	}
}
