/*
 * Shows an app's comment list inside a drop-down list view, fetched page by page over HTTP POST,
 * with a star-rating header on the first page. startHttp builds the request parameters from the
 * current pageIndex, lodingHttp sends them, and the success callback runs analysisJSON and
 * fillBean to parse the response, then refreshDataAndUI updates the list and prompt views and
 * advances pageIndex. Refresh, load-more, network-change broadcasts, resume and retry clicks all
 * go back through startHttp. Touch gestures on the list slide an outer top panel (llytTop) in or
 * out by posting margin messages from a worker thread to the handler, and record the result in
 * AppDetaitlsScreenshotFragment.topGone.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.CommentBean;
import biz.cyrarex.wifi.bean.CommentStarBean;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.adapter.CommentAdapter;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.AppDetailsCommentHeadHolder;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.DropDownlistViewUtils;
import biz.cyrarex.wifi.ui.utils.FragmentActivityUtils;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;
import biz.cyrarex.wifi.ui.view.DropDownListView;
import biz.cyrarex.wifi.ui.view.DropDownListView.OnLoadMoreListener;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 应用详情-- 评论内容填充
 */
public class AppDetaitlsCommentFragment extends BaseHttpAsyncFragment implements OnClickListener {
    
    private View view;
    private String appId = "";
    private String appPackage = "";
    /**
     * The same list object is handed to the adapter, so it is cleared and appended in place, never
     * replaced after initAdapter.
     */
    private List<CommentBean> dataList;
    private CommentAdapter adapter;
    private CommentStarBean starBean;
    private AppDetailsCommentHeadHolder headHoler = null;
    /**
     * Set once a page comes back shorter than the page size; while true, load-more is suppressed
     * and the "more" footer is hidden. Reset by refresh, resume and handler message 0.
     */
    boolean isLastData = false;
    /** 当前页码 传递给服务器 */
    int pageIndex = 1;
    
    /**
     * The star-summary header view, inflated once and re-added to the list on each first-page
     * response that carries ratings.
     */
    private View headView;
    FriendlyPromptViewUtils promptHolder;
    
    @ViewInject(R.id.dropList)
    DropDownListView listView;
    /**
     * Panel owned by the hosting screen, passed in through newInstance; the slide animations move
     * it by rewriting its top margin.
     */
    LinearLayout llytTop;

