package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.openTab;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.opened;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.type;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;

import biz.cyrarex.wifi.R;

import com.alibaba.fastjson.JSONArray;

import market.stub.MarketServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback: an invalid phone is refused before sending; a valid one reaches the market. */
@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {
	static MarketServer server;

	@BeforeClass
	public static void market() throws Exception {
		server = MarketServer.shared();
	}

	/** The feedback screen as a user reaches it: the Manage tab's 关于, then 意见反馈. */
	static AboutFeedbackActivity feedbackScreen() throws Exception {
		touch(openTab(R.id.rb_manage).getView().findViewById(R.id.l_about));
		touch(opened(SettingAboutActivity.class), R.id.tv_about_feedback);
		return opened(AboutFeedbackActivity.class);
	}

	static void submit(AboutFeedbackActivity feedback, String contact) throws Exception {
		type(feedback, R.id.et_about_feedback, "列表加载慢");
		type(feedback, R.id.et_about_slogan, contact);
		touch(feedback, R.id.btn_feedback_submit);
	}

	static int feedbacks() {
		synchronized (server.data()) {
			JSONArray rows = server.data().getJSONArray("feedbacks");
			return rows == null ? 0 : rows.size();
		}
	}

	@Test
	public void invalidPhoneIsRefusedAndValidOneSent() throws Exception {
		int before = feedbacks();
		AboutFeedbackActivity feedback = feedbackScreen();
		submit(feedback, "1381234567890");
		assertEquals("QQ/邮箱/手机号格式不正确!", ShadowToast.getTextOfLatestToast());
		submit(feedback, "13812345678");
		waitFor(() -> "已收录，感谢您的反馈!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, feedbacks());
	}
}
