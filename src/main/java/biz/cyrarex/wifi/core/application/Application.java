/*
 * Abstract Android application base that publishes itself as a static instance and then, in order,
 * loads configuration, reads the debug flag, registers receivers and starts counting. Subclasses
 * provide the services, configuration and preferences.
 */
package biz.cyrarex.wifi.core.application;

import android.content.res.Configuration;

import biz.cyrarex.wifi.engine.interf.AuthenticationService;
import biz.cyrarex.wifi.engine.interf.IMClient;

import java.util.Locale;

public abstract class Application extends android.app.Application {

	protected static Application instance;


	public static Application getInstance() {
		return instance;
	}

	/**
	 * Stays null until onCreate sets it, so isDebug() must not be called before then, since it
	 * reads instance and unboxes this field.
	 */
	private Boolean isDebug = null;

	public static boolean isDebug() {
		return instance.isDebug;
	}

	public abstract IMClient getIMClient();

	public abstract AuthenticationService getAuthenticator();

	public abstract String getDefaultPreference(String key, String defaultValue);

	protected abstract void countCreate();

	protected abstract void countTerminate();
	
	public abstract Locale getLocale();

	protected abstract void loadConfigs();

	public abstract ApplicationConfigs getConfigs();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Configs must load before the lookup below; only the exact string "true" enables debug,
		// and a missing key leaves it false.
		loadConfigs();
		String _isDebug = this.getConfigs().getConfig("isDebug");
		this.isDebug = _isDebug != null && _isDebug.equals("true");
		this.registerReceivers();
		this.countCreate();
	}

	protected abstract void registerReceivers();

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		countTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	public abstract void saveDefaultPreference(String key, String value);

}