    /** 解析评论 JSON */
    final List<CommentBean> analysisJSON(String json){
        // Returns an empty list when the success flag is false or parsing throws; a parse error
        // also switches the prompt to the server-error view. The outer catch drops any failure
        // raised while handling that error.
        List<CommentBean> tempList = new ArrayList<CommentBean>();
        try {
            try {
                LogUtils.i("------------json = "+json);
                JSONObject obj = JSON.parseObject(json);
                boolean isSucc = obj.getBooleanValue(ConstantValue.SUCCESS);
                if (isSucc) {
                    fillBean(obj, tempList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoggerUtils.info(e.toString());
                promptHolder.setServieErrorView();
            }
        } catch (Throwable t) {
            // 错误处理本身失败时忽略
        }
        return tempList;
    }

    /** 下移动画 --> 显示 Top */
    final void downAnim(){ handler.sendEmptyMessage(14); new Thread(){ public void run() {
        boolean isDown = true;
        int height = llytTop.getHeight();
        while (isDown) {
            height-=2;
            Message msg = handler.obtainMessage();
            msg.what = 12;
            msg.arg1 = -height;
            handler.sendMessage(msg);
            if (height <= 0) {
                isDown = false;
                handler.sendEmptyMessageDelayed(16, 300);
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }}.start();}
    
    /**
     * Page 1 and later pages have different shapes: the first-page result is an object holding the
     * star summary and the comment array, later pages return the array directly as the result.
     * Clearing dataList here on page 1 means a refresh replaces rather than appends the old
     * comments.
     */
    private void fillBean(JSONObject obj,List<CommentBean> tempList) {
        if (pageIndex == 1) {
            dataList.clear();
            starBean = new CommentStarBean();
            JSONObject resultObjRoot = JSON.parseObject(obj.getString(ConstantValue.RESULT));
            starBean = JSON.parseObject(resultObjRoot.getString(CommentStarBean.label), CommentStarBean.class);
            tempList.addAll(JSON.parseArray(resultObjRoot.getString(CommentBean.label), CommentBean.class));
        } else {
            tempList.addAll(JSON.parseArray(obj.getString(ConstantValue.RESULT), CommentBean.class));
        }
    }

    private void initAdapter() {
        // Must run after the list view is injected in initContent, because the adapter is attached
        // to listView here.
        dataList = new ArrayList<CommentBean>();
        adapter = new CommentAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
    }

    private void initContent(LayoutInflater inflater) {
        pageIndex = 1;
        // Order matters: the root view must be inflated and injected before the prompt holder,
        // header and listeners can reach listView.
        view = InflaterUtils.setInjectInflaterDropListview(this ,inflater, null);
        promptHolder = FriendlyPromptViewUtils.initPromptView(this, view);
        initHeadItemView(inflater);
        initAdapter();
        initListener();
    }

    private void initHeadItemView(LayoutInflater inflater) {
        headHoler = new AppDetailsCommentHeadHolder();
        headView = InflaterUtils.setInjectInflaterView(headHoler,inflater,R.layout.app_details_comment_head_view);
    }
    
    private void lodingHttp(StringBuffer url,List<NameValuePair> pairList ){
        // The page number is captured when the request is sent and written back in onSuccess, so
        // parsing and page advancing use the page this response belongs to even if pageIndex
        // changed while the request was in flight.
        final int requestPage = pageIndex;
        new HttpUtils().send(HttpMethod.POST, 
                url.toString(), HttpRequestUtils.httpParams(url,pairList), new RequestCallBack<String>() {
            
            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i("------->>onFailure()");
                promptHolder.setServieErrorView();
            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.i("------->>onStart()");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                LogUtils.i("------->>onSuccess()");
                pageIndex = requestPage;
                List<CommentBean> tempList = analysisJSON(info.result);
                refreshDataAndUI(tempList);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        initContent(inflater);
        // The first page is requested before the network receiver is registered; the receiver
        // skips the initial sticky broadcast so this load is not repeated at once.
        startHttp(ConstantValue.APP_COMMENT_FRIST_LIST,true);
        registerNetChangedRecervier();
        return view;
    }

    @Override
    public void onResume() {
        // Each resume reloads from page 1 and clears the last-page flag, so comments written
        // elsewhere show up on return.
        pageIndex = 1;
        isLastData = false;
        startHttp(ConstantValue.APP_COMMENT_FRIST_LIST,true);
        FragmentActivityUtils.refreshAdapterOrNetwork(adapter,promptHolder);
        super.onResume();
    }

    @SuppressLint("ValidFragment")
    public static AppDetaitlsCommentFragment newInstance(String appId,String appPackage,
            LinearLayout llytTop){
        // The arguments are stored straight in fields rather than in a Bundle, which is why the
        // lint check for fragment constructors is suppressed.
        AppDetaitlsCommentFragment fragment = new AppDetaitlsCommentFragment();
        fragment.appId = appId;
        fragment.appPackage = appPackage;
        fragment.llytTop = llytTop;
        return fragment;
    }
    
    private void reRequestHttp(){
        pageIndex = 1;
        startHttp(ConstantValue.APP_COMMENT_FRIST_LIST ,true);
    }

    /** 刷新 UI  */
    final void refreshDataAndUI(List<CommentBean> tempList){
        boolean isSucc = false;
        // The header is shown only for a first-page response whose star summary has a positive
        // count and a positive average.
        if (pageIndex == 1 &&
                starBean != null && starBean.getCountStar() > 0 && starBean.getAverScore() >0) {
            isSucc = true;
            // Removing before adding keeps a single header when page 1 is reloaded.
            listView.removeHeaderView(headView);
            headHoler.fillData(starBean);
            listView.addHeaderView(headView);
        }
        if (!ListUtils.isEmpty(tempList)) {
            isSucc = true;
            dataList.addAll(tempList);
            adapter.notifyDataSetChanged();
        }
        if (isSucc == true) {
            promptHolder.setFriendlyPromptView(false);
            VisibilityUtils.setVisible(listView);
        } else {
            // Nothing new arrived: show the empty prompt only when no comments are held at all,
            // with its text depending on whether the app is installed; otherwise keep showing the
            // existing list.
            if (ListUtils.isEmpty(dataList)) {
                boolean appInstallState = AppDownloadUtils.getInstance().appInstallState(appPackage);
                promptHolder.setAppDetailsCommentEmptyView(appInstallState);
                promptHolder.setFriendlyPromptView(true);
            } else {
                promptHolder.setFriendlyPromptView(false);
                VisibilityUtils.setVisible(listView);
                adapter.notifyDataSetChanged();
            }
        }
        // Runs after the items are added, so pageIndex moves on only once the current page is
        // shown.
        setPageIndex(tempList);
        DropDownlistViewUtils.setOnComplete(listView);
        // 是最后一页了;
        if (isLastData) {
            DropDownlistViewUtils.visibilityMore(listView);
        }
    }
    
    private void registerNetChangedRecervier(){
        new IntentFilterUtils(){
            @Override
            public NetStateChangedReceiver getNetStateChangedReceiver() {
                return keep(new NetStateChangedReceiver(){
                    @Override
                    public void handleOnNetStateChanged() {
                        pageIndex = 1;
                        startHttp(ConstantValue.APP_COMMENT_FRIST_LIST,true);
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
        }.register(getActivity());
    }
    /** 设置参数  */
    private List<NameValuePair> setNameValuePair(){
        List<NameValuePair> pairList = BaseListItemHolderUtils.setBaseNameValuePair(getActivity());
        // Sent as the current pageIndex, so calling setNameValuePair after a pageIndex change asks
        // for that page.
        pairList.add(new BasicNameValuePair("pageIndex", pageIndex+""));//pageIndex:页码，1表示第一页，以此类推
        pairList.add(new BasicNameValuePair("id", appId));//id: 应用ID
        return pairList;
    }
    
    private void setPageIndex(List<CommentBean> tempList) {
        try {
            if (!ListUtils.isEmpty(tempList)) {
                // A full page means more may follow: if PAGE_SIZE were 10, a 10-item response
                // moves pageIndex from 2 to 3, while 7 items marks the last page. An empty
                // response changes neither value, and a PAGE_SIZE that fails to parse is caught
                // below.
                if (tempList.size() < Integer.parseInt(ConstantValue.PAGE_SIZE)) {
                    this.isLastData = true;
                } else {
                    pageIndex++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
      }
    
    /** 开始 IO */
    final void startHttp(StringBuffer url,boolean isClearAdapter){
        // startHttpPrepare decides whether the request may go ahead; when it returns false no
        // request is sent and the state is left as is.
        boolean isCan = HttpRequestUtils.startHttpPrepare(promptHolder, listView,isClearAdapter);
        if (!isCan) { return;}
        lodingHttp(url,setNameValuePair());
    }

    /**
     * Slides the panel out of view: the hidden amount grows by 2 px per step until it reaches the
     * panel height, e.g. height 100 gives margins -2 ... -100 in 50 messages, with the same touch
     * blocking and unblocking around it as downAnim.
     */
    final void upAnim(){ handler.sendEmptyMessage(14); new Thread(){ public void run() {
        boolean isUp = true;
        int moreVal = 0;
        int height = llytTop.getHeight();
        while (isUp) {
            moreVal+=2;
            Message msg = handler.obtainMessage();
            msg.what = 12;
            msg.arg1 = -moreVal;
            handler.sendMessage(msg);
            if (moreVal >= height) {
                isUp = false;
                handler.sendEmptyMessageDelayed(16, 300);
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }}.start();}
    
    /**
     * Bound to the thread that creates the fragment; the animation threads post to it so that all
     * view and field changes happen on that thread.
     */
    Handler handler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(final Message msg) {
            // 0 reloads page 1, 2 fetches the next page, 3 and 4 set the last-page flag and
            // advance the page, 5 and 6 record the panel as shown or hidden, 12 applies a margin,
            // and 14 and 16 block and restore touch handling.
            switch (msg.what) {
            case 0:// 刷新
                isLastData = false;
                pageIndex = 1;
                startHttp(ConstantValue.APP_COMMENT_FRIST_LIST,false);
                break;
            case 2:// 加載更多
                startHttp(ConstantValue.APP_COMMENT_LIST ,false);
                break;
            case 1:
                FragmentActivityUtils.setIsLastData(listView);
                break;
            case 3:// 標記為最後一頁
                isLastData = true;
                break;
            case 4:
                pageIndex++;
                break;
            case 5:
                AppDetaitlsScreenshotFragment.topGone = false;
                break;
            case 6:
                AppDetaitlsScreenshotFragment.topGone = true;
                break;
            case 12:
                // A new RelativeLayout params object is set on each step; the negative top margin
                // in arg1 decides how much of the panel is hidden.
                MarginLayoutParams stl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                stl.setMargins(0, msg.arg1, 0, 0);
                llytTop.setLayoutParams(stl);
                break;
            case 14:
                // Consuming every touch while the panel moves keeps gestures from starting a
                // second animation midway.
                listView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                isAnim = true;
                break;
            case 16:
                // Restores gesture handling after an animation. On a press while scrolled this
                // listener only marks the panel hidden after 300 ms, whereas the listener from
                // initListener also starts upAnim.
                listView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startY = event.getY();
                            if (listView.getScrollY() > 0) {
                                if (!AppDetaitlsScreenshotFragment.topGone && !isAnim) {
                                    handler.sendEmptyMessageDelayed(6, 300);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if ((listView.getFirstVisiblePosition() == 0)) {
                                if ((event.getY() - startY) >= 5 && AppDetaitlsScreenshotFragment.topGone && !isAnim) {
                                    AppDetaitlsCommentFragment.this.downAnim();
                                    listView.setSelection(0);
                                    handler.sendEmptyMessageDelayed(5, 300);
                                } else if ((event.getY() - startY) < -5 && !AppDetaitlsScreenshotFragment.topGone && !isAnim) {
                                    AppDetaitlsCommentFragment.this.upAnim();
                                    handler.sendEmptyMessageDelayed(6, 300);
                                }
                            }
                            break;
                        }
                        return false;
                    }
                });
                isAnim = false;
                break;
            }
            return true;
        }
    });
    float startY = 0;
    boolean isAnim = false;

    public void displayDownloadSlyte(final String appPackage){
        // Only broadcasts when a package name is set and that package is installed.
        if(!StringUtils.isEmpty(appPackage) && AppDownloadUtils.getInstance().appInstallState(appPackage)){
            Intent writeComment = new Intent();
            writeComment.setAction("biz.cyrarex.wifi.appDetails.download.stateChange.writeComment");
            // Also called by the pager before the fragment is attached (no activity yet).
            MyApplication.appContext.sendBroadcast(writeComment);
        }
    }
    
    public void initListener(){
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh hands the list and the handler to the helper.
                FragmentActivityUtils.setRefrsh(listView ,handler);
            }
        });
        listView.setOnLoadListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isLastData is read when the load-more event fires, so a completed last page
                // stops further page requests.
                FragmentActivityUtils.setLoadMore(handler,isLastData);
            }
        });
        // Drives the panel from drags. The press position is kept in startY; a later move is
        // measured against it, e.g. a press at y 200 and a move to y 206 give 6 ≥ 5, so the panel
        // slides down if hidden.
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 点下那一刻的Y坐标
                    startY = event.getY();
                    // A press while the list is scrolled hides the panel at once if it is shown
                    // and no animation is running.
                    if (listView.getScrollY() > 0) {
                        if (!AppDetaitlsScreenshotFragment.topGone && !isAnim) {
                            upAnim();
                            handler.sendEmptyMessageDelayed(6, 300);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ((listView.getFirstVisiblePosition() == 0)) {
                        // Gestures only count while the first row is visible. A downward drag of 5
                        // px or more reveals a hidden panel and jumps to the top; an upward drag
                        // of more than 5 px hides a shown one. topGone is updated 300 ms later,
                        // after the animation has begun.
                        if (((event.getY() - startY) >= 5 && AppDetaitlsScreenshotFragment.topGone) && !isAnim) {
                            downAnim();
                            listView.setSelection(0);
                            handler.sendEmptyMessageDelayed(5, 300);
                        } else if ((event.getY() - startY) < -5 && !AppDetaitlsScreenshotFragment.topGone && !isAnim) {
                            upAnim();
                            handler.sendEmptyMessageDelayed(6, 300);
                        }
                    }
                    break;
                }
                // Returning false leaves the event to the list, so normal scrolling and
                // pull-to-refresh still work.
                return false;
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_network:
            // With a working network the retry reloads page 1; without one the user is sent to the
            // system settings instead.
            if(PhoneUtils.isNetworkOk(getActivity())){
                reRequestHttp();
            }else{
                promptHolder.goToSettings(getActivity());
            }
            break;
        case R.id.ll_friendly_prompt:
            reRequestHttp();
            break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the installed-state broadcast is sent again, so the
        // write-comment control can be updated.
        if (isVisibleToUser) {
            displayDownloadSlyte(appPackage);
        }
    }

    public void setAppPackageName(String appPackage){
        this.appPackage = appPackage;
    }
}
