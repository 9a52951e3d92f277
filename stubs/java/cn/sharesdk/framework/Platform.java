package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK 2.x's Platform (cn.sharesdk.framework). Third-party sign-in is not
 * rebuilt: a platform never holds a valid authorisation, its PlatformDb is empty, and
 * showUser() reports onError ("not available") to the listener.
 */
public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isAuthValid() {
		return false;
	}

	public void removeAccount(boolean removeCookie) {
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		if (listener != null) {
			listener.onError(this, ACTION_USER_INFOR, new UnsupportedOperationException(getName() + " sign-in is not available"));
		}
	}
}
