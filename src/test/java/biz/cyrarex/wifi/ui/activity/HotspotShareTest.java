package biz.cyrarex.wifi.ui.activity;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.fragment;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.idle;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.receivers;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.shownDialog;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.shownRow;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.DataItem;
import biz.cyrarex.wifi.bean.HotspotShareRecordInfo;
import biz.cyrarex.wifi.service.WifiScanService;
import biz.cyrarex.wifi.ui.fragment.HotspotShareRecordReceiveFragment;
import biz.cyrarex.wifi.utils.DataSender;
import biz.cyrarex.wifi.utils.FileToTransfer;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.WifiApManager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

/** Hotspot share: send and receive between two phones (both on this machine), records, WiFi password. */
@RunWith(RobolectricTestRunner.class)
public class HotspotShareTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private final ShadowWifiManager wifi = shadowOf(wifiManager);

	@Test
	public void receiverStoresTheSendersFilesAndBothRecordThem() throws Exception {
		System.setProperty(DataSender.BIND_ADDRESS_PROPERTY, "127.0.0.1");
		byte[] song = new byte[200000];
		new Random(7).nextBytes(song);
		File songFile = write(new File(app.getFilesDir(), "song.mp3"), song);
		File noteFile = write(new File(app.getFilesDir(), "note.txt"), "hello".getBytes("UTF-8"));
		PreferencesUtils.putString(app, ConstantValue.HOTSPOT_NAME, "Receiver");

		// Sender: two files ticked in the share tabs, "share", the tip, "send"; the access point
		// comes up, as the device reports it.
		HotspotShareActivity share = Robolectric.buildActivity(HotspotShareActivity.class,
				new Intent(app, HotspotShareActivity.class).putExtra(ConstantValue.NICK_NAME,
						"Sender")).setup().get();
		// nothing picked yet: no share bar
		assertFalse(share.findViewById(R.id.confirm_tv_tv_hotspot_share_record).isShown());
		List<DataItem> picked = FileToTransfer.getInstance().getFileToTransferPath();
		picked.add(new DataItem("song", songFile.getPath(), song.length, DataItem.TYPE_AUDIO));
		picked.add(new DataItem("fx note", noteFile.getPath(), noteFile.length(), DataItem.TYPE_APP));
		// what a tick in a tab sends: the share bar shows the count
		app.sendBroadcast(new Intent("hotspot_update_share_receiver"));
		touch(share, R.id.confirm_tv_tv_hotspot_share_record);
		HotspotShareSenderTipActivity tip = Robolectric.buildActivity(
				HotspotShareSenderTipActivity.class, shadowOf(share).getNextStartedActivity())
				.setup().get();
		touch(tip, R.id.txt_hotspot_share_sender_confirm);
		final HotspotShareSenderActivity sender = Robolectric.buildActivity(
				HotspotShareSenderActivity.class, shadowOf(tip).getNextStartedActivity()).setup()
				.get();
		app.sendBroadcast(new Intent(WifiApManager.WIFI_AP_STATE_CHANGED_ACTION).putExtra(
				"wifi_state", WifiApManager.WIFI_AP_STATE_ENABLED));
		idle();

		// Receiver: scans, finds the one share hotspot, joins it; its gateway is this machine.
		ScanResult home = new ScanResult();
		home.SSID = "Home";
		ScanResult hotspot = new ScanResult();
		hotspot.SSID = "MZZS-WiFi_Sender,0";
		hotspot.capabilities = "[ESS]";
		wifi.setScanResults(Arrays.asList(home, hotspot));
		final HotspotShareReceiverActivity receiver = Robolectric.buildActivity(
				HotspotShareReceiverActivity.class,
				new Intent(app, HotspotShareReceiverActivity.class).putExtra(
						ConstantValue.NICK_NAME, "Receiver")).setup().get();
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
		assertEquals("\"MZZS-WiFi_Sender,0\"", wifiManager.getConfiguredNetworks().get(0).SSID);
		DhcpInfo dhcpInfo = new DhcpInfo();
		dhcpInfo.gateway = 0x0100007f;
		wifi.setDhcpInfo(dhcpInfo);
		wifi.setConnectionInfo(new WifiInfo.Builder().setSsid(hotspot.SSID.getBytes("UTF-8"))
				.setNetworkId(0).build());
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(
				WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
						NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED)));

		// The receiver shows up on the sender, which is tapped to send.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sender.hotspotSharesenderGridViewAdapter.getCount() == 1;
			}
		});
		ListView clients = (ListView) sender.findViewById(R.id.add_transmitdevice_gv);
		touch(shownRow(clients, 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return receiver.llCheckReceivingHistory.getVisibility() == View.VISIBLE
						&& records("1").size() == 2 && records("0").size() == 2;
			}
		});

		assertArrayEquals(song, Files.readAllBytes(new File(ConstantValue.DOWNLOAD_DIR, "song.mp3")
				.toPath()));
		assertArrayEquals("hello".getBytes("UTF-8"), Files.readAllBytes(new File(
				ConstantValue.DOWNLOAD_DIR, "fx note.txt").toPath()));
		assertEquals(new File(ConstantValue.DOWNLOAD_DIR, "fx note.txt").getPath(), records("1")
				.get(1).getPath());
		assertEquals(noteFile.getPath(), records("0").get(1).getPath());
		assertEquals(song.length, records("0").get(0).getSize());
		sender.exit();
		receiver.exit();
	}

	@Test
	public void recordsScreenListsReceivedFilesAndDeletesThemWithTheirFiles() throws Exception {
		File photo = write(new File(ConstantValue.DOWNLOAD_DIR, "photo.jpg"), new byte[2048]);
		save("1", "photo", photo.getPath());
		save("0", "sent", "/sdcard/sent.mp3");
		int packageReceivers = shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED)).size();
		ActivityController<HotspotShareRecordReceiveSend> controller = Robolectric.buildActivity(
				HotspotShareRecordReceiveSend.class).setup();
		HotspotShareRecordReceiveSend screen = controller.get();
		final View receivePage = fragment(screen.getSupportFragmentManager(), HotspotShareRecordReceiveFragment.class).getView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) receivePage.findViewById(R.id.lv_record_receive);
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		assertFalse(receivePage.findViewById(R.id.rl_record_tip).isShown());
		assertFalse(receivePage.findViewById(R.id.ll_confirm_bottom).isShown());
		// a finger's tap on the record opens its panel
		ListView list = (ListView) receivePage.findViewById(R.id.lv_record_receive);
		touch(shownRow(list, 1).findViewById(R.id.tv_file_name));
		assertTrue(shownRow(list, 1).findViewById(R.id.ll_receive_send_expand).isShown());

		// delete mode ends on the page a finger leaves for the other tab
		ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.vp_indicator_receive_send_record)).getChildAt(0);
		touch(screen, R.id.ll_clear_record);
		assertTrue(receivePage.findViewById(R.id.ll_confirm_bottom).isShown());
		touch(tabs.getChildAt(1));
		assertEquals(View.GONE, receivePage.findViewById(R.id.ll_confirm_bottom).getVisibility());
		assertEquals("清空记录", ((TextView) screen.findViewById(R.id.ll_clear_record)).getText().toString());
		touch(tabs.getChildAt(0));

		touch(screen, R.id.ll_clear_record);
		touch(receivePage.findViewById(R.id.btn_hotspot_confirm));
		touch(((AlertDialog) shownDialog(android.R.id.button1)).getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return records("1").isEmpty();
			}
		});
		assertFalse(photo.exists());
		assertEquals(1, records("0").size());
		waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
		controller.pause().stop().destroy();
		assertEquals(packageReceivers, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED)).size());
	}

	@Test
	public void inviteOpensTheInstallInstructions() throws Exception {
		HotspotShareMainActivity main = Robolectric.buildActivity(HotspotShareMainActivity.class)
				.setup().get();
		touch(main, R.id.tv_Title_Bar_Right);
		HotspotShareInviteFriend invite = Robolectric.buildActivity(HotspotShareInviteFriend.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(invite.getString(R.string.invite_friend_method_url_tip), ((TextView) invite
				.findViewById(R.id.invite_friend_method_url_content_tv_hotspot_share_invite_friend))
				.getText().toString());
	}

	@Test
	public void wifiListFillsFromScansAndAShortPasswordIsRefused() throws Exception {
		ScanResult office = new ScanResult();
		office.SSID = "Office";
		office.capabilities = "[WPA2-PSK-CCMP][ESS]";
		office.level = -50;
		int before = receivers("WIFI_CONNECT");
		ActivityController<WifiManageActivity> screen = Robolectric.buildActivity(WifiManageActivity.class).setup();
		ListView networks = (ListView) screen.get().findViewById(R.id.lv_wifi);
		Robolectric.buildService(WifiScanService.class).create();
		wifi.setScanResults(Arrays.asList(office));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
		assertEquals(1, networks.getAdapter().getCount());
		assertEquals(R.drawable.level_two, shadowOf(((ImageView) shownRow(networks, 0)
				.findViewById(R.id.wifi_info_level)).getDrawable()).getCreatedFromResId());
		touch(shownRow(networks, 0));
		Dialog dialog = shownDialog(R.id.wifi_psw);
		EditText password = (EditText) dialog.findViewById(R.id.wifi_psw);

		password.setText("1234567");
		touch(dialog.findViewById(R.id.tv_connect));
		assertEquals("密码长度不够！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(wifiManager.getConfiguredNetworks().isEmpty());

		password.setText("12345678");
		touch(dialog.findViewById(R.id.tv_connect));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !wifiManager.getConfiguredNetworks().isEmpty();
			}
		});
		WifiConfiguration joined = wifiManager.getConfiguredNetworks().get(0);
		assertEquals("\"Office\"", joined.SSID);
		assertEquals("\"12345678\"", joined.preSharedKey);
		// the list's receivers go with the screen
		screen.pause().stop().destroy();
		assertEquals(before, receivers("WIFI_CONNECT"));
	}

	private List<HotspotShareRecordInfo> records(String recordType) throws Exception {
		List<HotspotShareRecordInfo> list = DbUtils.create(app).findAll(
				Selector.from(HotspotShareRecordInfo.class).where("record_type", "=", recordType));
		return list == null ? java.util.Collections.<HotspotShareRecordInfo> emptyList() : list;
	}

	private void save(String recordType, String name, String path) throws Exception {
		HotspotShareRecordInfo record = new HotspotShareRecordInfo();
		record.setTime("2024-05-01 10:00");
		record.setRecord_type(recordType);
		record.setName(name);
		record.setPath(path);
		record.setSize(2048);
		record.setFile_type(DataItem.TYPE_PHOTO);
		DbUtils.create(app).save(record);
	}

	private static File write(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}
}
