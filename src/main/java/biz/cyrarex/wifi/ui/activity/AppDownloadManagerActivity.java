/*
 * Shows the download manager screen: a custom action bar with a title and a return button above a
 * container that holds MyAppDownloadFragment. onCreate sets up the action bar, sets the layout,
 * attaches the fragment or reuses a restored one in fl_content, then tints the system bar.
 */
package biz.cyrarex.wifi.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;

/**
 * 下载管理 
 */
public class AppDownloadManagerActivity extends AppCompatActivity {
	private MyAppDownloadFragment myAppDownloadFragment;
	private View customNav;
	protected LinearLayout llty_return;

	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(this, true);
	}

	/**
	 * Title text for the custom action bar, taken from the action_download_manager string.
	 */
	public CharSequence getActivityTitle() {
		return getString(R.string.action_download_manager);
	}
	
	/**自定义ActionBar*/
	public void initActionBar(){
		// Home icon and default title are hidden so only the custom view inflated below shows;
		// getSupportActionBar is usable here because onCreate calls this after super.onCreate.
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Inflated with no parent, so setCustomView below supplies MATCH_PARENT layout params
		// explicitly.
		customNav = LayoutInflater.from(this).inflate(R.layout.ac_actiobar_return, null);
		TextView tv_title = (TextView) customNav.findViewById(R.id.tv_actionbar_title);
		tv_title.setText(getActivityTitle());
		
		llty_return = (LinearLayout) customNav.findViewById(R.id.llty_actionbar_return);
		llty_return.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The return button closes the screen and then runs BaseAnimation's exit
				// transition.
				AppDownloadManagerActivity.this.finish();
				BaseAnimation.translateFinishActivity(AppDownloadManagerActivity.this);
			}
		});
		getSupportActionBar().setCustomView(customNav, new android.support.v7.app.ActionBar.LayoutParams(
				android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT, android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT));
		getSupportActionBar().setDisplayShowCustomEnabled(true);	
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		setContentView(R.layout.ac_appdownload);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// A fragment restored from saved state is reused; otherwise this branch adds the
		// fragment into fl_content.
		myAppDownloadFragment = (MyAppDownloadFragment) fm.findFragmentById(R.id.fl_content);
		if (myAppDownloadFragment == null) {
			myAppDownloadFragment = new MyAppDownloadFragment();
			transaction.add(R.id.fl_content, myAppDownloadFragment);
		} else {
			transaction.show(myAppDownloadFragment);
		}
		transaction.commit();
		initSystemBarTint();
	}

	@Override protected void onResume() {
		super.onResume();
	}
}
