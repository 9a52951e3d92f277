package biz.cyrarex.wifi.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A recommendation push: its pushId, the notification's title and content, and the screen
 * (activityName) and item (id) it opens. Opened pushes are kept by pushId until reported.
 */
@Table(name = "push_notification")
public class PushNotificationBean {

	@Id
	private int _id;

	@Column(column = "pushId")
	private String pushId;

	private String title;

	private String content;

	private String activityName;

	private String id;

	private String imgUrl;

	public PushNotificationBean() {
	}

	public PushNotificationBean(String pushId) {
		this.pushId = pushId;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
