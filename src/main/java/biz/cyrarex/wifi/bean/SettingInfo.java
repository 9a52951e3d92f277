/*
 * Stores the user's app settings as one row of the set_mark table through xUtils annotations. Each
 * on/off option is held as the text "true" or "false" rather than as a boolean.
 * getDefaultSettingInfo fills every option with its default, and single flags are then read or
 * changed through the getters and setters.
 */
package biz.cyrarex.wifi.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "set_mark")
public class SettingInfo{
	
	@Id
	private long _id;

	/**
	 * 下载安装包签名是否获取权限
	 */
	@Column(column = "isDownloadGetPermissions")
	public String isDownloadGetPermissions;
	/**
	 * 下载安装包是否自动安装
	 */
	@Column(column = "isDownloadTheInstall")
	public String isDownloadTheInstall;
	/**
	 * 是否在4G网络下自动更新app
	 */
	@Column(column = "isWifiAutoUpgradeApp")
	public String isWifiAutoUpgradeApp;
	/**
	 * 是否无图模式
	 */
	@Column(column = "isNotImage")
	public String isNotImage;
	/**
	 * 是否自动升级
	 */
	@Column(column = "isAppUpgrade")
	public String isAppUpgrade;
	/**
	 * 应用安装完成后是否立即删除安装包
	 */
	@Column(column = "isInstallDelete")
	public String isInstallDelete;
	/**
	 * 是否开启wifi下自动更新app
	 */
	@Column(column = "isWifiAutoUpgrade")
	public String isWifiAutoUpgrade;
	/**
	 * 是否接受平台推送消息
	 */
	@Column(column = "isAacceptAppInform")
	public String isAacceptAppInform;
	/**
	 * 是否定时清理缓存
	 */
	@Column(column = "isCleanCache")
	public String isCleanCache;
	
	/**
	 * SettingInfo对象默认值初始化
	 */
	public SettingInfo getDefaultSettingInfo(){
		// Changes this instance and returns it rather than building a new one, so calling it on a
		// loaded object overwrites every stored flag. Platform messages, auto upgrade, auto
		// install, Wi-Fi auto update and cache cleaning default to on. Permission fetch, delete
		// after install, no-image mode and 4G auto update default to off.
		this.setIsAacceptAppInform("true");
		this.setIsAppUpgrade("true");
		this.setIsDownloadGetPermissions("false");
		this.setIsDownloadTheInstall("true");
		this.setIsInstallDelete("false");
		this.setIsNotImage("false");
		this.setIsWifiAutoUpgrade("true");
		this.setIsWifiAutoUpgradeApp("false");
		this.setIsCleanCache("true");
		return this;
	}
	
	/**
	 * Getters return the raw string, so a flag never set by a setter or by getDefaultSettingInfo
	 * is null, not "false".
	 */
	public String getIsAacceptAppInform() {
		return isAacceptAppInform;
	}
	public String getIsAppUpgrade() {
		return isAppUpgrade;
	}
	
	/**
	 * 定时清理缓存
	 */
	public String getIsCleanCache() {
		return isCleanCache;
	}
	public String getIsDownloadGetPermissions() {
		return isDownloadGetPermissions;
	}
	public String getIsDownloadTheInstall() {
		return isDownloadTheInstall;
	}
	public String getIsInstallDelete() {
		return isInstallDelete;
	}
	public String getIsNotImage() {
		return isNotImage;
	}
	/**
	 * 是否开启wifi下自动更新
	 */
	public String getIsWifiAutoUpgrade() {
		return isWifiAutoUpgrade;
	}
	/**
	 * 是否开启4G下自动更新
	 */
	public String getIsWifiAutoUpgradeApp() {
		return isWifiAutoUpgradeApp;
	}
	public long get_id() {
		return _id;
	}
	/**
	 * Setters accept any string; nothing here limits values to "true" or "false".
	 */
	public void setIsAacceptAppInform(String isAacceptAppInform) {
		this.isAacceptAppInform = isAacceptAppInform;
	}
	public void setIsAppUpgrade(String isAppUpgrade) {
		this.isAppUpgrade = isAppUpgrade;
	}
	public void setIsCleanCache(String isCleanCache) {
		this.isCleanCache = isCleanCache;
	}
	public void setIsDownloadGetPermissions(String isDownloadGetPermissions) {
		this.isDownloadGetPermissions = isDownloadGetPermissions;
	}
	public void setIsDownloadTheInstall(String isDownloadTheInstall) {
		this.isDownloadTheInstall = isDownloadTheInstall;
	}
	public void setIsInstallDelete(String isInstallDelete) {
		this.isInstallDelete = isInstallDelete;
	}
	public void setIsNotImage(String isNotImage) {
		this.isNotImage = isNotImage;
	}
	/**
	 * 是否开启wifi下自动更新
	 */
	public void setIsWifiAutoUpgrade(String isWifiAutoUpgrade) {
		this.isWifiAutoUpgrade = isWifiAutoUpgrade;
	}
	/**
	 * 是否开启4G下自动更新
	 */
	public void setIsWifiAutoUpgradeApp(String isWifiAutoUpgradeApp) {
		this.isWifiAutoUpgradeApp = isWifiAutoUpgradeApp;
	}
	public void set_id(long _id) {
		this._id = _id;
	}
	
	/**
	 * Prints _id and all nine flags for logging.
	 */
	@Override
	public String toString() {
		return "SettingInfo [_id=" + _id + ", isDownloadTheInstall="
				+ isDownloadTheInstall + ", isDownloadGetPermissions="
				+ isDownloadGetPermissions + ", isNotImage=" + isNotImage
				+ ", isAppUpgrade=" + isAppUpgrade + ", isInstallDelete="
				+ isInstallDelete + ", isWifiAutoUpgradeApp="
				+ isWifiAutoUpgradeApp + ", isAacceptAppInform="
				+ isAacceptAppInform + ", isWifiAutoUpgrade="
				+ isWifiAutoUpgrade + ", isCleanCache=" + isCleanCache + "]";
	}
	
}
