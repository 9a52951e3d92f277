package biz.cyrarex.wifi.ui.fragment;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.back;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.list;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.names;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.openTab;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.page;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.receivers;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.started;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.activity.AppCategoryDetailsActivity;
import biz.cyrarex.wifi.ui.activity.AppDetailsActivity;
import biz.cyrarex.wifi.ui.activity.GameCategoryDetailsActivity;
import biz.cyrarex.wifi.ui.activity.MainActivity;
import biz.cyrarex.wifi.ui.activity.WelcomeActivity;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.view.ChildViewPager;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import market.stub.MarketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The 应用 and 游戏 tabs: newest with banners, categories and their app lists, rankings. */
@RunWith(RobolectricTestRunner.class)
public class AppGameBrowseTest {

	@Before
	public void startUp() throws Exception {
		BrowseTesting.storeColumns();
	}

	@After
	public void removeDownloads() {
		BrowseTesting.removeDownloads();
	}

	private static List<AppResourceBean> rows(ListView list) throws Exception {
		names(list);
		List<AppResourceBean> rows = new ArrayList<AppResourceBean>();
		for (int i = 0; i < BrowseTesting.data(list).getCount(); i++) {
			rows.add((AppResourceBean) BrowseTesting.data(list).getItem(i));
		}
		return rows;
	}

