/*
 * Holds the text views and the two container views found once per SlideView row, plus the adapter
 * that created it.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

class AddressViewHolder {
	final AddressAdapter adapter;
	public TextView tx_name,tx_phone,tx_address,tx_default;
	public ViewGroup leftHolder,rightHolder;
	AddressViewHolder(AddressAdapter adapter) {
		this.adapter = adapter;
	}
}
