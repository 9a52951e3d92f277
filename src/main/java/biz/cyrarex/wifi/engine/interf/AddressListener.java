/*
 * Callback that receives a province, city and district as three strings.
 */
package biz.cyrarex.wifi.engine.interf;

public interface AddressListener {
	public void refreshAddress(String province, String city, String district);
}
