/*
 * Gathers the app's shared constants in one class: server endpoint URLs, broadcast action names,
 * string keys, statistics labels, storage paths, paging sizes and column ids. Every endpoint is
 * derived at class initialization from URI, which comes from the system property appmarket.uri or
 * its default. The server address can therefore only be switched by setting that property before
 * the class is first touched. Static fields are initialized in textual order, which is why URI and
 * REQUEST_URL sit above the StringBuffer endpoints built from them. The column ids at the end are
 * instance fields, computed through ColumnsUtils each time a ConstantValue is constructed.
 */
package biz.cyrarex.wifi;

import android.os.Environment;

import biz.cyrarex.wifi.ui.utils.ColumnsUtils;

/**
 * Most static fields are public and non-final, so any code can reassign them at run time. Those
 * declared final with literal values are compile-time constants copied into the classes that read
 * them, so changing one means recompiling those classes.
 */
public class ConstantValue {

	/**
	 * Auto_WiFi_SSID and WiFi_SSID_PREFIX hold the same text as this field but are separate
	 * constants, so editing one leaves the other two unchanged; keep them in step where they must
	 * match.
	 */
	public static final String WiFi_SSID =  "MZZS-WiFi";
	
	public static final String WiFi_PASSWORD =  "YOUR_WIFI_PASSWORD";
	
	public static final String Auto_WiFi_SSID =  "MZZS-WiFi";
	
	public static final String WiFi_DEFAULT_PASSWORD =  "";
	
	public static final String WiFi_SSID_PREFIX =  "MZZS-WiFi";
	
	/**
	 * Only a file name; unlike the paths further down it is not joined to SDCARD_DIR or
	 * eTaoToneDir.
	 */
	public static final String APP_DATA_FILE_NAME =  "app_data_file.txt";
	
	public static String CONFIG = "config";

	/**
	 * A charset name kept as a string; UTF-8 is one of the standard charsets every Java platform
	 * must support.
	 */
	public static String ENCODING = "UTF-8";

	/**
	 * Read once when the class initializes. Setting the system property appmarket.uri before the
	 * class loads replaces the default base address; setting it later has no effect because every
	 * derived URL below is already built. The base is used without a trailing slash, so each
	 * suffix added to it starts with one.
	 */
	public static String URI = System.getProperty("appmarket.uri", "http://service.appmarket.example");

	// 服务器地址
	public static String HOST = URI;

	/**
	 * With base B this prefix is B + "/appmarket/client/", and each endpoint below appends an
	 * action name, so USERINFO becomes B/appmarket/client/getUserInfo.action. Reassigning
	 * REQUEST_URL later does not rebuild any endpoint, since they copy its text at initialization.
	 */
	public static String REQUEST_URL = URI + "/appmarket/client/";

	public static String HEAD_IMAGE_URL = URI + "/appmarket/";

	/**
	 * Despite the name this is a server URL built from URI, not a local directory; local folders
	 * are defined from SDCARD_DIR further down.
	 */
	public static String SAVEPATH = URI + "/appmarket/download";

	// 静态资源URI
	public static String RESOURCE_URI = "";

	/**
	 * Each endpoint is a StringBuffer holding its own copy of the concatenated text. Because one
	 * instance is shared by the whole app, anything appended to it stays there for every later
	 * reader.
	 */
	public static StringBuffer USERINFO = new StringBuffer(REQUEST_URL + "getUserInfo.action");

	public static StringBuffer MEMBERPOINTS = new StringBuffer(REQUEST_URL + "getMemberPoints.action");

	/**
	 * Holds getUserDeliveryAddress.action, the same address as USERDELIVERYADDRESS below; the two
	 * are separate buffers, so a change to one does not show up in the other.
	 */
	public static StringBuffer ADDRESS = new StringBuffer(REQUEST_URL + "getUserDeliveryAddress.action");

	public static StringBuffer EXCHANGEGIFT = new StringBuffer(REQUEST_URL + "getUserExchangeGiftLog.action");

	public static StringBuffer USERPOINT = new StringBuffer(REQUEST_URL + "getUserPointsLog.action");
	public static StringBuffer GIFTLIST = new StringBuffer(REQUEST_URL + "getProductList.action");
	public static StringBuffer USERDELIVERYADDRESS = new StringBuffer(REQUEST_URL + "getUserDeliveryAddress.action");
	public static StringBuffer SAVEUSERDELIVERADDRESS = new StringBuffer(REQUEST_URL + "saveUserDeliveryAddress.action");
	public static StringBuffer DELIVERYADDRESSINFO = new StringBuffer(REQUEST_URL + "getDeliveryAddressInfo.action");
	public static StringBuffer DELETEDELIVERYADDRESS = new StringBuffer(REQUEST_URL + "deleteDeliveryAddress.action");

