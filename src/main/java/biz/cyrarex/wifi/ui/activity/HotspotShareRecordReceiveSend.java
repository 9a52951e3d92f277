/*
 * Shows share records in two ViewPager pages, received records first and sent records second, with
 * tab and underline indicators. The title bar's right button toggles a delete mode for the current
 * page. Entering the mode first counts that page's rows in the database and then broadcasts a
 * clear action. Leaving it broadcasts a cancel action. CancelDeleteReceiver listens for both
 * cancel actions and resets the button label and isDeleteState. RecordPageChangeListener sends a
 * cancel action whenever the page changes, so delete mode does not carry over to the other page.
 */
package biz.cyrarex.wifi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.HotspotShareRecordInfo;
import biz.cyrarex.wifi.ui.adapter.HotspotShareRecordAdapter;
import biz.cyrarex.wifi.ui.fragment.HotspotShareRecordReceiveFragment;
import biz.cyrarex.wifi.ui.fragment.HotspotShareRecordSendFragment;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.BaseAnimation;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fragment_host_share_receive_send_record)
public class HotspotShareRecordReceiveSend extends AppCompatActivity {
	private static final String TAG = "HotspotShareRecordReceiveSend";
	private Context context;
	@ViewInject(R.id.vp_frag_receive_send_record)
	private ViewPager mPager;//页卡内容
	@ViewInject(R.id.ll_return)
    private LinearLayout ll_return;
	@ViewInject(R.id.ll_clear_record)
	TextView tvTitleBarRight;
	@ViewInject(R.id.tv_title)
    private TextView tvTitle;
	/**
	 * Page indexes. They must match the order in which initViewPager adds fragments: receive
	 * first, then send.
	 */
	private static final int RECEIVE_RECORD = 0;
	private static final int SEND_RECORD = 1;
	private CancelDeleteReceiver cancelDeleteReceiver;
	/**
	 * True while the button shows the cancel-delete label. clearRecord toggles it, and the
	 * broadcast receiver resets it.
	 */
	boolean isDeleteState;
	/**
	 * Passes two fragments and two titles in matching order to HotspotShareRecordAdapter, then
	 * opens on page 0, the received records.
	 */
	private void initViewPager(){
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new HotspotShareRecordReceiveFragment());
		fragments.add(new HotspotShareRecordSendFragment());
		String[] strings = { "接收记录","分享记录" };
		mPager.setAdapter(new HotspotShareRecordAdapter(getSupportFragmentManager(),fragments,strings));
		mPager.setCurrentItem(0);
	}
	/*
	 * 设置标签样式
	 */
	private void setIndicator(){
		// Tab text is grey by default and blue when current, and the underline uses the same blue.
		TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.vp_indicator_receive_send_record);
		/*
		 * 设置弹蓝
		 */
		final int defaultCurrentColor = getResources().getColor(R.color.color_primary_grey);
		final int currentTextColor = getResources().getColor(R.color.color_primary_bule);
		mIndicator.setDefaultTextColor(defaultCurrentColor);
		mIndicator.setCurrentTextColor(currentTextColor);
		mIndicator.setDefaultTextSize(13F);
		UnderlinePageIndicator mUnderlinePageIndicator = (UnderlinePageIndicator) findViewById(R.id.vp_lineIndicator);
		mUnderlinePageIndicator.setCurrentLineColor(currentTextColor);
		mUnderlinePageIndicator.ChangedColor();//更改颜色
		mUnderlinePageIndicator.setViewPager(mPager);
	    mUnderlinePageIndicator.setFades(false);
	    // The tab indicator takes over the pager last and forwards page events to the underline
	    // indicator. The underline indicator forwards them to RecordPageChangeListener, so one
	    // page switch reaches all three.
	    mIndicator.setOnPageChangeListener(mUnderlinePageIndicator);
	    mIndicator.setViewPager(mPager);
	    mUnderlinePageIndicator.setOnPageChangeListener(new RecordPageChangeListener(this));
	}
	/**
	 * Toggles delete mode for the current page. On entry it counts rows with record_type "1"
	 * (receive page) or "0" (send page). If there are none, the toggle is undone and nothing is
	 * broadcast. Otherwise the page's clear action is broadcast and the button switches to
	 * cancel-delete. On leaving, the page's cancel action is broadcast, and this activity's own
	 * receiver also hears it.
	 */
	@OnClick(R.id.ll_clear_record)
	public void clearRecord(View v){
		isDeleteState = !isDeleteState;
		int currentItem = mPager.getCurrentItem();
		if(isDeleteState){
			try {
				DbUtils dbutils = DbUtils.create(context);
				Intent intent = new Intent();
				if(currentItem == RECEIVE_RECORD){
					long size = dbutils.count(Selector.from(HotspotShareRecordInfo.class).where("record_type","=","1"));
					// Example: on an empty receive list the count is 0, so isDeleteState goes back
					// to false and the label stays clear-records.
					if(size<=0){
						isDeleteState = false;
						return;
					}
					intent.setAction("clear_receive_record_action");//执行删除操作
				
				} else if(currentItem == SEND_RECORD){
					long size = dbutils.count(Selector.from(HotspotShareRecordInfo.class).where("record_type","=","0"));
					if (size <= 0) {
						isDeleteState = false;
						return;
					}
					intent.setAction("clear_send_record_action");
				}
				sendBroadcast(intent);
			} catch (DbException e) {
				e.printStackTrace();
			}
			tvTitleBarRight.setText("取消删除");
		}else{
			Intent intent = new Intent();
			// Compares with the literal 0, which equals RECEIVE_RECORD. Any other page gets the
			// send-side cancel action.
			if(currentItem == 0){
				intent.setAction("cancel_receive_record_action");
				
			}else{
				intent.setAction("cancel_send_record_action");
			}
			sendBroadcast(intent);
			tvTitleBarRight.setText("清空记录");
		}
	}


	@OnClick(R.id.ll_return)
    public void goBack(View v) {
        this.finish();
        BaseAnimation.translateFinishActivity(this);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to run first, because the title, pager and indicator setup below use the
		// injected views.
		ViewUtils.inject(this);
		context = this;
		tvTitle.setText(R.string.title_host_share_record);
		tvTitleBarRight.setVisibility(View.VISIBLE);
		tvTitleBarRight.setText("清空记录");
		initViewPager();
		setIndicator();
		// Registered for both cancel actions so that a cancel on either page ends delete mode.
		// onDestroy unregisters it.
		cancelDeleteReceiver = new CancelDeleteReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("cancel_send_record_action");
		filter.addAction("cancel_receive_record_action");
		registerReceiver(cancelDeleteReceiver, filter);
		getSupportActionBar().hide();
		SystemBarTintUtil.initSystemBarTint(this,true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(cancelDeleteReceiver);
	}

}
