package com.pridenix.hljtv.widget.wheelview1;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 带适配器的视图：每一项一个子视图，记住选中的位置，
 * 选中项改变时通知 OnItemSelectedListener。
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	/**
	 * 选中项改变的监听
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	protected T mAdapter;
	protected int mSelectedPosition;
	private OnItemSelectedListener mOnItemSelectedListener;

	// 适配器数据变化时重建子视图
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildChildren();
		}

		@Override
		public void onInvalidated() {
			rebuildChildren();
		}
	};

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(T adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		rebuildChildren();
	}

	public T getAdapter() {
		return mAdapter;
	}

	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	public View getSelectedView() {
		return getChildAt(mSelectedPosition);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	/**
	 * 选中项已从 oldPosition 变为 mSelectedPosition
	 */
	protected void selectionChanged(int oldPosition) {
		if (mOnItemSelectedListener == null) {
			return;
		}
		if (getCount() > 0) {
			mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
					mAdapter.getItemId(mSelectedPosition));
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}

	private void rebuildChildren() {
		removeAllViewsInLayout();
		int count = getCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
		if (mSelectedPosition >= count) {
			mSelectedPosition = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}
}
