package biz.cyrarex.wifi;

import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;

import java.io.IOException;

import market.stub.MarketServer;

/**
 * The application Robolectric runs in tests (it picks "Test" + the manifest's application class):
 * it starts the market-server stand-in, which sets appmarket.uri, before any app code loads
 * ConstantValue, whichever test class runs first; like a new process, it starts with no session.
 */
public class TestMyApplication extends MyApplication {

	@Override
	public void onCreate() {
		try {
			MarketServer.shared();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// a new process holds no session
		CookieStoreUtil.cookieStore = null;
		super.onCreate();
	}
}
