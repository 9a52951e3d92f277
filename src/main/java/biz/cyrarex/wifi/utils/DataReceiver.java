/*
 * Receives a batch of files from a sender device over one TCP socket and stores them under a local
 * directory. A caller builds a DataReceiver with the sender's address, a store directory, a
 * listener and a Handler, then calls startTransmit. That starts a ThreadHandler, which connects
 * and sends the client line (optionally followed by a profile image). It then reads a file count,
 * reads a JSON header ending in END_SYMBOL, and writes each listed file's bytes in header order.
 * Status reaches the caller as integer codes on the Handler (-1 error, 0 count read, 1 receiving
 * starts, 2 finished) and as DataTransferListener callbacks posted to that same Handler.
 */
package biz.cyrarex.wifi.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.DataItem;
import biz.cyrarex.wifi.bean.HotspotShareRecordInfo;
import biz.cyrarex.wifi.engine.interf.DataTransferListener;
import biz.cyrarex.wifi.ui.utils.ImageUtil;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件接收者(简称receiver)<br/>
 * 主要作用 1. 连接发送者sender;2.开始从通道读取数据; 3.接收数据;
 */
public class DataReceiver {
	/**
	 * Marks the end of the JSON header; run keeps reading chunks until it appears, and parseHead
	 * cuts the header at its first occurrence.
	 */
	public final static String END_SYMBOL = "fx";
	/**
	 * Line written by exit() to the sender before the connection is torn down.
	 */
	public final static String CLIENT_EXIT_CODE = "client_exit_code";
	private final static String TAG = "DataReceiver";
	/**
	 * Replaced by the parsed header in run; each item's path is then rewritten to its local
	 * target, and posted callbacks read items back by index.
	 */
	ArrayList<DataItem> dataItemList = new ArrayList<DataItem>();
	String mIpString;
	String mStoreDir;
	DataTransferListener mDataTransferListener;
	/**
	 * Receives the codes -1, 0, 1 and 2 from the thread and runs every posted listener callback,
	 * so callbacks run on this Handler's thread, not the transfer thread.
	 */
	Handler mHandler;

	Context context;
	private ThreadHandler threadHander;
	private String clientInfo;

	public DataReceiver(String ipString, String storeDir,
			DataTransferListener dataTransferListener, String clientInfo,
			Context context, Handler handler) {
		super();
		this.mIpString = ipString;
		this.mStoreDir = storeDir;
		this.mDataTransferListener = dataTransferListener;
		this.clientInfo = clientInfo;
		this.context = context;
		mHandler = handler;
		if (TextUtils.isEmpty(storeDir)) {
			throw new IllegalArgumentException("storeDir must be valid");
		}
		File storeFileDir = new File(storeDir);
		// mkdirs also returns false when the directory already exists, so only a false result with
		// no directory present is rejected.
		boolean successed = storeFileDir.mkdirs();
		if ((!successed) && (!storeFileDir.isDirectory())) {
			throw new IllegalArgumentException("storeDir must be valid");
		}
	}

	/**
	 * Drops everything from the first END_SYMBOL on and parses the rest; for example
	 * "{\"data\":[]}fx" yields an empty list. The text must contain END_SYMBOL, which run checks
	 * before calling.
	 */
	final ArrayList<DataItem> parseHead(String Json) {
		ArrayList<DataItem> dataItemList = new ArrayList<DataItem>();

		String subJsonResult = Json.substring(0, Json.indexOf(END_SYMBOL));
		LogUtils.i(">>>>parseHead subJsonResult：" + subJsonResult);

		dataItemList = jsonToDataItemList(subJsonResult);
		return dataItemList;
	}

	final void sendClientInfo(PrintWriter printWriter, String clientInfo) {
		// The PrintWriter built in run does not flush by itself, so the flush is what puts the
		// line on the wire.
		printWriter.println(clientInfo);
		printWriter.flush();
		LogUtils.i(">>>>客户端的信息 ==" + clientInfo);
	}

	public ThreadHandler getThreadHander() {
		return threadHander;
	}

	/**
	 * Owns the socket and its streams for one transfer; the stream fields are kept so exit() can
	 * close them from another thread.
	 */
	public static class ThreadHandler extends Thread {

		private final DataReceiver receiver;
		private Socket client;
		/**
		 * Checked only between files, so a file already being received is finished before the loop
		 * stops.
		 */
		private boolean exit = false;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		DataInputStream dataInputStream = null;
		DataOutputStream dataOutputStream = null;
		ByteArrayInputStream byteArrayInputStream = null;
		BufferedReader bufferedReader = null;
		PrintWriter printWriter = null;
		/**
		 * Read as a 4-byte big-endian int after the client line; the files actually received are
		 * the ones listed in the header.
		 */
		int fileNum = 0;
		private String clientInfo;

