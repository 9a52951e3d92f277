/*
 * Application entry point that prepares process-wide state before any screen opens. onCreate sets
 * the static context first, turns off most xUtils log levels, then resolves a device identifier
 * (stored row, else device IMEI, else a random UUID) into the shared tmpMap. It then starts two
 * background services, installs the crash handler and configures the ImageLoader singleton. The
 * static fields appContext and tmpMap are shared by the whole process.
 */
package biz.cyrarex.wifi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import biz.cyrarex.wifi.bean.TerminalData;
import biz.cyrarex.wifi.exception.CrashHandler;
import biz.cyrarex.wifi.service.JPushETService;
import biz.cyrarex.wifi.service.PullService;
import biz.cyrarex.wifi.utils.PhoneUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MyApplication extends Application {

	/**
	 * Static reference to this Application; it stays null until onCreate runs.
	 */
	public static Context appContext;

	/**
	 * Process-wide scratch map with Object keys; onCreate writes "enter", "boot" and "imei" into
	 * it. It is a plain HashMap with no locking of its own.
	 */
	public static Map<Object, Object> tmpMap = new HashMap<Object, Object>();

	/**
	 * 从数据库中获得imei
	 */
	private String getImeiFromDb(DbUtils db) {

		// Any database failure is printed and falls through to return null, so prepareImei moves
		// on to the next source.
		try {
			// findFirst yields the first TerminalData row, or null when the table holds none.
			TerminalData terminalData = db.findFirst(TerminalData.class);
			if (terminalData != null) {
				return terminalData.getImei();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 配置ImageLoader
	 */
	public static void initImageLoader(Context context) {

		// Worked values: one loading thread at priority NORM_PRIORITY - 2 = 3, a disc cache of
		// 200*1024*1024 = 209,715,200 bytes holding up to 100 files, and a memory cache of
		// 2*1024*1024 = 2,097,152 bytes with images held in memory at no more than 200 by 200.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(1)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.discCacheSize(200 * 1024 * 1024)
				.memoryCache(null)
				.memoryCacheSizePercentage(13)
				.discCacheFileCount(100)
				.memoryCacheExtraOptions(200, 200)
				// max width, max height，即保存的每个缓存文件的最大长宽
				.memoryCacheSize(2 * 1024 * 1024)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).writeDebugLogs()
				.build();

		// ImageLoader is a singleton, so this configuration applies to every later image request
		// in the process and must run before any image is displayed.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 准备手机的参数，如 imei：先从数据库取，其次取手机的imei，都没有则生成一个新的
	 */
	private void prepareImei() {
		// Relies on appContext, which is why onCreate assigns it before calling this method.
		DbUtils dbUtils = DbUtils.create(appContext);

		String imei = getImeiFromDb(dbUtils);

		if (TextUtils.isEmpty(imei)) {

			// TextUtils.isEmpty treats both null and a zero-length string as empty, so a device
			// that reports no identifier falls back to a fresh random UUID.
			if (TextUtils.isEmpty(PhoneUtils.getImei(MyApplication.this))) {
				imei = UUID.randomUUID().toString();
			} else {
				imei = PhoneUtils.getImei(MyApplication.this);
			}
		}

		// Whichever source won, the result is shared through tmpMap under the key "imei".
		tmpMap.put("imei", imei);
	}

	/**
	 * Turns off the debug, info, verbose, warn and wtf flags; the error flag is not touched here
	 * and keeps whatever value it already has.
	 */
	private void stopLoggerPrint()
	{
		LogUtils.allowD = false;
		LogUtils.allowI = false;
		LogUtils.allowV = false;
		LogUtils.allowW = false;
		LogUtils.allowWtf = false;
	}

	@Override
	public void onCreate() {
		// Must come first: prepareImei, which runs a few lines later, builds its DbUtils from
		// appContext.
		appContext = this;
		super.onCreate();
		// Both flags are set to true on every process start.
		tmpMap.put("enter", true);
		tmpMap.put("boot", true);

		// Logging is switched off before the identifier lookup, so the steps that follow run with
		// those log levels already off.
		stopLoggerPrint();//关闭日志输出
		// 获取手机的imei
		prepareImei();

		// 启动拉取服务
		startService(new Intent(MyApplication.this, PullService.class));
		// Both services are started before the crash handler is installed and before the
		// ImageLoader is configured.
		startService(new Intent(MyApplication.this, JPushETService.class));

		// 设置全局的崩溃处理器
		CrashHandler.getInstance().init(getApplicationContext());

		// 配置 ImageLoader
		initImageLoader(this);
	}
}
