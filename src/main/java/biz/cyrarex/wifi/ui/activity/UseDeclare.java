/*
 * Shows the registration agreement from a fixed layout, titled "注册协议", with system bar tint
 * applied as in the other screens.
 */
package biz.cyrarex.wifi.ui.activity;

import android.os.Bundle;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;

public class UseDeclare extends BaseActionBarActivity{
	
	@Override
	public CharSequence getActivityTitle() {
		return "注册协议";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usedeclare);
		SystemBarTintUtil.initSystemBarTint(this, true);
	}
}
