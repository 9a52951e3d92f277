/*
 * Minimal user view with only avatar and nick name; UserImpl implements it.
 */
package biz.cyrarex.wifi.engine.interf;

public interface User {
	
	public String getAvatar();
	public String getNickName();
}
