/*
 * Handles the password-change response. A transport failure is shown as a long toast with its
 * message. On a response, the JSON body picks which configured string is shown as a short toast.
 * When the server reports success, the stored login state is emptied, and the new password held in
 * GlobalParams is written to preferences and to the remembered password.
 * GlobalParams.newModifyPassword must therefore be set before this response arrives.
 */
package biz.cyrarex.etaotone.eai;

import android.content.Context;
import android.widget.Toast;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class ChangePasswordCallBack extends RequestCallBack<String> {
    private final Context context;

    ChangePasswordCallBack(UserIntegration integration, Context context) {
        this.context = context;
    }

    /**
     * Emptying the login state is the same key UserIntegration fills with the user id at login, so
     * after a change that stored login is gone. The new password is kept both in preferences and
     * in memory.
     */
    private void changeLoginState() {
        // 清除登录状态并保存新密码
        PreferencesUtils.putString(context, ConstantValue.LOGINSTATE, "");
        PreferencesUtils.putString(context, ConstantValue.USERPASSWORD, GlobalParams.newModifyPassword);
        GlobalParams.rememberedUserPwd = GlobalParams.newModifyPassword;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.d("------->>onFailure()");
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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
        LogUtils.d("------->>onSuccess()");
        JSONObject jsonObject = JSON.parseObject(info.result);
        String string = null;
        if (jsonObject.getBooleanValue(ConstantValue.SUCCESS)) {
            string = ValuesConfig.getStringConfig(R.string.change_pwd_sucess);
            changeLoginState();
        }

        // The data code is checked after the success flag and overrides its message. For example,
        // success true with data "3" still clears the login state but toasts the
        // original-password-error text. A code outside 1 to 4 keeps the success text, or leaves it
        // null when success was false.
        if ("1".equals(jsonObject.getString("data"))) {
            string = ValuesConfig.getStringConfig(R.string.login_information);
        } else if ("2".equals(jsonObject.getString("data"))) {
            string = ValuesConfig.getStringConfig(R.string.repeat_password);
        } else if ("3".equals(jsonObject.getString("data"))) {
            string = ValuesConfig.getStringConfig(R.string.the_original_password_error);
        } else if ("4".equals(jsonObject.getString("data"))) {
            string = ValuesConfig.getStringConfig(R.string.change_pwd_fail);
        }

        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();

    }
}
