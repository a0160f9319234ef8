/*
 * Grid adapter over a fixed list of ExpressionUtil.Expression entries, showing each entry's
 * drawable as an image. Cells are plain ImageViews built in code, so no layout file is used.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.PxToDp;

import java.util.List;

/**
 * 表情面板的适配器:每格显示一个表情图片
 */
public class MyGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<ExpressionUtil.Expression> list;

	public MyGridViewAdapter(Context context, List<ExpressionUtil.Expression> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, because it is read here without a
		// check.
		return list.size();
	}

	@Override
	public ExpressionUtil.Expression getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(context);
			// Width and height both come from PxToDp.dip2px(context, 40). CENTER_INSIDE shrinks a
			// larger image to fit and never enlarges it.
			int size = PxToDp.dip2px(context, 40);
			iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		// Recycled cells only get a new image; size and scale type stay as first set.
		iv.setImageResource(list.get(position).getDrawableId());
		return iv;
	}
}
