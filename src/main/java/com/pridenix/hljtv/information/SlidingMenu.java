/*
 * FrameLayout that stacks a menu layer under a content layer and slides the content right to
 * reveal the menu. The content position is a single offset, from 0 when closed to the behind width
 * (the view width minus mBehindOffset) when open. setOffset applies that offset as a translation
 * and moves the menu by mBehindScrollScale, while drawChild dims and shadows the exposed area.
 * Opening and closing go through ViewAbove.setCurrentItem, which starts a 250 ms Scroller
 * animation that computeScroll steps each frame. Drags set the offset directly, and on release the
 * content goes to the fling direction or to the nearer end.
 */
package com.pridenix.hljtv.information;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 左侧滑菜单：后面是菜单（behind），上面是内容（above）。
 * 上面的视图有两项：第 0 项是菜单打开（内容右移，露出菜单），第 1 项是内容。
 * 可以拖动内容打开、关闭菜单，也可以用 showMenu、showContent、toggle。
 */
public class SlidingMenu extends FrameLayout {
	/** 触摸模式：只在左边缘拖动、整屏拖动、不能拖动 */
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	/**
	 * Called from setCurrentItem only on a change from closed to open, before the scroll starts,
	 * so a repeated showMenu does not fire it again.
	 */
	public interface OnOpenListener {
		void onOpen();
	}

	private FrameLayout mViewBehind;
	private ViewAbove mViewAbove;
	/**
	 * Width in pixels of content left visible when the menu is fully open; the open offset is the
	 * frame width minus this value, never below 0.
	 */
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private boolean mFadeEnabled;
	private float mFadeDegree;
	private float mBehindScrollScale;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private OnOpenListener mOnOpenListener;
	private Paint mFadePaint = new Paint();
	private Scroller mScroller;
	private int mTouchSlop;
	private int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private float mInitialX;
	private float mInitialY;
	/**
	 * Offset captured at ACTION_DOWN. A drag moves the content to this value plus the finger's x
	 * travel, so a drag that starts with the menu open continues from the open position.
	 */
	private int mInitialOffset;
	/**
	 * Set once a move passes startsDrag and cleared on release; it carries over from
	 * onInterceptTouchEvent into onTouchEvent for the same gesture.
	 */
	private boolean mDragging;

	/**
	 * 上面的视图：放内容，按 setCurrentItem 打开（0）或关闭（1）菜单
	 */
	public class ViewAbove extends FrameLayout {
		/**
		 * Starts at 1, closed; only 0 and 1 are ever stored.
		 */
		private int mCurrentItem = 1;
		private int mOffset;

		public ViewAbove(Context context) {
			super(context);
		}

		public int getCurrentItem() {
			return mCurrentItem;
		}

		public void setCurrentItem(int item) {
			// Computed before the field changes, so the listener fires only on a change from
			// closed to open.
			boolean opening = item == 0 && mCurrentItem != 0;
			mCurrentItem = item == 0 ? 0 : 1;
			if (opening && mOnOpenListener != null) {
				mOnOpenListener.onOpen();
			}
			mScroller.forceFinished(true);
			// 还没有尺寸时由 onLayout 放到位
			if (SlidingMenu.this.getWidth() > 0) {
				// Example: width 1080 and behind offset 200 give an open target of 880, so opening
				// from 0 scrolls by +880 over 250 ms and closing from 880 scrolls by -880.
				mScroller.startScroll(mOffset, 0, getTargetOffset() - mOffset, 0, 250);
				SlidingMenu.this.invalidate();
			}
		}

		int getTargetOffset() {
			return mCurrentItem == 0 ? getBehindWidth() : 0;
		}

		void setOffset(int offset) {
			mOffset = offset;
			setTranslationX(offset);
			// 菜单按比例跟着移动一小段
			mViewBehind.setTranslationX(-(getBehindWidth() - offset) * mBehindScrollScale);
			SlidingMenu.this.invalidate();
		}
	}

	public SlidingMenu(Context context) {
		super(context);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		// Four times the platform minimum, so a release counts as a fling only when it is clearly
		// fast.
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		mViewBehind = new FrameLayout(context);
		mViewAbove = new ViewAbove(context);
		// Added first, so it draws under the content and drawChild can paint the dimming and
		// shadow right after it.
		addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	/** 设置菜单视图 */
	public void setMenu(View view, ViewGroup.LayoutParams params) {
		// Clears the previous menu first, so the behind layer holds only the latest view.
		mViewBehind.removeAllViews();
		mViewBehind.addView(view, params);
	}

	/** 设置内容视图 */
	public void setContent(View view, ViewGroup.LayoutParams params) {
		mViewAbove.removeAllViews();
		mViewAbove.addView(view, params);
	}

	public ViewAbove getmViewAbove() {
		return mViewAbove;
	}

	/** 菜单位置；本应用只有左侧菜单（0），不用切换 */
	public void setMode(int mode) {
	}

	/** 菜单打开时内容露出的宽度 */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		// Relayout so onMeasure resizes the menu and, when no animation is running, onLayout moves
		// the content to the new target.
		requestLayout();
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
		invalidate();
	}

