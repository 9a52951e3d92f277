package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.idle;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.started;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.type;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.receiver.BootListenerReceiver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import market.stub.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Commenting on an app (job 18) posts to the market stand-in with the stars the finger set; an empty comment is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserCommentTest {

	/** A finger drawn through the window across the stars, from the centre of star `from` to that of star `to` (of 5). */
	private static void drag(View stars, int from, int to) throws Exception {
		waitFor(() -> stars.isShown() && stars.getWidth() > 0);
		int[] at = new int[2];
		stars.getLocationInWindow(at);
		float width = stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight();
		float left = at[0] + stars.getPaddingLeft();
		float y = at[1] + stars.getHeight() / 2f;
		View window = stars.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + width * (from - 0.5f) / 5, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, left + width * (to - 0.5f) / 5, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, left + width * (to - 0.5f) / 5, y, 0));
		idle();
	}

	@Test
	public void aCommentIsPostedWithTheFingersStarsAndAnEmptyOneRefused() throws Exception {
		MarketServer server = MarketServer.shared();
		// an installed app's details: on its 评论 tab the head button reads 评论 and opens the comment screen
		AppUninstallTest.install("com.example.torch", 10);
		new BootListenerReceiver().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.torch")));
		AppDetailsActivity details = AppDetailsTest.open("a03");
		touch(((ViewGroup) ((ViewGroup) details.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(1));
		final TextView button = (TextView) details.findViewById(R.id.app_details_probtn_download);
		waitFor(() -> "评论".equals(button.getText().toString()));
		touch(button);
		UserCommentActivity activity = Robolectric.buildActivity(UserCommentActivity.class, started()).setup().get();

		touch(activity, R.id.btn_submit);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		drag(activity.findViewById(R.id.ratingBarScore), 4, 2);
		type(activity, R.id.edtTxt_comment, "亮度够用");
		touch(activity, R.id.btn_submit);
		waitFor(activity::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		synchronized (server.data()) {
			JSONArray comments = server.data().getJSONArray("comments");
			JSONObject last = comments.getJSONObject(comments.size() - 1);
			assertEquals("a03", last.getString("appId"));
			assertEquals("亮度够用", last.getString("userContent"));
			assertEquals(2f, last.getFloatValue("comStar"), 0f);
		}
	}
}
