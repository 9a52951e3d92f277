/*
 * Shows one grid cell per transmit record, each with a progress bar, client name, header image and
 * state label, and lets transfer callbacks update those cells in place. Records are kept both in
 * an ordered list, which drives the adapter, and in a map keyed by pId, which onBegin, onProgress
 * and onEnd use to find and change the stored record. getView tags each cell's progress bar and
 * state label with its record's pId and registers them in view lists, so the callbacks can find
 * on-screen widgets by matching tags without a full redraw. A callback has an effect only after
 * its record was added through addDataItem; unknown pIds are ignored.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.TransmittableserverDataItem;
import biz.cyrarex.wifi.bean.TransmittableserverDataItem.TransmitState;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HotspotSharesenderGridViewAdapter extends BaseAdapter {
	private Context context;
	private static final String TAG = "HotspotSharesenderGridViewAdapter";
	/**
	 * List order is display order; mDataMap holds the same objects keyed by pId, so a duplicate
	 * pId adds a second list entry while the map keeps only the newest, and callbacks then reach
	 * only that one.
	 */
	private List<TransmittableserverDataItem> mDataItemList = new ArrayList<TransmittableserverDataItem>();
	private HashMap<String, TransmittableserverDataItem> mDataMap = new HashMap<String, TransmittableserverDataItem>();
	/**
	 * Every progress bar handed out by getView, added once by identity; since recycled cells are
	 * retagged on each bind, a bar's tag is the pId it showed most recently.
	 */
	private List<ProgressBar> progressList = new ArrayList<ProgressBar>();
	private List<TextView> hotspotShareStateTextViewList = new ArrayList<TextView>();
	private List<ImageView> sharecompleteImageViewList = new ArrayList<ImageView>();

	public HotspotSharesenderGridViewAdapter(Context context) {
		super();
		this.context = context;
	}
	public void addDataItem(TransmittableserverDataItem data) {
		if (data != null) {
			mDataItemList.add(data);
			// Keyed by pId so a callback passing a different object with the same pId still
			// reaches this stored instance.
			mDataMap.put(data.getpId(), data);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mDataItemList == null || mDataItemList.size() <= 0 ? 0 : mDataItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataItemList == null || mDataItemList.size() <= 0 ? null : mDataItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mDataItemList != null && mDataItemList.size() > 0) {
			ViewHolder viewHolder = null;
			TransmittableserverDataItem dataItem = mDataItemList.get(position);
			String pId = dataItem.getpId();
			int totalProgress = dataItem.getTotalProgress();
			TransmitState state = dataItem.getState();
			String clientName = dataItem.getClientName();
			String clientHeaderType = dataItem.getClientHeaderType();
			LogUtils.i(">>>>pId =="+pId);
			LogUtils.i(">>>>totalProgress =="+totalProgress);
			LogUtils.i(">>>>state.value =="+state.value());
			LogUtils.i(">>>>clientName =="+clientName);
			LogUtils.i(">>>>clientHeaderType =="+clientHeaderType);
			// A recycled view without a tag is treated as new and inflated again, so the holder
			// cast below never reads a null tag.
			if (convertView == null || convertView.getTag() == null) {
				LogUtils.i(">>>>convertView == null>>>>");
				viewHolder = new ViewHolder();
				convertView = View.inflate(context,R.layout.item_hotspot_share, null);
				viewHolder.pbSend = (ProgressBar) convertView.findViewById(R.id.pb_share);
				viewHolder.clientHeaderImageView = (ImageView) convertView.findViewById(R.id.client_header_imageView);
				viewHolder.clientNameTextView = (TextView) convertView.findViewById(R.id.client_name_textView);
				viewHolder.hotspotShareStateTextView = (TextView) convertView.findViewById(R.id.hotspot_share_state_textView);
				convertView.setTag(viewHolder);
			}else if(convertView != null && convertView.getTag() != null){
				LogUtils.i(">>>>convertView != null && convertView.getTag() != null>>>>");
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Retagging on every bind moves the pId to whichever bar now shows this position; a
			// recycled bar that showed another item stops matching that item's pId.
			viewHolder.pbSend.setTag(pId);
			if(!progressList.contains(viewHolder.pbSend)){
				progressList.add(viewHolder.pbSend);
			}
			viewHolder.hotspotShareStateTextView.setTag(pId);
			if(!hotspotShareStateTextViewList.contains(viewHolder.hotspotShareStateTextView)){
				hotspotShareStateTextViewList.add(viewHolder.hotspotShareStateTextView);
			}
			viewHolder.clientNameTextView.setText(clientName);
			// With an empty path the image view is left as is, so a recycled cell keeps the bitmap
			// it showed before.
			if (!TextUtils.isEmpty(clientHeaderType)) {
				Bitmap bm = BitmapFactory.decodeFile(clientHeaderType);
				viewHolder.clientHeaderImageView.setImageBitmap(bm);
			}
			LogUtils.i("  viewHolder.pbSend.getMax()  ="+viewHolder.pbSend.getMax());
			// Only the label follows the state here; the bar's value is written only by onBegin
			// and onProgress.
			switch (state) {
				case TRANSMIT_IDLE:
					viewHolder.hotspotShareStateTextView.setText(R.string.hotspot_share_string);
					break;
				case TRANSMITTING:
					viewHolder.hotspotShareStateTextView.setText(R.string.hotspot_shareing_string);
					break;
				case TRANSMIT_FINISHED:
					viewHolder.hotspotShareStateTextView.setText(R.string.hotspot_share_complete_string);
					break;

				default:
					break;
			}
			return convertView;
		}else {
			return null;
		}
	}
	
	/**
	 * begin show
	 * @param data
	 */
	public void onBegin(TransmittableserverDataItem data) {
		LogUtils.i(">>>开始传输 ==");
		// A null argument throws NullPointerException at getpId; a pId not in the map does
		// nothing.
		TransmittableserverDataItem dataItem = mDataMap.get(data.getpId());
		if (dataItem != null) {
			dataItem.setState(TransmitState.TRANSMIT_IDLE);
			dataItem.setTotalProgress(0);
			// Every registered bar tagged with this pId is reset to 0, so any cell showing the
			// record reflects the restart.
			for (int i = 0; i < progressList.size(); i++) {
				if(progressList.get(i).getTag()!=null){
					if(progressList.get(i).getTag().equals(dataItem.getpId())){
						LogUtils.i(">>>>开始传输 进度 =="+dataItem.getTotalProgress());
						progressList.get(i).setProgress(dataItem.getTotalProgress());
						LogUtils.i("progressList.get(i) max="+progressList.get(i).getMax()+",progress="+progressList.get(i).getProgress());
					}
				}
				
			}
		}
	}
	
	/**
	 * end show
	 * @param scanResult
	 */
	public void onEnd(TransmittableserverDataItem scanResult) {
		LogUtils.i(">>>传输结束 ==");
		TransmittableserverDataItem dataItem = mDataMap.get(scanResult.getpId());
		if (dataItem != null) {
			dataItem.setState(TransmitState.TRANSMIT_FINISHED);
			dataItem.setTotalProgress(60000);
			// This loop only logs matching bars; the visible change comes from setsharedState
			// below and from getView's finished label on the next redraw.
			for (int i = 0; i < progressList.size(); i++) {
				if(progressList.get(i).getTag()!=null){
					if(progressList.get(i).getTag().equals(dataItem.getpId())){
						LogUtils.i(">>>>传输结束 进度 =="+dataItem.getTotalProgress()+",i = "+i);
					}
				}
			}
			// 设置分享完成的文字和图标
			setsharedState(dataItem.getpId(), R.string.hotspot_share_complete_string);
			setsharecompleteImageView(dataItem.getpId());
		}
	}
	/**
	 * update show
	 * @param scanResult
	 */
	public void onProgress(TransmittableserverDataItem scanResult, long transferSize, long totalSize) {
		LogUtils.i(">>>正在传输 ==");
		TransmittableserverDataItem dataItem = mDataMap.get(scanResult.getpId());
		if (dataItem != null) {
			// The bar is set from the stored record's getTotalProgress, not from transferSize or
			// totalSize, which are only logged.
			dataItem.setState(TransmitState.TRANSMITTING);
			for (int i = 0; i < progressList.size(); i++) {
				if(progressList.get(i).getTag()!=null){
					if(progressList.get(i).getTag().equals(dataItem.getpId())){
						LogUtils.i(">>>>正在传输 进度 =="+dataItem.getTotalProgress()+",transferSize="+dataItem.getTransferTotalSize()+",totalSize="+totalSize);
						progressList.get(i).setProgress(dataItem.getTotalProgress());
						LogUtils.i("progressList.get(i) max="+progressList.get(i).getMax()+",progress="+progressList.get(i).getProgress());
					}
				}
				
			}
		}
	}
	
	public void removeDataItem(TransmittableserverDataItem dataItem) {
		
		if (dataItem != null) {
			mDataMap.remove(dataItem.getpId());
			// Only the first record with this pId is removed; breaking right after the removal
			// keeps the for-each from stepping over the changed list, which would throw
			// ConcurrentModificationException.
			for (TransmittableserverDataItem item : mDataItemList) {
				if (TextUtils.equals(item.getpId(), dataItem.getpId())) {
					mDataItemList.remove(item);
					notifyDataSetChanged();
					break;
				}
			}
		}
	}
	class ViewHolder{
		ProgressBar pbSend;
		ImageView clientHeaderImageView;
		TextView clientNameTextView;
		TextView hotspotShareStateTextView;
	}
	/**
	 * Changes the text of every registered label tagged with pId but not the record's state, so
	 * the next getView sets the label again from the record.
	 */
	public void setsharedState(String pId,int resId){
		for (TextView view : hotspotShareStateTextViewList) {
			if(pId.equals(view.getTag())){
				view.setText(resId);
				
			}
		}
	}
	public void setsharecompleteImageView(String pId){
		for (ImageView view : sharecompleteImageViewList) {
			if(pId.equals(view.getTag())){
				view.setVisibility(View.VISIBLE);
				
			}
		}
	}
	/**
	 * True only when the list is non-empty and every record is TRANSMIT_FINISHED; for example
	 * states FINISHED then TRANSMITTING return false at the second, and an empty list returns
	 * false.
	 */
	public boolean isShareComplete(){
		if (mDataItemList.size() > 0) {
			Iterator<TransmittableserverDataItem> iterator = mDataItemList.iterator();
			while (iterator.hasNext()) {
				TransmittableserverDataItem dataItem = iterator.next();
				if (dataItem.getState() != TransmitState.TRANSMIT_FINISHED) {
					return false;
				}else {
					continue;
				}
			}
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Reads the on-screen label of the first registered state view tagged with pId: false if its
	 * text equals the fixed literal, true for any other text, and false when no view carries the
	 * tag.
	 */
	public boolean isShared(String pId) {
		for (TextView view: hotspotShareStateTextViewList) {
			if(pId.equals(view.getTag())){
				if ("点击分享".equals(view.getText())) {
					return false;					
				}else {
					return true;
				}
				
			}
		}
		return false;
	}
}
