/*
 * Binds photo grid cells to a shared selection list held by FileToTransfer. A cell tap or a
 * checkbox toggle updates the item's selected flag (0 chosen, -1 not) and the list, then
 * broadcasts "hotspot_update_share_receiver" if the list changed. An inner receiver, registered
 * when the adapter is built, answers that broadcast by setting each bound checkbox from whether
 * the list holds its tagged item. Callers must end with unregisterReceiver.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.DataItem;
import biz.cyrarex.wifi.bean.PhotoItem;
import biz.cyrarex.wifi.utils.FileToTransfer;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class HotspotSharePhotoOtherAdapter extends BaseAdapter {

	Context context;

	/**
	 * Distinct CheckBox views handed out by getView, tracked so the receiver can update cells
	 * whose item changed elsewhere.
	 */
	ArrayList<CheckBox> photoIsSelectedArrayList = new ArrayList<CheckBox>();
	ArrayList<PhotoItem> photoItemList = new ArrayList<PhotoItem>();

	private UpdateHotspotShareReceiver updateHotspotShareReceiver;
	private BitmapUtils bitmapUtils;

	/**
	 * Registration here pairs with unregisterReceiver; the bitmap loader is ready before any
	 * getView call.
	 */
	public HotspotSharePhotoOtherAdapter(Context context, Handler handler, ArrayList<PhotoItem> photoItemList) {
		this.context = context;

		this.photoItemList = photoItemList;

		IntentFilter intent = new IntentFilter();
		intent.addAction("hotspot_update_share_receiver");

		updateHotspotShareReceiver = new UpdateHotspotShareReceiver();
		context.registerReceiver(updateHotspotShareReceiver, intent);
		
		bitmapUtils=new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return photoItemList != null ? photoItemList.size() : 0;
	}

	@Override
	public PhotoItem getItem(int position) {
		return photoItemList != null ? photoItemList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		String dataTransferPath = photoItemList.get(position).getDataTransferPath();
		long dataTransferName = photoItemList.get(position).getPhotoDateTaken();
		long positionTemp = photoItemList.get(position).getPhotoId();
		long dataTransferSize = photoItemList.get(position).getDataTransferSize();
		int photoIsSelected = photoItemList.get(position).getPhotoIsSelected();

		ViewHolder viewholder = null;
		// Only a view carrying a holder tag is reused; otherwise the cell is inflated and its
		// child views are cached in a new holder.
		if (convertView != null && convertView.getTag() != null) {
			viewholder = (ViewHolder) convertView.getTag();
		} else {
			viewholder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_hotspot_share_select_photo_gridview, null);
			viewholder.rootViewFrameLayout = (FrameLayout) convertView.findViewById(R.id.item_root_view_fragment_layout);
			viewholder.photoImageView = (ImageView) convertView.findViewById(R.id.photo_image);
			viewholder.photoIsSelected = (CheckBox) convertView.findViewById(R.id.photo_isselected_checkbox);

			convertView.setTag(viewholder);
		}

		final CheckBox checkBox = viewholder.photoIsSelected;
		// Rebinding installs a new listener, so a tap acts on the item at this bind's position.
		viewholder.rootViewFrameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unchecking fires the checked-change listener set below, which updates the flag
				// and list and broadcasts before the contains test here runs, so that test finds
				// nothing left to do. Checking follows the same order with add instead of remove.
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
					photoItemList.get(position).setPhotoIsSelected(-1);

					if (FileToTransfer.getInstance().getFileToTransferPath().contains(photoItemList.get(position))) {
						FileToTransfer.getInstance().getFileToTransferPath().remove(photoItemList.get(position));

						Intent intent = new Intent();
						intent.setAction("hotspot_update_share_receiver");
						context.sendBroadcast(intent);
					}

				} else {
					checkBox.setChecked(true);
					photoItemList.get(position).setPhotoIsSelected(0);

					if (!FileToTransfer.getInstance().getFileToTransferPath().contains(photoItemList.get(position))) {

						FileToTransfer.getInstance().getFileToTransferPath().add((DataItem) photoItemList.get(position));
						Intent intent = new Intent();
						intent.setAction("hotspot_update_share_receiver");
						context.sendBroadcast(intent);

					}

				}
			}
		});
		bitmapUtils.display(viewholder.photoImageView, dataTransferPath);

		// The tagged item is what the receiver looks up in the transfer list, so it must be set
		// before this bind's broadcast.
		viewholder.photoIsSelected.setTag(photoItemList.get(position));

		// A reused box is skipped, keeping one entry per cell.
		if (!photoIsSelectedArrayList.contains(viewholder.photoIsSelected)) {
			photoIsSelectedArrayList.add(viewholder.photoIsSelected);
		}

		viewholder.photoIsSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A broadcast goes out only when the list itself changed. When the receiver forces
				// a box to match the list, this listener finds the list already consistent and
				// stays silent, so the broadcasts stop.
				if (isChecked) {
					photoItemList.get(position).setPhotoIsSelected(0);

					if (!FileToTransfer.getInstance().getFileToTransferPath().contains(photoItemList.get(position))) {

						FileToTransfer.getInstance().getFileToTransferPath().add((DataItem) photoItemList.get(position));
						Intent intent = new Intent();
						intent.setAction("hotspot_update_share_receiver");
						context.sendBroadcast(intent);

					}

				}
				
				else {
					photoItemList.get(position).setPhotoIsSelected(-1);

					if (FileToTransfer.getInstance().getFileToTransferPath().contains(photoItemList.get(position))) {

						FileToTransfer.getInstance().getFileToTransferPath().remove(photoItemList.get(position));

						Intent intent = new Intent();
						intent.setAction("hotspot_update_share_receiver");
						context.sendBroadcast(intent);

					}

				}
			}
		});

		// Every bind triggers a resync, so a reused box shows the state of its new item rather
		// than its old one.
		Intent intent = new Intent();
		intent.setAction("hotspot_update_share_receiver");
		context.sendBroadcast(intent);

		return convertView;
	}

	class ViewHolder {
		/** 所选照片区域 */
		FrameLayout rootViewFrameLayout;
		/** 照片 */
		ImageView photoImageView;
		/** 是否选中 */
		CheckBox photoIsSelected;
	}

	// ///////////////////////广播接收者///////////////////////////////////

	class UpdateHotspotShareReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each tracked box is checked only when the list is non-null and contains the box's
			// tag; a null list clears every box.
			if (intent.getAction().equals("hotspot_update_share_receiver")) {

				for (int i = 0; i < photoIsSelectedArrayList.size(); i++) {
					if (FileToTransfer.getInstance().getFileToTransferPath() != null) {
						if (FileToTransfer.getInstance().getFileToTransferPath().contains(photoIsSelectedArrayList.get(i).getTag())) {

							photoIsSelectedArrayList.get(i).setChecked(true);
						} else {
							photoIsSelectedArrayList.get(i).setChecked(false);
						}

					}

					else {
						photoIsSelectedArrayList.get(i).setChecked(false);
					}
				}

			}
		}
	}

	/**
	 * Undoes the constructor's registration; call once when the adapter is no longer shown.
	 */
	public void unregisterReceiver() {
		context.unregisterReceiver(updateHotspotShareReceiver);
	}

}
