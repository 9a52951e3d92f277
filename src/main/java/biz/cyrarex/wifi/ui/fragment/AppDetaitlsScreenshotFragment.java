/*
 * Fetches and shows one app's detail section: a screenshot strip, a related-apps grid, impression
 * tags, the description and an editor remark. onCreateView inflates and injects the views, builds
 * adapters over lists the fragment owns, and then POSTs the app id. The success callback passes
 * the JSON reply through analysisJSON into refreshDataAndUI, which fills the widgets and switches
 * promptHolder between the content, empty and error states. A network-change receiver and the
 * prompt view's clicks both re-run startHttp. A Handler, driven by two worker threads, slides the
 * external llytTop layout by changing its top margin, and isAnim and the static topGone record the
 * progress.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ProductEntity;
import biz.cyrarex.wifi.bean.RecommendEntity;
import biz.cyrarex.wifi.bean.ScreenshotEntity;
import biz.cyrarex.wifi.bean.ScreenshotListEntity;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.activity.ScreenshotActivity;
import biz.cyrarex.wifi.ui.adapter.AppDetailsImpressionAdapter;
import biz.cyrarex.wifi.ui.adapter.AppDetailsRelatedAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;
import biz.cyrarex.wifi.ui.view.MyScrollView;
import biz.cyrarex.wifi.ui.view.MyScrollView.ScrollViewListener;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
 * 半屏截图展示，评论，小编评语
 */
