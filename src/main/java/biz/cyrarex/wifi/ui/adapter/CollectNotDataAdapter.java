/*
 * Placeholder adapter for an empty collection: it always reports one row, showing a fixed message
 * in a reused, view-holder-backed layout.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import biz.cyrarex.wifi.R;

/**
 * 收藏夹无任何数据
 */
public class CollectNotDataAdapter extends BaseAdapter
{
	private Context context;

	public CollectNotDataAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// Always one row, so the list shows the message instead of an empty area.
		return 1;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHold holder = null;
		// The first call inflates the layout and caches the TextView in a tag; later calls reuse
		// it.
		if (convertView == null)
		{
			holder = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_not, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}
		else

		{
			holder = (ViewHold) convertView.getTag();
		}
		// Set on every bind, for fresh and reused rows alike.
		holder.textView.setText("您还没有任何收藏。");
		return convertView;
	}

	class ViewHold
	{
		public TextView textView;
	}

}
