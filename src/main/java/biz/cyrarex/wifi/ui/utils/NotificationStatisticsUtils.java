/*
 * Sends a list of name/value pairs to a URL as an asynchronous xUtils POST request and only logs
 * when the request starts, succeeds or fails, ignoring the response body.
 */
package biz.cyrarex.wifi.ui.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class NotificationStatisticsUtils {
    /**
     * 以 POST 方式发送推送统计数据
     */
    private void requestHttp(StringBuffer url, List<NameValuePair> parameters) {
        RequestParams params = new RequestParams();
        // The pairs are added as query-string parameters, so they travel in the URL rather than in
        // a request body, even though the method is POST.
        params.addQueryStringParameter(parameters);
        HttpUtils httpUtils = new HttpUtils();
        // send returns at once and the callback runs later; the handlers only log, so a failure is
        // neither retried nor reported back to the caller.
        httpUtils.send(HttpRequest.HttpMethod.POST, url.toString(), params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String strMsg) {
                LogUtils.i("------->>pushservice Statistics onFailure()");

            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.i("------->>pushservice Statistics onStart()");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("------->>pushservice Statistics onSuccess()");
            }

        });
    }

}
