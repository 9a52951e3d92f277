/*
 * Scans two directories for .apk files and lets the user delete any of them from a checkable list.
 * onCreate injects the views, starts both scans on one background thread and registers a
 * package-install receiver that onDestroy unregisters. Each search call gets the UI handler and a
 * message whose what code the handler counts. After two completions, hanldeSearchResult merges and
 * sorts both managers' results, preselects some entries and builds the adapter. The check-all box
 * and the delete button then act on the adapter's list, and install broadcasts update entries
 * already in it.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ApkPackageInfo;
import biz.cyrarex.wifi.engine.impl.RomManager;
import biz.cyrarex.wifi.engine.impl.SdcardManager;
import biz.cyrarex.wifi.receiver.InstallReceiver;
import biz.cyrarex.wifi.ui.adapter.PackageManageAdapter;
import biz.cyrarex.wifi.ui.utils.AnimationRotate;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.FileUtil;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.SizeUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@ContentView(R.layout.activity_package_manage)
public class PackageManageActivity extends BaseActionBarActivity {



    /**
     * The message codes below are handed to the managers. Code 0 is a separate progress code whose
     * obj is the path being scanned.
     */
    private static final int SD_SEARCH_COMPLETE = 0x02;

    private static final int ROM_SEARCH_COMPLETE = 0x01;

    private static final int NO_PACKAGE = 0x03;

    SdcardManager sdcardManager;
    RomManager romManager;

    /**
     * Counts finished scans. Results are shown only once both the SD card and the ROM scans have
     * reported, so the value must reach 2.
     */
    int search_count;


    @ViewInject(R.id.lvPackageManage)
    private ListView lvPackageManage;


    @ViewInject(R.id.llDeleteAll)
    private LinearLayout llDeleteAll;

    @ViewInject(R.id.btnDeleteAll)
    private Button btnDeleteAll;

    @ViewInject(R.id.cbCheckAll)
    private CheckBox cbCheckAll;


    @ViewInject(R.id.ivLoading)
    private ImageView ivLoading;

    @ViewInject(R.id.tvPackageTip)
    private TextView tvPackageTip;

    @ViewInject(R.id.llEmpty)
    private LinearLayout llEmpty;

    @ViewInject(R.id.llLoading)
    private LinearLayout llLoading;

    @ViewInject(R.id.tvLoadingContent)
    TextView tvLoadingContent;


    PackageManageAdapter adapter;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. So handleMessage may touch views even though the scans post from a worker thread.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SD_SEARCH_COMPLETE:
                    search_count++;
                    break;

                case ROM_SEARCH_COMPLETE:
                    search_count++;
                    break;
                case NO_PACKAGE:
                    showEmptyView();
                    break;

                case 0:
                    tvLoadingContent.setText(
                            "正在扫描：" + ((String) msg.obj));
                    break;
                default:
                    break;
            }
            // NO_PACKAGE is excluded so that showing the empty view does not go on to build the
            // result list.
            if(msg.what != NO_PACKAGE && search_count >=2 ){
                hanldeSearchResult();
            }
        }

    };

    private void initData() {
        // Both searches run one after the other on a single worker thread. The managers are
        // created here, so they exist only once this thread has started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sdcardManager = new SdcardManager(handler);
                romManager = new RomManager(handler);
                // Each search gets its own Message instance, so that each carries its own
                // completion code.
                Message sd_msg = new Message();
                sd_msg.what = SD_SEARCH_COMPLETE;
                sdcardManager.setSEARCH_DIR(ConstantValue.SDCARD_DIR);
                sdcardManager.search(".apk",sd_msg,PackageManageActivity.this);
                Message rom_msg = new Message();
                rom_msg.what = ROM_SEARCH_COMPLETE;
                romManager.setSEARCH_DIR(ConstantValue.DATA_LOCAL_TMP);
                romManager.search(".apk",rom_msg,PackageManageActivity.this);
            }
        }).start();
        // Starts the loading spinner at once on the UI thread, without waiting for the worker
        // thread.
        AnimationRotate.rotatebolowImage(ivLoading);
    }

    /**
     * Runs on the UI thread after both scans finish. For example, 3 packages from the SD card and
     * 2 from ROM give a total of 5, and all five are merged into one list.
     */
    public void hanldeSearchResult() {
        llLoading.setVisibility(View.GONE);
        ivLoading.setVisibility(View.GONE);
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.GONE);
        int total = sdcardManager.getPackageInfos().size() + romManager.getPackageInfos().size();
        if(total > 0){
            List<ApkPackageInfo> list = new ArrayList<ApkPackageInfo>();
            list.addAll(sdcardManager.getPackageInfos());
            list.addAll(romManager.getPackageInfos());
            // Sets the JDK property that selects the older merge sort in place of TimSort before
            // sorting by ApkPackageInfo's compareTo.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(list);

            if (list != null && list.size()>0) {
                long deleteAllSize = 0;
                long totalSize = 0;
                // Example: a 10 MB file in state 2 and a 5 MB file in state 1 give a totalSize of
                // 15 MB. The deleteAllSize is 10 MB, and only the first file is checked.
                for (ApkPackageInfo info : list) {
                    totalSize += info.getFileSize();
                    // packages in app state 2 or 3 are preselected for deletion
                    if(info.getAppState() == 2 || info.getAppState() == 3){
                        info.setChecked(true);
                        deleteAllSize += info.getFileSize();
                    }
                }
                String packageInfo = getString(R.string.package_manage_tip);
                tvPackageTip.setText(String.format(packageInfo,list.size(),SizeUtils.getFileSize(totalSize)));
                tvPackageTip.setVisibility(View.VISIBLE);
                packageInfo = getString(R.string.package_manage_delete_all);
                // If nothing is preselected, the button keeps the text and enabled state it has
                // from the layout.
                if(deleteAllSize > 0){
                    btnDeleteAll.setText(String.format(packageInfo,SizeUtils.getFileSize(deleteAllSize)));
                    btnDeleteAll.setEnabled(true);
                }
                // The check-all box is ticked only when the preselected bytes equal the total
                // bytes. In the 10/5 MB example it stays unticked.
                if(totalSize == deleteAllSize){
                    cbCheckAll.setChecked(true);
                }else{
                    cbCheckAll.setChecked(false);
                }
                llDeleteAll.setVisibility(View.VISIBLE);
                lvPackageManage.setVisibility(View.VISIBLE);

                // The adapter shares the same list objects, check box, button, tip view and
                // handler. The click handlers below read and change this list through getInfos.
                adapter = new PackageManageAdapter(getApplicationContext(),list,cbCheckAll,btnDeleteAll,tvPackageTip,handler);
                lvPackageManage.setAdapter(adapter);
            }
        }else{
            showEmptyView();
        }
    }

    /**
     * Leaves the loading views alone and is used for three cases: a NO_PACKAGE message, a scan
     * that finds nothing, and deleting the last entry.
     */
    public void showEmptyView(){
        llEmpty.setVisibility(View.VISIBLE);
        tvPackageTip.setVisibility(View.GONE);
        lvPackageManage.setVisibility(View.GONE);
        llDeleteAll.setVisibility(View.GONE);
    }

    /**
     * Marks the first listed entry whose package name matches the newly installed package as state
     * 3. Broadcasts that arrive before the adapter exists are ignored.
     */
    private InstallReceiver installReceiver = new InstallReceiver() {

        @Override
        public void handleReceiver(String packageName) {
            LogUtils.d(">>>>AppInstalledManagerFragment packageName ==>>>>" + packageName);
            if (adapter == null) {
                return;
            }
            List<ApkPackageInfo> list = adapter.getInfos();
            for (ApkPackageInfo apkPackageInfo : list) {
                if (packageName.equals(apkPackageInfo.getPackageName())){
                    apkPackageInfo.setAppState(3);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    private void initSystemBarTint() {
        SystemBarTintUtil.initSystemBarTint(this, true);
    }


    /**
     * Package broadcasts carry a package: URI as their data, so the filter needs that scheme to
     * match them at all.
     */
    private void registerPackageAddedReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        //添加一条动作
        myIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        //下面这句必不可少
        myIntentFilter.addDataScheme("package");
        //注册一个广播
        registerReceiver(installReceiver, myIntentFilter);
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.package_manage_activity_title);
    }

    /**
     * The box has already toggled when this runs, so isChecked is the new state. Every entry gets
     * that state, and the sizes are summed only when checking. This needs the adapter, which is
     * set only in hanldeSearchResult.
     */
    @OnClick(R.id.cbCheckAll)
    public void onCheckALL(View view) {
        boolean isChecked = cbCheckAll.isChecked();
        long totalSize = 0;
        List<ApkPackageInfo> apkList = adapter.getInfos();
        for (Iterator<ApkPackageInfo> iterator = apkList.iterator();iterator.hasNext();){
            ApkPackageInfo apk = iterator.next();
            apk.setChecked(isChecked);
            if(isChecked){
                totalSize += apk.getFileSize();
            }
        }
        String packageText = getString(R.string.package_manage_delete_all);
        if(totalSize > 0){
            btnDeleteAll.setText(String.format(packageText,
                    SizeUtils.getFileSize(totalSize)));
            btnDeleteAll.setEnabled(true);
        }else{
            // With nothing selected, the label becomes the first four characters of the delete-all
            // format string, and the button is disabled.
            final CharSequence str = packageText.subSequence(0,4);
            btnDeleteAll.setText(str);
            btnDeleteAll.setEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, because the spinner and the handler's callbacks use
        // the injected views.
        ViewUtils.inject(this);
        initData();
        registerPackageAddedReceiver();
        initSystemBarTint();
    }


    /**
     * Deletes the file of each checked entry and sums the freed bytes for the toast.
     */
    @OnClick(R.id.btnDeleteAll)
    public void onDeleteAll(View view){
        long totalSize = 0;
        //存储删除项
        List<ApkPackageInfo> deleteList = new ArrayList<ApkPackageInfo>();
        List<ApkPackageInfo> apkList = adapter.getInfos();
        for (Iterator<ApkPackageInfo> iterator = apkList.iterator();iterator.hasNext();){
            ApkPackageInfo apk = iterator.next();
            if(apk.isChecked()){
                totalSize += apk.getFileSize();
                FileUtil.deleteFile(apk.getApkPath());
                deleteList.add(apk);
            }
        }
        // Entries are removed after the loop, from a separate list, so the iteration over the
        // adapter's list is not disturbed.
        adapter.getInfos().removeAll(deleteList);
        PromptManager.showToast(this,
                String.format(getString(R.string.package_manage_delete_ok), SizeUtils.getFileSize(totalSize)));
        adapter.notifyDataSetChanged();
        // The tip is recomputed from what is left. For example, deleting 10 MB out of 15 MB leaves
        // 1 package of 5 MB.
        long remainSize = 0;
        for (ApkPackageInfo apk : adapter.getInfos()) {
            remainSize += apk.getFileSize();
        }
        String packageInfo = getString(R.string.package_manage_tip);
        tvPackageTip.setText(String.format(packageInfo, adapter.getInfos().size(), SizeUtils.getFileSize(remainSize)));
        if(adapter.getInfos().size() == 0){
            showEmptyView();
        }
    }

    /**
     * This pairs with the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(installReceiver);
    }
}
