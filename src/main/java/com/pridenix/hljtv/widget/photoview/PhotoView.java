package com.pridenix.hljtv.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先居中放入（FIT_CENTER），两指缩放、双击放大或还原，放大后可拖动。
 * 图片还能向左或向右拖时 canScrollHorizontally 为 true，外层 ViewPager 就不翻页。单击照常触发点击。
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;
	/** 居中放入的矩阵 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 缩放和拖动 */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mRect = new RectF();
	private final float[] mValues = new float[9];
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		super(context);
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float target = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
				mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	/** 图片总是居中放入再用矩阵缩放，其他缩放方式不用 */
	@Override
	public void setScaleType(ScaleType scaleType) {
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBaseMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	/** 当前的放大倍数，1 为居中放入时的大小 */
	public float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return false;
		}
		return direction < 0 ? rect.left < 0 : rect.right > getWidth();
	}

	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		mSuppMatrix.reset();
		applyMatrix();
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(mRect);
		return mRect;
	}

	/**
	 * 拖动不能露出空白：比视图小的一边居中，大的一边贴住边缘
	 */
	private void applyMatrix() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		mSuppMatrix.postTranslate(fix(rect.left, rect.right, getWidth()), fix(rect.top, rect.bottom, getHeight()));
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDrawMatrix);
	}

	private static float fix(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	/** 用 200 毫秒缩放到 target 倍，以 (x, y) 为中心 */
	private void zoomTo(final float target, final float x, final float y) {
		final float start = getScale();
		final long startTime = System.currentTimeMillis();
		SDK16.postOnAnimation(this, new Runnable() {
			@Override
			public void run() {
				float t = Math.min(1f, (System.currentTimeMillis() - startTime) / 200f);
				float scale = start + (target - start) * t;
				float current = getScale();
				mSuppMatrix.postScale(scale / current, scale / current, x, y);
				applyMatrix();
				if (t < 1f) {
					SDK16.postOnAnimation(PhotoView.this, this);
				}
			}
		});
	}
}
