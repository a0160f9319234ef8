package com.pridenix.hljtv.widget.floorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pridenix.hljtv.beans.CommentItemVo;

import java.util.List;

/**
 * 盖楼：一条评论引用的各层回复，自上而下第 1 层、第 2 层……，每一层的框把它上面的各层都包在里面。
 * 层数多于 MAX_FLOORS 且没有展开时，只显示前两层和最后两层，中间是"展开隐藏楼层"，点开后显示全部。
 */
public class FloorView extends LinearLayout {
	private static final int MAX_FLOORS = 6;

	public interface FloorItemClickListener {
		/** x、y：被点的楼层在屏幕上的位置 */
		void onItemClick(int x, int y, CommentItemVo commentItemVo);
	}

	public interface ShowItemClickListener {
		/** 隐藏的楼层展开了 */
		void onItemClick(boolean isShow);
	}

	private SubFloorFactory factory;
	private Drawable boundDrawer;
	private List<CommentItemVo> comments;
	private boolean isShow;
	private FloorItemClickListener floorItemClickListener;
	private ShowItemClickListener showItemClickListener;
	/** 相邻两层的框之间的距离 */
	private int inset;

	public FloorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inset = (int) (3 * getResources().getDisplayMetrics().density);
	}

	public void setFactory(SubFloorFactory factory) {
		this.factory = factory;
	}

	/** 每层的框 */
	public void setBoundDrawer(Drawable boundDrawer) {
		this.boundDrawer = boundDrawer;
	}

	/** 各层回复（最早的在前）和是否已展开隐藏的楼层，随后调用 init() */
	public void setComments(List<CommentItemVo> comments, boolean isShow) {
		this.comments = comments;
		this.isShow = isShow;
	}

	public void setFloorItemClickListener(FloorItemClickListener listener) {
		this.floorItemClickListener = listener;
	}

	public void setShowClickListener(ShowItemClickListener listener) {
		this.showItemClickListener = listener;
	}

	/** 按 setComments 的数据重建楼层 */
	public void init() {
		removeAllViews();
		int count = comments.size();
		if (isShow || count <= MAX_FLOORS) {
			for (int i = 0; i < count; i++) {
				addFloor(i);
			}
		} else {
			addFloor(0);
			addFloor(1);
			addHideFloor();
			addFloor(count - 2);
			addFloor(count - 1);
		}
		// 越靠上的层框越靠里
		int n = getChildCount();
		for (int i = 0; i < n; i++) {
			LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			lp.leftMargin = lp.rightMargin = inset * (n - 1 - i);
			lp.topMargin = i == 0 ? inset * (n - 1) : 0;
		}
	}

	private void addFloor(int index) {
		final CommentItemVo cmt = comments.get(index);
		View floor = factory.buildSubFloor(cmt, this, index + 1);
		floor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (floorItemClickListener != null) {
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					floorItemClickListener.onItemClick(location[0], location[1], cmt);
				}
			}
		});
		addView(floor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void addHideFloor() {
		View hide = factory.buildSubHideFloor(this);
		hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShow = true;
				init();
				if (showItemClickListener != null) {
					showItemClickListener.onItemClick(true);
				}
			}
		});
		addView(hide, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (boundDrawer != null) {
			// 先画外层的框，再画里层的；第 i 层的框从顶上包到第 i 层的底边
			int n = getChildCount();
			for (int i = n - 1; i >= 0; i--) {
				int d = inset * (n - 1 - i);
				boundDrawer.setBounds(d, d, getWidth() - d, getChildAt(i).getBottom());
				boundDrawer.draw(canvas);
			}
		}
		super.dispatchDraw(canvas);
	}
}
