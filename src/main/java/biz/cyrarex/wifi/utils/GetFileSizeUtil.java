package biz.cyrarex.wifi.utils;

import java.io.File;

/**
 * Sizes of files and folders on storage.
 */
public class GetFileSizeUtil {

	private static GetFileSizeUtil instance = new GetFileSizeUtil();

	private GetFileSizeUtil() {
	}

	public static GetFileSizeUtil getInstance() {
		return instance;
	}

	/**
	 * Bytes of a file, or of everything under a folder; 0 when it does not exist.
	 */
	public long getFileSize(File file) {
		if (file.isDirectory()) {
			long size = 0;
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					size += getFileSize(child);
				}
			}
			return size;
		}
		return file.length();
	}
}
