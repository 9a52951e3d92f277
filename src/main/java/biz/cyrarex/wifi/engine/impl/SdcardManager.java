package biz.cyrarex.wifi.engine.impl;

import android.os.Handler;

/**
 * 扫描 SD 卡目录下的安装包，与 RomManager 相同，计数以 Sdcard 命名。
 */
public class SdcardManager extends RomManager {

	public SdcardManager(Handler handler) {
		super(handler);
	}

	public int getInstalledCountSdcard() {
		return getInstalledCountRom();
	}

	public int getNotInstalledCountSdcard() {
		return getNotInstalledCountRom();
	}

	public int getOldVersionCountSdcard() {
		return getOldVersionCountRom();
	}

}
