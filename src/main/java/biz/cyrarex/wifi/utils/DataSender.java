package biz.cyrarex.wifi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import biz.cyrarex.wifi.bean.DataItem;
import biz.cyrarex.wifi.bean.HotspotShareRecordInfo;
import biz.cyrarex.wifi.bean.TransmittableserverDataItem;
import biz.cyrarex.wifi.bean.TransmittableserverDataItem.TransmitState;
import biz.cyrarex.wifi.ui.adapter.HotspotSharesenderGridViewAdapter;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件发送者(简称sender)<br/>
 * 主要作用 1. 在热点上等待接收者receiver连接; 2.列出连接上的接收者; 3.向点击的接收者发送文件;
 * <p>
 * The wire format is the one {@link DataReceiver} reads: the receiver sends one line with its name
 * (followed by ",&lt;length&gt;" and that many head image bytes when it has one); the sender
 * answers with the file count as a 4-byte int, the JSON head ending in END_SYMBOL twice, and then
 * the bytes of every file back to back. A line CLIENT_EXIT_CODE means the receiver left.
 */
public class DataSender {
	private final static String TAG = "DataSender";
	/**
	 * Listening address; unset means every interface (the access point's among them). A run on a
	 * development machine sets it to 127.0.0.1.
	 */
	public final static String BIND_ADDRESS_PROPERTY = "biz.cyrarex.wifi.hotspot.bind";

	Context context;
	HotspotSharesenderGridViewAdapter adapter;
	ArrayList<DataItem> files;
	Handler mHandler = new Handler(Looper.getMainLooper());
	private Map<String, ThreadHandler> threadHandlerMap = new ConcurrentHashMap<String, ThreadHandler>();
	private volatile ServerSocket serverSocket;
	private Thread serverThread;
	private volatile boolean exit;
	private int clientCount;

	public DataSender(Context appContext, HotspotSharesenderGridViewAdapter adapter,
			ArrayList<DataItem> files) {
		this.context = appContext;
		this.adapter = adapter;
		this.files = files;
	}

	public Map<String, ThreadHandler> getThreadHandlerMap() {
		return threadHandlerMap;
	}

	/*
	 * 开启等待接收者连接的线程
	 */
	public void startTransmit() {
		if (serverThread != null) {
			return;
		}
		serverThread = new Thread() {
			@Override
			public void run() {
				try {
					serverSocket = new ServerSocket();
					serverSocket.setReuseAddress(true);
					String bindAddress = System.getProperty(BIND_ADDRESS_PROPERTY);
					serverSocket.bind(bindAddress == null ? new InetSocketAddress(
							HotspotUtil.DEFAULT_PORT) : new InetSocketAddress(
							InetAddress.getByName(bindAddress), HotspotUtil.DEFAULT_PORT),
							HotspotUtil.DEFAULT_BACKLOG);
					while (!exit) {
						Socket client = serverSocket.accept();
						client.setSendBufferSize(HotspotUtil.SEND_BUFFER_SIZE);
						client.setReceiveBufferSize(HotspotUtil.RECEIVE_BUFFER_SIZE);
						clientCount++;
						ThreadHandler threadHandler = new ThreadHandler(DataSender.this, client,
								String.valueOf(clientCount));
						threadHandlerMap.put(threadHandler.pId, threadHandler);
						threadHandler.start();
					}
				} catch (IOException e) {
					LogUtils.i(">>>>等待接收者连接 ---> IOException ==" + e.toString());
				}
			}
		};
		serverThread.start();
	}

