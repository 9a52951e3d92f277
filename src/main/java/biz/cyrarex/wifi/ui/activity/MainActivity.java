/*
 * Hosts the app's main screen: four radio-button tabs swap fragments inside main_content_fl, and a
 * header bar opens downloads, search and Wi-Fi management. Tab labels and icons come from the
 * first three ColumnsUtils channel entries, with loaded drawables cached in map. onCreate starts
 * background services, checks for a newer client version, registers three broadcast receivers that
 * keep the download badge and update dot current, and reports client activation at most once a
 * day; onDestroy unregisters the receivers. Every touch passes through the MyOnTouchListener list,
 * which slides the tab bar on vertical drags, while onActivityResult drives the head-image flow
 * from gallery or camera through CropActivity to an upload.
 */
package biz.cyrarex.wifi.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.GlobalParams;
import biz.cyrarex.wifi.HandlerMsgWhat;
import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ChannelCodeBean;
import biz.cyrarex.wifi.bean.ClientActive;
import biz.cyrarex.wifi.bean.TerminalData;
import biz.cyrarex.wifi.engine.impl.ApkService;
import biz.cyrarex.wifi.engine.impl.ApplicationStateChangedHandler;
import biz.cyrarex.wifi.engine.impl.TerminalUpdate;
import biz.cyrarex.wifi.net.NetUtils;
import biz.cyrarex.wifi.receiver.NetStateChangedReceiver;
import biz.cyrarex.wifi.receiver.UpdateNumberChangedReceiver;
import biz.cyrarex.wifi.service.ClearCacheService;
import biz.cyrarex.wifi.service.PushService;
import biz.cyrarex.wifi.service.UserBehaviorService;
import biz.cyrarex.wifi.service.WifiScanService;
import biz.cyrarex.wifi.ui.fragment.AppFragment;
import biz.cyrarex.wifi.ui.fragment.BoutiqueFragment;
import biz.cyrarex.wifi.ui.fragment.GameFragment;
import biz.cyrarex.wifi.ui.fragment.ManagerFragment;
import biz.cyrarex.wifi.ui.fragment.PersonCenterFragment;
import biz.cyrarex.wifi.ui.utils.AbstractAnimateDisplayImageListener;
import biz.cyrarex.wifi.ui.utils.AnimationDownload;
import biz.cyrarex.wifi.ui.utils.BitmapHelp;
import biz.cyrarex.wifi.ui.utils.ColumnsUtils;
import biz.cyrarex.wifi.ui.utils.CookieStoreUtil;
import biz.cyrarex.wifi.ui.utils.HttpRequestUtils;
import biz.cyrarex.wifi.ui.utils.ImageUtil;
import biz.cyrarex.wifi.ui.utils.TailorImage;
import biz.cyrarex.wifi.ui.view.LoadHeadImageDialog;
import biz.cyrarex.wifi.ui.view.MainView;
import biz.cyrarex.wifi.ui.view.RoundCornerImageView;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.DateUtils;
import biz.cyrarex.wifi.utils.PhoneUtils;
import biz.cyrarex.wifi.utils.PreferencesUtils;
import biz.cyrarex.wifi.utils.PromptManager;
import biz.cyrarex.wifi.utils.ValuesConfig;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 应用主界面
 */
