package com.pridenix.hljtv.widget.wheelview1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 滚轮：竖直的 TosGallery，中间一格用浅色底和上下两条线标出选中项。
 */
public class WheelView extends TosGallery {
	private Paint mBandPaint = new Paint();
	private Paint mLinePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBandPaint.setColor(0x22D92B2B);
		mLinePaint.setColor(0xFFD92B2B);
		mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// 画布随滚动平移，中间一格要加上 scrollY
		int top = getScrollY() + getCenterTop();
		int bottom = top + mItemHeight;
		canvas.drawRect(0, top, getWidth(), bottom, mBandPaint);
		super.dispatchDraw(canvas);
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
	}
}