	/**
	 * 关闭服务和所有连接
	 */
	public void exit() {
		exit = true;
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			LogUtils.i(">>>>关闭服务 ---> IOException ==" + e.toString());
		}
		for (ThreadHandler threadHandler : threadHandlerMap.values()) {
			threadHandler.exit();
		}
		threadHandlerMap.clear();
	}

	/*
	 * 保存发送记录 (record_type 0; received files are 1)
	 */
	final void insertSendRecord(DataItem dataItem, long size, String dateTime) {
		HotspotShareRecordInfo shareRecord = new HotspotShareRecordInfo();
		shareRecord.setTime(dateTime);
		shareRecord.setRecord_type("0");
		shareRecord.setName(dataItem.getDataTransferName());
		shareRecord.setPath(dataItem.getDataTransferPath());
		shareRecord.setSize(size);
		shareRecord.setFile_type(dataItem.getDataTransferType());
		try {
			DbUtils.create(context).save(shareRecord);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One connected receiver: reads its name (and head image), shows it in the list, sends the files
	 * when it is tapped, and removes it when it leaves.
	 */
	public static class ThreadHandler extends Thread {

		private final DataSender sender;
		private final Socket client;
		final String pId;
		private TransmittableserverDataItem item;
		InputStream inputStream;
		OutputStream outputStream;

		public ThreadHandler(DataSender sender, Socket client, String pId) {
			super();
			this.sender = sender;
			this.client = client;
			this.pId = pId;
		}

		/*
		 * 读取一行文字 (bytes up to '\n'; head image bytes may follow it on the stream)
		 */
		private String readLine() throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int b;
			while ((b = inputStream.read()) != -1 && b != '\n') {
				line.write(b);
			}
			if (b == -1 && line.size() == 0) {
				return null;
			}
			return line.toString("UTF-8").replace("\r", "");
		}

		/*
		 * 读取接收者的信息和头像
		 */
		private void readClientInfo() throws IOException {
			String clientInfo = readLine();
			if (clientInfo == null) {
				throw new IOException("no client info");
			}
			String clientName = clientInfo;
			String headPath = null;
			int comma = clientInfo.lastIndexOf(',');
			if (comma != -1 && clientInfo.substring(comma + 1).matches("\\d+")) {
				clientName = clientInfo.substring(0, comma);
				long headLength = Long.parseLong(clientInfo.substring(comma + 1));
				File headFile = new File(sender.context.getCacheDir(), "hotspot_head_" + pId);
				FileOutputStream out = new FileOutputStream(headFile);
				try {
					byte[] buffer = new byte[2048];
					long read = 0;
					while (read < headLength) {
						int len = inputStream.read(buffer, 0,
								(int) Math.min(buffer.length, headLength - read));
						if (len == -1) {
							break;
						}
						out.write(buffer, 0, len);
						read += len;
					}
				} finally {
					out.close();
				}
				headPath = headFile.getAbsolutePath();
			}
			LogUtils.i(">>>>接收者的信息 ==" + clientName + ", 头像 ==" + headPath);
			item = new TransmittableserverDataItem(pId, client);
			item.setClientName(clientName);
			item.setClientHeaderType(headPath);
		}

		@Override
		public void run() {
			try {
				client.setSoTimeout(HotspotUtil.SO_TIME_OUT);
				inputStream = client.getInputStream();
				outputStream = client.getOutputStream();
				readClientInfo();
				// The timeout bounds the handshake alone: a receiver may then wait to be tapped and
				// take its files for as long as it likes; exit() closes the connection.
				client.setSoTimeout(0);
				sender.mHandler.post(new Runnable() {
					@Override
					public void run() {
						sender.adapter.addDataItem(item);
					}
				});
				// Until the receiver leaves: it sends CLIENT_EXIT_CODE or closes the connection.
				String line;
				while ((line = readLine()) != null
						&& !DataReceiver.CLIENT_EXIT_CODE.equals(line)) {
					LogUtils.i(">>>>接收者 ==" + line);
				}
			} catch (IOException e) {
				LogUtils.i(">>>>读取接收者 ---> IOException ==" + e.toString());
			}
			LogUtils.i(">>>>接收者已退出 ==" + pId);
			exit();
			sender.threadHandlerMap.remove(pId);
			if (item != null) {
				sender.mHandler.post(new Runnable() {
					@Override
					public void run() {
						sender.adapter.removeDataItem(item);
					}
				});
			}
		}

		/**
		 * Sends the files on a thread of its own; called on the UI thread when the receiver is
		 * tapped.
		 */
		public void startSendFile(final TransmittableserverDataItem dataItem) {
			new Thread() {
				@Override
				public void run() {
					sendFiles(dataItem);
				}
			}.start();
		}

		final void sendFiles(final TransmittableserverDataItem dataItem) {
			ArrayList<DataItem> files = sender.files;
			long totalSize = 0;
			long[] sizes = new long[files.size()];
			try {
				JSONArray data = new JSONArray();
				for (int i = 0; i < files.size(); i++) {
					DataItem file = files.get(i);
					sizes[i] = new File(file.getDataTransferPath()).length();
					totalSize += sizes[i];
					JSONObject json = new JSONObject();
					json.put(DataItem.DATA_TRANSFER_NAME, file.getDataTransferName());
					json.put(DataItem.DATA_TRANSFER_PATH, file.getDataTransferPath());
					json.put(DataItem.DATA_TRANSFER_SIZE, String.valueOf(sizes[i]));
					json.put(DataItem.DATA_TRANSFER_TYPE, file.getDataTransferType());
					data.put(json);
				}
				JSONObject head = new JSONObject();
				head.put("data", data);
				// The receiver cuts the head at the first END_SYMBOL, so one inside a name or path
				// is written with its 'x' escaped, which JSON reads back unchanged.
				String headString = head.toString().replace(DataReceiver.END_SYMBOL, "f\\u0078")
						+ DataReceiver.END_SYMBOL + DataReceiver.END_SYMBOL;
				dataItem.setTotalSize(totalSize);
				dataItem.setTransferTotalSize(0);
				sender.mHandler.post(new Runnable() {
					@Override
					public void run() {
						sender.adapter.onBegin(dataItem);
					}
				});

				// Count and head go out in one write, so they reach the receiver in one piece.
				ByteArrayOutputStream headBytes = new ByteArrayOutputStream();
				DataOutputStream dataOutputStream = new DataOutputStream(headBytes);
				dataOutputStream.writeInt(files.size());
				dataOutputStream.write(headString.getBytes("UTF-8"));
				outputStream.write(headBytes.toByteArray());
				outputStream.flush();

				String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
				byte[] buffer = new byte[HotspotUtil.SEND_BUFFER_SIZE];
				long transferred = 0;
				for (int i = 0; i < files.size(); i++) {
					InputStream input = new FileInputStream(files.get(i).getDataTransferPath());
					try {
						long remaining = sizes[i];
						int len;
						while (remaining > 0
								&& (len = input.read(buffer, 0, (int) Math.min(buffer.length, remaining))) > 0) {
							outputStream.write(buffer, 0, len);
							remaining -= len;
							transferred += len;
							final long progress = transferred;
							final long total = totalSize;
							sender.mHandler.post(new Runnable() {
								@Override
								public void run() {
									dataItem.setState(TransmitState.TRANSMITTING);
									dataItem.setTransferTotalSize(progress);
									dataItem.setTotalProgress((int) (progress
											* TransmittableserverDataItem.TOTAL_MAX_PROGRESS / total));
									sender.adapter.onProgress(dataItem, progress, total);
								}
							});
						}
					} finally {
						input.close();
					}
					outputStream.flush();
					sender.insertSendRecord(files.get(i), sizes[i], dateTime);
				}
				LogUtils.i(">>>>文件传输[发送文件]结束 ==" + pId);
				sender.mHandler.post(new Runnable() {
					@Override
					public void run() {
						sender.adapter.onEnd(dataItem);
					}
				});
			} catch (JSONException e) {
				LogUtils.i(">>>>文件头 ---> JSONException ==" + e.toString());
			} catch (IOException e) {
				LogUtils.i(">>>>传输中[发送文件] IOException ==" + e.toString());
			}
		}

		/**
		 * 关闭与接收者的连接
		 */
		public void exit() {
			try {
				if (!client.isClosed()) {
					client.close();
				}
			} catch (IOException e) {
				LogUtils.i(">>>>关闭接收者连接 ---> IOException ==" + e.toString());
			}
		}
	}
}
