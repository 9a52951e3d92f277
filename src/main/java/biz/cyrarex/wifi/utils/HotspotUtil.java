package biz.cyrarex.wifi.utils;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HotspotUtil {

	private static final String TAG = "HotspotUtil";

	public static final int DEFAULT_PORT = 49153;

	public static final int RECEIVE_BUFFER_SIZE = 32 * 1024;

	public static final int SEND_BUFFER_SIZE = 32 * 1024;
	/**
	 * socket timeout in ms
	 */
	public static final int SO_TIME_OUT = 1 * 1000 * 60 * 60;

	public static final int SO_TIME_OUT_TRANSFERING = 3 * 1000;
	/**
	 * bytes mask
	 */
	public static final int MASK_0XFF = 0x000000FF;
	public static final int SHIFT_24 = 24;
	public static final int SHIFT_16 = 16;
	public static final int SHIFT_8 = 8;
	public static final int DEFAULT_BACKLOG = 100;
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1) {
					break;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}
	public static String genUniqueFilePath(String old,long realLen) {
		String path = getFilePathDir(old);
		String shortName = getFileShortName(old);
		String extension = getFileName(old).lastIndexOf('.') != -1
				? "." + getFileExtension(old) : "";

		String base;
		if (path.endsWith(File.separator))
			base = path + shortName;
		else
			base = path + File.separator + shortName;

		String modify = base + extension;

		File file = new File(modify);
		int i = 0;
		if (file.exists()) {
			if (file.length() > 0 && file.length() < realLen) {
				LogUtils.i(">>>>genUniqueFilePath file.length() =="
						+ file.length());
				LogUtils.i(">>>>genUniqueFilePath realLen==" + realLen);
				return modify;
			}
		}

		while (file.exists()) {
			i++;
			modify = base + "_" + i + extension;
			file = new File(modify);
		}
		return modify;
	}
	public static String genValidateFileName(String str, String substr) {
		if (str == null) {
			return null;
		}
		else {
			return str
					.replaceAll("([{/\\\\:*?\"<>|}\\u0000-\\u001f\\uD7B0-\\uFFFF]+)",
							substr);
		}
	}

	public static String getFileExtension(String url) {
		String ext = "";
		String name = getFileName(url);

		if (name.length() > 0) {
			int last = name.lastIndexOf('.');

			if (last >= 0) {
				ext = name.substring(last + 1);
			}
		}

		return ext;
	}

	public static String getFileName(String url) {
		if (url == null || url.length() == 0) {
			return "";
		}

		int last = url.lastIndexOf('?');

		if (last > 0) {
			url = url.substring(0, last);
		}

		last = url.lastIndexOf(File.separatorChar);

		if (last >= 0) {
			url = url.substring(last + 1);
		}
		return url;
	}

	public static String getFilePathDir(String url) {
		int last = -1;

		if (url != null && url.startsWith(File.separator)) {
			last = url.lastIndexOf(File.separatorChar);
		}

		if (last != -1) {
			return url.substring(0, last);
		} else {
			return File.separator;
		}
	}

	public static String getFileShortName(String url) {
		String fileName = getFileName(url);

		int index = fileName.lastIndexOf('.');
		if (index != -1) {
			return fileName.substring(0, index);
		}

		return fileName;
	}
	public static String intToIpString(int i) {

		return (i & MASK_0XFF) + "." + ((i >> SHIFT_8) & MASK_0XFF) + "."
				+ ((i >> SHIFT_16) & MASK_0XFF) + "."
				+ ((i >> SHIFT_24) & MASK_0XFF);
	}
	/**
	 * Returns the index right after the "fxfx" marker, or -1 if not found.
	 */
	public static int locationAfterPrefixEndSymbol(byte[] temp,
			int pointToFirstByte) {
		boolean flag = false;
		int j = pointToFirstByte;
		for (; j < temp.length - 4; j++) {
			if (temp[j] == 'f') {
				if (temp[j + 1] == 'x') {
					if (temp[j + 2] == 'f') {
						if (temp[j + 3] == 'x') {
							 j += 3;
							 flag = true;
							 break;
						}
					}
				}
			}
		}
		if (!flag) {
			return -1;
		}
		return j + 1;
	}
}
