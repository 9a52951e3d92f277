package biz.cyrarex.wifi.ui.utils;

import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.shownDialog;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.started;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.text;
import static biz.cyrarex.wifi.ui.fragment.BrowseTesting.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.engine.impl.SetMarkImpl;
import biz.cyrarex.wifi.ui.activity.AppDownloadManagerActivity;
import biz.cyrarex.wifi.ui.fragment.BrowseTesting;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler.State;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloads (job 15), the download manager (16), install and open (17), against the market stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Before
	public void sdCard() {
		BrowseTesting.sdCard();
	}

	private static AppResourceBean app(String id, String appPackage) {
		AppResourceBean bean = new AppResourceBean();
		bean.setId(id);
		bean.setAppName(id);
		bean.setAppPackage(appPackage);
		bean.setFileUrl(ConstantValue.SAVEPATH + "/apk/" + id + ".apk");
		return bean;
	}

	/** A list row (app_list_item) showing the app, on a screen of its own. */
	private AppListItemHolder row(AppResourceBean bean) {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		screen.setContentView(R.layout.app_list_item);
		AppListItemHolder holder = new AppListItemHolder(screen, bean, false);
		ViewUtils.inject(holder, screen.findViewById(android.R.id.content));
		holder.init(bean);
		return holder;
	}

	/** Waits for the list to lay out a row showing the app, and returns that row. */
	private static View laidOut(final ListView list, final String name) throws Exception {
		final View[] row = new View[1];
		BrowseTesting.waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				View child = list.getChildAt(i);
				if (child.findViewById(R.id.txt_app_name) != null && name.equals(text(child, R.id.txt_app_name))) {
					row[0] = child;
				}
			}
			return row[0] != null;
		});
		return row[0];
	}

	/** Runs the main looper until the download is in the state. */
	private static void waitFor(final AppResourceBean bean, final State state) throws Exception {
		BrowseTesting.waitFor(() -> bean.getState() == state);
	}

	private static void assertInstalls(Intent intent, String path) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(path, intent.getData().getPath());
	}

	@Test
	public void aListRowDownloadsTheAppAndThenOffersInstall() throws Exception {
		SettingInfo setting = new SettingInfo().getDefaultSettingInfo();
		SetMarkImpl.getInstance().addMark(setting);
		AppResourceBean bean = app("a01", "com.example.dl.notepad");
		AppListItemHolder holder = row(bean);
		assertEquals("下载", holder.probtnAppDownload.getText().toString());

		touch(holder.probtnAppDownload);
		waitFor(bean, State.SUCCESS);

		File apk = new File(bean.getFileSavePath());
		assertEquals(ConstantValue.DOWNLOAD_DIR, apk.getParent());
		assertEquals(81920, apk.length());
		assertNotNull(AppDownloadUtils.getInstance().getappDownloaded("com.example.dl.notepad"));
		assertEquals("安装", holder.probtnAppDownload.getText().toString());
		// "install right after download" is on by default: the system installer opens
		assertInstalls(started(), apk.getPath());
	}

	@Test
	public void pauseThenResumeContinuesFromTheBytesOnDisk() throws Exception {
		BrowseTesting.removeDownloads();
		SlowServer slow = new SlowServer(64 * 1024);
		AppResourceBean bean = app("slow", "com.example.slow");
		bean.setFileUrl(slow.url + "?secure_key=k");
		AppListItemHolder holder = row(bean);

		touch(holder.probtnAppDownload);
		waitFor(bean, State.LOADING);
		touch(holder.probtnAppDownload);
		waitFor(bean, State.CANCELLED);
		assertEquals("继续", holder.probtnAppDownload.getText().toString());
		Thread.sleep(300);
		long onDisk = new File(bean.getFileSavePath()).length();
		assertTrue(onDisk > 0 && onDisk < slow.body.length);
		// the app as a list shows it again (its secured link without the download parameters)
		AppResourceBean listed = app("slow", "com.example.slow");
		listed.setFileUrl(slow.url + "?secure_key=k");
		assertSame(bean, AppDownloadUtils.getInstance().appIsDownloading(listed));

		touch(holder.probtnAppDownload);
		waitFor(bean, State.SUCCESS);
		assertEquals("bytes=" + onDisk + "-", slow.range);
		assertArrayEquals(slow.body, Files.readAllBytes(new File(bean.getFileSavePath()).toPath()));
	}

	@Test
	public void theManagerListsDownloadsAndDeletesRecordsWithTheirFiles() throws Exception {
		BrowseTesting.removeDownloads();
		AppResourceBean done = app("a02", "com.example.filemanager");
		touch(row(done).probtnAppDownload);
		waitFor(done, State.SUCCESS);
		SlowServer slow = new SlowServer(64 * 1024);
		AppResourceBean loading = app("slow2", "com.example.slow2");
		loading.setFileUrl(slow.url);
		AppListItemHolder holder = row(loading);
		touch(holder.probtnAppDownload);
		waitFor(loading, State.LOADING);
		touch(holder.probtnAppDownload);
		waitFor(loading, State.CANCELLED);

		Activity manager = Robolectric.buildActivity(AppDownloadManagerActivity.class).setup().get();
		ListView downloading = (ListView) manager.findViewById(R.id.lv_downloading);
		// cancelling a download (its 取消 shows once the row is tapped) drops its record and file
		View downloadingRow = laidOut(downloading, "slow2");
		assertEquals(View.GONE, downloadingRow.findViewById(R.id.item_pop).getVisibility());
		touch(downloadingRow);
		touch(laidOut(downloading, "slow2").findViewById(R.id.cancel));

		// the history tab: installing from a02's row opens the system installer for its file
		touch(((ViewGroup) ((ViewGroup) manager.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(1));
		ListView history = (ListView) manager.findViewById(R.id.lv_downloadhistory);
		View historyRow = laidOut(history, "a02");
		assertEquals("安装", text(historyRow, R.id.btn_download));
		touch(historyRow.findViewById(R.id.btn_download));
		assertInstalls(started(), done.getFileSavePath());
		// deleting a finished one (删除文件 shows once the row is tapped) drops its record and file
		touch(laidOut(history, "a02"));
		touch(laidOut(history, "a02").findViewById(R.id.del_file));
		touch(shownDialog(R.id.btn_ok).findViewById(R.id.btn_ok));
		assertFalse(new File(loading.getFileSavePath()).exists());
		assertFalse(new File(done.getFileSavePath()).exists());
		assertNull(AppDownloadUtils.getInstance().appIsDownloading(loading));
		assertNull(AppDownloadUtils.getInstance().getappDownloaded("com.example.filemanager"));
	}

	@Test
	public void anInstalledAppIsOpenedFromItsRow() throws Exception {
		AppListItemHolder holder = row(app("self", RuntimeEnvironment.getApplication().getPackageName()));
		assertEquals("启动", holder.probtnAppDownload.getText().toString());
		touch(holder.probtnAppDownload);
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), started().getComponent().getPackageName());
	}

	/** Serves made-up bytes slowly (1 KB every 20 ms), honouring "Range: bytes=N-". */
	static class SlowServer implements Runnable {
		final byte[] body;
		final String url;
		final ServerSocket socket;
		volatile String range;

		SlowServer(int size) throws Exception {
			body = new byte[size];
			for (int i = 0; i < size; i++) {
				body[i] = (byte) (i * 31 + 7);
			}
			socket = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
			url = "http://127.0.0.1:" + socket.getLocalPort() + "/slow.apk";
			Thread thread = new Thread(this);
			thread.setDaemon(true);
			thread.start();
		}

		@Override
		public void run() {
			while (true) {
				try (Socket client = socket.accept()) {
					Scanner in = new Scanner(client.getInputStream(), "UTF-8").useDelimiter("\r\n");
					int from = 0;
					for (String line = in.next(); !line.isEmpty(); line = in.next()) {
						if (line.toLowerCase().startsWith("range:")) {
							range = line.substring(6).trim();
							from = Integer.parseInt(range.replaceAll("\\D", ""));
						}
					}
					OutputStream out = client.getOutputStream();
					out.write(((from > 0 ? "HTTP/1.1 206 Partial Content" : "HTTP/1.1 200 OK") + "\r\nContent-Length: "
							+ (body.length - from) + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
					for (int at = from; at < body.length; at += 1024) {
						out.write(body, at, Math.min(1024, body.length - at));
						out.flush();
						Thread.sleep(20);
					}
				} catch (Exception e) {
					// the client went away (a paused download)
				}
			}
		}
	}
}
