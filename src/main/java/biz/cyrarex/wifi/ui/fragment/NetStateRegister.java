package biz.cyrarex.wifi.ui.fragment;

import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;

/**
 * Gives the base class a receiver that reloads this fragment whenever the network state changes.
 */
class NetStateRegister extends IntentFilterUtils{
	
	final GameLeaderboardSoaring fragment;

	NetStateRegister(GameLeaderboardSoaring fragment) {
		this.fragment = fragment;
	}

	@Override
	public NetStateChangedReceiver getNetStateChangedReceiver() {
		return new NetChangeReceiver(this);
	}

}
