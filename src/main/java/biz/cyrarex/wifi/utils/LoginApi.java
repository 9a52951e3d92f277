package biz.cyrarex.wifi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Third-party sign-in through ShareSDK: asks the chosen platform for its user (authorising
 * first when needed) and hands the answer to the OnLoginListener on the main thread.
 */
public class LoginApi implements PlatformActionListener, Handler.Callback {
	private static final int MSG_LOGIN = 1;
	private static final int MSG_ERROR = 2;
	private static final int MSG_CANCEL = 3;

	private String platform;
	private OnLoginListener loginListener;
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper(), this);

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void login(Context context) {
		this.context = context.getApplicationContext();
		Platform plat = ShareSDK.getPlatform(context, platform);
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(this);
		plat.showUser(null);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.obtainMessage(MSG_LOGIN, new Object[] { plat.getName(), res }).sendToTarget();
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		handler.obtainMessage(MSG_ERROR, t).sendToTarget();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		handler.sendEmptyMessage(MSG_CANCEL);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOGIN:
			Object[] objs = (Object[]) msg.obj;
			if (loginListener != null) {
				loginListener.onLogin((String) objs[0], (HashMap<String, Object>) objs[1]);
			}
			break;
		case MSG_ERROR:
			Toast.makeText(context, "授权失败：" + ((Throwable) msg.obj).getMessage(), Toast.LENGTH_SHORT).show();
			break;
		case MSG_CANCEL:
			Toast.makeText(context, "授权已取消", Toast.LENGTH_SHORT).show();
			break;
		}
		return true;
	}
}
