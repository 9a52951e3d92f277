/*
 * Handles the login response from an xUtils request. On success it first captures the HTTP
 * client's cookie store for later requests, then parses the JSON body. When the success flag is
 * set, it maps the result field to Users and hands it to UserIntegration.saveAccountInfo. The
 * outcome is shown as a short toast, while a transport failure shows a fixed long toast and
 * ignores the message it receives.
 */
package biz.cyrarex.etaotone.eai;

import android.content.Context;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.Users;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.apache.http.impl.client.DefaultHttpClient;

class UserLoginCallBack extends RequestCallBack<String> {
    private final UserIntegration integration;
    private final HttpUtils http;
    private final Context context;

    /**
     * The HttpUtils given must be the one that ran the request, because its client is cast to
     * DefaultHttpClient and its cookies are read on success.
     */
    UserLoginCallBack(UserIntegration integration, HttpUtils http, Context context) {
        this.integration = integration;
        this.http = http;
        this.context = context;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.d("------->>onFailure()");
        String so = ValuesConfig.getStringConfig(R.string.tip_string_out_of_values);
        Toast.makeText(context, so, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        LogUtils.d("------->>onLoading()");
    }

    @Override
    public void onStart() {
        LogUtils.d("------->>onStart()");
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        // 获取服务器中的cookie
        CookieStoreUtil.cookieStore = ((DefaultHttpClient) http.getHttpClient()).getCookieStore();
        // The cookie store is taken before this parse, so it is stored even when the login is
        // rejected or the body fails to parse.
        JSONObject jsonObject = JSON.parseObject(info.result);
        String string;
        // A missing success flag counts as false and leads to the login error toast.
        if (jsonObject.getBooleanValue(ConstantValue.SUCCESS)) {
            string = ValuesConfig.getStringConfig(R.string.login_sucess);
            // 保存账户
            Users user = JSON.parseObject(jsonObject.getString("result"), Users.class);
            // Saving finishes before the toast, and a database error inside it is only printed, so
            // the success toast still shows.
            integration.saveAccountInfo(context, user);
        } else {
            string = ValuesConfig.getStringConfig(R.string.error_login);
        }
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }
}
