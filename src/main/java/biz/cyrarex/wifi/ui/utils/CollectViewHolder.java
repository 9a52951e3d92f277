/*
 * List row for a collected app: it shows the app and drives its download button. As an Observer,
 * it receives progress through update, which forwards to refresh. refresh maps total and current
 * bytes onto the ProgressButton: a percentage while downloading, the install style when done, and
 * otherwise 0 with the app's name. A click first lets AppDownloadUtils handle the button. If that
 * does not consume it, the click completes the file URL and starts a new download, with this
 * holder as the one to notify.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.view.ProgressButton;
import biz.cyrarex.wifi.utils.DownloadParamUtils;
import biz.cyrarex.wifi.utils.LoggerUtils;
import biz.cyrarex.wifi.utils.observer.interf.Observer;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CollectViewHolder extends BaseHolder implements View.OnClickListener, Observer {
    /**
     * The app shown in this row. It is set by the two-argument constructor or by
     * refresh(AppResourceBean), and it must be set before refresh or onClick run.
     */
    private AppResourceBean bean;
    private Activity activity;
    @ViewInject(R.id.collListItemIv)
    public ImageView appIconView;
    @ViewInject(R.id.collListItemTv2)
    public TextView descriptionView;
    @ViewInject(R.id.collListItemTv1)
    public TextView appNameView;

    @ViewInject(R.id.download_count)
    public TextView downloadCountView;

    @ViewInject(R.id.rtb_app_grade)
    public RatingBar rtbAppGrade;

    @ViewInject(R.id.appSizeAndtyppe)
    public TextView sizeView;

    @ViewInject(R.id.topLayout)
    public RelativeLayout topLayout;
    @ViewInject(R.id.listview_item_layout)
    public LinearLayout layout;
    @ViewInject(R.id.listview_frame)
    public FrameLayout listview_frame;

    @ViewInject(R.id.collListPbtn)
    public ProgressButton button;

    /**
     * Leaves bean and activity null, for view injection before refresh(AppResourceBean) supplies
     * the bean.
     */
    public CollectViewHolder(){

    }


    public CollectViewHolder(AppResourceBean bean, Activity activity) {
        this.bean = bean;
        this.activity = activity;
    }

    /**
     * Download progress pushed by the observer manager arrives here and is drawn the same way as a
     * direct refresh.
     */
    @Override
    public void update(long total, long current, boolean repeatTime, String AppId) {
        refresh(total, current, repeatTime, AppId);
    }

    /**
     * The argument-less notification carries no progress, so nothing is redrawn.
     */
    @Override
    public void update() {
    }

    @Override
    public void refresh(long total, long current, boolean repeatTime, String AppId) {

        // Sets the button's base state from the bean before the progress branches below adjust it.
        BaseListItemHolderUtils.setBtnState(this.button, this.bean);
        // Non-null only while this app is being downloaded. In that case the call hands the bean
        // and this holder to RequestCallBackFactory, so a recycled row keeps receiving the running
        // download's progress.
        AppResourceBean appResourceBean = AppDownloadUtils.getInstance().appIsDownloading(this.bean);
        if (appResourceBean != null) {
            RequestCallBackFactory.getCallBackInstance(this.bean, this);
        }

        if (total > 0) {
            // Partway through: e.g. total 200 and current 50 give 1.0F*50/200*100 = 25 percent. If
            // the app is not actively downloading, the button is reset to 0 with the name instead.
            if (current > 0 && current < total) {
                if (appResourceBean != null) {
                    this.button.setProgress((int) (1.0F * current / total * 100), "BaseAppHolder" + this.bean.getAppName());
                } else {
                    this.button.setProgress(0, this.bean.getName());
                }
            } else if (current == total) {
                if (appResourceBean != null) {
                    ProgressButtonUtils.setInstallStyle(this.button);
                } else {
                    this.button.setProgress(0, this.bean.getName());
                }
            } else {
                this.button.setProgress(0, this.bean.getName());
            }
        } else {
            // A total of zero or less means no size is known yet, so the button shows 0 percent.
            this.button.setProgress(0, "BaseAppHolder" + this.bean.getAppName());
        }
    }

    @Override
    @OnClick(R.id.collListPbtn)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.collListPbtn:
                // A true return means AppDownloadUtils has already handled the click (for example
                // pause or install), so no new download is started.
                if(AppDownloadUtils.getInstance().OnclickProBtnPrepare(this, button, this.bean, this.activity)){
                    return;
                }
                try {
                    // A relative file URL is made absolute by prefixing ConstantValue.SAVEPATH.
                    // This changes the bean itself, so the change persists for later clicks.
                    if(!this.bean.getFileUrl().contains("http")){
                        this.bean.setFileUrl(ConstantValue.SAVEPATH+this.bean.getFileUrl());
                    }
                    // The extra download parameters are appended only to URLs carrying secure_key
                    // and not yet carrying userip, so a second click does not add them again.
                    if(this.bean.getFileUrl().contains("secure_key")&&!this.bean.getFileUrl().contains("userip")){
                        this.bean.setFileUrl(this.bean.getFileUrl()+ DownloadParamUtils.getInstance().getParam());
                    }
                    //开始新的下载
                    AppDownloadUtils.getInstance().addNewDownload(this, this.activity, this.bean,  this.button);
                } catch (DbException e) {
                    // A database error while queuing the download is only logged, and the button
                    // is left as it was.
                    e.printStackTrace();
                    LoggerUtils.info(e.toString());
                }
                break;
        }
    }

    /**
     * Rebinds the row to another bean and redraws it from that bean's stored size and progress.
     */
    public void refresh(AppResourceBean holder) {
        this.bean = holder;
        refresh(this.bean.getSize(), this.bean.getProgress(), false, this.bean.getId());
    }
}
