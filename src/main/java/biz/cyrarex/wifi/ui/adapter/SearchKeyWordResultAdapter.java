/*
 * Shows search results as one list built from two lists: list1 entries fill positions 0 to
 * list1.size() - 1 and list2 entries follow. getItem, getView and the click handler all map a
 * position with the same offset rule. Rows from list1 are initialised through the holder with true
 * and get rounded recommend backgrounds; list2 rows get dark cell backgrounds chosen by their
 * place in the group. Before binding, each bean is swapped for the record AppDownloadUtils reports
 * as downloading, if there is one. Tapping a row opens AppDetailsActivity with the id and package
 * of the list entry.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.ui.activity.AppDetailsActivity;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.SearchKeyWordResultHolder;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

/***
 * 根据关键字搜索应用列表搜索结果页面的Adapter
 */
@SuppressLint("ResourceAsColor")
public class SearchKeyWordResultAdapter extends BaseAdapter {

	/**
	 * Static, so every instance shares it, and each new adapter replaces the one used by older
	 * ones.
	 */
	public static BitmapUtils bitmapUtils;
	/**
	 * The initial true is always overwritten by the constructor.
	 */
	private boolean isLoaingImag = true;

	List<AppResourceBean> list1;
	List<AppResourceBean> list2;
	Context context;
	private String keyWord;
	private SettingInfo settingInfo;
	private LayoutInflater mLayoutInflater;

	/**
	 * The context must be an Activity: the inflater comes from it, and both getView and the click
	 * handler cast it back.
	 */
	public SearchKeyWordResultAdapter(Activity context,
			List<AppResourceBean> list1, List<AppResourceBean> list2,
			BitmapUtils bitmapUtils, SettingInfo settingInfo) {
		super();
		this.list1 = list1;
		this.list2 = list2;
		this.context = context;
		SearchKeyWordResultAdapter.bitmapUtils = bitmapUtils;
		this.settingInfo = settingInfo;
		mLayoutInflater = context.getLayoutInflater();

		isLoaingImag = HttpRequestUtils.requestHttpImage();

	}

