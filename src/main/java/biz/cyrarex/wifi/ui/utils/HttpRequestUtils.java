/*
 * Groups the helpers that screens and download code call around network work. The prompt-view
 * helpers show loading, then check connectivity and switch to the error view when offline. Setting
 * readers load the stored SettingInfo through SetMarkImpl and turn its string flags into booleans
 * with per-setting defaults. Statistics senders save records locally and POST them with xUtils
 * HttpUtils, deleting a record only after the server reports success. install picks silent or
 * prompted installation from those settings and reports the list position held in the static
 * position field, so callers set it through setPosition beforehand.
 */
package biz.cyrarex.wifi.ui.utils;

import android.content.Context;
import android.widget.ListView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.AppDownloadStatistics;
import biz.cyrarex.wifi.bean.PushNotificationBean;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.bean.TerminalData;
import biz.cyrarex.wifi.engine.impl.AppDownloadStatisticsImpl;
import biz.cyrarex.wifi.engine.impl.NotificationImpl;
import biz.cyrarex.wifi.engine.impl.SetMarkImpl;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PackageUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequestUtils {
	
	/**
	 * List position carried by the install broadcasts, where -1 means no broadcast is sent. It is
	 * shared by every caller, so it reflects the last setPosition call.
	 */
	static int position = -1;

	/**
	 * Makes the list visible and puts the prompt view in its loading state, for the first request
	 * of a screen.
	 */
	public static void fristStartRequst(FriendlyPromptViewUtils friendlyPromptViewUtils,ListView listview) {
		VisibilityUtils.setVisible(listview);
		friendlyPromptViewUtils.setLoadingView();
	}
	
	/**
	 * Only states 1 and -1 act, and both do the same as the two-argument overload; any other state
	 * leaves the views as they are.
	 */
	public static void fristStartRequst(FriendlyPromptViewUtils friendlyPromptViewUtils,ListView listview, int state) {
    	if(state == 1) {
    		VisibilityUtils.setVisible(listview);
			friendlyPromptViewUtils.setLoadingView();
    	} else if (state == -1) {
    		VisibilityUtils.setVisible(listview);
			friendlyPromptViewUtils.setLoadingView();
    	}
    }
	
	/**
	 * 当前是否为图片模式
	 * @return true为图片模式
	 */
	public static boolean requestHttpImage() {
		// Images always load when the network type is exactly "WIFI". On any other type, including
		// an unknown one, the saved data-saving setting decides.
		boolean is = false;
		String networkType = PhoneUtils.getNetworkType(MyApplication.appContext);
		if(StringUtils.equals(networkType, "WIFI")) {
			is = true;
		} else {
			is = getIsNotImage();
		}
		return is;
	}
	
	/**
	 * Inverts the stored isNotImage flag: "true" gives false (no images) and "false" gives true. A
	 * missing setting or any other value keeps the default of true.
	 */
	private static boolean getIsNotImage() {
		boolean is = true;
		//1.开启省流量模式  2.关闭省流量模式
		SettingInfo setInfo = SetMarkImpl.getInstance().findMark();
		if(setInfo != null && StringUtils.equals("true", setInfo.getIsNotImage())) {
			is = false;
		} else if(setInfo != null && StringUtils.equals("false", setInfo.getIsNotImage())) {
			is = true;
		}
		return is;
	}
	
	/**
	 * 是否接收推荐推送
	 */
	public static boolean isAcceptRecommendPush() {
		// Defaults to accepting when no settings are stored; otherwise only the exact string
		// "true" turns it on.
		boolean is = true;
		SettingInfo setInfo = SetMarkImpl.getInstance().findMark();
		//1.打开应用通知   2.关闭应用通知
		if(setInfo == null || StringUtils.equals("true", setInfo.getIsAacceptAppInform())) {
			is = true;
		} else {
			is = false;
		}
		return is;
	}
	
	/**
	 * 是否静默安装
	 * @return true为静默安装
	 */
	public static boolean isFastInstall() {
		// Opt-in: false unless settings exist and the flag is exactly "true".
		boolean is = false;
		SettingInfo setInfo = SetMarkImpl.getInstance().findMark();
		//1.开启下载后快速获取权限   2.关闭下载后快速获取权限
		if(setInfo != null && StringUtils.equals("true", setInfo.getIsDownloadGetPermissions())) {
			is = true;
		} else {
			is = false;
		}
		return is;
	}
	
	/**
	 * 是否立即安装提示
	 * @return true为立即安装提示
	 */
	public static boolean isImmediatelyInstall() {
		// Opt-in like isFastInstall: a missing setting or any value other than "true" gives false.
		boolean is = false;
		SettingInfo setInfo = SetMarkImpl.getInstance().findMark();
		//1.开启下载后立即安装提示  2.关闭下载后立即安装提示
		if(setInfo != null && StringUtils.equals("true", setInfo.getIsDownloadTheInstall())) {
			is = true;
		} else {
			is = false;
		}
		return is;
	}
	
	/**
	 * 是否删除安装包
	 * @return true为删除安装包
	 */
	public static boolean isRemoveApk() {
		// Defaults to deleting when no settings are stored, as isAcceptRecommendPush does; any
		// stored value other than "true" turns it off.
		boolean is = true;
		SettingInfo setInfo = SetMarkImpl.getInstance().findMark();
		//1.开启安装后删除安装包  2.关闭安装后删除安装包
		if(setInfo == null || StringUtils.equals("true", setInfo.getIsInstallDelete())) {
			is = true;
		} else {
			is = false;
		}
		return is;
	}
	
	/**
	 * 参数log
	 */
	public static void requestParameterLog(StringBuffer httpUrl, List<NameValuePair> params) {
		// Nothing is built unless the global switch is on. The line reads like url = X,Parameter =
		// [a=1,b=2,] with a comma after every pair.
		if(GlobalParams.REQUEST_PARAMETER_LOG) {
			StringBuffer sBuffer = new StringBuffer("url = "+httpUrl+",Parameter = [");
			for(NameValuePair param:params) {
				sBuffer.append(param.getName()+"="+param.getValue()+",");
			}
			LogUtils.d("requiredParameterLog "+sBuffer.append("]"));
		}
	}
	
	/**
	 * 开始http请求之前的处理
	 * @return true连接正常,可以进行http访问;false连接异常
	 */
	public static boolean startHttpPrepare(FriendlyPromptViewUtils friendlyPromptViewUtils) {
		// Loading is shown before the check, so that when offline the error view replaces it.
		friendlyPromptViewUtils.setLoadingView();
		if (PhoneUtils.isNetworkOk(MyApplication.appContext)) {
			return true;
		} else {
			friendlyPromptViewUtils.setNetWorkErrorView();
			return false;
		}
	}
	
	/**
	 * Unlike the one-argument overload, this shows the list and loading view only on a first
	 * start; later refreshes go straight to the network check.
	 */
	public static boolean startHttpPrepare(FriendlyPromptViewUtils friendlyPromptViewUtils, DropDownListView listview,boolean isFirstStart) {
		 if (isFirstStart) {
			 fristStartRequst(friendlyPromptViewUtils, listview);
		 }
			if (PhoneUtils.isNetworkOk(MyApplication.appContext)) {
				return true;
			} else {
				friendlyPromptViewUtils.setNetWorkErrorView();
				return false;
			}
	}
	
	public static boolean startHttpPrepare(FriendlySearchViewUtils friendlySearchViewUtils) {
		// Same flow as the prompt-view overload, but for the search prompt views.
		friendlySearchViewUtils.setLoadingView();
		if (PhoneUtils.isNetworkOk(MyApplication.appContext)) {
			return true;
		} else {
			friendlySearchViewUtils.setNetWorkErrorView();
			return false;
		}
	}
	
	/**
	 * Http参数
	 */
	public static RequestParams httpParams(StringBuffer operation,List<NameValuePair> params) {
		// Every pair goes into the query string even though callers here send POST. The operation
		// URL is used only for the log line.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter(params);
		requestParameterLog(operation, params);
		return requestParams;
	}
	
	/**
	 * 发送应用下载统计
	 */
	public static void sendAppDownloadStatistics(Context context) {
		// Resends every stored record. Records for this app's own package are deleted locally
		// instead of sent, and the others are deleted only when the asynchronous post succeeds.
		if(!PhoneUtils.isNetworkOk(context)) {
			return ;
		}
		List<AppDownloadStatistics> downloadStatisticsList = AppDownloadStatisticsImpl.getInstance().findList();
		if(!ListUtils.isEmpty(downloadStatisticsList)) {
			for (int i = 0; i < downloadStatisticsList.size(); i++) {
				if(StringUtils.equals("biz.cyrarex.wifi", downloadStatisticsList.get(i).getAppPackage())) {
					AppDownloadStatisticsImpl.getInstance().remove(downloadStatisticsList.get(i));
				} else {
					requestHttpAppDownloadStatistics(downloadStatisticsList.get(i));
				}
			}
		}
	}

	/**
	 * 发送应用下载统计
	 */
	public static void sendAppDownloadStatistics(AppDownloadStatistics downloadStatistics, Context context) {
		// Fills in the device id, channel, store version, download type "1" and the logged-in user
		// id, which is null when the saved login state is empty, before storing.
		if(downloadStatistics != null) {
			downloadStatistics.setImei(new TerminalData().getSavedImei(context));//imei
			downloadStatistics.setScid(GlobalParams.CHANNEL_CODE);//渠道
			downloadStatistics.setMarketVersion(PhoneUtils.getVersionName(context));//商店版本
			downloadStatistics.setDownloadType("1");//下载方式
			downloadStatistics.setOwnerId(StringUtils.isEmpty(PreferencesUtils.getString(context, ConstantValue.LOGINSTATE, ""))?null:PreferencesUtils.getString(context, ConstantValue.LOGINSTATE, ""));//用户id
		}
		// The record is saved before any network check, so without a connection it stays stored
		// for the Context-only overload to resend later.
		AppDownloadStatisticsImpl.getInstance().add(downloadStatistics);
		if(PhoneUtils.isNetworkOk(context)) {
			// Only records with the same operate status as the new one are sent here. For example,
			// a new record with status X sends every pending X record, older ones included.
			List<AppDownloadStatistics> downloadStatisticsList = AppDownloadStatisticsImpl.getInstance().findList(downloadStatistics.getOperateStatus());
			if(!ListUtils.isEmpty(downloadStatisticsList)) {
				for (int i = 0; i < downloadStatisticsList.size(); i++) {
					LogUtils.i("--------ccccc-------"+downloadStatisticsList.size() +",OperateStatus="+downloadStatisticsList.get(i).getOperateStatus()+",AppPackage="+downloadStatisticsList.get(i).getAppPackage());
					if(StringUtils.equals("biz.cyrarex.wifi", downloadStatisticsList.get(i).getAppPackage())) {
						AppDownloadStatisticsImpl.getInstance().remove(downloadStatisticsList.get(i));
					} else {
						requestHttpAppDownloadStatistics(downloadStatisticsList.get(i));
					}
				}
			}
		} else {
			LogUtils.i("this no network ");
		}
	}
	
	/**
	 * 应用下载统计
	 */
	public static void requestHttpAppDownloadStatistics(final AppDownloadStatistics downloadStatistics) {
		// Posts one record as download.* fields on top of the base parameters. Failures and
		// unparseable replies only log, so the record stays for a later retry.
		List<NameValuePair> params = BaseListItemHolderUtils.setBaseNameValuePair(MyApplication.appContext);
		params.add(new BasicNameValuePair("download.imei", downloadStatistics.getImei()));//imei
		params.add(new BasicNameValuePair("download.scid", downloadStatistics.getScid()));//渠道
		params.add(new BasicNameValuePair("download.paid", downloadStatistics.getPaid()));//资源ID
		params.add(new BasicNameValuePair("download.packageVersion", downloadStatistics.getPackageVersion()));//版本名称
		params.add(new BasicNameValuePair("download.packageVersionCode", downloadStatistics.getPackageVersionCode()));//版本号
		params.add(new BasicNameValuePair("download.operateStatus", downloadStatistics.getOperateStatus()));//下载状态
		params.add(new BasicNameValuePair("download.ownerId", downloadStatistics.getOwnerId()));//用户ID
		params.add(new BasicNameValuePair("download.marketVersion", downloadStatistics.getMarketVersion()));//商店版本
		params.add(new BasicNameValuePair("download.downloadType", downloadStatistics.getDownloadType()));//下载方式
		params.add(new BasicNameValuePair("download.appPackage", downloadStatistics.getAppPackage()));//包名
		HttpUtils httpUtils = new HttpUtils();
		// The send is asynchronous: this method returns before any callback runs.
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantValue.APP_DOWNLOAD_STATISTICS.toString(), HttpRequestUtils.httpParams(ConstantValue.APP_DOWNLOAD_STATISTICS, params), //请求参数
				new RequestCallBack<String>() {  
			@Override  
			public void onFailure(HttpException error, String json) {  
				LogUtils.i("------->>requestHttp onFailure()");
			}  
			@Override  
			public void onStart() {  
				super.onStart();
				LogUtils.i("------->>requestHttp onStart()");
			}  
			@Override  
			public void onSuccess(ResponseInfo<String> responseInfo) {  
				LogUtils.i("------->>requestHttp onSuccess()");
				try {
					// A reply that is not JSON throws into the catch. A reply without a success
					// field reads as false. Either way the record is kept.
					JSONObject jsonObject = JSON.parseObject(responseInfo.result);
					if(jsonObject.getBooleanValue(ConstantValue.SUCCESS)) {
						AppDownloadStatisticsImpl.getInstance().remove(downloadStatistics);
						LogUtils.i("***aaaaa*********"+downloadStatistics.toString());
					}
				} catch (Exception e) {
					LoggerUtils.info(e.toString());
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 推荐推送点击统计
	 */
	public static void requestHttpRecommendStatistics(Context context,final String cpId) {
		// Reports a click on one push by cpId, with base parameters built from the application
		// context. On success the stored push with that cpId is removed.
		List<NameValuePair> params = BaseListItemHolderUtils.setBaseNameValuePair(MyApplication.appContext);
		params.add(new BasicNameValuePair("cpId", cpId));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantValue.PUSH_NOTIFICATION_RECOMMEND_STATISTICS.toString(), HttpRequestUtils.httpParams(ConstantValue.PUSH_NOTIFICATION_RECOMMEND_STATISTICS, params), //请求参数
				new RequestCallBack<String>() {  
			@Override  
			public void onFailure(HttpException error, String json) {  
				LogUtils.i("------->>requestHttp onFailure()");
			}  
			@Override  
			public void onStart() {  
				super.onStart();
				LogUtils.i("------->>requestHttp onStart()");
			}  
			@Override  
			public void onSuccess(ResponseInfo<String> responseInfo) {  
				LogUtils.i("------->>requestHttp onSuccess()");
				try {
					JSONObject jsonObject = JSON.parseObject(responseInfo.result);
					if(jsonObject.getBooleanValue(ConstantValue.SUCCESS)) {
						NotificationImpl.getInstance().remove(new PushNotificationBean(cpId));
					}
				} catch (Exception e) {
					LoggerUtils.info(e.toString());
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 开始安装
	 */
	public static void install(final Context context, final String apkPath) {
		// With fast install on, the APK installs silently on a background thread, and an
		// install-completed broadcast follows once that call returns. Otherwise the system
		// installer opens only when the immediate-install prompt is on. In both non-silent
		// branches a cancel-install broadcast is sent for the position.
		if (isFastInstall()) {
			if (!StringUtils.isEmpty(apkPath)) {
				final int installPosition = position;
				new Thread(new Runnable() {
					@Override
					public void run() {
						PackageUtils.installSilent(context, apkPath);
						// Uses the static position as read when install() was called, so it must be
						// set before install() is called.
						if(installPosition != -1) {
							SendBroadcastUtils.installCompleted("position", installPosition);
						}
					}
				}).start();
			} else {
				LogUtils.i("安装文件路径不正确...");
			}
		} else {
			if (HttpRequestUtils.isImmediatelyInstall()) {
				if (!StringUtils.isEmpty(apkPath)) {
					PhoneUtils.installFile(context, new File(apkPath));
				} else {
					LogUtils.i("安装文件路径不正确...");
				}
				// Here position is read live rather than captured, since this branch runs entirely
				// on the calling thread.
				if(position != -1) {
					SendBroadcastUtils.cancelInstall("position", getPosition());
				}
			} else {
				if(position != -1) {
					SendBroadcastUtils.cancelInstall("position", getPosition());
				}
			}
		}
	}

	public static int getPosition() {
		return position;
	}

	public static void setPosition(int position) {
		HttpRequestUtils.position = position;
	}
}
