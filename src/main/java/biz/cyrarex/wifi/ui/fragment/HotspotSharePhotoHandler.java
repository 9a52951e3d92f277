/*
 * Forwards every message this handler receives to the fragment supplied with it, calling its
 * doHandlerStuff method, so all message handling lives in the fragment.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.os.Message;

import biz.cyrarex.wifi.utils.WeakReferenceHandler;

class HotspotSharePhotoHandler extends WeakReferenceHandler<HotspotSharePhotoFragment> {

	public HotspotSharePhotoHandler(HotspotSharePhotoFragment obj) {
		super(obj);
	}

	@Override
	public void handleMessage(HotspotSharePhotoFragment fragment, Message msg) {
		fragment.doHandlerStuff(msg);
	}
}
