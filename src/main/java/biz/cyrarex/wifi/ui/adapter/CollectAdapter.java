/*
 * List adapter for the user's collected apps. Each getView inflates a new row, takes the bean from
 * the collection list but swaps in the download record if that app is downloading, and fetches a
 * CollectViewHolder from an application-wide map keyed by package name before binding icon, texts
 * and progress button. Tapping a row expands or collapses its action frame and arrow icons; the
 * adapter fields remember the last expanded row so that only one stays open. The message area
 * posts a message to the given handler, and the details area opens the app details activity.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.activity.AppDetailsActivity;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.CollectViewHolder;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ProgressButtonUtils;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.SizeUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CollectAdapter extends BaseAdapter
{
	/**
	 * Starts true but is always overwritten in the constructor.
	 */
	private boolean isLoaingImag = true;

	/**
	 * lastView, lastimagedown, lastimageup and showView describe the one row whose frame was last
	 * toggled.
	 */
	View lastView = null;

	ImageView lastimagedown = null;

	ImageView lastimageup = null;

	boolean showView = false;

	/**
	 * -1 means no row has been tapped yet, so the first tap always takes the expand-other-row
	 * branch.
	 */
	int lastPostion = -1;

	List<AppResourceBean> collectList;

	Activity context;

	Handler hander;

	private PopupWindow mPop;

	public CollectAdapter(List<AppResourceBean> collectList, Activity context, Handler hander, PopupWindow mPop,
			View emptyView)
	{
		this.collectList = collectList;
		this.context = context;
		this.hander = hander;
		this.mPop = mPop;
		this.isLoaingImag = HttpRequestUtils.requestHttpImage();
	}

	/**
	 * For a downloading app this returns the download record with the collection's remark copied
	 * in; otherwise the collection bean itself.
	 */
	private AppResourceBean tryBackBeanFromDb(int position)
	{
		AppResourceBean bean = collectList.get(position);

		/** 如果获取的bean在下载列表中，取下载的对象 */
		AppResourceBean downloadingBean = AppDownloadUtils.getInstance().appIsDownloading(bean);
		if (downloadingBean != null)
		{
			/** 保留收藏列表中的简介 */
			downloadingBean.setRemark(bean.getRemark());
			bean = downloadingBean;
		}
		return bean;
	}

	public void addList(List<AppResourceBean> list)
	{
		collectList.addAll(list);
		// The list is changed in place, and it is the same object getCollectList returns.
		notifyDataSetChanged();
	}

	public List<AppResourceBean> getCollectList()
	{
		return collectList;
	}

	@Override
	public int getCount()
	{
		return collectList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return collectList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * A downloading app gets the download-manager text from its download record; otherwise the
	 * state text is set with progress 0 before the manager text is applied to the bean.
	 */
	public void getText(AppResourceBean bean, ProgressButton button)
	{
		AppResourceBean downloadingBean = AppDownloadUtils.getInstance().appIsDownloading(bean);
		if (downloadingBean != null)
		{
			ProgressButtonUtils.setDowloadManageText(button, downloadingBean, false);
		}
		else
		{
			ProgressButtonUtils.setText(button, AppDownloadUtils.getInstance().getAppProBtnTextState(bean),
					0, bean.getAppName());
			ProgressButtonUtils.setDowloadManageText(button, bean, false);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		AppResourceBean bean = tryBackBeanFromDb(position);
		// convertView is ignored and a fresh row is inflated on each call, so expand state lives
		// in adapter fields, not on row views.
		View view = context.getLayoutInflater().inflate(R.layout.view_item_collect, null);

		final View frame = view.findViewById(R.id.frame);

		final LinearLayout messageLayout = (LinearLayout) view.findViewById(R.id.ll_message);

		final LinearLayout detailsLayout = (LinearLayout) view.findViewById(R.id.ll_details);

		final ImageView imageUp = (ImageView) view.findViewById(R.id.collect_image_up);
		final ImageView imageDown = (ImageView) view.findViewById(R.id.collect_image_down);

		CollectViewHolder holder;

		// Holders are cached by package name in MyApplication.tmpMap and re-injected into each new
		// row, so beans with the same package share one holder.
		if (MyApplication.tmpMap.get(bean.getAppPackage()) == null)
		{
			holder = new CollectViewHolder(bean, context);
			MyApplication.tmpMap.put(bean.getAppPackage(), holder);
		}
		else
		{
			holder = (CollectViewHolder) MyApplication.tmpMap.get(bean.getAppPackage());
		}
		ViewUtils.inject(holder, view);
		// A NullPointerException from setData is only logged; refresh and the listeners below are
		// still set up.
		try
		{
			setData(holder, bean);
		}
		catch (NullPointerException ex)
		{
			LogUtils.i("数据返回为null");
		}
		holder.refresh(bean);
		holder.topLayout.setBackgroundResource(R.drawable.view_menu_bottom_bg);
		
		
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the same row toggles its frame; tapping another row collapses the
				// previous one and expands this one.
				if (lastPostion == position)
				{
					if (showView == false)
					{
						frame.setVisibility(View.VISIBLE);
						imageDown.setVisibility(View.VISIBLE);
						imageUp.setVisibility(View.GONE);
						lastView = frame;
						showView = true;
						lastimagedown = imageDown;
						lastimageup = imageUp;
					}
					else
					{
						frame.setVisibility(View.GONE);
						imageDown.setVisibility(View.GONE);
						imageUp.setVisibility(View.VISIBLE);
						lastView = frame;
						showView = false;
						lastimagedown = imageDown;
						lastimageup = imageUp;
						// Collapsing triggers a rebuild of the visible rows through getView.
						notifyDataSetChanged();
					}
				}
				else
				{
					if (lastView != null)
					{
						lastView.setVisibility(View.GONE);
					}
					if (lastimagedown != null)
					{
						lastimagedown.setVisibility(View.GONE);
					}
					if (lastimageup != null)
					{
						lastimageup.setVisibility(View.VISIBLE);
					}
					imageDown.setVisibility(View.VISIBLE);
					imageUp.setVisibility(View.GONE);
					frame.setVisibility(View.VISIBLE);
					lastimagedown = imageDown;
					lastView = frame;
					lastimageup = imageUp;
					showView = true;
				}
				// Recorded after either branch, so the next tap compares against this row.
				lastPostion = position;
			}

		});
		messageLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The handler gets what=1, arg1 = position and obj = the collection bean, not the
				// download record.
				Message message = Message.obtain();
				message.arg1 = position;
				message.obj = collectList.get(position);
				message.what = 1;
				hander.sendMessage(message);
			}

		});
		detailsLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, AppDetailsActivity.class);
				intent.putExtra("appId", collectList.get(position).getId());
				intent.putExtra("type", 1);
				intent.putExtra("appPackage", collectList.get(position).getAppPackage());
				context.startActivity(intent);
				BaseAnimation.translateBetweenActivity(context);
			}
		});

		// Only the last row's frame is set INVISIBLE, e.g. position 4 in a list of five; it is
		// hidden but keeps its space.
		if (collectList.size() == (position + 1))
		{
			frame.setVisibility(View.INVISIBLE);
		}

		return view;
	}

	public void setData(CollectViewHolder holder, AppResourceBean bean)
	{

		// 加载图片
		if (isLoaingImag)
		{
			if (!StringUtils.isEmpty(bean.getImgUrl()))
			{
				// The image path is appended to ConstantValue.RESOURCE_URI; an empty path leaves
				// the icon as it is.
				BitmapUtils utils = BitmapHelp.getBitmapUtils(context, R.drawable.vg_default, R.drawable.vg_default);
				utils.display(holder.appIconView, ConstantValue.RESOURCE_URI + bean.getImgUrl());
			}
		}
		else
		{
			holder.appIconView.setImageResource(R.drawable.vg_default);
		}

		getText(bean, holder.button);

		// 应用名称
		String fullName = bean.getAppName();
		holder.appNameView.setText(fullName);
		// 应用下载人数
		long downloadCount = Long.parseLong(bean.getDownloadCount()) / 10000;
		if (downloadCount > 0)
		{
			holder.downloadCountView.setText(downloadCount + "万人安装");
		}
		else
		{
			downloadCount = Long.parseLong(bean.getDownloadCount()) / 1000;
			if (downloadCount > 0)
			{
				holder.downloadCountView.setText(downloadCount + "千人安装");
			}
			else
			{
				holder.downloadCountView.setText(bean.getDownloadCount() + "人安装");
			}
		}
		// 应用的评分
		holder.rtbAppGrade.setRating(bean.getStar() / (float) 1);
		// 应用的size
		holder.sizeView.setText(SizeUtils.getFileSize(bean.getSize()));
		// 应用的描述
		if (bean.getRemark() != null && !StringUtils.isEmpty(bean.getRemark()))
		{
			holder.descriptionView.setText(bean.getRemark());
		}
		else
		{
			// Falls back to a string resource when the remark is null or empty.
			holder.descriptionView.setText(MyApplication.appContext.getString(R.string.set_name_nullzs));
		}
	}

}
