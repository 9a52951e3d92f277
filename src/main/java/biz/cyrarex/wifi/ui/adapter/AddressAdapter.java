/*
 * Supplies rows for a list of address beans, wrapping each inflated address_list_item layout in a
 * SlideView. getView creates or reuses the SlideView and keeps the view lookups in an
 * AddressViewHolder stored as its tag. It records on the current bean which SlideView now shows it
 * and calls reset() on that view at every bind. The single click listener given to the constructor
 * is attached to both the left and right holder areas of every row, so the caller must tell them
 * apart by the clicked view.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AddressBean;
import biz.cyrarex.wifi.ui.view.SlideView;

import java.util.List;

public class AddressAdapter extends MyBaseAdapter {

	/**
	 * May be null; getCount then reports zero rows and getItem returns null.
	 */
	private List<AddressBean> list;
	private Activity activity;
	/**
	 * Shared by every row's leftHolder and rightHolder and never replaced after construction.
	 */
	private View.OnClickListener lister;

	public AddressAdapter(Activity activity,List<AddressBean> list,View.OnClickListener lister) {
		this.list = list;
		this.activity = activity;
		this.lister = lister;
	}

	public int getCount() {

		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {

		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	private LayoutInflater mInflater;
	/**
	 * Fetches the inflater from the first context passed and caches it; later calls ignore their
	 * argument.
	 */
	protected LayoutInflater getLayoutInflater(Context context) {
		if (mInflater == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return mInflater;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The cast assumes any recycled view came from this adapter and is therefore a SlideView.
		SlideView slideView = (SlideView) convertView;
		AddressViewHolder holder;
		if (slideView == null) {
			holder=new AddressViewHolder(this);
			LayoutInflater mInflater = getLayoutInflater(parent.getContext());
			View itemView = mInflater.inflate(R.layout.address_list_item, null);
			
			slideView = new SlideView(activity);
			// The item layout becomes the SlideView's content, so findViewById on the SlideView
			// reaches the item's text views and holders.
			slideView.setContentView(itemView);
			holder.tx_name=(TextView) slideView.findViewById(R.id.tx_name);
			holder.tx_phone=(TextView) slideView.findViewById(R.id.tx_phone);
			holder.tx_address=(TextView) slideView.findViewById(R.id.tx_address);
			holder.tx_default=(TextView) slideView.findViewById(R.id.tx_default);
			holder.leftHolder=(ViewGroup) slideView.findViewById(R.id.holder);
			holder.rightHolder=(ViewGroup) slideView.findViewById(R.id.rightHolder);
			holder.tx_name.setText(list.get(position).getRecipient());
			holder.tx_phone.setText(list.get(position).getMobilePhoneNumber());
			holder.tx_address.setText(list.get(position).getDetailAddress());
			if(list.get(position).getIsDefault().equals("1")){
				holder.tx_default.setVisibility(View.VISIBLE);
			}
				
			slideView.setTag(holder);
			// The bean keeps a reference to the row now showing it, and reset() runs on that row
			// for new and recycled views alike.
			list.get(position).setSlideView(slideView);
			list.get(position).getSlideView().reset();
		} else {
			holder = (AddressViewHolder) slideView.getTag();
			list.get(position).setSlideView(slideView);
			list.get(position).getSlideView().reset();
		}

		// Binding is repeated outside both branches so recycled rows receive the new position's
		// data.
		holder.tx_name.setText(list.get(position).getRecipient());
		holder.tx_phone.setText(list.get(position).getMobilePhoneNumber());
		holder.tx_address.setText(list.get(position).getDetailAddress());
		// Only the exact string "1" marks a default address; the else branch matters because a
		// recycled row may have shown the marker for an earlier default address.
		if(list.get(position).getIsDefault().equals("1")){
			holder.tx_default.setVisibility(View.VISIBLE);
		}else{
			holder.tx_default.setVisibility(View.GONE);
		}
		holder.leftHolder.setOnClickListener(lister);
		holder.rightHolder.setOnClickListener(lister);
		

		return slideView;
	}

}