public class MainActivity extends FragmentActivity implements Animator.AnimatorListener,
        View.OnClickListener {
    
    private static final int MAIN_PUSH_ACTIVITY = 1;
    
    /**
     * Request code that onActivityResult checks before the result code; any result that returns
     * data for it switches the screen back to the first tab.
     */
    public static final int APP_UNINSTALL_ACTIVITY = 11;
    
    /**
     * The four tab fragments are created lazily by setTabSelection on first selection and reused
     * afterwards by hide and show, so a null field means that tab has not been opened yet.
     */
    private BoutiqueFragment boutiqueFragment;
    private AppFragment categoryAppFragment;
    private GameFragment categoryGameFragment;
    private ManagerFragment managerFragment;
    /**
     * Back presses counted by Systemexit; onResume resets it to 0, so both exit presses must fall
     * within one resumed period.
     */
    private int count = 0;
    private long before;
    /**
     * Currently selected tab, 0 to 3; onResume replays a click on the matching button so this tab
     * is shown again after returning.
     */
    private int index = 0;
    private ImageView download;
    private TextView downloadCount;
    private FrameLayout flytDownloadCount;
    private UpdateNumberChangedReceiver updateNumberChangedReceiver;
    /**
     * Keeps the download badge in step with the two download-count broadcasts that
     * registerDownloadCountChangedReceiver subscribes it to.
     */
    private BroadcastReceiver downloadCountChangeBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            StringBuilder sb = null;
            // Guards against a broadcast arriving before setCustomView has looked up the badge
            // text view.
            if (null == downloadCount) {
                return;
            }
            // The add action always reads the live count from ApkService and shows the badge, even
            // when that count is 0.
            if (ConstantValue.ACTION_NAME_ADD_DOWNLOAD_CONUT_CHANGE.equals(intent
                    .getAction())) {
                int downloadcount = ApkService.getDownloadCount();
                sb = new StringBuilder();
                // Counts above 23 are shown as "..." instead of a number; for example 24 shows
                // "..." while 23 shows "23".
                if (downloadcount > 23) {
                    sb.append("...");
                } else {
                    sb.append(downloadcount);
                }
                downloadCount.setText(sb.toString());
                showBadge(true);
            } else {
                StringBuilder builder = null;
                // For the other action the extra carries the new count; 0 or a missing extra falls
                // through to ApkService's own count.
                int newDownload = intent.getIntExtra(
                        ConstantValue.EXTRA_KEY_DOWNLOAD_COUNT, 0);
                if ((newDownload > 0)
                        && (null != (builder = new StringBuilder()))) {
                    if (newDownload > 23) {
                        builder.append("...");
                    } else {
                        builder.append(newDownload);
                    }
                    downloadCount.setText(builder.toString());
                    showBadge(true);
                } else {
                    // Only when ApkService also reports no downloads is the badge hidden.
                    if ((ApkService.getDownloadCount() > 0)
                            && (null != (sb = new StringBuilder()))) {
                        int downloadcount = ApkService.getDownloadCount();
                        if (downloadcount > 23) {
                            sb.append("...");
                        } else {
                            sb.append(downloadcount);
                        }
                        downloadCount.setText(sb.toString());
                        showBadge(true);
                    } else {
                        showBadge(false);
                    }
                }
            }

        }
    };
    /**
     * Clears isExit when the delayed message posted by exit() arrives, closing the double-press
     * window.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isExit = false;
        }
    };
    /**
     * Set only to true by the CHECK_NEW_VERSION case and never reset, so once a newer version is
     * reported it stays set for this activity instance.
     */
    private boolean hasNewVersion = false;
    /**
     * Main-thread handler given to TerminalUpdate and to PersonCenterFragment.saveImage; each case
     * turns one of their messages into a UI update.
     */
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HandlerMsgWhat.CHECK_NEW_VERSION:
                boolean hasNewVersion = (Boolean) msg.obj;
                if (hasNewVersion) {// 有新版本
                    MainActivity.this.hasNewVersion = hasNewVersion;
                }
                break;
            case HandlerMsgWhat.DOWNLOAD_NEW_VERSION:
                boolean hasUpdateApk = (Boolean) msg.obj;
                // With updatable apps the red dot shows; with none it hides and the terminal
                // update pop is shown with the negation of hasNewVersion, so the outcome depends
                // on whether a CHECK_NEW_VERSION message arrived earlier.
                if (hasUpdateApk) {// 有可更新的应用-展示小红点
                    tv_update_num_pop.setVisibility(View.VISIBLE);
                } else {
                    tv_update_num_pop.setVisibility(View.GONE);
                    MainView.showTerminalUpdatePop(MainActivity.this,
                            !MainActivity.this.hasNewVersion);
                }
                break;
            // Message code 3 re-runs the person-center fragment's onStart so it reloads its head
            // image.
            case 3:// 避免头像更新失败，获取不到头像
                fragment.onStart();
                break;
            // loadImageSuccess reads uri and output, which readCropImage set before starting the
            // upload.
            case PersonCenterFragment.UPLOAD_SUCCESS:// 头像上传成功
                loadImageSuccess();
                break;
            case HandlerMsgWhat.UPDATE_CUR_PROGRESS_RECAIVED:
                // The update-progress text views are written only while the manager fragment's
                // person view exists; arg1 is shown as the updated count and arg2 as the speed
                // with a "kb/s" suffix.
                if (null != ManagerFragment.personView) {
                    textUpdateCurrnt.setText(msg.arg1 + "");
                    textUpdateSpeed.setText(msg.arg2 + "kb/s");
                    break;
                }
                break;
            // Login and logout both re-run the fragment's onResume so it refreshes its user state.
            case HandlerMsgWhat.USER_LOGIN_SUCCESS:
                fragment.onResume();
                break;
            case HandlerMsgWhat.USER_LOGINOUT_SUCCESS:
                fragment.onResume();
            default:
                break;
            }
        }
        
    };
    private View customNav;
    /**
     * Used by loadImageSuccess to store the uploaded head image under the user name.
     */
    private ImageUtil imageUtil = new ImageUtil();
    private ImageView updateUserImage;
    private PersonCenterFragment fragment;
    private LoadHeadImageDialog loadHeadImageDialog;
    private String imageName;
    /**
     * Crop result uri and rounded bitmap set by readCropImage and read later by loadImageSuccess,
     * so the crop must have finished before the upload-success message is handled.
     */
    private Uri uri;
    private Bitmap output;
    private String userName;
    private String userNickname;
    public static TextView textUpdateCurrnt;// 更新个人中心的 更新栏已更新数
    public static TextView textUpdateSpeed;// 更新个人中心的 更新栏速度
    RadioButton mBoutique, mCategory, mGame, mManage;
    private ImageView wifi;
    /**
     * Listeners fed every touch by dispatchTouchEvent; initial capacity 10.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MainActivity.MyOnTouchListener>(
            10);
    /**
     * Tab-bar slide state: mIsTitleHide tells whether the bar is shifted off, mIsAnim blocks new
     * gestures until onAnimationEnd clears it, and lastX and lastY hold the previous touch
     * position.
     */
    private boolean isDown = false;
    private boolean isUp = false;
    private boolean mIsTitleHide = false;
    private View mLayout;
    private View mSearchlayout;
    private boolean mIsAnim = false;
    MyOnTouchListener myOnTouchListener;
    private float lastX = 0;
    private float lastY = 0;
    private Bitmap photo;
    private WifiScanService myService;
    
    /**
     * Turns a small vertical drag into a 200 ms slide of mLayout by the search layout's height,
     * hiding it when the finger moves up and restoring it when the finger moves down; returns
     * without consuming the touch.
     */
    final boolean dispathTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!mIsAnim) {
                // Starting point for the first move step; skipped while an animation runs.
                lastY = ev.getY();
                lastX = ev.getX();
            }
            break;
        
        case MotionEvent.ACTION_MOVE:
            if (!mIsAnim) {
                float distanceY = Math.abs(ev.getY() - lastY);
                float distanceX = Math.abs(ev.getX() - lastX);
                // True when y grows, meaning the finger moves down the screen.
                boolean isUpHand = ev.getY() > lastY ? true : false;
                lastY = ev.getY();
                lastX = ev.getX();
                // Hiding needs a mostly vertical step of under 3 px sideways and over 3 px
                // vertically with the finger moving up while the bar shows; for example y 500 to
                // 490 with x unchanged gives distanceY 10 and distanceX 0, so the bar hides.
                // Showing needs the same step downward while it is hidden.
                isUp = distanceX < 3 && distanceY > 3 && !mIsTitleHide
                        && !isUpHand ? true : false;
                isDown = distanceX < 3 && distanceY > 3 && mIsTitleHide
                        && isUpHand ? true : false;
                
                if (isUp) {
                    // Moves from 0 to minus the search layout height; the listener is this
                    // activity, whose onAnimationEnd re-enables gestures.
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(
                            mLayout, "translationY", new float[] { 0,
                                    -mSearchlayout.getHeight() });
                    objectAnimator1
                            .setInterpolator(new AccelerateDecelerateInterpolator());
                    objectAnimator1.setDuration(200);
                    objectAnimator1.start();
                    objectAnimator1.addListener(this);
                } else if (isDown) {
                    
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(
                            mLayout, "translationY", new float[] {
                                    -mSearchlayout.getHeight(), 0 });
                    objectAnimator2.setDuration(200);
                    objectAnimator2
                            .setInterpolator(new AccelerateDecelerateInterpolator());
                    objectAnimator2.start();
                    objectAnimator2.addListener(this);
                } else {
                    // Neither condition met: leaves state untouched and waits for the next move.
                    break;
                }
                // Reached only after an animation started, so mIsTitleHide always matches the
                // position the bar is heading to.
                mIsTitleHide = !mIsTitleHide;
                mIsAnim = true;
                
                break;
            }
            
        default:
            break;
        }
        // Always false; dispatchTouchEvent ignores this value and passes the event on regardless.
        return false;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Shows the dialog first, then widens its window to the display width minus 40 px.
     */
    public void clickImage(Dialog show) {
        show.show();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = show.getWindow().getAttributes();
        lp.width = d.getWidth() - 40;
        show.getWindow().setAttributes(lp);
        
    }
    
    public void registerMyOnTouchListener(MyOnTouchListener myTouchListener) {
        onTouchListeners.add(myTouchListener);
    }
    
    public void unregisterMyOnTouchListener(MyOnTouchListener myTouchListener) {
        onTouchListeners.remove(myTouchListener);
    }
    
    /**
     * @no1 终端更新
     */
    TerminalUpdate terminalUpdate;
    private TextView tv_update_num_pop;
    
    /**
     * The version check runs only with network; each call builds a fresh TerminalUpdate holding
     * this activity's handler.
     */
    private void checkUpdate() {
        boolean isNetWorkAvilevel = NetUtils.checkNetWork(this);
        if (isNetWorkAvilevel) {
            terminalUpdate = new TerminalUpdate(this, handler);
            terminalUpdate.checkTerminalVersion();
        }
    }
    
    /**
     * @no2 初始化view控件
     */
    private void initViews() {
        // findViews must run first, because setUpdateNum and setListener use the views it looks
        // up.
        findViews();
        setUpdateNum(tv_update_num_pop);
        setListener();
    }
    
    private void findViews() {
        mBoutique = (RadioButton) findViewById(R.id.rb_boutique);
        mCategory = (RadioButton) findViewById(R.id.rb_category);
        mGame = (RadioButton) findViewById(R.id.rb_game);
        mManage = (RadioButton) findViewById(R.id.rb_manage);
        tv_update_num_pop = (TextView) findViewById(R.id.tv_update_num_pop);
        mLayout = findViewById(R.id.fl_radiogroup);
        mSearchlayout = findViewById(R.id.rl_main_search);
        
    }
    
    private void setListener() {
        mBoutique.setOnClickListener(this);
        mCategory.setOnClickListener(this);
        mGame.setOnClickListener(this);
        mManage.setOnClickListener(this);
    }
    
    /**
     * Syncs the list of updatable apps, then lets ApkService set the update-count dot on the given
     * view.
     */
    private void setUpdateNum(TextView tv_update_num_pop) {
        ApkService apkService = new ApkService();
        apkService.syncUpdateApks(this);
        apkService.showUpdatePop(tv_update_num_pop, this);
    }
    
    private void clearSelection() {
    }
    
    /**
     * @no3 选择当前界面
     * @param index	界面索引.
     */
    private void setTabSelection(int index) {
        // Stored so onResume can reselect this tab.
        this.index = index;
        // 开启一个Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // 先将正常的dw 设置回去
        setRadioButtonImages();
        
        // Each case adds its fragment on first use or shows the existing one and re-runs its
        // onResume; the manager tab is only shown, without onResume.
        switch (index) {
        case 0:
            if (boutiqueFragment == null) {
                boutiqueFragment = new BoutiqueFragment();
                transaction.add(R.id.main_content_fl, boutiqueFragment);
            } else {
                // 如果boutiqueFragment不为空，则直接将它显示出来
                transaction.show(boutiqueFragment);
                boutiqueFragment.onResume();
            }
            break;
        
        case 1:
            if (categoryAppFragment == null) {
                categoryAppFragment = new AppFragment();
                transaction.add(R.id.main_content_fl, categoryAppFragment);
            } else {
                transaction.show(categoryAppFragment);
                categoryAppFragment.onResume();
            }
            
            break;
        case 2:
            if (categoryGameFragment == null) {
                categoryGameFragment = new GameFragment();
                transaction.add(R.id.main_content_fl, categoryGameFragment);
            } else {
                transaction.show(categoryGameFragment);
                categoryGameFragment.onResume();
            }
            break;
        case 3:
            if (managerFragment == null) {
                managerFragment = new ManagerFragment();
                transaction.add(R.id.main_content_fl, managerFragment);
            } else {
                transaction.show(managerFragment);
            }
            break;
        
        }
        // commitAllowingStateLoss lets the commit run even after the activity state was saved, for
        // example when reached from onActivityResult, at the cost of the change not being in that
        // saved state.
        transaction.commitAllowingStateLoss();
        // 点击后更换选中状态图片 效果。
        setRadioButtonClickImages(this.index);
    }
    
    /**
     * 将所有的Fragment都置为隐藏状态。
     * 
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (boutiqueFragment != null) {
            transaction.hide(boutiqueFragment);
        }
        if (categoryAppFragment != null) {
            transaction.hide(categoryAppFragment);
        }
        if (categoryGameFragment != null) {
            transaction.hide(categoryGameFragment);
        }
        if (managerFragment != null) {
            transaction.hide(managerFragment);
        }
        
    }
    
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Registers the listener that feeds dispathTouchEvent; the framework calls onCreateView
        // while inflating the layout, before touches arrive.
        initListener();
        return super.onCreateView(name, context, attrs);
    }
    
    private void initListener() {
        myOnTouchListener = new MyOnTouchListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return dispathTouchEvent(ev);
            }
        };
        registerMyOnTouchListener(myOnTouchListener);
    }
    
    private NetStateChangedReceiver netStateChangedReceiver;
    
    /**
     * Each receiver must already be registered, since unregisterReceiver throws for one it does
     * not know; the fields are nulled afterwards.
     */
    private void unRegisterReceiver() {
        unregisterReceiver(updateNumberChangedReceiver);
        unregisterReceiver(downloadCountChangeBroadcastReceiver);
        unregisterReceiver(netStateChangedReceiver);
        updateNumberChangedReceiver = null;
        downloadCountChangeBroadcastReceiver = null;
        netStateChangedReceiver = null;
    }
    
    /**
     * Called from onCreate after initViews and setCustomView, because the receivers write to the
     * badge and update-dot views those methods look up.
     */
    public void registerBoradcastReceiver() {
        registerDownloadCountChangedReceiver();
        registerUpdateNumChangedReceiver();
        registerHandleOnNetStateChangedReceiver();
    }
    
    private void registerHandleOnNetStateChangedReceiver() {
        LogUtils.i("registerHandleOnNetStateChangedReceiver");
        IntentFilter intentNetStateChangedFilter = new IntentFilter();
        intentNetStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registers with the highest priority value a filter accepts.
        intentNetStateChangedFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(getNetStateChangedReceiver(),
                intentNetStateChangedFilter);
    }
    
    private NetStateChangedReceiver getNetStateChangedReceiver() {
        // Assigns the field while returning it, so unRegisterReceiver later unregisters the same
        // instance.
        return netStateChangedReceiver = new NetStateChangedReceiver() {
            public void onConnected(Context context, Intent intent) {
                boolean netWorkAvilevel = NetUtils
                        .checkNetWork(MainActivity.this);
                // Re-checks connectivity, then re-runs the version check each time the network
                // comes up.
                if (netWorkAvilevel) {
                    checkUpdate();
                }
            };
            
        };
    }
    
    private void registerUpdateNumChangedReceiver() {
        IntentFilter updateNumChangeFilter = new IntentFilter();
        updateNumChangeFilter.addAction(ConstantValue.ACTION_UPDATE_NUMBER_CHANGE);
        // Hands the update-dot view to the receiver, so findViews must already have filled
        // tv_update_num_pop.
        updateNumberChangedReceiver = new UpdateNumberChangedReceiver(
                tv_update_num_pop);
        registerReceiver(updateNumberChangedReceiver, updateNumChangeFilter);
    }
    
    private void registerDownloadCountChangedReceiver() {
        IntentFilter downloadCountChangeFilter = new IntentFilter();
        downloadCountChangeFilter
                .addAction(ConstantValue.ACTION_NAME_DOWNLOAD_CONUT_CHANGE);
        downloadCountChangeFilter
                .addAction(ConstantValue.ACTION_NAME_ADD_DOWNLOAD_CONUT_CHANGE);
        registerReceiver(downloadCountChangeBroadcastReceiver,
                downloadCountChangeFilter);
    }
    
    /**
     * Callback fed by dispatchTouchEvent; its return value is not used by the dispatch loop.
     */
    public interface MyOnTouchListener {
        public boolean dispatchTouchEvent(MotionEvent ev);
        
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        // Re-enables the slide gesture; onAnimationCancel leaves mIsAnim unchanged.
        mIsAnim = false;
    }
    
    @Override
    public void onAnimationCancel(Animator animation) {
        
    }
    
    @Override
    public void onAnimationRepeat(Animator animation) {
        
    }
    
    /**
     * @no3 初始化终端系统栏标签
     */
    private void initSystemBarTint() {
        SystemBarTintUtil.initSystemBarTint(this, true);
    }
    
    /**
     * URI of each image whose load callback ran, recorded whether or not a drawable came back.
     */
    final List<String> displayedImages = Collections
            .synchronizedList(new LinkedList<String>());
    
    private void setRadioButtonImages() {
        // Needs at least three channel entries, otherwise the buttons keep their layout images.
        // Each path is SAVEPATH plus the entry's imageUrl; a drawable already in map is applied at
        // once, otherwise the loader fetches it with the given selector resource and the button's
        // listener applies it on completion.
        List<ChannelCodeBean> list = ColumnsUtils.getInstance().getArrayList();
        // 先对比 list长度如果不足三个 我就不用setImages了。
        if (list.size() >= 3) {
            // 获取 图片的全地址
            String img1 = ConstantValue.SAVEPATH + list.get(0).getImageUrl();
            String img2 = ConstantValue.SAVEPATH + list.get(1).getImageUrl();
            String img3 = ConstantValue.SAVEPATH + list.get(2).getImageUrl();
            if (map.get(img1) == null) {
                BitmapHelp.getImageLoaderUtils().loadimagesCallBack(img1,
                        R.drawable.ic_rb_boutique_selector,
                        firstAnimateFirstListener);
            } else {
                mBoutique.setCompoundDrawables(null, map.get(img1), null, null);
                
            }
            if (map.get(img2) == null) {
                BitmapHelp.getImageLoaderUtils().loadimagesCallBack(img2,
                        R.drawable.ic_rb_category_selector,
                        twoAnimateFirstListener);
            } else {
                mCategory.setCompoundDrawables(null, map.get(img2), null, null);
            }
            if (map.get(img3) == null) {
                BitmapHelp.getImageLoaderUtils().loadimagesCallBack(img3,
                        R.drawable.ic_rb_game_selector,
                        threeAnimateFirstListener);
            } else {
                mGame.setCompoundDrawables(null, map.get(img3), null, null);
            }
        }
        
    }
    
    /**
     * Pressed-state icon for the chosen tab from the entry's click image URL; index < 3 keeps the
     * manage tab out, so it keeps its layout images.
     */
    private void setRadioButtonClickImages(int index) {
        // 查找是否有缓存，没有就请求。并加入map一次生命周期对应一个图片
        List<ChannelCodeBean> list = ColumnsUtils.getInstance().getArrayList();
        if (list.size() >= 3 && index < 3) {
            // 根据下标设置图片
            String img = ConstantValue.SAVEPATH
                    + list.get(index).getOnClickImageUrl();
            switch (index) {
            case 0:
                if (map.get(img) == null) {
                    BitmapHelp.getImageLoaderUtils().loadimagesCallBack(img,
                            R.drawable.ic_rb_boutique_press,
                            firstAnimateFirstListener);
                } else {
                    mBoutique.setCompoundDrawables(null, map.get(img), null,
                            null);
                }
                break;
            case 1:
                if (map.get(img) == null) {
                    BitmapHelp.getImageLoaderUtils().loadimagesCallBack(img,
                            R.drawable.ic_rb_category_press,
                            twoAnimateFirstListener);
                } else {
                    mCategory.setCompoundDrawables(null, map.get(img), null,
                            null);
                }
                break;
            case 2:
                if (map.get(img) == null) {
                    BitmapHelp.getImageLoaderUtils().loadimagesCallBack(img,
                            R.drawable.ic_rb_game_press,
                            threeAnimateFirstListener);
                } else {
                    mGame.setCompoundDrawables(null, map.get(img), null, null);
                }
                break;
            case 3:
                // 不用做 一开始就有的
                break;
            
            default:
                if (map.get(img) == null) {
                    BitmapHelp.getImageLoaderUtils().loadimagesCallBack(img,
                            R.drawable.ic_rb_boutique_press,
                            firstAnimateFirstListener);
                } else {
                    mBoutique.setCompoundDrawables(null, map.get(img), null,
                            null);
                }
                break;
            }
        }
    }
    
    /**
     * Each button listener caches a loaded drawable in map under its URI and puts it on its own
     * button; a null drawable is only recorded in displayedImages.
     */
    private class ThreeAnimateFirstDisplayListener extends
            AbstractAnimateDisplayImageListener {
        
        @Override
        public void loadingCompleteCallBack(String imageUri, View view,
                Drawable drawable) {
            displayedImages.add(imageUri);
            if (drawable != null) {
                map.put(imageUri, drawable);
                mGame.setCompoundDrawables(null, drawable, null, null);
            }
        }
        
    }
    
    private class TwoAnimateFirstDisplayListener extends
            AbstractAnimateDisplayImageListener {
        
        @Override
        public void loadingCompleteCallBack(String imageUri, View view,
                Drawable drawable) {
            displayedImages.add(imageUri);
            if (drawable != null) {
                map.put(imageUri, drawable);
                mCategory.setCompoundDrawables(null, drawable, null, null);
            }
        }
        
    }
    
    private class FirstAnimateFirstDisplayListener extends
            AbstractAnimateDisplayImageListener {
        
        @Override
        public void loadingCompleteCallBack(String imageUri, View view,
                Drawable drawable) {
            displayedImages.add(imageUri);
            if (drawable != null) {
                map.put(imageUri, drawable);
                mBoutique.setCompoundDrawables(null, drawable, null, null);
            }
        }
        
    }
    
    /**
     * Fills the cache only and never touches a button, which is what lets prestrainImages queue
     * loads before the layout exists.
     */
    private class FirstClikAnimateFirstDisplayListener extends
            AbstractAnimateDisplayImageListener {
        
        @Override
        public void loadingCompleteCallBack(String imageUri, View view,
                Drawable drawable) {
            displayedImages.add(imageUri);
            if (drawable != null) {
                map.put(imageUri, drawable);
            }
        }
        
    }
    
    private FirstAnimateFirstDisplayListener firstAnimateFirstListener = new FirstAnimateFirstDisplayListener();
    private TwoAnimateFirstDisplayListener twoAnimateFirstListener = new TwoAnimateFirstDisplayListener();
    private ThreeAnimateFirstDisplayListener threeAnimateFirstListener = new ThreeAnimateFirstDisplayListener();
    private FirstClikAnimateFirstDisplayListener firstClikAnimateFirstListener = new FirstClikAnimateFirstDisplayListener();
    
    /**
     * Cache from full image path to drawable for this activity instance; the image setters check
     * it before asking the loader.
     */
    HashMap<String, Drawable> map = new HashMap<String, Drawable>();
    
    /**
     * Queues loads of the three pressed-state images so the first selection of each tab can find
     * them in map. In onCreate it runs before setContentView while map is still empty, so only the
     * loading branches run.
     */
    private void prestrainImages() {
        List<ChannelCodeBean> list = ColumnsUtils.getInstance().getArrayList();
        if (list.size() >= 3) {
            String img1 = ConstantValue.SAVEPATH
                    + list.get(0).getOnClickImageUrl();
            String img2 = ConstantValue.SAVEPATH
                    + list.get(1).getOnClickImageUrl();
            String img3 = ConstantValue.SAVEPATH
                    + list.get(2).getOnClickImageUrl();
            // 预加载选中状态的图片，避免第一次被选中时才去加载
            if (map.get(img1) == null) {
                BitmapHelp.getImageLoaderUtils().loadimagesCallBack(img1,
                        R.drawable.ic_rb_boutique_selector,
                        firstClikAnimateFirstListener);
            } else {
                mBoutique.setCompoundDrawables(null, map.get(img1), null, null);
            }
            if (map.get(img2) == null) {
                BitmapHelp.getImageLoaderUtils().loadimagesCallBack(img2,
                        R.drawable.ic_rb_category_selector,
                        firstClikAnimateFirstListener);
            } else {
                mCategory.setCompoundDrawables(null, map.get(img2), null, null);
            }
            if (map.get(img3) == null) {
                BitmapHelp.getImageLoaderUtils().loadimagesCallBack(img3,
                        R.drawable.ic_rb_game_selector,
                        firstClikAnimateFirstListener);
            } else {
                mGame.setCompoundDrawables(null, map.get(img3), null, null);
            }
            
        }
        
    }
    
    /**
     * Button labels come from the first three channel entries in list order; fewer than three
     * leaves the layout text.
     */
    private void setRadioButtonText() {
        List<ChannelCodeBean> list = ColumnsUtils.getInstance().getArrayList();
        if (list.size() >= 3) {
            mBoutique.setText(list.get(0).getName());
            mCategory.setText(list.get(1).getName());
            mGame.setText(list.get(2).getName());
            
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and the layout; with a new instance map is empty, so no
        // button is touched here.
        prestrainImages();
        // requestWindowFeature must come before content is set, which is why it precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        before = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // The person-center fragment is only kept as a field; the handler cases and readCropImage
        // call into it.
        fragment = new PersonCenterFragment(loadHeadImageDialog, this);
        // 启动更新service
        startService();
        
        // Layout set; from here findViewById works, so every view setup step follows.
        setContentView(R.layout.activity_main_new);
        // 获取控件
        // 初始化view
        initViews();
        // 终端更新
        checkUpdate();
        // 设置 按钮上的文字，按照list顺序设置
        setRadioButtonText();
        // 设置按钮上的默认图片
        setRadioButtonImages();
        // 设置自定义actionBar
        setCustomView();
        // 注册监听广播
        registerBoradcastReceiver();
        // 下载终端统计
        HttpRequestUtils.sendAppDownloadStatistics(this);
        
        startUserBehaviorService();
        clientActive();
        initSystemBarTint();
        
    }
    
    /**
     * 没有激活记录或距上次激活满一天时发送激活请求
     */
    private void clientActive() {
        
        // Decides from the local ClientActive table: no row sends at once, one row sends when its
        // create_time is at least 1440 minutes old, so 1500 minutes sends and 600 does not; more
        // than one row sends nothing. A DbException skips the request.
        try {
            DbUtils db = DbUtils.create(getApplicationContext());
            long count = db.count(ClientActive.class);
            if (count == 0) {
                sendClientActiveRequest();
            } else if (count == 1) {
                ClientActive clientActive = db
                        .findFirst(ClientActive.class);
                String create_time = clientActive.getCreate_time();
                long minDiffCurr = DateUtils.getInstance().minDiffCurr(
                        create_time, "yyyy-MM-dd HH:mm:ss");
                LogUtils.d("1440 " + "第一次激活与第二次激活请求 " + "分钟差 "
                        + minDiffCurr);
                if (minDiffCurr >= 24 * 60) {
                    sendClientActiveRequest();
                }
            }
            
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Parameters travel in the query string of a POST to the activation URL; the callback records
     * the send time.
     */
    private void sendClientActiveRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter(setClientActiveParams());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpMethod.POST,
                ConstantValue.USER_BEHAVIOR_STATISTIC_GET_CLIENT_ACTIVE.toString(),
                params, getClientActiveCallBack());
        
    }
    
    private List<NameValuePair> setClientActiveParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // IMEI, channel code, version name and the PhoneUtils.getBTMac value are always sent; the
        // phone number only when it is not empty.
        params.add(new BasicNameValuePair("clientActive.imei",
                new TerminalData().getSavedImei(this)));
        params.add(new BasicNameValuePair("clientActive.scid",
                GlobalParams.CHANNEL_CODE));
        params.add(new BasicNameValuePair("clientActive.marketVersion",
                PhoneUtils.getVersionName(getApplicationContext())));
        params.add(new BasicNameValuePair("clientActive.mac",
                PhoneUtils.getBTMac(getApplicationContext())));
        
        String phoneNum = PhoneUtils.getPhoneNum(getApplicationContext());
        if (!TextUtils.isEmpty(phoneNum)) {
            params.add(new BasicNameValuePair("clientActive.telphone", phoneNum));
        }
        
        return params;
    }
    
    private RequestCallBack<String> getClientActiveCallBack() {
        // Failure does nothing, so the stored time stays unchanged and a later onCreate sends
        // again when due.
        return new RequestCallBack<String>() {
            
            @Override
            public void onFailure(HttpException error, String msg) {
                
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    DbUtils createDB = DbUtils.create(getApplicationContext());
                    // Deleting every row before saving keeps the table at zero or one row, the two
                    // counts clientActive handles.
                    createDB.deleteAll(ClientActive.class);// 保证数据的状态
                    
                    // Stored with the same "yyyy-MM-dd HH:mm:ss" pattern clientActive parses.
                    ClientActive modeClient = new ClientActive(DateFormat
                            .format("yyyy-MM-dd HH:mm:ss",
                                    Calendar.getInstance(Locale.CHINA)
                                            .getTime())
                            .toString());
                    createDB.save(modeClient);
                } catch (DbException e1) {
                    e1.printStackTrace();
                }
                String result = responseInfo.result;
                LogUtils.e("get aCTIVE sus" + result);
            }
        };
    }
    
    /**
     * Finds the header views, routes download, search and Wi-Fi clicks to onClick, and starts with
     * the badge hidden.
     */
    private void setCustomView() {
        download = (ImageView) findViewById(R.id.iv_download_manager);
        wifi = (ImageView) findViewById(R.id.iv_wifi_manager);
        LinearLayout ll_download_view = (LinearLayout) findViewById(R.id.ll_download_view);
        ll_download_view.setOnClickListener(this);
        findViewById(R.id.ll_search_view).setOnClickListener(this);
        findViewById(R.id.ll_wifi_view).setOnClickListener(this);
        
        flytDownloadCount = (FrameLayout) findViewById(R.id.flyt_download_count);
        downloadCount = (TextView) findViewById(R.id.tv_download_count);
        showBadge(false);
        
    }
    
    /**
     * Delegates badge visibility and its animation to AnimationDownload with the badge container,
     * download icon and count text.
     */
    final void showBadge(boolean showBadge) {
        AnimationDownload.showBadge(this, flytDownloadCount, download,
                downloadCount, showBadge);
    }
    
    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }
    
    int currnt;
    
    @Override
    protected void onResume() {
        // Resetting the back-press count means leaving needs two presses during this visit.
        count = 0;
        
        StatService.onResume(this);
        // Replays a click on the current tab's button, which runs setTabSelection through onClick
        // and logs the tab event again; the buttons are null only before initViews.
        switch (index) {
        case 0:
            if (mBoutique != null) {
                mBoutique.performClick();
                
            }
            break;
        case 1:
            if (mCategory != null) {
                mCategory.performClick();
            }
            break;
        case 2:
            if (mGame != null) {
                mGame.performClick();
            }
            break;
        case 3:
            if (mManage != null) {
                mManage.performClick();
            }
            break;
        
        }
        super.onResume();
        
        // The Wi-Fi scan service started from the Wi-Fi header click is stopped once this screen
        // is back in front.
        if (intentscan != null) {
            stopService(intentscan);
        }
        
    }
    
    /**
     * First press shows a toast; the second clears CookieStoreUtil's cookie store, finishes the
     * activity stored under "SplashActivity2" in MyApplication.tmpMap when present, then finishes
     * this one.
     */
    public void Systemexit() {
        count++;
        if (count == 1) {
            PromptManager.showToast(MainActivity.this,
                    ValuesConfig.getStringConfig(R.string.systemexit));
        } else if (count >= 2) {
            CookieStoreUtil.cookieStore = null;
            Activity activity2 = (Activity) MyApplication.tmpMap
                    .get(("SplashActivity2"));
            if (activity2 != null) {
                activity2.finish();
            }
            finish();
        }
    }
    
    /**
     * Static, so shared by every instance; exit() sets it and exitHandler clears it 2000 ms later.
     */
    static Boolean isExit = false;
    
    /**
     * Timed exit: a second call within 2000 ms of the first finishes; after that exitHandler
     * resets the flag and the next call shows the toast again.
     */
    protected void exit() {
        if (!isExit) {
            isExit = true;
            PromptManager.showToast(MainActivity.this,
                    ValuesConfig.getStringConfig(R.string.systemexit));
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            CookieStoreUtil.cookieStore = null;
            finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super; it only advances the two-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Systemexit();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    };
    
    /**
     * Reads nickname, user name and head image name from preferences; loadImageSuccess relies on
     * userName from here.
     */
    public void getData() {
        userNickname = PreferencesUtils.getString(MyApplication.appContext,
                ConstantValue.NICK_NAME);
        userName = PreferencesUtils.getString(MyApplication.appContext,
                ConstantValue.USERNAME);
        imageName = PreferencesUtils.getString(MyApplication.appContext,
                ConstantValue.USERHEADIMAGE);
    }
    
    public Drawable bitmapToDrawble(Bitmap bitmap) {
        return new BitmapDrawable(getResources(), bitmap);
    }
    
    /**
     * 头像上传成功后保存到本地并通知刷新
     */
    public void loadImageSuccess() {
        // Name is the crop path's last segment, for example "/a/b/head.jpg" gives "head.jpg"; it
        // replaces the name getData loaded, is saved with output under userName, stored in
        // preferences and announced by an "updateImage" broadcast.
        int slashIndex = uri.getPath().lastIndexOf("/");
        getData();
        imageName = uri.getPath().substring(slashIndex + 1);
        LogUtils.e("uri = " + uri + "   imageName = " + imageName);
        imageUtil.saveHead(userName, imageName, output);
        PreferencesUtils.putString(MyApplication.appContext,
                ConstantValue.USERHEADIMAGE, imageName);
        Intent updateIntent = new Intent("updateImage");
        getApplicationContext().sendBroadcast(updateIntent);
    }
    
    /**
     * Passes the image as "image_uri"; the third argument becomes the request code, so the shown
     * callers' REQ_CODE_PHOTO_CROP routes the result to readCropImage.
     */
    public void startPhotoCrop(Uri image, String outImagePath, int width) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("image_uri", image);
        startActivityForResult(intent, width);
    }
    
    /**
     * onActivityResult() 方法用以回调各种处理结果
     * 
     * @param requestCode 之前我们设置的请求码
     * @param resultCode 请求处理的结果码
     * @param data Intent数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("aaa", "-------------------------");
        LogUtils.d("requestCode=" + requestCode + ",resultCode=" + resultCode
                + ",data=" + data);
        // Checked before the result code, so returned data for this request reselects tab 0 even
        // when the result is not RESULT_OK.
        if (requestCode == APP_UNINSTALL_ACTIVITY && data != null) {
            setTabSelection(0);
        }
        // Gallery and camera results lead into the crop screen, and the crop result leads into
        // readCropImage.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case TailorImage.SELECT_PICTURE:
                // 读取相册图片
                readLocalImage(data);
                break;
            case TailorImage.REQ_CODE_PHOTO_CROP:
                // 把本地图库的图片剪切过后的图片显示出来和 返回取消按钮
                readCropImage(data);
                break;
            case TailorImage.TAKE_PHOTO:
                // 读取拍照结果
                readPhoto(data);
                break;
            
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        
    }
    
    /**
     * 读取相册
     * 
     * @param data
     */
    public void readLocalImage(Intent data) {
        // A missing intent or uri starts nothing.
        if (data != null) {
            // 得到图片的全路径
            Uri uri = data.getData();
            
            if (uri != null) {
                startPhotoCrop(uri, null, TailorImage.REQ_CODE_PHOTO_CROP);
            }
        }
    }
    
    /**
     * 保存拍照得到的图片并进入剪切
     * 
     * @param data
     */
    public void readPhoto(Intent data) {
        // Needs mounted external storage; otherwise it only logs.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (data != null) {
                // File name from the current time as "yyyyMMdd_hhmmss" plus ".jpg", with hh giving
                // a 12-hour hour; the bitmap is the one held in the result extras under "data".
                imageName = DateFormat.format("yyyyMMdd_hhmmss",
                        Calendar.getInstance(Locale.CHINA))
                        + ".jpg";
                Bitmap bitmap = (Bitmap) data.getExtras().get("data"); // 从Intent取出它的Extra并把它赋值给bitmap
                FileOutputStream b = null;
                boolean written = false;
                // 创建文件夹
                String path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Appmarket/";
                File file = new File(path);
                file.mkdirs();
                try {
                    b = new FileOutputStream(path + imageName);
                    // Full-quality JPEG; written ends false when the file cannot be opened,
                    // compression fails, or flush or close throws, and then no crop starts.
                    written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != b) {
                            b.flush();
                            b.close();
                        }
                        
                    } catch (IOException e) {
                        written = false;
                        e.printStackTrace();
                    }
                }
                
                if (!written) {
                    return;
                }
                startPhotoCrop(Uri.parse("file://" + path + imageName), path + imageName, TailorImage.REQ_CODE_PHOTO_CROP);
                
            }
        } else {
            Log.i("TestFile",
                    "SD card is not avaiable/writeable right now.");
        }
        
    }
    
    /**
     * Decodes the image named by "crop_image_uri", rounds its corners with radius 15, shows it on
     * the manager person view and uploads it only with network, otherwise toasting; success comes
     * back to the handler as UPLOAD_SUCCESS.
     */
    public void readCropImage(Intent data) {
        if (data != null) {
            // 得到图片剪切到本地过后返回的图片
            
            uri = (Uri) data.getParcelableExtra("crop_image_uri");
            
            photo = getBitmap(uri);
            
            output = RoundCornerImageView.toRoundCorner(photo, 15);
            ManagerFragment.personView.setImageBitmap(output);
            boolean netWorkAvilevel = NetUtils.checkNetWork(this);
            if (netWorkAvilevel) {
                fragment.saveImage(uri.getPath(), output, handler);
                
            } else
                PromptManager.showToast(this, "您未连接网络，请检查网络连接");
        }
    }
    
    /**
     * Yields null when the stream cannot be opened, since decodeStream returns null for a null
     * stream; close errors are ignored.
     */
    public Bitmap getBitmap(Uri photoUri) {
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = getInputStream(photoUri);
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }
    
    /**
     * file URIs open the path directly and other schemes go through the content resolver; a
     * missing file returns null.
     */
    public InputStream getInputStream(Uri result) {
        InputStream in = null;
        try {
            if (result.getScheme().equals("file")) {
                in = new FileInputStream(result.getPath());
            } else {
                in = getContentResolver().openInputStream(result);
            }
        } catch (FileNotFoundException e) {
            
        }
        return in;
    }
    
    @Override
    public void onClick(View v) {
        // Each tab click selects its tab and sends a StatService event with the tab's label and a
        // count of 1.
        switch (v.getId()) {
        case R.id.rb_boutique:
            setTabSelection(0);
            StatService.onEvent(getApplicationContext(), "boutique",
                    "eventlabel", 1);
            break;
        case R.id.rb_category:
            setTabSelection(1);
            StatService.onEvent(getApplicationContext(), "application",
                    "eventlabel", 1);
            break;
        case R.id.rb_game:
            setTabSelection(2);
            StatService.onEvent(getApplicationContext(), "game", "eventlabel", 1);
            break;
        case R.id.rb_manage:
        	
            setTabSelection(3);
            StatService.onEvent(getApplicationContext(), "manage",
                    "eventlabel", 1);
            break;
        case R.id.ll_download_view:
            Intent downloadIntent = new Intent(this,
                    AppDownloadManagerActivity.class);
            downloadIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(downloadIntent);
            break;
        
        case R.id.ll_search_view:
            Intent searchIntent = new Intent(this, SearchActivity.class);
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(searchIntent);
            break;
        case R.id.ll_wifi_view:
        	 // Keeps the service intent so onResume can stop the scan when this screen returns.
        	 intentscan = new Intent(this, WifiScanService.class);
             startService(intentscan);

        	Intent intent = new Intent(this, WifiManageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            break;
        
        }
        
    }
    
    private Intent intentscan;
    private ApkService apkService;
    
    /**
     * 启动更新应用的服务
     */
    private void startApksUpdateService() {
        LogUtils.i("ApksUpdateService");
        // Kept in a field; each call replaces the instance.
        apkService = new ApkService();
        apkService.startApksUpdateService(this);
    }
    
    private Intent userBehaviorServiceIntent;
    
    /**
     * @no1 启动应用更新服务，首次启动时再启动推送服务和清理缓存服务
     */
    private void startService() {
        // 启动service安装 获取Apk的service
        startApksUpdateService();
        
        // Expects tmpMap to hold a Boolean under "boot"; when true it is flipped to false and the
        // push and cache-clearing services start, so later creations in the process skip them
        // while the update service starts every time.
        if ((Boolean) MyApplication.tmpMap.get("boot")) {
            MyApplication.tmpMap.put("boot", false);
            startService(new Intent(this, PushService.class));
            Intent intentCache = new Intent(this, ClearCacheService.class);
            startService(intentCache);
        }
        
    }
    
    private void startUserBehaviorService() {
        LogUtils.i("UserBehaviorService boot");
        userBehaviorServiceIntent = new Intent(this, UserBehaviorService.class);
        // UserBehaviorService receives 2 under "behaviorStatistics".
        userBehaviorServiceIntent.putExtra("behaviorStatistics", 2);
        startService(userBehaviorServiceIntent);
    }
    
    /**
     * @no8 应用停止运行的时候
     */
    @Override
    public void onDestroy() {
        LogUtils.i("mainActivity onDestroy");
        // Receivers go first, while their fields still reference the registered instances.
        unRegisterReceiver();
        handleOnDestroy();
        super.onDestroy();
    }
    
    private void handleOnDestroy() {
        // Local name shadows the handler field; setStopAllAppDownload is called on a new instance.
        ApplicationStateChangedHandler handler = new ApplicationStateChangedHandler();
        handler.setStopAllAppDownload();
    }
}
