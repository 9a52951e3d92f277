package biz.cyrarex.wifi.ui.nz.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.app;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.fragment;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.idle;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.activity.MainPagePushActivity;
import biz.cyrarex.wifi.ui.fragment.BoutiqueRecommentFragment;
import biz.cyrarex.wifi.ui.fragment.BrowseTesting;
import biz.cyrarex.wifi.ui.nz.fragment.MainFirstFragment;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import market.stub.MarketServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The alternate home screens (job 52) and the must-have popup NZMainActivity opens (job 50). */
@RunWith(RobolectricTestRunner.class)
public class NzHomeTest {

	/** What the splash does first: the channel's columns into their preference; no downloads. */
	@Before
	public void startUp() throws Exception {
		BrowseTesting.sdCard();
		BrowseTesting.removeDownloads();
		BrowseTesting.storeColumns();
	}

	@Test
	public void theNzHomeOpensOnTheMarketsRecommendations() throws Exception {
		final FragmentActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		Fragment first = home.getSupportFragmentManager().getFragments().get(0);
		assertEquals(MainFirstFragment.class, first.getClass());
		BoutiqueRecommentFragment page = fragment(first.getChildFragmentManager(), BoutiqueRecommentFragment.class);
		final ListView list = (ListView) page.getView().findViewById(R.id.dropList);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		String firstId = MarketServer.shared().data().getJSONArray("columns").getJSONObject(0).getJSONArray("columns")
				.getJSONObject(0).getJSONArray("apps").getString(0);
		AppResourceBean shown = (AppResourceBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
		assertEquals(app(firstId).getString("appName"), shown.getAppName());
	}

	@Test
	public void theMustHavePopupListsTheBundleAndDownloadsTheChosenApps() throws Exception {
		Robolectric.buildActivity(NZMainActivity.class).setup();
		final List<Intent> started = new ArrayList<Intent>();
		waitFor(() -> {
			Intent next = BrowseTesting.started();
			if (next != null && MainPagePushActivity.class.getName().equals(next.getComponent().getClassName())) {
				started.add(next);
			}
			return !started.isEmpty();
		});
		Activity popup = Robolectric.buildActivity(MainPagePushActivity.class, started.get(0)).setup().get();
		final GridView grid = (GridView) popup.findViewById(R.id.gridView1);
		waitFor(() -> grid.getAdapter() != null);
		JSONObject bundle = MarketServer.shared().data().getJSONObject("apkPush");
		assertEquals(bundle.getString("name"), ((TextView) popup.findViewById(R.id.tv_guide_title)).getText().toString());
		List<String> ids = new ArrayList<String>();
		for (Object section : bundle.getJSONArray("sections")) {
			ids.addAll(((JSONObject) section).getJSONArray("apps").toJavaList(String.class));
		}
		assertEquals(ids.size(), grid.getAdapter().getCount());
		List<AppResourceBean> chosen = new ArrayList<AppResourceBean>();
		for (int i = 0; i < ids.size(); i++) {
			AppResourceBean bean = (AppResourceBean) grid.getAdapter().getItem(i);
			assertEquals(app(ids.get(i)).getString("appPackage"), bean.getAppPackage());
			if (i % 2 == 1) {
				touch(BrowseTesting.shownRow(grid, i).findViewById(R.id.checkbox));
			} else {
				chosen.add(bean);
			}
		}
		// a finger scrolls back to the first row it unchecked: bound again, it stays unchecked
		assertFalse(((CheckBox) BrowseTesting.shownRow(grid, 1).findViewById(R.id.checkbox)).isChecked());
		touch(popup, R.id.btn_ok);
		assertTrue(popup.isFinishing());
		for (final AppResourceBean bean : chosen) {
			waitFor(() -> AppDownloadUtils.getInstance().getappDownloaded(bean.getAppPackage()) != null);
			assertTrue(bean.getFileUrl().startsWith(MarketServer.shared().uri()));
		}
		for (int i = 1; i < ids.size(); i += 2) {
			AppResourceBean left = (AppResourceBean) grid.getAdapter().getItem(i);
			assertNull(AppDownloadUtils.getInstance().appIsDownloading(left));
			assertNull(AppDownloadUtils.getInstance().getappDownloaded(left.getAppPackage()));
		}
		// the popup reported the bundle as shown
		JSONArray reports = MarketServer.shared().data().getJSONArray("apkPushReports");
		assertEquals(bundle.getString("id"), reports.getJSONObject(reports.size() - 1).getString("cpId"));
	}
}
