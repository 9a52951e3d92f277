/*
 * Grid adapter that shows one cell per HotspotInfo, displaying its name. Each newly inflated cell
 * stores a ViewHolder as its tag, so its child views are looked up only once and reused whenever
 * the grid recycles that cell.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.HotspotInfo;

import java.util.List;

/**
 * @描述 创建热点可视列表适配器
 */
public class HotspotSharereceiverGridViewAdapter extends BaseAdapter {

	private static final String TAG = "HotspotSharereceiverGridViewAdapter";
	private Context context;
	private List<HotspotInfo> hotspotInfoList;

	public HotspotSharereceiverGridViewAdapter(Context context,
			List<HotspotInfo> hotspotInfoList) {
		this.context = context;
		this.hotspotInfoList = hotspotInfoList;
	}

	@Override
	public int getCount() {

		// Needs a non-null list: unlike the video adapter, there is no null check here.
		return hotspotInfoList.size();
	}

	@Override
	public Object getItem(int position) {

		return hotspotInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		ViewHolder holder;
		// A recycled cell is reused only if it carries a ViewHolder tag; otherwise a new cell is
		// inflated.
		if (convertview != null && convertview.getTag() != null) {
			holder = (ViewHolder) convertview.getTag();
		} else {
			convertview = LayoutInflater.from(context).inflate(
					R.layout.adapter_receiver_hotspot_gridview, null);

			holder = new ViewHolder();

			holder.hotspotNameTextView = (TextView) convertview
					.findViewById(R.id.tv_receiver_name);

			holder.hotspotNameImageView = (ImageView) convertview
					.findViewById(R.id.iv_headPortrait);

			holder.hotspotNameLinearLayout = (LinearLayout) convertview
					.findViewById(R.id.ll_headPortrait);

			convertview.setTag(holder);
		}

		String name = hotspotInfoList.get(position).getName();
		// Only the name text is set for each position; the other holder views keep what the layout
		// gives them.
		holder.hotspotNameTextView.setText(name);

		hotspotInfoList.get(position).getHeadPortraintType();

		return convertview;
	}

	static class ViewHolder {
		TextView hotspotNameTextView;
		ImageView hotspotNameImageView;
		LinearLayout hotspotNameLinearLayout;

	}
}
