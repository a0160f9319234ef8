/*
 * Lists a user's own comments with their reply floors. setData replaces the list and redraws.
 * getView binds each row through a cached Holder: name, a title that links to a detail screen
 * chosen by the comment's module code, content built by ExpressionUtil, city, avatar and a
 * FloorView of replies. The expand state of a reply floor is saved back onto its CommentFloorVo so
 * a recycled row shows the same state again.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.vip.ReleaseDetailActivity;
import com.pridenix.hljtv.beans.CommentFloorVo;
import com.pridenix.hljtv.beans.CommentItemVo;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.widget.floorview.FloorView;
import com.pridenix.hljtv.widget.floorview.SubFloorFactory;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FloorMyThreadAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's list by reference, with no copy. getCount treats null as empty, and
	 * getData returns this same list.
	 */
	private List<CommentFloorVo> data;
	/**
	 * Reassigned on every getView call to the Holder of the row being bound.
	 */
	private Holder holder;
	private FinalBitmap fb;

	public FloorMyThreadAdapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(context);
	}

	public void setData(List<CommentFloorVo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public List<CommentFloorVo> getData() {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.mythread_floor, null);
			holder.head = (ImageView) convertView.findViewById(R.id.img_floor_photo);
			holder.name = (TextView) convertView.findViewById(R.id.floor_username);
			holder.address = (TextView) convertView.findViewById(R.id.floor_city);
			holder.floor = (FloorView) convertView.findViewById(R.id.floorview);
			holder.content = (TextView) convertView.findViewById(R.id.floor_content);
			holder.title = (TextView) convertView.findViewById(R.id.tv_reply_title);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final CommentFloorVo comment = data.get(position);
		final CommentItemVo commentItem = comment.getComment();
		holder.name.setText(commentItem.getUserName());
		// The title and its tap listener are only used when the comment has a non-empty title.
		// Rows without one hide the title, and that also covers a recycled row that had one
		// before.
		if (StringUtil.isNullOrEmpty(commentItem.getTitle())) {
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(commentItem.getTitle());
			// 按评论所属模块打开对应的详情页
			holder.title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent();

					// Module "4" opens NewsDetailsActivity with "objId". Module "5" opens
					// ReleaseDetailActivity with "objId". Module "12" opens PicShowActivity with
					// "imgId" and "image_details" set to "1". Any other module does nothing. The
					// target class is set with the application context, but the intent is started
					// through FlyUtil.intentForward with this adapter's context.
					if ("4".equals(commentItem.getMoudle())) {
						intent.setClass(FlyApplication.context, NewsDetailsActivity.class);
						intent.putExtra("objId", commentItem.getMoudleId());
						FlyUtil.intentForward(FloorMyThreadAdapter.this.context, intent);
					}
					else if ("5".equals(commentItem.getMoudle())) {
						intent.setClass(FlyApplication.context, ReleaseDetailActivity.class);
						intent.putExtra("objId", commentItem.getMoudleId());
						FlyUtil.intentForward(FloorMyThreadAdapter.this.context, intent);
					}
					else if ("12".equals(commentItem.getMoudle())) {
						intent.setClass(FlyApplication.context, PicShowActivity.class);
						intent.putExtra("imgId", commentItem.getMoudleId());
						intent.putExtra("image_details", "1");
						FlyUtil.intentForward(FloorMyThreadAdapter.this.context, intent);
					}
				}
			});

		}
		
		SpannableString spannableString = ExpressionUtil.getExpressionString(context, commentItem.getContent(),
				ExpressionUtil.zhengze,FlyApplication.loadMap);
		holder.content.setText(spannableString);

		if (StringUtil.isNullOrEmpty(commentItem.getUserCity())) {
			holder.address.setVisibility(View.GONE);
		} else {
			holder.address.setVisibility(View.VISIBLE);
			holder.address.setText(commentItem.getUserCity());
		}

		// Avatars load only when FlyApplication.isShowPic is set and the URL is non-empty.
		// Otherwise the image is cleared so the previous user's picture does not stay on a
		// recycled row.
		if (FlyApplication.isShowPic && !(StringUtil.isNullOrEmpty(commentItem.getUserHeadAttr()))) {
			fb.display(holder.head, commentItem.getUserHeadAttr());
		} else {
			holder.head.setImageDrawable(null);
		}

		// Rows with replies pass in the comments, a new SubFloorFactory and the border drawable on
		// every bind, all before init, and only then make the floor visible. Rows without replies
		// just hide it.
		if (comment.getReplys().isEmpty()) {
			holder.floor.setVisibility(View.GONE);
		} else {
			holder.floor.setComments(comment.getReplys(), comment.isShow());
			holder.floor.setFactory(new SubFloorFactory(context));
			holder.floor.setBoundDrawer(context.getResources().getDrawable(R.drawable.floor_bg));
			holder.floor.init();
			holder.floor.setVisibility(View.VISIBLE);
			holder.floor.setShowClickListener(new FloorView.ShowItemClickListener() {

				@Override
				public void onItemClick(boolean isShow) {
					// Saves the expand state on the item, so the next bind of this position passes
					// the same state to setComments.
					comment.setShow(isShow);
					data.set(position, comment);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's child views in the view tag so rebinding a recycled row skips the
	 * findViewById lookups.
	 */
	private class Holder {
		private ImageView head;
		private TextView name;
		private TextView address;
		private TextView content;
		private FloorView floor;
		public TextView title;
	}

}
