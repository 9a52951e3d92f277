package biz.cyrarex.wifi.ui.fragment;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.appNames;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.back;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.list;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.names;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.openTab;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.page;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.pull;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.receivers;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.row;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.started;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.shownRow;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.tapFooter;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.text;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.activity.BoutiqueSubjectClassActivity;
import biz.cyrarex.wifi.ui.activity.BoutiqueSubjectDetailsActivity;
import biz.cyrarex.wifi.ui.activity.UserDefinedDetailsActivity;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.view.ChildViewPager;

import com.alibaba.fastjson.JSONArray;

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

/** The 精品 tab: recommendations with their banners, topics, discover; the screens banners open. */
@RunWith(RobolectricTestRunner.class)
public class BoutiqueBrowseTest {

	@Before
	public void startUp() throws Exception {
		BrowseTesting.storeColumns();
	}

	@After
	public void removeDownloads() {
		BrowseTesting.removeDownloads();
	}

	private static JSONArray recommendIds() throws Exception {
		return MarketServer.shared().data().getJSONArray("columns").getJSONObject(0).getJSONArray("columns")
				.getJSONObject(0).getJSONArray("apps");
	}

	@Test
	public void recommendationsPageOnAndRefresh() throws Exception {
		Fragment page = page(openTab(R.id.rb_boutique), 0, BoutiqueRecommentFragment.class);
		final ListView list = list(page);
		List<?> ids = recommendIds();
		assertEquals(appNames(ids.subList(0, 20)), names(list));
		View first = row(list, 0);
		assertEquals(appNames(ids.subList(0, 1)).get(0), text(first, R.id.tvAppName));
		assertEquals("100KB", text(first, R.id.tvAppSize));
		assertEquals("下载", text(first, R.id.probtnAppDownload));
		assertEquals(4, ((ChildViewPager) page.getView().findViewById(R.id.view_pager)).getAdapter().getCount() - 2);
		assertEquals(3, ((GridView) page.getView().findViewById(R.id.gv_column_banner)).getCount());

		tapFooter(list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return BrowseTesting.data(list).getCount() == 24;
			}
		});
		assertEquals(appNames(ids), names(list));
		pull(list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return BrowseTesting.data(list).getCount() == 20;
			}
		});
	}

	@Test
	public void columnBannerOpensInstallEssentialsWhichDownloadsAll() throws Exception {
		Fragment page = page(openTab(R.id.rb_boutique), 0, BoutiqueRecommentFragment.class);
		names(list(page));
		GridView columns = (GridView) page.getView().findViewById(R.id.gv_column_banner);
		touch(shownRow(columns, 0));
		Intent intent = started();
		assertEquals(UserDefinedDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("col-diy-1", intent.getStringExtra("id"));
		// another column (影音娱乐) has no download-all; left, it keeps no network receiver
		touch(shownRow(columns, 1));
		int net = receivers(ConnectivityManager.CONNECTIVITY_ACTION);
		ActivityController<UserDefinedDetailsActivity> other = Robolectric.buildActivity(
				UserDefinedDetailsActivity.class, started()).setup();
		assertFalse(other.get().findViewById(R.id.app_all_download).isShown());
		back(other);
		assertEquals(net, receivers(ConnectivityManager.CONNECTIVITY_ACTION));
		// without an sd card download-all is refused; opened again with the card back, it downloads each app
		UserDefinedDetailsActivity refused = Robolectric.buildActivity(UserDefinedDetailsActivity.class, intent)
				.setup().get();
		names(list(refused));
		touch(refused, R.id.app_all_download);

		BrowseTesting.sdCard();
		UserDefinedDetailsActivity essentials = Robolectric.buildActivity(UserDefinedDetailsActivity.class, intent)
				.setup().get();
		List<String> names = names(list(essentials));
		assertEquals(appNames(MarketServer.shared().data().getJSONArray("columns").getJSONObject(0)
				.getJSONArray("columns").getJSONObject(0).getJSONArray("columns").getJSONObject(0)
				.getJSONArray("apps")), names);
		View downloadAll = essentials.findViewById(R.id.app_all_download);
		assertTrue(downloadAll.isShown());
		touch(downloadAll);
		assertFalse(downloadAll.isEnabled());
		final ListView rows = list(essentials);
		// each app ends downloaded, unless it was installed already (download-all skips those)
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < BrowseTesting.data(rows).getCount(); i++) {
					AppResourceBean app = (AppResourceBean) BrowseTesting.data(rows).getItem(i);
					if (AppDownloadUtils.getInstance().getappDownloaded(app.getAppPackage()) == null
							&& !AppDownloadUtils.getInstance().appInstallState(app.getAppPackage())) {
						return false;
					}
				}
				return true;
			}
		});
	}

	@Test
	public void imageBannersOpenTheTopicTheTopicColumnAndTheCustomColumnTheyName() throws Exception {
		Fragment page = page(openTab(R.id.rb_boutique), 0, BoutiqueRecommentFragment.class);
		names(list(page));
		ChildViewPager banners = (ChildViewPager) page.getView().findViewById(R.id.view_pager);
		banners.setCurrentItem(2, false);
		touch(banners);
		Intent topic = started();
		assertEquals(BoutiqueSubjectDetailsActivity.class.getName(), topic.getComponent().getClassName());
		BoutiqueSubjectDetailsActivity details = Robolectric.buildActivity(BoutiqueSubjectDetailsActivity.class, topic)
				.setup().get();
		assertEquals(appNames(MarketServer.shared().data().getJSONArray("topics").getJSONObject(0).getJSONArray("apps")),
				names((ListView) details.findViewById(R.id.etao_drop_down_etvPulldownListLayout)));

		banners.setCurrentItem(3, false);
		Thread.sleep(250); // the banner takes no second tap within 200 ms
		touch(banners);
		Intent column = started();
		assertEquals(BoutiqueSubjectClassActivity.class.getName(), column.getComponent().getClassName());
		final BoutiqueSubjectClassActivity topics = Robolectric.buildActivity(BoutiqueSubjectClassActivity.class, column)
				.setup().get();
		touch(topics, R.id.tv_boutique_head_title);
		assertEquals("t4", started().getStringExtra("id"));

		banners.setCurrentItem(4, false);
		Thread.sleep(250);
		touch(banners);
		UserDefinedDetailsActivity custom = Robolectric.buildActivity(UserDefinedDetailsActivity.class, started())
				.setup().get();
		assertEquals("影音娱乐", text(custom, R.id.textViewsubmit));
	}

	@Test
	public void topicOpensItsApps() throws Exception {
		Fragment page = page(openTab(R.id.rb_boutique), 1, BoutiqueSubjectFragment.class);
		// a finger on the featured topic's title, then on the next topic's row, opens each (once the loading panel
		// is gone: the page loads again as it resumes and as its tab is selected)
		final View loading = page.getView().findViewById(R.id.ll_friendly_prompt);
		waitFor(() -> !loading.isShown());
		touch(page.getView().findViewById(R.id.tv_boutique_head_title));
		assertEquals("效率工具，事半功倍", text(page.getView(), R.id.tv_boutique_head_title));
		Intent intent = started();
		assertEquals("t1", intent.getStringExtra("id"));
		touch(shownRow(list(page), 0).findViewById(R.id.tv_title));
		assertEquals("t2", started().getStringExtra("id"));
		BoutiqueSubjectDetailsActivity details = Robolectric.buildActivity(BoutiqueSubjectDetailsActivity.class, intent)
				.setup().get();
		assertEquals(4, names((ListView) details.findViewById(R.id.etao_drop_down_etvPulldownListLayout)).size());
	}

	@Test
	public void discoverShowsAppsThisDeviceMayLike() throws Exception {
		Fragment page = page(openTab(R.id.rb_boutique), 2, BoutiqueDiscoverFragment.class);
		assertEquals(8, names(list(page)).size());
	}
}
