/*
 * Feeds a list with the share records of one direction, received or sent, as a flat list in which
 * each time group opens with a header row followed by its file rows. findAllRecordByType rebuilds
 * that list from the xUtils database and tags each file row with its place in its group, so update
 * can pick first, middle, last or single backgrounds. getView shows at most one expanded row,
 * chosen by selectPosition and isExpand; in delete state, rows are ticked into isSelected, keyed
 * by list position. clearDialog and clearData delete records and then reload the list in place.
 * The constructor registers two package receivers, which unregisterReceivers releases; they only
 * trigger a redraw.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkPackageInfo;
import biz.cyrarex.wifi.bean.HotspotShareRecordInfo;
import biz.cyrarex.wifi.engine.impl.HotspotShareRecordHandleInfo;
import biz.cyrarex.wifi.engine.impl.PackageManagerImpl;
import biz.cyrarex.wifi.utils.HotspotUtil;
import biz.cyrarex.wifi.utils.IntentTool;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PromptManager;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class HotspotShareRecordReceiveSendAdapter extends BaseAdapter {

	private static final String TAG = "HotspotShareRecordReceiveSendAdapter";
	/**
	 * Both receivers hold this adapter and only call notifyDataSetChanged, so app rows re-check
	 * whether their package is installed after any install or uninstall.
	 */
	private PackageAddedReceiver packageAddedReceiver;
	private PackageRemovedReceiver packageRemovedReceiver;
	private BitmapUtils bitmapUtils;
    /**
     * Created once in the constructor; every query and delete in this adapter goes through this
     * handle.
     */
    DbUtils db;
	
	
	/**是否是接收文件列表*/
	public boolean isReceiver;
	/**
	 * Read with selectPosition in getView: a row's panel is open only when it is the selected
	 * position and this flag is true; -1 selects nothing and is restored after every reload.
	 */
	boolean isExpand;
	int selectPosition = -1;
	
	/**
	 * getView adds each distinct logo view it binds, so the list grows only up to the number of
	 * inflated record views.
	 */
	private List<ImageView> ivRecordLogoList = new ArrayList<ImageView>();
	/**得到的数据集合*/
	List<HotspotShareRecordHandleInfo> itemList;
	
	private LayoutInflater inflater;
	
	Context context;
	
	/**position, 是否选中删除 */
	Map<Integer, Boolean> isSelected;
	
	/**显示删除 true or false*/
    public boolean isDeleteState;
	
	/**
	 * Must equal the count of distinct values getItemViewType returns (separator 0 and record 1),
	 * so the list recycles the two layouts in separate pools.
	 */
	private static final int MAX_TYPE_COUNT = 2;
	
    /**时间分隔项 - 0*/
	private static final int SEPARATOR_TYPE = 0;
	
	/**记录项 - 1*/
	private static final int ITEM_TYPE = 1;
	
	/**
	 * Keeps the caller's list by reference, so the later clear and addAll reloads change that same
	 * list object; it also registers two receivers that stay live until unregisterReceivers runs.
	 */
	@SuppressLint("UseSparseArrays")
	public HotspotShareRecordReceiveSendAdapter(Context context, List<HotspotShareRecordHandleInfo> itemList) {
		this.itemList = itemList;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		
		// One false entry per initial position, so that the unboxing in getView, clearData and
		// isSelectedDeleteFile finds a value for every index.
		isSelected = new HashMap<Integer, Boolean>();			
        // 初始化数据 
		for (int i = 0; i < itemList.size(); i++) {
			isSelected.put(i, false);
		}
		
		//注册应用安装广播
		IntentFilter filter = new IntentFilter();
		// Package broadcasts carry a package: data URI, so without the data scheme on the next
		// line this filter would match none of them.
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		packageAddedReceiver = new PackageAddedReceiver(this);
		context.registerReceiver(packageAddedReceiver, filter);
		
		//注册应用卸载 广播
		IntentFilter packageRemovedFilter = new IntentFilter();
		packageRemovedFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		packageRemovedFilter.addDataScheme("package");
		packageRemovedReceiver = new PackageRemovedReceiver(this);
		context.registerReceiver(packageRemovedReceiver, packageRemovedFilter);
		
		bitmapUtils = new BitmapUtils(context);
		db = DbUtils.create(context);
	}

	/** Unregisters the two package receivers the constructor registered; the owner calls it when it goes. */
	public void unregisterReceivers() {
		// Android throws IllegalArgumentException when a receiver that is not registered is
		// unregistered, so this must run once per adapter.
		context.unregisterReceiver(packageAddedReceiver);
		context.unregisterReceiver(packageRemovedReceiver);
	}
	
	/** 
	 * 清除传输记录提示的对话框
	 */
	final void clearDialog(final Context context, final HotspotShareRecordInfo info) {
		// 定义对话框中是否删除文件的CheckBox
		final CheckBox box = new CheckBox(context);
		// The box starts ticked, and it is only added to the dialog for the receive list; on the
		// send list it stays ticked but the file branch below also requires isReceiver, so sent
		// files are never removed.
		box.setChecked(true);
		box.setText(R.string.clear_record_checkbox_title);
		box.setTextColor(Color.WHITE);

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(R.string.clear_record);
		if (isReceiver) {
			dialog.setView(box);
		}
		
		//设置对话框内容
		dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				try {
					// The database row goes first; the file on disk is only touched if that delete
					// did not throw.
					db.deleteById(HotspotShareRecordInfo.class, info.getId());
					if (isReceiver && box.isChecked()) {
						//删除文件
						File file = new File(info.getPath());
						if (file.exists()) {
							boolean isDeleteSuccessed = file.delete();
							LogUtils.i("删除文件 isDeleteSuccessed = " + isDeleteSuccessed);
						}
					}
					
					List<HotspotShareRecordHandleInfo> handleRecordList = null;
					// Record type "1" is loaded for the receive list and "0" for the send list;
					// clearData uses the same mapping.
					if (isReceiver) {
						handleRecordList = findAllRecordByType("1");
					} else {
						//详细传输记录中 发送文件
						handleRecordList = findAllRecordByType("0");
					}
					// The list is rebuilt rather than the one row removed, because a deletion can
					// change its neighbours' first or last backgrounds or leave a time group empty
					// and drop its header.
					selectPosition = -1;
					itemList.clear();
					itemList.addAll(handleRecordList);
					PromptManager.showToast(context, R.string.clear_success);
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Runs even after a DbException, redrawing whatever itemList holds at that point.
				notifyDataSetChanged();
				// An empty list after the reload is announced with the clear_receive_record_action
				// broadcast.
				if (itemList.size() == 0) {
					//发送添加 列表为空 的广播
					Intent intent = new Intent("clear_receive_record_action");
					context.sendBroadcast(intent);
				}
			}
		});
		dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/** 从数据库中查询相对应的数据***/
	final List<HotspotShareRecordHandleInfo> findAllRecordByType(String recordType) {
		// Stays empty and is returned as is when the query fails or nothing matches.
		List<HotspotShareRecordHandleInfo> tempList = new ArrayList<HotspotShareRecordHandleInfo>();
		try {
			//查询出所有不重复的时间
			List<DbModel> all = db.findDbModelAll(Selector.from(HotspotShareRecordInfo.class).groupBy("time")
					.orderBy("time", true));

			if (all != null) {
				for (DbModel dbModel : all) {
					HotspotShareRecordHandleInfo info = new HotspotShareRecordHandleInfo();
					String time = dbModel.getString("time");
					LoggerUtils.info("receive time=" + time);

					info.setTime(time);
					
					//查询一个时间内的所有记录
					List<HotspotShareRecordInfo> findAll = db.findAll(Selector.from(HotspotShareRecordInfo.class)
						.where("time", "=", time).and("record_type", "=", recordType));
					if (findAll == null || findAll.size() <= 0) {
						continue;
					}
					// The header entry carries only the time; getItemViewType renders an entry
					// whose record type is null as a separator row.
					tempList.add(info);
					// Item type codes are 3 for the only record of a time, 0 for the first, 1 for
					// middle ones and 2 for the last; for example, four records at one time give
					// 0, 1, 1, 2 and two records give 0, 2.
					if (findAll.size() == 1) {
						HotspotShareRecordHandleInfo itemInfo = new HotspotShareRecordHandleInfo(findAll.remove(0));
						itemInfo.setItemType(3);
						
						tempList.add(itemInfo);
					} else if (findAll.size() == 2) {
						HotspotShareRecordHandleInfo itemInfo = new HotspotShareRecordHandleInfo(findAll.get(0));
						itemInfo.setItemType(0);
						tempList.add(itemInfo);
						
						itemInfo = new HotspotShareRecordHandleInfo(findAll.get(1));
						itemInfo.setItemType(2);
						tempList.add(itemInfo);
					} else {
						for (int i = 0; i < findAll.size(); i++) {
							if (i == 0) {
								HotspotShareRecordHandleInfo itemInfo = new HotspotShareRecordHandleInfo(findAll.get(0));
								itemInfo.setItemType(0);
								tempList.add(itemInfo);
							} else if (i == findAll.size() - 1){
								HotspotShareRecordHandleInfo itemInfo = new HotspotShareRecordHandleInfo(findAll.get(i));
								itemInfo.setItemType(2);
								tempList.add(itemInfo);
							} else {
								HotspotShareRecordHandleInfo itemInfo = new HotspotShareRecordHandleInfo(findAll.get(i));
								itemInfo.setItemType(1);
								tempList.add(itemInfo);
							}
						}
					}
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return tempList;
	}

	/**跟新UI*/
	private void update(int tag, RelativeLayout rlMain, LinearLayout llExpand) {
		// Codes match those set in findAllRecordByType; any other value leaves the recycled row's
		// previous backgrounds unchanged.
		switch (tag) {
		//仅一项时
		case 3:
			rlMain.setBackgroundResource(R.drawable.hotspot_share_record_one_bg);
			llExpand.setBackgroundResource(R.drawable.hotspot_share_record_expand_last_bg);
			break;
		case 0:
			rlMain.setBackgroundResource(R.drawable.hotspot_share_record_first_bg);
			llExpand.setBackgroundResource(R.drawable.hotspot_share_record_expand_other_bg);
			break;		
		case 2:
			rlMain.setBackgroundResource(R.drawable.hotspot_share_record_last_bg);
			llExpand.setBackgroundResource(R.drawable.hotspot_share_record_expand_last_bg);
			break;
		case 1:
			rlMain.setBackgroundResource(R.drawable.hotspot_share_record_other_bg);
			llExpand.setBackgroundResource(R.drawable.hotspot_share_record_expand_other_bg);
			break;
		}
	}
	

	/**
	 * Only redraws and shows the success toast; it does not change the data.
	 */
	public void FlushUI() {
		notifyDataSetChanged();
		PromptManager.showToast(context, R.string.clear_success);
	}

	public void cancelDelete() {
		isDeleteState = false;
		notifyDataSetChanged();
	}
	
	/**
	 * Deletes the ticked entries (and their files on the receive list when isChecked is true),
	 * then reloads and resets every tick to false for the new positions.
	 */
	public void clearData(boolean isChecked){
		List<HotspotShareRecordHandleInfo> removeRecord = new ArrayList<HotspotShareRecordHandleInfo>();
		// Walks isSelected by index and unboxes each value, so it needs a key for every index from
		// 0 to its size minus one, each also valid in itemList.
		for (int i = 0; i < isSelected.size(); i++) {
			if (isSelected.get(i)) {
				// Only entries with a file type are collected, so ticked entries without one are
				// left out of the deletion.
				if(itemList.get(i).getFile_type() != null){
				removeRecord.add(itemList.get(i));
				}
			}
		}
		itemList.removeAll(removeRecord);
		deleteItems(removeRecord, isChecked,isReceiver);
		List<HotspotShareRecordHandleInfo> handleRecordList = null;
		if (isReceiver) {
			handleRecordList = findAllRecordByType("1");
		} else {
			//详细传输记录中 发送文件
			handleRecordList = findAllRecordByType("0");
		}
		selectPosition = -1;
		itemList.clear();
		itemList.addAll(handleRecordList);
		isSelected.clear();
		for (int i = 0; i < itemList.size(); i++) {
			isSelected.put(i, false);
		}
	}
	
	/**
	 * 删除多选项
	 * @param list
	 * @param isChecked 是否删除文件
	 * @param rece true:接收者
	 */
	public void deleteItems(List<HotspotShareRecordHandleInfo> list, boolean isChecked, boolean rece){
		// Files are deleted only for a receiver with isChecked set; the database row is deleted in
		// both cases, and a failing row delete is printed and the loop goes on to the next record.
		for (HotspotShareRecordInfo info : list) {
			if (rece && isChecked) {
				//删除文件
				File file = new File(info.getPath());
				if (file.exists()) {
					boolean isDeleteSuccessed = file.delete();
					LogUtils.i("删除文件 isDeleteSuccessed = " + isDeleteSuccessed);
				}
			}
			//删除数据库中数据
			try {
				db.deleteById(HotspotShareRecordInfo.class, info.getId());
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public int getCount() {
		// The count includes the time header rows as well as the file rows.
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * 返回不同的视图
	 */
	@Override
	public int getItemViewType(int position) {
		// A null record type marks a time header; any non-null value is a file record.
		return itemList.get(position).getRecord_type() == null ? SEPARATOR_TYPE : ITEM_TYPE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		int type = getItemViewType(position);
		// A recycled view without a tag is inflated again; because the two types use separate
		// recycle pools, a tagged view always has the holder fields for this row's type.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			switch (type) {
			case SEPARATOR_TYPE:
                convertView = inflater.inflate(R.layout.receive_send_time_item, null);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.ivReceiveSendLogo = (ImageView) convertView.findViewById(R.id.iv_receive_send_logo);
				break;
			case ITEM_TYPE:
                convertView = inflater.inflate(R.layout.receive_send_contact_item, null);
                viewHolder.rlMain = (RelativeLayout) convertView.findViewById(R.id.rl_receive_send_main);
                viewHolder.ivRecordLogo = (ImageView) convertView.findViewById(R.id.iv_record_logo);
                viewHolder.tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
                viewHolder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
                viewHolder.llExpand = (LinearLayout) convertView.findViewById(R.id.ll_receive_send_expand);
                viewHolder.llOpen = (LinearLayout) convertView.findViewById(R.id.ll_receive_send_open);
                viewHolder.llDelete = (LinearLayout) convertView.findViewById(R.id.ll_receive_send_delete);
                viewHolder.tvOpen = (TextView) convertView.findViewById(R.id.tv_receive_send_open);
                viewHolder.ivOpen = (ImageView) convertView.findViewById(R.id.iv_receive_send_open);
                viewHolder.cbDelete = (CheckBox) convertView.findViewById(R.id.cb_receive_send_delete);
                viewHolder.ivDirectionsTip = (ImageView) convertView.findViewById(R.id.iv_directions_tip);
				break;
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//给视图赋值
		final HotspotShareRecordHandleInfo info = itemList.get(position);
		switch (type) {
		case SEPARATOR_TYPE:
            String time = info.getTime();
            if (isReceiver) {
                viewHolder.tvTime.setText(context.getResources().getString(R.string.receive_record_title) + "  " + time);
                viewHolder.ivReceiveSendLogo.setImageResource(R.drawable.hotspot_share_record_receive_logo);
            } else {
                viewHolder.tvTime.setText(context.getResources().getString(R.string.send_record_title) + "  " + time);
                viewHolder.ivReceiveSendLogo.setImageResource(R.drawable.hotspot_share_record_send_logo);
            }
			break;
		case ITEM_TYPE:
			String fileName = info.getName();
			String fileType = info.getFile_type();
			final String filePath = info.getPath();
			long size = info.getSize();
			
			// The path is set as the logo's tag before the image is loaded into it.
			viewHolder.ivRecordLogo.setTag(filePath);
			if (!ivRecordLogoList.contains(viewHolder.ivRecordLogo)) {
				ivRecordLogoList.add(viewHolder.ivRecordLogo);
			}
			
			viewHolder.tvFileName.setText(fileName);
			String sizeString = Formatter.formatFileSize(context, size);
			viewHolder.tvFileSize.setText(sizeString);
			
			// File types are matched against the ViewHolder constants; a type matching none of
			// them leaves the logo and open label from the recycled row.
			if (ViewHolder.TYPE_APP.equals(fileType)) {
                LogUtils.i(">>>>getView TYPE_APP>>>>");
			    boolean isExistance = false;    //是否存在了应用。false =>不存在 图标[热点传输-展开-打开->安装] ；true =>存在 [热点传输-展开-打开->打开]
				try {
					//获取文件的图标及包名
					ApkPackageInfo info2 = PackageManagerImpl.getInstance().getApkInfoAtDirectory(filePath);
					viewHolder.ivRecordLogo.setImageDrawable(info2.getIcon());
					
					isExistance = PackageManagerImpl.getInstance().getAppByPacakgeName(info2.getPackageName()) == null ? false : true ;
				} catch (Exception e) {
				    e.printStackTrace();
				    
					viewHolder.ivRecordLogo.setImageResource(R.drawable.icon);
				}

				if (isExistance) {
					viewHolder.tvOpen.setText(R.string.open);
					viewHolder.ivOpen.setImageResource(R.drawable.hotspot_share_record_open);
				} else {
					viewHolder.tvOpen.setText(R.string.install);
					viewHolder.ivOpen.setImageResource(R.drawable.hotspot_share_record_install_bg);
				}
				
			} else if (ViewHolder.TYPE_PHOTO.equals(fileType)) {
                LogUtils.i(">>>>getView TYPE_PHOTO>>>>");
                
				//使用BitmapUtils显示缩略图
				bitmapUtils.display(viewHolder.ivRecordLogo, filePath);
				viewHolder.ivOpen.setImageResource(R.drawable.hotspot_share_record_open);
				viewHolder.tvOpen.setText(R.string.open);
			} else if (ViewHolder.TYPE_AUDIO.equals(fileType)) {
                LogUtils.i(">>>>getView TYPE_AUDIO>>>>");
                
				viewHolder.tvOpen.setText(R.string.open);
				viewHolder.ivOpen.setImageResource(R.drawable.hotspot_share_record_open);
				
				// Extensions are compared ignoring case, so "MP3" and "mp3" get the same icon.
				String extensionName = HotspotUtil.getFileExtension(filePath);
				if (extensionName.equalsIgnoreCase("mp3")) {
					viewHolder.ivRecordLogo.setImageResource(R.drawable.icon_music_file);
				} else if (extensionName.equalsIgnoreCase("wma")) {
					viewHolder.ivRecordLogo.setImageResource(R.drawable.icon_ms_music_file);
				} else {
					viewHolder.ivRecordLogo.setImageResource(R.drawable.icon_unknown_music_file);
				}
			} else if (ViewHolder.TYPE_VIDEO.equals(fileType)) {
                LogUtils.i(">>>>getView TYPE_VIDEO>>>>");
			    
				viewHolder.tvOpen.setText(R.string.open);
				viewHolder.ivOpen.setImageResource(R.drawable.hotspot_share_record_open);
				viewHolder.ivRecordLogo.setImageResource(R.drawable.icon_other_video_file);
			}
			
			final LinearLayout llExpand = viewHolder.llExpand;
			final CheckBox cbDelete = viewHolder.cbDelete;
			update(info.getItemType(), viewHolder.rlMain, viewHolder.llExpand);
			//详细传输记录中条目的点击事件
			viewHolder.rlMain.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// In delete state a tap toggles the tick and stores it under this position.
					// Otherwise it expands or collapses: tapping a collapsed row 5 sets isExpand
					// true and selectPosition 5, and tapping it again finds the panel visible and
					// sets isExpand false; the redraw collapses every other row.
					if (isDeleteState) {
						cbDelete.toggle();
						isSelected.put(position, cbDelete.isChecked());					
					} else {
						if (llExpand.getVisibility() == View.GONE) {
							isExpand = true;
						} else {
							isExpand = false;
						}
						selectPosition = position;
						notifyDataSetChanged();
					}
				}
			});
			
			// Delete state always hides the panel, whatever row is selected.
			if (isDeleteState || !isExpand || selectPosition != position) {
				viewHolder.llExpand.setVisibility(View.GONE);
				viewHolder.ivDirectionsTip.setBackgroundResource(R.drawable.icon_directions_unexpand);
			} else {
				viewHolder.llExpand.setVisibility(View.VISIBLE);
				viewHolder.ivDirectionsTip.setBackgroundResource(R.drawable.icon_directions_expand);
			}
			
			final TextView tvOpen = viewHolder.tvOpen;
			viewHolder.llOpen.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String fileType = info.getFile_type();
					String filePath = info.getPath();
					
					File file = new File(filePath);
					if (!file.exists()) {
						PromptManager.showToast(context, R.string.file_not_exist);
						return;
					}
					
					Intent intent = null;
					if (ViewHolder.TYPE_APP.equals(fileType)) {
						// Chooses by the label set at bind time; "open" launches the installed app
						// by the package name read from the APK, and anything else starts the
						// install intent built from the file path.
						if (tvOpen.getText().toString().equals(context.getResources().getString(R.string.open))) {
							PackageManager pm = context.getPackageManager();
							PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
							String packageName = info.packageName;
							
							PhoneUtils.startAPP(context, packageName);
							return;
						} else {
							intent = IntentTool.getActivityIntent(filePath);
						}
					} else if (ViewHolder.TYPE_PHOTO.equals(fileType)) {
						intent = IntentTool.getImageFileIntent(filePath);
					} else if (ViewHolder.TYPE_AUDIO.equals(fileType)) {
						intent = IntentTool.getAudioFileIntent(filePath);
					} else if (ViewHolder.TYPE_VIDEO.equals(fileType)) {
						intent = IntentTool.getVideoFileIntent(filePath);
					}
					// Is reached with a null intent when the file type matches none of the four
					// constants.
					context.startActivity(intent);
				}
			});
			
			viewHolder.llDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Looks the record up by position when clicked, not when bound, and passes it
					// as its record base type so the dialog can delete it by id.
					clearDialog(context, (HotspotShareRecordInfo) itemList.get(position));
				}
			});
			
		    LogUtils.i("viewHolder.cbDelete.setChecked() isSelected.get(position)=" + isSelected.get(position) + ",position=" + position);
			// Set on every bind so a recycled checkbox shows this position's tick and not its
			// previous row's.
			viewHolder.cbDelete.setChecked(isSelected.get(position));
			//是否显示删除项
			if (isDeleteState) {
				viewHolder.cbDelete.setVisibility(View.VISIBLE);
				viewHolder.ivDirectionsTip.setVisibility(View.GONE);
			} else {
				viewHolder.cbDelete.setVisibility(View.GONE);
				viewHolder.ivDirectionsTip.setVisibility(View.VISIBLE);
			}
			
			break;
		}
		return convertView;
	}
	
	/** 
	 * 获取Item视图的种类数
	 */
	@Override
	public int getViewTypeCount() {
		return MAX_TYPE_COUNT;
	}
	
	/**初始化数据******/
	@SuppressLint("UseSparseArrays")
	public void init(){
		// Ticks every non-null entry and enters delete state; header rows are ticked too, but
		// clearData only deletes entries with a file type.
		isSelected = new HashMap<Integer, Boolean>();	
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i) != null ) {
				isSelected.put(i, true);
			}else {
				isSelected.put(i, false);
			}
		}
		isDeleteState = true;
	}

	
	/**判断是否有删除的项  true：有删除*/
	public boolean isSelectedDeleteFile(){
		// Returns true at the first ticked position and false when none is ticked or the map is
		// empty.
		boolean isDelete = false;
		for (int i = 0; i < isSelected.size(); i++) {
			if (isSelected.get(i)) {		
			isDelete = true;
			break;
			}else {
				isDelete = false;
			}
		}
		return isDelete;
	}
	
	//卸载
	class PackageRemovedReceiver extends BroadcastReceiver {
		final HotspotShareRecordReceiveSendAdapter adapter;

		PackageRemovedReceiver(HotspotShareRecordReceiveSendAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			adapter.notifyDataSetChanged();
		}
	}
	
	//安装
	class PackageAddedReceiver extends BroadcastReceiver {
		final HotspotShareRecordReceiveSendAdapter adapter;

		PackageAddedReceiver(HotspotShareRecordReceiveSendAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Holds the views of both layouts; getView fills only the fields of the layout it inflated, so
	 * the others stay null for that holder.
	 */
	class ViewHolder {
		/**相关文件类型*/
		private static final String TYPE_APP = "type_app";
		private static final String TYPE_PHOTO = "type_photo";
		private static final String TYPE_AUDIO = "type";
		private static final String TYPE_VIDEO = "type_video";
		
		/**记录时间*/
		TextView tvTime;
		/**接收或发送logo*/
		ImageView ivReceiveSendLogo;
		/**逐条记录*/
		RelativeLayout rlMain;
		/**逐条记录图标*/
		ImageView ivRecordLogo;
		/**文件名称*/
		TextView tvFileName;
		TextView tvFileSize;
		LinearLayout llExpand;
		LinearLayout llOpen;
		LinearLayout llDelete;
		
		TextView tvOpen;
		ImageView ivOpen;
		CheckBox cbDelete;
		
		ImageView ivDirectionsTip;
		ImageView ivReceive;
		Button btnDelete;
	}
}
