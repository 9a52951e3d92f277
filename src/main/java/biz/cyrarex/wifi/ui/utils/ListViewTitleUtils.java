/*
 * Places date section headers in a list of app resources and labels items with header text: today,
 * yesterday, the day before yesterday or earlier, derived from each item's creation date.
 */
package biz.cyrarex.wifi.ui.utils;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.utils.DateUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ListViewTitleUtils {

	/**
	 * Needs a header when position equals ListSize, and never when position is below ListSize.
	 * Above it, a header is needed when both the item and the one before have a non-null date type
	 * and the two differ. For example, ListSize 3 and position 5 with types today and yesterday at
	 * 5 and 4 gives true. Above ListSize, list must hold both position and position - 1.
	 */
	public static boolean needTitle(List<AppResourceBean> list, int position, int ListSize) {
		boolean need = false;
		if (position == ListSize) {
			need = true;
		} else if (position < ListSize) {
			need = false;
		} else {
			AppResourceBean myResourceBean = list.get(position);
			AppResourceBean myLastResourceBean = list.get(position -1);
			if (myResourceBean != null && myLastResourceBean != null) {
				String type = myResourceBean.getUpdateDateType();
				String lastType = myLastResourceBean.getUpdateDateType();
				if (type != null && lastType != null && !StringUtils.equals(type, lastType)) {
					need = true;
				}
			}
		}
		return need;
	}

	/**
	 * 添加标题
	 */
	public static List<AppResourceBean> addTitle(List<AppResourceBean> list,int position) {
		// An item without a creation time is labelled with the current date string instead of a
		// relative name.
		if(StringUtils.isEmpty(list.get(position).getCreateTime())) {
			list.get(position).setUpdateDateType(DateUtils.getCurrentDate());
		} else {
			// Whole days between the yyyy-MM-dd creation date and now: 0 is today, 1 yesterday, 2
			// the day before; any other count, including a negative one, becomes early.
			long days = DateUtils.getInstance().dayDiffCurr(list.get(position).getCreateTime(), "yyyy-MM-dd");
			if (0 == days) {
				list.get(position).setUpdateDateType(MyApplication.appContext.getResources().getString(R.string.today));
			} else if (1 == days) {
				list.get(position).setUpdateDateType(MyApplication.appContext.getResources().getString(R.string.yesterday));
			} else if (2 == days) {
				list.get(position).setUpdateDateType(MyApplication.appContext.getResources().getString(R.string.the_day_before_yesterday));
			} else {
				list.get(position).setUpdateDateType(MyApplication.appContext.getResources().getString(R.string.early));
			}
		}
		// The same list is returned, with the item updated in place.
		return list;
	}
}
