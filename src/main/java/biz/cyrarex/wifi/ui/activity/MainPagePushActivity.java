/*
 * Fetches a recommended-apps push for the main page, lets the user tick apps in a grid, and queues
 * the ticked ones for download. httpRequest sends channel, version code and IMEI as query
 * parameters; on success the callback turns each entry of the result map into an item whose value
 * is parsed as a JSON array of apps, then posts SUCCESS to the handler. The handler reports the
 * push back by its id, fills the title and description, flattens all apps into downloadlist, sums
 * their sizes and binds the grid adapter, which gets the handler so CHECKED_CHANGE, ADD_SIZE and
 * DELETE_SIZE messages keep the button colour and total size current. The confirm button passes
 * each ticked app to addNewDownload and closes the screen.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.HomePagePushContentItem;
import biz.cyrarex.wifi.bean.PushMessageBack;
import biz.cyrarex.wifi.bean.TerminalData;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.net.AjaxResponse;
import biz.cyrarex.wifi.ui.adapter.PupupGridViewAdapter;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.DownloadRequestCallBack;
import biz.cyrarex.wifi.ui.utils.DownloadStatisticsUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.PupupGridViewHolder;
import biz.cyrarex.wifi.ui.utils.SendBroadcastUtils;
import biz.cyrarex.wifi.utils.DownloadParamUtils;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.SizeUtils;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;
import biz.cyrarex.wifi.web.dto.ApkPushResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainPagePushActivity extends Activity implements OnClickListener {
	TextView tv_bibei;
	TextView tv_guide;
	GridView gridView;

	/**
	 * Message codes for the handler: SUCCESS carries the list of push items, while CHECKED_CHANGE,
	 * ADD_SIZE and DELETE_SIZE carry an Integer.
	 */
	protected static final int SUCCESS = 0x001;
	protected static final int CHECKED_CHANGE = 0x002;

	private ImageView imgClose;
	private ImageView imgDownload;
	Button packageDownload;
	protected static final int ADD_SIZE = 0x003;
	protected static final int DELETE_SIZE = 0x004;
	TextView totalSize;
	PushMessageBack messageBack;
	Handler handler = new Handler() {

		// Running byte total shown to the user, kept for the handler's life: SUCCESS adds every
		// app's size, ADD_SIZE adds one and DELETE_SIZE subtracts one.
		private long size;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// When the push title failed to parse and messageBack is null, both the report and the
			// title texts are skipped, but the grid is still filled.
			case SUCCESS:
				List<HomePagePushContentItem> datasmap = (List<HomePagePushContentItem>) msg.obj;
				if (messageBack!=null) {
					apkPushreport(messageBack.getId());
					tv_bibei.setText(messageBack.getName());
					tv_guide.setText(messageBack.getDescription());
				}
				downloadlist = new ArrayList<AppResourceBean>();
				for (HomePagePushContentItem s : datasmap) {
					downloadlist.addAll(s.getDownLoadList());
				}
				// Example: apps of 3 MB and 5 MB give a total of 8 MB, and a later DELETE_SIZE for
				// position 0 leaves 5 MB. The button turns green inside the loop, so an empty list
				// leaves its colour and a total of zero.
				for (AppResourceBean resourceBean : downloadlist) {
					size += resourceBean.getSize();
					packageDownload.setBackgroundColor(getResources().getColor(
							R.color.main_page_push_green));
				}

				totalSize.setText("本次下载将消耗" + SizeUtils.getFileSize(size)
						+ "建议使用WIFI进行下载");
				LogUtils.i("downloadlist"+downloadlist.toString() + "downloadlist size"+downloadlist.size());

				gridView.setAdapter(new PupupGridViewAdapter(handler,
						downloadlist, MainPagePushActivity.this));
				break;
			// The Integer is the number of ticked apps: any positive count shows the green button,
			// zero shows the other colour.
			case CHECKED_CHANGE:
				int selectNum = (Integer) msg.obj;
				if (selectNum > 0) {
					packageDownload.setBackgroundColor(getResources().getColor(
							R.color.main_page_push_green));
				} else {
					packageDownload.setBackgroundColor(getResources().getColor(
							R.color.main_page_push_selector));
				}
				break;
			// The Integer is an index into downloadlist, so it must match the order the adapter
			// was given.
			case ADD_SIZE:
				int position = (Integer) msg.obj;
				size += downloadlist.get(position).getSize();
				totalSize.setText("本次下载将消耗" + SizeUtils.getFileSize(size)
						+ "建议使用WIFI进行下载");
				break;

			case DELETE_SIZE:
				int delete_position = (Integer) msg.obj;
				size = size - downloadlist.get(delete_position).getSize();
				totalSize.setText("本次下载将消耗" + SizeUtils.getFileSize(size)
						+ "建议使用WIFI进行下载");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Null until the first SUCCESS message, which the confirm button checks before using it.
	 */
	List<AppResourceBean> downloadlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainpage_push);
		initContentView();
		initGuide();
		httpRequest();
		setClickListener();
	}

	private void initContentView() {
		gridView = (GridView) findViewById(R.id.gridView1);
		imgClose = (ImageView) findViewById(R.id.img_close);
		imgDownload = (ImageView) findViewById(R.id.img_download);
		packageDownload = (Button) findViewById(R.id.btn_ok);
		totalSize = (TextView) findViewById(R.id.btn_text);
	}

	private void initGuide() {
		tv_bibei = (TextView) findViewById(R.id.tv_guide_title);
		tv_guide = (TextView) findViewById(R.id.textPushContent);
	}

	public void httpRequest() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, ConstantValue.MAIN_PAGE_PUSH.toString(),
				getParams_2(), getPushCallback());

	}

	private RequestParams getParams_2() {
		RequestParams params = new RequestParams();

		params.addQueryStringParameter(getPairs());

		return params;
	}

	/**
	 * IMEI comes from what TerminalData has saved for this context.
	 */
	private List<NameValuePair> getPairs() {

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("channelCode", GlobalParams.CHANNEL_CODE));
		list.add(new BasicNameValuePair("packageVersionCode",
				GlobalParams.PACKAGE_VERSIONCODE));
		list.add(new BasicNameValuePair("imei", new TerminalData()
				.getSavedImei(this)));
		return list;
	}

	private RequestCallBack<String> getPushCallback() {

		return new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					LogUtils.i("getPushCallback=onSuccess=result"
							+ responseInfo.result.toString());
					// Any exception while parsing, such as a malformed body or a missing result,
					// is caught and only logged, so no SUCCESS message is sent and the grid stays
					// empty; an unsuccessful response also sends nothing.
					AjaxResponse<ApkPushResponse> response = JSON.parseObject(
							responseInfo.result,
							new TypeReference<AjaxResponse<ApkPushResponse>>() {
							}.getType());
					if (response.success()) {
						String titleInfo = response.getResult().getTitleInfo();
						messageBack = JSON.parseObject(titleInfo,
								PushMessageBack.class);
						Map<String, String> results = response.getResult()
								.getResults();
						List<HomePagePushContentItem> datasMap = new ArrayList<HomePagePushContentItem>();
						// Each map key becomes an item title, and its value serves both as the
						// item content and as the JSON array parsed into that item's download
						// list.
						Set<String> titls = results.keySet();

						for (String title : titls) {

							HomePagePushContentItem item = new HomePagePushContentItem();
							item.setTitle(title);
							item.setContent(results.get(title));
							item.setDownLoadList(parseResponseJson(results.get(
									title).toString(), AppResourceBean.class));
							datasMap.add(item);
						}

						// Results are handed to the handler rather than applied here, so every
						// view change happens in handleMessage.
						Message msg = Message.obtain();
						msg.what = SUCCESS;
						msg.obj = datasMap;
						handler.sendMessage(msg);

					}
				} catch (Exception e) {
					LoggerUtils.info(MainPagePushActivity.class.getSimpleName()
							+ "==getPushCallback==" + "Json");
				}
			}

			// A failed request is only logged, leaving the screen with its empty grid.
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("getPushCallback=onSuccess=result"
						+"==onFailure");

			}
		};

	}

	final List<AppResourceBean> parseResponseJson(String data,
			Class<AppResourceBean> clazz) {
		LogUtils.i("parseResponseJson==data"+data);
		return JSON.parseArray(data, clazz);
	}

	private void setClickListener() {
		imgClose.setOnClickListener(this);
		imgDownload.setOnClickListener(this);
		packageDownload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_close:
			finish();
			break;
		case R.id.img_download:
			startActivity(new Intent(MainPagePushActivity.this,
					AppDownloadManagerActivity.class));
			break;
		// Only apps whose check flag is set are queued; with none ticked a toast is shown and the
		// screen stays open, and before any data arrives nothing happens.
		case R.id.btn_ok:
			List<AppResourceBean> tempdownloadlist = new ArrayList<AppResourceBean>();
			if (downloadlist != null) {
				for (AppResourceBean resourceBean : downloadlist) {
					if (resourceBean.getIsCheck()) {
						tempdownloadlist.add(resourceBean);
					}
				}
				if (ListUtils.isEmpty(tempdownloadlist)) {
					Toast.makeText(MyApplication.appContext, "您还没有选择",
							Toast.LENGTH_SHORT).show();
				} else {
					// A DbException for one app is printed and the loop goes on to the rest, and
					// the screen closes after all were tried.
					for (AppResourceBean downloadAppBean : tempdownloadlist) {
						try {
							addNewDownload(this, downloadAppBean);// 添加下载
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
					finish();
				}
			}

			break;
		}

	}

	/**
	 * The callback is built before the checks so it is ready for the download engine. An app is
	 * queued only when it is not already downloading and the prepare step returns true; its URL is
	 * made absolute by prefixing SAVEPATH when it lacks "http". Statistics with "0" and the count
	 * broadcast are sent only when the engine accepts the download.
	 */
	public void addNewDownload(Activity context,
			AppResourceBean downloadAppBean) throws DbException {
		DownloadRequestCallBack callBack = RequestCallBackFactory
				.getCallBackInstance(downloadAppBean, new PupupGridViewHolder(
						downloadAppBean));
		if (AppDownloadUtils.getInstance()
				.appIsDownloading(downloadAppBean) == null
				&& AppDownloadUtils.getInstance().addNewDownloadPrepare(
						context, downloadAppBean)) {
			if (!downloadAppBean.getFileUrl().contains("http")) {
				downloadAppBean.setFileUrl(ConstantValue.SAVEPATH
						+ downloadAppBean.getFileUrl());
			}
			// 链接含secure_key但缺少userip时，追加下载参数
			if (downloadAppBean.getFileUrl().contains("secure_key")
					&& !downloadAppBean.getFileUrl().contains("userip")) {
				downloadAppBean.setFileUrl(downloadAppBean.getFileUrl()
						+ DownloadParamUtils.getInstance().getParam());
			}
			// The file is named by the current time in milliseconds under DOWNLOAD_DIR, raised
			// when needed so that each call gets its own name.
			downloadAppBean
					.setFileSavePath(ConstantValue.DOWNLOAD_DIR
							+ File.separator + AppDownloadUtils.nextSaveTime());
			if (AppDownloadImpl.getInstance().addNewAppDownload(
					downloadAppBean, callBack)) {
				DownloadStatisticsUtils.downloadByClickOrSuccess(
						downloadAppBean, "0");
				SendBroadcastUtils.downloadCount();
			}
		}

	}

	/**
	 * Filled lazily by getInstence with an instance made through the constructor and reused on
	 * later calls.
	 */
	private static MainPagePushActivity instance = null;

	public static MainPagePushActivity getInstence() {
		if (instance == null) {
			instance = new MainPagePushActivity();
		}
		return instance;
	}

	/**
	 * Callback for apkPushreport: it reads the success flag from the body, and a failure does
	 * nothing, so the report never changes the screen.
	 */
	private RequestCallBack<String> getCheckPushIsExitCallBack() {

		return new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject json = JSON.parseObject(responseInfo.result);
				json.getBooleanValue(ConstantValue.SUCCESS);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		};

	}
	/**
	 * Posts channel code, IMEI and the push id as cpId to APKPUSHREPORT, with parameters built by
	 * HttpRequestUtils.httpParams; called from each SUCCESS message that has a parsed messageBack.
	 */
	public void apkPushreport(String cpId){

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("channelCode", GlobalParams.CHANNEL_CODE));
		pairs.add(new BasicNameValuePair("imei", new TerminalData()
				.getSavedImei(this)));
		pairs.add(new BasicNameValuePair("cpId", cpId));
		httpUtils.send(HttpMethod.POST, ConstantValue.APKPUSHREPORT.toString(),
				HttpRequestUtils.httpParams(
						ConstantValue.APKPUSHREPORT, pairs),
						getCheckPushIsExitCallBack());
	
	}
	

}
