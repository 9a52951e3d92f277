/*
 * Binds a list of IntegralSpendBean records to rows of item_list_integral, one row per element,
 * showing the object name, the action type name joined with the creation time, and the point
 * value. Rows are reused through a ViewHolder stored as each row's tag.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.IntegralSpendBean;

import java.util.List;

public class IntegralSpendAdapter extends MyBaseAdapter  {
	private List<IntegralSpendBean> list;
	private Activity activity;
	private LayoutInflater mInflater;
	private View.OnClickListener lister;

	public IntegralSpendAdapter(Activity activity, List<IntegralSpendBean> list,
			View.OnClickListener lister) {
		this.list = list;
		this.activity = activity;
		this.lister = lister;
	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * The inflater is taken from the first context passed in and cached; later calls reuse it
	 * whatever context they pass.
	 */
	protected LayoutInflater getLayoutInflater(Context parent) {
		if (mInflater == null) {
			mInflater = (LayoutInflater) parent.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}
		return mInflater;
	}
	
	class ViewHolder {
		public TextView tx_appName;
		public TextView tx_actionTypeName;
		public TextView tx_pointValue;
	}
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		// A new row gets its holder attached as tag; a recycled row reads it back instead of
		// looking up views again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.item_list_integral, null);
			holder.tx_appName = (TextView) convertView
					.findViewById(R.id.tx_appName);
			holder.tx_actionTypeName = (TextView) convertView
					.findViewById(R.id.tx_actionTypeName);
			holder.tx_pointValue = (TextView) convertView
					.findViewById(R.id.tx_pointValue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tx_appName.setText(list.get(position).getObjectName());
		// Joined with no separator, so a type name "A" and time "B" show as "AB".
		holder.tx_actionTypeName.setText(list.get(position).getActionTypeName() + list.get(position).getCreatedTime());
		holder.tx_pointValue.setText(list.get(position).getPointValue());
		return convertView;
	}
}
