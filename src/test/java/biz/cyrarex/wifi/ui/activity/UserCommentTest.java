package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.type;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import biz.cyrarex.wifi.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import market.stub.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Commenting on an app (job 18) posts to the market stand-in; an empty comment is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserCommentTest {

	@Test
	public void aCommentIsPostedAndAnEmptyOneRefused() throws Exception {
		MarketServer server = MarketServer.shared();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCommentActivity.class).putExtra("id", "a03");
		UserCommentActivity activity = Robolectric.buildActivity(UserCommentActivity.class, intent).setup().get();

		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		type(activity, R.id.edtTxt_comment, "亮度够用");
		activity.findViewById(R.id.btn_submit).performClick();
		waitFor(activity::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		synchronized (server.data()) {
			JSONArray comments = server.data().getJSONArray("comments");
			JSONObject last = comments.getJSONObject(comments.size() - 1);
			assertEquals("a03", last.getString("appId"));
			assertEquals("亮度够用", last.getString("userContent"));
		}
	}
}
