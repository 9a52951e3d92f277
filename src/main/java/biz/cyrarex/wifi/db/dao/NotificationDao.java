/*
 * Keeps a local table of push ids so that a push is recorded once and reported later.
 * sendPushStatistics stores the incoming message id with addPushNotification, loads every stored
 * row with findAll, and sends a statistics request for each row whose id occurs inside the message
 * string. It then deletes each row whether or not it matched. All database methods share the
 * public db handle, rebuild it when it is null, and turn a DbException into a printed stack trace
 * with a false or null result.
 */
package biz.cyrarex.wifi.db.dao;

import android.content.Context;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.bean.PushNotificationBean;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.view.NotificationView;
import biz.cyrarex.wifi.utils.ListUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 通知栏
 */
public class NotificationDao {
	/**
	 * Public and mutable, so each method checks it for null and rebuilds it before use.
	 */
	public DbUtils db;
	private static NotificationDao instance;

	static {
		instance = new NotificationDao();
	}

	private NotificationDao() {
		db = DbUtils.create(MyApplication.appContext);
	}

	public static NotificationDao getInstance() {
		return instance;
	}

	// push
	public boolean addPushNotification(PushNotificationBean pushNotification) {
		boolean flag = false;
		// A null bean or an empty pushId returns false without touching the database.
		if (pushNotification != null && !StringUtils.isEmpty(pushNotification.getPushId())) {
			if (db == null) {
				db = DbUtils.create(MyApplication.appContext);
			}
			try {
				List<PushNotificationBean> pushes = db.findAll(Selector.from(PushNotificationBean.class).where(WhereBuilder.b("pushId", "=", pushNotification.getPushId())));
				// Saves only when no row already has this pushId, so a repeated id is skipped but
				// the call still returns true.
				if (ListUtils.isEmpty(pushes)) {
					db.saveOrUpdate(pushNotification);
				}
				flag = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	public List<PushNotificationBean> findAll() {
		List<PushNotificationBean> pushes = null;
		if (db == null) {
			db = DbUtils.create(MyApplication.appContext);
		}
		try {
			// The result is null when the query throws; the caller tests it with
			// ListUtils.isEmpty.
			pushes = db.findAll(PushNotificationBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return pushes;
	}

	/**
	 * 显示推荐的push通知
	 * 
	 * @param pushNotification
	 */
	public void getRecommendPush(PushNotificationBean pushNotification) {
		LogUtils.i("------------>>getAppPush()");
		NotificationView.getRecommendPushNotification(pushNotification);
	}

	public boolean remove(PushNotificationBean pushNotification,
			boolean isSuccess) {
		boolean flag = false;
		if (pushNotification != null && !StringUtils.isEmpty(pushNotification.getPushId())) {
			if (db == null) {
				db = DbUtils.create(MyApplication.appContext);
			}
			try {
				// true deletes the given entity itself; false deletes every row whose pushId
				// column equals this bean's id.
				if (isSuccess) {
					db.delete(pushNotification);
				} else {
					db.delete(PushNotificationBean.class, WhereBuilder.b("pushId", "=", pushNotification.getPushId()));
				}
				flag = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * notification统计
	 * @param newPushMsg
	 * @param mContext
	 */
	public void sendPushStatistics(String  newPushMsg,Context mContext){
		// check 统计push过的本地数据库的
		if (StringUtils.isEmpty(newPushMsg)) {
			// An empty or null message ends here, before anything is stored or sent.
			return;
		}else
		{
			// 保存msgID到已点击评估 本地db
			addPushNotification(new PushNotificationBean(newPushMsg));
		}
		// The list already holds the id saved just above, so the current message is reported in
		// the same call.
		List<PushNotificationBean> pushes = findAll();
		if (!ListUtils.isEmpty(pushes)) {
			for (PushNotificationBean pushMsg : pushes) {
				// 如果存在于网络返回的msgID就算统计一次，然后清空
				if (newPushMsg.contains(pushMsg.getPushId())) {
					// contains is a substring test: for the message "ab12", a stored id "ab12" and
					// also a stored id "12" both count as matches and trigger a request.
					HttpRequestUtils.requestHttpRecommendStatistics(mContext,
							pushMsg.getPushId());
					remove(pushMsg, true);
				}else
				{
					// Unmatched ids are deleted too, so after the loop every row read by findAll
					// has been removed unless a delete failed.
					remove(pushMsg, true);
				}
			}
		}
	}
	
}
