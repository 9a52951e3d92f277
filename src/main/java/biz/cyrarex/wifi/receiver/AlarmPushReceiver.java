/*
 * On the push alarm broadcast, when the network is usable and the user allows recommendation
 * pushes, this receiver POSTs the base request parameters to the recommendation service. It then
 * parses the JSON reply and passes the first recommended item to the notification engine, which it
 * fetches lazily as a singleton. Whatever the action, every broadcast ends by starting
 * JPushETService.
 */
package biz.cyrarex.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.bean.PushNotificationBean;
import biz.cyrarex.wifi.engine.impl.NotificationImpl;
import biz.cyrarex.wifi.engine.interf.INotification;
import biz.cyrarex.wifi.service.JPushETService;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 定时推荐的闹钟
 *
 */
public class AlarmPushReceiver extends BroadcastReceiver {

    /**
     * Fetched from NotificationImpl on the first non-null bean and reused on later calls on this
     * instance.
     */
    private INotification notification = null;
    private Context context;

    /**
     * Never returns null from its own code. If parsing throws or "success" is false, the list
     * stays empty and the error is logged, not rethrown. When "success" is true, the "result"
     * field is parsed as an array of PushNotificationBean.
     */
    final List<PushNotificationBean> analysisJSON(String json) {
        List<PushNotificationBean> jsonBean = new ArrayList<PushNotificationBean>();
        try {
            LogUtils.i("-------pushservice-----json = " + json);
            JSONObject object = JSON.parseObject(json);

            if (object.getBooleanValue(ConstantValue.SUCCESS)) {
                jsonBean = JSON.parseArray(object.getString(ConstantValue.RESULT), PushNotificationBean.class);
                LogUtils.i("-------pushservice-----json = jsonBean" + jsonBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtils.info(e.toString());
        }
        return jsonBean;

    }


    /**
     * A null bean does nothing, so failure paths can call this without a check.
     */
    final void refreshDataAndUI(PushNotificationBean pushNotificationBean) {
        if (pushNotificationBean != null) {
            if (notification == null) {
                LogUtils.i("notification refreshDataAndUI" + notification);
                notification = NotificationImpl.getInstance();
            }

            notification.getRecommendPush(pushNotificationBean);
        }
    }

    /**
     * Sends the request asynchronously, so onReceive has already returned by the time any callback
     * runs.
     */
    private void requestHttp(StringBuffer requestMethod, List<NameValuePair> params) {
        HttpUtils httpUtils = new HttpUtils();

        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
        String requestUrl = requestMethod.toString();

        // The URL is the requestMethod text, and HttpRequestUtils.httpParams builds the body from
        // both the method and the parameters.
        httpUtils.send(method, requestUrl, HttpRequestUtils.httpParams(requestMethod, params), new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i("------->>pushservice onFailure()");
                // Passing null reaches the null guard in refreshDataAndUI, so a failed request
                // changes nothing.
                refreshDataAndUI(null);
            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.i("------->>pushservice onStart()");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("------->>pushservice onSuccess()");
                List<PushNotificationBean> jsonBean = analysisJSON(responseInfo.result);

                // Only the first bean is used. A reply with three recommendations still produces
                // one notification.
                if (!ListUtils.isEmpty(jsonBean)) {
                    PushNotificationBean pushNotificationBean;
                    pushNotificationBean = jsonBean.get(0);

                    refreshDataAndUI(pushNotificationBean); //数据请求成功,刷新UI

                }
            }
        });
    }

    // 基础请求参数
    private List<NameValuePair> setNameValuePair(Context context) {
        // Only the shared base parameters are sent; no request-specific fields are added.
        List<NameValuePair> params = BaseListItemHolderUtils.setBaseNameValuePair(context);
        return params;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored on every broadcast, before the action check.
        this.context = context;

        if (intent.getAction().equals("biz.cyrarex.wifi.alarm.pushservice.action")) {
            LogUtils.i("----------->> pushservice onReceive() ,push interval = " + PreferencesUtils.getInt(context, ConstantValue.PUSH_INTERVAL, GlobalParams.MINUTE_INTERVAL * 2) / 1000 / 60);

            // Both conditions must hold. Offline, or with recommendation pushes turned off, no
            // request is made, but the service below still starts.
            if (PhoneUtils.isNetworkOk(context) && HttpRequestUtils.isAcceptRecommendPush()) { // 网络可用 && 用户配置允许推荐推送
                requestHttp(ConstantValue.PUSH_NOTIFICATION_RECOMMEND_SERIVE, setNameValuePair(context));
            }
        }

        // This runs outside the action check, so any broadcast reaching this receiver starts
        // JPushETService.
        context.startService(new Intent(context, JPushETService.class));
    }
}
