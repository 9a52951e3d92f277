/*
 * Shows a paged, pull-to-refresh grid of gifts, topped by a header with the member's name, point
 * total and head image. onCreateView builds the views and adapter through initContent, then sends
 * getUserInfo and getListData as POSTs that share CookieStoreUtil.cookieStore, so the server can
 * see the login. pageIndex and dataList are shared paging state: pull-down, retry clicks and
 * handler message 0 reset to page 1 and clear the list, pull-up advances pageIndex and appends,
 * and a failed request steps pageIndex back. When a response has success false and a true value
 * under the key "false", the login is treated as expired, LoginActivity is opened and the host
 * activity is finished.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.BannerEntity;
import biz.cyrarex.wifi.bean.GiftBean;
import biz.cyrarex.wifi.bean.MemberPointsBean;
import biz.cyrarex.wifi.ui.activity.GiftDetails;
import biz.cyrarex.wifi.ui.activity.IntegralAccountActivity;
import biz.cyrarex.wifi.ui.activity.LoginActivity;
import biz.cyrarex.wifi.ui.adapter.BannerImagePagerAdapter;
import biz.cyrarex.wifi.ui.adapter.GiftAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.utils.ToastUtils;
import biz.cyrarex.wifi.ui.utils.UnImagesLoaderUtil;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的礼品
 */

public class GiftFragment extends BaseHttpAsyncFragment implements View.OnClickListener {

	private View view;
	/**
	 * Backing list shared with GiftAdapter; pages are appended to it in place, so after setAdapter
	 * runs, resets clear it rather than replacing it.
	 */
	List<GiftBean> dataList;
	GiftAdapter adapter;
	private Context context;
	@ViewInject(R.id.gridview)
	PullToRefreshGridView gridview;
	/**
	 * Set true by handler message 3 and back to false by message 0.
	 */
	boolean isLastData = false;
	/**
	 * One-based page number sent with each list request; only a value of 1 lets an empty result
	 * show the empty prompt.
	 */
	int pageIndex = 1;
	private View headView;

	@ViewInject(R.id.iv_loading)
	private ImageView iv_loading;


	@ViewInject(R.id.lin_loading)
	 LinearLayout lin_loading;

	@ViewInject(R.id.ll_account)
	private LinearLayout ll_account;

	@ViewInject(R.id.im_forward)
	private ImageView im_forward;

	@ViewInject(R.id.tx_Name)
	private TextView tx_Name;
	@ViewInject(R.id.tx_integral)
	private TextView tx_integral;

	@ViewInject(R.id.im_Head)
	private ImageView im_Head;
	private List<BannerEntity> imageBannerList;
	private BannerImagePagerAdapter imageAdapter;
	private String userName;
	private String imageName;
	private String isLogin;
	private UnImagesLoaderUtil unImages;

	FriendlyPromptViewUtils promptHolder;

	/**
	 * Message codes drive paging: 0 clears the list and reloads page 1, 2 requests the current
	 * page again, 3 sets isLastData, 4 advances pageIndex without requesting, and any other code
	 * is ignored.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dataList.clear();
				isLastData = false;
				pageIndex = 1;
				getListData();
				break;
			case 2:
				getListData();
				break;
			case 3:
				isLastData = true;
				break;
			case 4:
				pageIndex++;
				break;
			default:
				break;
			}
			return true;
		}
	});

	
	 /**
	  * Fills the header from the member-points response. Cached name, phone and head image URL are
	  * copied from preferences into GlobalParams first. The name is shown if non-empty, otherwise
	  * the phone number, and a totalPoints of 120 is shown as "120积分". Any exception from parsing
	  * or view updates is caught, so the header keeps its previous text.
	  */
	 final void fillData(String result) {
		MemberPointsBean momberInfo=null;
		GlobalParams.rememberedUserName =PreferencesUtils.getString(MyApplication.appContext,ConstantValue.USERNAME,"");
		GlobalParams.rememberedUserPhone=PreferencesUtils.getString(MyApplication.appContext,ConstantValue.USERPHONE,"");
		GlobalParams.headImageUrl=PreferencesUtils.getString(MyApplication.appContext,ConstantValue.HEADIMAGEURL,"");
		try {
			JSONObject json = JSON.parseObject(result);
			if (json!= null) {
				if (json.getBooleanValue(ConstantValue.SUCCESS)) {
					if (json.getString(ConstantValue.RESULT) != null) {
					    momberInfo=JSON.parseObject(json.getString("result"),MemberPointsBean.class);
					    if(momberInfo!=null){
					    	if(!GlobalParams.rememberedUserName.equals("")){
					    		tx_Name.setText(GlobalParams.rememberedUserName);
					    	}else{
					    		tx_Name.setText(GlobalParams.rememberedUserPhone);
					    	}
					    	tx_integral.setText(momberInfo.getTotalPoints()+"积分");
					    	setHeadImages();
					    }
					}
				}else{
					// Same expired-login rule as the list request; any other failure shows the
					// empty prompt.
					if(json.getBooleanValue("false")){
						ToastUtils.showToast(getActivity(), R.string.login_failing);
						 startActivity(new Intent(MyApplication.appContext, LoginActivity.class));
						 getActivity().finish();
					}else{
						 promptHolder.setEmptyView();
					}
				}
			} else {
				promptHolder.setEmptyView();
			}
		} catch (Exception e) {
		} 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		unImages = new UnImagesLoaderUtil();
		dataList = new ArrayList<GiftBean>();
		// Must run before either request, because both callbacks touch gridview, lin_loading and
		// promptHolder, which are set up here.
		initContent(inflater);
		getUserInfo();
		getListData();
		return view;
	}

