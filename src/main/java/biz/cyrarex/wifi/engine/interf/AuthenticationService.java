/*
 * Declares sign-in by mobile number, user name or OAuth method with openid and token, plus
 * matching registration calls, password change, an SMS captcha request, session checks and logout;
 * most calls return a UserImpl.
 */
package biz.cyrarex.wifi.engine.interf;

import biz.cyrarex.wifi.engine.impl.CaptchaResult;
import biz.cyrarex.wifi.engine.impl.UserImpl;

/**
 * The account operations both sign-in services offer. ApplicationImpl returns its services under
 * this type.
 */
public interface AuthenticationService {

	/**
	 * Returns only the narrower User view, which exposes just avatar and nick name, unlike the
	 * other login calls.
	 */
	public User autoLogin();

	public UserImpl changePassword(String phoneNumber, String oldPassword, String newPassword, String captcha);

	public CaptchaResult getCaptchaShortMessage(String phoneNumber);

	public UserImpl getUser(boolean isNew);

	public boolean heartBeat();

	public boolean isLogin();

	public UserImpl loginMobile(String phoneNumber, String password, String captcha);

	public UserImpl loginOauth(String method, String openid, String accessToken);

	public UserImpl loginUserName(String username, String password, String captcha);

	public void logout();

	public UserImpl registerMobile(String phoneNumber, String password, String captcha, String inviteCode);

	/**
	 * Unlike registerMobile and registerUserName, OAuth registration takes a long offset and no
	 * invite code.
	 */
	public UserImpl registerOauth(String method, String openid, String accessToken, long timeDiffOffset);

	public UserImpl registerUserName(String username, String password, String captcha, String inviteCode);
}