	/**
	 * Unlike its neighbours this one is built from URI directly, under /appmarket/shortmessage/
	 * and without the .action suffix, so it does not share the client path prefix.
	 */
	public static StringBuffer GETCAPTCHACODE = new StringBuffer(URI + "/appmarket/shortmessage/getCaptchaCode");
	public static StringBuffer GETPOINTDOWNLOADLIST = new StringBuffer(REQUEST_URL + "getPointDownloadList.action");
	public static StringBuffer ADDPOINTS = new StringBuffer(REQUEST_URL + "addPoints.action");

	public static StringBuffer GETPRODUCTDETAIL = new StringBuffer(REQUEST_URL + "getProductDetail.action");
	public static StringBuffer EXCHANGED = new StringBuffer(REQUEST_URL + "exchange.action");
	public static StringBuffer DEFAULTADRESS = new StringBuffer(REQUEST_URL + "getUserDefaultDeliveryAddress.action");
	public static StringBuffer GETPOINTLOGLIST = new StringBuffer(REQUEST_URL + "getPointLogList.action");
	public static StringBuffer GETPRODUCTEXCHANGEDLOG = new StringBuffer(REQUEST_URL + "getProductExchangedLog.action");

	/** 应用、终端升级数量接口 */
	public static StringBuffer APP_UPDATE = new StringBuffer(REQUEST_URL + "getAppUpdateStars.action");
	public static StringBuffer TERMINAL_UPDATE = new StringBuffer(REQUEST_URL + "getVersionUpdateStars.action");
	public static StringBuffer APP_UPDATE_LIST = new StringBuffer(REQUEST_URL + "getAppUpdateStarsList.action");
	public static StringBuffer APP_UPDATE_COUNT = new StringBuffer(REQUEST_URL + "getAppUpdateStarsCount.action");
	public static StringBuffer CHECK_TERMINAL_VERSION = new StringBuffer(REQUEST_URL + "getVersionUpdateStarsIsExist.action");
	public static StringBuffer APKPUSHISEXIS = new StringBuffer(REQUEST_URL + "apkPushIsExist.action");
	public static StringBuffer APKPUSHREPORT = new StringBuffer(REQUEST_URL + "apkPushReport.action");

	// 首页Banner列表数据
	public static StringBuffer BANNER_LIST = new StringBuffer(REQUEST_URL + "oneMenuProductGetProductAD.action");
	public static StringBuffer TERMINAL_DATA_ANALYSIS = new StringBuffer(REQUEST_URL + "equipmentTotal.action");
	public static StringBuffer BOUTIQUE_RECOMMENT_FRIST_LIST = new StringBuffer(REQUEST_URL + "oneMenuProductGetBoutiqueProduct.action");
	public static StringBuffer BOUTIQUE_RECOMMENT_MORE_LIST = new StringBuffer(REQUEST_URL + "oneMenuProductGetBoutiqueProductPage.action");
	public static StringBuffer BOUTIQUE_SUBJECT_LIST = new StringBuffer(REQUEST_URL + "oneMenuProductGetTopics.action");
	public static StringBuffer BOUTIQUE_SUBJECT_DETAILS_FIRST_LIST = new StringBuffer(REQUEST_URL + "oneMenuProductGetTopicsDetails.action");
	public static StringBuffer BOUTIQUE_SUBJECT_DETAILS_MORE_LIST = new StringBuffer(REQUEST_URL + "oneMenuProductGetTopicsDetailsPage.action");
	public static StringBuffer BOUTIQUE_DISCOVER_LIST = new StringBuffer(REQUEST_URL + "userBehaviorStatisticGetYouLike.action");

