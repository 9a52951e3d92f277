/*
 * Shares one notification object that passes each request to the NotificationDao singleton:
 * handing a push bean to getRecommendPush, removing a push record, and sending push statistics for
 * an id with a context.
 */
package biz.cyrarex.wifi.engine.impl;

import android.content.Context;

import biz.cyrarex.wifi.bean.PushNotificationBean;
import biz.cyrarex.wifi.db.dao.NotificationDao;
import biz.cyrarex.wifi.engine.interf.INotification;

public class NotificationImpl implements INotification {

    /**
     * Created when the class loads, and the private constructor fetches the DAO once.
     */
    private static NotificationImpl instance = new NotificationImpl();

    private NotificationDao notificationDao;

    private NotificationImpl() {
        notificationDao = NotificationDao.getInstance();
    }

    /**
     * 取得NotificationImpl实例
     *
     * @return
     */
    public static NotificationImpl getInstance() {
        return instance;
    }

    @Override
    public void getRecommendPush(PushNotificationBean pushNotificationBean) {
        notificationDao.getRecommendPush(pushNotificationBean);
    }

    public boolean remove(PushNotificationBean pushNotificationBean) {

        // Always passes false as the DAO's second argument, and returns the DAO's result.
        return notificationDao.remove(pushNotificationBean, false);
    }

    public void sendPushStatistics(final String id,Context context) {
        notificationDao.sendPushStatistics(id, context);

    }
}