	/** 内容左边的阴影 */
	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/** 右侧菜单的阴影；本应用只有左侧菜单，用不到 */
	public void setSecondaryShadowDrawable(int resId) {
	}

	/** 菜单没完全打开时是否变暗 */
	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	/** 菜单关闭时的变暗程度，0 到 1 */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/** 菜单随内容移动的比例，0 不动，1 同步 */
	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	/** TOUCHMODE_MARGIN、TOUCHMODE_FULLSCREEN 或 TOUCHMODE_NONE */
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOnOpenListener = listener;
	}

	public boolean isMenuShowing() {
		return mViewAbove.getCurrentItem() == 0;
	}

	public void showMenu() {
		mViewAbove.setCurrentItem(0);
	}

	public void showContent() {
		mViewAbove.setCurrentItem(1);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private int getBehindWidth() {
		// Example: width 1080 and offset 200 give 880. An offset wider than the view gives 0,
		// which also makes drawChild skip the fade.
		return Math.max(0, getWidth() - mBehindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// super.onMeasure has measured both layers at full size; this second measure narrows only
		// the menu to the behind width.
		int behindWidth = Math.max(0, getMeasuredWidth() - mBehindOffset);
		mViewBehind.measure(MeasureSpec.makeMeasureSpec(behindWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Snaps to the target only when no animation is running, so a relayout mid-scroll does not
		// cut the animation short. It also places content for a setCurrentItem made before the
		// view had a width.
		if (mScroller.isFinished()) {
			mViewAbove.setOffset(mViewAbove.getTargetOffset());
		}
	}

	@Override
	public void computeScroll() {
		// setOffset invalidates again, so the frames keep coming until the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			mViewAbove.setOffset(mScroller.getCurrX());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		// Painting right after the behind layer keeps the dimming and shadow on top of the menu
		// but under the content.
		if (child == mViewBehind) {
			int offset = mViewAbove.mOffset;
			int behindWidth = getBehindWidth();
			// 菜单越接近关闭越暗
			if (mFadeEnabled && behindWidth > 0) {
				mFadePaint.setColor(0xFF000000);
				// Alpha falls as the menu opens: with degree 0.5, width 880 and offset 440 it is
				// 0.5*255*0.5, truncated to 63, and at offset 880 it is 0.
				mFadePaint.setAlpha((int) (mFadeDegree * 255 * (1 - (float) offset / behindWidth)));
				canvas.drawRect(0, 0, offset, getHeight(), mFadePaint);
			}
			// Fills the mShadowWidth pixels just left of the content edge, and only while the
			// content has moved right.
			if (mShadowDrawable != null && offset > 0) {
				mShadowDrawable.setBounds(offset - mShadowWidth, 0, offset, getHeight());
				mShadowDrawable.draw(canvas);
			}
		}
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = x;
			mInitialY = y;
			mInitialOffset = mViewAbove.mOffset;
			mDragging = false;
			// 菜单打开时，点到或拖动内容都由这里处理
			return isMenuShowing() && x >= mViewAbove.mOffset;
		case MotionEvent.ACTION_MOVE:
			if (startsDrag(x - mInitialX, y - mInitialY)) {
				mDragging = true;
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 横向拖动超过 touchSlop 时：菜单打开时向左拖关闭；关闭时按触摸模式向右拖打开
	 */
	private boolean startsDrag(float dx, float dy) {
		// Requires more horizontal than vertical travel, so vertical scrolls inside the content
		// stay with the children.
		if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		if (isMenuShowing()) {
			return dx < 0;
		}
		if (dx < 0 || mTouchModeAbove == TOUCHMODE_NONE) {
			return false;
		}
		// In margin mode the down must land in the left tenth of the view, for example x below 108
		// on a 1080-pixel view.
		return mTouchModeAbove == TOUCHMODE_FULLSCREEN || mInitialX < getWidth() / 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Obtained lazily for each gesture and recycled on release, so the next gesture gets a
		// fresh tracker.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && startsDrag(x - mInitialX, ev.getY() - mInitialY)) {
				mDragging = true;
			}
			if (mDragging) {
				int offset = (int) (mInitialOffset + x - mInitialX);
				// Clamped to the range 0 to the behind width. Starting closed with width 880, a
				// 300-pixel drag right gives 300, and a 1000-pixel drag stops at 880.
				mViewAbove.setOffset(Math.max(0, Math.min(offset, getBehindWidth())));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			boolean open;
			// Also reached when no child took a down while the menu was closed; setCurrentItem(1)
			// then just keeps it closed.
			if (!mDragging) {
				// 菜单打开时点一下内容就关闭
				open = false;
			} else if (Math.abs(velocity) > mMinFlingVelocity) {
				// A fast release follows its direction regardless of position: rightward opens,
				// leftward closes.
				open = velocity > 0;
			} else {
				// Otherwise the nearer end wins: with width 880, releasing at 441 opens and
				// releasing at 440 closes.
				open = mViewAbove.mOffset > getBehindWidth() / 2;
			}
			mDragging = false;
			mViewAbove.setCurrentItem(open ? 0 : 1);
			break;
		}
		// Returns true for every event, so the rest of the gesture keeps arriving here.
		return true;
	}
}
