package biz.cyrarex.wifi.ui.fragment;

import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;

/**
 * 注册是否网络变化的广播
 * 
 */
class NetStateRegister extends IntentFilterUtils {
	GameNewFragment fragment;
	NetStateRegister(GameNewFragment fragment) {
		super();
		this.fragment = fragment;
	}
	/**
	 * Builds this fragment's network receiver. The receiver reaches the fragment through this
	 * register.
	 */
	@Override
	public NetStateChangedReceiver getNetStateChangedReceiver() {
		NetStateReceiver receiver = new NetStateReceiver(this);
		return receiver;
	}

}
