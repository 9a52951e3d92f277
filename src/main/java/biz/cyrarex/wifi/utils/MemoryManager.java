/*
 * Reports storage sizes in bytes: StatFs for external storage and the data directory, and
 * GetFileSizeUtil for the totals of the app's cache, download and data folders. The boolean checks
 * compare these against 20 MB and 100 MB thresholds. The external-size methods throw
 * RuntimeException when storage is not mounted, so hasUseExternalCache can throw; callers can
 * check externalMemoryAvailable first.
 */
package biz.cyrarex.wifi.utils;

import android.os.Environment;
import android.os.StatFs;

import biz.cyrarex.wifi.ConstantValue;

import java.io.File;

public class MemoryManager {
	private static final String TAG = "MemoryManager";
	/**
	 * 20 × 1024 × 1024 = 20,971,520 bytes.
	 */
	private static final int SDUsedMemory = 20 * 1024 * 1024;
	/**
	 * 100 × 1024 × 1024 = 104,857,600 bytes.
	 */
	private static final int MAXMEMORY = 100 * 1024 * 1024;

	public static boolean OverTop() {
		// Measures only the app's own three folders, not total card usage.
		return getTotalExternalLocalCacheSize() >= SDUsedMemory;
	}

	/**
	 * 是否可以创建外部存储体
	 */
	public static boolean externalMemoryAvailable() {
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取 外部存储体 可以使用大小（返回byte）
	 */
	public static long getAvailableExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Both factors are long, so large cards cannot overflow int: 4096 × 1,000,000 gives
			// 4,096,000,000 bytes.
			return blockSize * availableBlocks;

		} else {
			throw new RuntimeException("Don't have sdcard.");
		}
	}

	/**
	 * 获取 内部存储体 可以使用大小（返回byte）
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return blockSize * availableBlocks;
	}
	public static long getTotalExternalLocalCacheSize() {
		long size = 0l;
		File cache = new File(ConstantValue.IMAGE_CACHE_DIR);
		File download = new File(ConstantValue.DOWNLOAD_DIR);
		File data = new File(ConstantValue.CLIENT_DATA_BASE_PATH);
		try {
			long imgSize = GetFileSizeUtil.getInstance()
					.getFileSize(cache);
			long downloadSize = GetFileSizeUtil
					.getInstance().getFileSize(download);
			long dataSize = GetFileSizeUtil
					.getInstance().getFileSize(data);
			// The sum happens only after all three sizes succeed; any exception leaves size at 0,
			// which makes OverTop return false.
			size =  imgSize  + downloadSize + dataSize;
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
		return size;
	}
	/**
	 * 获取 外部存储体（sdcard） 总大小（返回byte）
	 */
	public static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return blockSize * totalBlocks;
		} else {
			throw new RuntimeException("Don't have sdcard.");
		}
	}

	public static boolean hasAcailMemory() {
		// True when at least 100 MB is free on the data partition.
		return getAvailableInternalMemorySize() >= MAXMEMORY;
	}

	/**
	 * 外部存储体已用空间是否超过 SDUsedMemory
	 * 
	 */
	public static boolean hasUseExternalCache() {
		// Used space is total minus available; this throws RuntimeException when external storage
		// is not mounted.
		return getTotalExternalMemorySize()
				- getAvailableExternalMemorySize() > SDUsedMemory;
	}
}