	private void initContent(LayoutInflater inflater) {
		pageIndex = 1;
		view = InflaterUtils.setInjectInflaterDropGridView(this, inflater,
				null);
		// The prompt is hidden at first and shown only when a response comes back empty or fails.
		promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);
		promptHolder.setFriendlyPromptView(false);
		setAdapter();
		listViewListener();
	}

	private void setAdapter() {
		// dataList is replaced here, just before the adapter is built, so the fragment and
		// GiftAdapter hold the same list instance from this point on.
		dataList = new ArrayList<GiftBean>();
		adapter = new GiftAdapter(getActivity(), dataList);
		gridview.setAdapter(adapter);
	}

	// **********************************************************************
	// ***************************DataOrNetwork******************************
	// **********************************************************************

	private List<NameValuePair> setListValuePair() {
		// Starts from the shared base parameters and adds the page number and channel code.
		List<NameValuePair> params = BaseListItemHolderUtils
				.setBaseNameValuePair(getActivity());

		params.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
		params.add(new BasicNameValuePair("channelId",GlobalParams. CHANNEL_CODE));
		return params;
	}
	private List<NameValuePair> setUserValuePair() {
		// The stored user id selects whose points are returned.
		String userId = PreferencesUtils.getString(MyApplication.appContext,ConstantValue.USERId);
		List<NameValuePair> params = BaseListItemHolderUtils
				.setBaseNameValuePair(getActivity());
		params.add(new BasicNameValuePair("user.id", userId));
		params.add(new BasicNameValuePair("channelId", GlobalParams.CHANNEL_CODE));
		return params;
	}

	public void getListData() {
		// 请求某服务返回结果前，先把客户端的cookie取出来给服务器，使服务后台能获取用户的登陆信息
		HttpUtils httpUtils = new HttpUtils();
		// Reusing the shared cookie store sends the login session with the request.
		httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
		httpUtils.send(HttpMethod.POST, ConstantValue.GIFTLIST
				.toString(), HttpRequestUtils.httpParams(ConstantValue.GIFTLIST,
				setListValuePair()), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
				LogUtils.i("------->>onFailure()");
				// Rolls back the page advanced by pull-up. For example, a pull-up moves pageIndex
				// from 2 to 3, a failure brings it back to 2, and the next pull-up asks for 3
				// again. Page 1 is never lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}
				gridview.onRefreshComplete();
				
			}

			@Override
			public void onStart() {
				
				super.onStart();
				
				LogUtils.i("------->>onStart()");
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
				LogUtils.i("------->>onSuccess()");
				
				JSONObject json = null;
				try {
					// A parse error is logged and leaves json null, which is then handled as an
					// empty response.
					json = JSON.parseObject(arg0.result);
				} catch (Exception e) {
					LogUtils.e(e.getMessage(), e);
				}
				// The loading view is hidden whatever the outcome.
				lin_loading.setVisibility(View.GONE);
				if (json == null) {
					promptHolder.setFriendlyPromptView(true);
					promptHolder.setEmptyView();
					gridview.onRefreshComplete();
					return;
				}
				if (json.getBooleanValue(ConstantValue.SUCCESS)) {
					List<GiftBean> list = JSON.parseArray(
							json.getString(ConstantValue.RESULT), GiftBean.class);
					// A non-empty page is appended. An empty first page means there are no gifts,
					// so the prompt is shown. An empty later page leaves the items already shown
					// in place.
					if (!ListUtils.isEmpty(list)) {
						promptHolder.setFriendlyPromptView(false);
						dataList.addAll(list); 
						adapter.notifyDataSetChanged();
						gridview.onRefreshComplete();
					} else {
						if (pageIndex == 1) {
							promptHolder.setFriendlyPromptView(true);
							promptHolder.setEmptyView();
						}
						gridview.onRefreshComplete();
					}
				} else{
					// A true value under "false" means the session has expired: toast, open login
					// and finish the host activity.
					if(json.getBooleanValue("false")){
						ToastUtils.showToast(getActivity(), R.string.login_failing);
						 startActivity(new Intent(MyApplication.appContext, LoginActivity.class));
						 getActivity().finish();
					}else{
						promptHolder.setFriendlyPromptView(true);
						promptHolder.setEmptyView();
						gridview.onRefreshComplete();
					}
				}
			}

		});
	}
	// 获取个人积分信息
		public void getUserInfo() {
			// Requests the member's points for the stored user id. On success the loading view is
			// hidden and the body goes to fillData. A failure is only logged, so the header stays
			// as it was.
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCookieStore(CookieStoreUtil.cookieStore);
			httpUtils.send(HttpMethod.POST,
					ConstantValue.MEMBERPOINTS.toString(), HttpRequestUtils.httpParams(
							ConstantValue.MEMBERPOINTS, setUserValuePair()),
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							
							LogUtils.i("------->>onFailure()");
							
						}

						@Override
						public void onStart() {
							
							super.onStart();
							
							LogUtils.i("------->>onStart()");

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							
							LogUtils.i("------->>onSuccess()");
							
							lin_loading.setVisibility(View.GONE);
							fillData(arg0.result);
						}

					});
		}
	


	// **********************************************************************
	// ***************************ClickListener******************************
	// **********************************************************************

	public void listViewListener() {
		// Clicks on the account row are handled in onClick.
		ll_account.setOnClickListener(this);


		gridview.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pull-down reloads from page 1 on an emptied list.
				pageIndex = 1;
				dataList.clear();
		
				getListData();
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pull-up advances the page before the request; onFailure undoes this if the
				// request fails.
				pageIndex++;
				getListData();
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				
			    Intent intent = new Intent(MyApplication.appContext,GiftDetails.class);
			    Bundle bundle=new Bundle();
   			    // The grid position indexes dataList directly, and the gift's id is passed to the
   			    // details screen under the key "id".
   			    bundle.putString("id", dataList.get(position).getId());
   			    intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry from the prompt view: reset to page 1 and reload.
		case R.id.ll_friendly_prompt:
			pageIndex = 1;
			dataList.clear();
			getListData();
			break;

		case R.id.btn_network:
			// Reloads only when the network is available; otherwise promptHolder opens the
			// settings.
			if (PhoneUtils.isNetworkOk(getActivity())) {
				pageIndex = 1;
				dataList.clear();
				getListData();
			}else{
				 promptHolder.goToSettings(getActivity());
			}
			break;

		case R.id.ll_account:
		   startActivity(new Intent(MyApplication.appContext, IntegralAccountActivity.class));
			 break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		// adapter is null until onCreateView has run. After that, every resume fetches the points
		// again, for example on returning from IntegralAccountActivity.
		if (adapter != null) {
			    getUserInfo();
				FragmentActivityUtils.refreshAdapterOrNetwork(adapter,
						promptHolder);	
				FragmentActivityUtils.refreshPagerAdapter(imageAdapter);
		}						
		super.onResume();
	}
	    public void setHeadImages(){
	    	isLogin =PreferencesUtils.getString(MyApplication.appContext, ConstantValue.LOGINSTATE);
	    	userName=PreferencesUtils.getString(MyApplication.appContext,ConstantValue.USERNAME);
	    	imageName=PreferencesUtils.getString(MyApplication.appContext,ConstantValue.USERHEADIMAGE);
	    	if(CookieStoreUtil.cookieStore==null||isLogin.isEmpty()){
	    		PreferencesUtils.putString(MyApplication.appContext, ConstantValue.LOGINSTATE, "");
	   		    isLogin=null;
	    	}
	    	if(isLogin!=null){
	    		String imageUrl = Environment.getExternalStorageDirectory().getAbsolutePath()
		    			 +"/appName/"+userName+"/"+imageName;
	    		BitmapHelp.getImageLoaderUtils().displayCeche(im_Head,"file://"+imageUrl,R.drawable.default_ads_bg,120);
	    	}else{
	    		String imageUrl="file://";//本地默认图片
	    		BitmapHelp.getImageLoaderUtils().displayCeche(im_Head,imageUrl,R.drawable.default_ads_bg,120);
	    	}
	    }
}
