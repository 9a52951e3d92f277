package biz.cyrarex.wifi.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly and drops messages once the owner is gone.
 */
public abstract class WeakReferenceHandler<T> extends Handler {

	private WeakReference<T> reference;

	public WeakReferenceHandler(T reference) {
		this.reference = new WeakReference<T>(reference);
	}

	@Override
	public void handleMessage(Message msg) {
		T owner = reference.get();
		if (owner != null) {
			handleMessage(owner, msg);
		}
	}

	public abstract void handleMessage(T reference, Message msg);
}
