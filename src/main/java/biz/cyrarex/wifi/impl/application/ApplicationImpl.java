/*
 * Application subclass that holds process-wide state: lazily built configuration, authentication
 * and IM client objects, the screen size measured in onCreate, and the app version name. It wraps
 * three private SharedPreferences stores, config, default and static, with typed getters and
 * savers. Object values are written as fastjson strings and parsed back into the requested class.
 * registerReceivers reads a receiver class name from the configuration and registers an instance
 * of it by reflection.
 */
package biz.cyrarex.wifi.impl.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import biz.cyrarex.wifi.circle.service.AuthenticationServiceImpl;
import biz.cyrarex.wifi.core.application.Application;
import biz.cyrarex.wifi.core.application.ApplicationConfigs;
import biz.cyrarex.wifi.engine.impl.AuthenticatorImpl;
import biz.cyrarex.wifi.engine.impl.IMClientImpl;
import biz.cyrarex.wifi.engine.interf.AuthenticationService;
import biz.cyrarex.wifi.engine.interf.IMClient;

import com.alibaba.fastjson.JSON;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationImpl extends Application {
	private Logger logger = LoggerFactory.getLogger(ApplicationImpl.class);
	
	/**
	 * Stays null if ApplicationConfigsImpl throws, because loadConfigs only logs the error;
	 * getConfigs then retries on each call.
	 */
	private ApplicationConfigs configs = null;
	
	/**
	 * Pixel sizes set in onCreate; they are 0 before that, so getMAX and getMIN return 0 until
	 * then.
	 */
	private int SCREEN_WIDTH = 0;
	private int SCREEN_HEIGHT = 0;
	private boolean isLowResolution = false;
	private IMClient imClient = null;
	/**
	 * Two separate slots: getAuthenticator builds an AuthenticatorImpl and getAuthenticationServer
	 * builds an AuthenticationServiceImpl, each once on first call.
	 */
	private AuthenticationService authenticator = null;
	private Locale locale = null;
	private AuthenticationService authenticationServer = null;
	
	/**
	 * Each store is fetched by name in MODE_PRIVATE on every call instead of being kept in a
	 * field.
	 */
	private SharedPreferences getConfigPreferences() {
		return getSharedPreferences("cn.com.hithere.config", Context.MODE_PRIVATE);
	}
	
	private SharedPreferences getDefaultPreferences() {
		return getSharedPreferences("cn.com.hithere.default", Context.MODE_PRIVATE);
	}
	
	private SharedPreferences getStaticPreferences() {
		return getSharedPreferences("cn.com.hithere.static", Context.MODE_PRIVATE);
	}
	
	public static Application getInstance() {
		return getInstance_2();
	}
	
	/**
	 * Casts the inherited static instance, so this throws ClassCastException if the running
	 * Application is not this class.
	 */
	public static ApplicationImpl getInstance_2() {
		return (ApplicationImpl)instance;
	}

	@Override
	protected void countCreate() {
	}

	@Override
	protected void countTerminate() {
	}

	
	public AuthenticationService getAuthenticationServer() {
		if (authenticationServer == null) {
			authenticationServer = new AuthenticationServiceImpl();
		}
		return authenticationServer;
	}

	
	public AuthenticationService getAuthenticator() {
		if (authenticator == null) {
			authenticator = new AuthenticatorImpl();
	
		}
		return authenticator;
	}

	/**
	 * 获取配置文件配置信息
	 */
	@SuppressWarnings("unchecked")
	public <T> T getConfigPreference(String key, Class<T> type) {
		// A null default means a missing key returns null without parsing; a stored string is
		// parsed by fastjson into type.
		String json = getConfigPreference(key, (String) null);
		if(json != null) {
			return JSON.parseObject(json, type);
		} else {
			return (T) null;
		}
	}

	/**
	 * 获取配置文件信息
	 */
	public String getConfigPreference(String key, String defaultValue) {
		SharedPreferences preference = getConfigPreferences();
		return preference.getString(key, defaultValue);
	}

	@Override
	public ApplicationConfigs getConfigs() {
		// May still return null when loading failed, since loadConfigs swallows the exception.
		if(configs == null) {
			this.loadConfigs();
		}
		return configs;
	}

	/**
	 * 获取默认配置信息
	 */
	public int getDefaultPreference(String key, int defaultValue) {
		SharedPreferences preference = getDefaultPreferences();
		return preference.getInt(key, defaultValue);
	}

	@SuppressWarnings("unchecked")
	public <T> T getDefaultPreference(String key, Class<T> type) {
		// Same JSON round trip as getConfigPreference, but read from the default store.
		String jsonString = getDefaultPreference(key, (String) null);
		if(jsonString != null) {
			return JSON.parseObject(jsonString, type);
		} else {
			return (T) null;
		}
	}

	/**
	 * 获取默认配置信息，存储在id为cn.com.hithere.default中
	 * 
	 * @param key
	 *            Key
	 * @param defaultValue
	 *            默认值
	 * @return String value of preference
	 */
	public String getDefaultPreference(String key, String defaultValue) {
		SharedPreferences preference = getDefaultPreferences();
		return preference.getString(key, defaultValue);
	}

	
	public IMClient getIMClient() {
		if (imClient == null){
			imClient = new IMClientImpl();
		}
		return imClient;
	}

	
	public Locale getLocale(){
		if(locale==null){
			// The code is stored as a string: "0", also used when the key is unset, gives zh_CN
			// and "1" gives English; any other value leaves locale null, so it is read again on
			// the next call.
			String language = getDefaultPreference("language", "0");
			if (language.equals("0")){
				locale = new Locale("zh", "CN");
			} else if (language.equals("1")){
				locale = new Locale("en");
			}
		}
		return locale;
	}
	/**
	 * 获取这对于这个屏幕来说的最大边界
	 * 
	 * @return
	 */
	public int getMAX() {
		// For a 720x1280 screen this returns 1280 and getMIN returns 720, whatever the
		// orientation.
		return SCREEN_HEIGHT > SCREEN_WIDTH ? SCREEN_HEIGHT : SCREEN_WIDTH;
	}

	/**
	 * 获取这对于这个屏幕来说的最小边界
	 * 
	 * @return
	 */
	public int getMIN() {
		return SCREEN_HEIGHT > SCREEN_WIDTH ? SCREEN_WIDTH : SCREEN_HEIGHT;
	}

	@SuppressWarnings("unchecked")
	public <T> T getStaticPreference(String key, Class<T> type) {
		// Same null-or-parse pattern, read from the static store.
		String json = getStaticPreference(key, (String) null);
		if(json != null) {
			return JSON.parseObject(json, type);
		} else {
			return (T) null;
		}
	}

	/**
	 * 获取静态配置信息，存储在id为cn.com.hithere.static中
	 * 
	 * @param key
	 *            Key
	 * @param defaultValue
	 *            默认值
	 * @return String value of preference
	 */
	public String getStaticPreference(String key, String defaultValue) {
		SharedPreferences preference = getStaticPreferences();
		return preference.getString(key, defaultValue);
	}
	

	/**
	 * 获取静态配置信息，存储在id为cn.com.hithere.static中
	 * 
	 * @param key
	 *            Key
	 * @param defaultValue
	 *            默认值
	 * @return boolean value of preference
	 */
	public boolean getStaticPreference(String key, boolean defaultValue) {
		SharedPreferences preference = getStaticPreferences();
		return preference.getBoolean(key, defaultValue);
	}

	/**
	 * Set in onCreate from PackageInfo; null before then or if the package lookup fails.
	 */
	private String versionName;

	/**
	 * 获取应用程序的版本号码信息
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * 判断当前用户的手持设备是否为QVGA/HVGA屏（主要指320像宽）
	 * 
	 * @return true if this is a low resolution screen
	 */
	public boolean isLowResolution() {
		return isLowResolution;
	}
	
	@Override
	protected void loadConfigs() {
		try {
			configs = new ApplicationConfigsImpl();
		} catch (Exception e) {
			logger.error("Application loadConfigs() error ", e);
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();   
		   
		// The low-resolution test uses the WindowManager's default display, while the stored width
		// and height come from the resources' display metrics.
		DisplayMetrics dm = new DisplayMetrics();   
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);   
		Display display = wm.getDefaultDisplay();   
		display.getMetrics(dm);   
		// The bound is inclusive: a screen 320 pixels wide counts as low resolution, but one 321
		// pixels wide does not.
		if (dm.widthPixels <=320){
			isLowResolution = true;
			logger.debug("in app","isLowResolution = true");
		}
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		SCREEN_WIDTH = displayMetrics.widthPixels;
		SCREEN_HEIGHT = displayMetrics.heightPixels;
		logger.debug("SCREEN_WIDTH:SCREEN_HEIGHT"+SCREEN_WIDTH+":"+SCREEN_HEIGHT);
		
		try {
			PackageInfo packageInfo = getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void registerReceivers() {
		// 注册推送服务广播接收器
		try {
			// Reads the field directly instead of calling getConfigs, so configs must already be
			// loaded before this runs.
			Class<?> cls = this.configs.getPushReceiverClass();
			if(cls != null) {
				// The receiver class needs a public constructor whose single parameter is exactly
				// this object's runtime class.
				BroadcastReceiver receiver = (BroadcastReceiver) cls.getConstructor(this.getClass()).newInstance(this);
				IntentFilter localIntentFilter = new IntentFilter();
				localIntentFilter.addAction("");
				this.registerReceiver(receiver, localIntentFilter);
			}
		} catch (Exception e) {
			// Any failure, such as a missing class or constructor, is logged and shown as a long
			// Toast instead of stopping start-up.
			logger.error("Application registerReceivers() error", e);
			Toast.makeText(this, "Application registerPushReceiver() error: " + e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	
	public void restart() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// If the launch activity is already in the task, CLEAR_TOP removes the activities above
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}

	/**
	 * 保存配置文件信息。
	 * 
	 * @param key
	 *            Key of the preference
	 * @param value
	 *            Value of the preference
	 */
	public void saveConfigPreference(String key, int value) {
		// No getter reads ints from the config store, and its String-based getters would throw
		// ClassCastException on a key written here.
		SharedPreferences preference = getConfigPreferences();
		Editor editor = preference.edit();
		editor.putInt(key, value);
		// commit writes synchronously before returning, so the value is on disk when this method
		// ends.
		editor.commit();
	}

	/**
	 * 保存配置文件信息。
	 * 
	 * @param key
	 *            Key of the preference
	 * @param object
	 *            Object value
	 */
	public <T> void saveConfigPreference(String key, T object) {
		// Objects are stored as JSON strings through the String overload, so
		// getConfigPreference(key, type) can read them back.
		this.saveConfigPreference(key, JSON.toJSONString(object));
	}

	/**
	 * 保存配置文件信息。
	 * 
	 * @param key
	 *            Key
	 * @param value
	 *            Value
	 */
	public void saveConfigPreference(String key, String value) {
		SharedPreferences preference = getConfigPreferences();
		Editor editor = preference.edit();
		editor.putString(key, value);
		editor.commit();
	}

	
	/**
	 * 保存配置文件信息
	 * 
	 * @param key
	 *            Key of the preference
	 * @param value
	 *            Value of the preference
	 */
	public void saveConfigPreference(String key, boolean value) {
		SharedPreferences preference = getConfigPreferences();
		Editor editor = preference.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	
	/**
	 * Pairs with getDefaultPreference(key, int); reading this key through the String getter would
	 * throw ClassCastException.
	 */
	public void saveDefaultPreference(String key, int value) {
		SharedPreferences preference = getDefaultPreferences();
		Editor editor = preference.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	/**
	 * 保存配置信息。
	 */
	public <T> void saveDefaultPreference(String key, T object) {
		// Stores the JSON form in the default store so that getDefaultPreference(key, type) can
		// parse it.
		this.saveDefaultPreference(key, JSON.toJSONString(object));
	}

	
	public void saveDefaultPreference(String key, String value) {
		SharedPreferences preference = getDefaultPreferences();
		Editor editor = preference.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void saveSharedPreference(String key, int value) {
	}
	/**
	 * 保存配置信息。
	 */
	public <T> void saveStaticPreference(String key, T object) {
		// Stores the JSON form in the static store so that getStaticPreference(key, type) can
		// parse it.
		this.saveStaticPreference(key, JSON.toJSONString(object));
	}
	
	/**
	 * 保存配置信息。
	 */
	public void saveStaticPreference(String key, String value) {
		SharedPreferences preference = getStaticPreferences();
		Editor editor = preference.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Pairs with getStaticPreference(key, boolean), which returns the given default when the key
	 * is unset.
	 */
	public void saveStaticPreference(String key, boolean value) {
		SharedPreferences preference = getStaticPreferences();
		Editor editor = preference.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
}
