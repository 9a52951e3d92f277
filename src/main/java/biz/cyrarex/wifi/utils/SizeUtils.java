package biz.cyrarex.wifi.utils;

import java.text.DecimalFormat;

/**
 * Sizes and counts as display text.
 */
public class SizeUtils {

	/**
	 * Bytes as B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB".
	 */
	public static String getFileSize(long size) {
		DecimalFormat format = new DecimalFormat("#.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024d) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024d * 1024)) + "MB";
		}
		return format.format(size / (1024d * 1024 * 1024)) + "GB";
	}

	/**
	 * Download count as text: "N万人下载", "N千人下载" or "N人下载".
	 */
	public static String getDownloadCount(long count) {
		if (count / 10000 > 0) {
			return count / 10000 + "万人下载";
		} else if (count / 1000 > 0) {
			return count / 1000 + "千人下载";
		}
		return count + "人下载";
	}
}
