package biz.cyrarex.wifi.engine.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.ApkPackageInfo;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.engine.interf.PackageManagerInterf;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The installed apps: read from the system package manager, and the copy kept in the database
 * table InstalledApplication (filled on first start and kept up to date by the package
 * broadcasts).
 */
public class PackageManagerImpl implements PackageManagerInterf {
	private static PackageManagerImpl instance = new PackageManagerImpl();

	public PackageManagerImpl() {
	}

	public static PackageManagerImpl getInstance() {
		return instance;
	}

	private Context getContext() {
		return MyApplication.appContext;
	}

	/**
	 * The database row of an installed app, or null. It outlives the app until the removal
	 * broadcast deletes it.
	 */
	@Override
	public InstalledApplication getAppByPacakgeName(String packageName) {
		try {
			return DbUtils.create(getContext()).findFirst(
					Selector.from(InstalledApplication.class).where("packageName", "=", packageName));
		} catch (DbException e) {
			LoggerUtils.info(e.toString());
			return null;
		}
	}

	/**
	 * The system's package info of an installed app, or null when it is not installed.
	 */
	public PackageInfo getPackageInfoByPackage2(String packageName) {
		try {
			return getContext().getPackageManager().getPackageInfo(packageName, 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * An installed app as a row for the database, or null when it is not installed.
	 */
	public InstalledApplication getPackageInfoByPackage(String packageName) {
		PackageInfo packageInfo = getPackageInfoByPackage2(packageName);
		return packageInfo == null ? null : toInstalledApplication(getContext().getPackageManager(), packageInfo);
	}

	/**
	 * All installed apps, system ones flagged.
	 */
	public List<InstalledApplication> getPackageInfo() {
		PackageManager pm = getContext().getPackageManager();
		List<InstalledApplication> list = new ArrayList<InstalledApplication>();
		for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
			list.add(toInstalledApplication(pm, packageInfo));
		}
		return list;
	}

	public List<InstalledApplication> getInstalledApplications() {
		return getPackageInfo();
	}

	/**
	 * Replaces the table InstalledApplication with the apps installed now.
	 */
	public boolean savePackageInfoToDb() {
		try {
			DbUtils db = DbUtils.create(getContext());
			db.deleteAll(InstalledApplication.class);
			db.saveAll(getPackageInfo());
			return true;
		} catch (Exception e) {
			LoggerUtils.info(e.toString());
			return false;
		}
	}

	public List<InstalledApplication> getNonSystemAppFromDb() {
		return getNonSystemAppFromDb(null, null, false, false);
	}

	public List<InstalledApplication> getNonSystemAppFromDb(String order1, String order2, boolean desc1,
			boolean desc2) {
		return getAppsFromDb(false, order1, order2, desc1, desc2);
	}

	public List<InstalledApplication> getSystemAppFromDb(String order1, String order2, boolean desc1,
			boolean desc2) {
		return getAppsFromDb(true, order1, order2, desc1, desc2);
	}

	/**
	 * Rows of system or other apps, ordered by the two columns ("lastModifiedTime", "fileSize" or
	 * neither); null on a database error.
	 */
	private List<InstalledApplication> getAppsFromDb(boolean system, final String order1, final String order2,
			final boolean desc1, final boolean desc2) {
		List<InstalledApplication> all;
		try {
			all = DbUtils.create(getContext()).findAll(InstalledApplication.class);
		} catch (DbException e) {
			LoggerUtils.info(e.toString());
			return null;
		}
		List<InstalledApplication> apps = new ArrayList<InstalledApplication>();
		if (all != null) {
			for (InstalledApplication app : all) {
				if (app.isSystemApp() == system) {
					apps.add(app);
				}
			}
		}
		Collections.sort(apps, new Comparator<InstalledApplication>() {
			@Override
			public int compare(InstalledApplication lhs, InstalledApplication rhs) {
				int c = compareBy(order1, desc1, lhs, rhs);
				return c != 0 ? c : compareBy(order2, desc2, lhs, rhs);
			}
		});
		return apps;
	}

	private static int compareBy(String column, boolean desc, InstalledApplication lhs, InstalledApplication rhs) {
		long l;
		long r;
		if ("lastModifiedTime".equals(column)) {
			l = lhs.getLastModifiedTime();
			r = rhs.getLastModifiedTime();
		} else if ("fileSize".equals(column)) {
			l = lhs.getFileSize();
			r = rhs.getFileSize();
		} else {
			return 0;
		}
		int c = l < r ? -1 : (l == r ? 0 : 1);
		return desc ? -c : c;
	}

	/**
	 * 1 = not installed, 2 = an older version is installed, 3 = installed.
	 */
	public int getAppState(Context context, String packageName, int versionCode) {
		PackageInfo packageInfo = getPackageInfoByPackage2(packageName);
		if (packageInfo == null) {
			return 1;
		}
		return packageInfo.versionCode < versionCode ? 2 : 3;
	}

	/**
	 * The icon of the apk file at apkPath, described by packageInfo.
	 */
	public Drawable getApkIcon(PackageInfo packageInfo, String apkPath) {
		ApplicationInfo appInfo = packageInfo.applicationInfo;
		if (apkPath != null) {
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
		}
		return appInfo.loadIcon(getContext().getPackageManager());
	}

	/**
	 * What the apk file at apkFilePath holds (package, name, version, icon, size) and whether it is
	 * installed; null when it is no apk.
	 */
	public ApkPackageInfo getApkInfoAtDirectory(String apkFilePath) {
		PackageManager pm = getContext().getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath, 0);
		if (packageInfo == null) {
			return null;
		}
		ApkPackageInfo info = new ApkPackageInfo();
		info.setPackageName(packageInfo.packageName);
		info.setVersionName(packageInfo.versionName);
		info.setApkPath(apkFilePath);
		info.setFileSize(new File(apkFilePath).length());
		info.setIcon(getApkIcon(packageInfo, apkFilePath));
		if (packageInfo.applicationInfo != null) {
			info.setAppName(String.valueOf(packageInfo.applicationInfo.loadLabel(pm)));
		}
		info.setAppState(getAppState(getContext(), packageInfo.packageName, packageInfo.versionCode));
		return info;
	}

	private InstalledApplication toInstalledApplication(PackageManager pm, PackageInfo packageInfo) {
		InstalledApplication app = new InstalledApplication();
		ApplicationInfo appInfo = packageInfo.applicationInfo;
		app.setPackageName(packageInfo.packageName);
		app.setVersionName(packageInfo.versionName);
		app.setVersionCode(packageInfo.versionCode);
		app.setFirstInstallTime(packageInfo.firstInstallTime);
		app.setLastUpdateTime(packageInfo.lastUpdateTime);
		if (appInfo != null) {
			app.setAppName(String.valueOf(appInfo.loadLabel(pm)));
			app.setSystemApp((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
			app.setApkPath(appInfo.sourceDir);
			if (appInfo.sourceDir != null) {
				File apk = new File(appInfo.sourceDir);
				app.setFileSize(apk.length());
				app.setPackageSize(apk.length());
				app.setTotalsize(apk.length());
				app.setLastModifiedTime(apk.lastModified());
			}
		}
		return app;
	}
}
