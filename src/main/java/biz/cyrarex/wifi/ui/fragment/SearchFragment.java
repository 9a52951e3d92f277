/*
 * Shows a search landing screen: three recommended apps and a set of hot keywords fetched from the
 * server, with loading, network-error and server-error prompts shown in their place when needed.
 * Each onResume, and each batch or retry click, builds paging parameters and posts them through
 * getAppHttpRequestData. A successful body goes to asyncProcessKeyWord, which parses it off the UI
 * thread into the shared allKeyWords and allSouList fields and then updates the views. Clicking a
 * keyword forwards its text to the host activity through TitlesListFragmentCallBack, and clicking
 * an app opens AppDetailsActivity.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.KeyWords;
import biz.cyrarex.wifi.bean.KeyWordsListEntity;
import biz.cyrarex.wifi.bean.SearchKeywordResult;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.db.dao.KeyWordsHolder;
import biz.cyrarex.wifi.engine.impl.SetMarkImpl;
import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.ui.activity.AppDetailsActivity;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.BitmapHelpSearch;
import biz.cyrarex.wifi.ui.utils.FriendlySearchViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.ImageUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is the click listener for every view it wires up, and onClick tells the views apart
 * by identity.
 */
public final class SearchFragment extends BaseHttpAsyncFragment implements
		View.OnClickListener {

	/**
	 * Host activities must implement this; onAttach rejects any other activity, and onItemSelected
	 * receives the text of a clicked keyword.
	 */
	public interface TitlesListFragmentCallBack {

		void onItemSelected(String item);

	}

	/**
	 * Set in onAttach and cleared in onDetach, so keyword clicks reach the host only while the
	 * fragment is attached.
	 */
	private TitlesListFragmentCallBack mTitlesListFragmentCallBack;
	private Context context;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	/**
	 * Counts batch-button clicks. While it is still 0, request start shows the full-screen loading
	 * view; after that, only the keyword area is swapped for a smaller loading view.
	 */
	int page = 0;
	/**
	 * Server page of keywords, kept in 1..4. It starts at 1, the batch button steps it and wraps 5
	 * back to 1, and every retry path resets it to 1.
	 */
	int pageIndex = 1; // 换一换
	String TAG = "SearchFragment";

	View view;
	FriendlySearchViewUtils promptHolder;
	/**
	 * Static image loader, rebuilt on each onCreateView and handed to the keyword holder whenever
	 * keywords are drawn.
	 */
	public static BitmapUtils bitmapUtils;
	Timer timer;

	SettingInfo settingInfo = null;
	KeyWordsHolder holder;

	/**
	 * Refreshed on every onResume; when false, the three app slots show the default icon instead
	 * of downloading images.
	 */
	boolean isLoaingImag = true;
	/**
	 * Both lists are written by the background parse in asyncProcessKeyWord and read on the UI
	 * thread in onPostExecute and onClick.
	 */
	List<KeyWords> allKeyWords;
	List<SearchKeywordResult> allSouList;

	static boolean state = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		settingInfo = SetMarkImpl.getInstance().findMark();
		BitmapHelpSearch bit = new BitmapHelpSearch();
		bitmapUtils = bit.getBitmapUtils(getActivity().getApplicationContext(),
				R.drawable.item_logo_default, R.drawable.item_logo_default);
		// The order matters. initContent inflates the layout that the prompt and keyword holders
		// are injected into, and setInflaterView needs the holder's injected views, so reordering
		// these calls would leave null views.
		initContent(inflater);
		initPromptView1();
		initKeyWordsHolder();
		setInflaterView(inflater);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		sharedPreferences = this.getActivity().getSharedPreferences("test",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mTitlesListFragmentCallBack = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing here lets onClick call the callback without a type check.
		if (activity instanceof TitlesListFragmentCallBack) {
			mTitlesListFragmentCallBack = (TitlesListFragmentCallBack) activity;
		} else {
			throw new IllegalStateException(
					"TitlesListFragment所在的Activity必须实现TitlesListFragmentCallBack接口");
		}
	}

	/**
	 * Fills the three app slots from entries 0, 1 and 2, so the list must hold at least three
	 * items; the only caller checks size >= 3 first. A blank app name leaves the slot's earlier
	 * text in place. An image is downloaded only when isLoadImg is true and the URL is non-empty;
	 * otherwise the default icon is set.
	 */
	final void RefreshData1(List<SearchKeywordResult> allSouList,
			SettingInfo settingInfo, Boolean isLoadImg) {
		if (!StringUtils.isEmpty(allSouList.get(0).getAppName())) {
			holder.key1.setText(allSouList.get(0).getAppName());
		}
		if (isLoadImg) {
			if (!StringUtils.isEmpty(allSouList.get(0).getImgUrl())) {
				BitmapHelp.getImageLoaderUtils().display(holder.img1,
						allSouList.get(0).getImgUrl(),
						R.drawable.item_logo_default);
			} else {
				ImageUtils.setDefaultAppIcon(holder.img1);
			}
		} else {
			ImageUtils.setDefaultAppIcon(holder.img1);
		}

		if (!StringUtils.isEmpty(allSouList.get(1).getAppName())) {
			holder.key2.setText(allSouList.get(1).getAppName());
		}
		if (isLoadImg) {
			if (!StringUtils.isEmpty(allSouList.get(1).getImgUrl())) {
				BitmapHelp.getImageLoaderUtils().display(holder.img2,
						allSouList.get(1).getImgUrl(),
						R.drawable.item_logo_default);
			} else {
				ImageUtils.setDefaultAppIcon(holder.img2);
			}
		} else {
			ImageUtils.setDefaultAppIcon(holder.img2);
		}

		if (!StringUtils.isEmpty(allSouList.get(2).getAppName())) {
			holder.key3.setText(allSouList.get(2).getAppName());
		}
		if (isLoadImg) {
			if (!StringUtils.isEmpty(allSouList.get(2).getImgUrl())) {
				BitmapHelp.getImageLoaderUtils().display(holder.img3,
						allSouList.get(2).getImgUrl(),
						R.drawable.item_logo_default);
			} else {
				ImageUtils.setDefaultAppIcon(holder.img3);
			}
		} else {
			ImageUtils.setDefaultAppIcon(holder.img3);
		}

	}

	private void initContent(LayoutInflater inflater) {
		// Injection binds this fragment's annotated fields to views in the freshly inflated
		// layout.
		this.view = InflaterUtils.setInflaterView(inflater, null,
				R.layout.fragment_searchview);
		ViewUtils.inject(this, view);
	}

	private void initData() {
		// When offline, skips the request and shows the network-error prompt; otherwise requests
		// the current pageIndex.
		if (!NetUtils.checkNetWork(MyApplication.appContext)) // 无网络
		{
			view.findViewById(R.id.layout_keyword).setVisibility(View.GONE);
			promptHolder.setVisible();
			promptHolder.setNetWorkErrorView();
		} else {
			getAppHttpRequestData(ConstantValue.APP_KeyWord,
					setNameValuePair(pageIndex));

		}
	}

	private void initKeyWordsHolder() {
		holder = new KeyWordsHolder();
		// The holder's fields are bound from the same inflated view, so this must run after
		// initContent.
		ViewUtils.inject(holder, view);
	}

	private void initPromptView1() {
		this.promptHolder = new FriendlySearchViewUtils();
		ViewUtils.inject(promptHolder, view);
		// Starts in the loading state; the two prompt views and the retry button all route to
		// onClick.
		promptHolder.setLoadingView();
		promptHolder.friendlyPromptView.setOnClickListener(this);
		promptHolder.friendlyPromptView2.setOnClickListener(this);
		promptHolder.networkButton.setOnClickListener(this);
	}

	private void setInflaterView(LayoutInflater inflater) {
		// The three app slots, the batch button and keyword views key4 to key9 all share onClick.
		holder.llImg1.setOnClickListener(this);
		holder.llImg2.setOnClickListener(this);
		holder.llImg3.setOnClickListener(this);
		holder.btnIn.setOnClickListener(this);
		holder.key4.setOnClickListener(this);
		holder.key5.setOnClickListener(this);
		holder.key6.setOnClickListener(this);
		holder.key7.setOnClickListener(this);
		holder.key8.setOnClickListener(this);
		holder.key9.setOnClickListener(this);
	}

	/**
	 * Builds the request form: column and channel ids, keyword and app page sizes, and the
	 * requested page. Numbers are sent as decimal strings, so pageIndex 3 becomes "3".
	 */
	private List<NameValuePair> setNameValuePair(int pageIndex2) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("columnId", GlobalParams.columId));
		params.add(new BasicNameValuePair("scid", GlobalParams.CHANNEL_CODE));
		params.add(new BasicNameValuePair("keyWordsPageSize",
				ConstantValue.pageSize + ""));
		params.add(new BasicNameValuePair("appPageSize",
				ConstantValue.appPagesize + ""));
		params.add(new BasicNameValuePair("pageIndex", pageIndex2 + ""));
		return params;
	}

	public void TransferToAppDetails(SearchKeywordResult sourceurceAPP) {
		// appId is always sent, while the package extra is added only when it is known. The
		// transition animation and a "search_hot_word" stat event with the app name follow the
		// launch.
		Intent intent = new Intent(context, AppDetailsActivity.class);
		intent.putExtra("appId", sourceurceAPP.getId());
		if (sourceurceAPP.getAppPackage() != null) {
			intent.putExtra("appPackage", sourceurceAPP.getAppPackage());
		}
		getActivity().startActivity(intent);
		BaseAnimation.translateBetweenActivity(getActivity());
		StatService.onEvent(context, "search_hot_word",
				sourceurceAPP.getAppName(), 1);
	}

	public void asyncProcessKeyWord(String json) {
		// Parsing runs in doInBackground, off the UI thread. View changes wait for onPostExecute,
		// which receives the marker string returned there.
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				try {
					JSONObject jObject0 = JSON.parseObject(params[0]);
					if (jObject0.getBooleanValue(ConstantValue.SUCCESS)) {
						JSONObject jObject = JSON.parseObject(jObject0
								.getString(ConstantValue.RESULT));

						// The keyWords and listApps arrays inside the result object become the two
						// lists.
						KeyWordsListEntity searchKeywordsLists = new KeyWordsListEntity();
						searchKeywordsLists.setKeyWordsList(JSON.parseArray(
								jObject.getString("keyWords"), KeyWords.class));
						searchKeywordsLists.setKeywordResultList(JSON
								.parseArray(jObject.getString("listApps"),
										SearchKeywordResult.class));

						allKeyWords = searchKeywordsLists.getKeyWordsList();
						allSouList = searchKeywordsLists.getKeywordResultList();
						System.out
								.println("allKeyWords.size=" + allKeyWords.toString() + ";allSouList.size()="
										+ allSouList.toString());
					} else {
						// The server reported failure; onPostExecute shows the network-error
						// prompt for this marker.
						return "NoSuccess";
					}
					// Null is returned after a good parse, and "NoSuccess" when the success flag is false.
					// Only a thrown exception returns the "JsonException" marker, which is what
					// onPostExecute checks for.
					return null;
				} catch (Exception e) {
					e.printStackTrace();
					LoggerUtils.info(e.toString() + TAG + "json解析异常");
				}
				return "JsonException";
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					// Three outcomes: a parse error shows the server-error prompt, a server
					// failure shows the network-error prompt, and null draws the data.
					if ("JsonException".equals(result)) {
						view.findViewById(R.id.layout_keyword).setVisibility(
								View.GONE);
						promptHolder.setVisible();
						promptHolder.setServieErrorView();
					} else if ("NoSuccess".equals(result)) {
						view.findViewById(R.id.layout_keyword).setVisibility(
								View.GONE);
						promptHolder.setVisible();
						promptHolder.setNetWorkErrorView();
					} else {
						// A short page, such as 4 keywords against the 6 this check expects or 2
						// apps against 3 slots, raises a short toast; whatever arrived is still
						// drawn below.
						if (allKeyWords.size() < 6 || allSouList.size() < 3) {
							Toast.makeText(getActivity(), "已经到底了！", 0).show();
						}
						// Both loading prompts are hidden before the keyword view and layout are
						// shown again.
						promptHolder.setGone2();
						holder.keywordsView.setVisibility(View.VISIBLE);
						promptHolder.setGone();
						view.findViewById(R.id.layout_keyword).setVisibility(
								View.VISIBLE);

						// With fewer than 3 apps, the slots keep their previous content, since
						// RefreshData1 reads indices 0 to 2.
						if (allSouList.size() >= 3) {
							RefreshData1(allSouList, settingInfo, isLoaingImag);
						}
						// The current pageIndex is passed along so the holder draws keywords for
						// the page just requested.
						holder.RefreshDataKeyWords(allKeyWords, pageIndex,
								bitmapUtils, settingInfo);
					}

				} catch (Exception e) {
					// Any exception while drawing falls back to the server-error prompt.
					e.printStackTrace();
					LoggerUtils.info(e.toString());
					view.findViewById(R.id.layout_keyword).setVisibility(
							View.GONE);
					promptHolder.setVisible();
					promptHolder.setServieErrorView();
				}

			}

		}.execute(json);
	}

	/**
	 * Checks connectivity first, and when offline shows the network-error prompt without sending
	 * anything. Otherwise it posts the pairs as query-string parameters to url. The callback shows
	 * a loading state on start and the server-error view on failure, and on success hands the raw
	 * body to asyncProcessKeyWord.
	 */
	public void getAppHttpRequestData(StringBuffer url,List<NameValuePair> nameValuePairs) {
		if (!NetUtils.checkNetWork(MyApplication.appContext)) {
			view.findViewById(R.id.layout_keyword).setVisibility(View.GONE);
			promptHolder.setVisible();
			promptHolder.setNetWorkErrorView();
		} else {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addQueryStringParameter(nameValuePairs);
			httpUtils.send(HttpMethod.POST, url.toString(), requestParams,
					new RequestCallBack<String>() {
						
						@Override
						public void onFailure(HttpException error, String msg) {
							view.findViewById(R.id.layout_keyword).setVisibility(
									View.GONE);
							promptHolder.setServieErrorView();
						}

						@Override
						public void onStart() {
							super.onStart();
							// Only the first load (page 0) hides the whole keyword layout behind
							// the full loading view; later batch changes hide just the keyword
							// view and use the second loading view.
							if (page == 0) {
								view.findViewById(R.id.layout_keyword)
										.setVisibility(View.GONE);
								promptHolder.setLoadingView();
							} else {
								holder.keywordsView.setVisibility(View.GONE);
								promptHolder.setLoadingView2();
							}
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							// Decoding is left to the AsyncTask so JSON parsing stays off this
							// callback.
							asyncProcessKeyWord(responseInfo.result);
						}

					});
		}
	}

	@Override
	public void onClick(View v) {
		if (v == holder.btnIn) {
			// Example: pageIndex 4 steps to 5, which wraps to 1, so requested pages cycle 1, 2, 3,
			// 4. page keeps growing and only selects the loading style.
			page++;
			pageIndex++;
			if (pageIndex >= 5)
				pageIndex = 1;
			getAppHttpRequestData(ConstantValue.APP_KeyWord,
					setNameValuePair(pageIndex));
			StatService.onEvent(context, "search_change_again", "eventlabel",
					1);

		} else if (v instanceof TextView
				&& v != promptHolder.networkButton) // 推荐词
		{
			// Any other TextView is treated as a keyword; networkButton is excluded so it reaches
			// its own branch. The soft keyboard is hidden before the text is passed to the host
			// activity.
			v.setFocusableInTouchMode(true);
			v.requestFocus();
			v.setClickable(true);
			String text = ((TextView) v).getText().toString();
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			mTitlesListFragmentCallBack.onItemSelected(text);
			Log.e("Search", text);
			StatService.onEvent(context, "search_hot_word", text, 1);
		} else if (v == holder.llImg1)
		{
			// App slots open details for the matching entry of the last loaded list; nothing
			// happens before a list has arrived.
			if (allSouList != null && allSouList.size() != 0) {
				SearchKeywordResult sourceurceAPP = allSouList.get(0);
				TransferToAppDetails(sourceurceAPP);
			}

		} else if (v == holder.llImg2) {
			if (allSouList != null && allSouList.size() != 0) {
				SearchKeywordResult sourceurceAPP = allSouList.get(1);
				TransferToAppDetails(sourceurceAPP);
			}
		} else if (v == holder.llImg3) {
			if (allSouList != null && allSouList.size() != 0) {
				SearchKeywordResult sourceurceAPP = allSouList.get(2);
				TransferToAppDetails(sourceurceAPP);
			}

		} else if (v == promptHolder.friendlyPromptView)
		{
			// Tapping either prompt view restarts from the first keyword page.
			pageIndex = 1;
			getAppHttpRequestData(ConstantValue.APP_KeyWord,
					setNameValuePair(pageIndex));
		} else if (v == promptHolder.friendlyPromptView2)
		{
			pageIndex = 1;
			getAppHttpRequestData(ConstantValue.APP_KeyWord,
					setNameValuePair(pageIndex));
		} else if (v == promptHolder.networkButton) {
			// The retry button's current label picks its action: one label re-requests page 1, the
			// other opens the system settings screen.
			if ("点击刷新".equals(promptHolder.networkButton.getText())) // 连接失败重新连接
			{
				pageIndex = 1;
				getAppHttpRequestData(ConstantValue.APP_KeyWord,
						setNameValuePair(pageIndex));
			}
			else if("网络设置".equals(promptHolder.networkButton.getText()))
			{
				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				getActivity().startActivity(intent);
			}

			// After acting, a visible button is relabelled from current connectivity. Online shows
			// the loading prompt and refresh label with the error text hidden; offline shows the
			// error text, the settings label and the network prompt.
			if (promptHolder.networkButton.getVisibility() == View.VISIBLE) {
				if (NetUtils.checkNetWork(MyApplication.appContext)) {
					promptHolder.tvPromptInfo.setText(getResources().getString(
							R.string.loadingPrompt));
					promptHolder.networkButton.setText(getResources().getString(R.string.loadingRefresh));
					promptHolder.tvErrorInfo.setVisibility(View.GONE);
				} else {
					promptHolder.tvErrorInfo.setVisibility(View.VISIBLE);
					promptHolder.networkButton.setText(getResources().getString(R.string.loadingSetting));
					promptHolder.tvPromptInfo.setText(getResources().getString(
							R.string.loadingNetView));
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Every resume re-reads the image setting and reloads the current page, hiding the keyword
		// layout behind the loading view first.
		isLoaingImag = HttpRequestUtils.requestHttpImage();
		view.findViewById(R.id.layout_keyword).setVisibility(View.GONE);
		promptHolder.setLoadingView();
		getAppHttpRequestData(ConstantValue.APP_KeyWord,
				setNameValuePair(pageIndex));
		// Same relabelling as in onClick, applied when the error prompt and its button are
		// showing; it runs right after the request is started.
		if (promptHolder.friendlyPromptView!= null&&promptHolder.friendlyPromptView.getVisibility() == View.VISIBLE) {
			if(promptHolder.networkButton.getVisibility() == View.VISIBLE)
			{
				if (NetUtils.checkNetWork(MyApplication.appContext)) {
					promptHolder.tvPromptInfo.setText(getResources().getString(
							R.string.loadingPrompt));
					promptHolder.networkButton.setText(getResources().getString(R.string.loadingRefresh));
					promptHolder.tvErrorInfo.setVisibility(View.GONE);
				} else {
					promptHolder.tvErrorInfo.setVisibility(View.VISIBLE);
					promptHolder.networkButton.setText(getResources().getString(R.string.loadingSetting));
					promptHolder.tvPromptInfo.setText(getResources().getString(
							R.string.loadingNetView));
				}
			}
		}
		super.onResume();
	}
}
