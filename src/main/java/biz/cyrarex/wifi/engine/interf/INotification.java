/*
 * Callback that receives a PushNotificationBean; implementers decide how to handle it.
 */
package biz.cyrarex.wifi.engine.interf;

import biz.cyrarex.wifi.bean.PushNotificationBean;

public interface INotification {
	
	public void getRecommendPush (PushNotificationBean bean);
}
