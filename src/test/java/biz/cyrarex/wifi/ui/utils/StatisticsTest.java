package biz.cyrarex.wifi.ui.utils;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import biz.cyrarex.wifi.bean.AppDownloadStatistics;
import biz.cyrarex.wifi.engine.impl.AppDownloadStatisticsImpl;
import biz.cyrarex.wifi.utils.ListUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import market.stub.MarketServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Queued download statistics are flushed to the market and leave the queue. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Test
	public void queuedStatisticsReachTheMarketAndLeaveTheQueue() throws Exception {
		MarketServer server = MarketServer.shared();
		Context context = RuntimeEnvironment.getApplication();
		AppDownloadStatistics stats = new AppDownloadStatistics();
		stats.setAppPackage("com.example.weather");
		stats.setOperateStatus("3");
		AppDownloadStatisticsImpl.getInstance().add(stats);
		HttpRequestUtils.sendAppDownloadStatistics(context);
		waitFor(() -> ListUtils.isEmpty(AppDownloadStatisticsImpl.getInstance().findList()));
		synchronized (server.data()) {
			JSONArray events = server.data().getJSONArray("events");
			JSONObject last = events.getJSONObject(events.size() - 1);
			assertEquals("com.example.weather", last.getString("appPackage"));
			assertEquals("3", last.getString("operateStatus"));
		}
	}
}