	/** 首页——应用 */
	public static StringBuffer APP_NEW_FRIST_LIST = new StringBuffer(REQUEST_URL + "oneMenuProductGetApplicationNewest.action");
	public static StringBuffer APP_NEW_MORE_LIST = new StringBuffer(REQUEST_URL + "oneMenuProductGetApplicationNewestPage.action");
	/** 应用终端 */
	/** 第一级分类 */
	public static StringBuffer APP_AND_GAME_CATEGROY = new StringBuffer(REQUEST_URL + "oneMenuProductGetCategory.action");
	/** 第二级分类 */
	public static StringBuffer APP_AND_GAME_CATEGROY_DETAILS = new StringBuffer(REQUEST_URL + "oneMenuProductGetCategoryDetail.action");
	/** 排行榜 */
	public static StringBuffer APP_AND_GAME_LEADERBOARD = new StringBuffer(REQUEST_URL + "oneMenuProductGetGameRankingDetail.action");
	/** 详情页 */
	/** 数据加载 */
	public static StringBuffer APP_DEATILS_HEAD = new StringBuffer(REQUEST_URL + "productDetailGetProduct.action");
	/**
	 * Several details endpoints are duplicated under two names: APP_DEATILS_HEAD and
	 * APP_DETAILS_HEAD, this field and APP_DETAILS_SCREENSHOT, and APP_COMMENT_FRIST_LIST and
	 * APP_DETAILS_COMMENT each hold the same action, so keep the pairs in step when an action name
	 * changes.
	 */
	public static StringBuffer APP_DEATILS_OTHER_DEATILS = new StringBuffer(REQUEST_URL + "productDetailGetProductIntroduction.action");
	public static StringBuffer APP_COMMENT_FRIST_LIST = new StringBuffer(REQUEST_URL + "productDetailGetProductComment.action");
	public static StringBuffer APP_COMMENT_LIST = new StringBuffer(REQUEST_URL + "productDetailGetProductCommentPage.action");

	/** 首页——游戏 */
	public static StringBuffer GAME_NEW_FRIST_LIST = new StringBuffer(REQUEST_URL + "oneMenuProductGetGameNewProduct.action");
	public static StringBuffer GAME_NEW_MORE_LIST = new StringBuffer(REQUEST_URL + "oneMenuProductGetGameNewProductPage.action");

	/** 首页 */
	/** 异步数据 */
	public static StringBuffer APP_PRODUCT = new StringBuffer(REQUEST_URL +"oneMenuProductGetProduct.action");

	/** 详情页 */
	/** 数据加载 */
	public static StringBuffer APP_DETAILS_HEAD = new StringBuffer(REQUEST_URL + "productDetailGetProduct.action");
	public static StringBuffer APP_DETAILS_SCREENSHOT = new StringBuffer(REQUEST_URL + "productDetailGetProductIntroduction.action");
	public static StringBuffer APP_DETAILS_COMMENT = new StringBuffer(REQUEST_URL + "productDetailGetProductComment.action");
	/** 数据统计 */
	public static StringBuffer APP_DOWNLOAD_STATISTICS = new StringBuffer(REQUEST_URL + "userBehaviorStatisticGetBehavior.action");

	/** 推送 **/
	/** 每隔时长 **/
	public static String PUSH_INTERVAL = "push_interval";
	/** 求和推送离线数据条数 **/
	public static String PUSH_RECOMMEND_OFF_LINE_DATA = "push_recommend_off_line_data";
	/** 应用推送(通用) **/
	public static StringBuffer PUSH_NOTIFICATION_RECOMMEND_SERIVE = new StringBuffer(REQUEST_URL + "msgPush.action");
	/** 应用推送(统计) **/
	public static StringBuffer PUSH_NOTIFICATION_RECOMMEND_STATISTICS = new StringBuffer(REQUEST_URL + "msgPushReport.action");

	// 应用商店根据个人信息推荐
	public static StringBuffer Account_Register = new StringBuffer(REQUEST_URL+ "oneMenuProductGetProduct.action");

	// 首页推荐接口
	public static StringBuffer MAIN_PAGE_PUSH = new StringBuffer(REQUEST_URL+ "apkPush.action");

	// 开机推送接口
	public static StringBuffer SPLASH_PULL = new StringBuffer(REQUEST_URL+ "getVersion.action");

	// 用户登录
	public static StringBuffer User_login = new StringBuffer(REQUEST_URL+ "useLogin.action");

	public static StringBuffer USER_BEHAVIOR_STATISTIC_GET_CLIENT_ACTIVE = new StringBuffer(REQUEST_URL + "userBehaviorStatisticGetClientActive.action");
	public static StringBuffer USER_BEHAVIOR_STATISTIC = new StringBuffer(REQUEST_URL + "userBehaviorStatisticGetUserBehavior.action");

