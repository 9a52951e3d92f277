/*
 * Builds a settings screen with a download-concurrency counter, toggle switches stored in a
 * SettingInfo record through ISetMark, an entry to the app-update page and a pending-update badge.
 * onCreateView loads the thread count from the "down_count" preferences, seeding 3 the first time.
 * It then loads or seeds the settings record, binds each switch to one SettingInfo field, and
 * wires listeners that rewrite that field and save the whole record through selectDao. The
 * switches are inverted: unchecked means the option is on and is stored as "true". onCreateView
 * also starts ApkService before the first badge refresh and registers a receiver that
 * onDestroyView unregisters.
 */
package biz.cyrarex.wifi.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkUpdate;
import biz.cyrarex.wifi.bean.InstalledApplication;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.db.dao.AppDownloadDao;
import biz.cyrarex.wifi.engine.impl.ApkService;
import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.engine.impl.PackageInstallerImp;
import biz.cyrarex.wifi.engine.impl.SetMarkImpl;
import biz.cyrarex.wifi.engine.interf.ISetMark;
import biz.cyrarex.wifi.receiver.UpdateNumberChangedReceiver;
import biz.cyrarex.wifi.ui.activity.AppUpdateActivity2;
import biz.cyrarex.wifi.ui.fragment.base.BaseHttpAsyncFragment;
import biz.cyrarex.wifi.ui.utils.InflaterUtils;
import biz.cyrarex.wifi.ui.view.SwitchButton;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.ShellUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.List;

/**
 * Acts as the click listener only for the two counter buttons; the switches and the update row use
 * their own listeners.
 */
@SuppressLint("ShowToast") public class SetFragment extends BaseHttpAsyncFragment implements View.OnClickListener {

    protected static final String TAG = "SetActivity";
    // 无图模式
    SwitchButton notImageModel;
    // 无图模式功能的保存
    SettingInfo settingInfo;
    /**
     * Singleton store for the settings record: findMark reads it, addMark seeds it and updateMark
     * overwrites it.
     */
    private ISetMark setMark = SetMarkImpl.getInstance();
    // 下载完即安装

    SwitchButton downloadTheInstall;
    // 下载获取权限快速安装

    SwitchButton downloadGetPermissions;
    // app升级通知 /有新应用上架通知
    SwitchButton appUpgradeInform;
    // 安装完成后自动删除安装包
    SwitchButton installDelete;
    private Button countup;
    /**
     * Maximum concurrent downloads shown on countall. It is static, so every instance shares it
     * and it survives view recreation; onClick clamps it to 1..3 and onCreateView reloads it from
     * preferences.
     */
    private static int count = 3;
    private Button countdown;
    private Button countall;
    /**
     * Receives the new thread count on every counter click through setMaxAppDownloadThread.
     */
    private AppDownloadDao appdownloadcount;
    private PackageInstallerImp installerImp;
    // wifi 自动升级安装
    SwitchButton wifiAutoUpgrade;
    // 接受应用通知
    SwitchButton acceptAppInform;
    // 自动清理缓存
    SwitchButton clearCache;
    private View view;
    private RelativeLayout rlt_app_update;
    private TextView tv_update_num_pop;// 应用更新提示(更新应用个数)
    private LinearLayout linUpdateTick;// 应用更新提示
    private TextView textUpdateTick;// 合计提示
    private UpdateNumberChangedReceiver updateNumberChangedReceiver;
    private Context context;
    /** 静态方式存储登陆信息 */
    public static boolean log_flags = false;

    private ApkService apkService;

