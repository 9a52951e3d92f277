/*
 * Adapts an xUtils string request callback to the banner listener. Start and HTTP failures pass
 * straight through, with the transport message prefixed. A successful response is parsed as JSON,
 * and its success flag decides whether the result field becomes a bean list or a failure message.
 */
package biz.cyrarex.etaotone.eai;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.bean.AppResourceBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class BannerRequestCallBack extends RequestCallBack<String> {
    private final BannerIntegration.CallBack callback;

    BannerRequestCallBack(BannerIntegration integration, BannerIntegration.CallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        callback.onFailure("请求Banner数据失败：" + msg);
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {

                    JSONObject jsonObject = JSON.parseObject(responseInfo.result);
            // fastjson reads a missing success flag as false, so the result text is then passed on
            // as the failure message.
            if (jsonObject.getBooleanValue(ConstantValue.SUCCESS)) {

                List<AppResourceBean> aps = JSON.parseArray(
                        jsonObject.getString(ConstantValue.RESULT),
                        AppResourceBean.class);

                callback.onSuccess(aps);
            } else
                callback.onFailure(jsonObject.getString(ConstantValue.RESULT));

        } catch (Exception e) {
            // Any exception in the try block lands here as one fixed message. That includes a body
            // that parses to a null object, a result that is not a bean array, or an exception
            // thrown by the listener's own onSuccess.
            callback.onFailure("请求Banner数据失败：解析数据错位!");
        }
    }
}
