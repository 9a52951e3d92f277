/*
 * Shows a pull-to-refresh list of apps that earn points, under a header with the user's name,
 * avatar and point total. onCreateView builds the view once, registers a network-change receiver
 * and four install-state receivers, then requests the first list page through getListData and the
 * point total through getUserInfo. Each list response appends into the shared dataList, which the
 * adapter renders, and posts a handler message that advances pageIndex or sets isLastData for the
 * next load-more; every successful list response then calls getUserInfo, whose body fillData
 * writes into the header. The receivers relabel the item at a broadcast position and refresh the
 * adapter, and onDestroy unregisters all five.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.MemberPointsBean;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.activity.IntegralAccountActivity;
import biz.cyrarex.wifi.ui.activity.LoginActivity;
import biz.cyrarex.wifi.ui.adapter.IntegralObtainAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.DropDownlistViewUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;
import biz.cyrarex.wifi.ui.utils.ToastUtils;
import biz.cyrarex.wifi.ui.utils.UnImagesLoaderUtil;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IntegralObtainFragment extends BaseHttpAsyncFragment implements View.OnClickListener {

    private Context context;

    private UnImagesLoaderUtil unImages;

    /**
     * Inflated root kept across onCreateView calls; once it is non-null, onCreateView only
     * detaches and returns it, so setup, receiver registration and the first load run once per
     * fragment instance.
     */
    private View view;

    @ViewInject(R.id.fragment_integral_listview)
    DropDownListView listView;

    /**
     * Header row with the account summary; getListData removes it before re-adding it on each
     * successful response, so repeated responses leave at most one copy attached.
     */
    View headView;

    /* 积分部分--begin-- */
    @ViewInject(R.id.header_integralobtain_tx_integral)
    private TextView tx_integral;

    @ViewInject(R.id.iv_loading)
    private ImageView iv_loading;

    @ViewInject(R.id.header_integralobtain_ll_account)
    private LinearLayout ll_account;

    @ViewInject(R.id.integralobtain_im_Head)
    private ImageView im_Head;

    @ViewInject(R.id.integralobtain_im_forward)
    private ImageView im_forward;

    @ViewInject(R.id.header_integralobtain_tx_name)
    private TextView tx_Name;

    /**
     * Overlay that switches between loading, empty, server-error and no-network states over the
     * list.
     */
    FriendlyPromptViewUtils promptHolder;

    private String isLogin;

    private String imageName;

    private String userName;

    /**
     * Sent by setIntegralPair as objectId, together with actionType, when SendIntegral reports a
     * points action.
     */
    private String AppId;

    private String actionType;

    /* 积分部分--end-- */

    /* listview的数据部分--begin-- */

    IntegralObtainAdapter adapter;

    /**
     * Set true once a page arrives with fewer than 20 items or none; reset with pageIndex on every
     * reload from page one.
     */
    boolean isLastData = false;
    /**
     * One-based page number sent with each list request; it advances only through handler message
     * 4, which getListData posts after a full page of 20.
     */
    int pageIndex = 1;
    List<AppResourceBean> dataList;

    /* listview的数据部分--end-- */

    // 0/7: reload the first page, 1: drop-down finished, 3: last page reached, 4: advance to next page
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isLastData = false;
                    pageIndex = 1;
                    // getListData appends to dataList, so clearing first is what stops page one
                    // from being added on top of the old rows.
                    dataList.clear();
                    getListData();
                    break;
                case 1:
                    FragmentActivityUtils.setIsLastData(listView);
                    break;
                case 2:
                    if (isLastData) {
                        isLastData = true;
                    }
                    break;
                case 3:
                    isLastData = true;
                    break;
                case 4:
                    pageIndex++;
                    break;
                case 7:
                    isLastData = false;
                    pageIndex = 1;
                    dataList.clear();
                    getListData();
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * ViewUtils.inject must run before promptHolder, setAdapter and listViewListener, because
     * those use the injected listView and header views.
     */
    private void initContent(LayoutInflater inflater, ViewGroup container) {

        pageIndex = 1;

        view = inflater.inflate(R.layout.pull_refresh_list, container, false);

        ViewUtils.inject(this, view);

        headView = InflaterUtils.setInjectInflaterView(this, inflater, R.layout.integral_account_head);

        promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);

        promptHolder.setLoadingView();

        setAdapter();

        listViewListener();

    }

    /**
     * Lets the network receiver ignore its first callback: the first broadcast only clears this
     * flag, and every later one reloads page one.
     */
    boolean isFirstData = true;

    private NetStateChangedReceiver netReceiver;

    private void registerNetChangedRecervier() {

        new IntentFilterUtils() {

            @Override
            public NetStateChangedReceiver getNetStateChangedReceiver() {

                // Kept in a field so onDestroy can unregister the same receiver instance.
                return netReceiver = new NetStateChangedReceiver() {

                    @Override
                    public void handleOnNetStateChanged() {
                        if (!isFirstData) {
                            isLastData = false;
                            pageIndex = 1;
                            dataList.clear();
                            getListData();
                        } else {
                            isFirstData = false;
                        }
                        
                    }

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        this.handleOnNetStateChanged();
                    }
                };
            }

        }.register(context);

    }

    /**
     * Last index read by the three app-defined install receivers; getIntExtra yields -1 when the
     * intent has no "position" extra.
     */
    int position = 0;

    private BroadcastReceiver installingReceiver;
    private BroadcastReceiver installCompletedReceiver;
    private BroadcastReceiver installcancleReceiver;
    private BroadcastReceiver broadcastReceiver;

    private void registerReceiver() {
        
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction(ConstantValue.ACTION_INSTALL_BTN_STYLE_CHANGE);
        installingReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // An index of -1 or past the end makes dataList.get throw; the catch prints it and
                // the list stays as it was.
                try {
                    position = intent.getIntExtra("position", -1);

                    AppResourceBean bean = dataList.get(position);
                    bean.setBtnStateDescription("安装中");
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        getActivity().registerReceiver(installingReceiver, updateFilter);

        IntentFilter completeFilter = new IntentFilter();
        completeFilter.addAction(ConstantValue.ACTION_INSTALL_COMPLETED);
        installCompletedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    position = intent.getIntExtra("position", -1);
                    // This guard skips only -1 and an empty list; any other out-of-range index
                    // still throws into the catch below.
                    if (dataList.size() > 0 && position != -1) {
                        AppResourceBean bean = dataList.get(position);
                        bean.setBtnStateDescription("运行");
                    }
                    // Runs whether or not an item was relabelled, so the list or prompt view is
                    // refreshed on every completion broadcast.
                    FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        getActivity().registerReceiver(installCompletedReceiver, completeFilter);

        IntentFilter cancleFilter = new IntentFilter();
        cancleFilter.addAction(ConstantValue.ACTION_CANCLE_INSTALL);
        installcancleReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                position = intent.getIntExtra("position", -1);
                // Full bounds check; this receiver has no try block, so the check is what keeps a
                // bad index from throwing out of onReceive.
                if (position >= 0 && position < dataList.size()) {
                    AppResourceBean bean = dataList.get(position);
                    bean.setBtnStateDescription("安装");
                }
                FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);

            }
        };
        getActivity().registerReceiver(installcancleReceiver, cancleFilter);

        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry package: data URIs, so the filter matches them only with
        // this scheme added.
        installFilter.addDataScheme("package");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Local variable shadows the position field; an intent without a "position" extra
                // gives -1, so only the adapter refresh below runs.
                int position = intent.getIntExtra("position",-1);
                if (dataList.size() > 0 && position != -1) {
                    AppResourceBean bean = dataList.get(position);
                    bean.setBtnStateDescription("运行");
                }
                FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
            }
        };
        getActivity().registerReceiver(broadcastReceiver, installFilter);
        
    }

    private void setAdapter() {

        // Replaces the list created in onCreateView; from here on dataList and the adapter share
        // this one instance, so the list must be changed in place (clear, addAll) rather than
        // reassigned.
        dataList = new ArrayList<AppResourceBean>();
        adapter = new IntegralObtainAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);

    }

    /**
     * Builds the points-award request: the shared base parameters plus the stored user id, AppId
     * as objectId, the channel code and actionType.
     */
    private List<NameValuePair> setIntegralPair() {

        String userId = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERId);
        
        List<NameValuePair> nameValuePairs = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
        
        nameValuePairs.add(new BasicNameValuePair("user.id", userId));
        nameValuePairs.add(new BasicNameValuePair("objectId", AppId));
        nameValuePairs.add(new BasicNameValuePair("channelId", GlobalParams.CHANNEL_CODE));
        nameValuePairs.add(new BasicNameValuePair("actionType", actionType));
        
        return nameValuePairs;
    }

    private List<NameValuePair> setListValuePair() {

        List<NameValuePair> nameValuePairs = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
        
        // Page number goes out as text, e.g. pageIndex 3 becomes "3".
        nameValuePairs.add(new BasicNameValuePair("pageIndex", (pageIndex + "")));
        nameValuePairs.add(new BasicNameValuePair("channelId", GlobalParams.CHANNEL_CODE));
        
        return nameValuePairs;
    }

    /**
     * Parameters for the point-total request: base parameters, stored user id and channel code.
     */
    private List<NameValuePair> setUserValuePair() {

        String userId = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERId);
        
        List<NameValuePair> nameValuePairs = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
        
        nameValuePairs.add(new BasicNameValuePair("user.id", userId));
        nameValuePairs.add(new BasicNameValuePair("channelId", GlobalParams.CHANNEL_CODE));
        
        return nameValuePairs;
    }

    /**
     * 积分奖励访问网络的方法
     */

    public void SendIntegral() {

        /**
         * 开始向服务器请求
         */

        HttpUtils httpUtils = new HttpUtils();

        // Shares the global cookie store, so the request carries the session cookies of the
        // logged-in user.
        httpUtils.configCookieStore(CookieStoreUtil.cookieStore);

        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantValue.ADDPOINTS.toString(),
                HttpRequestUtils.httpParams(ConstantValue.ADDPOINTS, setIntegralPair()), new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {

                        LogUtils.i("------->>onFailure()");
                       
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        LogUtils.i("------->>onStart()");
                        
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("------->>onSuccess()");
                        
                        // Only a successful award refreshes the header total; a failure is just
                        // logged.
                        getUserInfo();

                    }

                });
        
    }

    public void getListData() {

        HttpUtils httpUtils = new HttpUtils();

        httpUtils.configCookieStore(CookieStoreUtil.cookieStore);

        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantValue.GETPOINTDOWNLOADLIST.toString(),
                HttpRequestUtils.httpParams(ConstantValue.GETPOINTDOWNLOADLIST, setListValuePair()),
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {

                        LogUtils.i("------->>onFailure()");
                        // Stops the refresh or load-more indicator on failure as on success, so
                        // the list does not stay in its loading state.
                        DropDownlistViewUtils.setOnComplete(listView);
                        // The error screen appears only when nothing is on show; if rows exist
                        // they are kept and the prompt is hidden.
                        if (dataList.isEmpty()) {
                            promptHolder.setServieErrorView();
                        } else {
                            promptHolder.setFriendlyPromptView(false);
                        }
                        
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        LogUtils.i("------->>onStart()");
                        
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("------->>onSuccess()");
                        
                        promptHolder.setFriendlyPromptView(false);
                        listView.setVisibility(View.VISIBLE);
                        DropDownlistViewUtils.setOnComplete(listView);
                        JSONObject object = JSON.parseObject(responseInfo.result);
                        if (object.getBooleanValue(ConstantValue.SUCCESS)) {
                            List<AppResourceBean> beans = JSON.parseArray(object.getString(ConstantValue.RESULT),
                                    AppResourceBean.class);
                            if (!ListUtils.isEmpty(beans)) {
                                // 20 is the full-page size: 20 items post message 4, so pageIndex
                                // goes 1 to 2 for the next load-more; 13 items post message 3,
                                // marking the last page.
                                if (beans.size() < 20) {
                                    handler.sendEmptyMessage(3);
                                    dataList.addAll(beans);

                                } else {
                                    handler.sendEmptyMessage(4);
                                    dataList.addAll(beans);

                                }
                            } else {
                                // An empty result on page one shows the empty view; on a later
                                // page it only marks the last page, keeping rows already loaded.
                                if (pageIndex == 1) {
                                    promptHolder.setEmptyView();
                                }
                                handler.sendEmptyMessage(3);

                            }

                            // Removing before adding keeps one header copy across repeated
                            // responses.
                            if (listView.getHeaderViewsCount() > 0) {
                                listView.removeHeaderView(headView);
                            }

                            listView.addHeaderView(headView);
                           
                            adapter.notifyDataSetChanged();
                        } else {
                            // When success is false and the response's "false" key reads true, the
                            // user is told the login is invalid, sent to LoginActivity, and the
                            // host activity is finished.
                            if (object.getBooleanValue("false")) {
                                ToastUtils.showToast(getActivity(), R.string.ONLINE_INVALID_USER);
                                startActivity(new Intent(MyApplication.appContext, LoginActivity.class));
                                getActivity().finish();
                            } else {
                                promptHolder.setEmptyView();
                            }
                        }
                        // Runs after every response that reaches this point, whatever its success
                        // flag, so the header total is re-fetched with each list load.
                        getUserInfo();

                    }

                });
        
    }

    /**
     * Applies the point-total response to the header; called by getUserInfo on success.
     */
    final void fillData(String result) {

        // Defaults of "" let the equals check below run on the cached name without a null check.
        GlobalParams.rememberedUserName = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERNAME, "");
        
        GlobalParams.rememberedUserPhone = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.USERPHONE, "");
        
        GlobalParams.headImageUrl = PreferencesUtils.getString(MyApplication.appContext, ConstantValue.HEADIMAGEURL, "");

        try {
            JSONObject o = JSON.parseObject(result);
            // Returns early on a null object, a missing result or a null bean, leaving the header
            // unchanged.
            if (o == null) {
                return;
            }

            if (o.getBooleanValue(ConstantValue.SUCCESS)) {
                if (o.getString(ConstantValue.RESULT) == null) {
                    return;
                }
                MemberPointsBean bean = JSON.parseObject(o.getString("result"), MemberPointsBean.class);
                if (bean == null) {
                    return;
                } else {
                    // The name is shown when one is cached; otherwise the cached phone number
                    // takes its place.
                    if (!GlobalParams.rememberedUserName.equals("")) {
                        if (tx_Name != null) {
                            tx_Name.setText(GlobalParams.rememberedUserName);
                           
                        }
                    } else {
                        if (tx_Name != null) {
                            tx_Name.setText(GlobalParams.rememberedUserPhone);
                            
                        }
                    }
                    if (tx_integral != null && im_Head != null) {
                        // The total is written with the points suffix appended, e.g. 150 becomes
                        // "150积分"; the avatar is redrawn only when both views are present.
                        tx_integral.setText(bean.getTotalPoints() + "积分");

                        setHeadImages();
                    }
                }

            } else {
                // Same handling as getListData: a true "false" key sends the user to log in again;
                // otherwise the empty view is shown.
                if (o.getBooleanValue("false")) {
                    ToastUtils.showToast(getActivity(), R.string.ONLINE_INVALID_USER);
                    startActivity(new Intent(MyApplication.appContext, LoginActivity.class));
                    getActivity().finish();
                } else {
                    promptHolder.setEmptyView();
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Posts the user id to the member-points endpoint; a success hands the raw body to fillData,
     * and a failure is only logged.
     */
    public void getUserInfo() {
        
        HttpUtils h = new HttpUtils();

        h.configCookieStore(CookieStoreUtil.cookieStore);

        h.send(HttpRequest.HttpMethod.POST, ConstantValue.MEMBERPOINTS.toString(),
                HttpRequestUtils.httpParams(ConstantValue.MEMBERPOINTS, setUserValuePair()), new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {

                        LogUtils.i("------->>onFailure()");
                        
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        LogUtils.i("------->>onStart()");
                        
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i("------->>onSuccess()");
                        
                        fillData(responseInfo.result);

                    }

                });
        
    }

    public void listViewListener() {

        ll_account.setOnClickListener(this);

        listView.setOnRefreshListener(new DropDownListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Pull-down hands the handler to FragmentActivityUtils, which drives the page-one
                // reload through the handler messages.
                FragmentActivityUtils.setRefrsh(listView, handler);
                
            }

        });

        listView.setOnLoadListener(new DropDownListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // isLastData is passed by value, so the helper sees the flag as it stands when
                // load-more fires.
                FragmentActivityUtils.setLoadMore(handler, isLastData);
                
            }
            
        });
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_integralobtain_ll_account:
                startActivity(new Intent(MyApplication.appContext, IntegralAccountActivity.class));
                break;
            // Tapping the prompt overlay retries from page one.
            case R.id.ll_friendly_prompt:
                isLastData = false;
                pageIndex = 1;
                dataList.clear();
                getListData();
                break;
            case R.id.btn_network:
                // With a network, reload page one; without one, the prompt view opens the system
                // settings instead.
                if (PhoneUtils.isNetworkOk(getActivity())) {
                    isLastData = false;
                    pageIndex = 1;
                    dataList.clear();
                    getListData();
                } else {
                    promptHolder.goToSettings(getActivity());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view != null) {
            // A view can have only one parent, so the cached root is detached from its old
            // container before being returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            
            // This activity context is the one the network receiver is registered on.
            context = this.getActivity();

            unImages = new UnImagesLoaderUtil();

            dataList = new ArrayList<AppResourceBean>();

            initContent(inflater, container);

            registerNetChangedRecervier();

            registerReceiver();

            // Starts page one and the point total in parallel; the list callback fetches the total
            // again when it returns.
            isLastData = false;
            pageIndex = 1;
            dataList.clear();
            getListData();
            getUserInfo();
            
        }
        
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The four install receivers were registered on getActivity() in registerReceiver, and
        // the network receiver on context, which is that activity, so all are unregistered on it.
        getActivity().unregisterReceiver(netReceiver);
        getActivity().unregisterReceiver(installCompletedReceiver);
        getActivity().unregisterReceiver(broadcastReceiver);
        // References are nulled after unregistering so the receivers and the list they hold are no
        // longer reachable from the fragment.
        broadcastReceiver = null;
        getActivity().unregisterReceiver(installcancleReceiver);
        getActivity().unregisterReceiver(installingReceiver);
        installCompletedReceiver = null;
        installcancleReceiver = null;
        installingReceiver = null;
    }

    @Override
    public void onResume() {
        // Re-renders the list or prompt on every return to the fragment, e.g. after an install
        // flow changed item labels.
        FragmentActivityUtils.refreshAdapterOrNetwork(adapter,promptHolder);
        // adapter is null only before the first onCreateView; after that each resume re-fetches
        // the total, e.g. on coming back from IntegralAccountActivity.
        if (adapter != null) {
            getUserInfo();
        }
        super.onResume();
    }

    /**
     * Loads the avatar from a per-user file on external storage when logged in, otherwise only the
     * default icon.
     */
    public void setHeadImages() {

        isLogin = PreferencesUtils.getString(MyApplication.appContext,ConstantValue.LOGINSTATE);
        userName = PreferencesUtils.getString(MyApplication.appContext,ConstantValue.USERNAME);
        imageName = PreferencesUtils.getString(MyApplication.appContext,ConstantValue.USERHEADIMAGE);
        // A missing cookie store or an empty login state counts as logged out, and the stored
        // state is reset to "" so later reads agree.
        if (CookieStoreUtil.cookieStore == null || isLogin.isEmpty()) {

            PreferencesUtils.putString(MyApplication.appContext, ConstantValue.LOGINSTATE,"");
            isLogin = null;
        }
        if (isLogin != null) {
            String imageuri = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appName/" + userName + "/"
                    + imageName;

            String imgurl = "file://" + imageuri;

            BitmapHelp.getImageLoaderUtils().displayCeche(im_Head, imgurl, R.drawable.default_icon, 120);

        } else {
            String imgurl = "file://";
            BitmapHelp.getImageLoaderUtils().displayCeche(im_Head, imgurl, R.drawable.default_icon, 120);
        }
    }

}