		public ThreadHandler(DataReceiver receiver, String clientInfo) {
			super();
			this.receiver = receiver;
			this.clientInfo = clientInfo;
		}

		/*
		 * 发送头像
		 */
		private void sendHead(OutputStream out, File file) {
			LogUtils.i(">>>>sendBody>>>>");
			InputStream input = null;
			try {
				input = new FileInputStream(file);
				// The buffered wrapper is flushed per chunk but not closed, so the socket stays
				// open for the rest of the exchange.
				BufferedOutputStream baos = new BufferedOutputStream(out);
				byte[] buffer = new byte[2048];
				int len = 0;
				int count = 0;
				int totalSize = 0;
				while ((len = input.read(buffer)) > 0) {
					baos.write(buffer, 0, len);
					baos.flush();
					totalSize += len;
					count++;
					LoggerUtils.info("发送头像  到分享端 len = " + len + ",totalSize="
							+ totalSize + ",count=" + count);
				}
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
				// The socket is closed so the sender does not wait for bytes that will not arrive.
				try {
					client.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
		}

		public void exit() {
			if (client != null && client.isConnected()
					&& !client.isOutputShutdown()) {
				// Nothing flushes here; the line goes out when printWriter.close() below flushes,
				// so this write must stay ahead of that close and of the socket close.
				printWriter.println(CLIENT_EXIT_CODE);
			}
			this.exit = true;
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				LogUtils.i(">>>>退出客户端连接 bufferedReader ---> IOException =="
						+ e.toString());
				receiver.mHandler.sendEmptyMessage(-1);
			}
			try {
				if (byteArrayInputStream != null) {
					byteArrayInputStream.close();
				}

			} catch (IOException e) {
				LogUtils.i(">>>>退出客户端连接 byteArrayInputStream ---> IOException =="
						+ e.toString());
				receiver.mHandler.sendEmptyMessage(-1);
			}

			if (printWriter != null) {
				// Closing the PrintWriter also closes the socket's output stream, and closing a
				// socket stream closes the socket, so later closes may find streams already
				// closed.
				printWriter.close();
			}
			try {
				if (dataInputStream != null) {
					dataInputStream.close();
				}

			} catch (IOException e) {
				LogUtils.i(">>>>退出客户端连接 dataInputStream ---> IOException =="
						+ e.toString());
				receiver.mHandler.sendEmptyMessage(-1);
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				LogUtils.i(">>>>退出客户端连接 inputStream ---> IOException ==" + e.toString());
				receiver.mHandler.sendEmptyMessage(-1);
			}
			try {
				if (dataOutputStream != null) {
					dataOutputStream.close();
				}
			} catch (IOException e) {
				LogUtils.i(">>>>退出客户端连接 dataOutputStream ---> IOException =="
						+ e.toString());
				receiver.mHandler.sendEmptyMessage(-1);
			}
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				LogUtils.i(">>>>退出客户端连接 outputStream ---> IOException =="
						+ e.toString());
				receiver.mHandler.sendEmptyMessage(-1);
			}
			if (client != null && !client.isClosed()) {
				try {
					client.close();
				} catch (IOException e) {
					LogUtils.i(">>>>退出客户端连接 client ---> IOException ==" + e.toString());
					receiver.mHandler.sendEmptyMessage(-1);
				}
			}
		}

		public Socket getClient() {
			return client;
		}

		public String getClientInfo() {
			return clientInfo;
		}

		public boolean isExit() {
			return exit;
		}

