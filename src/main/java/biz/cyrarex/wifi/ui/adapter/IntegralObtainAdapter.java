/*
 * Lists AppResourceBean entries through shared row helpers and can report a points action to the
 * server. getView first merges each list bean with stored download state through
 * tryBackBeanFromDb, binds the row with BaseListItemHolderUtils, then styles the download button
 * from the bean's button state description. SendIntegral posts the user id from preferences,
 * AppId, the channel code and actionType to ADDPOINTS with the shared cookie store; the reply is
 * not used and only start and failure are logged.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.AppListItemHolder;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ProgressButtonUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IntegralObtainAdapter extends MyBaseAdapter {
	private List<AppResourceBean> list;
	private Activity activity;
	private String actionType;
	private String AppId;

	public IntegralObtainAdapter(Activity activity, List<AppResourceBean> list) {
		super();
		this.list = list;
		this.activity = activity;
		// Computed once here and passed to every holder helper in getView to decide image loading
		// for all rows.
		this.isLoaingImag = HttpRequestUtils.requestHttpImage();
	}

	/**
	 * Reads AppId and actionType at call time, so they hold whatever values they have when
	 * SendIntegral runs; user.id comes from preferences and may be absent.
	 */
	private List<NameValuePair> setIntegralPair() {
		String cid = PreferencesUtils.getString(MyApplication.appContext,
				ConstantValue.USERId);
		List<NameValuePair> pairs = BaseListItemHolderUtils
				.setBaseNameValuePair(MyApplication.appContext);
		pairs.add(new BasicNameValuePair("user.id",
				cid));
		pairs.add(new BasicNameValuePair("objectId",
				AppId));
		pairs.add(new BasicNameValuePair("channelId",
				GlobalParams.CHANNEL_CODE));
		pairs.add(new BasicNameValuePair("actionType", actionType));
		return pairs;
	}

	/**
	 * A new HttpUtils is built per call; onSuccess ignores the response and onFailure only logs,
	 * with no retry.
	 */
	public void SendIntegral() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
		httpUtils.send(HttpMethod.POST,
				ConstantValue.ADDPOINTS.toString(),
				HttpRequestUtils.httpParams(ConstantValue.ADDPOINTS,
						setIntegralPair()), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");

					}

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}
				});
	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppListItemHolder holder = null;
		// 尝试从数据库中匹配相同数据
		AppResourceBean bean = AppDownloadUtils.getInstance()
				.tryBackBeanFromDb(list, position);

		// 匹配判断
		if (convertView == null) {
			// A new row is built and its holder created; a recycled row reuses the holder it
			// already carries.
			convertView = BaseListItemHolderUtils.setConvertView(activity);
			holder = BaseListItemHolderUtils
					.setHolderByIsEmptyConvertView(convertView, activity, bean,
							isLoaingImag);
		} else {
			holder = BaseListItemHolderUtils
					.setHolderByNotEmptyConvertView(convertView, activity,
							bean, isLoaingImag);
		}
		BaseListItemHolderUtils.setVisibilityStateByNoTitleAndRecommend(holder);
		BaseListItemHolderUtils.setListItemTopSelector(holder);

		// 添加点击事件
		BaseListItemHolderUtils.setListItemOnclickListenerByAppId(activity,
				bean, convertView);
		// Written to both the merged bean and the list element, so the list element carries its
		// position even when bean is a separate object.
		bean.setPosition(position);
		list.get(position).setPosition(position);

		// 设置数据
		if ("安装中".equals(bean.getBtnStateDescription())) {
			ProgressButtonUtils
					.setInstallStyle(holder.probtnAppDownload);
		}
		// 数据库获取数据更新界面
		if ("运行".equals(bean.getBtnStateDescription())) {
			ProgressButtonUtils.setRunStyle(holder.probtnAppDownload);
			bean.setBtnStateDescription("");
		}
		if ("安装".equals(bean.getBtnStateDescription())) {
			ProgressButtonUtils
					.setInstallStyle(holder.probtnAppDownload);
			bean.setBtnStateDescription("");
		}
		return convertView;
	}

}
