/*
 * Lists the apps of one game category. Each row's bean is fetched through AppDownloadUtils, and
 * the shared BaseListItemHolderUtils helpers build or reuse the row view, style it, set its top
 * margin and attach its click handler. This adapter's own step runs last, hiding the title and
 * sequence number and showing the app's tag text.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.AppListItemHolder;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GameCategroyDetailsAdapter extends MyBaseAdapter {

	private Activity activity;
	private List<AppResourceBean> list;

	public GameCategroyDetailsAdapter(Activity activity, List<AppResourceBean> list) {
		this.list = list;
		this.activity = activity;
		isLoaingImag = HttpRequestUtils.requestHttpImage();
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
	 * Any commas in the tag become spaces, e.g. "rpg,online" shows as "rpg online". A null or
	 * empty tag leaves the reason text unchanged.
	 */
	private void setVisibilityStateOrChangeValue(AppResourceBean bean, AppListItemHolder holder) {
		VisibilityUtils.setGone(holder.tvTitle);
		VisibilityUtils.setGone(holder.tvSequenceNumber);
		if(!StringUtils.isEmpty(bean.getTag())){
			holder.txtRecommendReason.setText(bean.getTag().replace(",", " "));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row bean comes from tryBackBeanFromDb given the list and position, not from list.get
		// directly.
		AppResourceBean bean = AppDownloadUtils.getInstance().tryBackBeanFromDb(list, position);
		AppListItemHolder holder = null;
		if (convertView == null) {
			convertView = BaseListItemHolderUtils.setConvertView(activity);
			holder = BaseListItemHolderUtils.setHolderByIsEmptyConvertView(convertView, activity, bean, isLoaingImag);
		} else {
			holder = BaseListItemHolderUtils.setHolderByNotEmptyConvertView(convertView, activity, bean, isLoaingImag);

		}

		BaseListItemHolderUtils.setListItemByRecommendSelector(holder);
		BaseListItemHolderUtils.setVisibilityStateByTopEmptyMargin(holder, position, true);
		BaseListItemHolderUtils.setListItemOnclickListener(activity, bean, convertView);
		// Runs after the shared helpers, so its hiding of the title and sequence number takes
		// effect over whatever they set.
		setVisibilityStateOrChangeValue(bean, holder);

		return convertView;
	}
}
