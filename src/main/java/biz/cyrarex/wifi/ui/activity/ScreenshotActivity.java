/*
 * Shows a paged, full-screen set of screenshots passed in the launching Intent, starting at a
 * given index. onCreate injects the views, tints the system bar, reads "position" (default 0) and
 * the serialized "screenshotList", then installs the adapter and binds the circle indicator to the
 * same pager and page.
 */
package biz.cyrarex.wifi.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.R;
import biz.cyrarex.wifi.bean.ScreenshotEntity;
import biz.cyrarex.wifi.ui.adapter.ScreenshotBannerPagerAdapter;
import biz.cyrarex.wifi.ui.view.AutoScrollViewPager;
import biz.cyrarex.wifi.ui.view.util.SystemBarTintUtil;
import biz.cyrarex.wifi.utils.ListUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

@ContentView (R.layout.activity_screenshot)
public class ScreenshotActivity extends FragmentActivity {
	
	@ViewInject (R.id.viewPager)
	private AutoScrollViewPager viewPager;
	
	
	@ViewInject (R.id.indicator)
	private CirclePageIndicator mIndicator;
	
	private List<ScreenshotEntity> imageList;
	
	private void initSystemBarTint() {
		SystemBarTintUtil.initSystemBarTint(this, true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initSystemBarTint();
		int currentPosition = getIntent().getIntExtra("position", 0);
		// The field starts null in each new instance, so the list is taken from the extra here.
		if(ListUtils.isEmpty(imageList)){
			imageList = (List<ScreenshotEntity>) getIntent().getSerializableExtra("screenshotList");
		}
		viewPager.setAdapter(new ScreenshotBannerPagerAdapter(MyApplication.appContext,imageList,this));
		viewPager.setCurrentItem(currentPosition);
		// The indicator is bound only after the adapter is set, and both are moved to the same
		// starting page.
		mIndicator.setViewPager(viewPager);
		mIndicator.setCurrentItem(currentPosition);
	}

}
