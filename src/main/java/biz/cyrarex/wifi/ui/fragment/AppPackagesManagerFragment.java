/*
 * Finds .apk files in a local temporary directory and on the SD card, shows them in one list, lets
 * the user check entries and delete the checked files, and offers run or install from a long-press
 * popup. Two worker threads run the searches, and each posts a completion message to the handler,
 * which builds the adapter from the managers' lists. Item clicks, select-all, select-none and
 * delete all share checked_count and size, and show() turns those totals into the control bar's
 * label and select-all box. A package-added receiver is registered in onCreate and unregistered in
 * onDestroy; when a listed package is installed, it marks that entry installed and refreshes the
 * list.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkPackageInfo;
import biz.cyrarex.wifi.engine.impl.PackageInstallerImp;
import biz.cyrarex.wifi.engine.impl.RomManager;
import biz.cyrarex.wifi.engine.impl.SdcardManager;
import biz.cyrarex.wifi.receiver.InstallReceiver;
import biz.cyrarex.wifi.ui.utils.AnimationRotate;
import biz.cyrarex.wifi.ui.utils.PopupWindowHolder;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.SizeUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class AppPackagesManagerFragment extends Fragment {

	protected static final String TAG ="AppPackagesManagerFragment";
	TextView tv_status;
	private LinearLayout ll_temp_deletell;
	private RelativeLayout llyt_delete_packages;
	private TextView tv_delete_packages;
	ListView lv_package_Manager;
	ImageView pb_loading;
	/**
	 * Counts completion messages from both searches; the handler acts on its value and parity.
	 */
	int search_count = 0;
	/**
	 * Number of currently checked entries; the fragment's own package is never counted.
	 */
	int checked_count = 0;
	List<ApkPackageInfo> romPackageInfos;
	List<ApkPackageInfo> sdPackageInfos;
	private LinearLayout llyt_checkAll;
	CheckBox cb_manager_allcheck;
	RomManager romManager;
	SdcardManager sdcardManager;
	private boolean flag = false;
	PopupWindow mPop; 
	View popupView;
	/**
	 * Background alpha for the delete button when nothing is checked; 200 is used once something
	 * is checked.
	 */
	private int alpha = 80;
	AppManagerAdapter adapter;
	private static final int ROM_SEARCH_COMPLETE = 1;
	private static final int SD_SEARCH_COMPLETE = 2;
	/**
	 * Sum of the checked entries' file sizes, shown in the delete button label.
	 */
	int size =0;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment, so the
	 * search threads' messages are handled there and not on the worker threads.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ROM_SEARCH_COMPLETE:
				search_count++;
				break;
			case SD_SEARCH_COMPLETE:
				search_count++;
				break;
			default:
				break;
			}
			// The search threads each post one completion message, so a count of 2 means both
			// lists are ready and the adapter is built once. Later counts past 2 reload the lists
			// and rebuild the adapter on every even value, once both messages of a later pair have
			// arrived.
			if(search_count==2){
				pb_loading.setVisibility(View.GONE);
				pb_loading.clearAnimation();
				tv_status.setVisibility(View.GONE);
				romPackageInfos = romManager.getPackageInfos();
				sdPackageInfos = sdcardManager.getPackageInfos();
				adapter=new AppManagerAdapter(romPackageInfos,sdPackageInfos);
				lv_package_Manager.setAdapter(adapter);
			}else if(search_count>2){
				if(search_count%2==0){
					pb_loading.setVisibility(View.GONE);
					pb_loading.clearAnimation();
					tv_status.setVisibility(View.GONE);
					// The selection totals are zeroed because a new adapter is built over lists
					// fetched again from the managers.
					checked_count=0;
					size=0;
					romPackageInfos = romManager.getPackageInfos();
					sdPackageInfos = sdcardManager.getPackageInfos();
					adapter=new AppManagerAdapter(romPackageInfos,sdPackageInfos);
					lv_package_Manager.setAdapter(adapter);
				}
			}
		};
	};

	/**
	 * Holds a row's child views and is stored as the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	static class ViewHolder{
		ImageView iv_icon;
		TextView tv_label;
		TextView tv_size;
		TextView tv_version;
		CheckBox cb_box;
		ProgressButton probtn_app_download;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration goes through the activity and is paired with the unregister call in
		// onDestroy.
		registerPackageAddedReceiver();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.apppackages_manager_layout, container,false);
		initData();
		initView(view);
		// mPop and popupView must exist before a long press happens, because the long-click
		// listener uses both.
		mPop= initPopupWindow();
		setOnItemClickListener();
		setDeleteListener();
		setCheckListener();
		return view;
	}

	


	@Override
	public void onDestroy() {
		super.onDestroy();
		if(installReceiver!=null){
			getActivity().unregisterReceiver(installReceiver);
		}
		}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Each thread creates its manager with the shared handler and passes search a message tagged
	 * with its own code, so the handler can count one message per search.
	 */
	private void initData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				romManager = new RomManager(handler);
				Message msg=new Message();
				msg.what =ROM_SEARCH_COMPLETE;
				romManager.setSEARCH_DIR(ConstantValue.DATA_LOCAL_TMP);
				romManager.search(".apk",msg,getActivity());
			}
		}
		).start();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				sdcardManager = new SdcardManager(handler);
				Message msg = new Message();
				msg.what =SD_SEARCH_COMPLETE;
				sdcardManager.setSEARCH_DIR(ConstantValue.SDCARD_DIR);
				sdcardManager.search(".apk",msg,getActivity());
			}
		}
		).start();
	};

	
	/**
	 * Shows both lists as one list with two header rows. With 3 ROM and 2 SD entries, getCount is
	 * 7: position 0 is the ROM header, positions 1 to 3 are ROM indexes 0 to 2, position 4 is the
	 * SD header, and positions 5 and 6 are SD indexes 0 and 1.
	 */
	public class AppManagerAdapter extends BaseAdapter{

		private List<ApkPackageInfo> romPackages;
		private List<ApkPackageInfo> sdPackages;


		public AppManagerAdapter(List romPackageInfos,List sdPackageInfos){
			this.romPackages = romPackageInfos;
			this.sdPackages=sdPackageInfos;
		}

		@Override
		public int getCount() {
			return romPackages.size()+sdPackages.size()+2;
		}

		@Override
		public Object getItem(int i) {
			ApkPackageInfo apkPackageInfo=null;
			//标签行没有对应的数据
			if(i==0||i==romPackages.size()+1){
				return null;
			}
			if(i<=romPackages.size()){
				apkPackageInfo= romPackages.get(i-1);
			}else{
				// Skips the ROM header, the ROM entries and the SD header. With 3 ROM entries,
				// position 5 gives 5-1-3-1 = 0.
				int position =i-1-romPackages.size()-1;
				apkPackageInfo=sdPackages.get(position);
			}
			return apkPackageInfo;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Attaches a click handler that passes the entry's apk path to the installer.
		 */
		private void install(final ApkPackageInfo apkPackageInfo,final TextView probtn_app_download,final PackageInstallerImp packageInstaller){
			probtn_app_download.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					packageInstaller.installNormal(MyApplication.appContext, apkPackageInfo.getApkPath());
					LogUtils.d("installNormal安装");
				}
			});
		}
		/**
		 * Attaches a click handler that starts the package's launch intent, or shows a toast when
		 * the package has none.
		 */
		private void run(final ApkPackageInfo apkPackageInfo,final TextView probtn_app_download, final PackageManager packageManager){
			probtn_app_download.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent appIntent = packageManager.getLaunchIntentForPackage(apkPackageInfo.getPackageName());
		    		if(appIntent!=null){
		    			startActivity(appIntent);
		    		}else{
		    			PromptManager
		    			.showToast(getActivity(), "很抱歉，不是独立运行的程序！");
		    		}
				}
			});
		}
		/**
		 * Maps the entry's state to a label and color: 3 gets the installed color, and 1, 2 and
		 * any other value get the default install color.
		 */
		private void switchAppState(ApkPackageInfo info,TextView probtn_app_download){
			PackageInstallerImp packageInstaller= new PackageInstallerImp();
			PackageManager packageManager= getActivity().getPackageManager();
			switch (info.getAppState()) {
			case 1:
				probtn_app_download.setText("未安装");
				probtn_app_download.setTextColor(MyApplication.appContext.getResources().getColor(R.color.cl_tr_text_default_install_color));
				break;
			case 2:
				probtn_app_download.setText("旧版本");
				probtn_app_download.setTextColor(MyApplication.appContext.getResources().getColor(R.color.cl_tr_text_default_install_color));
				break;
			case 3:
				probtn_app_download.setText("已安装");
				probtn_app_download.setTextColor(MyApplication.appContext.getResources().getColor(R.color.cl_tr_text_installed_color));
				break;	
			default:
				probtn_app_download.setText("未安装");
				probtn_app_download.setTextColor(MyApplication.appContext.getResources().getColor(R.color.cl_tr_text_default_install_color));
				break;
			}
		}
		@Override
		public View getView(int i, View view, ViewGroup parent) {
			TextView tv;
			
			if (i==0){
				//用来显示“程序”标签,手机安装了多少个程序.
				tv = new TextView(getActivity());
				// The not-installed figure adds the manager's not-installed, unknown-state and
				// old-version counts.
				tv.setText("手机内存卡"+" ( "+"已安装"+romManager.getInstalledCountRom()+"个"+","+"未安装"+(romManager.getNotInstalledCountRom()+romManager.getUnknowState()+romManager.getOldVersionCountRom())+"个"+" )");
				tv.setTextColor(ValuesConfig.getColorConfig(R.color.cl_tr_listview_label_color));
				tv.setBackgroundColor(ValuesConfig.getColorConfig(R.color.cl_tr_listview_label_bgcolor));
				return tv;
			}else if(i==romPackages.size()+1){
				//显示SdCard标签
				tv = new TextView(getActivity());
				tv.setText("手机SD卡"+" ( "+"已安装"+sdcardManager.getInstalledCountSdcard()+"个"+","+"未安装"+(sdcardManager.getNotInstalledCountSdcard()+sdcardManager.getUnknowState()+sdcardManager.getOldVersionCountSdcard())+"个"+" )");
				tv.setTextColor(ValuesConfig.getColorConfig(R.color.cl_tr_listview_label_color));
				tv.setBackgroundColor(ValuesConfig.getColorConfig(R.color.cl_tr_listview_label_bgcolor));
				return tv;
			}
			ApkPackageInfo apkPackageInfo = null;
			
			if(i<=romPackages.size()){
				apkPackageInfo=romPackages.get(i-1);
			}else{
				int position =i-1-romPackages.size()-1;
				apkPackageInfo=sdPackages.get(position);
			}
			
			View ll;
			
			ViewHolder holder;
			// A convertView is reused only if it is a RelativeLayout, so a header TextView handed
			// back for recycling is not cast to an item row; this relies on the item layout's root
			// being a RelativeLayout.
			if(view!=null&&view instanceof RelativeLayout){
				ll = view;
				holder= (ViewHolder)  view.getTag();
			}else{
				ll= View.inflate(getActivity(), R.layout.component_installed_app_list_item, null);
				holder =new ViewHolder();
				holder.iv_icon=(ImageView) ll.findViewById(R.id.iv_installedicon);
				holder.tv_label=(TextView) ll.findViewById(R.id.tv_installedlabel);
				holder.tv_size=(TextView) ll.findViewById(R.id.tv_installedsize);
				holder.tv_version=(TextView) ll.findViewById(R.id.tv_installedversion);
				holder.cb_box =(CheckBox) ll.findViewById(R.id.cb_box);
				holder.probtn_app_download=(ProgressButton) ll.findViewById(R.id.probtn_app_download);
				ll.setTag(holder);//存储起来
			}
			holder.iv_icon.setImageDrawable(apkPackageInfo.getIcon());
			holder.tv_label.setText(apkPackageInfo.getAppName());
			holder.tv_size.setText(SizeUtils.getFileSize(apkPackageInfo.getFileSize()));
			holder.tv_version.setText(apkPackageInfo.getVersionName());
			holder.cb_box.setChecked(apkPackageInfo.isChecked());
			holder.probtn_app_download.setBackgroundResource(R.drawable.data_textview_bg_default);
			switchAppState(apkPackageInfo, holder.probtn_app_download);
			// The checkbox for the fragment's own package is hidden, matching the own-package
			// exclusions in the item click handler, selectAll and the totals in show().
			if(apkPackageInfo.getPackageName().equals(getActivity().getPackageName())){
				//不可见，但有位置
				holder.cb_box.setVisibility(View.INVISIBLE);
			}else{
				holder.cb_box.setVisibility(View.VISIBLE);
			}
			return ll;
		}

	}

	/**
	 * Shows the control bar, labels the delete button with the selected size when something is
	 * checked, and checks the select-all box when every selectable entry is checked. Selectable
	 * means ROM entries other than the own package plus all SD entries: with 4 ROM entries (one of
	 * them the own package) and 2 SD entries, the total is 5, and the box is checked once
	 * checked_count reaches 5.
	 */
	final void show(){
		llyt_delete_packages.setVisibility(View.VISIBLE);
		if(checked_count>0){
			tv_delete_packages.setText("一键清理(" + SizeUtils.getFileSize(size)+ ")");
			tv_delete_packages.getBackground().setAlpha(200);
		}else {
			tv_delete_packages.setText("一键清理");
			tv_delete_packages.getBackground().setAlpha(alpha);
		} 
		int count=0;
		if(romPackageInfos!=null){
			for(ApkPackageInfo apkPackageInfo : romPackageInfos){
				if(!apkPackageInfo.getPackageName().equals(getActivity().getPackageName())){
					count++;
				}
			}
		}
		if(sdPackageInfos!=null){
			count+=sdPackageInfos.size();
		}
		if(checked_count>=count&&checked_count!=0){
			cb_manager_allcheck.setChecked(true);
		}else{
			cb_manager_allcheck.setChecked(false);
		}
	}
	final void showDeleteStatus(){
		show();
	}
	private void hide(){
		llyt_delete_packages.setVisibility(View.GONE);
	}


	public void delete(View view) {
	}

	/**
	 * The totals are reset first and then summed again, so calling this while entries are already
	 * checked does not count them twice.
	 */
	public void selectAll() {
		checked_count=0;
		size =0;
		if(romPackageInfos!=null){
			for(ApkPackageInfo apkPackageInfo : romPackageInfos){
				//过滤本软件

				if(apkPackageInfo.getPackageName().equals(getActivity().getPackageName())){
					continue;
				}else{
					apkPackageInfo.setChecked(true);
					checked_count++;
					size +=apkPackageInfo.getFileSize();
				}
			}
		}
		if(sdPackageInfos!=null){
			for(ApkPackageInfo apkPackageInfo : sdPackageInfos){
				apkPackageInfo.setChecked(true);
				checked_count++;
				size +=apkPackageInfo.getFileSize();
			}
		}
		cb_manager_allcheck.setChecked(true);
		if(checked_count>0){
			tv_delete_packages.setText("一键清理("+SizeUtils.getFileSize(size)+")");

			tv_delete_packages.getBackground().setAlpha(200);
		}else {
			tv_delete_packages.setText("一键清理");
			tv_delete_packages.getBackground().setAlpha(alpha);
		}
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Clears every check flag and the totals; the own package's flag is skipped, but no path in
	 * this class ever sets it.
	 */
	public void selectOtherAll(){
		if(romPackageInfos!=null){
			for(ApkPackageInfo apkPackageInfo : romPackageInfos){
				//过滤本软件
				if(apkPackageInfo.getPackageName().equals(getActivity().getPackageName())){
					continue;
				}else{
					apkPackageInfo.setChecked(false);
				}
			}
		}
		if(sdPackageInfos!=null){
			for(ApkPackageInfo apkPackageInfo : sdPackageInfos){
				apkPackageInfo.setChecked(false);
			}
		}
		cb_manager_allcheck.setChecked(false);
		checked_count=0;
		size =0;
		tv_delete_packages.setText("一键清理");
		tv_delete_packages.getBackground().setAlpha(alpha);
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * The delete label and select-all box are looked up inside the control bar layout. The
	 * rotation started here is cleared by the handler when the searches finish.
	 */
	private void initView(View view) {
		tv_status= (TextView) view.findViewById(R.id.tv_status);
		llyt_delete_packages = (RelativeLayout) view.findViewById(R.id.abc_pkg_mng_controlbar);
		ll_temp_deletell= (LinearLayout) llyt_delete_packages.findViewById(R.id.temp_delete_ll);
		tv_delete_packages= (TextView) ll_temp_deletell.findViewById(R.id.tv_delete_junk);
		lv_package_Manager = (ListView) view.findViewById(R.id.lv_package_Manager);
		pb_loading= (ImageView) view.findViewById(R.id.pb_loading);

		llyt_checkAll = (LinearLayout) llyt_delete_packages.findViewById(R.id.ll_checkall);
		cb_manager_allcheck = (CheckBox) llyt_checkAll.findViewById(R.id.cb_manager_allcheck);
		tv_delete_packages.getBackground().setAlpha(alpha);
		AnimationRotate.rotatebolowImage(pb_loading);
	}

	/**
	 * A click toggles one entry and adjusts checked_count and size by that entry's file size.
	 * Header rows give null and are ignored, and the own package returns before any total changes.
	 */
	private void setOnItemClickListener() {
		lv_package_Manager.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Object obj= lv_package_Manager.getItemAtPosition(position);
				if(obj!=null){
					CheckBox checkBox =(CheckBox)view.findViewById(R.id.cb_box);
					ApkPackageInfo packageInfo =(ApkPackageInfo)obj;
					if(packageInfo.getPackageName().equals(getActivity().getPackageName())){
						return;
					}
					if(packageInfo.isChecked()){
						checked_count--;
						checkBox.setChecked(false);
						packageInfo.setChecked(false);
						size -= packageInfo.getFileSize();

					}else{
						checked_count++;
						checkBox.setChecked(true);
						packageInfo.setChecked(true);
						size += packageInfo.getFileSize();
					}
					showDeleteStatus();
				}
			}
		});

		lv_package_Manager.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj= lv_package_Manager.getItemAtPosition(position);
				if(obj!=null){
					final ApkPackageInfo packageInfo =(ApkPackageInfo)obj;
					packageInfo.getPackageName().equals(getActivity().getPackageName());
					//here弹出窗口
					int[] locationXy= new int[2];
					view.getLocationInWindow(locationXy);
					final PackageInstallerImp packageInstaller = new PackageInstallerImp();
					final PackageManager packageManager =getActivity().getPackageManager();

					// State 3 or 2 gets the run popup, which launches the app; any other state
					// gets the install popup. If the popup is already showing, the long press only
					// dismisses it.
					if(packageInfo.getAppState()==3||
							packageInfo.getAppState()==2){
						popupView.setBackgroundResource(R.drawable.tr_btn_run);
						if(mPop.isShowing()){ 
							mPop.dismiss();
						}
						else{ 
							View anchor=view.findViewById(R.id.iv_installedicon);
							// The vertical offset of minus the row height places the popup over
							// the row rather than below the icon.
							mPop.showAsDropDown(anchor, 0, -view.getHeight());  
						} 

						// The click handler is set again on every long press, so the popup acts on
						// the entry that was long-pressed last.
						popupView.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								mPop.dismiss();
								Intent appIntent = packageManager.getLaunchIntentForPackage(packageInfo.getPackageName());
								if(appIntent!=null){
									startActivity(appIntent);
								}else{
									PromptManager
									.showToast(getActivity(), "很抱歉，不是独立运行的程序！");
								}
							}
						});
					}
					else{
						popupView.setBackgroundResource(R.drawable.tr_btn_installation);
						if(mPop.isShowing()){ 
							mPop.dismiss();
						}
						else{ 
							View anchor=view.findViewById(R.id.iv_installedicon);
							mPop.showAsDropDown(anchor, 0, -20);  
						} 	
						popupView.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								mPop.dismiss();
								packageInstaller.installNormal(MyApplication.appContext, packageInfo.getApkPath());
								LogUtils.d("installNormal安装");
							}
						});
					}
				}
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
	}

	private void setDeleteListener() {
		tv_delete_packages.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checked_count>0){
					// The freed size is taken before the loops change size, so the toast reports
					// the whole selection.
					int freed = size;
					// The loop runs from the end so that removing index i does not shift entries
					// that have not been visited yet.
					for(int i=romPackageInfos.size()-1;i>=0;i--){
						ApkPackageInfo info =romPackageInfos.get(i);
						if(info.isChecked()){
							FileUtil.deleteFile(info.getApkPath());
							romManager.remove(i);
							checked_count--;
							size -=info.getTotalsize();
						}
					}
					for(int i=sdPackageInfos.size()-1;i>=0;i--){
						ApkPackageInfo info =sdPackageInfos.get(i);
						if(info.isChecked()){
							FileUtil.deleteFile(info.getApkPath());
							sdcardManager.remove(i);
							checked_count--;
							size -=info.getTotalsize();
						}
					}
					show();
					//here notify
					if(adapter==null){
						adapter= new AppManagerAdapter(romPackageInfos,sdPackageInfos);
						lv_package_Manager.setAdapter(adapter);
					}else{
						// The adapter holds the same list references, so notifying it is enough to
						// show the removals.
						adapter.notifyDataSetChanged();
					}
					//here checked false
					cb_manager_allcheck.setChecked(false);
					//notify
					PromptManager.showToast(
							getActivity(),
							"清理完成,已为您释放"
									+ SizeUtils.getFileSize(freed) + "空间");
				}else{
					cb_manager_allcheck.setChecked(false);
				}
			}
		});
	}

	/**
	 * Uses the same selectable count as show(): if everything selectable is checked, it clears
	 * all, otherwise it checks all. With no selectable entries, count and checked_count are both
	 * 0, so selectOtherAll runs and nothing changes.
	 */
	private void setCheckListener() {
		llyt_checkAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int count =0;
				if(romPackageInfos!=null){
					for(ApkPackageInfo apkPackageInfo : romPackageInfos){
						if(!apkPackageInfo.getPackageName().equals(getActivity().getPackageName())){
							count++;
						}
					}
				}
				if(sdPackageInfos!=null){
					count+=sdPackageInfos.size();
				}
				if(checked_count==count){
					selectOtherAll();
				}
				else{
					selectAll();
				}
			}
		});
	}
	


	/**
	 * On a package-added broadcast, searches the ROM list and then the SD list from the end for
	 * that package name. The first match found is set to state 3 (installed) and the list is
	 * refreshed; it returns right away, so other entries with the same name stay unchanged.
	 */
	private InstallReceiver installReceiver =new InstallReceiver() { 
		public void handleReceiver(String packageName) {
			LogUtils.d(">>>>AppInstalledManagerFragment packageName ==>>>>"+packageName);
			if(romPackageInfos!=null){
				for(int i=romPackageInfos.size()-1;i>=0;i--){
					ApkPackageInfo apkPackageInfo=romPackageInfos.get(i);
					if(packageName.equals(apkPackageInfo.getPackageName())){
						LogUtils.d("AppPackagesManagerFragment updateProgressState"+apkPackageInfo.getPackageName());
						apkPackageInfo.setAppState(3);
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
						return;
					}
				}
			}
			if(sdPackageInfos!=null){
				for(int i=sdPackageInfos.size()-1;i>=0;i--){
					ApkPackageInfo apkPackageInfo=sdPackageInfos.get(i);
					if(packageName.equals(apkPackageInfo.getPackageName())){
						apkPackageInfo.setAppState(3);
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
						return;
					}
				}
			}
		}
	};

	/**
	 * 注册安应用安装广播
	 */
	private void registerPackageAddedReceiver() {
		// ACTION_PACKAGE_ADDED broadcasts carry a package: URI as data, so the filter needs the
		// package scheme to match them.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		getActivity().registerReceiver(installReceiver, filter);
	}
	
	/**
	 * Sets the popupView field as a side effect; the long-click listener changes that view's
	 * background and click handler on each use.
	 */
	private PopupWindow  initPopupWindow() {
		popupView =PopupWindowHolder.getPopLayout(R.layout.installoropenpopupwindow);
		return PopupWindowHolder.getPopupWindow(getResources(),popupView);
	}
}
