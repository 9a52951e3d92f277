/*
 * Shows related-app recommendations as rows whose holder fills the icon, name and star rating.
 * Tapping a row opens AppDetailsActivity for that app's id, finishes the current activity and logs
 * a statistics event. Whether icons are loaded over the network is fixed once at construction from
 * HttpRequestUtils.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.RecommendEntity;
import biz.cyrarex.wifi.ui.activity.AppDetailsActivity;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.utils.BaseAnimation;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class AppDetailsRelatedAdapter extends MyBaseAdapter {
	List<RecommendEntity> list;
	/**
	 * Each adapter keeps the activity it was created with, and clicks use that activity.
	 */
	Activity context;

	public AppDetailsRelatedAdapter(Activity context, List<RecommendEntity> list) {
		this.list = list;
		this.context = context;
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
		AppDetailsRelatedHolder viewHolder;
		if (null == convertView) {
			viewHolder = new AppDetailsRelatedHolder();

			convertView = mLayoutInflater.inflate(
					R.layout.lv_item_application_details_related, null);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AppDetailsRelatedHolder) convertView.getTag();
		}

		// Injection runs on every bind, re-pointing the holder's annotated fields at this row's
		// views.
		ViewUtils.inject(viewHolder, convertView);

		viewHolder.fillData(list.get(position), context, position,
				isLoaingImag);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AppDetailsActivity.class);
				intent.putExtra("appId", list.get(position).getId());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				BaseAnimation.translateBetweenActivity(context);

				// Finishing right after starting the new screen means back does not return to this
				// details screen, so details screens replace each other instead of stacking.
				context.finish();
				// Each tap adds 1 to the "app_details_recomment" event under the label
				// "eventlabel".
				StatService.onEvent(context, "app_details_recomment",
						"eventlabel", 1);

			}
		});
		return convertView;
	}

}