	/**
	 * The only endpoint with a sub-path, column/, between the client prefix and the action name.
	 */
	public static StringBuffer ALLCOLUMNBYCHANNELCODE = new StringBuffer(REQUEST_URL + "column/getAllColumnByChannelCode.action");
	
	public static StringBuffer APP_COMMENT = new StringBuffer(REQUEST_URL + "submitIssueEvaluate.action");
	
	// 首次开启
	public static String FIRST_OPEN_APP = "first_open_app";

	// imei
	public static String IMEI = "imei";

	// 用户手机信息
	public static String WLAN_MAC = "wlan_mac";
	/**
	 * These are key strings, not device readings: each field's value is its own short name, so
	 * MODEL is "model" and SCREENWIDTH is "screenWidth".
	 */
	public static String BT_MAC = "bt_mac";
	public static String MODEL = "model";
	public static String VENDOR = "vendor";
	public static String SCREENWIDTH = "screenWidth";
	public static String SCREENHEIGHT = "screenHeight";
	public static String DENSITY = "density";

	/** 下载包名 */
	public static String DOWNLOAD_PACKNAME = "appPackage";
	public static String DOWNLOAD_HTTP_HANDLER_STATE = "state";

	public static String SUCCESS = "success";
	public static String RESULT = "result";

	// 每页条数
	public static String PAGE_SIZE = "20";

	/** --------------------------广播------------------------------ **/
	/** 下载任务数量变化 **/
	public static String ACTION_NAME_DOWNLOAD_CONUT_CHANGE = "biz.cyrarex.wifi.download.conut.change";
	/** 添加下载任务数量变化 **/
	public static String ACTION_NAME_ADD_DOWNLOAD_CONUT_CHANGE = "biz.cyrarex.wifi.add.download.conut.change";
	/** 下载任务数量(int) **/
	public static String EXTRA_KEY_DOWNLOAD_COUNT = "download_count";
	/** 软件升级、数据分析数量变化 **/
	public static String ACTION_UPDATE_NUMBER_CHANGE = "biz.cyrarex.wifi.update.number.change";
	/** 按钮状态改变广播 **/
	public static String ACTION_INSTALL_BTN_STYLE_CHANGE = "biz.cyrarex.wifi.install.btn.style.change";
	/** 通知栏安装完成 **/
	public static String ACTION_INSTALL_COMPLETED = "biz.cyrarex.wifi.install.completed";
	/** 通知栏安装取消 **/
	public static String ACTION_CANCLE_INSTALL = "biz.cyrarex.wifi.cancle.install";
	
	// 用户Id
	public static String USERId = "userid";
	// 手机号
	public static String USERPHONE = "userphone";
	// 用户名
	public static String USERNAME = "username";
	// 用户密码
	public static String USERPASSWORD = "userpassword";
	// 用户密码明文
	public static String USERPASSWORDMingWen = "userpasswordmingwen";
	// 用户头像
	public static String USERHEADIMAGE = "userheadimage";
	// 用户头像URL
	public static String HEADIMAGEURL = "headimageurl";
	// 是否显示用户的头像
	public static String SHOWUSERHEADIMAGE = "showuserheadimage";
	// 用户昵称
	public static String NICK_NAME="NICK_NAME";
	// 用户是否记住密码
	public static String ISREMEMBERPASSWORD="rememberPassword";
	//用户登录状态
	public static String LOGINSTATE="loginstate";
	
	// 搜索关键字
	public static StringBuffer APP_SearchKeyWord = new StringBuffer(REQUEST_URL + "getSearchKeyList.action");
	// 搜索结果界面推荐产品
	public static StringBuffer APP_KeyWord = new StringBuffer(REQUEST_URL + "searchInterfaceRecommend.action");
			
	
	/**
	 * Evaluated once at class initialization through Environment.getExternalStorageDirectory(), so
	 * every directory below is fixed to the storage path seen at that moment. For example, if that
	 * path were /storage/emulated/0, IMAGE_CACHE_DIR would be
	 * /storage/emulated/0/eTaoTone/imagecache.
	 */
	public static String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	/**
	 * Common app folder under external storage; IMAGE_CACHE_DIR, DOWNLOAD_DIR and
	 * CLIENT_DATA_BASE_PATH all hang off it, so renaming it moves all three.
	 */
	public static String eTaoToneDir = SDCARD_DIR + "/eTaoTone";

	public static String IMAGE_CACHE_DIR = eTaoToneDir + "/imagecache";