	/**
	 * Returns the download-tracking record when AppDownloadUtils has one for this bean. On null or
	 * any exception the original bean is returned instead.
	 */
	private AppResourceBean tryBackBeanFromDb(AppResourceBean bean) {
		try {
			AppResourceBean resBean = AppDownloadUtils.getInstance()
					.appIsDownloading(bean);
			if (resBean != null) {
				return resBean;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(e.toString());
		}
		return bean;
	}

	@Override
	public int getCount() {
		return list1.size() + list2.size();
	}

	/**
	 * Example with list1 of 2 and list2 of 3: positions 0 and 1 give list1[0] and list1[1],
	 * position 2 gives list2[0], and positions 3 and 4 give list2[1] and list2[2]. With list1
	 * empty the offset is zero, so every branch reduces to list2.get(position). Null comes back
	 * only when both lists are empty.
	 */
	@Override
	public Object getItem(int position) {
		Object object = null;
		if (position == 0) {
			if (list1.size() >= 1) {
				object = list1.get(position);
			} else if (list1.size() == 0 && list2.size() >= 1) {
				object = list2.get(position);
			}
		} else if (position == list1.size()) {
			if (list2.size() >= 1) {
				object = list2.get(position - list1.size());
			}
		} else if (position < list1.size()) {
			if (list1.size() >= 1) {
				object = list1.get(position);
			}
		} else {
			if (list2.size() >= 1) {
				if (list1.size() == 0) {
					object = list2.get(position);
				} else {
					object = list2.get(position - list1.size());
				}
			}
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final AppResourceBean bean = tryBackBeanFromDb((AppResourceBean) getItem(position));

		SearchKeyWordResultHolder holder;
		// Recycled rows reuse the holder stored in their tag. New rows have their views injected
		// into a fresh holder, which is then stored as the tag.
		if (convertView != null) {
			holder = (SearchKeyWordResultHolder) convertView.getTag();
		} else {
			holder = new SearchKeyWordResultHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_keywordresultlist, null);

			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}
		if (position == 0) {
			if (list1.size() >= 1) {

				holder.rl_itemTopXml.setBackgroundResource(R.drawable.cell_top);
				holder.rlytRecommend
						.setBackgroundResource(R.drawable.corners_bg);
				holder.init(true, bean, bitmapUtils, settingInfo,
						isLoaingImag, (Activity) context);
				holder.tvSequenceNumber.setVisibility(View.GONE);

			} else if (list1.size() == 0 && list2.size() >= 1) {

				// A lone list2 entry gets the whole-cell shape; otherwise the first list2 row gets
				// the top shape.
				if (list2.size() == 1) {
					holder.rl_itemTopXml
							.setBackgroundResource(R.drawable.cell_image_whole);
				} else {
					holder.rl_itemTopXml
							.setBackgroundResource(R.drawable.cell_top_dark);
				}
				holder.init(false, bean, bitmapUtils, settingInfo,
						isLoaingImag, (Activity) context);
				holder.tvSequenceNumber.setVisibility(View.GONE);
			}
		} else if (position == list1.size()) {
			if (list2.size() >= 1) {

				if (list2.size() == 1) {
					holder.rl_itemTopXml
							.setBackgroundResource(R.drawable.cell_image_whole);
				} else {
					holder.rl_itemTopXml
							.setBackgroundResource(R.drawable.cell_top_dark);
				}
				holder.init(false, bean, bitmapUtils, settingInfo,
						isLoaingImag, (Activity) context);
				holder.tvSequenceNumber.setVisibility(View.GONE);
			}
		} else if (position < list1.size()) {
			if (list1.size() >= 1) {
				holder.rl_itemTopXml.setBackgroundResource(R.drawable.cell_top);
				holder.rlytRecommend
						.setBackgroundResource(R.drawable.corners_bg);
				holder.tvSequenceNumber.setVisibility(View.GONE);
				holder.init(true, bean, bitmapUtils, settingInfo,
						isLoaingImag, (Activity) context);

			}
		} else if (position > list1.size()) {
			if (position == list1.size() + list2.size() - 1) {
				if (list2.size() == 1) {
					holder.rl_itemTopXml
							.setBackgroundResource(R.drawable.cell_image_whole);
				} else {
					holder.rl_itemTopXml
							.setBackgroundResource(R.drawable.cell_bottom_dark);
				}

			} else {
				if (list2.size() == 1) {
					holder.rl_itemTopXml
							.setBackgroundResource(R.drawable.cell_image_whole);
				} else {
					holder.rl_itemTopXml
							.setBackgroundResource(R.drawable.cell_y);
				}

			}
			if (list2.size() >= 1) {
				holder.tvSequenceNumber.setVisibility(View.GONE);
				holder.init(false, bean, bitmapUtils, settingInfo,
						isLoaingImag, (Activity) context);
			}
		}

		// A new listener is set on each bind to capture this row's position. It reads id and
		// package from the list entry itself, not from the bean returned by tryBackBeanFromDb.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AppDetailsActivity.class);
				if (position == 0) {
					if (list1.size() >= 1) {
						intent.putExtra("appId", list1.get(position).getId());
						intent.putExtra("appPackage", list1.get(position)
								.getAppPackage());
						context.startActivity(intent);
						BaseAnimation
								.translateBetweenActivity((Activity) context);
					} else if (list1.size() == 0 && list2.size() >= 1) {
						intent.putExtra("appId", list2.get(position).getId());
						intent.putExtra("appPackage", list2.get(position)
								.getAppPackage());
						context.startActivity(intent);
						BaseAnimation
								.translateBetweenActivity((Activity) context);
					}
				} else if (position == list1.size()) {
					if (list2.size() >= 1) {
						intent.putExtra("appId", list2.get(
								position - list1.size()).getId());
						intent.putExtra("appPackage", list2.get(
								position - list1.size()).getAppPackage());
						context.startActivity(intent);
						BaseAnimation
								.translateBetweenActivity((Activity) context);
					}
				} else if (position < list1.size()) {
					if (list1.size() >= 1) {
						intent.putExtra("appId", list1.get(position).getId());
						intent.putExtra("appPackage", list1.get(position)
								.getAppPackage());
						context.startActivity(intent);
						BaseAnimation
								.translateBetweenActivity((Activity) context);
					}
				} else {
					if (list2.size() >= 1) {
						intent.putExtra("appId", list2.get(
								position - list1.size()).getId());
						intent.putExtra("appPackage", list2.get(
								position - list1.size()).getAppPackage());
						context.startActivity(intent);
						BaseAnimation
								.translateBetweenActivity((Activity) context);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Re-reads the image setting; only rows bound after this call use the new value.
	 */
	public void setIsLoaingImag() {
		this.isLoaingImag = HttpRequestUtils.requestHttpImage();
	}

}
