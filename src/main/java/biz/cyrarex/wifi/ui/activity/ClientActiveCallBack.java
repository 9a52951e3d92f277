package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;

import biz.cyrarex.wifi.bean.ClientActive;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClientActiveCallBack extends RequestCallBack<String> {
	final Activity welcomeActivity;

	public ClientActiveCallBack(Activity welcomeactivity) {
		super();
		welcomeActivity = welcomeactivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {

		LogUtils.d("ClientActiveCallBack onFailure() " + msg);

	}

	/**
	 * A row is written only when the server answers, in place of the earlier ones, so clientActive
	 * finds one row. Its time format matches the one clientActive parses.
	 */
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LogUtils.d("ClientActiveCallBack onSuccess() " + responseInfo.result);
		DbUtils dbUtils = DbUtils.create(welcomeActivity.getApplicationContext());
		ClientActive active = new ClientActive();
		active.setCreate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date()));
		try {
			dbUtils.deleteAll(ClientActive.class);
			dbUtils.save(active);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

}
