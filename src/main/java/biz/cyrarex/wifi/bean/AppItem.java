/*
 * Describes one installed app as a transferable DataItem, with name, package, version, data
 * directory, size, date, source path and icon. It can be built empty or from a Properties object
 * whose keys are the constants declared here. The DataItem transfer accessors are aliases for app
 * fields: the transfer name is appName, the transfer path is appPublicSourceDir and the transfer
 * size is appSize, so setting either side changes the other. Both constructors set the transfer
 * type to "type_app".
 */
package biz.cyrarex.wifi.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.Properties;

public class AppItem extends DataItem implements Serializable {

	/**
	 * Property keys read by the Properties constructor; APP_LOGO is declared but that constructor
	 * never reads it.
	 */
	public static final String APP_NAME = "appName";
	public static final String APP_PACKAGE_NAME = "appPackageName";
	public static final String APP_VERSION_NAME = "appVersionName";
	public static final String APP_VERSION_CODE = "appVersionCode";
	public static final String APP_DATA_DIR = "appDataDir";
	public static final String APP_SIZE = "appSize";
	public static final String APP_DATE = "appDate";
	public static final String APP_PUBLIC_SOURCE_DIR = "appPublicSourceDir";
	public static final String APP_LOGO = "appLogo";

	/**
	 * Read back through getDataTransferName, the aliased transfer accessor.
	 */
	private String appName;
	private String appPackageName;
	private String appVersionName;
	/**
	 * Filled by parsing APP_VERSION_CODE in the Properties constructor.
	 */
	private int appVersionCode;
	private String appDataDir;
	/**
	 * Byte size of the app; it doubles as the transfer size.
	 */
	private long appSize;
	private long appDate;

	private String appPublicSourceDir;

	/**
	 * Icon image; the Properties constructor does not set it, so it starts null.
	 */
	private Drawable appLogo;
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at -1 and changes only through setAppIsSelected.
	 */
	private int appIsSelected = -1;

	/**
	 * Set to "type_app" by both constructors; setDataTransferType can replace it later.
	 */
	private String dataTransferType;

	public AppItem() {
		dataTransferType = "type_app";
	}

	/**
	 * DataItem's own constructor sees the same Properties object first; afterwards the app fields
	 * are read by key.
	 */
	public AppItem(Properties prop) {
		super(prop);
		appName = prop.getProperty(APP_NAME);
		appPackageName = prop.getProperty(APP_PACKAGE_NAME);
		appVersionName = prop.getProperty(APP_VERSION_NAME);
		appDataDir = prop.getProperty(APP_DATA_DIR);
		appPublicSourceDir = prop.getProperty(APP_PUBLIC_SOURCE_DIR);
		// Long.valueOf and Integer.parseInt throw NumberFormatException if a key is missing or its
		// text is not a number; for example, an appSize of "2048" gives 2048, while a missing
		// appDate aborts construction.
		appSize = Long.valueOf(prop.getProperty(APP_SIZE));
		appDate = Long.valueOf(prop.getProperty(APP_DATE));
		appVersionCode = Integer.parseInt(prop.getProperty(APP_VERSION_CODE));
		dataTransferType = "type_app";
	}

	public String getAppDataDir() {
		return appDataDir;
	}

	public long getAppDate() {
		return appDate;
	}

	public int getAppIsSelected() {
		return appIsSelected;
	}

	public Drawable getAppLogo() {
		return appLogo;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	/**
	 * Name, path and size overrides return app fields directly rather than separate transfer
	 * fields.
	 */
	@Override
	public String getDataTransferName() {
		return appName;
	}

	@Override
	public String getDataTransferPath() {
		return appPublicSourceDir;
	}

	@Override
	public long getDataTransferSize() {
		return appSize;
	}

	@Override
	public String getDataTransferType() {
		return dataTransferType;
	}

	public void setAppDataDir(String appDataDir) {
		this.appDataDir = appDataDir;
	}

	public void setAppDate(long appDate) {
		this.appDate = appDate;
	}

	public void setAppIsSelected(int appIsSelected) {
		this.appIsSelected = appIsSelected;
	}

	public void setAppLogo(Drawable appLogo) {
		this.appLogo = appLogo;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}

	/**
	 * Writes into appName, so getDataTransferName returns the value just written.
	 */
	@Override
	public void setDataTransferName(String dataTransferName) {
		appName = dataTransferName;
	}

	/**
	 * Overwrites the public source directory that getDataTransferPath returns.
	 */
	@Override
	public void setDataTransferPath(String dataTransferPath) {
		appPublicSourceDir = dataTransferPath;
	}

	/**
	 * Overwrites appSize, the value getDataTransferSize returns.
	 */
	@Override
	public void setDataTransferSize(long dataTransferSize) {
		appSize = dataTransferSize;
	}

	@Override
	public void setDataTransferType(String dataTransferType) {
		this.dataTransferType = dataTransferType;
	}

     /**
      * appVersionCode does not appear in this text.
      */
     @Override
    public String toString() {
        return "AppItem [appName=" + appName + ", appPackageName="
                + appPackageName + ", appVersionName=" + appVersionName
                + ", appDataDir=" + appDataDir + ", appPublicSourceDir="
                + appPublicSourceDir + ", appLogo=" + appLogo + ", appSize="
                + appSize + ", appDate=" + appDate + ", appIsSelected="
                + appIsSelected + ", dataTransferType=" + dataTransferType
                + "]";
     }
	
}
