package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.back;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.idle;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.register;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.settings;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.shownDialog;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.opened;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.receivers;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.started;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.text;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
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
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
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
import org.robolectric.android.controller.ActivityController;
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
	private MainActivity main;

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
		IntegralActivity points = fromManageTab(R.id.manger_integral, IntegralActivity.class);
		AdapterView<?> list = (AdapterView<?>) points.findViewById(R.id.fragment_integral_listview);
		touch(((AppListItemHolder) shown(list, "随手记事本").getTag()).probtnAppDownload);
		waitFor(() -> "安装".equals(((AppListItemHolder) row(list, "随手记事本").getTag()).probtnAppDownload.getText().toString()));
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
		assertEquals("启动", ((AppListItemHolder) row(list, "随手记事本").getTag()).probtnAppDownload.getText().toString());
		touch(((AppListItemHolder) shown(list, "随手记事本").getTag()).probtnAppDownload);
		waitFor(() -> server.points(userId) == before + 10);

		touch(points, R.id.header_integralobtain_ll_account);
		Activity account = opened(IntegralAccountActivity.class);
		waitFor(() -> text(account, R.id.tx_integral).contains(String.valueOf(before + 10)));
		touch(account, R.id.ll_income);
		Activity log = opened(IntegralInComeActvitity.class);
		AdapterView<?> entries = (AdapterView<?>) log.findViewById(R.id.list_view);
		waitFor(() -> entries.getAdapter() != null && row(entries, "随手记事本") != null);
		assertEquals("10", text(row(entries, "随手记事本"), R.id.tx_pointValue));
	}

	@Test
	public void thePointsScreenLeftLeavesNoNetworkReceiver() throws Exception {
		touch(manageTab(), R.id.manger_integral);
		int net = receivers(ConnectivityManager.CONNECTIVITY_ACTION);
		ActivityController<IntegralActivity> points = Robolectric.buildActivity(IntegralActivity.class, started(IntegralActivity.class)).setup();
		waitFor(() -> points.get().findViewById(R.id.fragment_integral_listview) != null);
		back(points);
		assertEquals(net, receivers(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void exchangingAGiftTakesItsPoints() throws Exception {
		int before = server.points(userId);
		saveAddress(fromManageTab(R.id.manger_address, AddressActivity.class), "张三", true);
		IntegralActivity points = fromManageTab(R.id.manger_integral, IntegralActivity.class);
		GiftDetails gift = gift(points, "定制贴纸");
		assertEquals("50", text(gift, R.id.product_price));
		touch(gift, R.id.ll_buy);
		touch(shownDialog(R.id.btn_ok).findViewById(R.id.btn_ok));
		waitFor(() -> server.points(userId) == before - 50);
		waitFor(gift::isFinishing);

		touch(points, R.id.ll_account);
		Activity account = opened(IntegralAccountActivity.class);
		touch(account, R.id.ll_spending);
		Activity log = opened(IntegralSpendingActvitity.class);
		AdapterView<?> entries = (AdapterView<?>) log.findViewById(R.id.listView);
		waitFor(() -> row(entries, "定制贴纸") != null);
		assertEquals("-50", text(row(entries, "定制贴纸"), R.id.tx_pointValue));
	}

	@Test
	public void exchangeWithoutAddressOrEnoughPointsAndASixthAddressAreRefused() throws Exception {
		GiftDetails gift = gift(fromManageTab(R.id.manger_integral, IntegralActivity.class), "蓝牙耳机");
		// no address yet: the address screen opens, where the user adds one
		touch(gift, R.id.ll_buy);
		waitFor(() -> shadowOf(gift).peekNextStartedActivity() != null);
		saveAddress(opened(AddressActivity.class), "王五", true);
		// 1000 points wanted, fewer held: the refusal shows and the points stay
		int before = server.points(userId);
		touch(gift, R.id.ll_buy);
		touch(shownDialog(R.id.btn_ok).findViewById(R.id.btn_ok));
		waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, server.points(userId));
		assertFalse(gift.isFinishing());
		// five addresses: adding a sixth is refused
		for (int i = 0; i < 4; i++) {
			JSONObject row = addresses().get(0).clone();
			row.put("id", "five-" + userId + "-" + i);
			row.put("isDefault", "0");
			synchronized (server.data()) {
				table("addresses").add(row);
			}
		}
		AddressActivity list = fromManageTab(R.id.manger_address, AddressActivity.class);
		waitFor(() -> ((AdapterView<?>) list.findViewById(R.id.listView)).getAdapter().getCount() == 5);
		touch(list, R.id.ll_buy);
		assertEquals(null, shadowOf(list).getNextStartedActivity());
		assertEquals("最多设置5个地址，请删除后再增加收货地址", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editingAnAddressWithTheRegionPickerSavesTheNewRegion() throws Exception {
		saveAddress(fromManageTab(R.id.manger_address, AddressActivity.class), "赵六", true);
		AddressActivity list = fromManageTab(R.id.manger_address, AddressActivity.class);
		touch(shown((AdapterView<?>) list.findViewById(R.id.listView), "赵六"));
		AddresAddActivity edit = opened(AddresAddActivity.class);
		waitFor(() -> text(edit, R.id.tv_user_name).equals("赵六"));
		type(edit, R.id.tv_user_name, "赵七");
		pickRegion(edit, "浙江省");
		// the field takes no typing: no keyboard opens for it
		assertFalse(shadowOf((InputMethodManager) edit.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
		assertEquals("浙江省杭州市上城区", text(edit, R.id.et_seclet_province));
		touch(edit, R.id.ll_goto_buy);
		waitFor(() -> "赵七".equals(addresses().get(0).getString("recipient")));
		JSONObject saved = addresses().get(0);
		assertEquals(1, addresses().size());
		assertEquals("浙江省/杭州市/上城区", saved.getString("province") + "/" + saved.getString("city") + "/" + saved.getString("area"));
	}

	@Test
	public void addTwoAddressesMakeTheSecondDefaultAndDeleteTheFirst() throws Exception {
		saveAddress(fromManageTab(R.id.manger_address, AddressActivity.class), "张三", false);
		saveAddress(fromManageTab(R.id.manger_address, AddressActivity.class), "李四", true);
		List<JSONObject> mine = addresses();
		assertEquals(2, mine.size());
		assertEquals("0", mine.get(0).getString("isDefault"));
		assertEquals("1", mine.get(1).getString("isDefault"));

		// the address screen asks for its list on create and again on resume; each reply closes every row
		touch(manageTab(), R.id.manger_address);
		ActivityController<AddressActivity> list = Robolectric.buildActivity(AddressActivity.class, started(AddressActivity.class)).create();
		AdapterView<?> view = (AdapterView<?>) list.get().findViewById(R.id.listView);
		int[] replies = { view.getAdapter().getCount() > 0 ? 1 : 0 };
		view.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				replies[0]++;
			}
		});
		list.start().postCreate(null).resume().visible();
		waitFor(() -> replies[0] == 2 && view.getAdapter().getCount() == 2);
		// swipe the row open and tap its delete button
		View first = shown(view, "张三");
		int y = first.getTop() + first.getHeight() / 2;
		swipe(view, android.view.MotionEvent.ACTION_DOWN, view.getWidth() - 5, y);
		swipe(view, android.view.MotionEvent.ACTION_MOVE, 5, y);
		swipe(view, android.view.MotionEvent.ACTION_UP, 5, y);
		touch(first.findViewById(R.id.rightHolder));
		touch(shownDialog(R.id.btn_ok).findViewById(R.id.btn_ok));
		waitFor(() -> addresses().size() == 1);
		assertEquals("李四", addresses().get(0).getString("recipient"));
		waitFor(() -> view.getAdapter().getCount() == 1);
	}

	@Test
	public void removingAFavouriteShrinksTheList() throws Exception {
		favourite("a01");
		favourite("a02");
		favourite("a07");
		CollectActivity collect = fromManageTab(R.id.manger_boxroom, CollectActivity.class);
		AdapterView<?> list = (AdapterView<?>) collect.findViewById(R.id.id_lv);
		waitFor(() -> list.getAdapter() != null && row(list, "随手记事本") != null);
		int count = list.getAdapter().getCount();
		// no empty-list message and no row open before a tap
		assertFalse(collect.findViewById(R.id.message_error).isShown());
		assertEquals(View.GONE, row(list, "录音机").findViewById(R.id.frame).getVisibility());
		// a tap on the row shows its 取消收藏, whose tap cancels the favourite at once
		View favourite = shown(list, "随手记事本");
		touch(favourite.findViewById(R.id.collListItemTv1));
		ArrayList<View> remove = new ArrayList<View>();
		favourite.findViewsWithText(remove, "取消收藏", View.FIND_VIEWS_WITH_TEXT);
		touch(remove.get(0));
		waitFor(() -> list.getAdapter().getCount() == count - 1);
		assertEquals(null, row(list, "随手记事本"));
		// a favourite's progress button downloads it from the stand-in
		touch(shown(list, "录音机").findViewById(R.id.collListPbtn));
		waitFor(() -> AppDownloadUtils.getInstance().appDownloaded("com.example.recorder"));
		assertEquals(51200, new File(AppDownloadUtils.getInstance().getappDownloaded("com.example.recorder").getFileSavePath()).length());
		assertEquals("安装", text(row(list, "录音机"), R.id.collListPbtn));
	}

	@Test
	public void theTimeTunnelListsWhatTheUserDownloaded() throws Exception {
		fromManageTab(R.id.manger_time_tunnerl, TimeTunnelActivity.class);
		waitFor(() -> "你还没有任何下载的应用！".equals(ShadowToast.getTextOfLatestToast()));
		downloaded("a04");
		TimeTunnelActivity tunnel = fromManageTab(R.id.manger_time_tunnerl, TimeTunnelActivity.class);
		AdapterView<?> list = (AdapterView<?>) tunnel.findViewById(R.id.drop_down_list_view);
		// download it again from its row
		touch(shown(list, "二维码扫描").findViewById(R.id.button));
		waitFor(() -> AppDownloadUtils.getInstance().appDownloaded("com.example.qrscan"));
		assertEquals(61440, new File(AppDownloadUtils.getInstance().getappDownloaded("com.example.qrscan").getFileSavePath()).length());
		assertEquals("安装", text(row(list, "二维码扫描"), R.id.button));
	}

	/** Adds an address from the address screen through its add screen. */
	private void saveAddress(AddressActivity list, String recipient, boolean isDefault) throws Exception {
		int count = addresses().size();
		touch(list, R.id.ll_buy);
		AddresAddActivity add = opened(AddresAddActivity.class);
		type(add, R.id.tv_user_name, recipient);
		type(add, R.id.tv_user_phone, "13800138000");
		pickRegion(add, "广东省");
		type(add, R.id.et_user_address, "科技园1号");
		type(add, R.id.et_user_postal, "518000");
		if (((android.widget.CompoundButton) add.findViewById(R.id.cb_default_address)).isChecked() != isDefault) {
			touch(add, R.id.cb_default_address);
		}
		touch(add, R.id.ll_goto_buy);
		waitFor(() -> addresses().size() == count + 1);
	}

	/** Taps the region field and picks the province (its first city and district) in the picker. */
	private static void pickRegion(AddresAddActivity add, String province) throws Exception {
		touch(add, R.id.et_seclet_province);
		// the picker: province, city and district lists, then cancel and ok
		ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		touch(shown((AdapterView<?>) ((ViewGroup) root.getChildAt(1)).getChildAt(0), province));
		touch(((ViewGroup) root.getChildAt(2)).getChildAt(1));
	}

	/** The home screen (the test's one) with its Manage tab touched. */
	private MainActivity manageTab() throws Exception {
		if (main == null) {
			main = (MainActivity) BrowseTesting.openTab(R.id.rb_manage).getActivity();
		}
		return main;
	}

	/** The Manage tab's entry touched: the screen it opens. */
	private <T extends Activity> T fromManageTab(int entry, Class<T> type) throws Exception {
		touch(manageTab(), entry);
		return opened(type);
	}

	/** The gift's details, opened from its cell on the points screen's gift tab. */
	private static GiftDetails gift(IntegralActivity points, String name) throws Exception {
		touch(((ViewGroup) ((ViewGroup) points.findViewById(R.id.mine_indicator)).getChildAt(0)).getChildAt(1));
		touch(shown(((com.handmark.pulltorefresh.library.PullToRefreshGridView) points.findViewById(R.id.gridview)).getRefreshableView(), name));
		GiftDetails gift = opened(GiftDetails.class);
		waitFor(() -> text(gift, R.id.product_name).equals(name));
		return gift;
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

	/** Waits for the row showing the name as the list lays it out on screen (scrolled to it if it is off screen or its middle is), and returns it. */
	private static View shown(AdapterView<?> list, String name) throws Exception {
		waitFor(() -> list.getAdapter() != null && position(list, name) >= 0);
		View laidOut = child(list, name);
		if (laidOut == null || laidOut.getTop() + laidOut.getHeight() / 2 > list.getHeight()) {
			list.setSelection(position(list, name));
		}
		View[] row = new View[1];
		waitFor(() -> (row[0] = child(list, name)) != null);
		return row[0];
	}

	/** The laid-out row showing the name, or null. */
	private static View child(AdapterView<?> list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), name)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static void swipe(View view, int action, float x, float y) {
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
