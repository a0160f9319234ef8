/*
 * Image view that clips its own drawing to a circle or a rounded rectangle, rebuilt on each onDraw
 * from the current size.
 */
package com.pridenix.hljtv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角或圆形的图片：画图前按形状裁剪。
 */
public class RoundImageView extends ImageView {
	/** 圆形 */
	public static final int TYPE_CIRCLE = 1;
	/** 圆角矩形 */
	public static final int TYPE_ROUND = 2;

	private int type = TYPE_ROUND;
	private float rx;
	private float ry;
	private Path clipPath = new Path();
	private RectF rect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Default corner radius of 10 dp in pixels, for example 30 px at density 3.
		rx = ry = 10 * getResources().getDisplayMetrics().density;
	}

	/** TYPE_CIRCLE 或 TYPE_ROUND */
	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	/** 圆角的横向、纵向半径（像素） */
	public void setRoundRect(float rx, float ry) {
		this.rx = rx;
		this.ry = ry;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		rect.set(0, 0, getWidth(), getHeight());
		if (type == TYPE_CIRCLE) {
			// The radius is half the shorter side, centered: a 200x100 view clips to a 50 px
			// circle in the middle.
			clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		} else {
			clipPath.addRoundRect(rect, rx, ry, Path.Direction.CW);
		}
		// save and restore confine the clip to the image drawing.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
