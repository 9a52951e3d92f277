/*
 * Supplies cells for banner column entries. Each cell is bound through a BannerColumnHolder and
 * colored by its position. Tapping a cell starts the activity named by that entry inside this
 * app's package, passes the entry's redirect id and name as extras, and then runs a transition
 * animation.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.BannerEntity;
import biz.cyrarex.wifi.ui.utils.BannerColumnHolder;
import biz.cyrarex.wifi.utils.BaseAnimation;

import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class BannerColumnAdapter extends MyBaseAdapter {
	Activity activity;
	List<BannerEntity> list;
	private LayoutInflater mLayoutInflater;
	
	public BannerColumnAdapter(Activity activity, List<BannerEntity> list) {
		super();
		this.list = list;
		this.activity = activity;
		mLayoutInflater = activity.getLayoutInflater();
	}
	
	/**
	 * Rebuilds a class name inside this app's ui.activity package from the part after the last
	 * dot, keeping the dot. Example: "x.y.DetailActivity" becomes the package plus
	 * ".ui.activity.DetailActivity". A name with no dot gives index -1, and substring(-1) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getActivityName(String className){
		int i=className.lastIndexOf('.');
		className=activity.getPackageName()+".ui.activity"+className.substring(i);
		return className;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BannerColumnHolder holder;
		// Recycles the cell and its holder through the view tag. Injection and init run on every
		// call, so a recycled view is rebound to the current entry.
		if (convertView == null) {
			holder = new BannerColumnHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_banner_column, null);
			convertView.setTag(holder);
		} else {
			holder = (BannerColumnHolder) convertView.getTag();
		}
		ViewUtils.inject(holder, convertView);
		holder.init(list.get(position),activity,isLoaingImag);
		holder.setBackgroundColor(position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is read by position at click time. Its activity name goes unchanged
				// into the ComponentName, so it has to be a full class name within this package.
				ComponentName componetName=new ComponentName(activity.getPackageName(),list.get(position).getActivityName());
				Intent intent = new Intent();
				intent.putExtra("id", list.get(position).getRedirectId());
				intent.putExtra("name", list.get(position).getName());
				intent.setComponent(componetName);
				activity.startActivity(intent);
				BaseAnimation.translateBetweenActivity(activity);
			}
		});
		return convertView;
	}

}
