/*
 * Feeds a list view with subject rows, one per bean. getView creates or reuses a row, binds a
 * Holder's widgets through xUtils annotation injection, shows the header bar only on the first
 * row, and has the Holder fill text and image from the bean. The image flag is read once in the
 * constructor and passed into every fillData call. Tapping a row's head area opens the details
 * activity with the bean's id and plays the transition animation.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.BoutiqueSubjectBean;
import biz.cyrarex.wifi.ui.activity.BoutiqueSubjectDetailsActivity;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.ImageUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BoutiqueSubjectAdapter extends MyBaseAdapter
{
	List<BoutiqueSubjectBean> list;

	Activity activity;

	private LayoutInflater inflater;

	public BoutiqueSubjectAdapter(Activity activity, List<BoutiqueSubjectBean> list)
	{
		super();
		this.list = list;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		// Whether to fetch images is decided once here; rows bound later keep this value even if
		// the setting changes.
		this.isLoaingImag = HttpRequestUtils.requestHttpImage();
	}

	@Override
	public int getCount()
	{
		// A null list gives zero rows, so the list view shows nothing instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// With a null list this returns null; an index outside the list throws from List.get.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = InflaterUtils.setInflaterView(inflater, null, R.layout.item_boutique_subject);
			convertView.setTag(holder); // 给View添加一个格外的数据
		}
		else
		{
			holder = (Holder) convertView.getTag(); // 把Holder对象从Item控件里重新拿出来
		}
		// Injection runs for fresh and recycled rows alike, so the holder's fields are bound to
		// this row view on every call.
		ViewUtils.inject(holder, convertView); // 注入Holder 有可以引用的外部数据

		/** 只有第一项显示标题栏 */
		if (position == 0)
		{
			// Visibility is set in both branches because a recycled row may still carry the state
			// left by the position it showed before.
			holder.rllyTypeTitle.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.rllyTypeTitle.setVisibility(View.GONE);
		}
		holder.fillData(activity, list.get(position), isLoaingImag);

		// A new listener is set on every bind, so a recycled row opens the item at its current
		// position; it is set after injection, so it is the listener in effect on this view.
		holder.rrlyHead.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(activity, BoutiqueSubjectDetailsActivity.class);
				// The list is read at tap time, so the id sent is whatever bean sits at this
				// position when the row is tapped.
				intent.putExtra("id", list.get(position).getId());
				activity.startActivity(intent);
				BaseAnimation.translateBetweenActivity(activity);
			}
		});

		return convertView;
	}

	/**
	 * 这个类用于映射ListView的单个Item中的控件
	 * 
	 */
	static class Holder
	{
		/** 点击进入详情的区域 */
		@ViewInject(R.id.rrly_head)
		public RelativeLayout rrlyHead;

		// 标题栏
		@ViewInject(R.id.rlly_type_title)
		public RelativeLayout rllyTypeTitle;

		// 瓦购主题logo
		@ViewInject(R.id.iv_subject_logo)
		public ImageView ivSubjectLogo;

		// 瓦购主题标题
		@ViewInject(R.id.tv_title)
		public TextView tvTitle;

		// 瓦购主题时间
		@ViewInject(R.id.tv_create_time)
		public TextView tvCreateTime;

		// 瓦购主题浏览次数
		@ViewInject(R.id.tv_browse_count)
		public TextView tvBrowseCount;

		// 瓦购主题的描述
		@ViewInject(R.id.tv_desc)
		public TextView tvDesc;

		private Activity activity;

		/**
		 * Set by fillData; click() reads both this and activity, so fillData must have run before
		 * a tap.
		 */
		private BoutiqueSubjectBean bean = null;

		// 点击进入详情的时口
		@OnClick(R.id.rrly_head)
		public void click()
		{
			Intent intent = new Intent(activity, BoutiqueSubjectDetailsActivity.class);
			intent.putExtra("id", bean.getId());
			activity.startActivity(intent);
			BaseAnimation.translateBetweenActivity(activity);
		}

		public void fillData(Activity activity, BoutiqueSubjectBean bean, boolean isLoaingImag)
		{
			this.bean = bean;
			this.activity = activity;

			/** 标题栏 */
			tvTitle.setText(bean.getName());

			/** 时间 */
			if (!StringUtils.isEmpty(bean.getCreateTime()))
			{
				// Keeps the first ten characters, so a value like "YYYY-MM-DD hh:mm" shows as
				// "YYYY-MM-DD"; a non-empty value shorter than ten characters throws
				// StringIndexOutOfBoundsException.
				tvCreateTime.setText(bean.getCreateTime().substring(0, 10));
			}
			else
			{
				// Clearing the text stops a recycled row from showing the previous bean's time.
				tvCreateTime.setText("");
			}

			/** 主题图片 */
			if (isLoaingImag)
			{
				// The URL is passed as given, with the default banner drawable used as the
				// placeholder.
				BitmapHelp.getImageLoaderUtils().display(ivSubjectLogo, bean.getUrl(),
						R.drawable.vg_default_home_subject_banner_bg);
			}
			else
			{
				ImageUtils.setDefaultBannerIcon(ivSubjectLogo);
			}

			/** 瓦购描述 */
			if (!StringUtils.isEmpty(bean.getDescription()))
			{
				tvDesc.setText(bean.getDescription());
			}
			else
			{
				tvDesc.setText("");
			}

			/** 主题浏览次数 */
			if (!StringUtils.isEmpty(bean.getViewCount()))
			{
				tvBrowseCount.setText(bean.getViewCount());
			}
			else
			{
				tvBrowseCount.setText("");
			}
		}
	}
}
