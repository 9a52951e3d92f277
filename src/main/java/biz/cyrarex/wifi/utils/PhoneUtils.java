/*
 * Static helpers that report device, storage, network and app facts and launch install, uninstall
 * or start intents. Several getters (Bluetooth and Wi-Fi MAC, IMEI, model, vendor, density, screen
 * size) read PreferencesUtils first and ask the platform only when the stored value is empty or
 * -1, then write it back, so later calls return the first stored answer. Storage sizes come from a
 * StatFs built for a path, multiplied as block count times block size, then formatted by
 * Formatter. The density and screen getters share one static DisplayMetrics and need the Context
 * to be an Activity.
 */
package biz.cyrarex.wifi.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import biz.cyrarex.wifi.ConstantValue;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class PhoneUtils {

    /**
     * Shared, mutable buffer filled by getDensity, getScreenHeight and getScreenWidth; each reads
     * its field right after filling it.
     */
    private static DisplayMetrics displayMetrics = new DisplayMetrics();


    public static String formatFileSize(Context context, long paramLong) {
        return Formatter.formatFileSize(context, paramLong);
    }

    /**
     * Returns "" when the path does not exist, otherwise the free space under it as a formatted
     * size string.
     */
    public static String getAvaiableAtDirectory(Context context, String path) {
        String strAvaiableSize = "";

        File file = new File(path);

        if (file.exists()) {
            StatFs stat = getStatFs(path);
            long avaiable = getAvailable(stat);
            strAvaiableSize = formatFileSize(context, avaiable);
        }
        return strAvaiableSize;
    }

    /**
     * Both factors are long, so the product is computed in 64 bits; for example 1000 free blocks
     * of 4096 bytes give 4096000 bytes.
     */
    public static long getAvailable(StatFs stat) {
        return getAvailableBlocksCount(stat) * getBlockCellSize(stat);
    }

    public static long getAvailableBlocksCount(StatFs stat) {
        return stat.getAvailableBlocks();
    }

    /**
     * When the stored value is empty and the device has no Bluetooth adapter, the empty or null
     * stored value is returned and nothing is written.
     */
    public static String getBTMac(Context context) {
        String fm = null;
        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        fm = PreferencesUtils.getString(context, ConstantValue.BT_MAC);

        if (StringUtils.isEmpty(fm)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                LogUtils.e(" BluetoothAdapter is null ");
                return fm;
            }
            fm = adapter.getAddress();
            PreferencesUtils.putString(context, ConstantValue.BT_MAC, fm);
        }
        LogUtils.d(" string BTMac = " + fm);
        return fm;
    }

    public static long getBlockCellSize(StatFs stat) {
        return stat.getBlockSize();
    }


    public static long getBlockCount(StatFs stat) {
        return stat.getBlockCount();
    }


    /**
     * The context is cast to Activity to reach the window manager, so a non-Activity context fails
     * here when the stored value is -1.
     */
    public static Float getDensity(Context context) {
        Float fm = -1f;
        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        fm = PreferencesUtils.getFloat(context, ConstantValue.DENSITY);

        // A stored -1 counts as not yet stored; the measured density replaces it in preferences.
        if (-1f == fm) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            fm = displayMetrics.density;
            PreferencesUtils.putFloat(context, ConstantValue.DENSITY, fm);
        }

        LogUtils.d(" Float density = " + fm);
        return fm;
    }

    /**
     * Returns null only if reading the release string throws.
     */
    public static String getDeviceVersion() {
        String result = null;

        try {
            result = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }

        return result;
    }

    /**
     * The stored or platform id is cleaned up: text from the first comma on is dropped, and a
     * result that is not 15 characters long or holds any letter is replaced by a random 15-digit
     * value.
     */
    public static String getImei(Context context) {
        String fm = null;

        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        try {

            fm = PreferencesUtils.getString(context, ConstantValue.IMEI);
            if (StringUtils.isEmpty(fm)) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                fm = manager.getDeviceId();
                PreferencesUtils.putString(context, ConstantValue.IMEI, fm);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtils.info(PhoneUtils.class, "getImei error!");
        }

        // 对fm进行检查,是否有字母，是否长度是15位. 如果有字母或者长度不是15位，则随机生成一个.

        if (fm != null) {
            // For example "123456789012345,678" becomes "123456789012345", which then passes the
            // length and letter checks.
            if (fm.contains(",")) {
                fm = fm.substring(0, fm.indexOf(","));
            }
        } else {
            // A null id becomes empty here so the loop and length check below can run; it then
            // falls through to the random value.
            fm = "";
        }

        boolean findLetter = false; //是否找到字母
        for (int i = 0; i < fm.length(); i++) {
            if (Character.isLetter(fm.charAt(i))) {
                findLetter = true;
            }
        }

        if ((fm.length() != 15) || findLetter) {
            fm = "";
        }

        if (fm.equals("")) {
            // The random value is not written to preferences, so each call that reaches this line
            // can return a different number.
            fm = getImsi();
        }

        return fm;
    }


    /**
     * Builds a 15-character digit string: a fixed 4-digit prefix, one digit from 0 to 7 other than
     * 4, then two 5-digit numbers from 10000 to 99999.
     */
    private static String getImsi() {
        int digit, firstPart, secondPart;
        do {
            digit = new Random().nextInt(8);
        } while (digit == 4);

        firstPart = new Random().nextInt(90000) + 10000;
        secondPart = new Random().nextInt(90000) + 10000;

        return new StringBuilder()
                .append("8629")
                .append(digit)
                .append(firstPart)
                .append(secondPart).toString();

    }


    /**
     * Returns the trimmed subscriber id, or null when it is blank; a null id makes trim throw,
     * which the catch also turns into null.
     */
    public static String getImsi(Context context) {
        String fm = null;
        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                LogUtils.e(" TelephonyManager is null ");
                return fm;
            }

            fm = manager.getSubscriberId();

            if (!fm.trim().equals("")) {
                fm = manager.getSubscriberId().trim();
            } else {
                fm = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
            fm = null;
        }

        LogUtils.d(" string imsi = " + fm);
        return fm;
    }


    /**
     * Starts at the external storage root when it is mounted, otherwise the app's internal files
     * directory, then appends pathName and fileName, each after a separator and each skipped when
     * empty; pathName "dl" and fileName "a.apk" give root + "/dl/a.apk".
     */
    public static String getLocalSavePath(Context context, String pathName, String fileName) {
        StringBuffer mb = new StringBuffer();

        if (isSDCardReady()) {
            mb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            mb.append(context.getFilesDir().getAbsolutePath());
        }

        if (!StringUtils.isEmpty(pathName)) {
            mb.append(File.separator + pathName);
        }

        if (!StringUtils.isEmpty(fileName)) {
            mb.append(File.separator + fileName);
        }
        return mb.toString();
    }


    /**
     * Returns "WIFI", "2G", "3G", "4G" or "unknown"; with no active network the result is
     * "unknown" even if a mobile radio is present.
     */
    public static String getNetworkType(Context context) {
        String fm = "unknown";

        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info == null) {
            LogUtils.e(" NetworkInfo is null ");
            return fm;
        }

        if (info.getType() == (ConnectivityManager.TYPE_WIFI)) {
            fm = "WIFI";
        } else {

            if (manager == null) {
                LogUtils.e(" TelephonyManager is null ");
                return fm;
            }

            int networkType = manager.getNetworkType();

            // Only the subtypes listed in these branches are mapped; every other mobile subtype
            // ends as "unknown".
            if ((TelephonyManager.NETWORK_TYPE_GPRS == networkType) || (TelephonyManager.NETWORK_TYPE_EDGE == networkType) || TelephonyManager.NETWORK_TYPE_CDMA == networkType) {

                fm = "2G";

            } else if (TelephonyManager.NETWORK_TYPE_UMTS == networkType || TelephonyManager.NETWORK_TYPE_HSDPA == networkType
                    || TelephonyManager.NETWORK_TYPE_EVDO_A == networkType || TelephonyManager.NETWORK_TYPE_EVDO_0 == networkType) {

                fm = "3G";

            } else if (TelephonyManager.NETWORK_TYPE_LTE == networkType) {

                fm = "4G";

            } else {

                fm = "unknown";
            }
        }
        LogUtils.d(" string networkType = " + fm);
        return fm;
    }


    /**
     * Maps the subscriber id by prefix to one of three operator names; an id with no matching
     * prefix leaves the result null.
     */
    public static String getOperator(Context context) {
        String fm = null;
        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            LogUtils.e(" TelephonyManager is null ");
            return fm;
        }

        String imsi = manager.getSubscriberId();

        if (imsi == null) {
            LogUtils.e(" SubscriberId is null ");
            return fm;
        }

        if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
            fm = "中国移动";
        } else if (imsi.startsWith("46001")) {
            fm = "中国联通";
        } else if (imsi.startsWith("46003")) {
            fm = "中国电信";
        }
        LogUtils.d(" string Operator = " + fm);
        return fm;
    }


    /**
     * Build.MODEL is read only once and then stored, so later calls return the stored model
     * string.
     */
    public static String getOsModel(Context context) {
        String fm = null;

        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        fm = PreferencesUtils.getString(context, ConstantValue.MODEL);

        if (StringUtils.isEmpty(fm)) {
            fm = Build.MODEL;
            PreferencesUtils.putString(context, ConstantValue.MODEL, fm);
        }
        LogUtils.d(" string model = " + fm);
        return fm;
    }


    /**
     * Returns whatever the platform gives for the line number, which may be null or empty;
     * exceptions are logged and give null.
     */
    public static String getPhoneNum(Context context) {
        String fm = null;

        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (manager == null) {
                LogUtils.e(" TelephonyManager is null ");
                return fm;
            }

            fm = manager.getLine1Number();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }

        LogUtils.d(" string phoneNum = " + fm);
        return fm;
    }


    /**
     * Same store-once pattern as getOsModel, using Build.MANUFACTURER.
     */
    public static String getPhoneVendor(Context context) {
        String fm = null;

        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        fm = PreferencesUtils.getString(context, ConstantValue.VENDOR);

        if (StringUtils.isEmpty(fm)) {
            fm = Build.MANUFACTURER;
            PreferencesUtils.putString(context, ConstantValue.VENDOR, fm);
        }

        LogUtils.d(" string vendor = " + fm);
        return fm;
    }


    /**
     * Measures the partition holding the system root directory, not the app data partition.
     */
    public static String getROMAvailable(Context context) {
        return formatFileSize(context, getAvailable(getRomStatFs()));
    }


    public static String getROMTotal(Context context) {
        return formatFileSize(context, getTotal(getRomStatFs()));
    }


    /**
     * Formats as width*height, for example "1080*1920"; both parts go through the stored screen
     * getters, so the Context must be an Activity on first use.
     */
    public static String getResolution(Context context) {
        return new StringBuffer().append(getScreenWidth(context) + "*").append(getScreenHeight(context)).toString();
    }

    public static StatFs getRomStatFs() {
        return getStatFs(Environment.getRootDirectory().getPath());
    }

    /**
     * Returns "" when external storage is not mounted.
     */
    public static String getSDAvailable(Context context) {
        if (isSDCardReady()) {
            return formatFileSize(context, getAvailable(getSDStatFs()));
        }
        return "";
    }


    /**
     * Same source as getDeviceVersion but trimmed.
     */
    public static String getSDKVersion() {
        String fm = null;

        try {

            fm = Build.VERSION.RELEASE.trim();

        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        LogUtils.d(" string SDKVersion = " + fm);
        return fm;
    }

    public static StatFs getSDStatFs() {
        return getStatFs(Environment.getExternalStorageDirectory().getPath());
    }

    public static String getSDTotal(Context context) {
        if (isSDCardReady()) {
            return formatFileSize(context, getTotal(getSDStatFs()));
        }
        return "";
    }


    /**
     * A null or -1 stored value triggers a measurement through the Activity's display, which is
     * then stored.
     */
    public static Integer getScreenHeight(Context context) {
        Integer fm = -1;

        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        fm = PreferencesUtils.getInt(context, ConstantValue.SCREENHEIGHT);

        if (fm == null || -1 == fm) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            fm = displayMetrics.heightPixels;
            PreferencesUtils.putInt(context, ConstantValue.SCREENHEIGHT, fm);
        }

        LogUtils.d(" Integer screenHeight = " + fm);
        return fm;
    }


    public static Integer getScreenWidth(Context context) {
        Integer fm = -1;
        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        fm = PreferencesUtils.getInt(context, ConstantValue.SCREENWIDTH);

        if (fm == null || -1 == fm) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            fm = displayMetrics.widthPixels;
            PreferencesUtils.putInt(context, ConstantValue.SCREENWIDTH, fm);
        }

        LogUtils.d(" Integer screenWidth = " + fm);
        return fm;
    }

    /**
     * Returns null if the manager is missing or the call throws.
     */
    public static String getSimSerialNumber(Context context) {
        String fm = null;

        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (manager == null) {
                LogUtils.e(" TelephonyManager is null ");
                return fm;
            }

            fm = manager.getSimSerialNumber();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }

        LogUtils.d(" string simSerialNumber = " + fm);
        return fm;
    }


    /**
     * Returns the platform SIM state code boxed, or null when the context or manager is missing or
     * the call throws.
     */
    public static Integer getSimStatus(Context context) {
        Integer fm = null;
        if (context == null) {

            LogUtils.e(" Context is null ");
            return fm;
        }

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (manager == null) {
                LogUtils.e(" TelephonyManager is null ");
                return fm;
            }

            fm = manager.getSimState();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }

        LogUtils.d("  Integer simStatus = " + fm);
        return fm;
    }

    public static StatFs getStatFs(String path) {
        return new StatFs(path);
    }

    /**
     * Total capacity as block count times block size, computed in long.
     */
    public static long getTotal(StatFs stat) {
        return getBlockCount(stat) * getBlockCellSize(stat);
    }


    /**
     * Returns the app's own version code as a string, or null if the package lookup fails.
     */
    public static String getVersionCode(Context context) {

        String versionCode = null;
        if (context == null) {
            LogUtils.e(" Context is null ");
            return versionCode;
        }

        PackageManager manager = context.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(info.versionCode);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {

        String versionName = null;

        if (context == null) {
            LogUtils.e(" Context is null ");
            return versionName;
        }

        PackageManager manager = context.getPackageManager();

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
        return versionName;
    }


    /**
     * Store-once like getBTMac; a missing WifiManager or connection info returns the empty or null
     * stored value without writing.
     */
    public static String getWlanMac(Context context) {
        String fm = null;
        if (context == null) {
            LogUtils.e(" Context is null ");
            return fm;
        }

        fm = PreferencesUtils.getString(context, ConstantValue.WLAN_MAC);

        if (StringUtils.isEmpty(fm)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            if (wifiManager == null) {
                LogUtils.e(" WifiManager is null ");
                return fm;
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo == null) {
                LogUtils.e(" WifiInfo is null ");
                return fm;
            }
            fm = wifiInfo.getMacAddress();
            PreferencesUtils.putString(context, ConstantValue.WLAN_MAC, fm);
        }

        LogUtils.d(" string mac = " + fm);
        return fm;
    }


    /**
     * Blocks the calling thread for 500 ms before opening the file as a package archive; an
     * interrupt is only printed and the intent is still sent.
     */
    public static void installFile(Context context, File uri) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        Intent intent = new Intent();
        // NEW_TASK lets the activity start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(uri), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * True whenever an active network record exists; its connected state is not checked.
     */
    public static boolean isNetworkOk(Context context) {
        boolean flag = false;

        if (context == null) {
            LogUtils.e(" Context is null ");
            return flag;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            LogUtils.e(" ConnectivityManager is null ");
            return flag;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            flag = true;
        }
        return flag;
    }


    public static boolean isSDCardReady() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Any exception while looking up or launching the package's launch intent is logged as not
     * installed, including a null intent for a package with no launcher entry.
     */
    public static void startAPP(Context context, String packageName) {

        Intent intent = null;

        try {
            PackageManager pm = context.getPackageManager();
            intent = pm.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);

        } catch (Exception e) {
            LogUtils.d(" is not install ");
        }
    }


    /**
     * Opens the system uninstall screen for the package named in a package: URI, with NEW_TASK so
     * a non-Activity context can start it.
     */
    public static void unstallApk(Context context, String packageName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(
                Intent.ACTION_DELETE, packageURI);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }
}
