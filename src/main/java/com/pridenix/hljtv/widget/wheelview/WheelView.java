package com.pridenix.hljtv.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮：项目来自 WheelAdapter，当前项改变（设置或滚动停止）时通知 OnWheelChangedListener。
 */
public class WheelView extends com.pridenix.hljtv.widget.wheelview1.WheelView {
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final WheelAdapter adapter) {
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getItemsCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(parent.getContext());
				int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
				tv.setPadding(0, padding, 0, padding);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(18);
				tv.setTextColor(0xFF333333);
				tv.setSingleLine();
				tv.setText(adapter.getItem(position));
				return tv;
			}
		});
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return getSelectedItemPosition();
	}

	public void setCurrentItem(int index) {
		int old = getCurrentItem();
		setSelection(index);
		if (old != getCurrentItem()) {
			notifyChangingListeners(old);
		}
	}

	@Override
	protected void selectionChanged(int oldPosition) {
		super.selectionChanged(oldPosition);
		notifyChangingListeners(oldPosition);
	}

	private void notifyChangingListeners(int oldValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, getCurrentItem());
		}
	}
}
