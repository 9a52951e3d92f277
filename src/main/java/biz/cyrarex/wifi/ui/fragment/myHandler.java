package biz.cyrarex.wifi.ui.fragment;

import android.os.Message;

import biz.cyrarex.wifi.utils.WeakReferenceHandler;

class myHandler extends WeakReferenceHandler<HotspotSharePhotoFragment> {

	public myHandler(HotspotSharePhotoFragment obj) {
		super(obj);
	}

	@Override
	public void handleMessage(HotspotSharePhotoFragment fragment, Message msg) {
		fragment.doHandlerStuff(msg);
	}
}
