package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.idle;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.type;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.fragment.SearchFragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import market.stub.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search: a keyword lists the matching apps, a result row opens its details; hot words page and search, a short page says it is the last; an empty keyword is refused. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	static Fragment shown(SearchActivity search) {
		idle();
		return search.getSupportFragmentManager().findFragmentById(R.id.search_content);
	}

	static SearchActivity searchFor(String keyWord) throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertTrue(shown(search) instanceof SearchFragment);
		type(search, R.id.et_search, keyWord);
		touch(search, R.id.btn_search);
		return search;
	}

	@Test
	public void keywordListsMatchingAppsThatOpenDetails() throws Exception {
		SearchActivity search = searchFor("天气");
		final ListView list = (ListView) shown(search).getView().findViewById(R.id.dropdown_listview);
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		final int first = list.getHeaderViewsCount();
		assertEquals("天气预报", ((AppResourceBean) list.getAdapter().getItem(first)).getAppName());
		// a related (not exact) match shows none of an exact match's fields or its reason
		waitFor(() -> list.getChildAt(first - list.getFirstVisiblePosition()) != null);
		View row = list.getChildAt(first - list.getFirstVisiblePosition());
		assertFalse(row.findViewById(R.id.txt_item_app_isjingque_top_name).isShown());
		assertFalse(row.findViewById(R.id.txt_recommend_reason).isShown());
		touch(row);
		Intent details = shadowOf(search).getNextStartedActivity();
		assertEquals(AppDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("a09", details.getStringExtra("appId"));
	}

	@Test
	public void hotWordsChangeBatchAndATappedWordIsSearched() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final TextView first = (TextView) search.findViewById(R.id.key_browser_txt_4);
		waitFor(() -> "天气".equals(first.getText().toString()));
		// with the words shown, no loading spinner or retry button is left under them
		assertFalse(search.findViewById(R.id.ivLoading).isShown());
		assertFalse(search.findViewById(R.id.networkButton2).isShown());
		touch(search, R.id.browser_btnIn);
		waitFor(() -> "视频".equals(first.getText().toString()));
		touch(first);
		Bundle args = shown(search).getArguments();
		assertEquals("视频", args.getString("SearchkeyWord"));
		assertEquals(SearchActivity.SEARCH_HOT_WORD, args.getInt("searchType"));
	}

	@Test
	public void aShortPageOfHotWordsSaysItIsTheLast() throws Exception {
		JSONObject data = MarketServer.shared().data();
		JSONArray words = data.getJSONArray("keywords");
		data.put("keywords", new JSONArray());
		try {
			Robolectric.buildActivity(SearchActivity.class).setup();
			waitFor(() -> "已经到底了！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			data.put("keywords", words);
		}
	}

	@Test
	public void emptyKeywordIsRefused() throws Exception {
		SearchActivity search = searchFor("  ");
		assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(search) instanceof SearchFragment);
	}
}
