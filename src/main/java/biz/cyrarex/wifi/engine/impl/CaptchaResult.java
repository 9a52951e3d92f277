package biz.cyrarex.wifi.engine.impl;

/**
 * The answer to a request for an SMS captcha: the code to sign in with.
 */
public class CaptchaResult {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
