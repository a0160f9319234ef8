/*
 * Turns a long, mainly horizontal fling into a call to out() or in().
 */
package com.pridenix.hljtv.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 横向快速滑动的手势：向右划调用 out()（离开），向左划调用 in()（进入下一页）。
 */
public abstract class GestureDatectorListener extends GestureDetector.SimpleOnGestureListener {
	/** 至少划过的横向距离（像素） */
	private static final int MIN_DISTANCE = 120;

	/** 向右划 */
	public abstract void out();

	/** 向左划 */
	public abstract void in();

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// 竖向为主的滑动是在滚动页面，不算
		if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(dy) * 2) {
			// A fling of 150 px across and 80 px down is rejected, because 150 is less than twice
			// 80.
			return false;
		}
		if (dx > 0) {
			out();
		} else {
			in();
		}
		// Returning true marks the fling as handled.
		return true;
	}
}
