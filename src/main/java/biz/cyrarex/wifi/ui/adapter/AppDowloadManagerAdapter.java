/*
 * Backs a two-group expandable download manager: group 0 lists downloads in progress and group 1
 * lists finished packages. Each group's child list keeps a placeholder at index 0. Child 0 draws
 * as a blank view, a list of size 1 draws an empty prompt, and the header count leaves the
 * placeholder out. Group 0 rows are bound to download callbacks through RequestCallBackFactory,
 * and group 1 rows get the finished layout. The public notify methods move a bean from group 0 to
 * group 1, drop one from group 1, or clear group 1 through the dao, and each then redraws the
 * list.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppListviewBar;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.ParameterPopupWindowBean;
import biz.cyrarex.wifi.engine.interf.IAppDownload;
import biz.cyrarex.wifi.ui.utils.AppDownloadHolder;
import biz.cyrarex.wifi.ui.utils.FriendlyPromptViewUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.PopupWindowHolder;
import biz.cyrarex.wifi.ui.utils.VisibilityUtils;
import biz.cyrarex.wifi.utils.DownloadSuccessComparator;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.ListUtils;
import biz.cyrarex.wifi.utils.SizeUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AppDowloadManagerAdapter extends BaseExpandableListAdapter {

	/**
	 * Set once in the constructor from HttpRequestUtils.requestHttpImage() and passed to every
	 * holder's init.
	 */
	private boolean isLoaingImag = true;

	private List<AppListviewBar> list;

	private IAppDownload dao;

	/**
	 * The clear button's background and clickability follow whether group 1 holds anything beyond
	 * its placeholder.
	 */
	private LinearLayout llytClearDownload;

	/**
	 * Set by a row's long-press and read back through getmPopupWindow; it is null until the first
	 * long-press.
	 */
	PopupWindow mPopupWindow;

	private Activity activity;

	public AppDowloadManagerAdapter(Activity activity,
			List<AppListviewBar> list, IAppDownload dao,
			LinearLayout llytClearDownload) {
		this.activity = activity;
		this.llytClearDownload = llytClearDownload;
		this.list = list;
		this.dao = dao;
		isLoaingImag = HttpRequestUtils.requestHttpImage();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A null child list yields null, but the child position is not range-checked.
		return list.get(groupPosition).childs == null ? null : list.get(
				groupPosition).childs.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Swaps between the enabled and the disabled selector and sets clickability to match, so a
	 * disabled button also ignores taps.
	 */
	private void clearDownloadBtnStyle(boolean enabled) {
		if (enabled) {
			llytClearDownload
					.setBackgroundDrawable(ValuesConfig
							.getDrawableConfig(R.drawable.download_clear_selector));
			llytClearDownload.setClickable(true);
		} else {
			llytClearDownload
					.setBackgroundDrawable(ValuesConfig
							.getDrawableConfig(R.drawable.download_clear_disabled_selector));
			llytClearDownload.setClickable(false);
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// 如果是下载还是空
		if (!ListUtils.isEmpty(list) && groupPosition == 0
				&& !ListUtils.isEmpty(list.get(groupPosition).getChilds())
				&& list.get(groupPosition).getChilds().size() == 1) {
			// Size 1 means group 0 holds only its placeholder, so the empty-downloads prompt
			// replaces the row.
			return FriendlyPromptViewUtils.setEmptyDownload(activity);
		}

		// 如果安装包位空
		else if (!ListUtils.isEmpty(list) && groupPosition == 1
				&& !ListUtils.isEmpty(list.get(groupPosition).getChilds())
				&& list.get(groupPosition).getChilds().size() == 1) {
			// The same placeholder-only check for group 1 gives the empty-success prompt.
			return FriendlyPromptViewUtils.setEmptySuccess(activity);
		}

		else if (childPosition > 0) {
			// 获取bean
			final AppResourceBean bean = list.get(
					groupPosition).getChilds().get(childPosition);
			// 获取map 对应的holder

			AppDownloadHolder holder;
			// Reuses a holder kept in MyApplication.tmpMap under the package name plus
			// "AppDownloadHolder" when one is there; otherwise a fresh holder is used.
			if (MyApplication.tmpMap.get(bean.getAppPackage()
					+ "AppDownloadHolder") != null) {
				holder = (AppDownloadHolder) MyApplication.tmpMap.get(bean
						.getAppPackage() + "AppDownloadHolder");
			} else {
				holder = new AppDownloadHolder();
			}

			// 创建convertview
			convertView = LayoutInflater.from(MyApplication.appContext).inflate(
					R.layout.app_downloading_manage_child, null);
			// A new row layout is inflated on every call and convertView is never recycled, so
			// even a cached holder is rebound here to the new views.
			ViewUtils.inject(holder, convertView);

			// 将groupposition赋给bean

			bean.setGroupPosition(groupPosition);

			// 如果是是下载
			if (groupPosition == 0) {
				// 根据bean利用RequestCallBackFactory设置回调

				RequestCallBackFactory.getCallBackInstance(bean, holder);
			}

			// 如果是安装包
			else if (groupPosition == 1) {
				// Finished rows skip the callback wiring that group 0 rows get and show the
				// finished layout instead.
				showDownloadSuccessLayout(holder, bean);
			}
			// 为按钮设置tag
			holder.btnDownload.setTag(bean.getFileUrl());

			// 设置holder的样式
			holder.init(activity, bean, this, isLoaingImag);

			// Captures this row's positions, view, list and adapter so the popup's actions can
			// work on this exact row.
			final ParameterPopupWindowBean popupWindowBean = new ParameterPopupWindowBean(activity,groupPosition,childPosition,convertView,holder.txtAppName,list,this,holder);
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				// 长按弹出这个
				@Override
				public boolean onLongClick(View v) {
					mPopupWindow = PopupWindowHolder.showPopupWindow(popupWindowBean);
					// Returning false leaves the long click unconsumed.
					return false;
				}
			});
			
		}

		else {
			// Child 0 in a non-empty group is the placeholder and draws as an empty ImageView.
			ImageView iv = new ImageView(activity);
			convertView = iv;
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Always reads group 1 whatever groupPosition is asked for, so the list must hold at least
		// two groups and group 1's child list must not be null. The clear button is restyled on
		// every count query.
		if (list.get(1).childs.size() > 1) {

			clearDownloadBtnStyle(true);

		} else {

			clearDownloadBtnStyle(false);

		}

		// A null child list counts as zero children.
		return list.get(groupPosition).childs == null ? 0 : list.get(
				groupPosition).childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Group rows recycle convertView and keep their ParentHolder in the view tag.
		ParentHolder groupHolder;
		if (convertView == null) {
			groupHolder = new ParentHolder();

			convertView = LayoutInflater.from(MyApplication.appContext).inflate(
					R.layout.app_download_manage_parent, null);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ParentHolder) convertView.getTag();

		}
		// Views are injected on every call, including for a recycled view.
		ViewUtils.inject(groupHolder, convertView);

		// The count excludes the placeholder. For example, a group with 4 children gets the title
		// name + "(3)", and a null or empty child list gives "(0)".
		StringBuffer buffer = new StringBuffer(list.get(groupPosition).name
				+ "(");
		if (!ListUtils.isEmpty(list)
				&& !ListUtils.isEmpty(list.get(groupPosition).getChilds())) {
			buffer.append((list.get(groupPosition).getChilds().size() - 1) + ")");
		} else {
			buffer.append("0)");
		}

		groupHolder.filldata(buffer.toString());
		// An expanded group shows the up arrow and a collapsed one the down arrow.
		if (isExpanded) {
			groupHolder.setImgClose();
		} else {
			groupHolder.setImgOpen();
		}

		return convertView;
	}

	/**
	 * Holds the views of a group header row, which ViewUtils.inject fills from the annotations.
	 */
	static class ParentHolder {

		@ViewInject(R.id.tv_download_listview_group_item_title)
		public TextView tvTitle; // 标题控件

		@ViewInject(R.id.iv_download_listview_group_item_open_or_close)
		public ImageView rbOpenOrClose; // 打开关闭图标

		public void filldata(String title) {
			// An empty title leaves the previous text in place, which matters on a recycled view.
			if (!StringUtils.isEmpty(title)) {
				tvTitle.setText(title);
			}

		}

		public void setImgClose() {
			rbOpenOrClose.setImageResource(R.drawable.common_up_arrow);
		}

		public void setImgOpen() {

			rbOpenOrClose.setImageResource(R.drawable.common_down_arrow);
		}

	}

	@Override
	public boolean hasStableIds() {
		// IDs are plain positions, which shift when beans move between groups.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 下载成功界面布局
	private void showDownloadSuccessLayout(AppDownloadHolder holder,
			AppResourceBean bean) {
		// A finished row has no progress to show, so the bar is removed from layout.
		VisibilityUtils.setGone(holder.pbAppDownloadLength);
		holder.txtFileSize.setText(SizeUtils.getFileSize(bean.getSize()));

		// The state text is set to the package label and colour only when the type contains
		// ".apk".
		if (!StringUtils.isEmpty(bean.getType())
				&& !StringUtils.isEmpty(bean.getType())
				&& bean.getType().indexOf(".apk") != -1) {
			holder.txtDownloadState.setText("安装包");
			holder.txtDownloadState
					.setTextColor(ValuesConfig
							.getColorConfig(R.color.download_state_package_text));
		}

	}

	/**
	 * Moves a finished bean from group 0 to the end of group 1 and then re-sorts group 1 with
	 * DownloadSuccessComparator. Nothing moves unless group 0 holds more than its placeholder.
	 */
	public void myNotifyDataSetChanged(AppResourceBean bean) {
		if (!ListUtils.isEmpty(list) && list.get(0).getChilds().size() > 1) {
			list.get(0).getChilds().remove(bean);
			list.get(1).getChilds().add(bean);
			Collections.sort(list.get(1).getChilds(),
					new DownloadSuccessComparator());
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes the bean from group 1 only when group 1 holds more than its placeholder; the list is
	 * redrawn either way.
	 */
	public void notifyDataSetChangedHistory(AppResourceBean bean) {
		if (!ListUtils.isEmpty(list) && list.get(1).getChilds().size() > 1) {

			list.get(1).getChilds().remove(bean);
		}

		notifyDataSetChanged();

	}

	/**
	 * Walks group 1 from its last index down to 1, so the placeholder at 0 survives and each
	 * removal leaves the lower, unvisited indexes unchanged. For example, size 4 visits i = 3, 2,
	 * 1. For each entry it deletes the file if asked, removes the dao record, and then removes the
	 * list entry. A DbException leaves that entry in the list and the loop carries on.
	 */
	public void delectAll(boolean isDeleteFile) {

		if (!ListUtils.isEmpty(list) && list.get(1).getChilds().size() > 1) {

			for (int i = list.get(1).getChilds().size() - 1; i > 0; i--) {

				try {
					if (isDeleteFile) {
						FileUtil.deleteFile(list.get(1).getChilds().get(i)
								.getFileSavePath());
					}
					dao.removeAppDownload(list.get(1).getChilds().get(i));
					list.get(1).getChilds().remove(list.get(1).getChilds().get(i));

				} catch (DbException e) {
					e.printStackTrace();
				}

			}
		}

		notifyDataSetChanged();

	}

	public PopupWindow getmPopupWindow() {
		return mPopupWindow;
	}

}
