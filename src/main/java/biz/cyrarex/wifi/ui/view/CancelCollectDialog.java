/*
 * Confirmation dialog for cancelling a collected app resource. It shows a prompt, falling back to
 * a string resource when none is given. OK is wired to CancelCollectOkListener, which reads
 * collectInfo and handler back from this dialog, and Cancel is wired to a plain dismiss.
 */
package biz.cyrarex.wifi.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.activity.CollectActivity;
import biz.cyrarex.wifi.utils.ValuesConfig;

import org.apache.commons.lang3.StringUtils;

public class CancelCollectDialog extends Dialog {

	/**
	 * Set only when the context is a CollectActivity, otherwise null.
	 */
	Activity activity;
	AppResourceBean collectInfo;
	Handler handler;
	private String prompt;

	/**
	 * Leaves collectInfo and handler null, and they are passed on unchanged to the cancel request
	 * if OK is pressed.
	 */
	public CancelCollectDialog(Context context, int theme) {
		super(context, theme);
		if (context instanceof CollectActivity) {
			activity = (Activity) context;
		}
	}

	public CancelCollectDialog(Context context, AppResourceBean collectInfo,
			Handler handler, int theme, String prompt) {
		super(context, theme);
		if (context instanceof CollectActivity) {
			activity = (Activity) context;
		}
		this.collectInfo = collectInfo;
		this.handler = handler;
		this.prompt = prompt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		TextView txView = (TextView) findViewById(R.id.tv_prompt);
		// A null or empty prompt uses the default cancel text.
		txView.setText(StringUtils.isEmpty(prompt) ? ValuesConfig
				.getStringConfig(R.string.collect_cancel_prompt) : prompt);
		findViewById(R.id.btn_ok)
				.setOnClickListener(new CancelCollectOkListener(this));
		findViewById(R.id.btn_cancel).setOnClickListener(
				new DismissClickListener(this));
	}
}
