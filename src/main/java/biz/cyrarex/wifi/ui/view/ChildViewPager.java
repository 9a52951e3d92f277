/*
 * Banner carousel ViewPager that advances pages on a timer, hands vertical drags to its parent and
 * turns taps into screen launches. startAutoScroll posts a delayed message to MyHandler, which
 * calls scrollOnce and posts the next message. Pages therefore advance every interval until
 * stopAutoScroll removes the pending message. onInterceptTouchEvent records the current page, and
 * onTouchEvent treats a release near the press point as a tap, opening the screen for the matching
 * entry of banners or, failing that, imageBannerListGame. setContext must be called before a tap
 * arrives, because launching uses that context rather than the view's own.
 */
package biz.cyrarex.wifi.ui.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import biz.cyrarex.wifi.bean.AppResourceBean;
import biz.cyrarex.wifi.bean.BannerEntity;
import biz.cyrarex.wifi.ui.activity.AppDetailsActivity;
import biz.cyrarex.wifi.utils.BaseAnimation;
import biz.cyrarex.wifi.utils.LoggerUtils;

import com.baidu.mobstat.StatService;

import java.lang.reflect.Field;
import java.util.List;

public class ChildViewPager extends ViewPager {

	/**
	 * Used to start activities and for the transition animation, so it must be an Activity by the
	 * time a tap is handled.
	 */
	private Context context;
	private Handler handler;
	private PagerIndicator indicator;
	// 单位是豪秒
	long interval = DEFAULT_INTERVAL;
	// 间隔时间，默认1.5秒
	public static final int DEFAULT_INTERVAL = 1500;

	// clicks within 200 ms of the previous one are ignored,
	// otherwise it would get several instances of the same activity
	private long lastTime;

	// 方向是向左
	public static final int LEFT = 0;
	// 方向是向右
	public static final int RIGHT = 1;
	// 滚动的what值
	public static final int SCROLL_WHAT = 0;
	// 不滚动到边缘
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	// 在边缘会循环
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	// 当滚动到最边上是会交给父view处理
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private int direction = RIGHT;
	private boolean isCycle = true;
	private boolean stopScrollWhenTouch = true;

	/**
	 * 滑动边缘效果，默认是循环滚动
	 */
	private int slideBorderMode = SLIDE_BORDER_MODE_CYCLE;
	/**
	 * 在循环的时候是否有动画
	 */
	private boolean isBorderAnimation = true;
	/**
	 * 是否正在自动滚动
	 */
	private boolean isAutoScroll = false;
	/**
	 * 是否触摸终止过自动滚动
	 */
	private boolean isStopByTouch = false;
	private float touchX = 0f, downX = 0f;
	/**
	 * Stays null if the reflective swap in setViewPagerScroller fails.
	 */
	private CustomDurationScroller scroller = null;

	private List<AppResourceBean> imageBannerListGame;
	/**
	 * Page index captured on each event passed down through this view; onSingleTouch reads it.
	 */
	private int currPosition;
	private List<BannerEntity> banners;
	PointF downP = new PointF();// 点击时的坐标
	PointF curP = new PointF();// 滑动时的最后一个坐标