	public static String DOWNLOAD_DIR = eTaoToneDir + "/download";

	/**
	 * Fixed absolute paths that do not depend on external storage, unlike the eTaoTone folders
	 * above.
	 */
	public static String DATA_DIR = "/data/data";

	/**
	 * Read from Environment.getRootDirectory() at class initialization rather than written as a
	 * literal like SYSTEM_APP_DIR.
	 */
	public static String ROOT_DIR = Environment.getRootDirectory().getPath();

	public static String SYSTEM_APP_DIR = "/system/app";

	public static String DATA_LOCAL_TMP = "/data/local/tmp";
	
	public static final String EVENTLABEL = "eventlabel";

	/**
	 * Ends in a slash, unlike the other directory fields, so a file name can be appended directly
	 * without adding a separator.
	 */
	public static final String CLIENT_DATA_BASE_PATH = eTaoToneDir + "/" + "database" + "/";
	
	// 搜索界面搜索推荐显示几个数据条目
	public static int allsearchsize = 3;
	
	/**
	 * Distinct from PAGE_SIZE, which is the string "20"; this int is 6, so check which of the two
	 * a given request uses before changing either.
	 */
	public static int pageSize = 6;
	
	//客户端app页面的列表值,应用排行
	public static int appPagesize = 3;
	
	// 搜索结果界面返回的推荐数据最大条数
	public static int searchResultFirst = 50;
	//搜索结果界面，用户浏览搜索结果除推荐外的结果
	public static int searchResultSecond = 20;

	/*统计app热点使用*/
	public static String HOTSPOT_NAME = "hotspot_name";

	// 显示的用户名
	public static String SHOWUSERNAME="showusername";
	// 是否第三方登录
	public static String THIRDPARTYLOGIN="thirdpartylogin";
	//是否手机登录
	public static String MOBILELOGIN="mobilelogin";

	/**
	 * Stored as text rather than an int, so any numeric use needs a parse first.
	 */
	public static String TOKEN_OVERTIME="600";

	public static String LOCATIONADDRESS="locationaddress";
	
	public static String USERIP="userip";
	
	/**
	 * Labels for usage statistics, grouped by screen: banner and boutique, search, application,
	 * game, details, download, manage and install. Being final literals, they are inlined wherever
	 * used.
	 */
	public static final String STATISTICAL_BANNER="banner";
	
	public static final String STATISTICAL_BOUTIQUE="boutique";
	
	public static final String STATISTICAL_BOUTIQUE_RECOMMENT="boutique_recomment";
	
	/**
	 * The DIY labels differ only by their numeric suffix; the unsuffixed one and 1 to 3 are four
	 * distinct values.
	 */
	public static final String STATISTICAL_BOUTIQUE_RECOMMENT_DIY= "boutique_recomment_diy";
	public static final String STATISTICAL_BOUTIQUE_RECOMMENT_DIY1= "boutique_recomment_diy1";
	public static final String STATISTICAL_BOUTIQUE_RECOMMENT_DIY2= "boutique_recomment_diy2";
	public static final String STATISTICAL_BOUTIQUE_RECOMMENT_DIY3= "boutique_recomment_diy3";
	
	public static final String STATISTICAL_BOUTIQUE_SUBJECT="boutique_subject";
	
	public static final String STATISTICAL_BOUTIQUE_DISCOVER="boutique_discover";
	
	public static final String STATISTICAL_SEARCH_HOT_WORD="search_hot_word";
	
	public static final String STATISTICAL_SEARCH_TEXT="search_text";
	
	public static final String STATISTICAL_SEARCH_CHANGE_AGAIN="search_change_again";
	
	public static final String STATISTICAL_APP="application";
	
	public static final String STATISTICAL_APP_CATEGROY="app_categroy";
	
	public static final String STATISTICAL_APP_LEADERBOARD="app_ranking";
	
	public static final String STATISTICAL_APP_NEW="app_new";
	
	/**
	 * Three distinct labels: the unsuffixed one plus suffixes 1 and 2.
	 */
	public static final String STATISTICAL_APP_NEW_DIY="app_new_diy";
	public static final String STATISTICAL_APP_NEW_DIY1="app_new_diy1";
	public static final String STATISTICAL_APP_NEW_DIY2="app_new_diy2";
	
	public static final String STATISTICAL_GAME="game";
	
	public static final String STATISTICAL_GAME_CATEGORY="game_category";
	
