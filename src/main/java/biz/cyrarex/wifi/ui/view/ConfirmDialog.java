/*
 * Two-button confirmation dialog whose title and message callers fill in. OK calls the IConfirm
 * listener's sure and leaves the dialog open, while Cancel calls cancel and then dismisses.
 */
package biz.cyrarex.wifi.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.engine.interf.IConfirm;
import biz.cyrarex.wifi.ui.activity.HotspotShareMainActivity;
import biz.cyrarex.wifi.ui.activity.PersonCenterActivity;

public class ConfirmDialog extends Dialog {

	public TextView info;
	private Activity activity;
	public TextView title;
	IConfirm lister;

	/**
	 * Leaves lister null, so the OK and Cancel buttons need the three-argument constructor.
	 */
	public ConfirmDialog(Context context) {
		super(context);
		if (context instanceof PersonCenterActivity
				|| context instanceof HotspotShareMainActivity) {
			this.activity = (Activity) context;
		}
		// The cast runs for every context, so a non-Activity context throws ClassCastException
		// here.
		this.activity = (Activity) context;
	}

	public ConfirmDialog(Context context, int theme, IConfirm lister) {
		super(context, theme);
		if (context instanceof PersonCenterActivity
				|| context instanceof HotspotShareMainActivity) {
			this.activity = (Activity) context;
		}
		this.activity = (Activity) context;
		this.lister = lister;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm_cancel);
		info = (TextView) findViewById(R.id.info);
		title = (TextView) findViewById(R.id.title);
		findViewById(R.id.btn_ok).setOnClickListener(
				new SureClickListener(this));
		findViewById(R.id.btn_cancel).setOnClickListener(
				new CancelClickListener(this));
	}

	/**
	 * info and title are looked up in onCreate, which runs when the dialog is first shown, so call
	 * these setters only after show.
	 */
	public void setInfo(String message) {
		info.setText(message);
	}

	public void setTltle(String message) {
		title.setText(message);
	}

}
