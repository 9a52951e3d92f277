package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.idle;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.register;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.settings;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.shownDialog;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.tap;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.text;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.type;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.fragment.BrowseTesting;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.AppListItemHolder;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import market.stub.MarketServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Points, gifts, delivery addresses, favourites and the time tunnel (jobs 32-37) for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	private static MarketServer server;

	static {
		try {
			server = MarketServer.shared();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String userId;

	@Before
	public void registerAndLogIn() throws Exception {
		BrowseTesting.sdCard();
		CookieStoreUtil.cookieStore = null;
		register("secret1");
		userId = PreferencesUtils.getString(RuntimeEnvironment.getApplication(), ConstantValue.USERId);
		assertNotNull(CookieStoreUtil.cookieStore);
	}

	@Test
	public void openingADownloadedPointAppEarnsItsPointsAndTheAccountShowsThem() throws Exception {
		int before = server.points(userId);
		// the stored settings (keep the apk after install)
		settings();
		IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) points.findViewById(R.id.fragment_integral_listview);
		waitFor(() -> list.getAdapter() != null && row(list, "随手记事本") != null);
		AppListItemHolder holder = (AppListItemHolder) row(list, "随手记事本").getTag();
		holder.probtnAppDownload.performClick();
		waitFor(() -> "安装".equals(holder.probtnAppDownload.getText().toString()));
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.notepad";
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(points.getPackageManager()).installPackage(info);
		// what the system sends once a package is installed (to the manifest's receiver too)
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.notepad"));
		new biz.cyrarex.wifi.receiver.BootListenerReceiver().onReceive(points, added);
		points.sendBroadcast(added);
		idle();
		AppListItemHolder again = (AppListItemHolder) row(list, "随手记事本").getTag();
		assertEquals("启动", again.probtnAppDownload.getText().toString());
		again.probtnAppDownload.performClick();
		waitFor(() -> server.points(userId) == before + 10);

		Activity account = Robolectric.buildActivity(IntegralAccountActivity.class).setup().get();
		waitFor(() -> text(account, R.id.tx_integral).contains(String.valueOf(before + 10)));
		account.findViewById(R.id.ll_income).performClick();
		Intent income = shadowOf(account).getNextStartedActivity();
		assertEquals(IntegralInComeActvitity.class.getName(), income.getComponent().getClassName());
		Activity log = Robolectric.buildActivity(IntegralInComeActvitity.class, income).setup().get();
		AdapterView<?> entries = (AdapterView<?>) log.findViewById(R.id.list_view);
		waitFor(() -> entries.getAdapter() != null && row(entries, "随手记事本") != null);
		assertEquals("10", text(row(entries, "随手记事本"), R.id.tx_pointValue));
	}

	@Test
	public void exchangingAGiftTakesItsPoints() throws Exception {
		int before = server.points(userId);
		saveAddress("张三", true);
		IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		// the gift tab
		((android.support.v4.view.ViewPager) points.findViewById(R.id.myfragment_viewpager)).setCurrentItem(1);
		idle();
		AdapterView<?> grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) points.findViewById(R.id.gridview)).getRefreshableView();
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		int position = position(grid, "定制贴纸");
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
		Intent detail = shadowOf(points).getNextStartedActivity();
		GiftDetails gift = Robolectric.buildActivity(GiftDetails.class, detail).setup().get();
		waitFor(() -> text(gift, R.id.product_name).equals("定制贴纸"));
		assertEquals("50", text(gift, R.id.product_price));
		gift.findViewById(R.id.ll_buy).performClick();
		shownDialog(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
		waitFor(() -> server.points(userId) == before - 50);
		waitFor(gift::isFinishing);

		Activity account = Robolectric.buildActivity(IntegralAccountActivity.class).setup().get();
		account.findViewById(R.id.ll_spending).performClick();
		Intent spending = shadowOf(account).getNextStartedActivity();
		Activity log = Robolectric.buildActivity(IntegralSpendingActvitity.class, spending).setup().get();
		AdapterView<?> entries = (AdapterView<?>) log.findViewById(R.id.listView);
		waitFor(() -> row(entries, "定制贴纸") != null);
		assertEquals("-50", text(row(entries, "定制贴纸"), R.id.tx_pointValue));
	}

	@Test
	public void exchangeWithoutAddressOrEnoughPointsAndASixthAddressAreRefused() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetails.class).putExtra("id", "gift4");
		GiftDetails gift = Robolectric.buildActivity(GiftDetails.class, intent).setup().get();
		waitFor(() -> text(gift, R.id.product_name).equals("蓝牙耳机"));
		// no address yet: the address screen opens
		gift.findViewById(R.id.ll_buy).performClick();
		waitFor(() -> shadowOf(gift).peekNextStartedActivity() != null);
		assertEquals(AddressActivity.class.getName(), shadowOf(gift).getNextStartedActivity().getComponent().getClassName());
		// 1000 points wanted, fewer held: the refusal shows and the points stay
		saveAddress("王五", true);
		int before = server.points(userId);
		gift.findViewById(R.id.ll_buy).performClick();
		shownDialog(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, server.points(userId));
		assertFalse(gift.isFinishing());
		// five addresses: adding a sixth is refused
		for (int i = 0; i < 4; i++) {
			JSONObject row = (JSONObject) addresses().get(0).clone();
			row.put("id", "five-" + userId + "-" + i);
			row.put("isDefault", "0");
			synchronized (server.data()) {
				table("addresses").add(row);
			}
		}
		AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
		waitFor(() -> ((AdapterView<?>) list.findViewById(R.id.listView)).getAdapter().getCount() == 5);
		list.findViewById(R.id.ll_buy).performClick();
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		assertEquals("最多设置5个地址，请删除后再增加收货地址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editingAnAddressWithTheRegionPickerSavesTheNewRegion() throws Exception {
		saveAddress("赵六", true);
		AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
		AdapterView<?> view = (AdapterView<?>) list.findViewById(R.id.listView);
		waitFor(() -> view.getAdapter().getCount() == 1);
		int position = position(view, "赵六");
		view.performItemClick(view.getAdapter().getView(position, null, view), position, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		AddresAddActivity edit = Robolectric.buildActivity(AddresAddActivity.class, intent).setup().get();
		waitFor(() -> text(edit, R.id.tv_user_name).equals("赵六"));
		type(edit, R.id.tv_user_name, "赵七");
		pickRegion(edit, "浙江省");
		// the field takes no typing: no keyboard opens for it
		assertFalse(shadowOf((InputMethodManager) edit.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		assertEquals("浙江省杭州市上城区", text(edit, R.id.et_seclet_province));
		edit.findViewById(R.id.ll_goto_buy).performClick();
		waitFor(() -> "赵七".equals(addresses().get(0).getString("recipient")));
		JSONObject saved = addresses().get(0);
		assertEquals(1, addresses().size());
		assertEquals("浙江省/杭州市/上城区", saved.getString("province") + "/" + saved.getString("city") + "/" + saved.getString("area"));
	}

	@Test
	public void addTwoAddressesMakeTheSecondDefaultAndDeleteTheFirst() throws Exception {
		saveAddress("张三", false);
		saveAddress("李四", true);
		List<JSONObject> mine = addresses();
		assertEquals(2, mine.size());
		assertEquals("0", mine.get(0).getString("isDefault"));
		assertEquals("1", mine.get(1).getString("isDefault"));

		AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
		AdapterView<?> view = (AdapterView<?>) list.findViewById(R.id.listView);
		waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == 2);
		// swipe the row open and tap its delete button
		View first = child(view, "张三");
		int y = first.getTop() + first.getHeight() / 2;
		touch(view, android.view.MotionEvent.ACTION_DOWN, view.getWidth() - 5, y);
		touch(view, android.view.MotionEvent.ACTION_MOVE, 5, y);
		touch(view, android.view.MotionEvent.ACTION_UP, 5, y);
		touch(view, android.view.MotionEvent.ACTION_DOWN, view.getWidth() - 5, y);
		touch(view, android.view.MotionEvent.ACTION_UP, view.getWidth() - 5, y);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> addresses().size() == 1);
		assertEquals("李四", addresses().get(0).getString("recipient"));
		waitFor(() -> view.getAdapter().getCount() == 1);
	}

	@Test
	public void removingAFavouriteShrinksTheList() throws Exception {
		favourite("a01");
		favourite("a02");
		favourite("a07");
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) collect.findViewById(R.id.id_lv);
		waitFor(() -> list.getAdapter() != null && row(list, "随手记事本") != null);
		int count = list.getAdapter().getCount();
		// no empty-list message and no row open before a tap
		assertFalse(collect.findViewById(R.id.message_error).isShown());
		assertEquals(View.GONE, row(list, "录音机").findViewById(R.id.frame).getVisibility());
		// a tap on the row shows its 取消收藏, whose tap cancels the favourite at once
		list.setSelection(position(list, "随手记事本"));
		idle();
		View favourite = child(list, "随手记事本");
		tap(list, favourite.findViewById(R.id.collListItemTv1));
		idle();
		ArrayList<View> remove = new ArrayList<View>();
		favourite.findViewsWithText(remove, "取消收藏", View.FIND_VIEWS_WITH_TEXT);
		tap(list, remove.get(0));
		waitFor(() -> list.getAdapter().getCount() == count - 1);
		assertEquals(null, row(list, "随手记事本"));
		// a favourite's progress button downloads it from the stand-in
		row(list, "录音机").findViewById(R.id.collListPbtn).performClick();
		waitFor(() -> AppDownloadUtils.getInstance().appDownloaded("com.example.recorder"));
		assertEquals(51200, new File(AppDownloadUtils.getInstance().getappDownloaded("com.example.recorder").getFileSavePath()).length());
		assertEquals("安装", text(row(list, "录音机"), R.id.collListPbtn));
	}

	@Test
	public void theTimeTunnelListsWhatTheUserDownloaded() throws Exception {
		Robolectric.buildActivity(TimeTunnelActivity.class).setup();
		waitFor(() -> "你还没有任何下载的应用！".equals(ShadowToast.getTextOfLatestToast()));
		downloaded("a04");
		TimeTunnelActivity tunnel = Robolectric.buildActivity(TimeTunnelActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) tunnel.findViewById(R.id.drop_down_list_view);
		waitFor(() -> list.getAdapter() != null && row(list, "二维码扫描") != null);
		// download it again from its row
		row(list, "二维码扫描").findViewById(R.id.button).performClick();
		waitFor(() -> AppDownloadUtils.getInstance().appDownloaded("com.example.qrscan"));
		assertEquals(61440, new File(AppDownloadUtils.getInstance().getappDownloaded("com.example.qrscan").getFileSavePath()).length());
		assertEquals("安装", text(row(list, "二维码扫描"), R.id.button));
	}

	/** Adds an address through the add screen. */
	private void saveAddress(String recipient, boolean isDefault) throws Exception {
		int count = addresses().size();
		AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
		list.findViewById(R.id.ll_buy).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		AddresAddActivity add = Robolectric.buildActivity(AddresAddActivity.class, intent).setup().get();
		type(add, R.id.tv_user_name, recipient);
		type(add, R.id.tv_user_phone, "13800138000");
		pickRegion(add, "广东省");
		type(add, R.id.et_user_address, "科技园1号");
		type(add, R.id.et_user_postal, "518000");
		((android.widget.CompoundButton) add.findViewById(R.id.cb_default_address)).setChecked(isDefault);
		add.findViewById(R.id.ll_goto_buy).performClick();
		waitFor(() -> addresses().size() == count + 1);
	}

	/** Taps the region field and picks the province (its first city and district) in the picker. */
	private static void pickRegion(AddresAddActivity add, String province) {
		tap(add.findViewById(R.id.et_seclet_province));
		// the picker: province, city and district lists, then cancel and ok
		ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		AdapterView<?> provinces = (AdapterView<?>) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
		int position = position(provinces, province);
		provinces.performItemClick(provinces.getAdapter().getView(position, null, provinces), position, 0);
		((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
	}

	private List<JSONObject> addresses() {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		synchronized (server.data()) {
			for (Object o : table("addresses")) {
				if (userId.equals(((JSONObject) o).getString("userId"))) {
					mine.add((JSONObject) o);
				}
			}
		}
		return mine;
	}

	private void favourite(String appId) {
		JSONObject row = new JSONObject();
		row.put("userId", userId);
		row.put("appId", appId);
		row.put("type", "1");
		synchronized (server.data()) {
			table("favourites").add(row);
		}
	}

	private void downloaded(String appId) {
		JSONObject event = new JSONObject();
		event.put("ownerId", userId);
		event.put("paid", appId);
		event.put("operateStatus", "1");
		event.put("time", System.currentTimeMillis());
		synchronized (server.data()) {
			table("events").add(event);
		}
	}

	private static JSONArray table(String name) {
		if (server.data().getJSONArray(name) == null) {
			server.data().put(name, new JSONArray());
		}
		return server.data().getJSONArray(name);
	}

	/** The row whose text shows the name, or null. */
	private static View row(AdapterView<?> list, String name) {
		int i = position(list, name);
		return i < 0 ? null : list.getAdapter().getView(i, null, list);
	}

	/** The laid-out row showing the name. */
	private static View child(AdapterView<?> list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not on screen");
	}

	private static void touch(View view, int action, float x, float y) {
		android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static int position(AdapterView<?> list, String name) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, list);
			if (v != null && shows(v, name)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean shows(View v, String name) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().contains(name);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), name)) {
					return true;
				}
			}
		}
		return false;
	}
}
