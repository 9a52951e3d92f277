/*
 * Binds one download-manager list row to an AppResourceBean and repaints it as download progress
 * arrives. init stores the bean, adapter and activity, fills the icon, progress bar, button and
 * size text, then listens for button clicks. A click on a group-0 row passes the bean and this
 * holder, as the callback target, to AppDownloadUtils.downloadOperate. Progress arrives through
 * the four-argument update, which forwards to refresh. refresh redraws the row and estimates speed
 * from the previous callback's time and byte count. When the bean reaches SUCCESS, refresh hands
 * it back to the adapter.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.ui.adapter.AppDowloadManagerAdapter;
import biz.cyrarex.wifi.utils.ImageUtils;
import biz.cyrarex.wifi.utils.SizeUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;
import biz.cyrarex.wifi.utils.observer.interf.Observer;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.commons.lang3.StringUtils;

/**
 * update UI
 */
public class AppDownloadHolder extends BaseHolder implements View.OnClickListener,
                                                             Observer {
    private Activity activity;
    /**
     * The fill and refresh methods dereference these injected views without null checks, so view
     * injection must already have filled them before init is called.
     */
    @ViewInject(R.id.iv_app_icon)
    public ImageView ivAppIcon;
    @ViewInject(R.id.btn_download)
    public Button btnDownload;
    @ViewInject(R.id.pb_app_download_length)
    public ProgressBar pbAppDownloadLength;
    @ViewInject(R.id.txt_app_name)
    public TextView txtAppName;
    @ViewInject(R.id.txt_download_state)
    public TextView txtDownloadState;
    @ViewInject(R.id.txt_file_size)
    public TextView txtFileSize;

    /**
     * The bean is replaced on every init. All fill methods and refresh read it, so init must run
     * before any callback reaches refresh.
     */
    private AppResourceBean bean;

    /**
     * Baseline for the speed estimate in refresh; it is reset after every callback that repaints
     * this row.
     */
    private long lastTime = System.currentTimeMillis();
    /**
     * This is the byte count reported by the last callback that repainted this row. It starts at
     * 0, so the first estimate counts every byte reported so far.
     */
    private long lastsize = 0;
    private AppDowloadManagerAdapter adapter;

    /**
     * The icon is set first, then the bar and button, then the text. All three read the bean set
     * by init.
     */
    private void setFillData(boolean isLoad) {
        showImage(isLoad);
        showProgressButton();
        showData();
    }

    private void showData() {
        txtAppName.setText(bean.getAppName());

        // Shows the downloaded bytes over the total size, both formatted by SizeUtils, as
        // "done/total".
        txtFileSize.setText(SizeUtils.getFileSize(bean.getProgress()) + "/" +
                            SizeUtils.getFileSize(bean.getSize()));
        // The state text starts blank; refresh writes a speed here once one is measured.
        txtDownloadState.setText("");
    }

    private void showImage(boolean isLoad) {
        // When isLoad is false the default icon is shown even if the bean has an image URL.
        if (isLoad) {
            if (! StringUtils.isEmpty(bean.getImgUrl())) {
                BitmapUtils bitmapUtils = BitmapHelp.getAppIconBitmapUtils(activity);
                // The bean's image URL is relative and gets the RESOURCE_URI prefix here.
                bitmapUtils.display(ivAppIcon,
                        ConstantValue.RESOURCE_URI + bean.getImgUrl());
            } else {
                ImageUtils.setDefaultAppIcon(ivAppIcon);
            }
        } else {
            ImageUtils.setDefaultAppIcon(ivAppIcon);
        }
    }

    private void showProgressButton() {
        try {
            pbAppDownloadLength.setMax((int) bean.getSize());
            pbAppDownloadLength.setProgress((int) bean.getProgress());

            // Group-1 rows pick their button style here; every other group leaves the button to
            // setDowloadManageText.
            if (bean.getGroupPosition() == 1) {
                // For update state 3, the row looks up an ApkUpdate record by package name. If one
                // is found the pause style is used, and if not the install style.
                if (bean.getUpdataState() == 3) {
                    ApkUpdate inst = DbUtils.create(MyApplication.appContext)
                            .findFirst(Selector.from(ApkUpdate.class).where(
                                    "appPackage", "=", bean.getAppPackage()));
                    if (inst != null) {
                        ProgressButtonUtils.setStyle(btnDownload, ValuesConfig
                                        .getStringConfig(R.string.app_download_list_btn_pause),
                                R.drawable.btn_more_update,
                                R.color.progress_btn_txt_background
                        );
                    } else {
                        ProgressButtonUtils.setStyle(btnDownload, ValuesConfig
                                        .getStringConfig(R.string.app_list_btn_install),
                                R.drawable.btn_more_install,
                                R.color.progress_btn_txt_background
                        );
                    }
                    // Returning here keeps the label check below from overriding the style chosen
                    // for update state 3.
                    return;
                }

                // The install style is chosen by comparing the label from AppDownloadUtils with
                // the install string, not by the download state itself.
                if (StringUtils.equals(
                        AppDownloadUtils.getInstance().getAppProBtnTextState(bean),
                        ValuesConfig.getStringConfig(R.string.app_list_btn_install))) {
                    ProgressButtonUtils.setStyle(btnDownload, ValuesConfig
                                    .getStringConfig(R.string.app_list_btn_install),
                            R.drawable.btn_more_install,
                            R.color.progress_btn_txt_background
                    );
                } else {
                    ProgressButtonUtils.setStyle(btnDownload, ValuesConfig
                                    .getStringConfig(R.string.app_download_list_btn_pause),
                            R.drawable.btn_more_update,
                            R.color.progress_btn_txt_background
                    );
                }
            } else {
                ProgressButtonUtils.setDowloadManageText(btnDownload, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param activity
     * @param bean
     * @param adapter
     * @param isLoad   是否加载Image,如果是加载需要加载
     */
    public void init(Activity activity, AppResourceBean bean, AppDowloadManagerAdapter adapter, boolean isLoad) {
        this.bean = bean;
        this.adapter = adapter;
        this.activity = activity;
        setFillData(isLoad);     //设置内容
        // The listener is attached after the row is filled, so a click always sees the current
        // bean.
        btnDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // Only group-0 rows react to the button. The callback from RequestCallBackFactory
                // gets this holder, and its progress reaches refresh through update.
                if (bean.getGroupPosition() == 0) {
                    AppDownloadUtils.getInstance().downloadOperate(bean, btnDownload,
                            RequestCallBackFactory.getCallBackInstance(bean, this), activity);
                } else if (bean.getGroupPosition() == 1) {
                }

                break;
        }
    }


    @Override
    public void refresh(long total, long current, boolean isUploading, String fileUrl) {
        LogUtils.d(" app name == " + bean.getAppName() + ",state === " + bean.getState());
        // The row is repainted only when the button's tag equals the bean's non-empty file URL.
        // Otherwise the callback is ignored and the speed baseline is left unchanged.
        if (bean != null && ! StringUtils.isEmpty(bean.getFileUrl()) && StringUtils
                .equals(bean.getFileUrl(), (CharSequence) btnDownload.getTag())) {
            ProgressButtonUtils.setDowloadManageText(btnDownload, bean);

            pbAppDownloadLength.setMax((int) bean.getSize());        //设置文件大小长度
            pbAppDownloadLength.setProgress((int) bean.getProgress());    //如果已经下载设置进度

            txtFileSize.setText(SizeUtils.getFileSize(bean.getProgress())
                                + "/" + SizeUtils.getFileSize(bean.getSize()));

            long elapsed = System.currentTimeMillis() - lastTime;
            // The division comes before the scaling, so the rate is a whole number of bytes per
            // millisecond times 1000. For example, 50000 bytes in 500 ms gives 50000 / 500 = 100,
            // then 100 * 1000 = 100000.
            long speed = elapsed > 0 ? (current - lastsize) / elapsed * 1000 : 0;
            if (speed > 0) {
                txtDownloadState.setText(SizeUtils.getFileSize(speed) + "/S");
            }
            lastTime = System.currentTimeMillis();
            lastsize = current;
            if (bean.getState() == HttpHandler.State.SUCCESS) {
                // On SUCCESS the adapter is given the bean so it can take the finished download
                // out of this list.
                adapter.myNotifyDataSetChanged(bean);
            }
        }
    }

    @Override
    public void update() {

    }

    @Override
    public void update(long total, long current, boolean isUploading, String fileUrl) {
        // This is the observer entry point; it only logs and then hands off to refresh.
        LogUtils.d("Observer receiver" + getClass().getSimpleName());
        refresh(total, current, isUploading, fileUrl);
    }

}
