/*
 * Finds, adds and updates a SettingInfo; add and update return a boolean for success.
 */
package biz.cyrarex.wifi.engine.interf;

import biz.cyrarex.wifi.bean.SettingInfo;

public interface ISetMark {
	public SettingInfo findMark();

	public boolean addMark(SettingInfo setActivity);

	public boolean updateMark(SettingInfo setActivity);
}
