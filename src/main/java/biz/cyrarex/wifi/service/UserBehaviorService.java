/*
 * Reports device starts to a statistics server and refreshes the splash configuration. Intents are
 * handled one at a time on the IntentService worker thread, and the int extra "behaviorStatistics"
 * selects the job. BOOT uploads a zipped report and then pulls splash data, COMMONBEHAVIOR does
 * nothing, and other values are ignored. The boot report joins a header of device identifiers with
 * one behaviour entry. The splash pull stores the first returned configuration and downloads its
 * picture, in the same way as PullDataCallback.
 */
package biz.cyrarex.wifi.service;

import android.app.IntentService;
import android.content.Intent;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.bean.SplashController;
import biz.cyrarex.wifi.bean.TerminalData;
import biz.cyrarex.wifi.bean.UserBehaviorContent;
import biz.cyrarex.wifi.bean.UserBehaviorHeader;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.IOUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.compress.CompressUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 重启设备上报
 */
public class UserBehaviorService extends IntentService {

	/**
	 * Android creates the service through this no-argument constructor; it names the worker
	 * thread.
	 */
	public UserBehaviorService() {
		super("UserBehaviorService");
	}

	/**
	 * Set as a side effect of getHeader and later used to name the upload file.
	 */
	private String savedImei;

	public UserBehaviorService(String name) {
		super(name);
	}

	/**
	 * Values of the "behaviorStatistics" extra.
	 */
	private static final int COMMONBEHAVIOR = 1;
	private static final int BOOT = 2;

	@Override
	public void onCreate() {
		LogUtils.i("UserBehaviorService onCreate");
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		LogUtils.i("UserBehaviorService onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		handle(intent);
	}

	

	private void handle(Intent intent) {
		int type = getType(intent, 0);
		switch (type) {
		case COMMONBEHAVIOR:
			handlerBehaviorStatistics();
			break;
		case BOOT:
			LogUtils.i("UserBehaviorService type" + type );
			handlerBootStatistics();
			// Each start also fetches the server's splash picture for the next start.
			startPull();
		default:
			break;
		}
	}

	private void handlerBehaviorStatistics() {
	}

	private void handlerBootStatistics() {
		HttpUtils http = new HttpUtils();
		// Java evaluates arguments left to right, so getHeader sets savedImei before the file
		// below is named from it.
		Map<String, Object> params = getHttpParams(getHeader(), getBootContent());
		// The params map is compressed and written to <IMEI>.txt under the app's save path, then
		// sent as the multipart "file" field.
		File pushFile = IOUtils.getFile(CompressUtil.compressZip(params),
				FileUtil.getFileSavePath(this), savedImei + ".txt");
		RequestParams params2 = new RequestParams();
		params2.addBodyParameter("file", pushFile);
		LogUtils.i("handlerBootStatistics handlerBootStatistics");
		http.send(HttpMethod.POST, ConstantValue.USER_BEHAVIOR_STATISTIC
				.toString(), params2, getRequestCallBack());
	}
	

	/**
	 * 启动次数记录成功时返回response参数
	 */
	private RequestCallBack<String> getRequestCallBack() {

		return new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.i("启动次数记录成功" + responseInfo.toString());
			}

			// A failed upload is neither logged nor retried here.
			@Override
			public void onFailure(HttpException error, String msg) {
			}

		};
	}

	private Map<String, Object> getHttpParams(UserBehaviorHeader header,
			List<UserBehaviorContent> listUserBehavior) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("head", header);
		params.put("listUserBehavior", listUserBehavior);
		return params;
	}

	/**
	 * The boot report always carries exactly one entry, with type 0 and an empty operation.
	 */
	private List<UserBehaviorContent> getBootContent() {
		List<UserBehaviorContent> userBehaviorContents = new ArrayList<UserBehaviorContent>();
		UserBehaviorContent userBehaviorContent = new UserBehaviorContent();
		userBehaviorContent.setOperation("");
		userBehaviorContent.setType(0);
		userBehaviorContents.add(userBehaviorContent);
		return userBehaviorContents;
	}

	/**
	 * Collects the IMEI, channel code, market version, Bluetooth MAC and phone number; the IMEI is
	 * also kept in savedImei.
	 */
	private UserBehaviorHeader getHeader() {
		UserBehaviorHeader header = new UserBehaviorHeader();
		TerminalData terminalData = new TerminalData();
		savedImei = terminalData.getSavedImei(this);
		header.setImei(savedImei);
		header.setScid(GlobalParams.CHANNEL_CODE);
		header.setMarketVersion(GlobalParams.MARKET_VERSION);
		header.setMac(PhoneUtils.getBTMac(this));
		header.setTelphone(PhoneUtils.getPhoneNum(this));
		return header;
	}

	/**
	 * A missing extra gives 0, and a null intent throws inside the try, so the passed default
	 * comes back; 0 matches neither case in handle.
	 */
	private int getType(Intent intent, int defaultType) {
		try {
			defaultType = intent.getIntExtra("behaviorStatistics", 0);
			LogUtils.i("behaviorStatistics" + defaultType);
		} catch (Exception e) {
			LogUtils.i("behaviorStatistics error!");
		}
		return defaultType;
	}

	/**
	 * Download callback for the splash pull in this service; every branch only logs.
	 */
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

	private RequestCallBack<String> handlePullDataCallback() {
		return new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("PullService==handlePullDataCallback==onFailure");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("PullService==handlePullDataCallback==onSuccess"
						+ responseInfo.result.toString());
				String result = responseInfo.result;
				JSONObject jsonObject2;
				try {
					jsonObject2 = JSON.parseObject(result);
				} catch (RuntimeException e) {
					return;
				}
				// Unparsable text has already returned. Work goes on only when the success flag is
				// true, and an absent or empty ConstantValue.RESULT array ends it before anything
				// is stored.
				if (jsonObject2 != null && jsonObject2
						.getBooleanValue(ConstantValue.SUCCESS)) {
					String result2 = jsonObject2
							.getString(ConstantValue.RESULT);
					List<SplashController> controllers = JSON.parseArray(result2,
							SplashController.class);
					if (controllers == null || controllers.isEmpty()) {
						return;
					}
					LogUtils.d("controllers" + controllers.toString());
					SplashController splashController = controllers.get(0);
					saveToDb(splashController);
					String imageUrl = splashController.getUrl();
					HttpUtils http = new HttpUtils();
					LogUtils.d("ConstantValue.RESOURCE_URI/imageUrl==="
							+ ConstantValue.RESOURCE_URI
							+ imageUrl + "===splashController.getSavePath()"
							+ splashController.getSavePath());
					// false means the picture is fetched without resuming a partial file, unlike
					// PullDataCallback, which passes true.
					http.download(
							ConstantValue.RESOURCE_URI + imageUrl,
							splashController.getSavePath(), false,
							handleDownloadSplashCallback());
				}

			}
		};
	}

	/**
	 * Same drop-then-save as PullService.saveToDb: the table ends up holding only this
	 * configuration, and a DbException is printed and ignored.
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
	/**
	 * POSTs the channel code as a query parameter to SPLASH_PULL; the response goes to
	 * handlePullDataCallback.
	 */
	private void startPull() {
		HttpUtils http = new HttpUtils();
		RequestParams params = null;
		params = new RequestParams();
		params.addQueryStringParameter(new BasicNameValuePair("channelCode",
				GlobalParams.CHANNEL_CODE));
		http.send(HttpMethod.POST, ConstantValue.SPLASH_PULL.toString(),
				params, handlePullDataCallback());
	}
	
}
