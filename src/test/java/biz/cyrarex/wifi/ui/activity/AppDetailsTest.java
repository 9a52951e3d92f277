package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.back;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.fragment;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.idle;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.receivers;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.text;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.fragment.AppDetaitlsCommentFragment;
import biz.cyrarex.wifi.ui.fragment.AppDetaitlsScreenshotFragment;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import market.stub.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** App details: header, screenshots (and their viewer) and comments from the market; adding a favourite. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailsTest {
	static AppDetailsActivity open(String appId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailsActivity.class);
		intent.putExtra("appId", appId);
		return Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
	}

	static View page(AppDetailsActivity details, Class<? extends Fragment> type) {
		Fragment page = fragment(details.getSupportFragmentManager(), type);
		return page == null ? null : page.getView();
	}

	@Test
	public void detailsShowNameScreenshotsAndComments() throws Exception {
		final AppDetailsActivity details = open("a01");
		final TextView name = (TextView) details.findViewById(R.id.app_details_txt_name);
		waitFor(() -> "随手记事本".equals(name.getText().toString()));
		assertEquals("官方版", text(details, R.id.app_details_tv_security_one));
		waitFor(() -> page(details, AppDetaitlsScreenshotFragment.class) != null
				&& page(details, AppDetaitlsCommentFragment.class) != null);
		final ViewGroup shots = (ViewGroup) page(details, AppDetaitlsScreenshotFragment.class)
				.findViewById(R.id.vs_llyt_horizontalscroll);
		final ListView comments = (ListView) page(details, AppDetaitlsCommentFragment.class).findViewById(R.id.dropList);
		waitFor(() -> shots.getChildCount() == 3 && comments.getAdapter() != null
				&& comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount() == 2);
		// the app was opened without its package: the details reply supplies it
		assertEquals("com.example.notepad", details.appPackage);
		// a screenshot opens the viewer at its place; the list travels in the intent
		touch(shots.getChildAt(1));
		Intent viewer = shadowOf(details).getNextStartedActivity();
		assertEquals(1, viewer.getIntExtra("position", -1));
		viewer.writeToParcel(Parcel.obtain(), 0);
		ScreenshotActivity screenshots = Robolectric.buildActivity(ScreenshotActivity.class, viewer).setup().get();
		assertEquals(3, ((ViewPager) screenshots.findViewById(R.id.viewPager)).getAdapter().getCount());

		// an app the market does not know: its 简介 tab says it is empty and shows none of an introduction
		final AppDetailsActivity unknown = open("a99");
		waitFor(() -> page(unknown, AppDetaitlsScreenshotFragment.class) != null
				&& "暂无内容".equals(text(page(unknown, AppDetaitlsScreenshotFragment.class), R.id.tv_error_info)));
		assertFalse(page(unknown, AppDetaitlsScreenshotFragment.class).findViewById(R.id.tv_open_or_close).isShown());
	}

	@Test
	public void detailsLeftLeaveNoNetworkReceiver() throws Exception {
		int net = receivers(ConnectivityManager.CONNECTIVITY_ACTION);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailsActivity.class).putExtra("appId", "a01");
		ActivityController<AppDetailsActivity> details = Robolectric.buildActivity(AppDetailsActivity.class, intent).setup();
		waitFor(() -> page(details.get(), AppDetaitlsCommentFragment.class) != null);
		back(details);
		assertEquals(net, receivers(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void favouriteNeedsLoginThenIsAddedAndFound() throws Exception {
		AppDetailsActivity details = open("a02");
		touch(details, R.id.iv_collect);
		Intent login = shadowOf(details).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("a02", login.getStringExtra("appId"));

		JSONObject data = MarketServer.shared().data();
		synchronized (data) {
			if (data.getJSONArray("users") == null) {
				data.put("users", new JSONArray());
			}
			JSONObject user = new JSONObject();
			user.put("id", "u-details");
			data.getJSONArray("users").add(user);
		}
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), ConstantValue.LOGINSTATE, "u-details");
		final AppDetailsActivity again = open("a02");
		Thread.sleep(500);
		idle();
		assertFalse(again.isCollect);
		touch(again, R.id.iv_collect);
		waitFor(() -> again.isCollect);
		assertTrue(data.getJSONArray("favourites").toJSONString().contains("\"appId\":\"a02\""));
		// opened again, the check finds the favourite
		final AppDetailsActivity third = open("a02");
		waitFor(() -> third.isCollect);
	}
}
