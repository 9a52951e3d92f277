package biz.cyrarex.wifi.ui.fragment;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.list;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.names;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.openTab;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.page;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.text;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.activity.UserDefinedDetailsActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Callable;

import market.stub.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a list shows when the server has nothing, the network is off or the server is down, and the retry. */
@RunWith(RobolectricTestRunner.class)
public class ListStatesTest {

	private static void waitForPrompt(final View screen, final int text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.findViewById(R.id.ll_friendly_prompt).isShown()
						&& text(screen, R.id.tv_error_info).equals(screen.getContext().getString(text));
			}
		});
	}

	@Test
	public void anEmptyColumnShowsTheEmptyViewAndReloadsFromIt() throws Exception {
		JSONObject data = MarketServer.shared().data();
		JSONObject column = data.getJSONArray("columns").getJSONObject(0).getJSONArray("columns").getJSONObject(0)
				.getJSONArray("columns").getJSONObject(1);
		JSONArray apps;
		synchronized (data) {
			apps = (JSONArray) column.remove("apps");
			column.put("apps", new JSONArray());
		}
		UserDefinedDetailsActivity screen;
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDefinedDetailsActivity.class)
					.putExtra("id", column.getString("id")).putExtra("name", column.getString("name"));
			screen = Robolectric.buildActivity(UserDefinedDetailsActivity.class, intent).setup().get();
			waitForPrompt(screen.getWindow().getDecorView(), R.string.contentEmpty);
		} finally {
			synchronized (data) {
				column.put("apps", apps);
			}
		}
		touch(screen, R.id.ll_friendly_prompt);
		assertEquals(apps.size(), names(list(screen)).size());
	}

	@Test
	public void offlineOrServerDownShowTheirViewsAndRetryFromThem() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		View page = page(openTab(R.id.rb_boutique), 0, BoutiqueRecommentFragment.class).getView();
		waitForPrompt(page, R.string.NetworkError);
		shadowOf(connectivity).setActiveNetworkInfo(online);
		touch(page.findViewById(R.id.btn_network));
		names(list(page));

		MarketServer server = MarketServer.shared();
		int port = Integer.parseInt(server.uri().substring(server.uri().lastIndexOf(':') + 1));
		server.stop();
		View again;
		try {
			again = page(openTab(R.id.rb_boutique), 0, BoutiqueRecommentFragment.class).getView();
			waitForPrompt(again, R.string.servierError);
		} finally {
			server.start(port);
		}
		touch(again.findViewById(R.id.ll_friendly_prompt));
		names(list(again));
	}
}
