/*
 * Backs a download-history list in which index 0 of the list is never shown as an entry. Position
 * 0 yields a blank ImageView, and a list of exactly one element shows the empty-state prompt
 * instead of rows. Each getCount call shows or hides the clear-all button, depending on whether
 * entries exist beyond index 0. Clicking a row expands an inline pop area, and the fields
 * lastPostion, lastView and isOnclick track which row is open. delectAll and the two remove
 * methods edit the list and then call notifyDataSetChanged.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.engine.interf.IAppDownload;
import biz.cyrarex.wifi.ui.utils.AppDownloadHistoryHolder;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class AppdownloadHistoryAdapter extends BaseAdapter {
	private Activity activity;
	private List<AppResourceBean> list;
	private IAppDownload dao;
	private LinearLayout llytClearDownload;
	/**
	 * Pop area of the most recently clicked row; it is hidden when a different row is clicked.
	 */
	View lastView = null;
	private boolean isLoaingImag = true;
	/**
	 * Position of the last clicked row. -1 means none yet, so the first click always takes the
	 * different-row branch.
	 */
	int lastPostion = -1;
	/**
	 * True while the pop area of the row at lastPostion is shown.
	 */
	public boolean isOnclick = false;
	
	public AppdownloadHistoryAdapter(Activity activity,
			List<AppResourceBean> list, IAppDownload dao,
			LinearLayout llytClearDownload) {
		super();
		this.activity = activity;
		this.list = list;
		this.dao = dao;
		this.llytClearDownload = llytClearDownload;
		// Read once here, then passed to the holder's init for every row.
		isLoaingImag=HttpRequestUtils.requestHttpImage();
	}

	/**
	 * True makes the button visible, green and clickable; false makes it gone, gray and
	 * unclickable.
	 */
	private void clearDownloadBtnStyle(boolean istrue) {
		if(istrue){
			llytClearDownload.setVisibility(View.VISIBLE);
			llytClearDownload.setBackgroundDrawable(ValuesConfig.getDrawableConfig(R.drawable.more_green_icon));
			llytClearDownload.setClickable(true);
		}else{
			llytClearDownload.setVisibility(View.GONE);
			llytClearDownload.setBackgroundDrawable(ValuesConfig.getDrawableConfig(R.drawable.more_gray_block));
			llytClearDownload.setClickable(false);
		}
	}
	
	/**
	 * Removes entries from index size-1 down to 1, leaving index 0. Going backwards keeps the
	 * remaining indices valid after each removal. For each entry, the saved file (when
	 * isDeleteFile is set) goes first, then the dao record, then the list entry. A DbException
	 * leaves that entry in the list, and the loop continues. Example: a list of 4 handles indices
	 * 3, 2 and 1 and ends with one element, which getView then shows as the empty prompt.
	 */
	public void delectAll(boolean isDeleteFile) {
		// Lists of 0 or 1 element are left untouched, but notifyDataSetChanged still runs.
		if (!ListUtils.isEmpty(list) && list.size() > 1) {
			for (int i = list.size()-1; i >0; i--) {
				try {
					if(isDeleteFile){
						FileUtil.deleteFile(list.get(i).getFileSavePath());
					}
					dao.removeAppDownload(list.get(i));
					list.remove(list.get(i));
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list widget calls this when laying out, so the clear-all button tracks the list size
		// here. It appears only when something exists beyond the index-0 element.
		if(list != null && list.size()>1){
			clearDownloadBtnStyle(true);
		}else{
			clearDownloadBtnStyle(false);
		}
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		// A one-element list holds only the index-0 element, so the empty-state prompt is returned
		// in place of an entry row.
		if (!ListUtils.isEmpty(list) && list.size() == 1) {
			view = FriendlyPromptViewUtils.setEmptySuccess(activity);
		} else if (position > 0) {
			AppResourceBean b = list.get(position);
			final AppDownloadHistoryHolder holder;
			// A holder cached in MyApplication.tmpMap under the app package plus a fixed suffix is
			// reused; otherwise a new holder is created. Either way a fresh row is inflated and
			// injected into it, because convertView is never reused.
			if(MyApplication.tmpMap.get(b.getAppPackage()+"AppDownloadHistoryHolder")!=null){
			   holder=(AppDownloadHistoryHolder)MyApplication.tmpMap.get(b.getAppPackage()+"AppDownloadHistoryHolder");
			}else{
				holder=new AppDownloadHistoryHolder();
			}
			view = LayoutInflater.from(MyApplication.appContext).inflate(
					R.layout.item_app_download_history, null);
			ViewUtils.inject(holder, view);
			holder.btnDownload.setTag(b.getFileUrl());
			holder.init(activity, b, this, isLoaingImag);
			// Each rebuilt row starts collapsed, whatever lastPostion and isOnclick hold.
			holder.item_pop.setVisibility(View.GONE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A second click on the same row toggles its pop area using isOnclick. A click
					// on a different row hides the previous pop area and opens this one. Example:
					// click row 2 (opens), row 2 again (closes), then row 3 (row 3 opens).
					if (lastPostion == position) {
						if (!isOnclick) { //显示 
							holder.item_pop.setVisibility(View.VISIBLE);
							holder.setImgClose();
							lastView = holder.item_pop;
							isOnclick = true;
						} else { // 点击后为true 为了下次判断是否是一个；
							holder.setImgOpen();
							holder.item_pop.setVisibility(View.GONE);
							lastView = holder.item_pop;
							isOnclick = false;// 设置隐藏状态为false
						}
					} else {
						if (lastView != null) {
							lastView.setVisibility(View.GONE);		
						}
						// 显示 设置为true
						holder.item_pop.setVisibility(View.VISIBLE);
						lastView = holder.item_pop;
						isOnclick = true;
					}
					// Stored after either branch, so the next click can tell whether it hits the
					// same row.
					lastPostion = position;
				}
			});
		} else {
			// Position 0 of a list with more than one element gets a bare ImageView placeholder.
			view = new ImageView(activity);
		}
		return view;
	}
	
	/**
	 * Removes b, matched by equals, only when more than one element is present, so the list never
	 * drops below one element this way. It notifies in every case.
	 */
	public void myNotifyDataSetChanged(AppResourceBean b){
		if (!ListUtils.isEmpty(list) && list.size() > 1) {
			list.remove(b);
		}
		notifyDataSetChanged();
	}

	/**
	 * Follows the same rule as myNotifyDataSetChanged.
	 */
	public void notifyDataSetChangedHistory(AppResourceBean b) {
		if (!ListUtils.isEmpty(list) && list.size() > 1) {
			list.remove(b);
		}
		notifyDataSetChanged();
	}

}
