package biz.cyrarex.wifi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.engine.impl.SetMarkImpl;
import biz.cyrarex.wifi.ui.activity.MainActivity;
import biz.cyrarex.wifi.ui.activity.RegisterActivity;
import biz.cyrarex.wifi.ui.utils.ColumnsUtils;
import biz.cyrarex.wifi.ui.view.ChildViewPager;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import market.stub.MarketServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The tests' common steps: waiting on the main looper, the user's taps and texts, the sd card, the
 * stand-in's data; for the browse screens start-up columns, hosting a home tab, reading list rows.
 */
public class BrowseTesting {
	private static int serial = (int) (System.nanoTime() % 1000000);

	/** Runs posted work (background replies arrive on the main looper) until done holds; 30 s at most. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		for (idle(); !done.call(); idle()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a shown dialog holding the view, and returns it. */
	public static Dialog shownDialog(final int viewId) throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(viewId) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** A mounted sd card with room for downloads, holding no packages (earlier tests' files go). */
	public static void sdCard() {
		deletePackages(new File(ConstantValue.SDCARD_DIR));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
	}

	private static void deletePackages(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				deletePackages(files[i]);
			} else if (files[i].getName().endsWith(".apk")) {
				files[i].delete();
			}
		}
	}

	/** The stored settings (SettingInfo's defaults stored first if there are none). */
	public static SettingInfo settings() {
		if (SetMarkImpl.getInstance().findMark() == null) {
			SetMarkImpl.getInstance().addMark(new SettingInfo().getDefaultSettingInfo());
		}
		return SetMarkImpl.getInstance().findMark();
	}

	/** The manager's fragment of this type, or null. */
	public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
		for (Fragment f : manager.getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** A mobile number no test has used. */
	public static String newMobile() {
		return String.format("139%08d", serial++);
	}

	/** Registers a new mobile number with the code the stand-in issued (which logs it in); returns the number. */
	public static String register(String password) throws Exception {
		final String mobile = newMobile();
		final MarketServer server = MarketServer.shared();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.edtText_Account, mobile);
		touch(register, R.id.bt_getcode);
		waitFor(() -> server.captcha(mobile) != null);
		type(register, R.id.edtText_Password, password);
		type(register, R.id.rb_pw_sure_register, password);
		type(register, R.id.edt_txt_code, server.captcha(mobile));
		touch(register, R.id.btn_register);
		waitFor(register::isFinishing);
		return mobile;
	}

	/** The stand-in's app with this id. */
	public static JSONObject app(String id) throws Exception {
		for (Object app : MarketServer.shared().data().getJSONArray("apps")) {
			if (((JSONObject) app).getString("id").equals(id)) {
				return (JSONObject) app;
			}
		}
		throw new AssertionError(id);
	}

	/** The bytes the stand-in serves for a file of its download folder. */
	public static byte[] download(String file) throws Exception {
		try (InputStream in = new URL(MarketServer.shared().uri() + "/appmarket/download/" + file).openStream()) {
			return in.readAllBytes();
		}
	}

	/** What the splash does at start-up: the channel's column tree into the preference. */
	public static void storeColumns() throws Exception {
		ColumnsUtils.getInstance().requestColumns();
		waitFor(() -> PreferencesUtils.getString(MyApplication.appContext, "ChannelCodeBean") != null);
	}

	/** Downloads outlive a test (the download store is static): this one's go, so others start clean. */
	public static void removeDownloads() {
		List<AppResourceBean> downloads = new ArrayList<AppResourceBean>(AppDownloadImpl.getInstance().getAppDownloadingList());
		if (AppDownloadImpl.getInstance().getAppDownloadSuccessList() != null) {
			downloads.addAll(AppDownloadImpl.getInstance().getAppDownloadSuccessList());
		}
		for (AppResourceBean download : downloads) {
			AppDownloadImpl.getInstance().removeAppDownload(download);
		}
	}

	/** The home screen with one of its bottom tabs (rb_boutique, rb_category, rb_game, rb_manage) tapped: the tab shown. */
	public static Fragment openTab(int tab) throws Exception {
		return openTab(Robolectric.buildActivity(MainActivity.class).setup().get(), tab);
	}

	/** One of the home screen's bottom tabs tapped: the tab shown. */
	public static Fragment openTab(MainActivity main, int tab) throws Exception {
		touch(main, tab);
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
		touch(titles.getChildAt(index));
		T page = fragment(tab.getChildFragmentManager(), type);
		assertNotNull("no page " + type.getSimpleName(), page);
		return page;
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
		waitFor(() -> data(list).getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < data(list).getCount(); i++) {
			names.add(((AppResourceBean) data(list).getItem(i)).getAppName());
		}
		return names;
	}

	static ListAdapter data(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Row i (headers left out) as the list laid it out on the screen, once it has; a finger first swipes the
	 * list down to a row scrolled away above, or up until the whole row is in sight.
	 */
	public static View shownRow(final AbsListView list, int i) throws Exception {
		final int position = (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0) + i;
		waitFor(() -> list.getChildCount() > 0 && list.getCount() > position);
		while (position < list.getFirstVisiblePosition() && list.canScrollList(-1)) {
			swipe(list, 1);
		}
		while ((position > list.getLastVisiblePosition() || list.getChildAt(position - list.getFirstVisiblePosition())
				.getBottom() > list.getHeight()) && list.canScrollList(1)) {
			swipe(list, -1);
		}
		waitFor(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A slow finger across three quarters of the list, up (-1) or down (1), through the window. */
	private static void swipe(View list, int direction) {
		int[] at = new int[2];
		list.getLocationInWindow(at);
		View window = list.getRootView();
		float x = at[0] + list.getWidth() / 2f;
		float y = at[1] + list.getHeight() * (4 - 3 * direction) / 8f;
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 5; step++) {
			y += direction * list.getHeight() * 3 / 20f;
			window.dispatchTouchEvent(MotionEvent.obtain(0, step * 1000, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(0, 6000, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Row i as the list draws it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Scrolls to the end of the list, as a finger would, and touches the footer there. */
	static void tapFooter(ListView list) throws Exception {
		touch(shownRow(list, list.getAdapter().getCount() - 1 - list.getHeaderViewsCount()));
	}

	/** A finger drawn down from the top of the list (swiped back to its start first). */
	static void pull(ListView list) {
		for (int n = 0; n < 100 && list.canScrollList(-1); n++) {
			swipe(list, 1);
		}
		int[] at = new int[2];
		list.getLocationInWindow(at);
		View window = list.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, at[1] + 10, 0));
		int y = at[1] + 10;
		for (int t = 40; y < window.getHeight() - 100; t += 100) {
			y += 100;
			window.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 100, y, 0));
	}

	/**
	 * A finger's tap at the centre of the view, through its window, once the view is shown with a size and
	 * its centre is in sight; a view inside a scroll view is first scrolled into sight, as a finger would.
	 */
	public static void touch(final View target) throws Exception {
		waitFor(() -> target.isShown() && target.getWidth() > 0 && target.getHeight() > 0);
		View window = target.getRootView();
		int[] at = new int[2];
		Rect sight = new Rect();
		int x = -1;
		int y = -1;
		// a page or scroll still sliding: the screen draws frames while the finger waits for it to settle
		Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
		for (long end = System.currentTimeMillis() + 10000;; window.draw(screen)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			if (settled(target)) {
				target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
				target.getLocationInWindow(at);
				x = at[0] + target.getWidth() / 2;
				y = at[1] + target.getHeight() / 2;
				if (target.getGlobalVisibleRect(sight) && sight.contains(x, y)) {
					break;
				}
			}
			assertTrue("not in sight: " + target + (settled(target) ? " at " + x + "," + y + ", seen " + sight : " still moving"),
					System.currentTimeMillis() < end);
		}
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		// a list hands on a row's tap once the row has shown itself pressed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
	}

	/**
	 * Whether the pagers and scroll views holding the view stand still (a banner turning by itself aside):
	 * one still sliding would take the finger's press as a catch, not a tap.
	 */
	private static boolean settled(View view) throws Exception {
		for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
			if (parent instanceof ViewPager && !(parent instanceof ChildViewPager) && ((ViewPager) parent).getScrollX()
					!= ((ViewPager) parent).getCurrentItem() * ((ViewPager) parent).getWidth()) {
				return false;
			}
			if (parent instanceof ScrollView || parent instanceof HorizontalScrollView) {
				Field scroller = (parent instanceof ScrollView ? ScrollView.class : HorizontalScrollView.class)
						.getDeclaredField("mScroller");
				scroller.setAccessible(true);
				if (!((OverScroller) scroller.get(parent)).isFinished()) {
					return false;
				}
			}
		}
		return true;
	}

	/** Waits for the activity's view with this id and touches it as a finger does. */
	public static void touch(final Activity activity, final int id) throws Exception {
		waitFor(() -> activity.findViewById(id) != null);
		touch(activity.findViewById(id));
	}

	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The Intent the app started next, which is for a screen of this type. */
	public static Intent started(Class<?> type) {
		Intent intent = started();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen of this type that the app started next, built from the app's Intent. */
	public static <T extends Activity> T opened(Class<T> type) {
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/**
	 * The back key on the screen (pressed again on the home screen, which asks for that), which finishes it; then
	 * the screen goes, as the system ends a finished one.
	 */
	public static void back(ActivityController<? extends Activity> screen) {
		View window = screen.get().getWindow().getDecorView();
		for (int press = 0; press < 2 && !screen.get().isFinishing(); press++) {
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		idle();
	}

	/** How many receivers are registered for broadcasts of this action. */
	public static int receivers(String action) {
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
	}

	/** The names of the stand-in's apps with these ids. */
	static List<String> appNames(List<?> ids) throws Exception {
		List<String> names = new ArrayList<String>();
		for (Object id : ids) {
			names.add(app((String) id).getString("appName"));
		}
		return names;
	}
}