	public ChildViewPager(Context context) {
		super(context);
		init();
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Builds a class name under <package>.ui.activity from the text after the last dot, with the
	 * dot kept. For example, with package p, "a.b.GameActivity" gives
	 * "p.ui.activity.GameActivity". A name without a dot makes substring(-1) throw.
	 */
	private String getActivityName(String activityName) {
		int dotIndex = activityName.lastIndexOf('.');
		StringBuilder className = new StringBuilder();
		className.append(context.getPackageName()).append(".ui.activity")
				.append(activityName.substring(dotIndex));
		return className.toString();
	}

	private void init() {
		handler = new MyHandler(this);
		setViewPagerScroller();
	}

	/**
	 * True when less than 200 ms have passed since the last accepted tap. lastTime is only updated
	 * for accepted taps, so rejected taps don't extend the window.
	 */
	private boolean isTooFast() {
		long currentTime = System.currentTimeMillis();
		if ((currentTime - lastTime) < 200) {
			return true;
		}
		return false;
	}

	/**
	 * 发送handler消息
	 * 
	 * @param delayTimeInMills
	 *            延时时间
	 */
	final void sendScrollMessage(long delayTimeInMills) {
		/** remove messages before,keeps one message is running at most **/
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	/**
	 * 通过反射改变mScroller的值 <br/>
	 */
	private void setViewPagerScroller() {
		// Replaces ViewPager's private mScroller with a CustomDurationScroller that uses
		// ViewPager's own static interpolator, so the page-change duration can be scaled. On any
		// reflection failure the stack trace is printed and the default scroller stays in place.
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class
					.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);

			scroller = new CustomDurationScroller(getContext(),
					(Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getDirection() {
		// Any value other than LEFT is reported as RIGHT, which matches scrollOnce, since it moves
		// forward for every non-LEFT direction.
		return (direction == LEFT ? LEFT : RIGHT);
	}

	public long getInterval() {
		return interval;
	}

	/**
	 * 获取ViewPageIndicator
	 * 
	 * @return PagerIndicator
	 */
	public PagerIndicator getViewPagerIndicator() {
		return indicator;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public boolean isStopScrollWhenTouch() {
		return stopScrollWhenTouch;
	}

	/**
	 * 记录当前位置，不拦截触摸事件 <br/>
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Runs for each event passed down through this view, so currPosition is current by the
		// time a tap is handled.
		currPosition = getCurrentItem();
		LoggerUtils.info(">>>>currPosition ==" + currPosition);
		return false;
	}

	/**
	 * 跳转到相应位置 <br/>
	 */
	public void onSingleTouch() {
		LoggerUtils.info(">>>>onSingleTouch>>>>");
		if (isTooFast()) {
			return;
		}
		lastTime = System.currentTimeMillis();
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch();
		}
		// Page n maps to list entry n-1: page 1 opens entry 0, while page 0 or a page past the
		// list end opens nothing. banners win over imageBannerListGame whenever they cover the
		// page.
		if (banners != null && currPosition - 1 >= 0
				&& banners.size() > currPosition - 1) {
			BannerEntity item = banners.get(currPosition - 1);
			// The target class comes from getActivityName, and id, name and an optional appPackage
			// travel as extras.
			ComponentName comp = new ComponentName(context.getPackageName(),
					getActivityName(item.getActivityName()));
			Intent intent = new Intent();
			intent.putExtra("id", item.getRedirectId());
			intent.putExtra("name", item.getName());
			if (item.getAppPackage() != null) {
				intent.putExtra("appPackage", item.getAppPackage());
			}
			intent.setComponent(comp);
			context.startActivity(intent);
			StatService.onEvent(context, "banner", item.getName(), 1);
		} else if (imageBannerListGame != null && currPosition - 1 >= 0
				&& imageBannerListGame.size() > currPosition - 1) {
			Intent i = new Intent(context, AppDetailsActivity.class);
			i.putExtra("id", imageBannerListGame.get(currPosition - 1).getId());
			if (imageBannerListGame.get(currPosition - 1).getAppPackage() != null) {
				i.putExtra("appPackage", imageBannerListGame.get(currPosition-1).getAppPackage());
		     }
			context.startActivity(i);
			StatService.onEvent(context, "banner", imageBannerListGame.get(currPosition - 1).getName(), 1);
		}

		// Runs even when neither list matched and no activity was started, and it needs context to
		// be an Activity.
		BaseAnimation.translateBetweenActivity((Activity) context);
	}

	// Touch事件的回调
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// 终止自动滚动
		if (stopScrollWhenTouch) {
			// A press stops auto-scroll only while it is running. A release or cancel restarts it
			// only after a touch has stopped it.
			if ((ev.getAction() == MotionEvent.ACTION_DOWN) && isAutoScroll) {
				isStopByTouch = true;
				stopAutoScroll();
			} else if ((ev.getAction() == MotionEvent.ACTION_UP
					|| ev.getAction() == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
		}

		// curP is updated before the action checks, so on ACTION_UP it holds the release point.
		curP.x = ev.getX();// 滑动中的x坐标
		curP.y = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downP.x = ev.getX();
			downP.y = ev.getY();
			// 设置父组件在子组件滑动时，不拦截子组件触摸事件
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float distanceY = Math.abs(downP.y - curP.y);
			float distanceX = Math.abs(downP.x - curP.x);
			/**
			 * 改变父容器是否拦截,如果上下滑动距离大，交给父容器处理
			 */
			if (distanceY > 15.0F && distanceX < 8.0F)  {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				// 告诉父组件不要拦截触摸事件
				getParent().requestDisallowInterceptTouchEvent(true);
			}

		}

		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 按下与抬起的位置几乎相同时视为单击
			float a = Math.abs(downP.x - curP.x);
			float b = Math.abs(downP.y - curP.y);
			LoggerUtils.info(
					"Math.abs(downP.x - curP.x) = " + a + " ," + "Math.abs(downP.y - curP.y) = "
							+ b);
			// A release within 8 px of the press on both axes counts as a tap. Returning true
			// skips super.onTouchEvent, so the ViewPager never sees this release.
			if (a < 8.0F && b < 8.0F) {
				this.onSingleTouch();// 处理单击事件
				return true;

			}
		}
		LoggerUtils.info("MotionEvent=" + ev.getAction() + ",downP.x =" + downP.x + ",curP.x =" + curP.x + ",curP.y="
				+ curP.y + ",downP.y=" + downP.y);
		return super.onTouchEvent(ev);
	}

	/** 
     * 自动滚动一次 <br/>
     */  
	public void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int currentItem = getCurrentItem();
		int totalCount;
		// Does nothing without an adapter, or when the adapter has one page or fewer.
		if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
			return;
		}

		// With 3 pages and direction RIGHT, page 2 gives nextItem 3, which equals totalCount. The
		// pager then wraps to 0 when isCycle is set and otherwise stays put. With LEFT, page 0
		// gives -1 and wraps to page 2.
		int nextItem = (direction == LEFT) ? --currentItem : ++currentItem;
		if (nextItem < 0) {
			if (isCycle) {
				setCurrentItem(totalCount - 1, isBorderAnimation);
			}
		} else if (nextItem == totalCount) {
			if (isCycle) {
				setCurrentItem(0, isBorderAnimation);
			}
		} else {
			setCurrentItem(nextItem, true);
		}
	}

	public void setBanners(List<BannerEntity> banners) {
		this.banners = banners;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setImageBannerListGame(List<AppResourceBean> imageBannerListGame) {
		this.imageBannerListGame = imageBannerListGame;
	}

	/**
	 * 处理单击的接口
	 * 
	 * @param onSingleTouchListener
	 */
	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	/**
	 * 设置滚动的比例
	 * 
	 * @param scrollDurationFactor
	 */
	public void setScrollDurationFactor(double scrollDurationFactor) {
		// Depends on the reflective swap in init having succeeded, since scroller is null
		// otherwise.
		scroller.setScrollDurationFactor(scrollDurationFactor);
	}

	/**
	 * 当前页触摸时停止滚动
	 */
	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	/**
	 * 设置轮播间隔时间
	 * 
	 * @param interval
	 *            轮播间隔时间
	 */
	public void setInterval(long interval) {
		// Takes effect from the next scheduled step, because MyHandler reads interval each time it
		// reschedules.
		this.interval = interval;
	}

	OnSingleTouchListener onSingleTouchListener;

	/**
	 * 指定一个页签指示器
	 * 
	 * @param indicator
	 *            ViewPageIndicator 页签指示器
	 */
	public void setViewPagerIndicator(PagerIndicator indicator) {
		this.indicator = indicator;
	}

	/**
	 * 开始轮播
	 */
	public void startAutoScroll() {
		// Posts the first step after interval ms, and MyHandler keeps rescheduling from there.
		isAutoScroll = true;
		sendScrollMessage(interval);
	}

	public void startAutoScroll(int delayTimeInMills) {
		isAutoScroll = true;
		sendScrollMessage(delayTimeInMills);
	}

	/**
	 * 停止轮播
	 */
	public void stopAutoScroll() {
		isAutoScroll = false;
		// Removing the pending message ends MyHandler's chain, because each step is only posted by
		// the previous one.
		handler.removeMessages(SCROLL_WHAT);
	}

}
