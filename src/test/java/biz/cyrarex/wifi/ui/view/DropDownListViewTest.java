package biz.cyrarex.wifi.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The paging lists: pull down to refresh, tap the footer to load the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DropDownListViewTest {

	private DropDownListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		list = new DropDownListView(RuntimeEnvironment.getApplication(), null);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.setOnRefreshListener(new DropDownListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		list.setOnLoadListener(new DropDownListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loads++;
			}
		});
	}

	private void pull(int dy) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 10 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 10 + dy, 0));
	}

	private View footer() {
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	@Test
	public void longPullRefreshesOnceUntilCompleteAndNotWhenRefreshIsOff() {
		pull(30);
		assertEquals(0, refreshes);
		pull(600);
		pull(600);
		assertEquals(1, refreshes);
		list.onRefreshComplete();
		pull(600);
		assertEquals(2, refreshes);
		list.onRefreshComplete();
		list.setCanRefresh(false);
		pull(600);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerLoadsOnceUntilCompleteAndGoesAtTheLastPage() {
		View footer = footer();
		footer.performClick();
		footer.performClick();
		assertEquals(1, loads);
		list.onLoadMoreComplete();
		footer.performClick();
		assertEquals(2, loads);
		list.onLoadMoreComplete();
		list.removeLoadMore();
		footer.performClick();
		assertEquals(2, loads);
		assertEquals(1 + 3, list.getAdapter().getCount());
		list.addLoadMore();
		assertEquals(1 + 3 + 1, list.getAdapter().getCount());
	}
}
