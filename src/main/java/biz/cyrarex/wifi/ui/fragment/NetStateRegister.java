package biz.cyrarex.wifi.ui.fragment;

import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.ui.utils.IntentFilterUtils;

/**
 * Gives the base class a receiver that reloads this fragment whenever the network state changes.
 */
class NetStateRegister extends IntentFilterUtils{
	
	final GameLeaderboardSoaring fragment;
	/** The GameNewFragment host; set instead of fragment by the second constructor. */
	final GameNewFragment gameNewFragment;

	NetStateRegister(GameLeaderboardSoaring fragment) {
		this.fragment = fragment;
		this.gameNewFragment = null;
	}

	NetStateRegister(GameNewFragment fragment) {
		super();
		this.fragment = null;
		this.gameNewFragment = fragment;
	}

	/**
	 * GameNewFragment gets a NetStateReceiver, GameLeaderboardSoaring a NetChangeReceiver. Either
	 * receiver reaches its fragment through this register.
	 */
	@Override
	public NetStateChangedReceiver getNetStateChangedReceiver() {
		if (gameNewFragment != null) {
			return new NetStateReceiver(this);
		}
		return new NetChangeReceiver(this);
	}

}
