/*
 * Loads one page of list data over HTTP POST and merges the JSON reply into the lists, adapters
 * and views held by a ParameterFragmentActivityBean. The path is startHttp, then lodingHttp, then
 * on success analysisJSON, which picks a parser by the bean's analysis type (0 to 3), then
 * refreshDataAndUI. The bean is shared, changing state: on page 1 the parsers clear its banner,
 * image and data lists before refilling them, and later pages only append rows. Request failures
 * and parse exceptions both switch the bean's prompt holder to the server-error view.
 */
package biz.cyrarex.wifi.ui.utils;

import android.os.Handler;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.BannerEntity;
import biz.cyrarex.wifi.bean.ParameterFragmentActivityBean;
import biz.cyrarex.wifi.ui.adapter.MyBaseAdapter;
import biz.cyrarex.wifi.ui.adapter.MyPagerAdapter;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.SwipeListView;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PromptManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentActivityUtils {

	/**
	 * Clears in place, so the bean keeps the same list instance that other views may already be
	 * bound to.
	 */
	private static void ImageListClear(ParameterFragmentActivityBean parameterutils) {
		if(!ListUtils.isEmpty(parameterutils.getImageList())){
			parameterutils.getImageList().clear();
		}
		
	}

	/**
	 * Returns only the new list rows; banner and image lists are written straight into the bean as
	 * a side effect. An empty list comes back when the success flag is false, and also when
	 * parsing throws, for example on a null or malformed body; the catch also shows the
	 * server-error prompt.
	 */
	static List<AppResourceBean> analysisJSON(String json,
			ParameterFragmentActivityBean parameterutils) {
		List<AppResourceBean> dataList = new ArrayList<AppResourceBean>();
		try {
			// The do/while(false) lets the break skip fillBean when the success flag is false,
			// leaving dataList empty.
			do {
				LogUtils.i("------------json = " + json);
				JSONObject jsonObject = JSON.parseObject(json);
				boolean isSuccess = jsonObject.getBooleanValue(ConstantValue.SUCCESS);
				if (!isSuccess) {
					break;
				}
				fillBean(jsonObject,dataList,parameterutils);
			} while (false);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
			parameterutils.getPromptHolder().setServieErrorView();
		}
		return dataList;
	}

	/**
	 * Type 3 parser. On page 1 the result field is an object holding column banners under
	 * BannerEntity.label_1 and rows under AppResourceBean.label; on later pages the result is a
	 * plain array of rows.
	 */
	private static void coloumBannerBean(JSONObject jsonObject,
			List<AppResourceBean> dataList,
			ParameterFragmentActivityBean parameterutils) {
		if (parameterutils.getPageIndex() == 1) {
			JSONObject object = JSON.parseObject(jsonObject.getString(ConstantValue.RESULT));
			// Both lists are cleared before page 1 is refilled, so a pull-to-refresh does not
			// duplicate banners or rows.
			columnBannerListClear(parameterutils);
			dataListClear(parameterutils);
			parameterutils.getColumnBannerList().addAll(JSON.parseArray(object.getString(BannerEntity.label_1),BannerEntity.class));
			if(!ListUtils.isEmpty(parameterutils.getColumnBannerList())){
				// The grid gets one column per banner, e.g. 4 banners give 4 columns, so all
				// banners sit in a single row.
				parameterutils.getGvColumnBanner().setNumColumns(parameterutils.getColumnBannerList().size());
			}
			dataList.addAll(JSON.parseArray(object.getString(AppResourceBean.label), AppResourceBean.class));
		} else {
			dataList.addAll(JSON.parseArray(jsonObject.getString(ConstantValue.RESULT), AppResourceBean.class));
		}
		
	}
	

	private static void columnBannerListClear(
			ParameterFragmentActivityBean parameterutils) {
		if(!ListUtils.isEmpty(parameterutils.getColumnBannerList())){
			parameterutils.getColumnBannerList().clear();
		}
		
	}

	private static void dataListClear(ParameterFragmentActivityBean parameterutils) {
		if(!ListUtils.isEmpty(parameterutils.getDataList())){
			parameterutils.getDataList().clear();
		}
	}

	/**
	 * Any analysis type outside 0 to 3 adds nothing, and refreshDataAndUI then treats the reply as
	 * having no new rows.
	 */
	private static void fillBean(JSONObject jsonObject,
			List<AppResourceBean> dataList,
			ParameterFragmentActivityBean parameterutils) {
		if(parameterutils.getAnalysisJSONType() == 0){
			listDataBean(jsonObject,dataList,parameterutils);
		}else if(parameterutils.getAnalysisJSONType() == 1){
			imageBannerAndColoumBannerBean(jsonObject,dataList,parameterutils);
		}else if(parameterutils.getAnalysisJSONType() == 2){
			gameListDataBean(jsonObject,dataList,parameterutils);
		}else if(parameterutils.getAnalysisJSONType() == 3){
			coloumBannerBean(jsonObject,dataList,parameterutils);
		}
	}

	/**
	 * Type 2 parser: page 1 fills the bean's image list from the label_banner key along with the
	 * rows; later pages read the result as a plain row array.
	 */
	private static void gameListDataBean(JSONObject jsonObject,
			List<AppResourceBean> dataList,
			ParameterFragmentActivityBean parameterutils) {
		if (parameterutils.getPageIndex() == 1) {
			JSONObject object = JSON.parseObject(jsonObject.getString(ConstantValue.RESULT));
			ImageListClear(parameterutils);
			dataListClear(parameterutils);
			parameterutils.getImageList().addAll(JSON.parseArray(object.getString(AppResourceBean.label_banner),AppResourceBean.class));
			dataList.addAll(JSON.parseArray(object.getString(AppResourceBean.label), AppResourceBean.class));
		} else {
			dataList.addAll(JSON.parseArray(jsonObject.getString(ConstantValue.RESULT), AppResourceBean.class));
		}
		
	}

	/**
	 * Type 1 parser: page 1 fills image banners from label_1, and column banners from label_2 only
	 * when that key is present, so a reply without it leaves the column list empty and the grid's
	 * column count unchanged.
	 */
	private static void imageBannerAndColoumBannerBean(JSONObject jsonObject,
			List<AppResourceBean> dataList,
			ParameterFragmentActivityBean parameterutils) {
		if (parameterutils.getPageIndex() == 1) {
			JSONObject object = JSON.parseObject(jsonObject.getString(ConstantValue.RESULT));
			columnBannerListClear(parameterutils);
			imageBannerListClear(parameterutils);
			dataListClear(parameterutils);
			parameterutils.getImageBannerList().addAll(JSON.parseArray(object.getString(BannerEntity.label_1),BannerEntity.class));
			if(object.getString(BannerEntity.label_2) != null){
				parameterutils.getColumnBannerList().addAll(JSON.parseArray(object.getString(BannerEntity.label_2),BannerEntity.class));
			}
			if(!ListUtils.isEmpty(parameterutils.getColumnBannerList())){
				parameterutils.getGvColumnBanner().setNumColumns(parameterutils.getColumnBannerList().size());
			}
			dataList.addAll(JSON.parseArray(object.getString(AppResourceBean.label), AppResourceBean.class));
		} else {
			dataList.addAll(JSON.parseArray(jsonObject.getString(ConstantValue.RESULT), AppResourceBean.class));
		}
		
	}
	private static void imageBannerListClear(ParameterFragmentActivityBean parameterutils) {
		if(!ListUtils.isEmpty(parameterutils.getImageBannerList())){
			parameterutils.getImageBannerList().clear();
		}
	}

	/**
	 * Type 0 parser: the result is a plain row array on every page; page 1 differs only in
	 * clearing the bean's existing rows first.
	 */
	private static void listDataBean(JSONObject jsonObject,
			List<AppResourceBean> dataList,
			ParameterFragmentActivityBean parameterutils) {
		if (parameterutils.getPageIndex() == 1) {
			dataListClear(parameterutils);
			dataList.addAll(JSON.parseArray(jsonObject.getString(ConstantValue.RESULT), AppResourceBean.class));
		} else {
			dataList.addAll(JSON.parseArray(jsonObject.getString(ConstantValue.RESULT), AppResourceBean.class));
		}
	}

	/**
	 * Posts to the bean's URL with parameters built by HttpRequestUtils. onFailure only shows the
	 * server-error prompt; onSuccess parses the body and refreshes the list in one step.
	 */
	public static void lodingHttp(final ParameterFragmentActivityBean parameterutils) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(
				HttpMethod.POST,
				parameterutils.getUrl().toString(),
				HttpRequestUtils.httpParams(parameterutils.getUrl(), parameterutils.getNameValuePairList()),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
						parameterutils.getPromptHolder().setServieErrorView();
					}

					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						LogUtils.i("------->>onSuccess()");
						FragmentActivityUtils.refreshDataAndUI(analysisJSON(json.result,parameterutils),parameterutils);
					}
				});
	}

	/**
	 * Refreshes the adapter, then, when a prompt holder exists, relabels its network button to
	 * match current connectivity.
	 */
	public static void refreshAdapterOrNetwork(MyBaseAdapter adapter,
			FriendlyPromptViewUtils promptHoder) {
		refreshBaseAdapter(adapter);
		if (promptHoder != null)
			FriendlyPromptViewUtils.refreshButtonText(MyApplication.appContext,
					promptHoder.networkButton);
	}

	/**
	 * A null adapter is skipped, so callers may pass one that is not yet created.
	 */
	public static void refreshBaseAdapter(MyBaseAdapter adapter) {
		if (adapter != null) {
			adapter.setIsLoaingImag();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Decides whether anything is displayable: banners or images, or new rows. Displayable content
	 * hides the prompt and shows the list. With nothing new, an empty bean list gets the empty
	 * view, while existing rows are kept and re-notified.
	 */
	static  void refreshDataAndUI(List<AppResourceBean> load,
			ParameterFragmentActivityBean parameterutils) {
		boolean isSuccess = false;
		// By precedence, the page-1 test applies only to the image-banner list; a non-empty
		// column-banner or image list counts on any page.
		if((parameterutils.getPageIndex() == 1 && !ListUtils.isEmpty(parameterutils.getImageBannerList())) || !ListUtils.isEmpty(parameterutils.getColumnBannerList()) || !ListUtils.isEmpty(parameterutils.getImageList())){
			isSuccess = true;
			if(parameterutils.getHeadView() != null){
				// Removing before adding keeps the header attached exactly once across repeated
				// refreshes.
				parameterutils.getListView().removeHeaderView(parameterutils.getHeadView());
				parameterutils.getListView().addHeaderView(parameterutils.getHeadView());
			}
			if(parameterutils.getImageAdapter() != null && parameterutils.getChildViewPager() != null){
				parameterutils.getImageAdapter().setData();
				parameterutils.getImageAdapter().notifyDataSetChanged();
				// The indicator count is the adapter count minus 2, e.g. an adapter count of 7
				// gives 5 indicator dots; the pager then starts at item 1.
				parameterutils.getChildViewPager().getViewPagerIndicator().setCount(parameterutils.getImageAdapter().getCount() - 2);
				parameterutils.getChildViewPager().setCurrentItem(1);
			}
			if(parameterutils.getColumnAdapter() != null)
				parameterutils.getColumnAdapter().notifyDataSetChanged();
		}
		if (!ListUtils.isEmpty(load)) {
			isSuccess = true;
			// Rows are appended; on page 1 the parser has already emptied this list, so the result
			// replaces the old rows.
			parameterutils.getDataList().addAll(load);
			if(parameterutils.getAdapter() != null)
				parameterutils.getAdapter().notifyDataSetChanged();
		}
		if (isSuccess) {
			parameterutils.getPromptHolder().setFriendlyPromptView(false);
			VisibilityUtils.setVisible(parameterutils.getListView());
		} else if (ListUtils.isEmpty(parameterutils.getDataList())) {
			parameterutils.getPromptHolder().setEmptyView();
		} else {
			parameterutils.getAdapter().notifyDataSetChanged();
		}
		// The paging message is sent after the UI update, then the pull and load-more states are
		// ended and the "more" footer handled.
		setPageIndex(load, isSuccess, parameterutils.getPageIndex(), parameterutils.getHandler());
		DropDownlistViewUtils.setOnComplete(parameterutils.getListView());
		setVisibilityMore(parameterutils);
	}



	public static void refreshPagerAdapter(MyPagerAdapter adapter) {
		if (adapter != null) {
			adapter.setIsLoaingImag();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Ends both refresh and load-more states, removes the load-more footer, shows the last-data
	 * toast and turns off auto loading; setRefrsh undoes the footer and auto-load parts.
	 */
	public static void setIsLastData(DropDownListView listView) {
		listView.onRefreshComplete();
		listView.onLoadMoreComplete();
		listView.removeLoadMore();
		PromptManager.showToast(MyApplication.appContext,
				MyApplication.appContext.getString(R.string.last_data_tip));
		listView.setAutoLoadMore(false);
	}

	public static void setIsLastData(SwipeListView swipeListView) {}

	/**
	 * Sends message 1 when loading more and 2 otherwise to the caller's handler.
	 */
	public static void setLoadMore(Handler handler, boolean isLoadMore) {
		if (isLoadMore) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Sends message 3 when no rows arrived or fewer than ConstantValue.PAGE_SIZE did, else 4; with
	 * a page size of 10, 7 rows send 3 and 10 rows send 4.
	 */
	public static void setPageIndex(List<AppResourceBean> load, boolean isSuccess,
			int pageIndex, Handler handler) {
		if (!ListUtils.isEmpty(load)) {
			if (load.size() < Integer
					.parseInt(ConstantValue.PAGE_SIZE)) {
				handler.sendEmptyMessage(3);
			} else {
				handler.sendEmptyMessage(4);
			}
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Sends message 0, then re-adds the load-more footer and re-enables auto loading.
	 */
	public static void setRefrsh(DropDownListView listView, Handler handler) {
		handler.sendEmptyMessage(0);
		listView.addLoadMore();
		listView.setAutoLoadMore(true);
	}

	public static void setRefrsh(SwipeListView listView, Handler handler) {}

	/**
	 * Hides the "more" footer only when the bean reports the last page has been reached.
	 */
	private static void setVisibilityMore(ParameterFragmentActivityBean parameterutils) {
		if (parameterutils.isLastData()) {
			DropDownlistViewUtils.visibilityMore(parameterutils.getListView());
		}
	}

	/**
	 * The request is sent only when HttpRequestUtils.startHttpPrepare, given the prompt holder,
	 * list view and start-load flag, returns true.
	 */
	public static void startHttp(ParameterFragmentActivityBean parameterutils) {
		boolean isStartHttp = HttpRequestUtils.startHttpPrepare(parameterutils.getPromptHolder(), parameterutils.getListView(),
				parameterutils.isStartLoad());
		if (isStartHttp) {
			lodingHttp(parameterutils);
		}
	}
}
