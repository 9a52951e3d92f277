/*
 * Persists a logged-in user in three places: the xUtils database, static fields of GlobalParams,
 * and shared preferences. saveAccountInfo writes the database first and then the globals and
 * preferences. A database error is only printed, so the preference step still runs. The preference
 * writes copy from the globals just filled, so those assignments must stay before the puts.
 */
package biz.cyrarex.etaotone.eai;

import android.content.Context;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.bean.Users;
import biz.cyrarex.wifi.utils.MDFiveEncryption;
import biz.cyrarex.wifi.utils.PreferencesUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class UserIntegration {

    final void saveAccountInfo(Context context, Users user) {
        saveUserInfoToDb(context, user);
        saveToSharePreference(context, user);
    }

    /**
     * The password is kept in two forms: an MD5 digest in GlobalParams and under the password key,
     * and the plain text under its own key. The phone key takes whatever
     * GlobalParams.rememberedUserPhone already holds, since nothing here sets it. The login state
     * key gets the user id.
     */
    private void saveToSharePreference(Context context, Users user) {
        // 记忆用户信息
        // (1)ID
        GlobalParams.userId = user.getId();
        // (2)账户
        GlobalParams.UserSAccount = user.getAccount();
        // (3)密码(密码MD5加密)
        GlobalParams.MDFiveUserPwd = MDFiveEncryption.getMD5(user.getPwd());
        // (4)用户头像
        GlobalParams.rememberedUserImage = user.getImageUrl();
        // (5)用户昵称
        GlobalParams.rememberedNickName = user.getNickName();
        // The head image URL comes from the same user field as the remembered image, so both
        // preference keys end up with equal values.
        GlobalParams.headImageUrl = user.getImageUrl();
        PreferencesUtils.putString(context, ConstantValue.HEADIMAGEURL, GlobalParams.headImageUrl);
        // 保存用户密码明文
        PreferencesUtils.putString(context.getApplicationContext(), ConstantValue.USERPASSWORDMingWen, user.getPwd());
        // (1)ID
        PreferencesUtils.putString(context, ConstantValue.USERId, GlobalParams.userId);
        // (2)账户
        PreferencesUtils.putString(context, ConstantValue.USERNAME, GlobalParams.UserSAccount);
        // (3)密码(密码MD5加密)
        PreferencesUtils.putString(context, ConstantValue.USERPASSWORD, GlobalParams.MDFiveUserPwd);
        // (4)用户头像
        PreferencesUtils.putString(context, ConstantValue.USERHEADIMAGE, GlobalParams.rememberedUserImage);
        // (5)用户昵称
        PreferencesUtils.putString(context, ConstantValue.NICK_NAME, GlobalParams.rememberedNickName);
        // 保存用户手机号
        PreferencesUtils.putString(context, ConstantValue.USERPHONE, GlobalParams.rememberedUserPhone);
        // 保存登录状态
        PreferencesUtils.putString(context, ConstantValue.LOGINSTATE, user.getId());
        // 保存显示的账户名
        PreferencesUtils.putString(context, ConstantValue.SHOWUSERNAME, user.getAccount());
    }

    private void saveUserInfoToDb(Context context, Users user) {
        try {
            // saveOrUpdate inserts the user or updates the record matching its id.
            DbUtils db = DbUtils.create(context);
            db.saveOrUpdate(user);
        } catch (DbException e) {
            // The error is only printed and not rethrown, so saveAccountInfo goes on to fill the
            // globals and preferences even when the database write fails.
            e.printStackTrace();
        }
    }
}
