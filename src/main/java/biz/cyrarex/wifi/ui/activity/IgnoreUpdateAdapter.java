/*
 * Adapter that draws each ignored app with a reused AppUpdateManagerHolder, makes its download
 * button restore the app through the hosting activity, and lets rows expand to show their update
 * notes. The expanded row is tracked by the host's index together with the adapter's isShow flag
 * and tempHolder, so clicks keep at most one row expanded.
 */
package biz.cyrarex.wifi.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.utils.AppUpdateManagerHolder;
import biz.cyrarex.wifi.ui.utils.ToastUtils;

import com.lidroid.xutils.ViewUtils;

import java.util.List;

/**
 * 已经忽略更新列表的适配器
 * 
 */
class IgnoreUpdateAdapter extends BaseAdapter {

	/**
	 * activity and host hold the same object; the constructor's type bound requires it to be both
	 * an Activity and an IgnoreUpdateHost.
	 */
	final Activity activity;
	final IgnoreUpdateHost host;
	/**
	 * Holds the list reference it is given, so removals made by the host show up after
	 * notifyDataSetChanged.
	 */
	private List<AppResourceBean> list;
	/** 是否展开更新说明 */
	boolean isShow;
	/**
	 * Holder of the row last expanded by a click, kept so it can be collapsed when a different row
	 * is opened.
	 */
	AppUpdateManagerHolder tempHolder ;

	public <A extends Activity & IgnoreUpdateHost> IgnoreUpdateAdapter(A activity,List<AppResourceBean> list) {
		this.activity=activity;
		this.host=activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? position : list.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		final AppResourceBean res = list.get(i);
		final AppUpdateManagerHolder holder;
		// A new holder is created only when no view is recycled; otherwise the holder stored in
		// the tag is rebound to res.
		if (view == null) {
			view = View.inflate(activity.getApplicationContext(),
					R.layout.ap_update_list_item, null);
			holder = new AppUpdateManagerHolder(res,activity);
			view.setTag(holder);
		} else {
			holder = (AppUpdateManagerHolder) view.getTag();
		}
		ViewUtils.inject(holder, view);
		holder.init(res);
		ViewUtils.inject(holder, view);
		view.setTag(holder);
		
		//忽略更新
		holder.ignoreUpdate(res);
		//点击“更新”按钮取消忽略更新，显示可更新
		holder.probtnAppDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//取消！
				ToastUtils.showToast(activity, "已取消忽略");
				// Passes the position captured at bind time; the host removes that entry and
				// resets its index to -1.
				host.cancleIgnoreUpdate(i);
			}
		});
		
		// Only the row whose position matches the host's index, and only while isShow is set, is
		// drawn expanded.
		if(host.getIndex()==i&&isShow){
			holder.lin_pop.setVisibility(View.VISIBLE);
			holder.tv_update_remark.setBackgroundResource(R.drawable.ap_arrow_up);
		}
		//没有更新说明时隐藏展开图标，并提示没有更新日志
		String remark = res.getUpdateRemark();
		// A null or empty remark, or either placeholder text, counts as no update log and hides
		// the expand icon.
		if(remark==null||"".equals(remark)||"无更新说明".equals(remark)||"暂无更新说明".equals(remark)){
			holder.text_update_log.setText("此应用没有更新日志！");
			holder.img_update_log.setVisibility(View.GONE);
		}else {
			holder.img_update_log.setVisibility(View.VISIBLE);
			holder.text_update_log.setText("更新日志");
		}
		//给每一个item添加一个点击事件
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with index -1, tapping row 2 expands it and sets index to 2, and
				// tapping row 2 again collapses it. Tapping row 5 after that expands row 5 and
				// collapses row 2's holder if it is a different holder.
				if(host.getIndex()!=i){
					holder.lin_pop.setVisibility(View.VISIBLE);
					holder.tv_update_remark.setBackgroundResource(R.drawable.ap_arrow_up);
					isShow=true;
					host.setIndex(i);
					if(tempHolder!=null&&tempHolder!=holder){
						tempHolder.lin_pop.setVisibility(View.GONE);
						tempHolder.tv_update_remark.setBackgroundResource(R.drawable.ap_arrow_down);
					}
					tempHolder = holder;
				}else {
					if(isShow){
						holder.lin_pop.setVisibility(View.GONE);
						holder.tv_update_remark.setBackgroundResource(R.drawable.ap_arrow_down);
						isShow=false;
					}else{
						holder.lin_pop.setVisibility(View.VISIBLE);
						holder.tv_update_remark.setBackgroundResource(R.drawable.ap_arrow_up);
						isShow=true;
					}
				}
				
			}
		});
		

		return view;
	}

}