    // 获取手机root权限
    Handler handler = new Handler(new Handler.Callback() {
        // The handler runs on the looper of the thread that constructed the fragment, so the
        // switch and toast updates happen there, not on the root-check worker thread. Only message
        // what 0 is handled.
        @Override public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 返回是否获取root权限
                    // arg1 1 means root was found. The permission option is turned on (unchecked,
                    // stored "true") and install-on-download is turned off (checked, stored
                    // "false"), keeping the two exclusive as the downloadTheInstall listener also
                    // does.
                    if (msg.arg1 == 1) {
                        PromptManager.showToast(MyApplication.appContext, "获取root权限成功");
                        downloadTheInstall.setChecked(true);
                        settingInfo.setIsDownloadTheInstall("false");
                        downloadGetPermissions.setChecked(false);
                        settingInfo.setIsDownloadGetPermissions("true");
                    } else if (msg.arg1 == 2) {
                        PromptManager.showToast(MyApplication.appContext, "获取root权限失败");
                        LogUtils.d("SetActivity下载完时快速安装未被打开");
                        downloadGetPermissions.setChecked(true);
                        settingInfo.setIsDownloadGetPermissions("false");
                    }
                    // Saves the record for either outcome; any other arg1 saves it unchanged.
                    selectDao();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /****************************************
     * @描述: 过滤获取升级list
     * @param db
     * @param packageList
     *            更新应用列表
     * @return null 无可更新的应用
     ***************************************/
    private List<ApkUpdate> filterUpdateList(DbUtils db, List<ApkUpdate> packageList) {
        // Null or empty input returns null, which initUpdate treats like an empty list.
        List<ApkUpdate> updateList = null;
        if (packageList != null && packageList.size() != 0) {
            // This is the same list reference, so entries are removed from the caller's list in
            // place.
            updateList = packageList;
            // Walks from the end so that removing index i does not shift entries still to be
            // visited. For example, with size 3 and index 1 dropped, index 0 is still checked
            // next.
            for (int i = updateList.size() - 1; i >= 0; i--) {
                InstalledApplication installedApp = getOldVersionList(db, updateList, i);
                if (installedApp == null) {
                    updateList.remove(i);
                }
            }
        }
        return updateList;
    }

    /****************************************
     * @描述: 获取可升级apk的老版本是否被安装
     * @param db
     * @param apkUpdates
     * @param index
     * @return
     ***************************************/
    private InstalledApplication getOldVersionList(DbUtils db, List<ApkUpdate> apkUpdates, int index) {
        InstalledApplication app = null;
        try {
            // Finds the first installed app with appUpdateState 1 and the same package. The result
            // is null when nothing matches or the query throws, and a null makes filterUpdateList
            // drop that update.
            app = db.findFirst(Selector.from(InstalledApplication.class)
                    .where("appUpdateState", "=", 1)
                    .and("packageName", "=", apkUpdates.get(index).getAppPackage()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return app;
    }

    /****************************************
     * @描述: 初始化应用更新软件
     ***************************************/
    private void initUpdate() {
        List<ApkUpdate> apks = null;
        DbUtils db = DbUtils.create(MyApplication.appContext);
        try {
            // Only updates with state "0" are candidates; they are then narrowed to those whose
            // package is installed with appUpdateState 1.
            apks = db.findAll(Selector.from(ApkUpdate.class).where("state", "=", "0"));
            // 查询可升级软件列表， 更新到界面
            List<ApkUpdate> updateList = filterUpdateList(db, apks);
            if (updateList != null && updateList.size() > 0) {
                linUpdateTick.setVisibility(View.VISIBLE); // 组合更新提示显示
                // 匹配合计可升级软件个数，更新到界面
                int count = 0;
                // Counts the updates whose package already has a download record. With 3 updates
                // and 3 records the downloaded message is shown; with 3 updates and 2 records the
                // text reads that 3 apps have updates.
                for (int i = 0; i < updateList.size(); i++) {
                    if (AppDownloadImpl.getInstance().getAppDownloadByAppPackage(updateList.get(i).getAppPackage()) != null) {
                        count++;
                    }
                }

                if (count > 0 && count == updateList.size()) {
                    textUpdateTick.setText(Html.fromHtml("您有<font color=\"#02C315\">"
                            + count + "款</font>应用已通过零流量方式下载了升级包！"));

                } else {
                    textUpdateTick.setText(Html.fromHtml("您有<font color=\"#02C315\">"
                            + updateList.size() + "款</font>应用有可用的更新！"));
                }
            } else {
                // The tick layout is shown in both branches; only the text differs.
                linUpdateTick.setVisibility(View.VISIBLE); // 显示组合布局
                textUpdateTick.setText("您已成功颠覆时代，暂没有可升级的应用！");
            }
        } catch (DbException e) {
            // If the query fails, the tick layout and text are left as they were.
            e.printStackTrace();
        }
    }

    /****************************************
     * @描述: 注册广播接收者
     ***************************************/
    private void registerBoradcastReceiver() {
        // 注册应用升级数量变化广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConstantValue.ACTION_UPDATE_NUMBER_CHANGE);
        // The receiver is handed the badge TextView so it can change the count shown there.
        updateNumberChangedReceiver = new UpdateNumberChangedReceiver(tv_update_num_pop);
        // Registered on the host activity, so onDestroyView unregisters it from that same
        // activity.
        getActivity().registerReceiver(updateNumberChangedReceiver, filter);
    }

    /**************************************** 数据存储 ****************************************/
    private int sharePreferenceRead(String key) {
        // Reads the "count" entry of the private "down_count" file and returns 0 when the entry is
        // absent.
        SharedPreferences preferences1 = context.getSharedPreferences("down_count", Context.MODE_PRIVATE);
        int count1 = preferences1.getInt("count", 0);
        return count1;
    }

    private void sharePreferenceWrite(int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("down_count", Context.MODE_PRIVATE).edit();
        editor.putInt("count", count);
        // commit writes synchronously, so the file exists on disk when onCreateView later tests
        // for it.
        editor.commit();
    }

    /****************************************
     * @描述: 显示应用更新数量提示
     * @param textUpdateTickUserCenter
     * @param activity
     ***************************************/
    private void showUpdatePop(TextView textUpdateTickUserCenter, Activity activity) {
        // apkService is assigned only in startApksUpdateService, which onCreateView calls first;
        // calling this earlier has no service to delegate to.
        apkService.showUpdatePop(textUpdateTickUserCenter, activity);
    }

    /*************************************** 开启检查更新服务 ****************************************/
    private void startApksUpdateService() {
        LogUtils.i("ApksUpdateService");
        // Each onCreateView creates a new ApkService and replaces the previous reference.
        apkService = new ApkService();
        apkService.startApksUpdateService(getActivity());
    }

    /****************************************
     * @描述: 安装方法
     ***************************************/
    public void downloadInstall() {
        String apkfilePath = "";
        // installerImp and context are assigned in onCreateView, so this depends on the view
        // having been created.
        installerImp.installNormal(context, apkfilePath);
    }

    /****************************************
     * @描述: 根据保存的设置值初始化开关状态
     ***************************************/
    public void findBoxState(SwitchButton button, String str) {
        // Tests the settingInfo field, not str. A stored "true" maps to unchecked (on); anything
        // else, including null, maps to checked (off). With no record at all, the switch is left
        // unchecked.
        if (settingInfo != null) {
            if ("true".equals(str)) {
                button.setChecked(false);
            } else {
                button.setChecked(true);
            }
        } else {
            button.setChecked(false);
        }
    }

    /****************************************
     * @描述: 初始化默认设置信息
     ***************************************/
    public SettingInfo initSetInfo() {
        // Default record written on first run. WifiAutoUpgrade and WifiAutoUpgradeApp are separate
        // fields, and the wifi switch reads only the latter.
        SettingInfo settingInfo = new SettingInfo();
        settingInfo.setIsAacceptAppInform("true");
        settingInfo.setIsAppUpgrade("true");
        settingInfo.setIsDownloadGetPermissions("false");
        settingInfo.setIsDownloadTheInstall("true");
        settingInfo.setIsInstallDelete("false");
        settingInfo.setIsNotImage("false");
        settingInfo.setIsWifiAutoUpgrade("true");
        settingInfo.setIsWifiAutoUpgradeApp("false");
        settingInfo.setIsCleanCache("true");
        return settingInfo;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK only request code 10, from the update page, does anything: it refreshes the
        // badge. Codes 1 and 2 are accepted and ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    break;
                case 2:
                    break;
                case 10: // 回调获取应用更新数量
                    // 应用更新数量提示
                    showUpdatePop(tv_update_num_pop, getActivity());
                    break;
            }
        }
        // Result code 20 is handled regardless of request code. It sets the static log_flags and
        // blanks the stored login state, head image and display name.
        if (resultCode == 20) {
            log_flags = true;
            PreferencesUtils.putString(MyApplication.appContext, ConstantValue.LOGINSTATE, "");
            PreferencesUtils.putString(MyApplication.appContext, ConstantValue.USERHEADIMAGE, "");
            PreferencesUtils.putString(MyApplication.appContext, ConstantValue.SHOWUSERNAME, "");
        }
    }

    @Override public void onClick(View v) {

        switch (v.getId()) {
            case R.id.addapp:
                // Increment, then clamp: at 3 the value becomes 4 and is pulled back to 3.
                count++;
                if (count > 3) {
                    count = 3;
                }
                countall.setText("" + count);

                // 保存
                sharePreferenceWrite(count);
                // The clamped value is both saved and passed to the download DAO, so the limit
                // applies immediately and after a restart.
                appdownloadcount.setMaxAppDownloadThread(count);

                break;
            case R.id.deleteapp:
                // Clamped at 1: from 1 a click gives 0, which is reset to 1.
                count--;
                if (count < 1) {
                    count = 1;
                }
                countall.setText("" + count);

                // 保存
                sharePreferenceWrite(count);
                appdownloadcount.setMaxAppDownloadThread(count);
                break;

        }
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // context is kept for the preference and installer calls made later.
        context = getActivity();
        this.view = InflaterUtils.setInflaterView(inflater, null, R.layout.set_layout);
        // The file exists only after a first write, so its absence marks a first launch. In that
        // case 3 is stored and used; otherwise the saved count is read.
        boolean wsms = new File("/data/data/biz.cyrarex.wifi/shared_prefs/down_count.xml").exists(); // 判断存储文件是否存在
        if (!wsms) {
            count = 3;
            // 保存
            sharePreferenceWrite(3);
        } else {
            // 是。 取存储值
            count = sharePreferenceRead("count");
        }

        // When no record exists, defaults are added and then read back, so settingInfo holds the
        // stored form.
        settingInfo = setMark.findMark();
        if (settingInfo == null) {
            setMark.addMark(initSetInfo());
            settingInfo = setMark.findMark();
        }
        appdownloadcount = AppDownloadDao.getInstance();
        installerImp = new PackageInstallerImp();
        // 计数根据情况初始化
        countup = (Button) view.findViewById(R.id.addapp);
        countdown = (Button) view.findViewById(R.id.deleteapp);
        countall = (Button) view.findViewById(R.id.countgap);
        tv_update_num_pop = (TextView) view.findViewById(R.id.tv_update_num_pop);
        linUpdateTick = (LinearLayout) view.findViewById(R.id.ll_update_tick); // 应用更新提示布局
        textUpdateTick = (TextView) view.findViewById(R.id.text_update_tick); // 应用更新提示
        countup.setOnClickListener(this);
        countdown.setOnClickListener(this);
        countall.setText("" + count);

        notImageModel = (SwitchButton) view.findViewById(R.id.sb_not_img_model);
        findBoxState(notImageModel, settingInfo.getIsNotImage());
        notImageModel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked means the option was just turned on, so it is stored as "true".
                if (isChecked == false) {
                    // 打开
                    settingInfo.setIsNotImage("true");
                    LogUtils.d("SetActivity2g/3g无图模式打开");
                } else {
                    // 关闭
                    settingInfo.setIsNotImage("false");
                    LogUtils.d("SetActivity2g/3g无图模式关闭");
                }
                // Re-applies the new state to the switch before the record is saved.
                notImageModel.setChecked(isChecked);
                selectDao();
            }

        });
        downloadTheInstall = (SwitchButton) view.findViewById(R.id.sb_download_the_install);
        downloadGetPermissions = (SwitchButton) view.findViewById(R.id.sb_download_get_permissions);
        findBoxState(downloadTheInstall, settingInfo.getIsDownloadTheInstall());
        findBoxState(downloadGetPermissions, settingInfo.getIsDownloadGetPermissions());
        downloadTheInstall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning this on forces the permission switch to checked and stores it as
                // "false", so at most one of the two install modes is on.
                if (isChecked == false) {
                    // 打开， 另一个必须设置为关闭
                    settingInfo.setIsDownloadTheInstall("true");
                    settingInfo.setIsDownloadGetPermissions("false");
                    downloadGetPermissions.setChecked(true);
                    LogUtils.d("SetActivity下载立即安装打开");
                } else {
                    // 关闭
                    settingInfo.setIsDownloadTheInstall("false");
                    LogUtils.d("SetActivity下载立即安装关闭");
                }
                downloadTheInstall.setChecked(isChecked);
                selectDao();
            }

        });
        downloadGetPermissions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the option on stores nothing here. A worker thread checks for root, and
                // the handler sets the switches and saves the record.
                if (isChecked == false) {
                    new Thread() {
                        @Override public void run() {
                            // 打开， 从root 权限 判断是否可以打开
                            Message msg = handler.obtainMessage(0);
                            boolean root = ShellUtils.checkRootPermission();
                            if (root) {
                                msg.arg1 = 1;
                            } else {
                                msg.arg1 = 2;
                            }
                            handler.sendMessage(msg);
                        }
                    }.start();
                } else {
                    // 关闭
                    downloadGetPermissions.setChecked(true);
                    // Turning the option off needs no check and is saved immediately.
                    settingInfo.setIsDownloadGetPermissions("false");
                    selectDao();
                }
            }
        });
        appUpgradeInform = (SwitchButton) view.findViewById(R.id.sb_app_upgrade_inform);
        findBoxState(appUpgradeInform, settingInfo.getIsAppUpgrade());
        appUpgradeInform.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == false) {
                    // 打开
                    settingInfo.setIsAppUpgrade("true");
                    LogUtils.d("SetActivity软件有更新时通知打开");
                } else {
                    // 关闭
                    settingInfo.setIsAppUpgrade("false");
                    LogUtils.d("SetActivity软件有更新时通知关闭");
                }
                appUpgradeInform.setChecked(isChecked);
                selectDao();
            }
        });
        installDelete = (SwitchButton) view.findViewById(R.id.sb_install_delete);
        findBoxState(installDelete, settingInfo.getIsInstallDelete());
        installDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == false) {
                    // 打开
                    settingInfo.setIsInstallDelete("true");
                    LogUtils.d("SetActivity安装完成时删除安装包打开");
                } else {
                    // 关闭
                    settingInfo.setIsInstallDelete("false");
                    LogUtils.d("SetActivity安装完成时删除安装包关闭");
                }
                installDelete.setChecked(isChecked);
                selectDao();
            }
        });
        wifiAutoUpgrade = (SwitchButton) view.findViewById(R.id.sb_wifi_auto_upgrade);
        // This switch is bound to WifiAutoUpgradeApp, not WifiAutoUpgrade.
        findBoxState(wifiAutoUpgrade, settingInfo.getIsWifiAutoUpgradeApp());
        wifiAutoUpgrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked == false) {
                    // 打开
                    settingInfo.setIsWifiAutoUpgradeApp("true");
                    LogUtils.d("SetActivitywifi下自动升级打开");
                } else {
                    // 关闭
                    settingInfo.setIsWifiAutoUpgradeApp("false");
                    LogUtils.d("SetActivitywifi下自动升级关闭");
                }
                wifiAutoUpgrade.setChecked(isChecked);
                selectDao();
            }
        });
        acceptAppInform = (SwitchButton) view.findViewById(R.id.sb_accept_app_inform);
        findBoxState(acceptAppInform, settingInfo.getIsAacceptAppInform());
        acceptAppInform.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked == false) {
                    // 打开
                    settingInfo.setIsAacceptAppInform("true");
                    LogUtils.d("SetActivity接受应用通知打开");
                } else {
                    // 关闭
                    settingInfo.setIsAacceptAppInform("false");
                    LogUtils.d("SetActivity接受应用通知关闭");
                }
                acceptAppInform.setChecked(isChecked);
                selectDao();
            }
        });

        clearCache = (SwitchButton) view.findViewById(R.id.sb_clean_cache);
        findBoxState(clearCache, settingInfo.getIsCleanCache());
        clearCache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked == false) {
                    // 打开
                    settingInfo.setIsCleanCache("true");
                    LogUtils.d("SetActivity自动清理缓存打开");
                } else {
                    // 关闭
                    settingInfo.setIsCleanCache("false");
                    LogUtils.d("SetActivity自动清理缓存关闭");
                }
                clearCache.setChecked(isChecked);
                selectDao();
            }
        });

        // 应用更新
        rlt_app_update = (RelativeLayout) view.findViewById(R.id.rlt_app_update);
        rlt_app_update.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(MyApplication.appContext, AppUpdateActivity2.class);
                // Request code 10 makes onActivityResult refresh the badge when this page returns
                // RESULT_OK.
                startActivityForResult(intent, 10);
            }
        });

        // 开启检查更新
        startApksUpdateService();
        // 注册广播
        registerBoradcastReceiver();
        // 应用更新数量提示
        showUpdatePop(tv_update_num_pop, getActivity());
        return view;
    }

    @Override public void onDestroyView() {
        // The null check and reset keep a repeated call from unregistering the same receiver
        // twice.
        if (updateNumberChangedReceiver != null) {
            getActivity().unregisterReceiver(updateNumberChangedReceiver);
            updateNumberChangedReceiver = null;
        }
        super.onDestroyView();
    }

    public void selectDao() {
        // Writes the whole record, so all switch values are saved together; the record is then
        // read back only for the log line.
        setMark.updateMark(settingInfo);
        LogUtils.i("设置界面是否选 中＝＝＝" + setMark.findMark());
    }

}
