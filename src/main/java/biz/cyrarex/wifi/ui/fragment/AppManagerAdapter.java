/*
 * Feeds the app list of AppInstalledManagerFragment: two header rows plus one row per system and
 * per non-system app, each with icon, name, size, date and an uninstall button. The lists are
 * shared with the fragment and its receiver, which remove entries and call notifyDataSetChanged.
 * The constructor starts PermissionCheckTask on a background thread that later sets
 * hasSuPermision; rows drawn before it finishes style system apps as if root were absent. Button
 * taps go to ButtonClickListener, which may call back into alertDialogAndHandleClick.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.engine.impl.PackageInstallerImp;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.SizeUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class AppManagerAdapter extends BaseAdapter {

	protected static final int DELETE_SUCCEEDED = 1;

	final AppInstalledManagerFragment fragment;
	// 系统app
	private List<InstalledApplication> sysApps;
	// 非系统app
	private List<InstalledApplication> nonSysApps;
	PackageInstallerImp packageInstall;
	/**
	 * Starts false and is set by PermissionCheckTask off the main thread. It is read both when
	 * rows are styled and when a button is tapped.
	 */
	boolean hasSuPermision;
	private DateFormat dateFormat;

	public AppManagerAdapter(AppInstalledManagerFragment frag,
			List<InstalledApplication> sysApps,
			List<InstalledApplication> nonSysApps) {
		this.fragment = frag;
		this.sysApps = sysApps;
		this.nonSysApps = nonSysApps;
		this.packageInstall = new PackageInstallerImp();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		new Thread(new PermissionCheckTask(this)).start();
	}

	final void alertDialogAndHandleClick(int position, String packageName) {
		new AlertDialog.Builder(this.fragment.getActivity())
				.setTitle(this.fragment.getString(R.string.app_name) + ": "
						+ "警告!")
				.setIcon(R.drawable.warn_64x64)
				.setMessage("此为系统预装应用，卸载可能影响系统稳定性" + "，请您慎重操作!")
				.setNegativeButton("取消", new CancelClickListener(this))
				.setPositiveButton("确定",
						new ConfirmUninstallListener(this, packageName)).show();
	}

	
	/**
	 * System rows get the active delete style only with root; without it they get the unselected
	 * uninstall background and dimmed text. Non-system rows always get the active style.
	 */
	private void checkPermistionAndInitButton(boolean isSystemApp,ViewHolder holder) {
			if (isSystemApp) {
				if (hasSuPermision) {
					holder.probtn_app_download
							.setBackgroundResource(R.drawable.btn_del_bg5);
					holder.probtn_app_download
							.setTextColor(fragment.getActivity().getResources()
									.getColor(R.color.white));
				} else {
					
					holder.probtn_app_download
							.setBackgroundResource(R.drawable.button_uninstall_unsel);										
					holder.probtn_app_download
							.setTextColor(fragment.getActivity().getResources()
									.getColor(R.color.uninstall_btn_text));
				}
			} else {
				holder.probtn_app_download
						.setBackgroundResource(R.drawable.btn_del_bg5);
				holder.probtn_app_download
						.setTextColor(fragment.getActivity().getResources()
								.getColor(R.color.white));
			}
		
	}

	private void setButtonClick(int position, boolean isSystemApp,
			ViewHolder holder, String packageName) {
		holder.probtn_app_download.setOnClickListener(new ButtonClickListener(
				this, isSystemApp, position, packageName));
	}

	@Override
	public int getCount() {
		int count = 0;
		// Two extra rows hold the headers. With 3 system and 2 personal apps this gives 7 rows: 0
		// is a header, 1-3 are system, 4 is a header, and 5-6 are personal.
		count = (sysApps == null ? 0 : sysApps.size())
				+ (nonSysApps != null ? nonSysApps.size() : 0) + 2;
		return count;
	}

	@Override
	public Object getItem(int position) {
		InstalledApplication appInfo = null;
		// Header rows map to null. Personal apps sit after both headers and the system block, so
		// their index is position - sysApps.size() - 2; with 3 system apps, position 5 maps to
		// nonSysApps index 0.
		if (position == 0 || position == sysApps.size() + 1) {
			appInfo = null;
		} else if (position <= sysApps.size()) {
			appInfo = sysApps.get(position - 1);
		} else {
			int location = position - 1 - sysApps.size() - 1;
			appInfo = nonSysApps.get(location);
		}
		return appInfo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// Headers are new TextViews on every call and ignore convertView. Because they are not
		// RelativeLayout, the check below never reuses one as an app row.
		if (position == 0) {
			TextView tv = new TextView(fragment.getActivity());
			tv.setText("系统预装");
			tv.setTextColor(ValuesConfig.getColorConfig(R.color.GrayShallow));
			tv.setBackgroundColor(ValuesConfig.getColorConfig(R.color.uninstall_sys_verion_bg));
			view = tv;
		} else if (position == sysApps.size() + 1) {
			TextView tv = new TextView(fragment.getActivity());
			tv.setText("个人应用");
			tv.setTextColor(ValuesConfig.getColorConfig(R.color.GrayShallow));
			tv.setBackgroundColor(ValuesConfig.getColorConfig(R.color.uninstall_sys_verion_bg));
			view = tv;
		} else {
			InstalledApplication appInfo = null;
			if (position <= sysApps.size()) {
				// 显示系统应用程序信息
				appInfo = sysApps.get(position - 1);
			} else {
				// 显示非系统应用程序信息
				int location = position - 1 - sysApps.size() - 1;
				appInfo = nonSysApps.get(location);
			}
			boolean isSystemApp = appInfo.isSystemApp();
			// Only a RelativeLayout convertView is reused, and its tag is taken to be a
			// ViewHolder; anything else inflates a new list_item_app_del row with a new holder.
			if (convertView != null && convertView instanceof RelativeLayout) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(fragment.getActivity(),
						R.layout.list_item_app_del, null);
				holder = new ViewHolder();
				holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				holder.tv_label = (TextView) view.findViewById(R.id.tv_label);
				holder.tv_size = (TextView) view.findViewById(R.id.tv_size);
				holder.tv_version = (TextView) view
						.findViewById(R.id.tv_version);
				holder.cb_box = (CheckBox) view.findViewById(R.id.cb_box);
				holder.installed_time = (TextView) view
						.findViewById(R.id.installed_time);
				holder.installed_time.setVisibility(View.VISIBLE);
				holder.probtn_app_download = (ProgressButton) view
						.findViewById(R.id.probtn_app_download);
				view.setTag(holder);
			}
			String packageName = appInfo.getPackageName();
			Drawable apkIcon = null;
			// Lookup failures, such as a package already gone, are caught and printed, leaving
			// apkIcon null so the default icon is shown.
			try {
				PackageInfo packInfo = this.fragment.getActivity()
						.getPackageManager().getPackageInfo(packageName, 0);
				apkIcon = fragment.manager.getApkIcon(packInfo,
						appInfo.getApkPath());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (apkIcon != null) {
				holder.iv_icon.setImageDrawable(apkIcon);
			} else {
				holder.iv_icon.setImageResource(R.drawable.app_default_icon);
			}
			holder.tv_label.setText(appInfo.getAppName());
			holder.tv_size.setText(SizeUtils.getFileSize(appInfo.getFileSize()));
			holder.installed_time.setText(dateFormat.format(appInfo
					.getLastModifiedTime()));
			// The checkbox and version fields are not used in this list.
			holder.cb_box.setVisibility(View.GONE);
			holder.tv_version.setVisibility(View.GONE);
			holder.probtn_app_download.setText("卸载");
			// 系统应用时判断权限:
			checkPermistionAndInitButton(isSystemApp,holder);
			// INVISIBLE hides this app's own button but keeps its space. VISIBLE is set explicitly
			// because a recycled row may still carry the hidden state.
			if (packageName.equals(this.fragment.getActivity().getPackageName())) {
				holder.probtn_app_download.setVisibility(View.INVISIBLE);
			} else {
				holder.probtn_app_download.setVisibility(View.VISIBLE);
			}
			// A new listener on every bind captures the current position and package, so a
			// recycled row never acts on the app it showed before.
			setButtonClick(position, isSystemApp, holder, packageName);
		}
		return view;
	}
}
