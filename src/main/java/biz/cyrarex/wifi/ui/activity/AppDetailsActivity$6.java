package biz.cyrarex.wifi.ui.activity;

import android.widget.Toast;

import biz.cyrarex.wifi.MyApplication;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * 增加收藏请求回调
 */
class AppDetailsActivity$6 extends RequestCallBack<String> {

    private final AppDetailsActivity activity;

    AppDetailsActivity$6(AppDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LogUtils.i("--->>onStart()-----addCollectActivity");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.i("onSuccess()--" + responseInfo.result);
        // Every reply that arrives goes to operateAddCollectResult, whatever its content. Only
        // connection failures reach onFailure.
        this.activity.operateAddCollectResult(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.i("------->>onFailure()");
        // The toast uses the application context, not the activity. A failed request leaves the
        // collect state unchanged.
        Toast.makeText(MyApplication.appContext, "增加收藏连接失败！", Toast.LENGTH_LONG).show();
    }
}