	public static final String STATISTICAL_GAME_LEADERBOARD="game_leaderboard";
	
	public static final String STATISTICAL_GAME_NEW="game_new";
	
	public static final String STATISTICAL_APP_DETAILS="app_details";
	
	public static final String STATISTICAL_APP_DETAILS_RECOMMENT="app_details_recomment";
	
	public static final String STATISTICAL_DOWNLOAD_TASK="download_task";
	
	public static final String STATISTICAL_APP_DETAILS_DOWNLOAD_COUNT="app_details_download_count";
	
	public static final String STATISTICAL_DOWNLOAD_SUCCESSED="download_successed";
	
	public static final String STATISTICAL_DOWNLOAD_FAIL="download_fail";
	
	public static final String STATISTICAL_DOWNLOAD_PAUSE="download_pause";
	
	public static final String STATISTICAL_DOWNLOAD_PAUSE_NOT="download_pause_not";
	
	public static final String STATISTICAL_DOWNLOAD_SUCCESSED_IMEI="download_successed_imei";
	
	public static final String STATISTICAL_MANAGE="manage";
	
	public static final String STATISTICAL_MANAGE_APP_UNINSTALL="manage_app_uninstall";

	public static final String STATISTICAL_MANAGE_APP_UPDATE="manage_app_update";
	
	public static final String STATISTICAL_MANAGE_APP_PACKAGE_MANAGE="manage_app_package_manage";
	
	public static final String STATISTICAL_MANAGE_SYSTEM_SETTING="manage_system_setting";
	
	public static final String STATISTICAL_MANAGE_HOTSPOT_SHARE="manage_hotspot_share";
	
	public static final String STATISTICAL_DOWNLOAD_IMEI="download_imei";
	
	public static final String STATISTICAL_INSTALL_APP_IMEI="install_app_imei";
	
	public static final String STATISTICAL_INSTALL_APP="install_app";
	
	public static final String STATISTICAL_INSTALL_APP_UPDATE="install_app_update";
	
	public static final String STATISTICAL_UNINSTALL="uninstall";
	
	//分割字符串的分割符
	public static final String SPLIT_CHAR="##";
	
	public static final String STATISTICAL_CONTINUE="continue";
	
	public static final String STATISTICAL_RETRY="retry";

	// 各栏目ID
	public String BOUTIQUE_RECOMMENT = new ColumnsUtils().getColumnId(0, 0, "");
	/**
	 * Uses the four-argument overload of getColumnId, adding a third number after the leading 0,
	 * 0, whereas BOUTIQUE_RECOMMENT uses the three-argument form with the same two leading
	 * numbers.
	 */
	public String BOUTIQUE_SUBJECT = new ColumnsUtils().getColumnId(0, 0, 3, "");
	/**
	 * The first argument follows the field names: 0 for the boutique fields, 1 for the APP fields
	 * and 2 for the GAME fields.
	 */
	public String APP_NEW = new ColumnsUtils().getColumnId(1, 0, "");
	/**
	 * Hard-coded id rather than one obtained through ColumnsUtils, so it does not follow whatever
	 * getColumnId returns.
	 */
	public String APP_CATEGORY = "7AB4C3A3-095D-4E5B-B122-8A77B066D801";
	public String GAME_NEW = new ColumnsUtils().getColumnId(2, 0, "");
	public String GAME_CATEGORY = "E389D007-B329-464D-8D09-414EA4AAC09D";
	/**
	 * The three game leaderboard ids share the arguments 2, 2 and differ only in the third: 0 for
	 * SOARING, 1 for HOT, 2 for GOOD.
	 */
	public String GAME_LEADERBOARD_SOARING = new ColumnsUtils().getColumnId(2, 2, 0, "");
	public String GAME_LEADERBOARD_HOT = new ColumnsUtils().getColumnId(2, 2, 1, "");
	public String GAME_LEADERBOARD_GOOD = new ColumnsUtils().getColumnId(2, 2, 2, "");
	/**
	 * Same pattern as the game leaderboards but with a leading 1, matching the APP group.
	 */
	public String APP_LEADERBOARD_SOARING = new ColumnsUtils().getColumnId(1, 2, 0, "");
	public String APP_LEADERBOARD_HOT = new ColumnsUtils().getColumnId(1, 2, 1, "");
	public String APP_LEADERBOARD_GOOD = new ColumnsUtils().getColumnId(1, 2, 2, "");
}