		@Override
		public void run() {
			Message msg;
			try {
				// The sender must be listening on HotspotUtil.DEFAULT_PORT.
				client = new Socket(receiver.mIpString, HotspotUtil.DEFAULT_PORT);
				// One hour while the header is awaited; lowered to 3000 ms once the header is
				// parsed.
				client.setSoTimeout(3600000);
				// Socket buffers match the 32768-byte read buffer used below.
				client.setSendBufferSize(32768);
				client.setReceiveBufferSize(32768);
				try {
					inputStream = client.getInputStream();
					outputStream = client.getOutputStream();
					dataInputStream = new DataInputStream(inputStream);
					dataOutputStream = new DataOutputStream(outputStream);
					printWriter = new PrintWriter(outputStream);
					// 分享发送头像
					if (!TextUtils
							.isEmpty(PreferencesUtils.getString(
									MyApplication.appContext,
									ConstantValue.LOGINSTATE, ""))) {
						String username = PreferencesUtils.getString(
								MyApplication.appContext,
								ConstantValue.USERNAME);
						String headImage = PreferencesUtils.getString(
								MyApplication.appContext,
								ConstantValue.USERHEADIMAGE);
						ImageUtil imageUtil = new ImageUtil();
						File headFile = imageUtil
								.getHeadFile(username, headImage);
						// When logged in with a non-empty image file, the line becomes clientInfo
						// plus "," plus the image byte count, and the raw image bytes follow that
						// line directly on the same stream.
						if (headFile != null && headFile.length() > 0) {
							receiver.sendClientInfo(printWriter, clientInfo
									+ "," + headFile.length());
							sendHead(this.outputStream, headFile);
						} else {
							receiver.sendClientInfo(printWriter, clientInfo);
						}
					} else {
						receiver.sendClientInfo(printWriter, clientInfo);
					}

				} catch (UnknownHostException e) {
					LogUtils.i(">>>>创建输入输出流 ---> UnknownHostException =="
							+ e.toString());
					receiver.mHandler.sendEmptyMessage(-1);
				} catch (SocketException e) {
					LogUtils.i(">>>>创建输入输出流 ---> SocketException ==" + e.toString());
					receiver.mHandler.sendEmptyMessage(-1);
				} catch (IOException e) {
					LogUtils.i("创建输入输出流 ---> IOException ==" + e.toString());
					receiver.mHandler.sendEmptyMessage(-1);
				}
				// This block runs even when stream setup failed above; readInt is skipped if
				// dataInputStream is null.
				try {
					if (dataInputStream != null) {
						fileNum = dataInputStream.readInt();
						// Message 0 is sent once the 4-byte count has arrived, which means the
						// sender has answered.
						receiver.mHandler.sendEmptyMessage(0);
					}

					LogUtils.i(">>>>fileNum ==" + fileNum);
					String heaDString = "";
					byte[] buffer = new byte[32768];
					LogUtils.i(">>>>inputStream.read ==>>>>");
					int readLenth;
					while (true) {

						// 读取第一次输入流的文件头数据 (获取到的头信息是一个Json)
						readLenth = inputStream.read(buffer, 0,
								32768);
						if (readLenth == -1) {
							throw new IOException("end of stream before header end");
						}
						byteArrayInputStream = new ByteArrayInputStream(buffer,
								0, readLenth);
						bufferedReader = new BufferedReader(
								new InputStreamReader(byteArrayInputStream));
						String bufferLine = bufferedReader.readLine();
						LogUtils.i(">>>>bufferLine ==>>>" + bufferLine);
						// Each chunk contributes only its first line. The loop ends on the chunk
						// where END_SYMBOL shows up, leaving that chunk in buffer and its length
						// in readLenth for the file loop below.
						heaDString += bufferLine;
						// 读取到结束标识,退出读取
						if (heaDString.indexOf(END_SYMBOL) != -1) {
							break;
						}
					}
					LogUtils.i(">>>>parseHead ==>>>>");
					receiver.dataItemList = receiver.parseHead(heaDString);
					for (int i = 0; i < receiver.dataItemList.size(); i++) {
						LogUtils.i(">>>>dataTransferName>>>>" + receiver.dataItemList.get(i).getDataTransferName());
					}

					// From here a read that stalls for over 3 seconds throws
					// SocketTimeoutException, which the catch below reports as -1.
					client.setSoTimeout(3000);
					for (int i = 0; i < receiver.dataItemList.size(); i++) {
						DataItem dataItem = receiver.dataItemList.get(i);

						// Local name is the sender's display name plus the extension of the
						// sender's path, joined to mStoreDir without doubling a separator;
						// genUniqueFilePath then picks the final path from that and the size.
						String fileName = HotspotUtil.genValidateFileName(
								dataItem.getDataTransferName().trim(), "");
						final String fileNameExt = HotspotUtil
								.getFileExtension(dataItem.getDataTransferPath());

						// 文件名+后缀名
						fileName = fileName + "." + fileNameExt;
						// 文件存储目录+文件名+后缀名 ==文件写入位置
						String filePath = HotspotUtil
								.genUniqueFilePath(
										(receiver.mStoreDir.endsWith(File.separator)) ? (receiver.mStoreDir + fileName)
												: (receiver.mStoreDir
														+ File.separatorChar + fileName),
										dataItem.getDataTransferSize());
						LogUtils.i(">>>>>>>>>>>>>filePath ==" + filePath);
						// A name resolving outside mStoreDir aborts the whole transfer through the
						// catch below, before any file is created.
						if (!isInsideDir(new File(receiver.mStoreDir), new File(filePath))) {
							throw new IOException("invalid file name: " + fileName);
						}
						// From here the item's path is the local target, which onBegin, onEnd and
						// the stored record all see.
						dataItem.setDataTransferPath(filePath);

						if (receiver.mDataTransferListener != null) {
							final int index = i;
							receiver.mHandler.post(new Runnable() {

								@Override
								public void run() {
									receiver.mDataTransferListener.onBegin(
											receiver.dataItemList.get(index),
											false);
								}
							});
						}
					}

					Iterator<DataItem> iterator = receiver.dataItemList
							.iterator();
					int i = 0;
					// These carry the unread tail of the last header chunk across files: set once
					// for the first file, then each file takes what it needs and passes the
					// remainder on.
					int pendingOffset = 0;
					int pendingLenth = 0;
					// Sent after every onBegin Runnable has been queued.
					receiver.mHandler.sendEmptyMessage(1);
					while (iterator.hasNext() && !exit) {

						final DataItem dataItem = iterator.next();
						LogUtils.i(">>>>>>>>>>>>>dataItem.getDataTransferPath() ==" + dataItem.getDataTransferPath());

						// 把文件写入到
						FileOutputStream outputStream = new FileOutputStream(
								dataItem.getDataTransferPath());
						try {
						long readTotalLenth = 0L;

						// The last header chunk can already hold the start of the first files. The
						// bytes after the offset returned for the end symbol belong to the files in
						// order, each taking at most its size. For example, readLenth 1000 with the
						// symbol ending at 300 leaves 700 bytes to write before the loop below.
						if (i == 0) {
							// 前面加了end symbol作为文件传输的文件头，需要去掉
							pendingOffset = HotspotUtil
									.locationAfterPrefixEndSymbol(buffer, 0);
							pendingLenth = pendingOffset < readLenth ? readLenth
									- pendingOffset
									: 0;
						}
						// Continuing the example above, a first file of 500 bytes takes 500 of the
						// 700, pendingOffset moves to 800 and the second file starts with the
						// other 200; a larger file takes all 700 and reads the rest from the
						// socket.
						readTotalLenth = Math.min(pendingLenth,
								dataItem.getDataTransferSize());
						outputStream.write(buffer, pendingOffset,
								(int) readTotalLenth);
						outputStream.flush();
						pendingOffset += readTotalLenth;
						pendingLenth -= readTotalLenth;
						while (readTotalLenth < dataItem
								.getDataTransferSize()) {
							// 剩余文件长度大于缓冲区大小
							if ((dataItem.getDataTransferSize() - readTotalLenth) > 32768L) {
								readLenth = inputStream.read(buffer, 0,
										32768);
							} else {
								readLenth = inputStream.read(
										buffer,
										0,
										(int) (dataItem.getDataTransferSize() - readTotalLenth));
							}
							// read can return fewer bytes than asked, so the count actually
							// returned is added and the loop repeats until the declared size is
							// reached.
							readTotalLenth += readLenth;
							outputStream.write(buffer, 0, readLenth);
							outputStream.flush();
							if (receiver.mDataTransferListener != null) {
								final long progress = readTotalLenth;
								receiver.mHandler.post(new Runnable() {

									@Override
									public void run() {
										receiver.mDataTransferListener
												.onProgress(dataItem,
														progress, dataItem
																.getDataTransferSize());
									}
								});
							}
						}
						LogUtils.i(">>>>文件传输[接收文件]结束");
						} finally {
							// The file is closed whether or not reading failed.
							outputStream.close();
						}
						if (receiver.mDataTransferListener != null) {
							receiver.mHandler.post(new Runnable() {

								@Override
								public void run() {
									receiver.mDataTransferListener
											.onEnd(dataItem);
									// Runs on the Handler's thread after onEnd, so the database
									// write happens there too.
									insertReceiveRecord(dataItem);
								}

								private void insertReceiveRecord(
										DataItem dataItem) {
									// Stores one history row per file: current time to the minute,
									// record type "1", and the item's name, local path, size and
									// type; a database error is only printed.
									String dateTime = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm").format(new Date());
									DbUtils db = DbUtils
											.create(receiver.context);
									HotspotShareRecordInfo shareRecord = new HotspotShareRecordInfo();
									shareRecord.setTime(dateTime);
									shareRecord.setRecord_type("1");
									shareRecord.setName(dataItem.getDataTransferName());
									shareRecord.setPath(dataItem.getDataTransferPath());
									shareRecord.setSize(dataItem.getDataTransferSize());
									shareRecord.setFile_type(dataItem.getDataTransferType());
									try {
										db.save(shareRecord);
									} catch (DbException e) {
										e.printStackTrace();
									}
								}
							});
						}
						i++;
					}
					// 文件传输完成以后
					Iterator<DataItem> iterator2 = receiver.dataItemList
							.iterator();
					// Sums the declared sizes of every header item; message 2 carries this total
					// as a boxed Long in obj.
					long dataTransferSize = 0;
					while (iterator2.hasNext()) {
						DataItem dataItem2 = iterator2.next();
						dataTransferSize = dataItem2
								.getDataTransferSize() + dataTransferSize;
					}
					msg = Message.obtain();
					msg.what = 2;
					msg.obj = dataTransferSize;
					receiver.mHandler.sendMessage(msg);
					Intent intent1 = new Intent();
					intent1.setAction("hotspot_client_transfer_finish");
					receiver.context.sendBroadcast(intent1);
				} catch (Exception e) {
					// Catches failures from the count read onward, including the path check,
					// timeouts and file errors.
					LogUtils.i(">>>>传输中[接收文件] Exception ==" + e.toString());
					receiver.mHandler.sendEmptyMessage(-1);
				}
			} catch (UnknownHostException e) {
				// These handlers cover failures of the connect itself and of the socket option
				// calls.
				LogUtils.i(">>>>>>>>UnknownHostException ==" + e.toString());
				receiver.mHandler.sendEmptyMessage(-1);
			} catch (SocketException e) {
				LogUtils.i(">>>>SocketException ==" + e.toString());
				receiver.mHandler.sendEmptyMessage(-1);
			} catch (IOException e) {
				LogUtils.i(">>>>>>>IOException ==>>>>" + e.toString());
				receiver.mHandler.sendEmptyMessage(-1);
			}

		}

