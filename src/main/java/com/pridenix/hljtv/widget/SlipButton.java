package com.pridenix.hljtv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：开时红底、圆钮在右，关时灰底、圆钮在左。点一下切换并通知 OnChangedListener。
 */
public class SlipButton extends View implements View.OnClickListener {
	private boolean isChecked;
	private OnChangedListener changedListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/** 设置开关状态，不通知监听 */
	public void setCheck(boolean isChecked) {
		this.isChecked = isChecked;
		invalidate();
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}

	@Override
	public void onClick(View v) {
		isChecked = !isChecked;
		invalidate();
		if (changedListener != null) {
			changedListener.OnChanged(isChecked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		paint.setColor(isChecked ? 0xFFD92B2B : 0xFFCCCCCC);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(0xFFFFFFFF);
		float r = h / 2 - h / 10;
		canvas.drawCircle(isChecked ? w - h / 2 : h / 2, h / 2, r, paint);
	}
}
