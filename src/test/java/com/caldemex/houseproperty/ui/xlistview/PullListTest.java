/*
 * Drives the pull-to-refresh list view directly, with no app screen around it. setUp builds a bare
 * activity and fills a HouseYzAdapter with three named rows. It also registers the test itself as
 * refresh and load-more listener, so each callback only bumps a counter. The tests then send
 * synthetic touches and footer clicks, and check the counters, the names of clicked rows and the
 * state of the header and footer.
 */
package com.caldemex.houseproperty.ui.xlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.caldemex.houseproperty.R;
import com.caldemex.houseproperty.adapter.HouseYzAdapter;
import com.caldemex.houseproperty.framework.yzsq.HouseQyBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullListTest implements LikeNeteasePull2RefreshListView.OnRefreshListener,
		LikeNeteasePull2RefreshListView.OnLoadMoreListener {

	private LikeNeteasePull2RefreshListView list;
	private HouseYzAdapter adapter;
	/**
	 * Bumped by onRefresh and onLoadMore. JUnit makes a new instance for each test method, so both
	 * start at zero in every test.
	 */
	private int refreshes, loads;
	/**
	 * Names read from the adapter on each item click, in click order.
	 */
	private final List<String> tapped = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new LikeNeteasePull2RefreshListView(activity);
		adapter = new HouseYzAdapter(activity);
		List<HouseQyBean> rows = new ArrayList<HouseQyBean>();
		for (String name : new String[] { "阳光小区", "江南花园", "滨江一号" }) {
			HouseQyBean bean = new HouseQyBean();
			bean.setName(name);
			rows.add(bean);
		}
		adapter.addData(rows);
		list.setAdapter(adapter);
		list.setOnRefreshListener(this);
		list.setOnLoadListener(this);
		// The exact load counts asserted below rely on loads coming only from footer clicks.
		list.setAutoLoadMore(false);
		// 与各界面相同：点击的位置减一取数据
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tapped.add(adapter.getItem(position).getName());
			}
		});
		activity.setContentView(list);
		// Runs the work queued on the main looper, so the list is laid out and getChildAt finds
		// rows before any test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTappedRowGivesTheAdapterItemShown() {
		// Child 0 is the header, so child 2 is meant to hold the second bean, "江南花园".
		View second = list.getChildAt(2); // 头部之后的第二行
		// Taps 5 px inside the left edge, at the row's vertical middle.
		tap(second.getLeft() + 5, second.getTop() + second.getHeight() / 2);
		assertEquals("[江南花园]", tapped.toString());
		// 头部和底部不可点
		assertFalse(list.getAdapter().isEnabled(0));
		// The last adapter position is the footer.
		assertFalse(list.getAdapter().isEnabled(list.getCount() - 1));
	}

	@Test
	public void pullRefreshesAndTheFooterLoadsOnePageAtATime() {
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 through 250 to 450 moves the finger 440 px down from the top, far
		// enough for exactly one refresh callback on release.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 250, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 50, 450, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 450, 0));
		assertEquals(1, refreshes);
		// Leaves the refreshing state before the footer part of the test starts.
		list.onRefreshComplete();

		View more = list.findViewById(R.id.pull_list_foot_content);
		more.performClick();
		// onLoadMore has not been followed by onLoadMoreComplete yet, so this click must not count
		// a second load.
		more.performClick(); // 上一页还没回来
		assertEquals(1, loads);
		list.onLoadMoreComplete();
		more.performClick();
		assertEquals(2, loads);
		list.onLoadMoreComplete();
		// Once loading more is switched off, the footer content is expected to be GONE and further
		// clicks leave loads at 2.
		list.setCanLoadMore(false);
		more.performClick();
		assertEquals(2, loads);
		assertEquals(View.GONE, more.getVisibility());
	}

	private void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Moves the main looper on one second, so the work the list posts after a down/up pair,
		// such as the item click, runs before the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Override
	public void onRefresh() {
		refreshes++;
	}

	@Override
	public void onLoadMore() {
		loads++;
	}
}
