/*
 * Shows a pull-to-refresh list of app resources fetched from the server with a POST request, and
 * falls back to empty, error or no-network prompts. onCreateView builds the views and adapter,
 * starts the first load and registers a network-change receiver that reloads when connectivity
 * changes. A successful response goes through analysisJSON into refreshDataAndUI, which either
 * replaces the adapter's backing list in place or picks a prompt. The two share the
 * jsonParseFailed flag, so parsing must finish before the UI refresh reads it. Pull-to-refresh is
 * routed through the handler, which reloads without the friendly prompt.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.TerminalData;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.adapter.BoutiqueDiscoverAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.DropDownlistViewUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.DropDownListView.OnRefreshListener;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class BoutiqueDiscoverFragment extends BaseHttpAsyncFragment implements View.OnClickListener {

    /**
     * Injected from the layout inflated in initContent; every method below assumes initContent has
     * already run.
     */
    @ViewInject(R.id.dropList)
    DropDownListView listView;// 精品应用

    private View view;

    private View listViewFooter;

    private List<AppResourceBean> dataList;

    private BoutiqueDiscoverAdapter adapter;

    FriendlyPromptViewUtils promptHolder;

    @ViewInject(R.id.friendly_btn_loadagain)
    private Button btnPage;// 无网络加载重新加载

    /**
     * Set anew by each analysisJSON call and read by the following refreshDataAndUI, so an empty
     * list caused by a parse error keeps the error view instead of the empty view.
     */
    private boolean jsonParseFailed;

    /**
     * Message what 0x00 triggers a reload with isFriendlyPrompt false; any other message is
     * consumed and ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x00:
                    startHttp(false);
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    /**
     * Returns an empty list unless the response's success flag is true; a missing flag counts as
     * false. Any exception, including malformed JSON, is logged, sets jsonParseFailed and switches
     * the prompt to the server error view before the empty list is returned.
     */
    final List<AppResourceBean> analysisJSON(String json) {
        List<AppResourceBean> list = new ArrayList<>();
        jsonParseFailed = false;
        try {
            LogUtils.i("------------json = " + json);
            JSONObject parseObject = JSON.parseObject(json);
            Boolean success = parseObject.getBooleanValue(ConstantValue.SUCCESS);
            if (success) {
                list = JSON.parseArray(parseObject.getString(ConstantValue.RESULT),
                        AppResourceBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtils.info(e.toString());
            jsonParseFailed = true;
            promptHolder.setServieErrorView();

        }
        return list;
    }

    /**
     * dataList is handed to the adapter by reference, so later code updates the screen by mutating
     * dataList and notifying the adapter rather than creating a new adapter.
     */
    private void initAdapter() {
        listView.removeLoadMore();
        listView.addFooterView(listViewFooter);
        // 初始化发现页面listveiw
        dataList = new ArrayList<>();
        adapter = new BoutiqueDiscoverAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
    }

    private void initContent(LayoutInflater inflater) {
        view = InflaterUtils.setInjectInflaterDropListview(this, inflater, null);
        // 同时初始化好友好提示界面
        promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);
        // 初始化底部加载界面
        listViewFooter = InflaterUtils.setInjectInflaterView(this, inflater,
                R.layout.loading_with_native_discover);
        btnPage.setOnClickListener(this);
        initAdapter();
        listViewListener();
    }

    /**
     * 功能描述:用解析得到的数据刷新数据源和界面
     *
     * @param list
     */
    final void refreshDataAndUI(List<AppResourceBean> list) {
        // A non-empty result replaces the shown items entirely; for example, 5 old items and 3 new
        // ones leave exactly 3.
        if (!ListUtils.isEmpty(list)) {
            dataList.clear();
            listView.removeLoadMore();
            // Removing the footer before adding it again keeps a single footer however many loads
            // succeed.
            listView.removeFooterView(listViewFooter);
            listView.addFooterView(listViewFooter);
            dataList.addAll(list);
            promptHolder.setFriendlyPromptView(false);
            VisibilityUtils.setVisible(listView);
        } else {
            // An empty result shows the empty view only when nothing is on screen yet and the
            // parse did not fail; otherwise the old items stay visible.
            if (ListUtils.isEmpty(dataList) && !jsonParseFailed) {
                promptHolder.setEmptyView();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // Runs on every path, so the adapter is notified even when the branch above already did.
        adapter.notifyDataSetChanged();
        // Jumps back to the top after each load so the refreshed list starts at its first item.
        if (dataList.size() > 0) {
            listView.setSelection(0);
        }
        // 请求网络完成所有操作
        DropDownlistViewUtils.setOnComplete(listView);

    }


    /**
     * 注册网络改变事件
     */
    private void registerNetChangedRecervier() {
        new IntentFilterUtils() {
            @Override
            public NetStateChangedReceiver getNetStateChangedReceiver() {
                return keep(new NetStateChangedReceiver() {
                    @Override
                    public void handleOnNetStateChanged() {
                        // Network changes reload with the friendly prompt enabled, the same as the
                        // first load.
                        startHttp(true);
                    }

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The broadcast replayed on registration is skipped: onCreateView has just loaded.
                        if (!isInitialStickyBroadcast()) {
                            handleOnNetStateChanged();
                        }
                    }
                });
            }

        }

                .register(getActivity());
    }

    /**
     * Starts from the shared base parameters and adds the saved IMEI under the key imei.
     */
    private List<NameValuePair> setNameValuePair() {
        List<NameValuePair> listParams = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
        listParams.add(new BasicNameValuePair("imei", new TerminalData().getSavedImei(getActivity())));
        return listParams;
    }

    /**
     * The request is sent only when startHttpPrepare returns true; isFriendlyPrompt is passed
     * through to decide how the waiting state is shown.
     */
    final void startHttp(boolean isFriendlyPrompt) {
        if (HttpRequestUtils.startHttpPrepare(promptHolder, listView, isFriendlyPrompt)) {
            lodingHttp(ConstantValue.BOUTIQUE_DISCOVER_LIST, setNameValuePair());
        }
    }

    /**
     * 请求网络数据
     */
    private void lodingHttp(StringBuffer url, List<NameValuePair> listParams) {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url.toString(),
                HttpRequestUtils.httpParams(
                        url, listParams), new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.i("------->>onFailure()");
                        // A failed request only switches to the server error view; the list data
                        // is left unchanged.
                        promptHolder.setServieErrorView();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        LogUtils.i("------->>onStart()");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        LogUtils.i("------->>onSuccess()");
                        // Parsing must come first because it resets jsonParseFailed, which
                        // refreshDataAndUI reads.
                        List<AppResourceBean> list = analysisJSON(result.result);
                        refreshDataAndUI(list);
                    }
                });
    }

    /**
     * 功能描述:分页监听
     */

    public void listViewListener() {
        // 滚动到底自动加载
        listView.setCanLoadMore(false);
        // 下拉刷新监听
        listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                FragmentActivityUtils.setRefrsh(listView, handler);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both retry controls reload unconditionally with the friendly prompt.
            case R.id.friendly_btn_loadagain:
            case R.id.ll_friendly_prompt:
                startHttp(true);
                break;
            case R.id.btn_network:
                // The network button reloads only when a connection exists; otherwise it sends the
                // user to the system settings.
                if (PhoneUtils.isNetworkOk(getActivity())) {
                    startHttp(true);
                } else {
                    promptHolder.goToSettings(getActivity());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initContent must come first because startHttp uses promptHolder and listView; the
        // receiver is registered after the first load, and its replayed broadcast is ignored so
        // the list is not loaded twice.
        initContent(inflater);
        startHttp(true);
        registerNetChangedRecervier();
        return view;

    }

    @Override
    public void onResume() {
        // Either refreshes the existing adapter or updates the prompt each time the fragment
        // returns to the foreground.
        FragmentActivityUtils.refreshAdapterOrNetwork(adapter, promptHolder);
        listView.invalidate();
        super.onResume();
    }
}
