/*
 * Describes one installed application: its name, package and version, where its APK sits, install
 * and update times, sizes, update state and whether it is a system app. The package size lives in
 * the field inherited from BaseApkSizeBean, which this class reads and writes through overridden
 * accessors, while fileSize is a separate field of its own.
 */
package biz.cyrarex.wifi.bean;

/*
 * 安装应用实体
 */
public class InstalledApplication extends BaseApkSizeBean {

    private int id;
    private String appName;
    private String versionName;
    /**
     * versionCode is an int and versionName is free text, so ordering by the name compares
     * characters: "1.10" sorts before "1.9" as Strings.
     */
    private int versionCode;
    private String packageName;
    private String apkPath;
    /**
     * Install and update times and lastModifiedTime are longs with no unit fixed by this class.
     */
    private long firstInstallTime;
    private long lastUpdateTime;
    /**
     * An int state code; no values are defined here.
     */
    private int appUpdateState;
    private long fileSize;
    private boolean isSystemApp;
    private long lastModifiedTime;

    public String getApkPath() {
        return apkPath;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppUpdateState() {
        return appUpdateState;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public int getId() {
        return id;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the inherited packageSize, not fileSize; the two are set independently and may
     * differ.
     */
    @Override
    public long getPackageSize() {
        return packageSize;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUpdateState(int appUpdateState) {
        this.appUpdateState = appUpdateState;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public void setSystemApp(boolean isSystemApp) {
        this.isSystemApp = isSystemApp;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}
