/*
 * Keeps the one signed-in user for the app and sends each login, registration, password change and
 * heartbeat through LogonCenter, taking the user from each response's entity. Each login or
 * registration saves the user to the local database and to a JSON string in shared preferences:
 * MOBILELOGIN for password accounts, THIRDPARTYLOGIN for third-party ones. autoLogin reads those
 * strings back, and logout resets both to "{}". The in-memory user field is the login flag that
 * isLogin, heartBeat and logout read or clear.
 */
package biz.cyrarex.wifi.circle.service;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.OauthUser;
import biz.cyrarex.wifi.core.application.Application;
import biz.cyrarex.wifi.engine.impl.CaptchaResult;
import biz.cyrarex.wifi.engine.impl.UserImpl;
import biz.cyrarex.wifi.engine.interf.AuthenticationService;
import biz.cyrarex.wifi.engine.interf.User;
import biz.cyrarex.wifi.net.AjaxConfigs;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.web.LogonCenter;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.net.URI;
import java.net.URISyntaxException;

public class AuthenticationServiceImpl implements AuthenticationService {

	/**
	 * Cached current user; null means signed out.
	 */
	private UserImpl user = null;

	private void saveAccountInfo(User user) {
		//非第三方登录时，保存用户信息到数据库
		saveUserInfoToDb(user);
		saveUserInfoPreference(user);
	}
	
	private void saveThirdPartyAccountInfo(User user,String access_token,
			String openid, long expires_in,String method){
		saveUserInfoToDb(user);
		saveToSharePreference(user, access_token, openid, expires_in, method);
	}

	private void saveToSharePreference(User user, String access_token,
			String openid, long expires_in, String method) {
		// The second constructor argument is always stored as an empty string; only nickname,
		// avatar, token, openid, expiry and platform carry data.
		OauthUser oauthUser = new OauthUser(user.getNickName(), "", user.getAvatar(), access_token, openid, expires_in, method);		
		String oauthInfo = JSON.toJSONString(oauthUser);
		PreferencesUtils.putString(MyApplication.appContext, ConstantValue.THIRDPARTYLOGIN, oauthInfo);		
		
	}

	private void saveUserInfoPreference(User user) {
		String userInfo = JSON.toJSONString(user);
		PreferencesUtils.putString(MyApplication.appContext, ConstantValue.MOBILELOGIN, userInfo);		
	}

	private void saveUserInfoToDb(User user) {
		try {
			DbUtils.create(Application.getInstance().getApplicationContext())
					.saveOrUpdate(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public User autoLogin() {
		User info = null;
		// Checks MOBILELOGIN first and falls back to THIRDPARTYLOGIN only when it holds "{}", the
		// default and what logout writes. Either way a re-login happens only if the parsed record
		// has an openid, through loginOauth with the stored platform and token; otherwise null is
		// returned.
		String mobileInfo = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.MOBILELOGIN, "{}");
		if (mobileInfo.equals("{}")) {
			OauthUser oauth = JSON.parseObject(PreferencesUtils.getString(MyApplication.appContext, ConstantValue.THIRDPARTYLOGIN, "{}"), OauthUser.class);
			if (oauth != null && oauth.openid != null) {
				info = loginOauth(oauth.login_plat, oauth.openid, oauth.access_token);
			}
		}else {
			OauthUser oauthUser = JSON.parseObject(mobileInfo, OauthUser.class);
			if (oauthUser.openid!=null) {
				info = loginOauth(oauthUser.login_plat, oauthUser.openid, oauthUser.access_token);
			}
		}
		return info;
	}

	@Override
	public UserImpl changePassword(String phoneNumber, String oldPassword,String newPassword, String captcha) {
		// Replaces the cached user with the response's entity; nothing is persisted here.
		this.user = LogonCenter.changePassword(phoneNumber, oldPassword, newPassword, captcha).getEntity();
		return this.user;
	}

	@Override
	public CaptchaResult getCaptchaShortMessage(String phoneNumber) {
		return LogonCenter.getCaptchaShortMessage(phoneNumber);
	}

	@Override
	public UserImpl getUser(boolean isNew) {
		// Calls the server only on the first call or when isNew is true; otherwise the cached user
		// is returned.
		if (this.user == null || isNew) {
			this.user = LogonCenter.getUser().getEntity();
		}
		return this.user;
	}

	@Override
	public boolean heartBeat() {
		boolean alive = LogonCenter.heartBeat();
		// A failed heartbeat clears only the cached user; the saved preferences stay, so autoLogin
		// can still sign in again.
		if (!alive) this.user = null;
		return alive;
	}

	@Override
	public boolean isLogin() {
		return this.user != null;
	}

	@Override
	public UserImpl loginMobile(String phoneNumber, String password, String captcha) {
		// Logging out first clears the server session, both saved preference entries and the
		// cookie before the new credentials are sent.
		if (this.isLogin()) this.logout();
		this.user = LogonCenter.loginMobile(phoneNumber, password, captcha).getEntity();
		saveAccountInfo(this.user);
		return this.user;
	}

	@Override
	public UserImpl loginOauth(String method, String openid, String accessToken) {
		if (this.isLogin()) this.logout();
		this.user = LogonCenter.loginOauth(method, openid, accessToken).getEntity();
		// Expiry is saved as 0 here, whereas registerOauth saves its timeDiffOffset in that slot.
		saveThirdPartyAccountInfo(this.user, accessToken, openid, 0, method);
		return this.user;
	}

	@Override
	public UserImpl loginUserName(String username, String password, String captcha) {
		if (this.isLogin()) this.logout();
		this.user = LogonCenter.loginUserName(username, password, captcha).getEntity();
		saveAccountInfo(this.user);
		return this.user;
	}

	@Override
	public void logout() {
		LogonCenter.logout();
		this.user = null;
		try {
			PreferencesUtils.putString(MyApplication.appContext, ConstantValue.THIRDPARTYLOGIN, "{}");
			PreferencesUtils.putString(MyApplication.appContext, ConstantValue.MOBILELOGIN, "{}");
			URI uri = new URI(Application.getInstance().getConfigs().getContextPath());
			// The user and both preferences are already reset before this point, so a malformed
			// context path throws only after the local sign-out is done.
			AjaxConfigs.setCookie(uri, null);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public UserImpl registerMobile(String phoneNumber, String password,String captcha, String inviteCode) {
		// Registration does not log out an existing session first; it only overwrites the cached
		// user.
		this.user = LogonCenter.registerMobile(phoneNumber, password,
				captcha, inviteCode).getEntity();
		saveAccountInfo(this.user);
		return this.user;
	}

	@Override
	public UserImpl registerOauth(String method, String openid, String accessToken,
			long timeDiffOffset) {
		this.user = LogonCenter.registerOauth(method, openid,
				accessToken, timeDiffOffset).getEntity();
		saveThirdPartyAccountInfo(this.user, accessToken, openid, timeDiffOffset, method);
		return this.user;
	}

	@Override
	public UserImpl registerUserName(String username, String password,String captcha, String inviteCode) {
		this.user = LogonCenter.registerUserName(username, password,
				captcha, inviteCode).getEntity();
		saveAccountInfo(this.user);
		return this.user;
	}

}
