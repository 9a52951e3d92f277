package biz.cyrarex.wifi.bean;

import com.lidroid.xutils.db.annotation.Table;

/**
 * The signed-in user as the server returns it: UserInfo plus the nick name. Saved with DbUtils;
 * the String id is the key, so it must be set before saving.
 */
@Table(name = "users")
public class Users extends UserInfo {

	private String nickName;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
