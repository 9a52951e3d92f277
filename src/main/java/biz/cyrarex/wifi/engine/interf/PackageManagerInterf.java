/*
 * Looks up one installed application by its package name string.
 */
package biz.cyrarex.wifi.engine.interf;

import biz.cyrarex.wifi.bean.InstalledApplication;

public interface PackageManagerInterf {
	public InstalledApplication getAppByPacakgeName(String packageName);

}
