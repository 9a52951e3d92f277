package biz.cyrarex.wifi.utils;

import java.util.HashMap;

/**
 * 接受登录请求
 */

public interface OnLoginListener {
    /**
     * @param type 登录类型
     */

    boolean onLogin(String type, HashMap<String, Object> params);
}
