/*
 * Shows comments with nested reply floors in two sections. setFristData builds the list from new
 * items followed by hot items and stores hotCount as the row where the second header goes; setData
 * later appends more items. getView binds each row through a Holder: name, content built by
 * ExpressionUtil, city, like count, avatar, section header and a FloorView of replies. Taps on the
 * content (code 2), the like area (code 0) and a reply (code 1) are packed into a Bundle and sent
 * to FloorCommentActivity.adapterShowPop, so the Context given to the constructor must be that
 * activity. The expand state of each reply floor is written back into its CommentFloorVo so it
 * survives row recycling.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FloorCommentActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.CommentFloorVo;
import com.pridenix.hljtv.beans.CommentItemVo;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.widget.floorview.FloorView;
import com.pridenix.hljtv.widget.floorview.SubFloorFactory;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 评论adapter
 */
public class FloorCommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CommentFloorVo> data;
	/**
	 * Position where the "最新评论" header is drawn. With hotCount 3, row 0 gets "热门评论", row 3 gets
	 * "最新评论", and every other row has no header.
	 */
	private int hotCount;
	/**
	 * Reassigned on every getView call, so it only points at the Holder of the row being bound.
	 */
	private Holder holder;
	private FinalBitmap fb;

	public FloorCommentAdapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(context);
	}

	/**
	 * Clears the existing list in place instead of making a new one, so a list returned earlier by
	 * getData keeps seeing the current content.
	 */
	public void setFristData(ArrayList<CommentFloorVo> hotData, ArrayList<CommentFloorVo> newData, int hotCount) {
		if (data == null) {
			data = new ArrayList<CommentFloorVo>();
		} else {
			data.clear();
		}
		data.addAll(newData);
		data.addAll(hotData);
		this.hotCount = hotCount;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list that setFristData created, so setFristData must run first, or data is
	 * still null here.
	 */
	public void setData(ArrayList<CommentFloorVo> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public ArrayList<CommentFloorVo> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_floor, null);
			holder.barGround = (LinearLayout) convertView.findViewById(R.id.l1);
			holder.tvBar = (TextView) convertView.findViewById(R.id.title_tag);
			holder.head = (ImageView) convertView.findViewById(R.id.img_floor_photo);
			holder.name = (TextView) convertView.findViewById(R.id.floor_username);
			holder.address = (TextView) convertView.findViewById(R.id.floor_city);
			holder.zanCount = (TextView) convertView.findViewById(R.id.floor_zan_count);
			holder.floor = (FloorView) convertView.findViewById(R.id.floorview);
			holder.content = (TextView) convertView.findViewById(R.id.floor_content);
			holder.llFloorZanCount = (LinearLayout) convertView.findViewById(R.id.ll_floor_zan_count);

			// The factory and the border drawable do not depend on the row, so they are set once
			// when the view is inflated and not on each rebind.
			holder.floor.setFactory(new SubFloorFactory(context));
			holder.floor.setBoundDrawer(context.getResources().getDrawable(R.drawable.floor_bg));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final CommentFloorVo comment = data.get(position);
		final CommentItemVo commentItem = comment.getComment();
		holder.name.setText(comment.getComment().getUserName());
		// The content goes through ExpressionUtil with its zhengze pattern and the loaded
		// FlyApplication.loadMap, and the resulting SpannableString is what the TextView shows.
		SpannableString spannableString = ExpressionUtil.getExpressionString(context, commentItem.getContent(),
				ExpressionUtil.zhengze,FlyApplication.loadMap);
		holder.content.setText(spannableString);

		// A recycled row may have had its city hidden, so the visible branch has to turn it back
		// on before setting the text.
		if (StringUtil.isNullOrEmpty(commentItem.getUserCity())) {
			holder.address.setVisibility(View.GONE);
		} else {
			holder.address.setVisibility(View.VISIBLE);
			holder.address.setText(commentItem.getUserCity());
		}

		holder.zanCount.setText(commentItem.getLikeCount());
		holder.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取x,y点

				int[] location = new int[2];
				// Screen coordinates of the tapped content let the activity place its popup at
				// that spot, and the bundle also carries the comment under "info".
				v.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];

				Bundle del = new Bundle();
				del.putInt("x", x);
				del.putInt("y", y);
				del.putSerializable("info", comment.getComment());
				((FloorCommentActivity) context).adapterShowPop(del, 2);

			}
		});

		holder.llFloorZanCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle del = new Bundle();
				del.putInt("position", position);
				// The comment id is read from data when the tap happens, using the position
				// captured at bind time.
				del.putString("commentId", data.get(position).getComment().getId());
				((FloorCommentActivity) context).adapterShowPop(del, 0);
			}
		});

		// Avatars load only when FlyApplication.isShowPic is set and the URL is non-empty.
		// Otherwise the image is cleared so a recycled row does not keep the previous user's
		// picture.
		if (FlyApplication.isShowPic && !(StringUtil.isNullOrEmpty(commentItem.getUserHeadAttr()))) {
			fb.display(holder.head, commentItem.getUserHeadAttr());
		} else {
			holder.head.setImageDrawable(null);
		}

		if (position == 0) {
			holder.barGround.setVisibility(View.VISIBLE);
			holder.tvBar.setText("热门评论");
			holder.tvBar.setVisibility(View.VISIBLE);
		} else if (hotCount == position) {
			holder.barGround.setVisibility(View.VISIBLE);
			holder.tvBar.setText("最新评论");
			holder.tvBar.setVisibility(View.VISIBLE);
		} else {
			holder.barGround.setVisibility(View.GONE);
			holder.tvBar.setVisibility(View.GONE);
		}

		// Rows with no replies hide the floor. Otherwise the replies and the saved expand state
		// are passed in before init builds the floor, and both listeners are set again for this
		// row.
		if (comment.getReplys().isEmpty()) {
			holder.floor.setVisibility(View.GONE);
		} else {
			holder.floor.setVisibility(View.VISIBLE);
			holder.floor.setComments(comment.getReplys(), comment.isShow());
			holder.floor.init();
			holder.floor.setFloorItemClickListener(new FloorView.FloorItemClickListener() {

				@Override
				public void onItemClick(int x, int y, CommentItemVo commentItemVo) {

					Bundle del = new Bundle();
					del.putInt("x", x);
					del.putInt("y", y);
					del.putSerializable("info", commentItemVo);
					((FloorCommentActivity) context).adapterShowPop(del, 1);
				}
			});
			holder.floor.setShowClickListener(new FloorView.ShowItemClickListener() {

				@Override
				public void onItemClick(boolean isShow) {
					// Saves the new expand state on the item, so the next time this row is bound
					// setComments gets the same state.
					comment.setShow(isShow);
					data.set(position, comment);
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches the row's child views in the view tag, so a rebind skips the findViewById lookups.
	 */
	private class Holder {
		private ImageView head;
		private TextView name;
		private TextView address;
		private TextView zanCount;
		private TextView content;
		private FloorView floor;
		private LinearLayout barGround;
		private TextView tvBar;
		private LinearLayout llFloorZanCount;
	}

}
