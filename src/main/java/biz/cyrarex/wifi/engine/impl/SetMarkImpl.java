package biz.cyrarex.wifi.engine.impl;

import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.db.dao.MarkDao;
import biz.cyrarex.wifi.engine.interf.ISetMark;

/**
 * The settings store: one SettingInfo row kept by MarkDao.
 */
public class SetMarkImpl implements ISetMark {

	private static SetMarkImpl instance = new SetMarkImpl();

	private MarkDao markDao;

	private SetMarkImpl() {
		markDao = MarkDao.getInstance();
	}

	public static SetMarkImpl getInstance() {
		return instance;
	}

	@Override
	public SettingInfo findMark() {
		return markDao.findMark();
	}

	@Override
	public boolean addMark(SettingInfo setActivity) {
		return markDao.addMark(setActivity);
	}

	@Override
	public boolean updateMark(SettingInfo setActivity) {
		return markDao.updateMark(setActivity);
	}
}
