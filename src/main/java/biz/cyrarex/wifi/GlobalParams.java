package biz.cyrarex.wifi;

import biz.cyrarex.wifi.impl.application.ApplicationConfigsImpl;
import biz.cyrarex.wifi.utils.PhoneUtils;

/**
 * Values shared by every screen: the app's identity sent with requests, timing constants, and the
 * signed-in user's data kept between screens.
 */
public class GlobalParams {

	private static ApplicationConfigsImpl configs = new ApplicationConfigsImpl();

	/** 渠道号, from applicationChannelId in assets/appConfig.properties */
	public static String CHANNEL_CODE = configs.getApplicationChannelId();

	/** The package name, as applicationId in assets/appConfig.properties */
	public static String APP_NAME = configs.getApplicationId();

	public static String PACKAGE_VERSIONCODE = PhoneUtils.getVersionCode(MyApplication.appContext);

	public static String MARKET_VERSION = PhoneUtils.getVersionName(MyApplication.appContext);

	/** One minute in milliseconds */
	public static final int MINUTE_INTERVAL = 60 * 1000;

	/** Banner rotation interval in milliseconds */
	public static final long ROTATE_INTERVAL = 4000;

	public static final boolean REQUEST_PARAMETER_LOG = false;

	// 用户信息
	public static String userId;
	public static String UserSAccount;
	public static String MDFiveUserPwd;
	public static String headImageUrl;
	public static String rememberedUserImage;
	public static String rememberedNickName;
	public static String rememberedUserName = "";
	public static String rememberedUserPwd = "";
	public static String rememberedUserPhone;
	public static String newModifyPassword;
	public static String beforeModifyPassword;
	/** 1 remembers the password, 0 does not */
	public static int isRemberPassword;
	/** 1 fills in the remembered account and password */
	public static int isShowAccountAndPassword;
	public static boolean logState;

	public static String columId;
}
