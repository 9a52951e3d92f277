/*
 * Read-only lookups for configuration values, the context and ajax base paths, and the push
 * receiver class.
 */
package biz.cyrarex.wifi.core.application;

public interface ApplicationConfigs {
	
	Class<?> getPushReceiverClass() throws ClassNotFoundException;
	
	String getConfig(String key);
	
	String getContextPath();
	
	String getAjaxBasePath();

}
