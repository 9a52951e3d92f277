/*
 * Supplies the rows of a subject's app list by handing nearly all row work to shared helpers. Each
 * getView picks the bean through AppDownloadUtils, creates or reuses the row view and its
 * AppListItemHolder, applies the recommend selector, then this adapter's own visibility settings,
 * and finally the click listener and a position-based top margin.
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

public class BoutiqueSubjectDetailsAdapter extends MyBaseAdapter
{
	/** 主题详情数据 */
	private List<AppResourceBean> list;

	private Activity activity;

	public BoutiqueSubjectDetailsAdapter(Activity activity, List<AppResourceBean> list)
	{
		this.list = list;
		this.activity = activity;
		// The image flag is read once, at construction.
		this.isLoaingImag = HttpRequestUtils.requestHttpImage();
	}

	/**
	 * Hides the title and sequence number and shows the empty spacer and recommend area; it runs
	 * on every bind, so fresh and reused rows look the same.
	 */
	private void setVisibilityState(AppListItemHolder holder)
	{
		VisibilityUtils.setGone(holder.tvTitle);
		VisibilityUtils.setVisible(holder.llytEmpty);
		VisibilityUtils.setVisible(holder.rlytRecommend);
		holder.tvSequenceNumber.setVisibility(View.GONE);
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The bean is looked up through AppDownloadUtils with the list and position, not read
		// straight from the list.
		AppResourceBean bean = AppDownloadUtils.getInstance().tryBackBeanFromDb(list, position);
		AppListItemHolder holder;
		if (convertView == null)
		{
			convertView = BaseListItemHolderUtils.setConvertView(activity);
			holder = BaseListItemHolderUtils.setHolderByIsEmptyConvertView(convertView, activity, bean, isLoaingImag);
		}
		else
		{
			holder = BaseListItemHolderUtils.setHolderByNotEmptyConvertView(convertView, activity, bean, isLoaingImag);
		}
		BaseListItemHolderUtils.setListItemByRecommendSelector(holder);
		// Called after setListItemByRecommendSelector, so these visibility settings are applied
		// last.
		setVisibilityState(holder);
		BaseListItemHolderUtils.setListItemOnclickListener(activity, bean, convertView);
		BaseListItemHolderUtils.setVisibilityStateByTopEmptyMargin(holder, position, true);
		return convertView;
	}
}
