package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.activity.AboutFeedbackTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.utils.PhoneUtils;

import market.stub.MarketServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Self update: About's manual check finds the market's newer release and prompts for it. */
@RunWith(RobolectricTestRunner.class)
public class TerminalUpdateTest {
	static MarketServer server;

	@BeforeClass
	public static void market() throws Exception {
		server = MarketServer.shared();
	}

	@Test
	public void manualCheckPromptsForNewerRelease() throws Exception {
		// GlobalParams keeps the version read when first loaded, empty if a test without MyApplication loaded it
		GlobalParams.PACKAGE_VERSIONCODE = PhoneUtils.getVersionCode(RuntimeEnvironment.getApplication());
		synchronized (server.data()) {
			server.data().getJSONObject("release").put("packageVersionCode", 2);
			server.data().getJSONObject("release").put("packageVersion", "2.0");
		}
		try {
			final SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
			about.findViewById(R.id.tv_about_check_update).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip);
			assertEquals("\u7248\u672c\u66f4\u65b0\uff1a2.0\uff08.09MB\uff09", tip.getText().toString());
		} finally {
			synchronized (server.data()) {
				server.data().getJSONObject("release").put("packageVersionCode", 1);
				server.data().getJSONObject("release").put("packageVersion", "1.0");
			}
		}
	}
}