		public void setClient(Socket client) {
			this.client = client;
		}

		public void setClientInfo(String clientInfo) {
			this.clientInfo = clientInfo;
		}

		/**
		 * Only sets the flag; unlike exit(), nothing is sent and no stream is closed.
		 */
		public void setExit(boolean exit) {
			this.exit = exit;
		}

	}

	/*
	 * 将json转化为DataItem数组
	 */
	public ArrayList<DataItem> jsonToDataItemList(String json) {
		// A header starting with "error" yields null, and the size() call in run then throws into
		// its catch. On a JSONException -1 is sent and null is returned as well.
		// Size goes through Long.valueOf, whose NumberFormatException is not caught here.
		if (json.startsWith("error")) {
			return null;
		} else {
			ArrayList<DataItem> dataItemList = new ArrayList<DataItem>();
			JSONObject head = null;
			try {
				head = new JSONObject(json);
				// Expects an object whose "data" array holds one object per file with string
				// fields data_transfer_name, data_transfer_path, data_transfer_size and
				// data_transfer_type; a missing field throws JSONException.
				JSONArray jsonArray = head.getJSONArray("data");
				// Items keep the array order, which is the order their bytes are read from the
				// socket.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					DataItem dataItem = new DataItem();
					String name = jsonObject.getString("data_transfer_name");
					String path = jsonObject.getString("data_transfer_path");
					String size = jsonObject.getString("data_transfer_size");
					String type = jsonObject.getString("data_transfer_type");
					dataItem.setDataTransferName(name);
					dataItem.setDataTransferPath(path);
					dataItem.setDataTransferSize(Long.valueOf(size));
					dataItem.setDataTransferType(type);
					dataItemList.add(dataItem);
					LogUtils.i(">>>>json To DataItem ==>>>" +dataItem.toString());
				}
			} catch (JSONException e) {

				e.printStackTrace();
				mHandler.sendEmptyMessage(-1);
				return null;
			}
			return dataItemList;
		}
	}

	public void setThreadHander(ThreadHandler threadHander) {
		this.threadHander = threadHander;
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// Canonical paths remove ".." segments and follow symbolic links before comparing.
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// With base /a/b, /a/b/x passes while /a/bc/x and /a/b itself fail, because the prefix
		// includes the trailing separator.
		return target.startsWith(prefix);
	}

	/*
	 * 弹出提示对话框
	 */
	public void showDialog(Context context, String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Shows the error_service_unavailable text; the OK button has no listener, so it only
		// dismisses the non-cancellable dialog.
		builder.setMessage(R.string.error_service_unavailable);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.hotspot_button_ok, null);
		builder.show();
	}

	/*
	 * 开启文件传输线程
	 */
	public void startTransmit() {
		// Starts at most one thread per receiver; later calls do nothing while threadHander is
		// set.
		if (threadHander == null) {
			threadHander = new ThreadHandler(this, clientInfo);
			threadHander.start();
		}
	}
}
