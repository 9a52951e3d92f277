package biz.cyrarex.wifi.ui.activity;

import biz.cyrarex.wifi.bean.AppResourceBean;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * 从网络拉取数据
 */
class AppDetailsActivity$5 extends RequestCallBack<String> {

    private final AppDetailsActivity activity;

    AppDetailsActivity$5(AppDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LogUtils.i("------->>onStart()");
        // Show the loading view before the request runs, so the page reflects the pending request.
        this.activity.promptHolder.setLoadingView();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.i("------->>onSuccess()");
        // Parsing, refreshing and the stat event share one try. Any exception, including a null
        // bean reaching getAppName, ends on the server-error view. The event is counted only after
        // the page has been refreshed.
        try {
            //解析json
            AppResourceBean bean = this.activity.analysisJSON(responseInfo.result);
            //刷新数据和页面
            this.activity.refreshDataAndUI(bean);
            //统计该应用
            StatService.onEvent(this.activity, "app_details", bean.getAppName(), 1);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(e.toString());
            //服务器异常
            this.activity.promptHolder.setServieErrorView();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.i("------->>onFailure()");
        // A network failure gets the same view as an unreadable response.
        this.activity.promptHolder.setServieErrorView();
    }
}
