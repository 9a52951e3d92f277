/*
 * Loads key/value settings from a classpath properties file into a map at construction. If that
 * file sets isDebug to exactly "true", it overlays a second debug file whose keys replace the base
 * values. Lookups go through getConfig. The path getters cache their first result, and
 * getAjaxBasePath prefixes the context path. Any loading failure becomes a RuntimeException that
 * drops the original cause.
 */
package biz.cyrarex.wifi.impl.application;

import biz.cyrarex.wifi.core.application.ApplicationConfigs;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ApplicationConfigsImpl implements ApplicationConfigs {

	private String configPath = "/assets/appConfig.properties";
	
	private String configPathDebug = "/assets/appConfig_debug.properties";
	
	private Map<String, String> configs = null;
	
	private String contextPath = null;
	
	private String ajaxBasePath = null; 
	
	public ApplicationConfigsImpl() {
		this.loadConfigs();
	}
	
	/**
	 * 加载配置文件信息。
	 */
	private void loadConfigs() {
		try {
			Properties properties = new Properties();  
			InputStream in = ApplicationConfigsImpl.class.getResourceAsStream(configPath);
			try {
				properties.load(in);
			} finally {
				if(in != null) {
					in.close();
				}
			}
			configs = new HashMap<String, String>();
			for (Object o_key : properties.keySet()) {
				String key = o_key.toString();
				String value = properties.getProperty(key);
				configs.put(key, value);
			}
			// Debug values are put after the base ones, so a key such as contextPath that appears
			// in both files ends up with the debug value.
			String isDebug = configs.get("isDebug");
			if(isDebug != null && isDebug.equals("true")) {
				Properties propertiesDebug = new Properties();  
				InputStream inDebug = ApplicationConfigsImpl.class.getResourceAsStream(configPathDebug);
				try {
					propertiesDebug.load(inDebug);
				} finally {
					if(inDebug != null) {
						inDebug.close();
					}
				}
				for (Object o_key : propertiesDebug.keySet()) {
					String key = o_key.toString();
					String value = propertiesDebug.getProperty(key);
					configs.put(key, value);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("read config file error!");
		}
	}

	@Override
	public String getConfig(String key) {
		// Reloads both files if the map is missing; after a successful constructor the map is
		// already filled.
		if(configs == null) {
			loadConfigs();
		}
		return configs.get(key);
	}
	
	@Override
	public String getAjaxBasePath() {
		if(ajaxBasePath == null) {
			ajaxBasePath = getConfig("ajaxBasePath");
		}
		// Joins the two strings with no separator, so contextPath "/app" and ajaxBasePath "/ajax"
		// give "/app/ajax"; only the context path is trimmed.
		return getContextPath() + ajaxBasePath;
	}

	@Override
	public String getContextPath() {
		// Strips one trailing slash once and caches the result, so "/app/" becomes "/app", while
		// "/app//" becomes "/app/".
		if(contextPath == null) {
			if(contextPath == null) {
				contextPath = getConfig("contextPath");
			}
			// 如果包含末尾的斜杠，则去掉
			if(contextPath.endsWith("/")) {
				contextPath = contextPath.substring(0, contextPath.length() - 1);
			}
		}
		return contextPath;
	}

	@Override
	public Class<?> getPushReceiverClass() throws ClassNotFoundException {
		// Returns null when the key is absent; otherwise it loads the named class, which throws
		// ClassNotFoundException if that class cannot be found.
		String pushReceiver = getConfig("pushReceiver");
		if(pushReceiver == null) {
			return null;
		} else {
			return Class.forName(pushReceiver);
		}
	}

	public String getApplicationChannelId() {
		return getConfig("applicationChannelId");
	}

	public String getApplicationId() {
		return getConfig("applicationId");
	}

	public String getApplicationVersion() {
		return getConfig("applicationVersion");
	}

}
