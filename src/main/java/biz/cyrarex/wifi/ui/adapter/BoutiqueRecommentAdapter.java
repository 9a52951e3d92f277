/*
 * Provides rows for a recommended-app list through BaseListItemHolderUtils. When an entry carries
 * one of three button-state descriptions, it then sets the look of the download progress button.
 */
package biz.cyrarex.wifi.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.utils.AppDownloadUtils;
import biz.cyrarex.wifi.ui.utils.AppListItemHolder;
import biz.cyrarex.wifi.ui.utils.BaseListItemHolderUtils;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ProgressButtonUtils;

import java.util.List;

public class BoutiqueRecommentAdapter extends MyBaseAdapter {
	private List<AppResourceBean> list;
	private Activity activity;

	public BoutiqueRecommentAdapter(Activity activity,List<AppResourceBean> list) {
		this.list = list;
		this.activity = activity;
		isLoaingImag=HttpRequestUtils.requestHttpImage();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppListItemHolder holder;
		// The bean comes from AppDownloadUtils for this list and position. The position is stored
		// on the bean before binding.
		final AppResourceBean b = AppDownloadUtils.getInstance().tryBackBeanFromDb(list, position);
		b.setPosition(position);
		// A null convertView gets a new row and holder. A recycled row is rebound by the helper,
		// with the current bean in both cases.
		if (convertView == null) {
			convertView = BaseListItemHolderUtils.setConvertView(activity);
			holder = BaseListItemHolderUtils.setHolderByIsEmptyConvertView(convertView, activity,b,isLoaingImag);
		}else{
			holder = BaseListItemHolderUtils.setHolderByNotEmptyConvertView(convertView, activity,b,isLoaingImag);
		}
		BaseListItemHolderUtils.setVisibilityStateByNoTitleAndRecommend(holder);
		BaseListItemHolderUtils.setListItemTopSelector(holder);
		BaseListItemHolderUtils.setListItemOnclickListener(activity, b, convertView);
		// After binding, the list entry's button-state description is compared with three fixed
		// strings. A match applies the installing, run or install style to the progress button,
		// then sets b's description to an empty string. These checks run after the holder helpers,
		// so their style is the last one applied to the button in this call.
		if("\u5b89\u88c5\u4e2d".equals(list.get(position).getBtnStateDescription())){
			ProgressButtonUtils.setInstallingStyle(holder.probtnAppDownload);
			b.setBtnStateDescription("");
		}
		if("\u8fd0\u884c".equals(list.get(position).getBtnStateDescription())){
			ProgressButtonUtils.setRunStyle(holder.probtnAppDownload);
			b.setBtnStateDescription("");
		}
		if("\u5b89\u88c5".equals(list.get(position).getBtnStateDescription())){
			ProgressButtonUtils.setInstallStyle(holder.probtnAppDownload);
			b.setBtnStateDescription("");
		}
		return convertView;
	}
}
