/*
 * Lists installed apps as rows with logo, name and a checkbox, and keeps each checkbox in step
 * with a selection list shared through the FileToTransfer singleton. Tapping a row or its checkbox
 * marks the AppItem selected (0) or not (-1). It then adds the item to the shared list or removes
 * it, and sends the "hotspot_update_share_receiver" broadcast. A receiver registered in the
 * constructor answers that broadcast by re-checking every checkbox this adapter has bound against
 * the shared list. The audio adapter listens for the same action, so a change in either list
 * refreshes both.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppItem;
import biz.cyrarex.wifi.utils.FileToTransfer;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 热点共享 App adapter
 */
public class HotspotShareAppAdapter extends BaseAdapter {

    // debug tag
    private static final String TAG = HotspotShareAppAdapter.class.getSimpleName();

    /**
     * Used to inflate rows and to register, send and unregister the broadcast, so the same context
     * must stay in use until unregisterReceiver is called.
     */
    Context context;
    
    // App data List
    ArrayList<AppItem> appDataList;

    // App is selected
    ArrayList<CheckBox> appIsSelectedArrayList = new ArrayList<CheckBox>();
    
    // Receiver
    private HotspotShareAppUpdateReceiver updateHotspotShareReceiver;

    /**
     * The receiver is registered as soon as the adapter is built, so each instance needs one
     * matching unregisterReceiver call. The caller's list is kept by reference, so later changes
     * to it show here.
     */
    public HotspotShareAppAdapter(Context context, ArrayList<AppItem> appDataList) {
	super();
	this.context = context;
	this.appDataList = appDataList;
	
	//update view receiver
        IntentFilter updateHotspotShareReceiverFilter=new IntentFilter();
        updateHotspotShareReceiverFilter.addAction("hotspot_update_share_receiver");
        updateHotspotShareReceiver=new HotspotShareAppUpdateReceiver();
        context.registerReceiver(updateHotspotShareReceiver, updateHotspotShareReceiverFilter);
    }

    @Override
    public int getCount() {
	// Assumes appDataList is non-null, unlike the audio adapter, which reports 0 rows for a null
	// list.
	return appDataList.size();
    }

