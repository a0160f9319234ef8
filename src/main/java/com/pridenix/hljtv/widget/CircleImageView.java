/*
 * Image view fixed to circle mode; setType runs after the parent constructor, so it replaces the
 * rounded-rectangle default.
 */
package com.pridenix.hljtv.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片（头像）
 */
public class CircleImageView extends RoundImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setType(TYPE_CIRCLE);
	}
}
