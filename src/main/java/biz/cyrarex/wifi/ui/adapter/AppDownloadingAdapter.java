/*
 * Backs a flat list of downloads in progress whose index 0 is a placeholder, with a single-entry
 * list drawn as an empty prompt. Each real row is inflated fresh, bound to a holder cached in
 * MyApplication.tmpMap when present, and wired to download callbacks through
 * RequestCallBackFactory. Tapping a row toggles its item_pop "more actions" panel. lastPostion,
 * lastView, lastHolder and isOnclick together track which row's panel is open, so opening one
 * closes the previous one. initPosition resets that tracking, and myNotifyDataSetChanged drops a
 * bean and redraws.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.engine.interf.IAppDownload;
import biz.cyrarex.wifi.ui.utils.AppDownloadingHolder;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class AppDownloadingAdapter extends BaseAdapter {

	private Activity activity;
	private boolean isLoaingImag = true;
	private List<AppResourceBean> list;

	public AppDownloadingAdapter(Activity activity, List<AppResourceBean> list,
			IAppDownload dao) {
		this.activity = activity;
		this.list = list;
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
	 * -1 means no row has been tapped yet; initPosition puts it back to -1.
	 */
	int lastPostion = -1;
	View lastView = null;
	private AppDownloadingHolder lastHolder = null;

	/**
	 * Tells whether the panel of the row at lastPostion is currently open.
	 */
	public boolean isOnclick = false;


	AppDownloadingHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 如果是下载还是空
		if (!ListUtils.isEmpty(list) && list.size() == 1) {
			// Size 1 means only the placeholder is left, so the empty-downloads prompt is shown
			// for every position.
			return FriendlyPromptViewUtils.setEmptyDownload(activity);
		}
		else if (position > 0) {
			// 获取bean
			final AppResourceBean bean = list.get(position);
			// 获取map 对应的holder

			AppDownloadingHolder holder;
			// The cache key is the package name plus "AppDownloadingHolder", kept apart from the
			// manager adapter's key.
			if (MyApplication.tmpMap.get(bean.getAppPackage()
					+ "AppDownloadingHolder") != null) {
				holder = (AppDownloadingHolder) MyApplication.tmpMap
						.get(bean.getAppPackage() + "AppDownloadingHolder");
			} else {
				holder = new AppDownloadingHolder();
			}

			// 创建convertview
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.app_downloading_manage_child, null);
			// Rows are inflated new on every call, so the cached holder is rebound to the new
			// views.
			ViewUtils.inject(holder, convertView);

			// 利用RequestCallBackFactory设置回调
			RequestCallBackFactory.getCallBackInstance(bean, holder);


			// 为按钮设置tag
			holder.btnDownload.setTag(bean.getFileUrl());
			// A final copy so the click listener can reach this row's holder.
			final AppDownloadingHolder t_holder = holder;
			// 设置holder的样式
			holder.init(activity, bean, this, isLoaingImag);

			// ------------------------更多操作---------------------

			// 显示
			if (isOnclick && position == lastPostion) {
				// Because each call builds a new view, the open panel and its arrow are reapplied
				// when the open row is redrawn.
				holder.item_pop.setVisibility(View.VISIBLE);
				holder.setImgClose();
				this.notifyDataSetChanged();
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断是否对应是不是最后一次点击的条目
					if (lastPostion == position) {

						// 如果是最后一次点击的位置，进一步判断状态有没有打开更多操作
						if (!isOnclick) {

							// 没打开
							t_holder.item_pop.setVisibility(View.VISIBLE);
							// Tapping the same row again with its panel closed opens it.
							t_holder.setImgClose();
							lastView = t_holder.item_pop;
							isOnclick = true;
						} else {// 打开

							// Tapping the same row with its panel open closes it and resets its
							// arrow.
							t_holder.setImgOpen();
							t_holder.item_pop.setVisibility(View.GONE);
							lastView = t_holder.item_pop;
							isOnclick = false;
						}

					} else {
						// 如果点击的不是最后一次点击的项.
						// hiden掉原先的
						if (lastView != null) {
							// Tapping a different row first hides the previous panel and resets
							// its arrow. For example, tapping row 2 and then row 3 closes row 2's
							// panel, opens row 3's, and sets lastPostion to 3.
							lastView.setVisibility(View.GONE);
						}
						if (lastHolder != null) {
							lastHolder.setImgOpen();
						}
						// 显示点按的

						t_holder.item_pop.setVisibility(View.VISIBLE);
						t_holder.setImgClose();
						lastView = t_holder.item_pop;
						isOnclick = true;

					}
					// Recorded after every tap so the next tap can tell a repeat tap from a new
					// row.
					lastPostion = position;
					lastHolder = t_holder;

				}
			});

		} else {
			// Position 0 is the placeholder and draws as an empty ImageView.
			ImageView iv = new ImageView(activity);
			convertView = iv;
		}
		return convertView;
	}

	/**
	 * Clears the open-panel tracking so that no row's panel is reopened on the next redraw.
	 */
	public void initPosition() {
		lastPostion = -1;
		isOnclick = false;

	}

	public void myNotifyDataSetChanged(AppResourceBean bean) {
		// The bean is removed only while the list holds more than the placeholder; the list is
		// redrawn either way.
		if (!ListUtils.isEmpty(list) && list.size() > 1) {
			list.remove(bean);
		}
		notifyDataSetChanged();
	}
}