	/** The stand-in's apps whose field has this value. */
	private static List<String> seedIds(String field, String value) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (Object app : MarketServer.shared().data().getJSONArray("apps")) {
			if (value.equals(((JSONObject) app).getString(field))) {
				ids.add(((JSONObject) app).getString("id"));
			}
		}
		return ids;
	}

	private static List<String> ids(List<AppResourceBean> rows) {
		List<String> ids = new ArrayList<String>();
		for (AppResourceBean row : rows) {
			ids.add(row.getId());
		}
		return ids;
	}

	@Test
	public void newestAppsNewestFirstWithTheirBanners() throws Exception {
		Fragment page = page(openTab(R.id.rb_category), 0, AppNewFragment.class);
		List<AppResourceBean> rows = rows(list(page));
		assertEquals(seedIds("kind", "APP").size(), rows.size());
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(rows.get(i - 1).getCreateTime().compareTo(rows.get(i).getCreateTime()) >= 0);
		}
		ChildViewPager banners = (ChildViewPager) page.getView().findViewById(R.id.banner);
		assertEquals(2, banners.getAdapter().getCount() - 2);
		touch(banners);
		Intent details = started();
		assertEquals(AppDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("a05", details.getStringExtra("id"));
	}

	@Test
	public void newestGamesBannerOpensDetailsOrDownloads() throws Exception {
		BrowseTesting.sdCard();
		Fragment page = page(openTab(R.id.rb_game), 0, GameNewFragment.class);
		assertEquals(seedIds("kind", "GAME").size(), rows(list(page)).size());
		ChildViewPager banners = (ChildViewPager) page.getView().findViewById(R.id.viewpage);
		assertEquals(seedIds("featured", "true").size(), banners.getAdapter().getCount() - 2);
		touch(banners);
		Intent details = started();
		assertEquals(AppDetailsActivity.class.getName(), details.getComponent().getClassName());

		View shown = banners.getChildAt(0);
		for (int i = 0; i < banners.getChildCount(); i++) {
			if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
				shown = banners.getChildAt(i);
			}
		}
		final String name = ((android.widget.TextView) shown.findViewById(R.id.tvName)).getText().toString();
		touch(shown.findViewById(R.id.appDownload));
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				for (Object app : MarketServer.shared().data().getJSONArray("apps")) {
					if (name.equals(((JSONObject) app).getString("appName"))) {
						return AppDownloadUtils.getInstance().getappDownloaded(((JSONObject) app).getString("appPackage")) != null;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void categoriesOpenTheirApps() throws Exception {
		Fragment apps = page(openTab(R.id.rb_category), 1, AppCategroyFragment.class);
		open(apps, R.id.app_categroy, AppCategoryDetailsActivity.class, R.id.pulllistview_details, "c-tools");
		Fragment games = page(openTab(R.id.rb_game), 1, GameCategoryFragment.class);
		open(games, R.id.categroy, GameCategoryDetailsActivity.class, R.id.lv_resource, "c-puzzle");
	}

	/** Taps the first category and checks its list holds the category's apps. */
	private static void open(Fragment page, final int grid, Class<? extends Activity> type, int listId, String category)
			throws Exception {
		touch(BrowseTesting.shownRow((GridView) page.getView().findViewById(grid), 0));
		Intent intent = started();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals(category, intent.getStringExtra("id"));
		Activity details = Robolectric.buildActivity(type, intent).setup().get();
		List<String> ids = ids(rows((ListView) details.findViewById(listId)));
		List<String> expected = seedIds("categoryId", category);
		assertEquals(expected.size(), ids.size());
		assertTrue(ids.containsAll(expected));
	}

	@Test
	public void pagesAndScreensLeftUnregisterTheirReceivers() throws Exception {
		int net = receivers(ConnectivityManager.CONNECTIVITY_ACTION);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Fragment apps = openTab(main.get(), R.id.rb_category);
		// each ranking shown (the newest apps' view goes), then a category's apps (the newest apps' view comes anew)
		Fragment board = page(apps, 2, AppLeaderboardFragment.class);
		touch(board.getView().findViewById(R.id.rgSoaring));
		touch(board.getView().findViewById(R.id.rgGood));
		leave(page(apps, 1, AppCategroyFragment.class), R.id.app_categroy, AppCategoryDetailsActivity.class);
		leave(page(openTab(main.get(), R.id.rb_game), 1, GameCategoryFragment.class), R.id.categroy,
				GameCategoryDetailsActivity.class);
		// the rankings' views go only with the home screen
		back(main);
		assertEquals(net, receivers(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Opens the first category's apps and goes back: none of the screen's receivers stays. */
	private static void leave(Fragment page, int grid, Class<? extends Activity> type) throws Exception {
		touch(BrowseTesting.shownRow((GridView) page.getView().findViewById(grid), 0));
		int net = receivers(ConnectivityManager.CONNECTIVITY_ACTION);
		int installs = receivers(ConstantValue.ACTION_INSTALL_COMPLETED);
		back(Robolectric.buildActivity(type, started()).setup());
		assertEquals(net, receivers(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(installs, receivers(ConstantValue.ACTION_INSTALL_COMPLETED));
	}

	@Test
	public void theSplashStoresTheColumnIdsTheListsAskBy() throws Exception {
		PreferencesUtils.putString(MyApplication.appContext, "ChannelCodeBean", null);
		assertEquals("", new ConstantValue().APP_LEADERBOARD_HOT);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PreferencesUtils.getString(MyApplication.appContext, "ChannelCodeBean") != null;
			}
		});
		assertEquals("col-app-hot", new ConstantValue().APP_LEADERBOARD_HOT);
		assertEquals("col-game-new", new ConstantValue().GAME_NEW);
	}

	@Test
	public void rankingsOfAppsAndOfGames() throws Exception {
		ranks(page(openTab(R.id.rb_category), 2, AppLeaderboardFragment.class),
				new int[] { R.id.rgHot, R.id.rgSoaring, R.id.rgGood }, new Class<?>[] { AppLeaderboardHot.class,
						AppLeaderboardSoaring.class, AppLeaderboardGood.class }, "APP");
		ranks(page(openTab(R.id.rb_game), 2, GameLeaderboardFragment.class),
				new int[] { R.id.rg_hot, R.id.rg_soaring, R.id.rg_good }, new Class<?>[] { GameLeaderboardHot.class,
						GameLeaderboardSoaring.class, GameLeaderboardGood.class }, "GAME");
	}

	/** Each ranking tab shows its page listing that kind's apps, each once. */
	private static void ranks(Fragment board, int[] tabs, Class<?>[] pages, String kind) throws Exception {
		List<String> expected = seedIds("kind", kind);
		for (int i = 0; i < tabs.length; i++) {
			touch(board.getView().findViewById(tabs[i]));
			Fragment shown = null;
			for (Fragment f : board.getFragmentManager().getFragments()) {
				if (f.isVisible() && pages[i].isInstance(f)) {
					shown = f;
				}
			}
			List<String> ids = ids(rows(list(shown)));
			assertEquals(expected.size(), ids.size());
			assertTrue(ids.containsAll(expected));
		}
	}
}
