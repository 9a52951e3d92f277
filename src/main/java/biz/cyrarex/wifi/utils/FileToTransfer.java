package biz.cyrarex.wifi.utils;

import biz.cyrarex.wifi.bean.DataItem;

import java.util.ArrayList;

/**
 * 热点分享要传输的文件
 * <p>
 * fileToTransferPath holds what is ticked in the share tabs; on "share" HotspotShareActivity copies
 * it into fileToTransferselectedPath, which the sender screen hands to DataSender.
 */
public class FileToTransfer {

	private static FileToTransfer instance;

	private ArrayList<DataItem> fileToTransferPath = new ArrayList<DataItem>();

	private ArrayList<DataItem> fileToTransferselectedPath = new ArrayList<DataItem>();

	private FileToTransfer() {
	}

	public static synchronized FileToTransfer getInstance() {
		if (instance == null) {
			instance = new FileToTransfer();
		}
		return instance;
	}

	public ArrayList<DataItem> getFileToTransferPath() {
		return fileToTransferPath;
	}

	public ArrayList<DataItem> getFileToTransferselectedPath() {
		return fileToTransferselectedPath;
	}
}
