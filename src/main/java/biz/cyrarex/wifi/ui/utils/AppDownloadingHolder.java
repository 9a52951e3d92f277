/*
 * Binds one row of the in-progress downloads list to an AppResourceBean and keeps it current while
 * the download runs. init fills the icon, progress bar, button and text, then wires three click
 * targets: the download button, a detail entry and a cancel entry. The download button goes
 * through AppDownloadUtils.downloadOperate with a callback built around this holder, so progress
 * comes back through update to refresh. refresh works out the speed, stores it as a label in
 * speedStr and asks the adapter to redraw, and showData shows that label when the row is filled
 * again. Cancel deletes the saved file and the download record, then updates the adapter, the
 * download count broadcast and a toast.
 */
package biz.cyrarex.wifi.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.ui.activity.AppDetailsActivity;
import biz.cyrarex.wifi.ui.adapter.AppDownloadingAdapter;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.ImageUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.SizeUtils;
import biz.cyrarex.wifi.utils.ValuesConfig;
import biz.cyrarex.wifi.utils.observer.interf.Observer;
import biz.cyrarex.wifi.utils.observer.utils.RequestCallBackFactory;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.apache.commons.lang3.StringUtils;

public class AppDownloadingHolder extends BaseHolder implements View.OnClickListener,
                                                                Observer {
    private Activity activity;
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
     * The detail and cancel entries get this holder as their click listener in init. setImgClose
     * and setImgOpen swap the open_or_close image.
     */
    @ViewInject(R.id.item_pop)
    public FrameLayout item_pop;
    @ViewInject(R.id.datail)
    public LinearLayout datail;
    @ViewInject(R.id.cancel)
    public LinearLayout cancel;
    @ViewInject(R.id.open_or_close)
    public ImageView open_or_close;

    private AppResourceBean bean;

    private long lastTime = System.currentTimeMillis();
    private long lastsize = 0;
    private AppDownloadingAdapter adapter;
    /**
     * This is the last speed or status label worked out by refresh and shown by showData. It is
     * null until refresh has run at least once.
     */
    private String speedStr;

    private void setFillData(boolean isLoad) {
        showImage(isLoad);
        showProgressButton();
        showData();
    }

    private void showData() {
        txtAppName.setText(bean.getAppName());

        txtFileSize.setText(SizeUtils.getFileSize(bean.getProgress()) + "/" +
                            SizeUtils.getFileSize(bean.getSize()));
        txtDownloadState.setText(speedStr);
    }

    private void showImage(boolean isLoad) {
        if (isLoad) {
            if (! StringUtils.isEmpty(bean.getImgUrl())) {
                // The image URL is passed as is, with app_icon_default as the fallback drawable.
                BitmapHelp.getImageLoaderUtils().display(ivAppIcon,
                        bean.getImgUrl(), R.drawable.app_icon_default);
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
            // For update state 3, the row checks for a stored ApkUpdate record with this package.
            // If one exists it shows the pause style with the install text colour, and if not the
            // install style.
            if (bean.getUpdataState() == 3) {
                ApkUpdate inst = DbUtils.create(MyApplication.appContext)
                        .findFirst(Selector.from(ApkUpdate.class).where(
                                "appPackage", "=", bean.getAppPackage()));
                if (inst != null) {
                    ProgressButtonUtils.setStyle(btnDownload, ValuesConfig
                                    .getStringConfig(R.string.app_download_list_btn_pause),
                            R.drawable.btn_more_update,
                            R.color.progress_btn_txt_background_install
                    );
                } else {
                    ProgressButtonUtils.setStyle(btnDownload, ValuesConfig
                                    .getStringConfig(R.string.app_list_btn_install),
                            R.drawable.btn_more_install,
                            R.color.progress_btn_txt_background
                    );
                }
            } else {
                // Outside state 3 the style follows the label from AppDownloadUtils: install_2
                // when it equals the install string, otherwise the pause style.
                if (StringUtils.equals(
                        AppDownloadUtils.getInstance().getAppProBtnTextState(bean),
                        ValuesConfig.getStringConfig(R.string.app_list_btn_install))) {
                    ProgressButtonUtils.setStyle(btnDownload, ValuesConfig
                                    .getStringConfig(R.string.app_list_btn_install),
                            R.drawable.install_2,
                            R.color.progress_btn_txt_background
                    );
                } else {
                    ProgressButtonUtils.setStyle(btnDownload, ValuesConfig
                                    .getStringConfig(R.string.app_download_list_btn_pause),
                            R.drawable.btn_more_update,
                            R.color.progress_btn_txt_background
                    );
                }
            }
            // This call runs after every branch above, so whatever it sets on the button is
            // applied last.
            ProgressButtonUtils.setDowloadManageText(btnDownload, bean);
        } catch (Exception e) {
            // A failure anywhere in the block, including the database lookup, is only printed and
            // leaves the button partly styled.
            e.printStackTrace();
        }

    }

    //删除数据
    public void delete(AppResourceBean bean) {
        // removeAppDownload reports whether the record was removed. On false, no broadcast is sent
        // and the adapter is not refreshed.
        boolean succce = AppDownloadImpl.getInstance().removeAppDownload(bean);
        if (succce) {
            Log.e("succce", succce + "");

            // The count-change broadcast goes out through the activity so that receivers of this
            // action can update their download count.
            Intent intent2 = new Intent(ConstantValue.ACTION_NAME_DOWNLOAD_CONUT_CHANGE);
            activity.sendBroadcast(intent2);

            adapter.notifyDataSetChanged();
        }
    }

    public void displayCancelToast(AppResourceBean bean) {
        PromptManager.showToast(activity, "任务已取消！");
    }

    /**
     * @param activity
     * @param bean
     * @param adapter
     * @param isLoad   是否加载Image,如果是加载需要加载
     */
    public void init(Activity activity, AppResourceBean bean, AppDownloadingAdapter adapter, boolean isLoad) {
        // The bean, adapter and activity must be set before setFillData, because the fill methods
        // and the click handlers read them.
        this.bean = bean;
        this.adapter = adapter;
        this.activity = activity;
        setFillData(isLoad);     //设置内容
        btnDownload.setOnClickListener(this);
        datail.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                AppDownloadUtils.getInstance().downloadOperate(bean, btnDownload,
                        RequestCallBackFactory.getCallBackInstance(bean, this), activity);
                break;
            case R.id.datail:
                Intent intent = new Intent(activity, AppDetailsActivity.class);
                // The app id is always passed; the package extra is added only when the bean has
                // one.
                intent.putExtra("appId", bean.getId());
                if (bean.getAppPackage() != null)
                    intent.putExtra("appPackage", bean.getAppPackage());
                activity.startActivity(intent);
                break;
            case R.id.cancel:
                // The steps run in order: delete the saved file, remove the record, update the
                // adapter, show the toast, then reset the adapter's position. An exception at any
                // step skips the steps after it and is only printed.
                try {
                    FileUtil.deleteFile(bean.getFileSavePath());
                    delete(bean);
                    adapter.myNotifyDataSetChanged(bean);
                    displayCancelToast(bean);
                    adapter.initPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Clicks on any other registered view just pass the bean to the adapter.
                adapter.myNotifyDataSetChanged(bean);
                break;
        }
    }

    @Override
    public void refresh(long total, long current, boolean isUploading, String fileUrl) {
        LogUtils.d(" app name == " + bean.getAppName() + ",state === " + bean.getState());
        // The row is repainted only when the bean's non-empty file URL equals the button's tag. A
        // callback that fails this check leaves speedStr and the baseline unchanged.
        if (bean != null && ! StringUtils.isEmpty(bean.getFileUrl()) && StringUtils
                .equals(bean.getFileUrl(), (CharSequence) btnDownload.getTag())) {
            ProgressButtonUtils.setDowloadManageText(btnDownload, bean);

            pbAppDownloadLength.setMax((int) bean.getSize());        //设置文件大小长度
            pbAppDownloadLength.setProgress((int) bean.getProgress());    //如果已经下载设置进度

            txtFileSize.setText(SizeUtils.getFileSize(bean.getProgress())
                                + "/" + SizeUtils.getFileSize(bean.getSize()));


            // Bytes are scaled by 1000 before dividing by the elapsed milliseconds, e.g. 50000
            // bytes in 500 ms gives 50000 * 1000 / 500 = 100000.
            long speed = (current - lastsize) * 1000 / Math.max(1, System.currentTimeMillis() - lastTime);
            if (speed > 0) {
                txtDownloadState.setText(SizeUtils.getFileSize(speed) + "/S");
                speedStr = SizeUtils.getFileSize(speed) + "/S";
            } else if (speed <= 0) {
                speedStr = "暂停";
            } else {
                speedStr = "失败";
            }

            // A redraw is requested on every matching callback; showData writes speedStr into the
            // state text when init fills the row again.
            adapter.notifyDataSetChanged();
            if (bean.getState() == HttpHandler.State.SUCCESS) {
                adapter.myNotifyDataSetChanged(bean);
            } else if (bean.getState() == HttpHandler.State.FAILURE) {
                // FAILURE replaces the label after the redraw was requested, so the failure label
                // appears on a later fill of the row.
                speedStr = "失败";
            }
            // The baseline moves only for callbacks that repaint this row.
            lastTime = System.currentTimeMillis();
            lastsize = current;
        }
    }


    @Override
    public void update() {

    }

    @Override
    public void update(long total, long current, boolean isUploading, String fileUrl) {
        // Callbacks from the download layer arrive here; this method only logs the class name and
        // then passes everything to refresh.
        LogUtils.d("Observer receiver" + getClass().getSimpleName());
        refresh(total, current, isUploading, fileUrl);
    }

    /**
     * Changes only the image on the open_or_close view; nothing in this class calls it.
     */
    public void setImgClose() {
        open_or_close.setImageResource(R.drawable.button_more_close);
    }

    public void setImgOpen() {
        open_or_close.setImageResource(R.drawable.button_more_open);
    }
}
