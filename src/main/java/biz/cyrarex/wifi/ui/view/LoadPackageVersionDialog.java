package biz.cyrarex.wifi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import biz.cyrarex.wifi.R;

/**
 * "正在检查更新" 等待框，含 R.id.iv_loading_img 与 R.id.tv_loading_text。
 */
public class LoadPackageVersionDialog extends Dialog {

	public LoadPackageVersionDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_package_version);
	}

}