public final class AppDetaitlsScreenshotFragment extends BaseHttpAsyncFragment implements OnClickListener,ScrollViewListener{
	/**
	 * Root view of the fragment, replaced on every onCreateView; initContent first detaches any
	 * earlier instance from its parent.
	 */
	private View view;
	/**
	 * Filled in by newInstance and sent as the "id" request parameter; the empty default would be
	 * sent unchanged if the fragment were created another way.
	 */
	private String appId = "";
	/**
	 * Checked against the install state each time the page becomes visible; setAppPackageName can
	 * change it later.
	 */
	private String appPackageName = "";
	private Animation mShowAction;
	private Animation mHiddenAction;
	@ViewInject(R.id.tv_open_or_close) 
	private TextView tvOpenOrClose;
	@ViewInject(R.id.iv_open_or_close) 
	private ImageView ivOpenOrClose;
	@ViewInject(R.id.impression_view) 
	private GridView impressionView;
	@ViewInject(R.id.relatived_view) 
	private GridView relatedView;
	@ViewInject(R.id.tv_desc) 
	private TextView tvDesc; /** 描述 */
	@ViewInject(R.id.tv_editor_remark) 
	private TextView tvEditorRemark; /** 小编评语 */
	@ViewInject(R.id.tv_related)  
	private TextView tvEmptyRelated; /** 相关推荐*/
	@ViewInject(R.id.tv_impression)
	private TextView tvEmptyImpression; /** 印象为空提示*/
	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.rlyt_viewpager_container)
	RelativeLayout viewPagerContainer;
	@ViewInject(R.id.llyt_editor_remark) 
	private LinearLayout llytEditorRemark; /** 小编评语 */
	@ViewInject(R.id.sv) 
	MyScrollView scrollview;/** 可滚动视图*/
	LinearLayout llytTop;
	
	
	/**
	 * The adapter built in initImpressionView holds this same list instance, so updates must clear
	 * and refill it in place; assigning a new list would leave the adapter showing the old one.
	 */
	private List<String> impressionList; //印象数据集合  adapter
	/**
	 * Shared with relatedAdapter in the same way as impressionList, so it too is only cleared and
	 * refilled.
	 */
	private List<RecommendEntity> relatedList; //相关推荐数据集合  adapter
	private AppDetailsImpressionAdapter impressionAdapter;
	private AppDetailsRelatedAdapter relatedAdapter;
	
	@ViewInject(R.id.vs_llyt_horizontalscroll)  
	private LinearLayout llHorizontalscrollview; /** 线性水平布局xml控件 */
	@ViewInject(R.id.vs_horizontalscrollview) 
	HorizontalScrollView horizontalScrollView; /** 截图水平滚动条 */
	/**
	 * Created in initContent, so it exists before startHttp, the HTTP callbacks and analysisJSON
	 * use it.
	 */
	FriendlyPromptViewUtils promptHolder;
	/**
	 * True only when parsing a reply threw. refreshDataAndUI reads it so that the error view is
	 * not replaced by the empty view.
	 */
	private boolean serverError;
	/**
	 * 屏幕截图， 评论，小编评语集合
	 * @return
	 */
	final ScreenshotListEntity analysisJSON(String result){
		// A new entity is returned in every case. If the success flag is false or parsing throws,
		// its sections keep whatever ScreenshotListEntity starts with, and the server error view
		// is shown.
		ScreenshotListEntity screenshotListEntity=new ScreenshotListEntity();
		// Reset for every reply, so an earlier parse failure cannot suppress the empty view for a
		// later reply.
		serverError = false;
		try{
			try{
				LogUtils.i("------------json = "+result);
				JSONObject json =JSON.parseObject(result);
				// The reply carries a boolean under SUCCESS and, under RESULT, a nested object
				// holding a product object, a recommend array and a screenshot array, each keyed
				// by its entity's label.
				if(json.getBooleanValue(ConstantValue.SUCCESS)){/**请求成功*/
					JSONObject jsonObject = JSON.parseObject(json.getString(ConstantValue.RESULT));
					screenshotListEntity.setProductEntities(JSON.parseObject(jsonObject.getString(ProductEntity.label), ProductEntity.class) );
					screenshotListEntity.setRecommendEntities(JSON.parseArray(jsonObject.getString(RecommendEntity.label), RecommendEntity.class));
					if(screenshotListEntity != null){
						if(!ListUtils.isEmpty(screenshotListEntity.getScreenshotEntities())){
							screenshotListEntity.getScreenshotEntities().clear();
						}
					}
					screenshotListEntity.setScreenshotEntities(JSON.parseArray(jsonObject.getString(ScreenshotEntity.label), ScreenshotEntity.class));
				}else{/** 请求失败展示 错误样式*/
					// serverError stays false on this path, so when nothing else was parsed
					// refreshDataAndUI goes on to show the empty view over this one.
					promptHolder.setServieErrorView();
				}
			}catch(Exception e){
				e.printStackTrace();
				LoggerUtils.info(e.toString());
				promptHolder.setServieErrorView();
				serverError = true;
			}
			
			
		}catch(Throwable e){
			
		}
		return screenshotListEntity;
	}
	/**
	 * 创建截图展示页面
	 * @param appId 当前点击的应用ID
	 * @return
	 */
	public static AppDetaitlsScreenshotFragment newInstance(String appId, String appPackageName,LinearLayout llytTop) {
		// The values are set directly on the new instance. llytTop is a layout owned by the host,
		// and the Handler and animation threads move it.
		AppDetaitlsScreenshotFragment screenshotFragment = new AppDetaitlsScreenshotFragment();
		screenshotFragment.appId = appId;
		screenshotFragment.appPackageName = appPackageName;
		screenshotFragment.llytTop = llytTop;
		return screenshotFragment;
	}
	
	/** 初始化动画*/
	private void initAnimation() {
		// Show slides in from one own-height above to its place over 10 ms; hide slides from its
		// place to one own-height above over 500 ms.
		mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(10);
		mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);

		mHiddenAction.setDuration(500);
	}
	
	public void displayDownloadSlyte(String appPackageName){
	 // Nothing is sent for an empty package name or when AppDownloadUtils reports false for its
	 // install state.
	 if(!StringUtils.isEmpty(appPackageName) && AppDownloadUtils.getInstance().appInstallState(appPackageName)){
		 Intent intent = new Intent();
		 intent.setAction("biz.cyrarex.wifi.appDetails.download.stateChange.run"); //下载状态发生改变 运行状态
		 // The pager shows this page before the fragment is attached (no activity yet).
		 MyApplication.appContext.sendBroadcast(intent);
	 }
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleHint){
		super.setUserVisibleHint(isVisibleHint);
		// The pager calls this when the page is shown or hidden, and only the shown case sends the
		// broadcast.
		if(isVisibleHint)
			displayDownloadSlyte(appPackageName);
	}
	
	/** 
	 * 布局加载流程 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initContent must run first because it injects the views that every later step touches.
		// The adapters are built before startHttp so that the reply always finds its lists.
		initContent(inflater, container);
		initRelatedView();
		initImpressionView(); /** 初始化印象gridview*/
		scrollviewListener(); 
		startHttp();
		initAnimation();
		// The receiver stays set until onDestroy, so when the view is rebuilt for the same
		// instance it is not registered a second time.
		if(netStateChangedReceiver == null)
			registerNetChangedRecervier();
		return view;
	}
	
	/** 注册网络状态 更改监听器 */
	NetStateChangedReceiver netStateChangedReceiver;
	private void registerNetChangedRecervier(){
		// The anonymous IntentFilterUtils supplies the receiver and registers it with the current
		// activity; onDestroy unregisters it from getActivity().
		new IntentFilterUtils(){
			@Override
			public NetStateChangedReceiver getNetStateChangedReceiver() {
				netStateChangedReceiver = new NetStateChangedReceiver() {
					@Override
					public void handleOnNetStateChanged() {
						startHttp();
					}
					@Override
					public void onReceive(Context context, Intent intent) {
						// The broadcast replayed on registration is skipped: onCreateView has just loaded.
						if (!isInitialStickyBroadcast()) {
							handleOnNetStateChanged();
						}
					}
				};
				return netStateChangedReceiver;
			}
		}.register(getActivity());
	}
	
	/** 开始http请求 发送请求*/
	final void startHttp(){
		// The content stays hidden while loading. The request is sent only when startHttpPrepare
		// returns true for the prompt holder.
		VisibilityUtils.setGone(scrollview);
		if(HttpRequestUtils.startHttpPrepare(promptHolder)){
			lodingHttp(ConstantValue.APP_DEATILS_OTHER_DEATILS, setNameValuePair());
		}
	}
	/**发送POST请求*/
	private void lodingHttp(StringBuffer url, List<NameValuePair> params) {     	
		// Each call builds a new HttpUtils and posts the parameters that
		// HttpRequestUtils.httpParams derives from the url and the list.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url.toString(),HttpRequestUtils.httpParams(url, params),new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						LogUtils.i("------->>onStart()");
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("------->>onFailure()");
						// On failure the scroll view stays hidden from startHttp, and serverError
						// is left as it was.
						promptHolder.setServieErrorView();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) { /** json数据解析*/
						LogUtils.i("------->>onSuccess()");
						// A reply that arrives after the fragment has detached is dropped, because
						// the UI work needs the activity (screen density and width, and adapter
						// context).
						if(getActivity() == null) return;
						ScreenshotListEntity screenshotListEntity = analysisJSON(responseInfo.result);
						refreshDataAndUI(screenshotListEntity);
					}
				});
	}
	final void refreshDataAndUI(ScreenshotListEntity screenshotListEntity){
		// The content view is shown if any one section brought data. Otherwise the empty view is
		// shown, unless the reply could not be parsed. Description and editor remark alone do not count.
		boolean isDateRefresh = false;  /** 当前请求是否有数据更新 */
		if(screenshotListEntity != null){
			if(!ListUtils.isEmpty(screenshotListEntity.getScreenshotEntities())){
				initHorizonScrollView(screenshotListEntity.getScreenshotEntities());
				isDateRefresh = true;
			}
			if(!ListUtils.isEmpty(screenshotListEntity.getRecommendEntities())){ /** 相关推荐adapter 展示*/
				if(!ListUtils.isEmpty(relatedList)){
					relatedList.clear();
				}
				relatedList.addAll(screenshotListEntity.getRecommendEntities());      				
				// Columns are capped at three, for example 2 apps give 2 columns and 5 apps give 3
				// columns in two rows. An empty list never gets here, so zero columns cannot be
				// set.
				if(relatedList.size() > 3){
					relatedView.setNumColumns(3);
				}else{
					relatedView.setNumColumns(relatedList.size());
				}
				relatedAdapter.notifyDataSetChanged();
				isDateRefresh = true;
			}
			if(screenshotListEntity.getProductEntities() != null){
				if(!StringUtils.isEmpty(screenshotListEntity.getProductEntities().getTag())){/** 印象标签不为空*/
					VisibilityUtils.setVisible(impressionView);
					VisibilityUtils.setGone(tvEmptyImpression);
					impressionList.clear();
					// The tags are one comma-separated string. "a,b,c" gives three cells, "a,,b"
					// keeps an empty middle tag, and trailing empty pieces are dropped by
					// String.split.
					impressionList.addAll(Arrays.asList(screenshotListEntity.getProductEntities().getTag().split(",")));
					// Density 1.5 or lower caps the grid at three columns, and higher density caps
					// it at four. For example, density 2.0 with 6 tags gives 4 columns.
					if(PhoneUtils.getDensity(getActivity())<=1.5){ /** 中低分辨率手机 只展示3列*/
						if(impressionList.size() > 3){
							impressionView.setNumColumns(3);
						}else{
							impressionView.setNumColumns(impressionList.size());
						}
					}else{
						if(impressionList.size() > 4){ /** 高分辨率手机 展示4列*/
							impressionView.setNumColumns(4);
						}else{
							impressionView.setNumColumns(impressionList.size());
						}
					}
					impressionAdapter.notifyDataSetChanged();
					isDateRefresh = true;
				}else{ /** 印象标签为空*/
					VisibilityUtils.setGone(impressionView);
					VisibilityUtils.setVisible(tvEmptyImpression);
				}
				// Runs whenever a product object came back, even without tags, but the description
				// and remark alone do not set isDateRefresh.
				fillData(screenshotListEntity.getProductEntities());
			}
		}
		if(isDateRefresh){ /** 本次请求有数据刷新获取 */
			promptHolder.setFriendlyPromptView(false);
			VisibilityUtils.setVisible(scrollview);
			// Returns the reloaded content to its top.
			scrollview.smoothScrollTo(0, 0);
		}else if(!serverError){
			promptHolder.setEmptyView();
		}
	}
	 /**
		 * 设置基本参数
		 */
	 private List<NameValuePair> setNameValuePair(){
			// The base list must accept additions, since the app id is appended to it.
			List<NameValuePair> params = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
			params.add(new BasicNameValuePair("id", appId)); //请求唯一标识码
			return params;
	 }
	private void fillData(ProductEntity productEntity) {
		// An empty description leaves the previous text in place rather than clearing it.
		if(!StringUtils.isEmpty(productEntity.getDescription())){/** 描述不为空才展示*/
			tvDesc.setText(Html.fromHtml(productEntity.getDescription()));
		}
		if(!StringUtils.isEmpty(productEntity.getEditorRemark())){ /** 如果小编评语为空 不展示*/
			VisibilityUtils.setVisible(llytEditorRemark);
			tvEditorRemark.setText("小编评语："+productEntity.getEditorRemark());
		}else{
			VisibilityUtils.setGone(llytEditorRemark);
		}
	}
	  
	  /** 初始化界面 */
	  private void initContent(LayoutInflater inflater, ViewGroup container){
		  // Detaching keeps the old root from staying attached to a parent, and a fresh view is
		  // then inflated and injected regardless.
		  if (view != null) { /** 去除自身viewParent*/
	            ViewGroup parent = (ViewGroup) view.getParent();
	            if (parent != null) {
	                parent.removeView(view);
	            }
	      }
		  view = InflaterUtils.setInjectInflaterView(this, inflater, R.layout.app_details_screenshot_fragment);
		  // The prompt view is built with this fragment, and onClick also handles the prompt ids
		  // ll_friendly_prompt and btn_network.
		  promptHolder  = FriendlyPromptViewUtils.initPromptView(this, view);  /** 错误提示信息*/
		  tvOpenOrClose.setOnClickListener(this);
		  tvDesc.setOnClickListener(this);
	  }
	  
	  /** 对页面的所有有监听事件的控件进行判断  tv_desc  tv_open_or_close*/
	   @Override
	   public void onClick(View view) {
		   // Tapping the description and tapping the toggle both expand or collapse it. A prompt
		   // tap reloads, and the network button reloads only when the network is usable;
		   // otherwise it opens the settings.
		   switch (view.getId()) {
		case R.id.tv_desc: /** 描述*/
			flexibleDisplayDesc();
			break;
		case R.id.tv_open_or_close: /** 展开按钮*/
			flexibleDisplayDesc();
			break;
		case R.id.ll_friendly_prompt:  /** 已加载完成 刷新*/
			startHttp();
			break;
		case R.id.btn_network: /** 网络加载错误,点击打开手机设置*/
			if(PhoneUtils.isNetworkOk(getActivity())){
				startHttp();
			}else{
				promptHolder.goToSettings(getActivity());
			}
			break;
		default:
			break;
		}
	}
	
	private void flexibleDisplayDesc(){
		// The state is read from the toggle's label. The open label expands to 200 lines and shows
		// the close label and an up icon, the close label collapses to 2 lines, and any other text
		// changes nothing.
		if(tvOpenOrClose.getText().equals(MyApplication.appContext.getString(R.string.open_desc_content))){
			tvDesc.setMaxLines(200);
			tvOpenOrClose.setText(MyApplication.appContext.getString(R.string.close_desc_content));
			ivOpenOrClose.setImageResource(R.drawable.app_details_desc_up_icon); 
		}else if(tvOpenOrClose.getText().equals(MyApplication.appContext.getString(R.string.close_desc_content))){
			tvDesc.setMaxLines(2);
			tvOpenOrClose.setText(MyApplication.appContext.getString(R.string.open_desc_content));
			ivOpenOrClose.setImageResource(R.drawable.app_details_desc_down_icon); 
		}
	}
	
	/**  初始化印象view*/
	private void initImpressionView(){
		// The list and adapter are created once per view build, before any reply can refill them.
		impressionList = new ArrayList<String>();
		impressionAdapter = new AppDetailsImpressionAdapter(getActivity(), impressionList);
		impressionView.setAdapter(impressionAdapter);
	}
	
	/** 相关推荐 */
	private void initRelatedView(){
		relatedList = new ArrayList<RecommendEntity>();
		relatedAdapter = new AppDetailsRelatedAdapter(getActivity(), relatedList);
		relatedView.setAdapter(relatedAdapter);
	}
	
	private void initHorizonScrollView(final List<ScreenshotEntity> screenshotList){
		final FragmentActivity activity = getActivity();
		BitmapHelp.getBitmapUtils(activity,R.drawable.loading_color,R.drawable.loading_color);
		boolean isNetworkAvailable = HttpRequestUtils.requestHttpImage(); /**有网络可用*/
		int screen = PhoneUtils.getScreenWidth(activity);
		// The old thumbnails are removed before new ones are added; callers already pass a
		// non-empty list.
		if(!ListUtils.isEmpty(screenshotList)){
			llHorizontalscrollview.removeAllViews();//清除所有的子视图
		}
		for(int i = 0; i < screenshotList.size(); i++){
			final ScreenshotEntity screenshotEntity = screenshotList.get(i);
			final int position = i;
			ImageView imageView = new ImageView(MyApplication.appContext);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200,LayoutParams.MATCH_PARENT);
			// The branches are tested in order, so for example 540 matches the first one (540/2-70
			// = 200 px), which leaves the 480..540 branch catching only 480 itself. Worked widths:
			// 720 gives 265, 1080 falls to the default and gives 500, and 600 also gives 260 by
			// the default.
			if (screen < 600 && screen > 480) {// 480 < && < 600
				layoutParams = new LinearLayout.LayoutParams(
						(screen / 2 - 70), LayoutParams.MATCH_PARENT);
			} else if (screen < 480 && screen >= 320) {// 320 <= && < 480
				layoutParams = new LinearLayout.LayoutParams(
						(screen / 2 - 30), LayoutParams.MATCH_PARENT);
			} else if (screen < 540 && screen >= 480) {// 480 <= && < 540
				layoutParams = new LinearLayout.LayoutParams(
						(screen /2 - 40), LayoutParams.MATCH_PARENT);
			} else if (screen < 1000 && screen >= 800) {// 800 <= && < 1000
				layoutParams = new LinearLayout.LayoutParams(
						(screen /2 - 135), LayoutParams.MATCH_PARENT);
			} else if (screen < 800 && screen >= 720) {// 720<=&&<800
				layoutParams = new LinearLayout.LayoutParams(
						(screen / 2 - 95), LayoutParams.MATCH_PARENT);
			} else if (screen < 720 && screen >= 640) {// 640<=&&<720
				layoutParams = new LinearLayout.LayoutParams(
						(screen /2 - 55), LayoutParams.MATCH_PARENT);
			} else {
				layoutParams = new LinearLayout.LayoutParams(
						(screen / 2 - 40), LayoutParams.MATCH_PARENT);
			}
			layoutParams.leftMargin = 5;
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ScaleType.CENTER_CROP);//设置截取方式，中间方式截取；
			imageView.setImageResource(R.drawable.loading_color);
			llHorizontalscrollview.addView(imageView);
			// Without network the loading drawable stays, but a click still opens the viewer.
			if(isNetworkAvailable)  /** 有网络可用*/
				BitmapHelp.getImageLoaderUtils().display(imageView,screenshotEntity.getImgUrl(),R.drawable.pic_470_970);
			
			// Each click opens ScreenshotActivity at that thumbnail's index with the whole list,
			// and the list is passed as Serializable.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ScreenshotActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("screenshotList", (Serializable) screenshotList);
					activity.startActivity(intent);
					BaseAnimation.translateBetweenActivity(activity);
				}
			});
		}
		
		// While dragging, the parent may intercept only when the strip is scrolled fully to its
		// right end; otherwise the parent is blocked. For example, a child 1200 wide, a view 720
		// wide and scrollX 480 give 0, which releases the parent. Returning false lets the strip
		// scroll itself.
		horizontalScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					int subViewWidth = horizontalScrollView.getChildAt(horizontalScrollView.getChildCount() - 1).getWidth();
					int x = horizontalScrollView.getScrollX();
					int with = horizontalScrollView.getWidth();
					LoggerUtils.info("subViewWidth - x - with=" + (subViewWidth - x - with) );
					if(subViewWidth - x - with  == 0){
						LoggerUtils.info("horizontalScrollView.requestDisallowInterceptTouchEvent(false)");
						horizontalScrollView.getParent().requestDisallowInterceptTouchEvent(false);
					}else{
						horizontalScrollView.getParent().requestDisallowInterceptTouchEvent(true);
					}
				
					break;
				}
				return false;
			}
		});
	}
	/**
	 * startY is the Y of the last down event. isAnim is true between the SV_CLOSE and SV_OPEN
	 * messages.
	 */
	float startY = 0.0f; /** 划动的起点*/
	boolean isAnim = false; 
	@Override
	public void onResume() {
		// Lets FragmentActivityUtils refresh the related adapter or the network prompt before the
		// base class resumes.
		FragmentActivityUtils.refreshAdapterOrNetwork(relatedAdapter, promptHolder);
		super.onResume();
	}
	@Override
	public void onDestroy() {
		if(netStateChangedReceiver != null){ /** 注册了netStateChangedReceiver 进行注销*/
			// getActivity() is still attached here, which this unregister needs.
			getActivity().unregisterReceiver(netStateChangedReceiver);
		}
		netStateChangedReceiver = null;
		super.onDestroy();
	}
	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		if(oldy == 0 && (y - oldy <= 0 || isAnim || topGone) && y - oldy <= 0 && !isAnim){
		}
	}
	public void scrollviewListener(){
		// Routes MyScrollView scroll callbacks to onScrollChanged.
		scrollview.setScrollViewListener(this);
	}
	
	/** 根据上下滑动显示或隐藏顶部布局 */
	private boolean openScroll(View scrollView, MotionEvent event){
		// Acts only while the scroll view is at its top. A drag down of at least zero pixels while
		// the top is hidden shows it, and a drag up while it is shown hides it, with topGone
		// updated 300 ms later. Nothing starts while isAnim is set.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 获取拖动的起点
			startY = event.getY();
			Log.i("aaa", "down------vvvvvvvvvvv-------------------------");
			break;
		case MotionEvent.ACTION_MOVE: // 接收到move事件后，处理
			if (scrollview.getScrollY() == 0) { /** 滚动到顶部时才处理*/
				float distance = event.getY() - startY; 
				if (distance >= 0 && topGone && !isAnim) { /** 向下滑动 显示顶部布局*/
					LogUtils.i("MotionEvent ------显示------>>" + "event.getY() ==" + event.getY()+ ",startY==" + startY + ",sum == " + distance );
					scrollview.smoothScrollTo(0, llytTop.getHeight());
					downAnim();
					visibleHandler.sendEmptyMessageDelayed(0, 300); // 顶部布局显示
				} else if (distance < 0 && !topGone && !isAnim) {/**向上滑动*/
					// 隐藏顶部布局
					LogUtils.i("MotionEvent ------隐藏------>>" + "event.getY() ==" + event.getY() + ",startY==" + startY + ",sum == " + distance);
					upAnim();
					visibleHandler.sendEmptyMessageDelayed(1, 300); // 顶部布局隐藏
				}
			}
		LogUtils.i("event.getY()=" + event.getY() + ",scrollview.getScrollY()="+ scrollview.getScrollY());
		break;
		default:
			break;
		}
		return false;
	}
	 
	
	/**
	 * The message codes must stay distinct from 0 and 1, which the Handler uses to set topGone.
	 */
	public static final int CHANGE = 12;
	public static final int SV_OPEN = 16;
	public static final int SV_CLOSE = 14;
	/**
	 * topGone is static, so every instance of this fragment shares it.
	 */
	public static boolean topGone = false;
	/**
	 * The Handler binds to the looper of the thread that creates the fragment, so margin updates
	 * sent from the worker threads are applied there.
	 */
	Handler visibleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGE:
				android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// A negative arg1 pulls llytTop up by that many pixels. The new params replace the
				// old ones, so any other layout rules llytTop had are not kept.
				lp.setMargins(0, msg.arg1, 0, 0);
				llytTop.setLayoutParams(lp);
				break;
			case SV_OPEN:
				// Touches pass through to the scroll view again, and isAnim clears.
				scrollview.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				isAnim = false;
				break;
			case SV_CLOSE:
				// 设置详情不动
				scrollview.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				isAnim = true;
				break;
			case 1: // 顶部布局隐藏
				topGone = true;
				break;
			case 0: // 顶部布局显示
				topGone = false;
				break;
			}
		}
	};
	/**
	 * 打开动画 
	 */
	private void downAnim() {
		// Steps y from the top layout's height down to 0 by 2 about every millisecond, sending a
		// margin of -y each time. For example, height 100 gives -98, -96 … 0 in 50 messages, and
		// an odd height such as 101 clamps its last step to 0. SV_OPEN follows 300 ms after the
		// end.
		visibleHandler.sendEmptyMessage(SV_CLOSE); /** 不动*/
		new Thread() {
			public void run() {
				int y;
				boolean change = true;
				y = llytTop.getHeight();
				while (change) {
					y -= 2;
					if (y < 0) y = 0;
					Message message = visibleHandler.obtainMessage();
					message.what = CHANGE;
					message.arg1 = -y;
					visibleHandler.sendMessage(message);
					if (y <= 0) {
						visibleHandler.sendEmptyMessageDelayed(SV_OPEN, 300);
						change = false;
					}
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	/**
	 * 关闭动画
	 */
	private void upAnim() {
		// Steps y up by 2 from 0 until it reaches the height, sending a margin of -y each time.
		// Height 100 ends at -100 after 50 messages, while 101 ends at -102. Touches are frozen
		// until SV_OPEN arrives 300 ms later.
		visibleHandler.sendEmptyMessage(SV_CLOSE);
		new Thread() {
			public void run() {
				int y = 0;
				boolean change = true;
				int temp = llytTop.getHeight();
				while (change) {
					y += 2;
					Message message = visibleHandler.obtainMessage();
					message.what = CHANGE;
					message.arg1 = -y;
					visibleHandler.sendMessage(message);
					if (y >= temp) {
						visibleHandler.sendEmptyMessageDelayed(SV_OPEN, 300);
						change = false;
					}
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	/**
	 * The new name takes effect the next time the page becomes visible.
	 */
	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	/**
	 * 内部页面改变监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
				
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// The container is redrawn at every scroll offset change while paging.
			if(viewPagerContainer!=null){
				viewPagerContainer.invalidate(); /** 页面滚动时重绘容器*/
			}		
		}
		@Override
		public void onPageSelected(int position) {
			LogUtils.i("MyOnPageChangeListener position="+position);
			// On reaching page index 1, the container's parents may intercept touches again.
			if(position == 1){
				/** 允许父控件拦截触摸事件*/
				viewPagerContainer.requestDisallowInterceptTouchEvent(false);
			}
		}
	}
}
