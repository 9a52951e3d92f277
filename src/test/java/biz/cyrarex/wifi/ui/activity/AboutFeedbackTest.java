package biz.cyrarex.wifi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.util.concurrent.Callable;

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

	/** Runs posted work until done holds (background replies arrive on the main looper). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static AboutFeedbackActivity submit(String contact) {
		AboutFeedbackActivity feedback = Robolectric.buildActivity(AboutFeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.et_about_feedback)).setText("列表加载慢");
		((EditText) feedback.findViewById(R.id.et_about_slogan)).setText(contact);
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
