/*
 * Lists installed apps with their name, version, size and icon, each with an uninstall button. Row
 * views are recycled with a ViewHolder kept in the view tag. Pressing the button calls
 * PhoneUtils.unstallApk for that package and logs an "uninstall" event to Baidu StatService. The
 * icon is looked up from the package manager's info through PackageManagerImpl. setListData swaps
 * the backing list without redrawing, so callers must call notifyDataSetChanged afterwards.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.SizeUtils;

import com.baidu.mobstat.StatService;

import java.util.List;

public class AppUninstallAdapter extends BaseAdapter{
	Context context;
	class ViewHolder{
		ImageView ivAppLogo;
		TextView tvAppName;
		TextView tvAppVersionName;
		TextView tvAppSize;
		Button btnUninstall;
	}
	private LayoutInflater inflater;
	private List<InstalledApplication> infos;
	
	public AppUninstallAdapter(Context context,List<InstalledApplication> installedApp) {
		this.inflater=LayoutInflater.from(context);
		this.infos=installedApp;
		this.context=context;
	}
	
	
	@Override
	public int getCount() {
		return infos==null?0:infos.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data; callers read rows through getListData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InstalledApplication application = infos.get(position);
		ViewHolder viewHolder;
		
		//如果组件初始化
		if(convertView==null){
			viewHolder  =new ViewHolder();
			convertView=inflater.inflate(R.layout.app_uninstall_list_item, null);
			
			viewHolder.ivAppLogo=(ImageView) convertView.findViewById(R.id.iv_app_download_bar_uninstall_listview_item_logo);
			viewHolder.tvAppName=(TextView) convertView.findViewById(R.id.tv_app_download_bar_uninstall_listview_item_name);
			
			viewHolder.tvAppVersionName=(TextView) convertView.findViewById(R.id.tv_app_download_bar_uninstall_listview_item_version_name);
			viewHolder.tvAppSize=(TextView) convertView.findViewById(R.id.tv_app_download_bar_uninstall_listview_item_size);
			viewHolder.btnUninstall=(Button) convertView.findViewById(R.id.btn_app_download_bar_uninstall_listview_item_download);
			
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder  =(ViewHolder) convertView.getTag();
		}
		
		viewHolder.tvAppName.setText(application.getAppName());
		
		viewHolder.tvAppVersionName.setText(application.getVersionName());
		viewHolder.tvAppSize.setText(SizeUtils.getFileSize(application.getFileSize()));
		
		
		// A new listener is attached on every bind, so a recycled button uninstalls the package of
		// its current row.
		viewHolder.btnUninstall.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
			
				PhoneUtils.unstallApk(context,application.getPackageName());
				StatService.onEvent(context, "uninstall", "eventlabel", 1);
				
			}
		});
		
		
		
		String packageName=application.getPackageName();

		Drawable apkIcon=null;
		try{
			// Any exception, such as the package no longer being installed, is printed and leaves
			// apkIcon null.
			PackageInfo pinfo=context.getPackageManager().getPackageInfo(packageName, 0);
			apkIcon=PackageManagerImpl.getInstance().getApkIcon(pinfo,application.getApkPath());
		}catch(Exception e){
			e.printStackTrace();
		}
		// A found icon is set; otherwise the recycled view gets the layout's default icon.
		if (apkIcon != null) {
			viewHolder.ivAppLogo.setImageDrawable(apkIcon);
		} else {
			viewHolder.ivAppLogo.setImageResource(R.drawable.app_default_icon);
		}
		
		return convertView;
	}


	/**
	 * Replaces the list without notifying the view.
	 */
	public void setListData(List<InstalledApplication> installedApp) {
		this.infos=installedApp;
		
	}
	
	public List<InstalledApplication> getListData(){
		return infos;
	}
}
