package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.type;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;

import biz.cyrarex.wifi.R;

import com.alibaba.fastjson.JSONArray;

import market.stub.MarketServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

	static AboutFeedbackActivity submit(String contact) {
		AboutFeedbackActivity feedback = Robolectric.buildActivity(AboutFeedbackActivity.class).setup().get();
		type(feedback, R.id.et_about_feedback, "列表加载慢");
		type(feedback, R.id.et_about_slogan, contact);
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		return feedback;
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
		submit("1381234567890");
		assertEquals("QQ/邮箱/手机号格式不正确!", ShadowToast.getTextOfLatestToast());
		submit("13812345678");
		waitFor(() -> "已收录，感谢您的反馈!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, feedbacks());
	}
}
