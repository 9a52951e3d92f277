/*
 * Declares the listener a banner request reports to: a start notice, then either parsed beans or a
 * failure message.
 */
package biz.cyrarex.etaotone.eai;

import biz.cyrarex.wifi.bean.AppResourceBean;

import java.util.List;

public class BannerIntegration {

    public interface CallBack {
        void onStart();

        void onSuccess(List<AppResourceBean> beans);

        void onFailure(String message);
    }
}
