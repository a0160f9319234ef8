package com.pridenix.hljtv.widget.wheelview1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * 竖直滚动的画廊：各项自上而下排开，选中项停在中间。
 * 手指拖动、松手后惯性滚动，最后停在最近的一项上，
 * 此时更新选中项并通知 OnEndFlingListener。
 */
public class TosGallery extends TosAdapterView<Adapter> {

	/**
	 * 滚动停止的监听
	 */
	public interface OnEndFlingListener {
		void onEndFling(TosGallery v);
	}

	/** 可见的项数（高度不固定时） */
	protected int mVisibleItems = 5;
	protected int mItemHeight;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastY;
	private boolean mTouching;
	private boolean mFlinging;
	private OnEndFlingListener mOnEndFlingListener;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		setWillNotDraw(false);
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		mOnEndFlingListener = listener;
	}

	/**
	 * 手指按住或惯性滚动未停时为 true
	 */
	public boolean isScrolling() {
		return mTouching || mFlinging;
	}

	/**
	 * 直接停到某一项，不通知监听
	 */
	public void setSelection(int position) {
		int count = getCount();
		mSelectedPosition = Math.max(0, Math.min(position, count - 1));
		mScroller.forceFinished(true);
		mFlinging = false;
		scrollTo(0, mSelectedPosition * mItemHeight);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mItemHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidth, childHeight);
			mItemHeight = Math.max(mItemHeight, child.getMeasuredHeight());
		}
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 第 i 项的顶边 = 中间一格的顶边 + i 个项高，滚动 selected 个项高即把选中项移到中间
		int top = getCenterTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(getPaddingLeft(), top + i * mItemHeight, r - l - getPaddingRight(), top + (i + 1) * mItemHeight);
		}
		if (!isScrolling()) {
			scrollTo(0, mSelectedPosition * mItemHeight);
		}
	}

	/** 中间一格的顶边 */
	protected int getCenterTop() {
		return (getHeight() - mItemHeight) / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCount() == 0 || mItemHeight == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mFlinging = false;
			mTouching = true;
			mLastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int max = (getCount() - 1) * mItemHeight;
			int y = (int) (getScrollY() + mLastY - event.getY());
			scrollTo(0, Math.max(0, Math.min(y, max)));
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mTouching = false;
			// 按速度估出停下的位置，再取最近的一项
			int target = Math.round((getScrollY() - velocity * 0.2f) / mItemHeight);
			target = Math.max(0, Math.min(target, getCount() - 1));
			int dy = target * mItemHeight - getScrollY();
			if (dy == 0) {
				endFling();
			} else {
				mFlinging = true;
				mScroller.startScroll(0, getScrollY(), 0, dy, Math.min(800, 200 + Math.abs(dy)));
				invalidate();
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			invalidate();
		} else if (mFlinging) {
			endFling();
		}
	}

	private void endFling() {
		mFlinging = false;
		int old = mSelectedPosition;
		mSelectedPosition = mItemHeight == 0 ? 0 : Math.max(0, Math.min(Math.round((float) getScrollY() / mItemHeight), getCount() - 1));
		if (old != mSelectedPosition) {
			selectionChanged(old);
		}
		if (mOnEndFlingListener != null) {
			mOnEndFlingListener.onEndFling(this);
		}
	}
}
