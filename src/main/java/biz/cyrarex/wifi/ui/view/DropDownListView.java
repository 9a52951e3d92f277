package biz.cyrarex.wifi.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down "refresh" header and a "load more" footer, both built in code. Pulling
 * the first row down past the header height and letting go calls OnRefreshListener (only while
 * canRefresh); tapping the footer, or scrolling to the bottom while autoLoadMore is on, calls
 * OnLoadMoreListener. The caller ends either state with onRefreshComplete / onLoadMoreComplete,
 * and removes the footer at the last page with removeLoadMore (addLoadMore brings it back).
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The header follows the finger at a third of its travel. */
	private static final int RATIO = 3;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean canRefresh = true;
	private boolean canLoadMore = true;
	private boolean autoLoadMore = false;
	private boolean isLoadingMore = false;
	private boolean hasFooter = false;

	private LinearLayout headerView;
	private TextView headerText;
	private TextView footerView;
	private int headerHeight;
	private int state = DONE;
	private float startY;
	private boolean isRecorded;

	public DropDownListView(Context context) {
		super(context);
		init(context);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		headerText = newTextView(context);
		headerView = new LinearLayout(context);
		headerView.addView(headerText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView, null, false);

		footerView = newTextView(context);
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addLoadMore();
		setFooterText();
		super.setOnScrollListener(this);
	}

	private TextView newTextView(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.DKGRAY);
		return text;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	/** false also takes the footer away; true puts it back. */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if (canLoadMore) {
			addLoadMore();
		} else {
			removeLoadMore();
		}
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
		setFooterText();
	}

	/** Hides the pulled header and makes the list ready for the next pull. */
	public void onRefreshComplete() {
		state = DONE;
		headerView.setPadding(0, -headerHeight, 0, 0);
		setHeaderText();
	}

	/** Ends the footer's loading state so the next tap or bottom reach loads again. */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
		setFooterText();
	}

	public void addLoadMore() {
		if (!hasFooter && canLoadMore) {
			addFooterView(footerView, null, false);
			hasFooter = true;
		}
	}

	public void removeLoadMore() {
		if (hasFooter) {
			removeFooterView(footerView);
			hasFooter = false;
		}
	}

	private void loadMore() {
		if (!isLoadingMore && hasFooter && loadMoreListener != null) {
			isLoadingMore = true;
			setFooterText();
			loadMoreListener.onLoadMore();
		}
	}

	private void refresh() {
		state = REFRESHING;
		headerView.setPadding(0, 0, 0, 0);
		setHeaderText();
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void setHeaderText() {
		if (state == RELEASE_TO_REFRESH) {
			headerText.setText("松开刷新");
		} else if (state == REFRESHING) {
			headerText.setText("正在刷新...");
		} else {
			headerText.setText("下拉刷新");
		}
	}

	private void setFooterText() {
		if (isLoadingMore) {
			footerView.setText("正在加载...");
		} else {
			footerView.setText(autoLoadMore ? "上拉加载更多" : "点击加载更多");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canRefresh && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isRecorded = getFirstVisiblePosition() == 0;
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isRecorded && getFirstVisiblePosition() == 0) {
					isRecorded = true;
					startY = ev.getY();
				}
				int distance = (int) (ev.getY() - startY) / RATIO;
				if (isRecorded && distance > 0) {
					state = distance >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					headerView.setPadding(0, distance - headerHeight, 0, 0);
					setHeaderText();
					setSelection(0);
					return true;
				} else if (state != DONE) {
					onRefreshComplete();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isRecorded = false;
				if (state == RELEASE_TO_REFRESH) {
					refresh();
				} else if (state == PULL_TO_REFRESH) {
					onRefreshComplete();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (autoLoadMore && scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
