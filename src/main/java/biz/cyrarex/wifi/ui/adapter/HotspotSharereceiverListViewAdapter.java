package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.DataItem;
import biz.cyrarex.wifi.engine.interf.DataTransferListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 正在接收的文件列表: one row per file of the sender's head, with its progress. The
 *     DataReceiver calls the listener methods on the UI thread.
 */
public class HotspotSharereceiverListViewAdapter extends BaseAdapter implements
		DataTransferListener {

	private Context context;
	private List<DataItem> dataItemList;
	/** 已接收的字节数 */
	private Map<DataItem, Long> receivedMap = new HashMap<DataItem, Long>();

	public HotspotSharereceiverListViewAdapter(Context context, List<DataItem> dataItemList) {
		this.context = context;
		this.dataItemList = dataItemList == null ? new ArrayList<DataItem>() : dataItemList;
	}

	@Override
	public int getCount() {
		return dataItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context,
					R.layout.market_hotspot_share_receiver_scan_result_list_item, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_receive_file_name);
			holder.sizeTextView = (TextView) convertView.findViewById(R.id.tv_receive_file_size);
			holder.stateTextView = (TextView) convertView.findViewById(R.id.tv_receive_file_state);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_receive_file);
			convertView.setTag(holder);
		}
		DataItem dataItem = dataItemList.get(position);
		long size = dataItem.getDataTransferSize();
		Long received = receivedMap.get(dataItem);
		long current = received == null ? 0 : received;
		holder.nameTextView.setText(dataItem.getDataTransferName());
		holder.sizeTextView.setText(Formatter.formatFileSize(context, size));
		holder.progressBar.setProgress(size <= 0 ? (received == null ? 0 : 100)
				: (int) (current * 100 / size));
		holder.stateTextView.setText(received == null ? "等待接收"
				: current >= size ? "接收完成" : "正在接收");
		return convertView;
	}

	@Override
	public void onBegin(DataItem dataItem, boolean isResume) {
		if (!dataItemList.contains(dataItem)) {
			dataItemList.add(dataItem);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onProgress(DataItem dataItem, long current, long total) {
		receivedMap.put(dataItem, current);
		notifyDataSetChanged();
	}

	@Override
	public void onEnd(DataItem dataItem) {
		receivedMap.put(dataItem, dataItem.getDataTransferSize());
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView nameTextView;
		TextView sizeTextView;
		TextView stateTextView;
		ProgressBar progressBar;
	}
}
