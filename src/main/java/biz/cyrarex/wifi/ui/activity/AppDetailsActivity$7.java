package biz.cyrarex.wifi.ui.activity;

import biz.cyrarex.wifi.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * 查询是否为收藏请求回调
 */
class AppDetailsActivity$7 extends RequestCallBack<String> {

    private final AppDetailsActivity activity;

    AppDetailsActivity$7(AppDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LogUtils.i("--->>onStart()--selectCollectActivity");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.i("onSuccess()--" + responseInfo.result);
        // The raw reply body is handed over unparsed; operateSelectCollectResult interprets it.
        this.activity.operateSelectCollectResult(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // When the query cannot connect, the item is treated as collected. The flag and icon are
        // set together so the icon matches isCollect.
        this.activity.isCollect = true;
        this.activity.collect.setImageResource(R.drawable.ic_collect);
        LogUtils.i("------->>onFailure()   查询是否收藏连接失败！");
    }
}
