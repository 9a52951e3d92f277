/*
 * Base activity that replaces the support action bar with a custom layout holding a
 * subclass-supplied title and a return button. It also reports pause and resume to the Baidu
 * StatService. The return button, the back key and the home item all finish the activity and play
 * the same exit animation.
 */
package biz.cyrarex.wifi.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.utils.BaseAnimation;

import com.baidu.mobstat.StatService;

/**
 * 带自定义标题栏和统计的界面基类
 * 
 */
public abstract class BaseActionBarActivity extends AppCompatActivity {

	private View customNav;
	protected LinearLayout llty_return;

	/**
	 * Called from initActionBar inside onCreate, before any subclass code that follows
	 * super.onCreate, so it must not depend on fields that code sets.
	 */
	public abstract CharSequence getActivityTitle();

	/**自定义标题栏*/
	public void initActionBar() {
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		customNav = getLayoutInflater().inflate(R.layout.action_bar, null);
		TextView tv_title = ((TextView) customNav.findViewById(R.id.textViewsubmit));
		tv_title.setText(getActivityTitle());
		llty_return = (LinearLayout) customNav.findViewById(R.id.llty_return);
		llty_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				BaseAnimation.translateFinishActivity(BaseActionBarActivity.this);
			}
		});
		getSupportActionBar().setCustomView(customNav, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT));
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// The back key is always consumed here so that finishing plays the exit animation; every
		// other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;
			finish();
			BaseAnimation.translateFinishActivity(this);
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		// Only the home item is handled; every other item returns false without calling super.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				BaseAnimation.translateFinishActivity(this);
				consumed = true;
				break;
		}
		return consumed;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Statistics calls mirror the lifecycle, so each onResume report is matched by an onPause
		// report.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
