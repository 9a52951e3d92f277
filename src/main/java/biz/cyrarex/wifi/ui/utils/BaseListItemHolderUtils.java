/*
 * Static helpers that bind an AppResourceBean to an AppListItemHolder inside a list adapter. A new
 * row is inflated with setConvertView, then setHolderByIsEmptyConvertView injects views, runs init
 * and stores the holder as the row tag. A recycled row goes through setHolderByNotEmptyConvertView
 * instead, which reads that tag back. setListItemData then fills images and text, and the
 * selector, visibility and click helpers style the row by its position. The button-state helpers
 * choose the download or update label from the download engine's state, and setBaseNameValuePair
 * builds the common request parameters.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.TerminalData;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.ui.activity.AppDetailsActivity;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.ImageUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.SizeUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler.State;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseListItemHolderUtils {

	/**
	 * 通用参数
	 */
	public static List<NameValuePair> setBaseNameValuePair(Context context){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Parameters are added in order (imei, channelCode, versionCode, pageSize); if one lookup
		// throws, the list is still returned with only the entries added before the failure.
		try {
			params.add(new BasicNameValuePair("imei", new TerminalData().getSavedImei(context)));
			params.add(new BasicNameValuePair("channelCode", GlobalParams.CHANNEL_CODE));
			params.add(new BasicNameValuePair("versionCode", PhoneUtils.getVersionCode(context)));
			params.add(new BasicNameValuePair("pageSize", ConstantValue.PAGE_SIZE));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * 设置下载按钮的状态
	 * @param probtnAppDownload
	 * @param bean
	 * @return
	 */
	public static AppResourceBean setBtnState(ProgressButton probtnAppDownload,AppResourceBean bean) {
		// A non-null result from appIsDownloading means a download is in progress, so the button
		// shows download-manager text for that bean; otherwise the label comes from the bean's
		// current download state.
		if(AppDownloadUtils.getInstance().appIsDownloading(bean) !=null ){
			ProgressButtonUtils.setDowloadManageText(probtnAppDownload, bean, false);
		}else{
			ProgressButtonUtils.setText(probtnAppDownload, AppDownloadUtils.getInstance().getAppProBtnTextState(bean));
		}
		return bean;
	}
	
	/**
	 * 获取convertView View
	 */
	public static View setConvertView(Activity activity){
		// Inflated without a parent view, so the caller is responsible for placing the returned
		// row in the list.
		return activity.getLayoutInflater().inflate(R.layout.app_list_item, null);
	}
	
	/**
	 * 设置有积分的view
	 */
	private static void setData(AppListItemHolder holder,AppResourceBean bean){
		// A single try covers every setter, so one exception stops the remaining fields from being
		// set for this row.
		try {
			//设置积分
			if(!StringUtils.isEmpty(bean.getPointValue())){
				holder.tvapppointValue.setVisibility(View.VISIBLE);
				holder.tvapppointValue.setText(bean.getPointValue() + "积分");
			}else{
				holder.tvapppointValue.setVisibility(View.GONE);
			}
			//设置appName
			if(!StringUtils.isEmpty(bean.getAppName())){
				holder.tvAppName.setText(bean.getAppName());
			}else{
				holder.tvAppName.setText("");
			}
			//下载人数
			if(!StringUtils.isEmpty(bean.getDownloadCount())){
				// Long.parseLong throws on a non-numeric count; the catch below then skips the
				// button text, rating and size that follow.
				holder.tvInstallCount.setText(SizeUtils.getDownloadCount(Long.parseLong(bean.getDownloadCount())));
			}else{
				holder.tvInstallCount.setText("0人下载");
			}
			//推荐理由
			if(!StringUtils.isEmpty(bean.getEditorRemark())){
				holder.txtRecommendReason.setText(bean.getEditorRemark());
			}else if(!StringUtils.isEmpty(bean.getRemark())){
				holder.txtRecommendReason.setText(bean.getRemark());
			}else{
				holder.txtRecommendReason.setText("");
			}
			holder.probtnAppDownload.setText(ValuesConfig.getStringConfig(R.string.install));
			// Dividing by 1.0f converts the star value to a float rating.
			holder.rtbAppGrade.setRating(bean.getStar()/1.0f);
			holder.tvAppSize.setText(SizeUtils.getFileSize(bean.getSize()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 如果convertView  is null 实例化holder
	 */
	public static AppListItemHolder setHolderByIsEmptyConvertView(View convertView,Activity activity,AppResourceBean bean,boolean isLoaingImag){
		//设置ViewHolder 3 
		AppListItemHolder holder = new AppListItemHolder(activity,bean,isLoaingImag);
		// Views are injected into the holder's annotated fields before init runs, so those fields
		// are filled when init uses them; the holder is then stored as the row's tag for later
		// reuse.
		ViewUtils.inject(holder, convertView);
		//调用holder里面的初始化方法
		holder.init(bean);
		//设置ViewHolder 4 
		convertView.setTag(holder);
		return holder;
	}
	
	/**
	 * 如果convertView  not null 实例化holder
	 */
	public static AppListItemHolder setHolderByNotEmptyConvertView(View convertView,Activity activity,AppResourceBean bean,boolean isLoaingImag){
		//设置ViewHolder 2
		AppListItemHolder holder = (AppListItemHolder) convertView.getTag();
		// A recycled holder was built with the flag from an earlier bind, so the current flag is
		// copied in before init runs again.
		holder.isLoaingImag = isLoaingImag;
		//设置ViewHolder 5
		holder.init(bean);
		return holder;
	}
	
	/**背景Item*/
	public static void setListItemBottomSelector(AppListItemHolder holder){
		holder.rllyAppInfo.setBackgroundResource(R.drawable.bg_app_border_style_bottom_selector);
	}
	
	/**背景Item*/
	public static void setListItemByRecommendSelector(AppListItemHolder holder){
		// Recommended rows use the same top-rounded background as the first row.
		setListItemTopSelector( holder);
	}
	
	/**
	 * Image state is set before the text data; each step checks the bean's fields on its own.
	 */
	public static void setListItemData(Activity activity,AppListItemHolder holder,AppResourceBean bean,boolean isShowImages){
		//设置图片等数据状态
		setShowImgState(activity,holder,bean,isShowImages);
		//设置数据
		setData(holder,bean);
	}
	
	/**背景Item*/
	public static void setListItemMidSelector(AppListItemHolder holder){
		holder.rllyAppInfo.setBackgroundResource(R.drawable.bg_app_border_style_mid_selector);
	}
	
	/**设置点击事件**/
	public static void setListItemOnclickListener(final Activity activity,final AppResourceBean bean, View convertView){
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//没有appId时使用id
				String appId = "";
				// Falls back to getId when getAppId is null; the empty-string start value is
				// overwritten on both paths.
				if(bean.getAppId() !=null){
					appId = bean.getAppId();
				}else{
					appId = bean.getId();
				}
				Intent intent = new Intent(activity,AppDetailsActivity.class);
				intent.putExtra("appId",appId);
				intent.putExtra("appPackage", bean.getAppPackage());
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * 设置点击事件
	 */
	public static void setListItemOnclickListenerByAppId(final Activity activity,final AppResourceBean bean, View convertView){
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,AppDetailsActivity.class);
				// Unlike setListItemOnclickListener, there is no fallback here: getAppId is passed
				// as is, even when null.
				intent.putExtra("appId",bean.getAppId());
				intent.putExtra("appPackage", bean.getAppPackage());
				activity.startActivity(intent);
			}
		});
	}
	
	
	/**app推荐的背景Item*/
	public static void setListItemRecommendSelector(AppListItemHolder holder){
		holder.rlytRecommend.setBackgroundResource(R.drawable.bg_app_border_style_recommend_normal);
	}
	
	/**设置选择器**/
	public static void setListItemSelector(int position, int dataSize,AppListItemHolder holder) {
		// Position 0 is tested first, so a one-item list (dataSize 1) gets the top background and
		// not the bottom one. With dataSize 5, position 4 gets the bottom background and shows
		// llytEmpty, and positions 1 to 3 get the middle one.
		if(position == 0){
			holder.rllyAppInfo.setBackgroundResource(R.drawable.bg_app_border_style_top_selector);
		}else if(position == dataSize-1){
			// llytEmpty is only ever made visible here; no branch in this method hides it.
			holder.rllyAppInfo.setBackgroundResource(R.drawable.bg_app_border_style_bottom_selector);
			//设置最后一条的填充空格
			VisibilityUtils.setVisible(holder.llytEmpty);
		}else{
			holder.rllyAppInfo.setBackgroundResource(R.drawable.bg_app_border_style_mid_selector);
		}
	}
	
	/**背景Item*/
	public static void setListItemSingleSelector(AppListItemHolder holder){
		holder.rllyAppInfo.setBackgroundResource(R.drawable.bg_app_border_style_single_selector);
	}
	
	/**背景Item*/
	public static void setListItemTopSelector(AppListItemHolder holder){
		holder.rllyAppInfo.setBackgroundResource(R.drawable.bg_app_border_style_top_selector);
	}
	
	
	/**
	 * 设置图片显示状态
	 * @param activity
	 * @param holder
	 * @param bean
	 * @param isShowImages
	 */
	private static void setShowImgState(Activity activity,AppListItemHolder holder,AppResourceBean bean,boolean isShowImages) {
		// With images off, no network loads start: the corner label is hidden and the icon is set
		// to the default.
		if(isShowImages){
			//设置角标功能
			if(!StringUtils.isEmpty(bean.getSubscript())){
				holder.flytCornerLabel.setVisibility(View.VISIBLE);
				BitmapHelp.getImageLoaderUtils().display(holder.ivCornerLabel, bean.getSubscript(), R.drawable.app_item_subscript);
			}else{
				holder.flytCornerLabel.setVisibility(View.GONE);
			}
			//加载图片
			if(!StringUtils.isEmpty(bean.getImgUrl())){
				// With an empty image URL, the icon view is not changed in this branch.
				BitmapHelp.getImageLoaderUtils().display(holder.ivAppIcon, bean.getImgUrl(), R.drawable.app_default_icon);
			}
		}else{
			holder.flytCornerLabel.setVisibility(View.GONE);
			ImageUtils.setDefaultAppIcon(holder.ivAppIcon);
		}

	}
	
	/**
	 * 设置升级按钮的状态
	 * @param probtnAppDowload
	 * @param bean
	 * @return
	 */
	public static AppResourceBean setUpdataBtnState(ProgressButton probtnAppDowload,AppResourceBean bean) {
		if(AppDownloadUtils.getInstance().appIsDownloading(bean) !=null ){
			ProgressButtonUtils.setDowloadManageText(probtnAppDowload, bean, false);
		}else{
			// When the bean has a handler with a state, only SUCCESS changes the label, to
			// install; any other state leaves the current text.
			if(bean.getHandler()!=null && bean.getHandler().getState()!=null){
				if(bean.getHandler().getState() == State.SUCCESS){
					ProgressButtonUtils.setText(probtnAppDowload, ValuesConfig.getStringConfig(R.string.install));
				}
			}else{
				// Update state 0 shows install if a download record exists for the package, and
				// the update label if not; state 1 shows ignored-update; any other value leaves
				// the text unchanged.
				if(bean.getUpdataState() == 0){
					//判断是否安装成功
					if(AppDownloadImpl.getInstance().getAppDownloadByAppPackage(bean.getAppPackage()) !=null){
						ProgressButtonUtils.setText(probtnAppDowload, ValuesConfig.getStringConfig(R.string.install));
					}else{
						ProgressButtonUtils.setText(probtnAppDowload, ValuesConfig.getStringConfig(R.string.app_updata_button));
					}
				}else if(bean.getUpdataState() == 1){
					ProgressButtonUtils.setText(probtnAppDowload, ValuesConfig.getStringConfig(R.string.ignored_update));	
				}
			}
		}
		return bean;
	}
	
	/**
	 * 设置重复行的可看状态
	 */
	public static void setVisibilityStateByNoTitleAndRecommend(AppListItemHolder holder){
		// Hides the title and sequence-number views for rows that should show neither.
		VisibilityUtils.setGone(holder.tvTitle);
		VisibilityUtils.setGone(holder.tvSequenceNumber);
	}
	
	/**
	 * 设置头顶空格是否收缩
	 * @param holder
	 * @param position
	 * @param showTopEmptyMargin
	 */
	public static void setVisibilityStateByTopEmptyMargin(AppListItemHolder holder, int position, boolean showTopEmptyMargin) {
		// The top margin is shown only when the flag is set and the row is at position 0; every
		// other case hides it.
		if(showTopEmptyMargin){
			if(position == 0){
				VisibilityUtils.setVisible(holder.tvTopEmptyMargin);
			}else{
				VisibilityUtils.setGone(holder.tvTopEmptyMargin);
			}
		}else{
			VisibilityUtils.setGone(holder.tvTopEmptyMargin);
		}
	}
}
