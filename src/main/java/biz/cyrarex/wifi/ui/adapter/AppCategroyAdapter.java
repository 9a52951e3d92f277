/*
 * Shows category beans as list rows; tapping a row opens AppCategoryDetailsActivity with the
 * category's name and id as extras. Each row's views are bound into a CategroyHolder by xUtils
 * annotation injection, and the holder fills the icon, name and label lines. Whether icons are
 * fetched over the network is decided once in the constructor from HttpRequestUtils and applies to
 * every row. Spacer views are shown above the first two rows and below the last one.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.CategroyBean;
import biz.cyrarex.wifi.ui.activity.AppCategoryDetailsActivity;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;
import biz.cyrarex.wifi.utils.BaseAnimation;

import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class AppCategroyAdapter extends MyBaseAdapter {

	List<CategroyBean> list;
	Context context;

	public AppCategroyAdapter(Activity context, List<CategroyBean> list) {
		this.list = list;
		this.context = context;
		// The inflater comes from the activity, which is why the constructor takes an Activity
		// although the field is a plain Context.
		mLayoutInflater = context.getLayoutInflater();
		isLoaingImag = HttpRequestUtils.requestHttpImage();
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null == list ? null : list.get(position);
	}

	private LayoutInflater mLayoutInflater;

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CategroyHolder viewHolder;
		if (null == convertView) {
			viewHolder = new CategroyHolder();

			convertView = mLayoutInflater.inflate(R.layout.lv_item_categroy_,
					null);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategroyHolder) convertView.getTag();
		}
		// Injection runs on every bind, including reused rows, re-pointing the holder's annotated
		// fields at this row's views.
		ViewUtils.inject(viewHolder, convertView);

		viewHolder.init(context, list.get(position), isLoaingImag);

		// A new listener is made each bind so it captures this position; the cast back to Activity
		// holds because the constructor only accepts an Activity.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AppCategoryDetailsActivity.class);
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("id", list.get(position).getId());
				context.startActivity(intent);
				BaseAnimation.translateBetweenActivity((Activity) context);
			}
		});

		// The top spacer shows only for positions 0 and 1; with five items rows 0 and 1 get it and
		// row 4 alone gets the bottom spacer.
		if (position <= 1) {
			VisibilityUtils.setVisible(viewHolder.llytTopEmpty);
		} else {
			VisibilityUtils.setGone(viewHolder.llytTopEmpty);
		}

		if (position == list.size() - 1) {
			VisibilityUtils.setVisible(viewHolder.llytBottonEmpty);

		} else {
			VisibilityUtils.setGone(viewHolder.llytBottonEmpty);
		}
		return convertView;
	}

}