    @Override
    public Object getItem(int position) {
	return appDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
	// The row id is just the position, so ids shift when items are inserted or removed.
	return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	HotspotShareAppViewHolder holder = null;
	
	//app package name
        final String appPackageName = appDataList.get(position).getAppPackageName();      
	//app name
	final String appName = appDataList.get(position).getDataTransferName();
	//app version
	final String appVersionName = appDataList.get(position).getAppVersionName();
	//app install dir
	final String appDataDir = appDataList.get(position).getAppDataDir();
	//app apk source dir
	final String appApkSrcDir = appDataList.get(position).getDataTransferPath();
	//app apk logo
	final Drawable appLogoDrawable = appDataList.get(position).getAppLogo();
	//app apk size
	final double appApkSize = appDataList.get(position).getDataTransferSize();
	//app apk date
	final long appItemDate = appDataList.get(position).getAppDate();
	//app is selected or unselected
	final int appIsSelected = appDataList.get(position).getAppIsSelected();
	
	// A recycled row is reused only when it carries a holder tag; otherwise the layout is inflated
	// without a parent and its views are looked up once and cached in a new holder.
	if(convertView!=null && convertView.getTag()!=null) {
	    holder = (HotspotShareAppViewHolder) convertView.getTag();
	}
	else {
	    convertView = LayoutInflater.from(context).inflate(R.layout.hotspot_app_show_item, null);
	    holder = new HotspotShareAppViewHolder();
	    holder.rootViewLinearLayout = (LinearLayout) convertView.findViewById(R.id.app_show_item_rootview_ll);
	    holder.appLogoImageView = (ImageView) convertView.findViewById(R.id.app_logo_iv);
	    holder.appNameTextView = (TextView) convertView.findViewById(R.id.app_name_tv);
	    holder.appIsSelected = (CheckBox) convertView.findViewById(R.id.app_transfer_isselected);
	    convertView.setTag(holder);
	}
	
	// The final copy lets the click listener reach this row's checkbox; because rows are recycled,
	// both listeners below are replaced on every bind and refer to the latest position.
	final CheckBox appIsSelectedCheckBox = holder.appIsSelected;
	holder.rootViewLinearLayout.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// setChecked also fires the checkbox's change listener set below, which updates the flag,
		// edits the shared list and broadcasts first; the contains checks here then find the work
		// done, so nothing is added or removed twice. Trace: the row is checked and its item is in
		// the list, setChecked(false) makes the listener remove it and broadcast, then contains is
		// false here and this branch does nothing more.
		if(appIsSelectedCheckBox.isChecked()) {
		    appIsSelectedCheckBox.setChecked(false);
		    appDataList.get(position).setAppIsSelected(-1);
		    if(FileToTransfer.getInstance().getFileToTransferPath().contains(appDataList.get(position))) {
			FileToTransfer.getInstance().getFileToTransferPath().remove(appDataList.get(position));
			LogUtils.i(">>>>rootViewLinearLayout 当前处于选中状态，切换到未选中状态>>>>"+position);
			Intent intent = new Intent();
		        intent.setAction("hotspot_update_share_receiver");
		        context.sendBroadcast(intent);
		    }
		}
		else {
		    appIsSelectedCheckBox.setChecked(true);
		    appDataList.get(position).setAppIsSelected(0);
		    if(!FileToTransfer.getInstance().getFileToTransferPath().contains(appDataList.get(position))) {
			FileToTransfer.getInstance().getFileToTransferPath().add(appDataList.get(position));
			LogUtils.customTagPrefix = "aaa";
			LogUtils.i(">>>>rootViewLinearLayout 当前处于未选中状态，切换到选中状态>>>>"+position);
			 Intent intent = new Intent();
		        intent.setAction("hotspot_update_share_receiver");
		        context.sendBroadcast(intent);
		    }
		}
	    }
	});
	
	//app is selected
	holder.appIsSelected.setTag(appDataList.get(position));
	// The tag links the checkbox to its item for the receiver; CheckBox uses identity equality, so
	// each checkbox is stored once and the list grows with inflated rows, not with binds.
	if(!appIsSelectedArrayList.contains(holder.appIsSelected)) {
	    appIsSelectedArrayList.add(holder.appIsSelected);
	}
        // Keeps the flag and shared-list membership in step: checked sets 0 and adds, unchecked
        // sets -1 and removes, each guarded by contains so that repeated events don't duplicate
        // entries.
        holder.appIsSelected.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
		    appDataList.get(position).setAppIsSelected(0);
		    if(!FileToTransfer.getInstance().getFileToTransferPath().contains(appDataList.get(position))) {
			FileToTransfer.getInstance().getFileToTransferPath().add(appDataList.get(position));
			LogUtils.i(">>>>appIsSelected 当前处于选中状态>>>>"+position);
			Intent intent = new Intent();
		        intent.setAction("hotspot_update_share_receiver");
		        context.sendBroadcast(intent);
		    }
		}
		else {
		    appDataList.get(position).setAppIsSelected(-1);
		    if(FileToTransfer.getInstance().getFileToTransferPath().contains(appDataList.get(position))) {
			FileToTransfer.getInstance().getFileToTransferPath().remove(appDataList.get(position));
			LogUtils.i(">>>>appIsSelected 当前处于未选中状态>>>>"+position);
			Intent intent = new Intent();
		        intent.setAction("hotspot_update_share_receiver");
		        context.sendBroadcast(intent);
		    }
		}
            }
        });
	
	holder.appNameTextView.setText(appName);
	holder.appLogoImageView.setImageDrawable(appLogoDrawable);
	
	// The checkbox of a recycled row is not set from its item here; this broadcast, delivered
	// after getView returns, lets the receiver give it the checked state of its new item.
	Intent intent = new Intent();
        intent.setAction("hotspot_update_share_receiver");
        context.sendBroadcast(intent);
	
	return convertView;
    }
    
    /**
     * An inner class so it can read appIsSelectedArrayList.
     */
    class HotspotShareAppUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    // Each tracked checkbox is checked exactly when its tagged item is in the shared list, and
	    // unchecked when that list is null. The setChecked calls fire the change listeners, but
	    // since the new state already matches membership, their contains checks skip adding,
	    // removing and broadcasting, which stops the broadcast from looping.
	    if(intent.getAction().equals("hotspot_update_share_receiver")) {
		for(int i=0; i<appIsSelectedArrayList.size(); i++) {
		    if(FileToTransfer.getInstance().getFileToTransferPath()!=null) {
			if(FileToTransfer.getInstance().getFileToTransferPath().contains(appIsSelectedArrayList.get(i).getTag())) {
			    appIsSelectedArrayList.get(i).setChecked(true);
			}
			else {
			    appIsSelectedArrayList.get(i).setChecked(false);
			}
		    }
		    else {
			appIsSelectedArrayList.get(i).setChecked(false);
		    }
		}
	    }
	}
    }
    
    /**
     * Must be called once by the owner; Context.unregisterReceiver throws IllegalArgumentException
     * for a receiver that is no longer registered.
     */
    public void unregisterReceiver() {
	context.unregisterReceiver(updateHotspotShareReceiver);
    }
}
