package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): a platform's stored account. With
 * the stand-in no one is ever signed in, so it holds no user: the strings are null, the expiry 0.
 */
public class PlatformDb {
	public String getUserId() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getToken() {
		return null;
	}

	public long getExpiresIn() {
		return 0;
	}
}
