package biz.cyrarex.wifi.net;

import android.content.Context;

import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state and plain GET requests.
 */
public class NetUtils {

	/**
	 * Whether a network is available.
	 */
	public static boolean checkNetWork(Context context) {
		return PhoneUtils.isNetworkOk(context);
	}

	/**
	 * GETs url on the calling thread and returns the body, or null on any failure or a non-200
	 * answer.
	 */
	public static String getResult(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			LoggerUtils.info(e.toString());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
