/*
 * Shows a list of apps grouped by how long ago each one was last operated on, with a section title
 * on the first row of each group and a download button per row. For each row, getView first swaps
 * in the app's download-task bean if one exists, keeping the list item's operation time. It then
 * stores that bean in timeTunnelInfo, which setData and getText read, so setData is only valid
 * right after getView has assigned it. setData works out the row's date group and writes it back
 * onto the list item, because needTitle compares list items with each other.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.activity.AppDetailsActivity;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ProgressButtonUtils;
import biz.cyrarex.wifi.ui.utils.TimeTunnelViewHolder;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.DateUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 时光隧道Adapter
 */
public class TimeTunnelAdapter extends BaseAdapter {

	List<AppResourceBean> timeTunnelList;
	Activity context;
	private AppResourceBean timeTunnelInfo;
	// 标记是否加载图片
	private boolean isLoaingImag = true;

	public TimeTunnelAdapter(List<AppResourceBean> timeTunnelList,
			Activity context) {
		this.timeTunnelList = timeTunnelList;
		this.context = context;
		isLoaingImag = HttpRequestUtils.requestHttpImage();

	}


	/**
	 * Position 0 always gets a title; any other row gets one only when its date group differs from
	 * the previous item's group. For example, groups A, A, B give titles at rows 0 and 2. A null
	 * bean or a null group on either side means no title, which is the case for a previous item
	 * whose row has not yet been through setData.
	 */
	private boolean needTitle(int position) {
		// 日期分组与上一项不同时显示标题
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		} else {
			AppResourceBean currSo = (AppResourceBean) getItem(position);

			AppResourceBean prevSo = (AppResourceBean) getItem(position - 1);

			if (currSo != null && prevSo != null) {

				String curr = currSo.getDateType();
				String prev = prevSo.getDateType();

				if (curr != null && prev != null) {
					return !curr.equals(prev);
				}
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return timeTunnelList.size();

	}

	@Override
	public Object getItem(int position) {

		// getItemId below simply reuses the position, so ids are not stable when the list changes.
		return timeTunnelList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * 根据APP的状态设置对应的文字 下载管理文字显示
	 * 
	 * @param ass
	 * @param button
	 */
	public void getText(AppResourceBean ass, ProgressButton button) {
		// When a download task exists for the app, its bean alone drives the button. Otherwise the
		// button first gets the state text for the list bean and then the download-manage text for
		// that same bean.
		AppResourceBean c = AppDownloadUtils.getInstance().appIsDownloading(ass);
		if (c != null) {
			ProgressButtonUtils.setDowloadManageText(button, c, false);

		} else {
			// 软件下载管理状态
			ProgressButtonUtils.setText(button,
					AppDownloadUtils.getInstance().getAppProBtnTextState(ass), 0, ass.getAppName());
			ProgressButtonUtils.setDowloadManageText(button, ass, false);
		}
	}
	
	private AppResourceBean tryBackBeanFromDb(int position){
		
		// Looks up the list bean in AppDownloadUtils; when a download record comes back, it
		// replaces the list bean for display.
		AppResourceBean appbean = timeTunnelList.get(position);
		
		AppResourceBean dbbean = AppDownloadUtils.getInstance().appIsDownloading(appbean);
		if(dbbean != null){
			// The operation time is copied from the list item so that the date grouping and the
			// shown time follow the list, not the download record.
			dbbean.setOpreaTime(appbean.getOpreaTime());
			appbean = dbbean;
		}
		return appbean;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		/**
		 * 数据库中查找任务
		 */
		timeTunnelInfo = tryBackBeanFromDb(position);
		

		TimeTunnelViewHolder holder = null;
		if (convertView == null) {
			// The holder is built with the bean of the row that first inflates it; recycled
			// holders get the current bean through refresh below.
			holder = new TimeTunnelViewHolder(timeTunnelInfo, context);
			convertView = context.getLayoutInflater().inflate(
					R.layout.time_tunnel_item_list, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);

		} else {
			holder = (TimeTunnelViewHolder) convertView.getTag();

		}

		// If setData throws, for example from Long.parseLong on a non-numeric time or count, the
		// error is only logged. Fields set before the failure keep their new values, and the
		// refresh, background and click binding still run.
		try {
			setData(holder, position);
		} catch (Exception e) {
			LogUtils.i("时光隧道设值异常!");
		}
		holder.refresh(timeTunnelInfo);
		// 设置背景
		visibleLiner(position, holder);

		// 点击item跳转
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AppDetailsActivity.class);
				// Both extras are read from the list item at click time, not from the possibly
				// swapped bean shown in the row.
				intent.putExtra("appId", timeTunnelList.get(position).getId());
				intent.putExtra("appPackage", timeTunnelList.get(position)
						.getAppPackage());
				context.startActivity(intent);
				BaseAnimation.translateBetweenActivity(context);

			}
		});

		return convertView;
	}

	/**
	 * 设值
	 * 
	 * @param holder
	 * @param position
	 */
	public void setData(TimeTunnelViewHolder holder, final int position) {

		// The operation time is a millisecond epoch string. It is reduced to a yyyy-MM-dd date so
		// that DateUtils can count whole days between it and the current date.
		CharSequence date = DateFormat.format("yyyy-MM-dd",
				Long.parseLong(timeTunnelInfo.getOpreaTime()));
		// 与当前日期相差的天数
		String dateF = date.toString();

		long currentDate = DateUtils.getInstance().dayDiffCurr(dateF,
				"yyyy-MM-dd");

		// A difference of 2 days gives the three-day group and 10 gives the one-month group.
		// Anything above 30, such as 45 or 200, gets the three-month label, and any value of 3 or
		// less, including negative ones, gets the first group.
		if (currentDate <= 3) {
			timeTunnelInfo.setDateType("最近三天");

		} else if (currentDate <= 30 && currentDate > 3) {
			timeTunnelInfo.setDateType("1个月内");

		} else {
			timeTunnelInfo.setDateType("3个月内");

		}
		// Needed because timeTunnelInfo may be a separate download bean, while needTitle only
		// reads list items.
		timeTunnelList.get(position).setDateType(timeTunnelInfo.getDateType());

		// 设值
		if (needTitle(position)) {
			// The date type was just set on the shown bean and on the list item that needTitle
			// compares.
			holder.titleView.setText(timeTunnelInfo.getDateType());
			holder.titleView.setVisibility(View.VISIBLE);
		} else {
			holder.titleView.setVisibility(View.GONE);
		}

		// 加载图片开关
		if (isLoaingImag) {
			// Images load only if the switch read from HttpRequestUtils at construction allowed it
			// and a URL exists. The relative URL is prefixed with ConstantValue.RESOURCE_URI, and
			// the same placeholder is used while loading and on failure.
			if (!StringUtils.isEmpty(timeTunnelInfo.getImgUrl())) {
				BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(context,
						R.drawable.loading_img_more,
						R.drawable.loading_img_more);

				bitmapUtils.display(holder.appIconView,
						ConstantValue.RESOURCE_URI + timeTunnelInfo.getImgUrl());
			} else {
				holder.appIconView.setImageResource(R.drawable.loading_img_more);
			}
		} else {
			holder.appIconView.setImageResource(R.drawable.loading_img_more);
		}

		// 评分
		holder.rtbAppGrade.setRating(timeTunnelInfo.getStar() * 1.0f);

		getText(timeTunnelInfo, holder.button);
		// 软件名字
		String appName = timeTunnelInfo.getAppName();
		holder.appNameView.setText(appName);

		// 软件下载次数
		long downloadCount = 0;
		// Integer division truncates: 25000 becomes 2 and is shown as 2万+, while 3500 gives 0 here
		// and then 3 in the next branch, shown as 3千+.
		if ((downloadCount = Long.parseLong(timeTunnelInfo.getDownloadCount()) / 10000) > 0) {
			holder.downloadCountView.setText(downloadCount + "万+");

		} else if ((downloadCount = Long.parseLong(timeTunnelInfo
				.getDownloadCount()) / 1000) > 0) {
			holder.downloadCountView.setText(downloadCount + "千+");

		} else {
			// Counts under 1000 are shown exactly as the raw string from the bean.
			holder.downloadCountView.setText(timeTunnelInfo.getDownloadCount());

		}

		// 软件描述
		if (timeTunnelInfo.getEditorRemark() != null
				&& !StringUtils.isEmpty(timeTunnelInfo.getEditorRemark())) {
			holder.descriptionView.setText(timeTunnelInfo.getEditorRemark());

		} else {
			holder.descriptionView.setText(MyApplication.appContext
					.getString(R.string.no_description));

		}

		// 时间
		holder.timeView.setText(DateFormat.format("yyyy-MM-dd hh:mm:ss a",
				Long.parseLong(timeTunnelInfo.getOpreaTime())));

	}

	/**
	 * 设置背景
	 * 
	 * @param position
	 * @param holder
	 */
	public void visibleLiner(int position, TimeTunnelViewHolder holder) {

		// item 背景颜色
		holder.layout.setBackgroundResource(R.drawable.item_bg);
		// Both backgrounds are reset on every bind, identically for each position.
		holder.buttonLayout.setBackgroundResource(R.drawable.biz_count_bg);
		
	}

}
