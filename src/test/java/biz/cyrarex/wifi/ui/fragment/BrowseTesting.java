package biz.cyrarex.wifi.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.ui.activity.MainActivity;
import biz.cyrarex.wifi.ui.utils.ColumnsUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import market.stub.MarketServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The browse screens' common steps: start-up columns, hosting a home tab, reading list rows. */
class BrowseTesting {

	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the splash does at start-up: the channel's column tree into the preference. */
	static void storeColumns() throws Exception {
		ColumnsUtils.getInstance().requestColumns();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PreferencesUtils.getString(MyApplication.appContext, "ChannelCodeBean") != null;
			}
		});
	}

	/** Downloads outlive a test (the download store is static): this one's go, so others start clean. */
	static void removeDownloads() {
		List<AppResourceBean> downloads = new ArrayList<AppResourceBean>(AppDownloadImpl.getInstance().getAppDownloadingList());
		if (AppDownloadImpl.getInstance().getAppDownloadSuccessList() != null) {
			downloads.addAll(AppDownloadImpl.getInstance().getAppDownloadSuccessList());
		}
		for (AppResourceBean download : downloads) {
			AppDownloadImpl.getInstance().removeAppDownload(download);
		}
	}

	/** The home screen with one of its bottom tabs (rb_boutique, rb_category, rb_game) tapped. */
	static Fragment openTab(int tab) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f;
			}
		}
		throw new AssertionError("no tab shown");
	}

	/** Taps the title of one of the tab's pages and returns that page. */
	static <T extends Fragment> T page(Fragment tab, int index, Class<T> type) throws Exception {
		ViewGroup titles = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.Indicator)).getChildAt(0);
		titles.getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	static ListView list(Fragment page) {
		return list(page.getView());
	}

	static ListView list(View page) {
		return (ListView) page.findViewById(R.id.dropList);
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listView);
	}

	/** Waits for rows and returns the app names the list holds (header and footer left out). */
	static List<String> names(final ListView list) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return data(list).getCount() > 0;
			}
		});
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < data(list).getCount(); i++) {
			names.add(((AppResourceBean) data(list).getItem(i)).getAppName());
		}
		return names;
	}

	static ListAdapter data(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Row i as the list draws it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void tapFooter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
	}

	/** A finger drawn down from the top of the list. */
	static void pull(ListView list) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 640; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 100, 640, 0));
	}

	static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The names of the stand-in's apps with these ids. */
	static List<String> appNames(List<?> ids) throws Exception {
		List<String> names = new ArrayList<String>();
		for (Object id : ids) {
			for (Object app : MarketServer.shared().data().getJSONArray("apps")) {
				if (((JSONObject) app).getString("id").equals(id)) {
					names.add(((JSONObject) app).getString("appName"));
				}
			}
		}
		return names;
	}
}
