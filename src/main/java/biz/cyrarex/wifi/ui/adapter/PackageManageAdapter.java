/*
 * Lists local APK package records with check boxes, one expandable action panel per row, and
 * controls owned by the host screen. Each check change or deletion goes through
 * changeAllCheckState, which recomputes the select-all box and the delete button, and on deletion
 * also the summary tip. When the list becomes empty, it sends message 3 to the host handler. Only
 * one row is expanded at a time, tracked in expandPosition, and row taps call notifyDataSetChanged
 * so getView redraws every row. The action label either launches the installed app or installs the
 * APK, silently on a background task when HttpRequestUtils.isFastInstall allows.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkPackageInfo;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.PackageUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.SizeUtils;

import com.baidu.mobstat.StatService;

import java.io.File;
import java.util.List;

public class PackageManageAdapter extends BaseAdapter {
	/**
	 * The list passed in is stored, not copied, so removals made here are seen by anyone holding
	 * the same list, including callers of getInfos.
	 */
	List<ApkPackageInfo> infos;
	private LayoutInflater inflater;
	Context context;
	private CheckBox cbAllCheck;
	private Button btnDeleteAll;
	private TextView tvPackageTip;
	private Handler handler;
	/**
	 * -1 means no row is expanded; any other value is the index of the single expanded row.
	 */
	int expandPosition = -1;

	public PackageManageAdapter(Context context, List<ApkPackageInfo> infos,
			CheckBox cbAllCheck, Button btnDeleteAll, TextView tvPackageTip,
			Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.infos = infos;
		this.context = context;
		this.cbAllCheck = cbAllCheck;
		this.btnDeleteAll = btnDeleteAll;
		this.tvPackageTip = tvPackageTip;
		this.handler = handler;
	}

	/**
	 * updateTip is false for check changes and true after a deletion; only the true case rewrites
	 * the summary tip and can signal an empty list.
	 */
	final void changeAllCheckState(boolean updateTip) {
		// The select-all box ends up checked only if no item is unchecked; an empty list leaves it
		// checked.
		boolean allChecked = true;
		for (ApkPackageInfo info : infos) {
			if (!info.isChecked()) {
				allChecked = false;
			}
		}
		cbAllCheck.setChecked(allChecked);

		// Sums only checked sizes. For example, checked files of 1000 and 2500 bytes give 3500,
		// which SizeUtils formats into the delete button text.
		int totalSize = 0;
		for (ApkPackageInfo info : infos) {
			if (info.isChecked()) {
				totalSize += info.getFileSize();
			}
		}

		String deleteText = context.getString(R.string.package_delete_text);
		if (totalSize > 0) {
			btnDeleteAll.setText(String.format(deleteText,
					SizeUtils.getFileSize(totalSize)));
			btnDeleteAll.setEnabled(true);
		} else {
			// With nothing checked, the button shows only the first four characters of the
			// unformatted delete text and is disabled.
			btnDeleteAll.setText(deleteText.subSequence(0, 4));
			btnDeleteAll.setEnabled(false);
		}

		if (updateTip) {
			// The tip counts every remaining item, checked or not, together with their total size.
			long leftSize = 0;
			for (ApkPackageInfo info : infos) {
				leftSize += info.getFileSize();
			}
			String tipText = context.getString(R.string.package_tip_text);
			tvPackageTip.setText(String.format(tipText, infos.size(),
					SizeUtils.getFileSize(leftSize)));

			if (infos.size() == 0) {
				handler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * Maps the package state to a status label, colour, action label and icon. Installed and
	 * old-version packages offer run; new, not-installed and unknown states offer install.
	 */
	private void switchAppState(ApkPackageInfo info,TextView stateView,TextView actionView) {
		Drawable state_drawable;
		switch (info.getAppState()) {
		case ApkPackageInfo.NEW_PACKAGE: 	// 新版本
			stateView.setText("新版本");
			stateView.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.corner_label_blue_main));
			actionView.setText("安装");
			
			state_drawable = context.getResources().getDrawable(
					R.drawable.package_action_install);
			break;
		case ApkPackageInfo.NEVER_INSTALLED:	 //未安装
			stateView.setText("未安装");
			stateView.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.checkBox_default_color));
			actionView.setText("安装");
			
			
			state_drawable = context.getResources().getDrawable(
					R.drawable.package_action_install);
			break;
		case ApkPackageInfo.IS_INSTALLED: // 已安装
			stateView.setText("已安装");
			stateView.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.corner_label_blue_main));
			actionView.setText("运行");
			
			state_drawable = context.getResources().getDrawable(
					R.drawable.package_action_run);
			break;
		case ApkPackageInfo.OLD_VERSION:	//旧版本
			stateView.setText("旧版本");
			stateView.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.corner_label_green));
			actionView.setText("运行");
			
			state_drawable = context.getResources().getDrawable(
					R.drawable.package_action_run);
			break;

		default:
			stateView.setText("未安装");
			stateView.setTextColor(MyApplication.appContext.getResources().getColor(
					R.color.checkBox_default_color));
			actionView.setText("安装");
			
			state_drawable = context.getResources().getDrawable(
					R.drawable.package_action_install);
			break;
		}
		
		// setCompoundDrawables uses the drawable's current bounds, so they are set to its minimum
		// size first, or the icon would not be drawn.
		state_drawable.setBounds(0, 0, state_drawable.getMinimumWidth(), state_drawable.getMinimumHeight());
		actionView.setCompoundDrawables(state_drawable, null, null, null);
		
	}

	@Override
	public int getCount() {
		return (infos == null) ? 0 : infos.size();
	}

	public List<ApkPackageInfo> getInfos() {
		return infos;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed placeholders, so callers must read records through
		// getInfos.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// info and position are captured as finals so the listeners created below act on this
		// row's record.
		final ApkPackageInfo info = infos.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.package_manage_list_item,
					null);

			holder.llMainItem = (LinearLayout) convertView
					.findViewById(R.id.llyt_main_package_manage_item);
			holder.cbCheck = (CheckBox) convertView
					.findViewById(R.id.cb_check_package_manage_item);
			holder.ivAppLogo = (ImageView) convertView
					.findViewById(R.id.iv_app_icon);
			holder.tvAppName = (TextView) convertView
					.findViewById(R.id.app_download_name_text);
			holder.tvAppVersionName = (TextView) convertView
					.findViewById(R.id.tv_app_version);
			holder.tvAppSize = (TextView) convertView
					.findViewById(R.id.tv_app_size);
			holder.tvAppState = (TextView) convertView
					.findViewById(R.id.tv_app_state);
			holder.ivExpandIndicator = (ImageView) convertView
					.findViewById(R.id.iv_expand);
			holder.btnDelete = (Button) convertView
					.findViewById(R.id.btn_delete_one_package);
			holder.llExpand = (LinearLayout) convertView
					.findViewById(R.id.llyt_expand);
			holder.tvStateClick = (TextView) convertView
					.findViewById(R.id.tv_app_state_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.ivAppLogo.setImageDrawable(info.getIcon());
		holder.tvAppName.setText(info.getAppName());
		holder.tvAppVersionName.setText(info.getVersionName());
		holder.tvAppSize.setText(SizeUtils.getFileSize(info.getFileSize()));
		
		switchAppState(info, holder.tvAppState,holder.tvStateClick);

		// Both branches are needed because views are recycled: a row reused from the expanded item
		// must be collapsed again.
		if (expandPosition == position) {
			holder.ivExpandIndicator.setImageResource(R.drawable.drawable_up);
			holder.llExpand.setVisibility(View.VISIBLE);
		} else {
			holder.ivExpandIndicator.setImageResource(R.drawable.drawable_down);
			holder.llExpand.setVisibility(View.GONE);
		}

		// The listener is replaced before setChecked, so that call writes into this row's info and
		// not into the record of the row that last used this view. Here it only repeats the info's
		// own state and refreshes the button.
		holder.cbCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						info.setChecked(isChecked);
						changeAllCheckState(false);
					}
				});

		holder.cbCheck.setChecked(info.isChecked());

		final LinearLayout layout = holder.llExpand;
		holder.llMainItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the open row collapses it. Tapping another row moves the expansion
				// there: with row 2 open, tapping row 5 sets expandPosition to 5 and the redraw
				// closes row 2.
				if (layout.getVisibility() == View.VISIBLE) {
					expandPosition = -1;
				} else {
					expandPosition = position;
				}
				notifyDataSetChanged();
			}
		});

		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting collapses any expanded row, removes the file and the list entry at the
				// captured position, and shows a toast with the freed size before the views are
				// refreshed.
				expandPosition = -1;
				FileUtil.deleteFile(info.getApkPath());
				infos.remove(position);

				String deletedText = context
						.getString(R.string.package_deleted_tip_text);
				PromptManager.showToast(context, String.format(deletedText,
						SizeUtils.getFileSize(info.getFileSize())));
				notifyDataSetChanged();

				// Passing true updates the summary tip and sends the empty-list message if this
				// was the last package.
				changeAllCheckState(true);
			}
		});
		holder.tvStateClick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Installed and old-version packages are launched by package name; other states
				// install the APK, and only that branch logs an install_app event.
				if(info.getAppState() == ApkPackageInfo.IS_INSTALLED || info.getAppState() == ApkPackageInfo.OLD_VERSION){
					PhoneUtils.startAPP(context, info.getPackageName());
				}else{
					if(HttpRequestUtils.isFastInstall()){
						startThreadInstallSlient(info);
					}else{
						PhoneUtils.installFile(MyApplication.appContext, new File(info.getApkPath()));
					}
					StatService.onEvent(context, "install_app",info.getAppName(),1);
				}
			}

		});
		return convertView;
	}
	
	/**
	 * Runs PackageUtils.installSilent on an AsyncTask's background thread and reports progress and
	 * the result by toast on the UI thread. doInBackground reads the path from info, so the
	 * argument passed to execute is not used.
	 */
	public void startThreadInstallSlient(final ApkPackageInfo info){
		new AsyncTask<String, Void, Integer>(){
			@Override
			protected Integer doInBackground(String... params) {
				return PackageUtils.installSilent(context, info.getApkPath());
			}

			@Override
			protected void onPostExecute(Integer result) {
				// 1 means the silent install succeeded
				if(1 == result){
					PromptManager.showToast(context, "安装成功!");
				}else{
					PromptManager.showToast(context, "安装失败!");
				}
			}

			@Override
			protected void onPreExecute() {
				PromptManager.showToast(context, "正在安装...");
			}
			
		}.execute(info.getApkPath());
	}

	/**
	 * Caches the row's view lookups; it is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		LinearLayout llMainItem, llExpand;
		CheckBox cbCheck;
		ImageView ivAppLogo, ivExpandIndicator;
		TextView tvAppName, tvAppVersionName, tvAppSize, tvAppState;
		Button btnDelete;
		TextView tvStateClick;
	}
}
