/*
 * Binds one search-result row for an app and keeps its download button in step with that app's
 * download. init picks one of two layouts (an accurate match with recommendation reason and
 * comments, or a related result), fills name, download count, size, rating and icon from the bean,
 * and finally calls refreshProgress. A click on the button goes to AppDownloadUtils, which either
 * handles it itself or, once the file URL is completed, starts a new download. As an Observer, the
 * holder gets progress through update, which, like init's own call, ends in refresh; refresh skips
 * events whose id doesn't match the bean and then restyles the button by download state. refresh
 * needs the bean stored by init, and a click before init does nothing because activity is still
 * null.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.db.dao.AppDownloadDao;
import biz.cyrarex.wifi.ui.adapter.SearchKeyWordResultAdapter;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.DownloadParamUtils;
import biz.cyrarex.wifi.utils.ImageUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.SizeUtils;
import biz.cyrarex.wifi.utils.observer.interf.Observer;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchKeyWordResultHolder extends BaseHolder implements Observer {

    private Handler uiHandler;

    @ViewInject(R.id.iv_top_xml_app_icon)
    public ImageView ivAppIcon;
    @ViewInject(R.id.pro_btn_item_app_download)
    public ProgressButton probtnAppDownload;

    @ViewInject(R.id.rll_jingquedatalayout)
    public LinearLayout jingquedatalayout;
    @ViewInject(R.id.txt_item_app_isjingque_top_name)
    public TextView txtAppNamejing;
    @ViewInject(R.id.tv_item_app_isjing_download_count)
    public TextView tvInstallCountjing;
    @ViewInject(R.id.rtb_app_grade_accurate)
    public RatingBar rtbAppGradeAccurate ;
    @ViewInject(R.id.txt_item_app_isjingque_top_size)
    public TextView txtAppSizejing;

    @ViewInject(R.id.rel_item_top_xml)
    public RelativeLayout rl_itemTopXml;
    @ViewInject(R.id.ll_item_xml)
    public LinearLayout ll_ItemXml;
    @ViewInject(R.id.rel_item_app_isjingque_tuijian)
    public RelativeLayout rlytRecommend;
    @ViewInject(R.id.txt_recommend_reason)
    public TextView txtRecommendReason;
        @ViewInject(R.id.llyt_item_app_isjingque_comment)
        public LinearLayout lvComment;
    @ViewInject(R.id.ll_item_app_isjingque_empty_view)
    public LinearLayout llytEmpty;

   @ViewInject(R.id.fl_app_corner_label)
    public FrameLayout flytCornerLabel;
     @ViewInject(R.id.imgview_app_corner_label)
    public ImageView ivCornerLabel;

    @ViewInject(R.id.ll_item_top_xml_app_tag)
    public LinearLayout xiangguandatalayout;
    @ViewInject(R.id.txt_item_app_top_name)
    public TextView txtAppName;
    @ViewInject(R.id.tv_item_app_is_jing_top_download_count)
    public TextView tvInstallCount;
    @ViewInject(R.id.txt_item_app_is_jing_top_size)
    public TextView txtAppSize;
    @ViewInject(R.id.rtb_app_grade_related)
    public RatingBar rtbAppGradeRelated ;

    @ViewInject(R.id.tv_item_app_sequence_number)
    public TextView tvSequenceNumber;

    @ViewInject(R.id.tv_item_app_list_itlte_describe)
    public TextView tvTitle;

    @ViewInject(R.id.tv_recommend_reason_title)
    public TextView tvReasonTitle;

    private SearchKeyWordResultAdapter appListAdapter;  //列表页面的对象
    /**
     * Reloaded from AppDownloadDao on every matching refresh.
     */
    private List<AppResourceBean> list;  //下载中的APP列表信息
    /**
     * Active download record for the bean, looked up in refresh; null when AppDownloadUtils finds
     * no active download for it.
     */
    private AppResourceBean appResourceBean;
    private AppResourceBean bean;
    private DownloadRequestCallBack downloadRequestCallBack;
    /**
     * Id this holder answers to in refresh; init sets it from the bean's appId, falling back to
     * its id, and setAppId can replace it.
     */
    private String AppId;

    /**
     * Stays null until init runs, which makes onClick do nothing before then.
     */
    Activity activity;

    public SearchKeyWordResultHolder() {
    }


    /**
     * Hides every optional section so that sections shown by an earlier init don't stay visible;
     * lvComment is not touched here.
     */
    private void clearStates() {
    	jingquedatalayout.setVisibility(View.GONE);
        rlytRecommend.setVisibility(View.GONE);
            xiangguandatalayout.setVisibility(View.GONE);
        llytEmpty.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
    }

    /**
     * Shows the accurate-match group (data, recommendation, comments, empty view) or only the
     * related-result tag group.
     */
    private void initStates(boolean isAccurate) {
        clearStates();

        if (isAccurate) {
        	jingquedatalayout.setVisibility(View.VISIBLE);
            rlytRecommend.setVisibility(View.VISIBLE);
            lvComment.setVisibility(View.VISIBLE);
            llytEmpty.setVisibility(View.VISIBLE);
        } else {
            xiangguandatalayout.setVisibility(View.VISIBLE);
            llytEmpty.setVisibility(View.GONE);
            rlytRecommend.setVisibility(View.GONE);
        }
    }


    @Override
    public String getAppId() {
        return AppId;
    }

    public void init(boolean isAccurate, AppResourceBean bean, BitmapUtils bitmapUtils, SettingInfo settingInfo, Boolean choiceNoImage,Activity activity) {
        this.bean = bean;
        this.activity = activity;
        // Example: a bean with appId null and id "42" gets AppId "42", and refresh later compares
        // incoming ids against it.
        if (bean.getAppId() == null) {
            AppId = bean.getId();
        } else {
            AppId = bean.getAppId();
        }
        try {
            if (isAccurate) {
                initStates(true);
                if (!StringUtils.isEmpty(bean.getAppName())) {
                	txtAppNamejing.setText(bean.getAppName());
                }

                // An empty or non-numeric count shows "0人下载" without parsing.
                if (StringUtils.isNumeric(bean.getDownloadCount())) {
                	// A digit string too long for a long makes parseLong throw; the outer catch
                	// logs it and the rating, size, reason, icon and button are then left unset.
                	tvInstallCountjing.setText(SizeUtils.getDownloadCount(Long.parseLong(bean.getDownloadCount())));
                } else {
                	tvInstallCountjing.setText("0人下载");
                }


                // Dividing by 1.0f yields the float that RatingBar.setRating takes.
                rtbAppGradeAccurate.setRating(bean.getStar() / 1.0f);

                txtAppSizejing.setText(SizeUtils.getFileSize(bean.getSize()));

                // A null or empty remark falls back to the default reason string resource.
                if (bean.getRemark() == null || StringUtils.isEmpty(bean.getRemark())) {
                	txtRecommendReason.setText(MyApplication.appContext.getString(R.string.reason_recommend_default));
                } else {
                	txtRecommendReason.setText(bean.getRemark());
                }
                
            } else {
                initStates(false);
                if (!StringUtils.isEmpty(bean.getAppName())) {
                	txtAppName.setText(bean.getAppName());
                }


                if (StringUtils.isNumeric(bean.getDownloadCount())) {
                    tvInstallCount.setText(SizeUtils.getDownloadCount(Long.parseLong(bean.getDownloadCount())));
                } else {
                    tvInstallCount.setText("0人下载");
                }
                txtAppSize.setText(SizeUtils.getFileSize(bean.getSize()));
                rtbAppGradeRelated.setRating(bean.getStar() / 1.0f);

            }

            // The icon is loaded from the network only when choiceNoImage is true and the bean has
            // an image URL; every other case sets the default icon.
            if (choiceNoImage) {
                if (!StringUtils.isEmpty(bean.getImgUrl())) {
                    BitmapHelp.getImageLoaderUtils().display(ivAppIcon, bean.getImgUrl(), R.drawable.bg_app_default);
                } else {
                    ImageUtils.setDefaultAppIcon(ivAppIcon);
                }

            } else {
                ImageUtils.setDefaultAppIcon(ivAppIcon);
            }

            // Runs after the text fields are filled, so the button shows the bean's stored size
            // and progress.
            refreshProgress(bean);


        } catch (Exception ex) {
            // Any failure while binding is only printed and logged; fields set before it keep
            // their new values.
            ex.printStackTrace();
            LoggerUtils.info(ex.toString());
        }
    }
    
    /**
     * 下载按钮点击
     * @param v
     */
    @OnClick({R.id.pro_btn_item_app_download})
    public void onClick(View v) {
    	if (activity != null) {
    		// A true result means AppDownloadUtils has already dealt with the click, so no new
    		// download is started.
    		if (AppDownloadUtils.getInstance().OnclickProBtnPrepare(SearchKeyWordResultHolder.this, probtnAppDownload, bean, activity)) {
        		return ;
        	}
    		
    		try {
    			// A URL without "http" gets ConstantValue.SAVEPATH put in front; this runs before
    			// the secure_key check so that check sees the full URL.
    			if (!bean.getFileUrl().contains("http")) {
        			bean.setFileUrl(ConstantValue.SAVEPATH+bean.getFileUrl());
        		} 
    			
    			// Both rewrites are stored on the bean itself, so later clicks and the download
    			// see the rewritten URL.
    			if (bean.getFileUrl().contains("secure_key") && !bean.getFileUrl().contains("userip")) {
					bean.setFileUrl(bean.getFileUrl()+DownloadParamUtils.getInstance().getParam());
				}

    			
        		// Only a DbException from these steps is caught, and it is just logged.
        		AppDownloadUtils.getInstance().addNewDownload(SearchKeyWordResultHolder.this, activity, bean, probtnAppDownload);
        	} catch (DbException ex){
        		ex.printStackTrace();
                LoggerUtils.info(ex.toString());
        	}
    		
    	}
    }


    /**
     * 进度条更新状态调用的方法(在观察者中调用)
     */
    @Override
    void refresh(long size, long progress, boolean isStart, String appId) {
        // 有appId时按appId匹配, 否则按id匹配
        if (bean.getAppId() != null ? bean.getAppId().equals(appId) : bean.getId() == null || bean.getId().equals(appId)) {

            // When the bean has no appId, an event also matches if the bean's id is null. A
            // matching event first resets the button to 0 with the bean name and lets
            // BaseListItemHolderUtils set its base state; the branches below may then override it.
            probtnAppDownload.setProgress(0,
                    bean.getName());
            BaseListItemHolderUtils.setBtnState(probtnAppDownload,
                    bean);
            // The switch below runs once per entry of this list, which is reloaded on every
            // matching event.
            list = AppDownloadDao.getInstance()
                    .getAppDownloadingList();
            appResourceBean = AppDownloadUtils
                    .getInstance().appIsDownloading(
                            bean);
            // Only a record in LOADING state is passed with this holder to RequestCallBackFactory,
            // pairing the holder with that download's callback.
            if (appResourceBean != null
                    && appResourceBean.getState() == HttpHandler.State.LOADING)
                RequestCallBackFactory
                        .getCallBackInstance(appResourceBean,this);
            // 0 < progress < size is styled by state; progress == size shows install; progress
            // above size resets; progress <= 0 resets with a prefixed label. With size 0 and
            // progress 5 neither of the first two tests holds, so the bar resets and nothing
            // divides by zero.
            if (progress > 0) {
                if (progress > 0 && progress < size) {
                    // Each entry repeats the same switch on appResourceBean; only the LOADING case
                    // looks at the entry, acting when its _id equals the active record's.
                    for (AppResourceBean temp : list) {
                        if (appResourceBean != null) {
                            switch (appResourceBean.getState()) {
                                case WAITING:
                                    ProgressButtonUtils
                                            .setWaittingStyle(probtnAppDownload);
                                    probtnAppDownload.setProgress(0,
                                            bean.getName());
                                    break;
                                case CANCELLED:
                                    ProgressButtonUtils
                                            .setContinueStyle(probtnAppDownload);
                                    // Casting to float before dividing keeps the fraction: 250 of
                                    // 1000 gives 0.25 × 100 = 25, whereas long division would give
                                    // 0.
                                    probtnAppDownload.setProgress(
                                            (int) ((float) progress
                                                    / size * 100),
                                            "BaseAppHolder"
                                                    + bean.getAppName());
                                    break;
                                case LOADING:
                                    // 获取缓存列表当前任务，并设置ViewHolder
                                    if (appResourceBean.get_id() == temp
                                            .get_id()) {
                                        probtnAppDownload.setProgress(
                                                (int) ((float) progress
                                                        / size * 100),
                                                appResourceBean.getAppName());
                                        // The pause style's label is the same percent as text,
                                        // e.g. "25%" for 250 of 1000.
                                        ProgressButtonUtils
                                                .setPauseStyle(
                                                        probtnAppDownload,
                                                        (int) ((float) progress
                                                                / size * 100)
                                                                + "%",
                                                        appResourceBean
                                                                .getAppName());
                                    }
                                    break;
                                // A failed download resets the bar to 0 and offers a redownload.
                                case FAILURE:
                                    probtnAppDownload.setProgress(0,
                                            bean.getName());

                                    ProgressButtonUtils
                                            .setRedownloadStyle(probtnAppDownload);
                                    break;
                                default:
                                    break;
                            }

                        }

                    }
                } else {
                    if (progress == size) {
                        //下载完成, 显示安装状态
                        if (appResourceBean != null) {
                            ProgressButtonUtils
                                    .setInstallStyle(probtnAppDownload);
                        } else {
                            probtnAppDownload.setProgress(0,
                                    bean.getName());
                        }

                    } else {
                        probtnAppDownload.setProgress(0,
                                bean.getName());

                    }
                }
            } else {
                // With no progress yet, the label is "BaseAppHolder" followed by the app name.
                probtnAppDownload.setProgress(0,
                        "BaseAppHolder" + bean.getAppName());
            }
        }
    }

    /**
     * With the AppId that init derived from this same bean, the id test in refresh passes.
     */
    public void refreshProgress(AppResourceBean bean) {
        refresh(bean.getSize(), bean.getProgress(), false, AppId);
    }

    @Override
    public void setAppId(String appId) {
        AppId = appId;
    }

    /**
     * The no-argument notification is ignored; only the progress variant below updates the row.
     */
    @Override
    public void update() {

    }


    /**
     * Progress notifications go through the same id check in refresh, so events for other apps
     * leave this row unchanged.
     */
    @Override
    public void update(long total, long current, boolean isUploading, String appId) {
        LogUtils.d("Observer receiver" + getClass().getName());
        refresh(total, current, isUploading, appId);
    }
}
