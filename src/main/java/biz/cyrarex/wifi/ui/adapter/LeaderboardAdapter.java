/*
 * Binds a ranked list of AppResourceBean items into shared app-list rows. getView gets a holder
 * through BaseListItemHolderUtils, adds a rank badge for the first three positions, hides the
 * title and corner-label views, and attaches the shared selector and click handler. The inherited
 * isLoaingImag flag is read once in the constructor and passed to each holder setup call.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.AppListItemHolder;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;

import java.util.List;

public class LeaderboardAdapter extends MyBaseAdapter {

	private Activity activity;
	private List<AppResourceBean> list;

	public LeaderboardAdapter(Activity activity, List<AppResourceBean> list) {
		this.list = list;
		this.activity = activity;
		isLoaingImag = HttpRequestUtils.requestHttpImage();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list == null) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row's bean comes from AppDownloadUtils.tryBackBeanFromDb, given the list and
		// position, rather than from a direct list.get.
		AppResourceBean bean = AppDownloadUtils.getInstance()
				.tryBackBeanFromDb(list, position);
		AppListItemHolder holder = null;
		// A new row is inflated and then given a holder; a recycled row goes through a separate
		// helper that rebinds its existing holder to this bean.
		if (convertView == null) {
			convertView = BaseListItemHolderUtils.setConvertView(activity);
			holder = BaseListItemHolderUtils.setHolderByIsEmptyConvertView(
					convertView, activity, bean, isLoaingImag);
		} else {
			holder = BaseListItemHolderUtils.setHolderByNotEmptyConvertView(
					convertView, activity, bean, isLoaingImag);
		}
		
		setSequence(position, holder);
		setVisibilityState(holder);
		BaseListItemHolderUtils.setListItemByRecommendSelector(holder);
		BaseListItemHolderUtils.setListItemOnclickListener(activity, bean,
				convertView);
		return convertView;
	}


	/**
	 * Only positions 0 to 2 get a badge, each with its own label and colour. For example, position
	 * 1 shows second_text on leaderboard_item_second_color.
	 */
	private void setSequence(int position, AppListItemHolder holder) {
		if (position < 3) {
			VisibilityUtils.setVisible(holder.flytSequenceNumber);
			switch (position) {
			case 0:
				holder.tvSequenceNumber.setText(ValuesConfig
						.getStringConfig(R.string.first_text));
				holder.tvSequenceNumber.setBackgroundColor(ValuesConfig
						.getColorConfig(R.color.leaderboard_item_first_color));
				break;
			case 1:
				holder.tvSequenceNumber.setText(ValuesConfig
						.getStringConfig(R.string.second_text));
				holder.tvSequenceNumber.setBackgroundColor(ValuesConfig
						.getColorConfig(R.color.leaderboard_item_second_color));
				break;
			case 2:
				holder.tvSequenceNumber.setText(ValuesConfig
						.getStringConfig(R.string.third_text));
				holder.tvSequenceNumber.setBackgroundColor(ValuesConfig
						.getColorConfig(R.color.leaderboard_item_third_color));
				break;
			default:
				break;
			}
		} else {
			// Positions 3 and up hide the badge frame. Without this, a recycled row that last
			// showed a top-three item would keep its badge.
			VisibilityUtils.setGone(holder.flytSequenceNumber);
		}
	}

	/**
	 * Every leaderboard row hides the title and both corner-label views and shows llytEmpty,
	 * whatever state the recycled holder had before.
	 */
	private void setVisibilityState(AppListItemHolder holder) {
		VisibilityUtils.setGone(holder.tvTitle);
		VisibilityUtils.setGone(holder.flytCornerLabel);
		VisibilityUtils.setGone(holder.ivCornerLabel);
		VisibilityUtils.setVisible(holder.llytEmpty);

	}

}
