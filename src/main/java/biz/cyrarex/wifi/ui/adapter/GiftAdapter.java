/*
 * Shows gifts as rows with a title, a point value and an image loaded from a path built on
 * ConstantValue.SAVEPATH. getView inflates the cell layout once per new view, caches its child
 * views in a ViewHolder stored as the view's tag, and on every call fills them from the gift at
 * that position. The layout inflater is created lazily from the parent's context and kept for
 * later rows.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.GiftBean;
import biz.cyrarex.wifi.ui.utils.UnImagesLoaderUtil;

import java.util.List;

public class GiftAdapter extends MyBaseAdapter {

	private List<GiftBean> list;
	private Activity activity;
	private UnImagesLoaderUtil unImages;
	private LayoutInflater mInflater;

	public GiftAdapter(Activity act, List<GiftBean> list) {
		this.list = list;
		this.activity = act;
		// One image loader per adapter, shared by every row's image request.
		unImages = new UnImagesLoaderUtil();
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
	 * Fetched from the system service on first use and cached, so later rows reuse the same
	 * inflater.
	 */
	protected LayoutInflater getLayoutInflater(Context context) {
		if (mInflater == null) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return mInflater;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.cell_gift_show, null);
			holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
			holder.tx_integral = (TextView) convertView.findViewById(R.id.txt_price);
			holder.im_gift = (ImageView) convertView.findViewById(R.id.im_gift);
			holder.rl_integral = (RelativeLayout) convertView.findViewById(R.id.rl_integral);
			// Alpha 150 of 255 makes the point-value strip's background partly transparent. This
			// is set once per inflated view, so recycled views keep it.
			holder.rl_integral.getBackground().setAlpha(150);
			if (list.get(position).getName() != null) {
				holder.tx_title.setText(list.get(position).getName());
			}
			if (list.get(position).getPointValue() != null) {
				holder.tx_integral.setText(list.get(position).getPointValue());
			}
			if (list.get(position).getImageUrl() != null) {
				// The image path is SAVEPATH with the gift's image URL appended, and
				// bg_public_apply is the placeholder drawable.
				unImages.display(holder.im_gift, ConstantValue.SAVEPATH + (list.get(position).getImageUrl()), R.drawable.bg_public_apply, 0);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This binding runs on every call, new or recycled, so each row shows its current gift. A
		// null name, point value or image URL leaves that view as it was.
		if (list.get(position).getName() != null) {
			holder.tx_title.setText(list.get(position).getName());
		}
		if (list.get(position).getPointValue() != null) {
			holder.tx_integral.setText(list.get(position).getPointValue());
		}
		if (list.get(position).getImageUrl() != null) {
			unImages.display(holder.im_gift, ConstantValue.SAVEPATH + (list.get(position).getImageUrl()), R.drawable.bg_public_apply, 0);
		}
		return convertView;
	}

	/**
	 * Caches the four child views found in the cell layout so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tx_title;
		TextView tx_integral;
		ImageView im_gift;
		RelativeLayout rl_integral;
	}

}
