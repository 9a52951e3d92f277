/*
 * Shows the product introduction screen full screen, with the action bar hidden and the system bar
 * tinted.
 */
package biz.cyrarex.wifi.ui.activity;

import android.os.Bundle;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;

public class ProductIntroduceActivity extends BaseActionBarActivity {

	@Override
	public CharSequence getActivityTitle() {
		return getString(R.string.product_introduce);
	}
	
	private void initSystemBarTint(){
		getSupportActionBar().hide();
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_introduce);
		// Runs after setContentView in onCreate.
		initSystemBarTint();
	}

}
