package biz.cyrarex.wifi.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.fragment.IntegralFragment;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;

/**
 * Points screen opened from the Manage tab: a title bar with back, and {@link IntegralFragment}
 * with its two tabs (earn points, gifts). Download lists of the earn tab live in this activity, so
 * AppDownloadUtils reports points when a point app is started from here.
 */
public class IntegralActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_integral);
		findViewById(R.id.llty_return).setOnClickListener(this);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_integral_content, new IntegralFragment()).commit();
		}
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llty_return:
			finish();
			break;

		default:
			break;
		}
	}
}
