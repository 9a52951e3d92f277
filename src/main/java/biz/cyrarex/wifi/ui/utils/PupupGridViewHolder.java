/*
 * A holder that both listens for clicks and observes download progress. Every callback body is
 * empty, so clicks, observer updates and refresh calls change nothing, and the constructor taking
 * an app does not store it.
 */
package biz.cyrarex.wifi.ui.utils;

import android.view.View;

import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.utils.observer.interf.Observer;

public class PupupGridViewHolder extends BaseHolder implements View.OnClickListener, Observer {

	public PupupGridViewHolder() {
		super();
	}

	public PupupGridViewHolder(AppResourceBean app) {
		super();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void update() {
	}

	@Override
	void refresh(long now, long total, boolean isReplay, String appname) {
	}

	@Override
	public void update(final long now, final long total, final boolean isReplay, final String appname) {
	}
}
