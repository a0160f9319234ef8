/*
 * Header and footer sit outside the visible box, above the top and below the bottom, and pulling
 * scrolls this whole layout: a negative scrollY reveals the header and a positive one the footer.
 * onInterceptTouchEvent watches moves and takes over the gesture once startPull finds the content
 * at its edge. onTouchEvent then moves the view through pullBy and ends in finishPull on release.
 * Header and footer each cycle through pull, release and refreshing states, and while either one
 * is refreshing no new pull can start.
 */
package com.pridenix.hljtv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridenix.hljtv.R;

/**
 * 下拉刷新、上拉加载更多。布局里放一个内容子视图（列表、表格或滚动视图），
 * 头部在它上方、尾部在它下方，平时都看不见。
 * 内容在顶端时下拉超过头部高度再松手，调用 OnHeaderRefreshListener；
 * 内容在底端时上拉超过尾部高度再松手，调用 OnFooterRefreshListener。
 * 调用方加载完后用 onHeaderRefreshComplete / onFooterRefreshComplete 收起。
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Header and footer states; PULL_TO_REFRESH and PULL_UP share a value but are never compared
	 * with each other.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderText;
	private TextView mFooterText;
	private ProgressBar mHeaderProgress;
	private ProgressBar mFooterProgress;
	private View mContentView;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/**
	 * Direction of the current gesture; reset to PULL_NONE on every press and every release.
	 */
	private int mPullState = PULL_NONE;
	/**
	 * Y of the last handled event, so each dy is the step since the previous move.
	 */
	private float mLastY;
	/**
	 * Distance in pixels a move must pass before it can start a pull, so taps and jitter reach the
	 * content.
	 */
	private int mTouchSlop;
	private boolean mEnablePullTorefresh = true;
	private boolean mEnablePullLoadMoreDataStatus = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.pull_refresh_bar, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_refresh_bar_text);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_refresh_bar_progress);
		mFooterView = inflater.inflate(R.layout.pull_refresh_bar, this, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_refresh_bar_text);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_refresh_bar_progress);
		// 头部在布局里的子视图之前
		addView(mHeaderView, 0);
		// Sets the first labels and hides both progress bars.
		setHeaderState(PULL_TO_REFRESH);
		setFooterState(PULL_TO_REFRESH);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里的第一个子视图是内容，尾部接在最后
		mContentView = getChildAt(1);
		addView(mFooterView);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** 是否可以下拉刷新 */
	public void setEnablePullTorefresh(boolean enable) {
		mEnablePullTorefresh = enable;
	}

	/** 是否可以上拉加载更多（还有下一页时为 true） */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mEnablePullLoadMoreDataStatus = enable;
	}

	/** 服务器的 hasNext 文字："true" 时可以上拉加载更多 */
	public void setEnablePullLoadMoreDataStatus(String hasNext) {
		// Boolean.valueOf ignores case and maps null or any other text to false, so "TRUE" enables
		// loading and "" disables it.
		setEnablePullLoadMoreDataStatus(Boolean.valueOf(hasNext).booleanValue());
	}

	/**
	 * 显示头部的刷新状态并调用下拉刷新的监听，如同用户下拉过一样
	 */
	public void headerRefreshing() {
		setHeaderState(REFRESHING);
		scrollTo(0, -mHeaderView.getMeasuredHeight());
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		setFooterState(REFRESHING);
		scrollTo(0, mFooterView.getMeasuredHeight());
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** 刷新完成，收起头部 */
	public void onHeaderRefreshComplete() {
		setHeaderState(PULL_TO_REFRESH);
		// Scrolling back to 0 hides the header again.
		scrollTo(0, 0);
	}

	/** 加载完成，收起尾部 */
	public void onFooterRefreshComplete() {
		setFooterState(PULL_TO_REFRESH);
		scrollTo(0, 0);
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		mHeaderProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mHeaderText.setText(state == REFRESHING ? R.string.pull_to_refresh_refreshing_label
				: state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
	}

	private void setFooterState(int state) {
		mFooterState = state;
		mFooterProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mFooterText.setText(state == REFRESHING ? R.string.pull_to_refresh_footer_refreshing_label
				: state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_pull_label);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 头尾按自身高度，内容占满整个视图
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeaderView.measure(width, unspecified);
		mFooterView.measure(width, unspecified);
		if (mContentView != null) {
			// The content gets exactly this view's height, so the header and footer only show when
			// the view scrolls.
			mContentView.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// The header spans from minus its own height to 0, just above the top edge.
		mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
		if (mContentView != null) {
			mContentView.layout(0, 0, width, height);
		}
		mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
		// Reapplies the refreshing offset on each layout; if headerRefreshing ran before the first
		// measure, the header height was still 0 and its scroll moved nothing.
		if (mHeaderState == REFRESHING) {
			scrollTo(0, -mHeaderView.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = e.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - mLastY;
			// Returning true takes the rest of the gesture away from the content; mLastY is reset
			// so the first pull step starts here and not at the press point.
			if (Math.abs(dy) > mTouchSlop && startPull(dy)) {
				mLastY = e.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = e.getY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getY() - mLastY;
			// A pull already started by onInterceptTouchEvent skips this check.
			if (mPullState == PULL_NONE && !startPull(dy)) {
				break;
			}
			mLastY = e.getY();
			pullBy(dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			finishPull();
			break;
		}
		// Always true, so this view keeps receiving the gesture through to release.
		return true;
	}

	/**
	 * 按手指方向决定是下拉还是上拉：内容必须已在顶端（下拉）或底端（上拉），且没有正在进行的刷新
	 */
	private boolean startPull(float dy) {
		if (mContentView == null || mHeaderState == REFRESHING || mFooterState == REFRESHING) {
			return false;
		}
		// canScrollVertically(-1) returning false means the content is already at its top; the
		// finger's direction decides which edge is checked.
		if (dy > 0 && mEnablePullTorefresh && !mContentView.canScrollVertically(-1)) {
			mPullState = PULL_DOWN;
		} else if (dy < 0 && mEnablePullLoadMoreDataStatus && !mContentView.canScrollVertically(1)) {
			mPullState = PULL_UP;
		}
		// Stays PULL_NONE when neither edge applies, for example when dragging down in the middle
		// of a list.
		return mPullState != PULL_NONE;
	}

	private void pullBy(float dy) {
		// 视图只跟手指走一半的距离
		int scroll = getScrollY() - (int) (dy / 2);
		if (mPullState == PULL_DOWN) {
			// With a 100 px header, 200 px of finger travel down gives scroll -100, which switches
			// to release; clamping at 0 stops a reversed drag from showing the footer.
			scroll = Math.min(scroll, 0);
			scrollTo(0, scroll);
			setHeaderState(-scroll >= mHeaderView.getMeasuredHeight() ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
		} else {
			// Same for the footer: 200 px of travel up against a 100 px footer gives scroll 100,
			// and clamping at 0 keeps the header hidden.
			scroll = Math.max(scroll, 0);
			scrollTo(0, scroll);
			setFooterState(scroll >= mFooterView.getMeasuredHeight() ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
		}
	}

	private void finishPull() {
		if (mPullState == PULL_DOWN && mHeaderState == RELEASE_TO_REFRESH) {
			headerRefreshing();
		} else if (mPullState == PULL_UP && mFooterState == RELEASE_TO_REFRESH) {
			footerRefreshing();
		} else if (mHeaderState != REFRESHING && mFooterState != REFRESHING) {
			scrollTo(0, 0);
		}
		mPullState = PULL_NONE;
	}
}
