/*
 * Shows an application-management screen. The top holds storage bars and used/available text for
 * internal storage and the SD card. Below it, an installed-apps fragment and a package-files
 * fragment share one container and are switched by hiding one and showing the other. onCreate
 * fills the storage views, binds the tabs, builds the gesture detector, adds both fragments and
 * selects tab 1. Tab clicks and horizontal flings both go through setTabSelection, which hides
 * both fragments, shows the chosen one and restyles the tabs. Each fragment's list forwards its
 * touches to the shared mGestureDetector, so a swipe over a list still switches tabs.
 */
package biz.cyrarex.wifi.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.ui.fragment.AppInstalledManagerFragment;
import biz.cyrarex.wifi.ui.fragment.AppPackagesManagerFragment;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.SizeUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.lidroid.xutils.util.LogUtils;

/**
 * 应用管理界面
 *
 */
public class AppManagerActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	/**
	 * Created together in firstEnter, or lazily by setTabSelection if still null, then reused by
	 * hide/show; cleared in onDestroy.
	 */
	private AppPackagesManagerFragment appPackagesManagerFragment;
	private AppInstalledManagerFragment appInstalledFragment;

	/** tab 文字及其下划线 */
	private TextView tv_tab_packages,tv_tab_packages_line , tv_tab_installed, tv_tab_installed_line;
	/** 左右滑动切换 tab 的手势识别 */
	public GestureDetector mGestureDetector;

	/**
	 * Minimum horizontal travel, in raw pixels, for a fling to switch tabs; it is also the
	 * vertical travel beyond which a fling is ignored.
	 */
	int verticalMinDistance = 100;
	/**
	 * With 0 here, any fling with nonzero horizontal speed passes the velocity test.
	 */
	int minVelocity = 0;

	/**
	 * 清除两个tab的选中背景
	 */
	private void clearSelection() {
		// Resets only the backgrounds; the visible tab state comes from the text colors and
		// underline views set in setTabSelection.
		tv_tab_packages.setBackgroundColor(getResources().getColor(
				R.color.translucent));
		tv_tab_installed.setBackgroundColor(getResources().getColor(
				R.color.translucent));
	}

	/**
	 * 隐藏已创建的 Fragment
	 *
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks let this run before either fragment has been created.
		if (appInstalledFragment != null) {
			transaction.hide(appInstalledFragment);
		}
		if (appPackagesManagerFragment != null) {
			transaction.hide(appPackagesManagerFragment);
		}
	}

	/**
	 * 根据手机的sd卡信息和内置空间信息来展示容量条
	 *
	 * @param romPbar
	 * @param sdPbar
	 * @param roadTv
	 * @param sdTv
	 */
	private void initDiskSizeView(ProgressBar romPbar, ProgressBar sdPbar,
			TextView roadTv, TextView sdTv) {

		// 存储属性需要去绝对值
		long getAvailableRom = Math.abs(PhoneUtils
				.getAvailable(PhoneUtils.getRomStatFs()));
		long getTotalRom = Math.abs(PhoneUtils.getTotal(PhoneUtils
				.getRomStatFs()));
		long getAvailableSd = Math.abs(PhoneUtils.getAvailable(PhoneUtils
				.getSDStatFs()));
		long getTotalSd = Math.abs(PhoneUtils.getTotal(PhoneUtils
				.getSDStatFs()));

		LogUtils.d("gggavailableRom" + getAvailableRom + "totalRom"
				+ getTotalRom + "availableSd" + getTotalSd + "totalSd");

		// The label puts the used size (total minus available) before the available size, each
		// formatted by SizeUtils.getFileSize.
		roadTv.setText("\u5df2\u7528"
				+ SizeUtils.getFileSize(getTotalRom - getAvailableRom)
				+ "/\u5269\u4f59"
				+ SizeUtils.getFileSize(getAvailableRom));

		sdTv.setText("\u5df2\u7528"
				+ SizeUtils.getFileSize(getTotalSd - getAvailableSd)
				+ "/\u5269\u4f59"
				+ SizeUtils.getFileSize(getAvailableSd));

		// A scale of 100000 gives finer steps than a plain percentage.
		setMax(romPbar, sdPbar, 100000);

		// The multiplication is done in long before dividing so it neither overflows int nor
		// truncates early. Example: total 16000000000 and available 4000000000 give 12000000000 *
		// 100000 / 16000000000 = 75000, i.e. 75% of the bar.
		romPbar.setProgress((int) ((getTotalRom - getAvailableRom) * 100000L / getTotalRom));
		sdPbar.setProgress((int) ((getTotalSd - getAvailableSd) * 100000L / getTotalSd));
	}

	/**
	 *
	 * 初始化控件
	 *
	 */
	private void initView() {
		// Must run before setOnClick and setTabSelection, which both dereference these views.
		tv_tab_packages = (TextView) findViewById(R.id.tv_tab_packages);
		tv_tab_packages_line = (TextView) findViewById(R.id.tv_tab_packages_line);
		tv_tab_installed = (TextView) findViewById(R.id.tv_tab_installed);
		tv_tab_installed_line = (TextView) findViewById(R.id.tv_tab_installed_line);
	}

	private void setGestureDetector() {
		mGestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// A fling that moves more than 100 pixels vertically is consumed without
						// switching, so scrolling a list never changes tab.
						if (Math.abs(e1.getRawY() - e2.getRawY()) > verticalMinDistance) {
							return true;
						}

						// Example: a finger moving from x=200 to x=450 travels 250 > 100 to the
						// right and selects tab 0 (installed); the same distance leftward selects
						// tab 1 (packages).
						if (e2.getRawX() - e1.getRawX() > verticalMinDistance
								&& Math.abs(velocityX) > minVelocity) {
							setTabSelection(0);
						} else if (e1.getRawX() - e2.getRawX() > verticalMinDistance
								&& Math.abs(velocityX) > minVelocity) {
							setTabSelection(1);
						} else {
							// Short or slow flings fall through to the default handling.
							return super.onFling(e1, e2, velocityX, velocityY);
						}
						return true;
					}
				});
	}

	/**
	 * 设置进度条的最大值
	 *
	 * @param romPbar
	 * @param sdPbar
	 * @param max
	 */
	private void setMax(ProgressBar romPbar, ProgressBar sdPbar, int max) {
		romPbar.setMax(max);
		sdPbar.setMax(max);
	}

	/**
	 *
	 * 设置点击事件
	 */
	private void setOnClick() {
		tv_tab_packages.setOnClickListener(this);
		tv_tab_installed.setOnClickListener(this);
	}

	public void firstEnter() {

		// Both fragments go into the same container in one transaction, and both stay visible
		// until setTabSelection hides one. Because commit runs later, their views do not exist yet
		// when onCreate's setTabSelection looks for them; onResumeFragments attaches the swipe
		// listeners once the views are there.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		appInstalledFragment = new AppInstalledManagerFragment();
		appPackagesManagerFragment = new AppPackagesManagerFragment();
		transaction.add(R.id.fl_package_content, appInstalledFragment);
		transaction.add(R.id.fl_package_content,appPackagesManagerFragment);
		transaction.commit();

	}

	@Override
	public CharSequence getActivityTitle() {
		return getString(R.string.app_manager_title_bar);
	}

	@Override
	public void onClick(View v) {
		LogUtils.d("onClick");
		// Index 0 is the installed tab and 1 the packages tab, the same meaning setTabSelection
		// and the fling handler use.
		switch (v.getId()) {
		case R.id.tv_tab_installed:
			setTabSelection(0);
			break;
		case R.id.tv_tab_packages:
			setTabSelection(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_manager);

		// 容量条视图
		initDiskSizeView((ProgressBar) findViewById(R.id.pb_disk_road),
				(ProgressBar) findViewById(R.id.pb_disk_sd),
				(TextView) findViewById(R.id.tv_disk_road),
				(TextView) findViewById(R.id.tv_disk_sd));
		initView();
		setOnClick();
		setGestureDetector();
		// Must come before setTabSelection so it finds existing fragments and shows them instead
		// of adding second instances.
		firstEnter(); //初始化两个Fragment
		setTabSelection(1);

	}

	@Override
	protected void onDestroy() {
		// Drops the fragment references so nothing here keeps them after the activity is gone.
		appInstalledFragment = null;
		appPackagesManagerFragment = null;
		super.onDestroy();
	}

	/**
	 * 按返回键时结束当前界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Attaches on every resume, after the fragment views exist. The listener returns false so
		// the list still receives the touch for scrolling and item clicks; the detector only
		// watches it.
		if(appPackagesManagerFragment!=null){
			View fragmentView = appPackagesManagerFragment.getView();
			if(fragmentView!=null){
				fragmentView.findViewById(R.id.lv_applications).setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						mGestureDetector.onTouchEvent(event);
						return false;
					}
				});
			}
		}

		if(appInstalledFragment!=null){
			View fragmentView = appInstalledFragment.getView();
			if(fragmentView!=null){
				fragmentView.findViewById(R.id.lv_applications_installed).setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						mGestureDetector.onTouchEvent(event);
						return false;
					}
				});
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity only gets touches that no child view consumed, which is why the lists
		// forward their own touches separately.
		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 *
	 * @param index
	 *            每个tab页对应的下标。0表示已安装，1表示安装包。
	 */
	public void setTabSelection(int index) {
		// A single transaction hides whatever is shown, then shows or adds the chosen fragment, so
		// exactly that one ends up visible after commit.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		switch (index) {
		case 0:
			// Only reached if firstEnter has not run; the fragment is then added fresh instead of
			// shown.
			if (appInstalledFragment == null) {
				appInstalledFragment = new AppInstalledManagerFragment();
				transaction.add(R.id.fl_package_content, appInstalledFragment);
			} else {
				transaction.show(appInstalledFragment);
			}
			if (appInstalledFragment != null) {
				View fragmentView = appInstalledFragment.getView();
				if (fragmentView != null) {
					// Repeats the listener set in onResumeFragments for the case where the view
					// already exists.
					fragmentView.findViewById(R.id.lv_applications_installed)
							.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									mGestureDetector.onTouchEvent(event);
									return false;
								}
							});
				}
			}

			// The selected tab gets its underline and red text; the other tab loses its underline
			// and turns white.
			tv_tab_installed_line.setVisibility(View.VISIBLE);
			tv_tab_packages_line.setVisibility(View.GONE);

			tv_tab_installed.setTextColor(ValuesConfig
					.getColorConfig(R.color.color_red));
			tv_tab_packages.setTextColor(ValuesConfig
					.getColorConfig(R.color.color_white));
			break;
		case 1:
			if (appPackagesManagerFragment == null) {
				appPackagesManagerFragment = new AppPackagesManagerFragment();
				transaction.add(R.id.fl_package_content, appPackagesManagerFragment);
			} else {
				transaction.show(appPackagesManagerFragment);
			}

			if (appPackagesManagerFragment != null) {
				View fragmentView = appPackagesManagerFragment.getView();
				if (fragmentView != null) {
					fragmentView.findViewById(R.id.lv_applications)
							.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									mGestureDetector.onTouchEvent(event);
									return false;
								}
							});
				}
			}

			tv_tab_packages_line.setVisibility(View.VISIBLE);
			tv_tab_installed_line.setVisibility(View.GONE);

			tv_tab_packages.setTextColor(ValuesConfig
					.getColorConfig(R.color.color_red));
			tv_tab_installed.setTextColor(ValuesConfig
					.getColorConfig(R.color.color_white));
			break;
		// Any other index still commits, leaving both fragments hidden and neither tab
		// highlighted.
		default:
			break;
		}
		transaction.commit();
	}
}
