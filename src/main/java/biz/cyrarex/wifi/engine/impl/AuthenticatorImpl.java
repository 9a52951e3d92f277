/*
 * Holds the logged-in user in memory and counts any non-null user as logged in. Each login,
 * registration and password change calls LogonCenter and stores the returned entity, so a null
 * entity leaves the object logged out. The three login methods log out first, and logout also
 * clears the stored cookie for the configured context path. heartBeat drops the user when the
 * server check fails, and getUser fetches a user only when none is held or a refresh is forced.
 */
package biz.cyrarex.wifi.engine.impl;

import biz.cyrarex.wifi.core.application.Application;
import biz.cyrarex.wifi.engine.interf.AuthenticationService;
import biz.cyrarex.wifi.engine.interf.User;
import biz.cyrarex.wifi.net.AjaxConfigs;
import biz.cyrarex.wifi.web.LogonCenter;

import java.net.URI;
import java.net.URISyntaxException;

public class AuthenticatorImpl implements AuthenticationService {

    private UserImpl user = null;
    CaptchaResult captchaResult = new CaptchaResult();

    public User autoLogin() {
        return null;
    }

    public UserImpl changePassword(String userName, String passwordOld, String passwordNew, String channelCode) {
        user= LogonCenter.changePassword(userName, passwordOld, passwordNew, channelCode).getEntity();
        return user;
    }

    public CaptchaResult getCaptchaShortMessage(String mobile) {
        return LogonCenter.getCaptchaShortMessage(mobile);
    }

    /**
     * Example: after loginMobile has stored a user, getUser(false) returns it without a call,
     * while getUser(true) asks LogonCenter again and replaces it.
     */
    public UserImpl getUser(boolean forceRefresh) {
        if (user == null || forceRefresh) {
            user= LogonCenter.getUser().getEntity();
        }
        return user;
    }

    public boolean heartBeat() {
        boolean result = LogonCenter.heartBeat();
        if (!result)
            user = null;
        return result;
    }

    public boolean isLogin() {
        return (user != null);
    }

    public UserImpl loginMobile(String mobile, String captcha, String channelCode) {
        // Logging out first ends the old session and clears its cookie before the new login stores
        // its own user.
        if (isLogin()) {
            logout();
        }
        user= LogonCenter.loginMobile(mobile, captcha, channelCode).getEntity();
        return user;
    }

    public UserImpl loginOauth(String oauthSourceName, String accessToken, String channelCode) {
        if (isLogin()) {
            logout();
        }
        user= LogonCenter.loginOauth(oauthSourceName, accessToken, channelCode).getEntity();
        return user;
    }

    public UserImpl loginUserName(String userName, String password, String channelCode) {
        if (isLogin()) {
            logout();
        }
        user= LogonCenter.loginUserName(userName, password, channelCode).getEntity();
        return user;
    }

    public void logout() {
        LogonCenter.logout();
        user = null;
        try {
            // Sets a null cookie for the configured context path; a malformed path surfaces as an
            // unchecked RuntimeException, raised after user has already been cleared.
            AjaxConfigs.setCookie(new URI(Application.getInstance().getConfigs().getContextPath()), null);
        } catch (URISyntaxException ex) {
            throw new RuntimeException(ex);
        }
    }

    public UserImpl registerMobile(String mobile, String captcha, String password, String channelCode) {
        user= LogonCenter.registerMobile(mobile, captcha, password, channelCode).getEntity();
        return user;
    }

    /**
     * Unlike the other register methods, this one takes no channel code; the token, secret and
     * expiry go to LogonCenter as given.
     */
    public UserImpl registerOauth(String source, String oauthToken, String oauthTokenSecret, long expiresIn) {
        user= LogonCenter.registerOauth(source, oauthToken, oauthTokenSecret, expiresIn).getEntity();
        return user;
    }

    public UserImpl registerUserName(String userName, String password, String channelCode, String source) {
        user= LogonCenter.registerUserName( userName,  password,  channelCode,  source).getEntity();
        return user;
    }

}
