/*
 * Scratch-card TextView. Once beginRubbler has set up the clearing paint, onDraw lays an opaque
 * cover bitmap over the text and erases the current finger path from it. Touch events build that
 * path and also mark cells of a 10 by 10 grid that the stroke passes over. When the finger lifts
 * with at least half of the cells marked, the view stops drawing the cover and posts 1 to the
 * handler. Until beginRubbler is called, paint is null and the view behaves as a plain TextView.
 */
package com.pridenix.hljtv.activity.interactive.scrach;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 刮刮卡:文字(奖品)上盖一层涂层,手指划过处涂层被刮掉。
 * 开始刮时向handler发送0,刮开的面积过半时发送1并揭开整张卡。
 */
public class Text_Rubbler extends TextView {
	/** 统计刮开面积的格子数(每边) */
	private static final int GRID = 10;

	private Handler handler;
	private int coverColor;
	private float touchTolerance;
	private Paint paint;
	private Path path = new Path();
	/**
	 * Created lazily in onDraw, once the view has a size; beginRubbler sets it to null so that the
	 * next draw paints a full fresh cover.
	 */
	private Bitmap cover;
	private Canvas coverCanvas;
	/**
	 * One flag per grid cell, indexed as row * GRID + column.
	 */
	private boolean[] scratched = new boolean[GRID * GRID];
	/**
	 * Once this is true, onDraw skips the cover and touches fall back to normal TextView handling.
	 */
	private boolean opened;
	private float lastX, lastY;

	public Text_Rubbler(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始刮奖
	 * @param color 涂层颜色
	 * @param paintWidth 刮痕宽度
	 * @param touchTolerance 手指移动超过此距离才画线
	 * @param handler 接收刮奖状态:0 开始刮,1 已刮开
	 */
	public void beginRubbler(int color, int paintWidth, float touchTolerance, Handler handler) {
		this.coverColor = color;
		this.touchTolerance = touchTolerance;
		this.handler = handler;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(paintWidth);
		// CLEAR mode makes each stroke drawn on the cover bitmap erase pixels to transparent,
		// which reveals the text below.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		opened = false;
		scratched = new boolean[GRID * GRID];
		path.reset();
		cover = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null || opened || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (cover == null) {
			cover = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			coverCanvas = new Canvas(cover);
			coverCanvas.drawColor(coverColor);
		}
		// The whole current path is redrawn each frame. Only the path since the last touch-down is
		// kept, and earlier strokes stay visible because they were already erased into the bitmap.
		coverCanvas.drawPath(path, paint);
		canvas.drawBitmap(cover, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (paint == null || opened) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each touch-down starts a new path; the cover keeps whatever earlier strokes cleared.
			path.reset();
			path.moveTo(x, y);
			lastX = x;
			lastY = y;
			mark(x, y);
			handler.sendEmptyMessage(0);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves smaller than touchTolerance on both axes are ignored, and lastX and lastY stay
			// put, so the next larger move covers the gap.
			if (Math.abs(x - lastX) >= touchTolerance || Math.abs(y - lastY) >= touchTolerance) {
				// A quadratic segment to the midpoint, with the previous point as control, smooths
				// the stroke.
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				markLine(lastX, lastY, x, y);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The final stretch is marked too, since a last small move may have been skipped.
			markLine(lastX, lastY, x, y);
			if (scratchedHalf()) {
				opened = true;
				handler.sendEmptyMessage(1);
			}
			break;
		default:
			break;
		}
		invalidate();
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	/** 记下一段刮痕经过的格子 */
	private void markLine(float x0, float y0, float x1, float y1) {
		// Sample points are placed at most half the stroke width apart, and at least 1 pixel
		// apart. Example: a width of 20 gives a step of 10; a 45-pixel move gives n = 5, so six
		// points from start to end are marked.
		float step = Math.max(1, paint.getStrokeWidth() / 2);
		int n = (int) (Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / step) + 1;
		for (int k = 0; k <= n; k++) {
			mark(x0 + (x1 - x0) * k / n, y0 + (y1 - y0) * k / n);
		}
	}

	/** 记下(x,y)处刮痕所覆盖的格子 */
	private void mark(float x, float y) {
		// Marks every cell overlapped by the square of half-width r around the point, and points
		// outside the view give an empty range. Example: a 200-pixel-wide view has 20-pixel
		// columns; x = 35 with r = 10 spans 25 to 45, so columns 1 and 2 are marked.
		float r = paint.getStrokeWidth() / 2;
		float cw = (float) getWidth() / GRID;
		float ch = (float) getHeight() / GRID;
		if (cw <= 0 || ch <= 0) {
			return;
		}
		for (int i = (int) Math.max(0, (x - r) / cw); i <= Math.min(GRID - 1, (x + r) / cw); i++) {
			for (int j = (int) Math.max(0, (y - r) / ch); j <= Math.min(GRID - 1, (y + r) / ch); j++) {
				scratched[j * GRID + i] = true;
			}
		}
	}

	private boolean scratchedHalf() {
		int n = 0;
		for (boolean b : scratched) {
			if (b) {
				n++;
			}
		}
		// With 100 cells, 50 marked cells are enough.
		return n * 2 >= scratched.length;
	}
}
