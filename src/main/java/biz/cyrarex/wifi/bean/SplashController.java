/*
 * Keeps the timing, source URL and local file path of the splash-screen image. The save path is
 * fixed when the object is built: the external pictures folder when PhoneUtils reports the SD card
 * ready, otherwise the app cache folder, always with the file name splash.png.
 * MyApplication.appContext must therefore be set before any instance is created.
 */
package biz.cyrarex.wifi.bean;

import android.os.Environment;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.utils.PhoneUtils;

import java.io.File;

/**
 * 闪屏对象
 */
public class SplashController {

	/**
	 * Subtracts start from end; for example, duration(1000, 4500) returns 3500. Nothing stops a
	 * negative result when end is earlier than start.
	 */
	public long duration(long start, long end) {
		return end - start;
	}
	
	private int id ;
	/**
	 * 闪屏图片URL开始获取时间
	 */
	private long urlStartTime;
	/**
	 * 闪屏图片URL开始下载时间
	 */
	private long urlDownloadTime;
	
	/**
	 * 闪屏图片URL最后展现时间
	 */
	private long urlLastTime;
	
	/**
	 * 闪屏图片URL地址
	 */
	private String url;
	
	/**
	 * 闪屏图片本地保存路径
	 */
	private String savePath = 
			PhoneUtils.isSDCardReady() ?
				new File(MyApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "splash.png").getAbsolutePath() :
				new File(MyApplication.appContext.getCacheDir(), "splash.png").getAbsolutePath();
	public int getId() {
		return id;
	}
	public String getSavePath() {
		return savePath;
	}

	public String getUrl() {
		return url;
	}
	public long getUrlDownloadTime() {
		return urlDownloadTime;
	}
	public long getUrlLastTime() {
		return urlLastTime;
	}
	public long getUrlStartTime() {
		return urlStartTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Overrides the path chosen at construction; nothing here creates the file or checks the
	 * folder.
	 */
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUrlDownloadTime(long urlDownloadTime) {
		this.urlDownloadTime = urlDownloadTime;
	}
	public void setUrlLastTime(long urlLastTime) {
		this.urlLastTime = urlLastTime;
	}
	public void setUrlStartTime(long urlStartTime) {
		this.urlStartTime = urlStartTime;
	}
	
	/**
	 * Leaves the id out of the printed text.
	 */
	@Override
	public String toString() {
		return "SplashController [urlStartTime=" + urlStartTime
				+ ", urlDownloadTime=" + urlDownloadTime + ", urlLastTime="
				+ urlLastTime + ", url=" + url + ", savePath=" + savePath + "]";
	}
	
}
