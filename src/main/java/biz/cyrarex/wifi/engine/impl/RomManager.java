package biz.cyrarex.wifi.engine.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import biz.cyrarex.wifi.bean.ApkPackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描手机内存目录（setSEARCH_DIR）下的安装包。search 在调用者的线程里执行：扫描中发送 what = 0、obj = 路径，
 * 扫描完发送 doneMsg。
 */
public class RomManager {

	/** 无法解析的安装包 */
	public static final int UNKNOW_STATE = 0;

	private Handler handler;
	private String SEARCH_DIR;
	private List<ApkPackageInfo> packageInfos = new ArrayList<ApkPackageInfo>();
	private int installedCount;
	private int notInstalledCount;
	private int oldVersionCount;
	private int unknowState;

	public RomManager(Handler handler) {
		this.handler = handler;
	}

	public void setSEARCH_DIR(String dir) {
		SEARCH_DIR = dir;
	}

	public void search(String suffix, Message doneMsg, Activity activity) {
		packageInfos.clear();
		installedCount = notInstalledCount = oldVersionCount = unknowState = 0;
		if (SEARCH_DIR != null) {
			searchDir(new File(SEARCH_DIR), suffix.toLowerCase());
		}
		handler.sendMessage(doneMsg);
	}

	private void searchDir(File dir, String suffix) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		handler.obtainMessage(0, dir.getAbsolutePath()).sendToTarget();
		for (File file : files) {
			if (file.isDirectory()) {
				searchDir(file, suffix);
			} else if (file.getName().toLowerCase().endsWith(suffix)) {
				packageInfos.add(getApkInfo(file));
			}
		}
	}

	private ApkPackageInfo getApkInfo(File file) {
		ApkPackageInfo info = null;
		try {
			info = PackageManagerImpl.getInstance().getApkInfoAtDirectory(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (info == null) {
			info = new ApkPackageInfo();
			info.setAppName(file.getName());
			// no package name can be read: an empty one, which matches no installed package nor this app
			info.setPackageName("");
			info.setApkPath(file.getAbsolutePath());
			info.setFileSize(file.length());
			info.setAppState(UNKNOW_STATE);
		}
		switch (info.getAppState()) {
		case ApkPackageInfo.IS_INSTALLED:
			installedCount++;
			break;
		case ApkPackageInfo.OLD_VERSION:
			oldVersionCount++;
			break;
		case ApkPackageInfo.NEVER_INSTALLED:
			notInstalledCount++;
			break;
		default:
			unknowState++;
			break;
		}
		return info;
	}

	public List<ApkPackageInfo> getPackageInfos() {
		return packageInfos;
	}

	public void remove(int index) {
		packageInfos.remove(index);
	}

	public int getInstalledCountRom() {
		return installedCount;
	}

	public int getNotInstalledCountRom() {
		return notInstalledCount;
	}

	public int getOldVersionCountRom() {
		return oldVersionCount;
	}

	public int getUnknowState() {
		return unknowState;
	}

}
