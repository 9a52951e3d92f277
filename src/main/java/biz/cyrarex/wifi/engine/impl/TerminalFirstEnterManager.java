package biz.cyrarex.wifi.engine.impl;

import android.content.Context;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;

import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 向服务端发送手机内安装的应用信息（与启动页的检查更新相同的上传）。
 */
public class TerminalFirstEnterManager {

	public void sendUserAppsInfo(Context context, RequestCallBack<String> callBack) {
		ApkService apkService = new ApkService();
		apkService.update(context, ConstantValue.APP_UPDATE,
				apkService.setParams(PackageManagerImpl.getInstance().getInstalledApplications(), GlobalParams.CHANNEL_CODE),
				callBack);
	}

}
