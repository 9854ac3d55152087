package com.caldemex.houseproperty.ui.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldemex.houseproperty.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * The list always holds exactly one header row (the refresh header), so adapter row n is list
 * position n+1: the adapters read getItem(position - 1). Header and footer are not selectable,
 * so a tap on them reaches no OnItemClickListener.
 */
public class LikeNeteasePull2RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多回调 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int DONE = 0; // 头部隐藏
	private static final int PULL_TO_REFRESH = 1; // 下拉中，未到松开距离
	private static final int RELEASE_TO_REFRESH = 2; // 松开即刷新
	private static final int REFRESHING = 3; // 正在刷新
	/** The header follows the finger at a third of its travel. */
	private static final int RATIO = 3;

	private View mHeadView;
	private TextView mHeadTip;
	private TextView mHeadTime;
	private ProgressBar mHeadProgress;
	private int mHeadHeight;
	private int mHeadState = DONE;

	private View mFootContent;
	private TextView mFootTip;
	private ProgressBar mFootProgress;
	private boolean isLoadingMore;

	private boolean mCanRefresh = true;
	private boolean mCanLoadMore = true;
	private boolean mAutoLoadMore = true;
	private boolean mIsClickMore;
	private boolean mScrollChild;

	private boolean isRecored;
	private float mStartY;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public LikeNeteasePull2RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public LikeNeteasePull2RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.pull_list_head_layout, this, false);
		mHeadTip = (TextView) mHeadView.findViewById(R.id.pull_list_head_tip);
		mHeadTime = (TextView) mHeadView.findViewById(R.id.pull_list_head_time);
		mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.pull_list_head_progress);
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadHeight = mHeadView.getMeasuredHeight();
		setHeadPadding(-mHeadHeight);
		addHeaderView(mHeadView, null, false);

		View foot = inflater.inflate(R.layout.pull_list_foot_layout, this, false);
		mFootContent = foot.findViewById(R.id.pull_list_foot_content);
		mFootTip = (TextView) foot.findViewById(R.id.pull_list_foot_tip);
		mFootProgress = (ProgressBar) foot.findViewById(R.id.pull_list_foot_progress);
		// 点击底部加载更多
		mFootContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(foot, null, false);
		setOnScrollListener(this);
		updateFoot();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
		updateFoot();
	}

	/** false keeps the header row but no pull starts a refresh. */
	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	/** false hides the footer's content (so does having no load listener); the footer row itself stays. */
	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		updateFoot();
	}

	/** true loads the next page when the list is scrolled to its end; false waits for a tap on the footer. */
	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
		updateFoot();
	}

	/** true marks the end of the pages: the footer becomes a "see more" link that still calls onLoadMore. */
	public void setIsClickMore(boolean isClickMore) {
		mIsClickMore = isClickMore;
		updateFoot();
	}

	/** true when the list sits inside a ScrollView: it then measures to the height of all its rows. */
	public void setScrollChild(boolean scrollChild) {
		mScrollChild = scrollChild;
		requestLayout();
	}

	/** 刷新完成，隐藏头部 */
	public void onRefreshComplete() {
		mHeadState = DONE;
		mHeadTime.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		updateHead();
	}

	/** 加载更多完成 */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
		updateFoot();
	}

	/** Ends both a refresh and a load-more. */
	public void stop() {
		onRefreshComplete();
		onLoadMoreComplete();
	}

	private void loadMore() {
		if (!mCanLoadMore || isLoadingMore || mHeadState == REFRESHING || mLoadMoreListener == null)
			return;
		isLoadingMore = true;
		updateFoot();
		mLoadMoreListener.onLoadMore();
	}

	private void refresh() {
		mHeadState = REFRESHING;
		updateHead();
		if (mRefreshListener != null)
			mRefreshListener.onRefresh();
	}

	private void setHeadPadding(int top) {
		mHeadView.setPadding(mHeadView.getPaddingLeft(), top, mHeadView.getPaddingRight(),
				mHeadView.getPaddingBottom());
	}

	private void updateHead() {
		switch (mHeadState) {
		case PULL_TO_REFRESH:
			mHeadProgress.setVisibility(View.GONE);
			mHeadTip.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mHeadProgress.setVisibility(View.GONE);
			mHeadTip.setText("松开刷新");
			break;
		case REFRESHING:
			setHeadPadding(0);
			mHeadProgress.setVisibility(View.VISIBLE);
			mHeadTip.setText("正在刷新...");
			break;
		default:
			setHeadPadding(-mHeadHeight);
			mHeadProgress.setVisibility(View.GONE);
			mHeadTip.setText("下拉刷新");
			break;
		}
	}

	private void updateFoot() {
		// 没有加载更多的监听时不显示底部
		mFootContent.setVisibility(mCanLoadMore && mLoadMoreListener != null ? View.VISIBLE : View.GONE);
		mFootProgress.setVisibility(isLoadingMore ? View.VISIBLE : View.GONE);
		if (isLoadingMore) {
			mFootTip.setText("正在加载...");
		} else if (mIsClickMore) {
			mFootTip.setText("点击查看更多");
		} else {
			mFootTip.setText(mAutoLoadMore ? "加载更多" : "点击加载更多");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCanRefresh && mHeadState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isRecored = getFirstVisiblePosition() == 0;
				mStartY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					mStartY = ev.getY();
				}
				if (isRecored) {
					int offset = (int) ((ev.getY() - mStartY) / RATIO);
					if (offset > 0 && getFirstVisiblePosition() == 0) {
						mHeadState = offset >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						updateHead();
						setHeadPadding(offset - mHeadHeight);
						setSelection(0);
						return true;
					} else if (mHeadState != DONE) {
						mHeadState = DONE;
						updateHead();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isRecored = false;
				if (mHeadState == RELEASE_TO_REFRESH) {
					refresh();
				} else if (mHeadState == PULL_TO_REFRESH) {
					mHeadState = DONE;
					updateHead();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 嵌套在ScrollView中时展开全部行
		if (mScrollChild && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部时自动加载
		if (scrollState == SCROLL_STATE_IDLE && mAutoLoadMore && !mIsClickMore
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Sets the list's height to the sum of its rows (header and footer included) and dividers,
	 * for a list inside a ScrollView.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int width = MeasureSpec.makeMeasureSpec(listView.getWidth(),
				listView.getWidth() > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null)
				item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			item.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			total += item.getVisibility() == View.GONE ? 0 : item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null)
			return;
		params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
