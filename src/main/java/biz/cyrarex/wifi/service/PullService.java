/*
 * Supplies the helpers that PullDataCallback calls back into: a store that keeps a single splash
 * configuration, and a download callback that only logs. The service does no work of its own when
 * created and refuses binding.
 */
package biz.cyrarex.wifi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import biz.cyrarex.wifi.bean.SplashController;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 拉取后台启动图和其他行为指令
 */
public class PullService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		LogUtils.d("PullService====oncreate");
		super.onCreate();
	}

	final RequestCallBack<File> handleDownloadSplashCallback() {
		return new RequestCallBack<File>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("PullService==handleDownloadSplashCallback==onFailure");
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				LogUtils.d("PullService==handleDownloadSplashCallback==onLoading");
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				LogUtils.d("PullService==handleDownloadSplashCallback==onSuccess");
			}
		};
	};



	/**
	 * Drops the SplashController table before saving, so only the newest configuration remains. A
	 * DbException is printed, and the table is left as far as the steps got, possibly empty.
	 */
	final void saveToDb(SplashController splashController) {
		DbUtils db = DbUtils.create(this.getApplicationContext());
		try {
			db.dropTable(SplashController.class);
			db.save(splashController);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
