package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK 2.x's ShareSDK (cn.sharesdk.framework): hands out the QQ, SinaWeibo and
 * Wechat platforms (one object per name; null for other names). Sign-in is not rebuilt: see
 * Platform.
 */
public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (QQ.NAME.equals(name)) {
				platform = new QQ(context);
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(context);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(context);
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}

	public static Platform getPlatform(String name) {
		return getPlatform(null, name);
	}
}
