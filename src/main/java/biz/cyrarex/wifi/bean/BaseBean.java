/*
 * Base holder with one public boolean flag, readable directly or through isMessage.
 */
package biz.cyrarex.wifi.bean;

public class BaseBean {

	public boolean message; //token是否失效，true失效，false未失效

	public boolean isMessage() {
		return message;
	}

	public void setMessage(boolean message) {
		this.message = message;
	}
}
