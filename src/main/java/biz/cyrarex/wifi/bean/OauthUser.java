/*
 * Serializable holder for a nickname, sex, avatar URL, access token, openid, expiry and login
 * platform, exposed as public fields with no accessors; the no-argument constructor leaves the
 * strings null and expires_in at 0.
 */
package biz.cyrarex.wifi.bean;

import java.io.Serializable;

public class OauthUser implements Serializable {

	public String nickname;
	public String sex;
	public String headimgurl;
    public String access_token;
    public String openid;
    public long expires_in;
    public String login_plat;
    
   


	 public OauthUser() {
            super();
        }
	 
	 
	public OauthUser(String nickname, String sex, String headimgurl,
			String access_token, String openid, long expires_in,
			String login_plat) {
		super();
		this.nickname = nickname;
		this.sex = sex;
		this.headimgurl = headimgurl;
		this.access_token = access_token;
		this.openid = openid;
		this.expires_in = expires_in;
		this.login_plat = login_plat;
	}


}
