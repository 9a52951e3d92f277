/*
 * Bundles the views, adapters, lists and request state of a paged list screen, with optional
 * header parts such as an image pager and a column banner grid. Each of the four long constructors
 * fills a different subset of fields and stamps analysisJSONType with a code (0, 3, 2 or 1) that
 * records which subset was filled. There is no setter for that code, so it stays fixed for the
 * object's life. Fields a constructor does not take stay null, false or 0, and the setters only
 * replace references without changing the code.
 */
package biz.cyrarex.wifi.bean;

import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import biz.cyrarex.wifi.ui.adapter.BannerColumnAdapter;
import biz.cyrarex.wifi.ui.adapter.MyPagerAdapter;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.view.ChildViewPager;
import biz.cyrarex.wifi.ui.view.DropDownListView;

import java.util.List;

import org.apache.http.NameValuePair;

public class ParameterFragmentActivityBean {
	
	
	/**
	 * Typed as BaseAdapter, so any adapter subclass fits here; the banner adapters are kept
	 * separately in imageAdapter and columnAdapter.
	 */
	private BaseAdapter adapter;
	private DropDownListView listView;
	private List<AppResourceBean> dataList;
	private FriendlyPromptViewUtils promptHolder;
	private boolean isLastData;
	/**
	 * The same StringBuffer that was passed in is kept, so appending to what getUrl returns
	 * changes the URL for everyone holding it.
	 */
	private StringBuffer url;
	private boolean isStartLoad;
	private List<NameValuePair> nameValuePairList;
	private int pageIndex;
	private Handler handler;
	private View headView;
	private MyPagerAdapter imageAdapter;
	private BannerColumnAdapter columnAdapter;
	private ChildViewPager viewPager;
	private List<BannerEntity> imageBannerList;
	private List<BannerEntity> columnBannerList;
	private List<AppResourceBean> imageList;
	private GridView gvColumnBanner;
	/**
	 * Set only by the constructors: 0 for the no-argument and list-only forms, 1 for image plus
	 * column banners, 2 for the image pager with an image list, and 3 for column banners alone.
	 */
	private int analysisJSONType;
	
	
	/**
	 * analysisJSONType keeps its default of 0 here, the same code the list-only constructor sets,
	 * so the two cannot be told apart by that value.
	 */
	public ParameterFragmentActivityBean() {
		super();
	}
	
	/**
	 * List-only form: no header view, pager or banner parts; sets code 0.
	 */
	public ParameterFragmentActivityBean(BaseAdapter adapter,
			DropDownListView listView, List<AppResourceBean> dataList,
			FriendlyPromptViewUtils promptHolder, boolean isLastData,
			StringBuffer url, boolean isStartLoad,
			List<NameValuePair> nameValuePairList, int pageIndex,
			Handler handler) {
		super();
		this.adapter = adapter;
		this.listView = listView;
		this.dataList = dataList;
		this.promptHolder = promptHolder;
		this.isLastData = isLastData;
		this.url = url;
		this.isStartLoad = isStartLoad;
		this.nameValuePairList = nameValuePairList;
		this.pageIndex = pageIndex;
		this.handler = handler;
		analysisJSONType = 0;
	}
	

	/**
	 * Column-banner form: adds the banner column adapter, its list, the header view and the grid,
	 * but no pager or image adapter; sets code 3.
	 */
	public ParameterFragmentActivityBean(BaseAdapter adapter,
			BannerColumnAdapter columnAdapter,
			DropDownListView listView, List<AppResourceBean> dataList,
			List<BannerEntity> columnBannerList,
			FriendlyPromptViewUtils promptHolder, boolean isLastData,
			StringBuffer url, boolean isStartLoad,
			List<NameValuePair> nameValuePairList, int pageIndex, 
			View headView,Handler handler,GridView gvColumnBanner) {
		super();
		this.adapter = adapter;
		this.columnAdapter = columnAdapter;
		this.listView = listView;
		this.dataList = dataList;
		this.columnBannerList = columnBannerList;
		this.promptHolder = promptHolder;
		this.isLastData = isLastData;
		this.url = url;
		this.isStartLoad = isStartLoad;
		this.nameValuePairList = nameValuePairList;
		this.pageIndex = pageIndex;
		this.headView = headView;
		this.handler = handler;
		this.gvColumnBanner = gvColumnBanner;
		analysisJSONType = 3;
	}

