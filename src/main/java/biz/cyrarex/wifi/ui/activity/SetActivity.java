/*
 * Shows the app's settings screen and saves each change as soon as it is made. Each SwitchButton
 * is loaded from a SettingInfo record through findBoxState, and its listener edits the in-memory
 * settingInfo, which selectDao then writes back through the ISetMark store. A switch that shows
 * checked means its stored value is "false", and an unchecked switch means "true". The root
 * permission check runs on a worker thread and reports back through the handler, which updates the
 * two install-related switches. The number of concurrent app downloads is kept between 1 and 3 in
 * the "down_count" preferences and passed to AppDownloadDao.
 */
package biz.cyrarex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.SettingInfo;
import biz.cyrarex.wifi.db.dao.AppDownloadDao;
import biz.cyrarex.wifi.engine.impl.PackageInstallerImp;
import biz.cyrarex.wifi.engine.impl.SetMarkImpl;
import biz.cyrarex.wifi.engine.interf.ISetMark;
import biz.cyrarex.wifi.ui.view.SwitchButton;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.ShellUtils;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

/**
 * 
 * @Description 设置界面
 */
@SuppressLint("ShowToast")
public class SetActivity extends BaseActionBarActivity implements View.OnClickListener
{
    SwitchButton notImageModel; //点击2g/3g无图模式
    SwitchButton downloadTheInstall; //点击下载完成时快速安装
    SwitchButton downloadGetPermissions; //获取root权限开关
    SwitchButton appUpgradeInform; //点击软件有更新时通知开关
    SwitchButton installDelete; //点击安装完成时删除安装包开关
    SwitchButton wifiAutoUpgrade; //wifi下自动升级
    SwitchButton acceptAppInform; //点击接受应用通知开关
    SwitchButton clearCache; //自动清理缓存
    /**
     * Persisted store for the settings; settingInfo is the working copy that every listener
     * changes before selectDao saves it here.
     */
    private ISetMark setMark = SetMarkImpl.getInstance();
    SettingInfo settingInfo;
    private AppDownloadDao appdownloadcount;
    private Button countup;//增加同时下载的app数
    private Button countdown;//减少同时下载的app数
    private Button countall;
    /**
     * Static, so the value is shared by every SetActivity instance; onCreate reloads it from
     * preferences, and onClick keeps it between 1 and 3.
     */
    private static int count = 3;//同时下载的数目
    private PackageInstallerImp installerImp;
    protected static final String TAG = "SetActivity";
    /**
     * Built while the activity is being constructed, so the handler is bound to the main thread
     * and handleMessage may change views; RootPermissionThread posts its result here.
     */
    Handler handler = new Handler(new Handler.Callback()
    {
        
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    // arg1 1 means root was granted. Quick install's switch is checked, which
                    // stores "false", and the permission switch is unchecked, which stores "true".
                    if (msg.arg1 == 1)
                    {
                        PromptManager.showToast(MyApplication.appContext, "获取root权限成功");
                        downloadTheInstall.setChecked(true);
                        settingInfo.setIsDownloadTheInstall("false");
                        downloadGetPermissions.setChecked(false);
                        settingInfo.setIsDownloadGetPermissions("true");

                    }
                    else if (msg.arg1 == 2)
                    {
                        // arg1 2 means root was refused. The permission switch is checked again
                        // and the setting is stored as "false".
                        PromptManager.showToast(MyApplication.appContext, "获取root权限失败");
                        LogUtils.d("SetActivity下载完时快速安装未被打开");
                        downloadGetPermissions.setChecked(true);
                        settingInfo.setIsDownloadGetPermissions("false");
                    }
                    // Saves the record for either result, so the outcome of the check is kept.
                    selectDao();
                    break;
                
                default:
                    break;
            }
            return false;
        }
    });
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initSystemBarTint();
        //配置文件不存在，设置默认的最大同步下载数为3
        
        if (!new File(getApplicationInfo().dataDir + "/shared_prefs/" + "down_count" + ".xml").exists())
        {
            // Tests for the preferences XML file on disk, not for the key. On first launch,
            // writing 3 creates that file, so the next launch takes the read path.
            count = 3;
            sharePreferenceWrite(3);
        } 
        else
        {
            // If the file exists but has no "count" key, this gives 0, and 0 is shown until a
            // button click moves it back into 1..3.
            count = sharePreferenceRead("count");
        }
        // Every findBoxState call below reads from settingInfo, so a missing record is replaced by
        // the defaults and then read back from the store.
        settingInfo = setMark.findMark();
        if (settingInfo == null)
        {
            setMark.addMark(initSetInfo());
            settingInfo = setMark.findMark();
        }
        appdownloadcount = AppDownloadDao.getInstance();
        installerImp = new PackageInstallerImp();
        
        // 增加同时下载的应用的个数的增加 减少 和 显示
        countup = (Button)findViewById(R.id.count_up);
        countdown = (Button)findViewById(R.id.count_down);
        countall = (Button)findViewById(R.id.count_all);
        countup.setOnClickListener(this);
        countdown.setOnClickListener(this);
        // Shows the count only; the Button is not given a click listener.
        countall.setText(count + "");
        
        // 无图模式开关
        notImageModel = (SwitchButton)findViewById(R.id.image_model);
        // The stored state is applied before the listener is attached, so setting the initial
        // state cannot trigger a save.
        findBoxState(notImageModel, settingInfo.getIsNotImage());
        notImageModel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Unchecked means the feature is on ("true"), as the mapping in findBoxState
                // expects.
                if (!isChecked)
                {
                    settingInfo.setIsNotImage("true");
                    LogUtils.d("SetActivity2g/3g无图模式打开");
                }
                else
                {
                    settingInfo.setIsNotImage("false");
                    LogUtils.d("SetActivity2g/3g无图模式关闭");
                }
                notImageModel.setChecked(isChecked);
                selectDao();
            }
        });
        
        // 下载连接后快速安装开关
        downloadTheInstall = (SwitchButton)findViewById(R.id.download_the_install);
        downloadGetPermissions = (SwitchButton)findViewById(R.id.download_get_permissions);
        // Both switches are loaded before either listener is attached, because quick install's
        // listener also changes the permission switch.
        findBoxState(downloadTheInstall, settingInfo.getIsDownloadTheInstall());
        findBoxState(downloadGetPermissions, settingInfo.getIsDownloadGetPermissions());
        downloadTheInstall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Turning quick install on (unchecked) also stores root permission as "false" and
                // shows that by checking its switch.
                if (!isChecked)
                {
                    settingInfo.setIsDownloadTheInstall("true");
                    settingInfo.setIsDownloadGetPermissions("false");
                    downloadGetPermissions.setChecked(true);
                    
                    LogUtils.d("SetActivity下载立即安装打开");
                }
                else
                {
                    settingInfo.setIsDownloadTheInstall("false");
                    LogUtils.d("SetActivity下载立即安装关闭");
                }
                downloadTheInstall.setChecked(isChecked);
                selectDao();
            }
        });
        
        // 获取root权限开关，检查在后台线程中进行
        downloadGetPermissions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checking the switch stores "false" and saves right away. Unchecking it does not
                // change the setting yet: the value is set only when the root check's result
                // reaches the handler.
                if (isChecked)
                {
                    downloadGetPermissions.setChecked(true);
                    settingInfo.setIsDownloadGetPermissions("false");
                    selectDao();
                }
                else
                {
                    // A new thread is started for each uncheck, so quick repeated toggles can run
                    // several checks and post several results.
                    new RootPermissionThread().start();
                }
            }
        });
        
        // 软件有更新时通知开关
        appUpgradeInform = (SwitchButton)findViewById(R.id.app_upgrade_inform);
        findBoxState(appUpgradeInform, settingInfo.getIsAppUpgrade());
        appUpgradeInform.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (!isChecked)
                {
                    settingInfo.setIsAppUpgrade("true");
                    LogUtils.d("SetActivity软件有更新时通知打开");
                }
                else
                {
                    settingInfo.setIsAppUpgrade("false");
                    LogUtils.d("SetActivity软件有更新时通知关闭");
                }
                appUpgradeInform.setChecked(isChecked);
                selectDao();
            }
        });
        
        // 安装完成时删除安装包开关
        installDelete = (SwitchButton)findViewById(R.id.install_delete);
        findBoxState(installDelete, settingInfo.getIsInstallDelete());
        installDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (!isChecked)
                {
                    settingInfo.setIsInstallDelete("true");
                    LogUtils.d("SetActivity安装完成时删除安装包打开");
                }
                else
                {
                    settingInfo.setIsInstallDelete("false");
                    LogUtils.d("SetActivity安装完成时删除安装包关闭");
                }
                installDelete.setChecked(isChecked);
                selectDao();
            }
        });
        
        // wifi下自动升级开关
        wifiAutoUpgrade = (SwitchButton)findViewById(R.id.wifi_auto_upgrade);
        findBoxState(wifiAutoUpgrade, settingInfo.getIsWifiAutoUpgradeApp());
        wifiAutoUpgrade.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (!isChecked)
                {
                    settingInfo.setIsWifiAutoUpgradeApp("true");
                    LogUtils.d("SetActivitywifi下自动升级打开");
                }
                else
                {
                    settingInfo.setIsWifiAutoUpgradeApp("false");
                    LogUtils.d("SetActivitywifi下自动升级关闭");
                }
                wifiAutoUpgrade.setChecked(isChecked);
                selectDao();
            }
        });
        
        // 接受应用通知开关
        acceptAppInform = (SwitchButton)findViewById(R.id.accept_app_inform);
        findBoxState(acceptAppInform, settingInfo.getIsAacceptAppInform());
        acceptAppInform.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (!isChecked)
                {
                    settingInfo.setIsAacceptAppInform("true");
                    LogUtils.d("SetActivity接受应用通知打开");
                }
                else
                {
                    settingInfo.setIsAacceptAppInform("false");
                    LogUtils.d("SetActivity接受应用通知关闭");
                }
                acceptAppInform.setChecked(isChecked);
                selectDao();
            }
        });
        
        // 自动清理缓存开关
        clearCache = (SwitchButton)findViewById(R.id.clear_cache);
        findBoxState(clearCache, settingInfo.getIsCleanCache());
        clearCache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (!isChecked)
                {
                    settingInfo.setIsCleanCache("true");
                    LogUtils.d("SetActivity自动清理缓存打开");
                }
                else
                {
                    settingInfo.setIsCleanCache("false");
                    LogUtils.d("SetActivity自动清理缓存关闭");
                }
                clearCache.setChecked(isChecked);
                selectDao();
            }
        });
        
    }
    
    /**
     * 根查出来数据更新存在的数据库中
     */
    
    public void selectDao()
    {
        // Writes the whole settingInfo object, not just the field that changed. The findMark call
        // afterwards is used only for the log line.
        setMark.updateMark(settingInfo);
        LogUtils.i("设置界面是否选 中＝＝＝" + setMark.findMark());
    }
    
    /**
     * 设置界面默认的boolean值
     * @return
     */
    public SettingInfo initSetInfo()
    {
        // The defaults used when no record exists. Both WifiAutoUpgrade and WifiAutoUpgradeApp are
        // set, but the switch on this screen reads and writes only WifiAutoUpgradeApp.
        SettingInfo settingI = new SettingInfo();
        settingI.setIsAacceptAppInform("true");
        settingI.setIsAppUpgrade("true");
        settingI.setIsDownloadGetPermissions("false");
        settingI.setIsDownloadTheInstall("true");
        settingI.setIsInstallDelete("false");
        settingI.setIsNotImage("false");
        settingI.setIsWifiAutoUpgrade("true");
        settingI.setIsWifiAutoUpgradeApp("false");
        settingI.setIsCleanCache("true");
        return settingI;
        
    }
    

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The value is raised, then capped: with 3 it becomes 4 and is set back to 3. The new
            // value is then shown, saved, and passed to AppDownloadDao.
            case R.id.count_up:
                count++;
                if (count > 3)
                {
                    count = 3;
                }
                countall.setText(count + "");
                sharePreferenceWrite(count);
                appdownloadcount.setMaxAppDownloadThread(count);
                break;
            // The value is lowered, then floored: with 1 it becomes 0 and is set back to 1, before
            // the same show, save and apply steps.
            case R.id.count_down:
                count--;
                if (count < 1)
                {
                    count = 1;
                }
                countall.setText(count + "");
                sharePreferenceWrite(count);
                appdownloadcount.setMaxAppDownloadThread(count);
                break;
            
            default:
                break;
        }
    }
    
    /**
     * Always reads the key "count", whatever name is passed in, and returns 0 when the key is
     * missing.
     */
    private int sharePreferenceRead(String name)
    {
        SharedPreferences sharedPreferences = getSharedPreferences("down_count", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("count", 0);
        
    }
    
    private void sharePreferenceWrite(int num)
    {
        SharedPreferences sharedPreferences = getSharedPreferences("down_count", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("count", num);
        // commit writes to disk on the calling thread, so the preferences file exists once this
        // returns, which the existence check in onCreate depends on.
        editor.commit();
        
    }
    
    /**
     * 安装apk
     */
    public void downloadInstall()
    {
        installerImp.installNormal(SetActivity.this, "");
        
    }
    
    /**
     * Only the exact string "true" leaves the switch unchecked. "false", null or any other text
     * checks it. For example, "true" gives unchecked and "false" gives checked. It is also
     * unchecked if settingInfo is null.
     */
    public void findBoxState(SwitchButton sButton, String value)
    {
        if (settingInfo != null && !"true".equals(value))
        {
            sButton.setChecked(true);
        }
        else
        {
            sButton.setChecked(false);
        }
    }
    
    /**
     * Runs the root check off the main thread and hands the result to the handler, because a UI
     * callback is the only place the switches are changed.
     */
    private class RootPermissionThread extends Thread
    {
        @Override
        public void run()
        {
            // obtainMessage(0) sets what to 0, which matches the only case handled, and targets
            // the main-thread handler.
            Message msg = handler.obtainMessage(0);
            if (ShellUtils.checkRootPermission())
            {
                msg.arg1 = 1;
                
            }
            else
            {
                msg.arg1 = 2;
            }
            handler.sendMessage(msg);
        }
        
    }
    
    @Override
    public CharSequence getActivityTitle()
    {
        // Gives the title that BaseActionBarActivity shows for this screen.
        return getString(R.string.set);
    }
    private void initSystemBarTint()
    {
        // The true flag is passed straight to SystemBarTintUtil, and onCreate calls this right
        // after the layout is set.
        SystemBarTintUtil.initSystemBarTint(this, true);
    }
}
