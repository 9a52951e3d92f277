package biz.cyrarex.wifi.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.utils.AppUpdateManagerHolder;

import com.lidroid.xutils.ViewUtils;

import java.util.List;

/**
 * 可更新列表的适配器: each row upgrades through its holder, can be ignored, and expands its
 * update notes on a tap.
 */
class AppUpdateAdapter extends BaseAdapter {

	final AppUpdateManagerActivity activity;
	private List<AppResourceBean> list;
	/** 展开的行, -1 为无 */
	int index = -1;
	boolean isShow;
	AppUpdateManagerHolder tempHolder;

	AppUpdateAdapter(AppUpdateManagerActivity activity, List<AppResourceBean> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final AppResourceBean res = list.get(i);
		final AppUpdateManagerHolder holder;
		if (view == null) {
			view = View.inflate(activity.getApplicationContext(), R.layout.ap_update_list_item, null);
			holder = new AppUpdateManagerHolder(res, activity);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (AppUpdateManagerHolder) view.getTag();
		}
		holder.init(res);
		holder.lin_pop.setVisibility(index == i && isShow ? View.VISIBLE : View.GONE);
		// 忽略更新: the row moves to the ignored list
		holder.lin_update_ignore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppResourceBean bean = list.remove(i);
				bean.setUpdataState(1);
				activity.changedUpdateState(bean, 2);
				activity.ignoreUpdateList.add(bean);
				index = -1;
				notifyDataSetChanged();
				activity.ignoreUpdateAdapter.notifyDataSetChanged();
				activity.refreshChangeData(bean);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index != i) {
					holder.lin_pop.setVisibility(View.VISIBLE);
					isShow = true;
					index = i;
					if (tempHolder != null && tempHolder != holder) {
						tempHolder.lin_pop.setVisibility(View.GONE);
					}
					tempHolder = holder;
				} else {
					isShow = !isShow;
					holder.lin_pop.setVisibility(isShow ? View.VISIBLE : View.GONE);
				}
			}
		});
		return view;
	}
}