	/**
	 * Image-pager form: adds the pager, the image adapter, the image list (as AppResourceBean
	 * items) and the column banner list with a header view, but no column adapter or grid, so
	 * getColumnAdapter and getGvColumnBanner return null; sets code 2.
	 */
	public ParameterFragmentActivityBean(ChildViewPager viewPager, BaseAdapter adapter,
			MyPagerAdapter imageAdapter, DropDownListView listView,
			List<AppResourceBean> dataList, List<AppResourceBean> imageList,
			List<BannerEntity> columnBannerList,
			FriendlyPromptViewUtils promptHolder, boolean isLastData,
			StringBuffer url, boolean isStartLoad,
			List<NameValuePair> nameValuePairList, int pageIndex, 
			View headView,Handler handler) {
		super();
		this.adapter = adapter;
		this.imageAdapter = imageAdapter;
		this.listView = listView;
		this.dataList = dataList;
		this.imageList = imageList;
		this.columnBannerList = columnBannerList;
		this.promptHolder = promptHolder;
		this.isLastData = isLastData;
		this.url = url;
		this.isStartLoad = isStartLoad;
		this.nameValuePairList = nameValuePairList;
		this.pageIndex = pageIndex;
		this.headView = headView;
		this.handler = handler;
		analysisJSONType = 2;
		this.viewPager = viewPager;
	}
	/**
	 * Full form: both banner adapters, both banner lists (as BannerEntity items), the header view
	 * and the grid, with imageList the one field left null; sets code 1.
	 */
	public ParameterFragmentActivityBean(ChildViewPager viewPager, BaseAdapter adapter,
			MyPagerAdapter imageAdapter,
			BannerColumnAdapter columnAdapter, DropDownListView listView,
			List<AppResourceBean> dataList,
			List<BannerEntity> imageBannerList,
			List<BannerEntity> columnBannerList,
			FriendlyPromptViewUtils promptHolder, boolean isLastData,
			StringBuffer url, boolean isStartLoad,
			List<NameValuePair> nameValuePairList, int pageIndex, 
			View headView,Handler handler,GridView gvColumnBanner) {
		super();
		this.adapter = adapter;
		this.imageAdapter = imageAdapter;
		this.columnAdapter = columnAdapter;
		this.listView = listView;
		this.dataList = dataList;
		this.imageBannerList = imageBannerList;
		this.columnBannerList = columnBannerList;
		this.promptHolder = promptHolder;
		this.isLastData = isLastData;
		this.url = url;
		this.isStartLoad = isStartLoad;
		this.nameValuePairList = nameValuePairList;
		this.pageIndex = pageIndex;
		this.headView = headView;
		this.handler = handler;
		this.gvColumnBanner = gvColumnBanner;
		analysisJSONType = 1;
		this.viewPager = viewPager;
	}
	
	
	public BaseAdapter getAdapter() {
		return adapter;
	}
	/**
	 * Lets a reader branch on which constructor built the bean before touching fields that may be
	 * null.
	 */
	public int getAnalysisJSONType() {
		return analysisJSONType;
	}
	/**
	 * The only way to read viewPager. It has no setter, so it is set only by the two pager
	 * constructors and is null otherwise.
	 */
	public ChildViewPager getChildViewPager() {
		return viewPager;
	}

	public BannerColumnAdapter getColumnAdapter() {
		return columnAdapter;
	}
	public List<BannerEntity> getColumnBannerList() {
		return columnBannerList;
	}
	public List<AppResourceBean> getDataList() {
		return dataList;
	}
	public GridView getGvColumnBanner() {
		return gvColumnBanner;
	}
	public Handler getHandler() {
		return handler;
	}
	public View getHeadView() {
		return headView;
	}
	public MyPagerAdapter getImageAdapter() {
		return imageAdapter;
	}
	public List<BannerEntity> getImageBannerList() {
		return imageBannerList;
	}
	public List<AppResourceBean> getImageList() {
		return imageList;
	}
	public DropDownListView getListView() {
		return listView;
	}
	public List<NameValuePair> getNameValuePairList() {
		return nameValuePairList;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public FriendlyPromptViewUtils getPromptHolder() {
		return promptHolder;
	}
	public StringBuffer getUrl() {
		return url;
	}
	public boolean isLastData() {
		return isLastData;
	}
	public boolean isStartLoad() {
		return isStartLoad;
	}
	/**
	 * Setters like this one only swap the reference and do not update analysisJSONType, so filling
	 * fields later does not change the recorded form.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}
	public void setColumnAdapter(BannerColumnAdapter columnAdapter) {
		this.columnAdapter = columnAdapter;
	}
	public void setColumnBannerList(List<BannerEntity> columnBannerList) {
		this.columnBannerList = columnBannerList;
	}
	public void setDataList(List<AppResourceBean> dataList) {
		this.dataList = dataList;
	}
	public void setGvColumnBanner(GridView gvColumnBanner) {
		this.gvColumnBanner = gvColumnBanner;
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public void setHeadView(View headView) {
		this.headView = headView;
	}
	public void setImageAdapter(MyPagerAdapter imageAdapter) {
		this.imageAdapter = imageAdapter;
	}
	public void setImageBannerList(List<BannerEntity> imageBannerList) {
		this.imageBannerList = imageBannerList;
	}
	public void setImageList(List<AppResourceBean> imageList) {
		this.imageList = imageList;
	}
	public void setLastData(boolean isLastData) {
		this.isLastData = isLastData;
	}
	public void setListView(DropDownListView listView) {
		this.listView = listView;
	}
	public void setNameValuePairList(List<NameValuePair> nameValuePairList) {
		this.nameValuePairList = nameValuePairList;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setPromptHolder(FriendlyPromptViewUtils promptHolder) {
		this.promptHolder = promptHolder;
	}
	public void setStartLoad(boolean isStartLoad) {
		this.isStartLoad = isStartLoad;
	}
	public void setUrl(StringBuffer url) {
		this.url = url;
	}
	
	
}
