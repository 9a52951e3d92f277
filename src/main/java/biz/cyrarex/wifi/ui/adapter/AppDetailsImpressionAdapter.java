package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 应用详情印象标签：每格一个标签，列数由调用者设置
 */
public class AppDetailsImpressionAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> list;

	public AppDetailsImpressionAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tag = (TextView) convertView;
		if (tag == null) {
			tag = new TextView(context);
			tag.setGravity(Gravity.CENTER);
		}
		tag.setText(list.get(position).trim());
		return tag;
	}
}
