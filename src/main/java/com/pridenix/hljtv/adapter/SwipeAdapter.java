/*
 * Binds a list of followed items to rows that each hold a content area and a right-side button
 * area of fixed width, the layout used for swipe-to-reveal cancel buttons. getView picks one of
 * two layouts per row from the item's news type: a title with three thumbnails for picture items,
 * or a title, summary, comment count and single icon for every other type. Images load through
 * FinalBitmap only when FlyApplication.isShowPic is set, and default or cleared images are used
 * otherwise. The count stays zero until setData supplies a list, and taps on either area are
 * passed, with the row position, to whichever listener has been set.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.AttaInfosVo;
import com.pridenix.hljtv.beans.CollectAttentionVo;
import com.pridenix.hljtv.util.PxToDp;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/***
 * 右侧滑出删除按钮的ListView适配器
 * 
 * 
 */
public class SwipeAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Width in pixels given to the right button area of every row on each bind; the content area
	 * is made to fill the row.
	 */
	private int mRightWidth = 0;
	private onRightItemClickListener mListener = null;
	private onLeftItemClickListener lListener = null;
	private FinalBitmap fb;
	private List<CollectAttentionVo> data;
	/**
	 * One LayoutParams object, computed once here, shared by all three thumbnails of every picture
	 * row.
	 */
	private LinearLayout.LayoutParams params;

	public SwipeAdapter(Context ctx, int rightWidth, String type) {
		mContext = ctx;
		mRightWidth = rightWidth;
		fb = FinalBitmap.create(mContext);
		// Thumbnail width is the screen width less dip2px(mContext, 40), split three ways, and
		// height is that width divided by 1.3 and truncated. For example, on a 1080-pixel-wide
		// screen where the conversion gives 120, width is 960 / 3 = 320 and height is (int) (320 /
		// 1.3) = 246.
		params = new LinearLayout.LayoutParams((FlyApplication.widthPixels - PxToDp
				.dip2px(mContext, 10 * 2 * 2)) / 3,
				(int) ((FlyApplication.widthPixels - PxToDp.dip2px(mContext,
						10 * 2 * 2)) / 3 / 1.3));
		params.leftMargin = PxToDp.dip2px(mContext, 10);
	}

	@Override
	public int getCount() {
		// Zero while no data has been set, so the list asks for no rows before setData is called.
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

	/**
	 * Caches the child views of one inflated row; it is stored as the row view's tag so recycled
	 * rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView tv_title;
		TextView tv_msg;
		ImageView iv_icon;
		LinearLayout item_left;// listview的内容功能布局
		RelativeLayout item_right;// listview的右侧按钮布局
		TextView item_right_txt;
		RelativeLayout item_newpic;
		RelativeLayout item_newContent;
		TextView newComment;
		TextView picTitle;
		TextView picComment;
		ImageView pic1;
		ImageView pic2;
		ImageView pic3;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder is built; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_pushmessage_item, parent,false);
			holder = new ViewHolder();
			holder.item_left = (LinearLayout) convertView
					.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) 
					convertView.findViewById(R.id.item_right);
			holder.item_newContent = (RelativeLayout) convertView
					.findViewById(R.id.item_newContent);
			holder.item_newpic = (RelativeLayout) convertView
					.findViewById(R.id.item_newpic);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.contentpic);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.mycollect_title);
			holder.tv_msg = (TextView) convertView
					.findViewById(R.id.mycollect_introduction);
			holder.newComment = (TextView) convertView
					.findViewById(R.id.mycollect_word);
			holder.item_right_txt = (TextView) convertView
					.findViewById(R.id.item_right_txt);

			holder.picTitle = (TextView) convertView
					.findViewById(R.id.mycollcet_pic_title);
			holder.picComment = (TextView) convertView
					.findViewById(R.id.mycollcet_pic_comment);
			holder.pic1 = (ImageView) convertView
					.findViewById(R.id.mycollcet_pic1);
			holder.pic2 = (ImageView) convertView
					.findViewById(R.id.mycollcet_pic2);
			holder.pic3 = (ImageView) convertView
					.findViewById(R.id.mycollcet_pic3);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置内容布局的宽为屏幕宽度
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Layout parameters and visibility are set on every bind, not only at inflation, because a
		// recycled row still carries whatever the previous item set.
		holder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 设置按钮布局为右侧按钮的大小
		holder.item_right.setLayoutParams(lp2);
		holder.item_right_txt.setText("取消关注");

		// Picture items show the thumbnail strip and hide the text layout; all other types take
		// the else branch.
		if (Constants.TYPE_PIC.equals(data.get(position).getNewsType())) {
			holder.item_newContent.setVisibility(View.GONE);
			holder.item_newpic.setVisibility(View.VISIBLE);

			holder.picTitle.setText(data.get(position).getTitle());
			// An empty or missing comment count is shown as 0.
			if (StringUtil.isNullOrEmpty(data.get(position).getRevCount())) {
				holder.picComment.setText("0 评论");
			} else {
				holder.picComment.setText(data.get(position).getRevCount()
						+ " 评论");
			}

			holder.pic1.setLayoutParams(params);
			holder.pic2.setLayoutParams(params);
			holder.pic3.setLayoutParams(params);
			List<AttaInfosVo> attaInfos = data.get(position).getAttaInfos();
			// Pictures are loaded only from a non-null attachment list holding at least one entry.
			if (FlyApplication.isShowPic && attaInfos != null && !attaInfos.isEmpty()) {
				// Thumbnails fill from the first three attachments and any further entries are
				// ignored. With one attachment, pic2 and pic3 get the default square. With two,
				// only pic3 does. With three or more, all three are loaded.
				int size = attaInfos.size();
				fb.display(holder.pic1, attaInfos.get(0).getAccessUrl());

				if (size > 1) {
					fb.display(holder.pic2, attaInfos.get(1).getAccessUrl());
				} else {
					holder.pic2.setImageResource(R.drawable.default_square);
					holder.pic3.setImageResource(R.drawable.default_square);
				}
				if (size > 2) {
					fb.display(holder.pic3, attaInfos.get(2).getAccessUrl());
				} else {
					holder.pic3.setImageResource(R.drawable.default_square);
				}

			} else {
				// When pictures are disabled or there are no attachments, all three slots show the
				// default square, so a recycled row shows no earlier images.
				holder.pic1.setImageResource(R.drawable.default_square);
				holder.pic2.setImageResource(R.drawable.default_square);
				holder.pic3.setImageResource(R.drawable.default_square);
			}

		} else {
			holder.item_newContent.setVisibility(View.VISIBLE);
			holder.item_newpic.setVisibility(View.GONE);

			holder.tv_title.setText(data.get(position).getTitle());
			// News and listen items show their intro as the summary; every other non-picture type
			// shows its clue content.
			if (Constants.TYPE_NEWS.equals(data.get(position).getNewsType())
					|| Constants.TYPE_LISTEN.equals(data.get(position)
							.getNewsType())) {
				holder.tv_msg.setText(data.get(position).getIntro());
			} else {
				holder.tv_msg.setText(data.get(position).getClueContent());
			}

			if (Constants.TYPE_LISTEN.equals(data.get(position).getNewsType())) {
				// INVISIBLE rather than GONE hides the comment label for listen items but keeps
				// its space in the layout.
				holder.newComment.setVisibility(View.INVISIBLE);
			} else {
				// 复用的条目可能被隐藏过，需重新显示
				holder.newComment.setVisibility(View.VISIBLE);
			}
			if (StringUtil.isNullOrEmpty(data.get(position).getRevCount())) {
				holder.newComment.setText("0 评论");
			} else {
				holder.newComment.setText(data.get(position).getRevCount()
						+ " 评论");
			}
			// Clue items take their icon from the first attachment's URL. Clearing the drawable in
			// each fallback stops a recycled row from showing the previous item's icon.
			if (Constants.TYPE_CLUE.equals(data.get(position).getNewsType())) {
				// getAttaInfos() is dereferenced directly here, so clue items need a non-null
				// attachment list.
				if (data.get(position).getAttaInfos().size() > 0) {
					if (FlyApplication.isShowPic
							&& !StringUtil
									.isNullOrEmpty(((AttaInfosVo) data.get(
											position).getAttaInfos().get(0))
											.getAccessUrl())) {
						fb.display(holder.iv_icon, ((AttaInfosVo) data.get(
								position).getAttaInfos().get(0)).getAccessUrl());
					} else {
						holder.iv_icon.setImageDrawable(null);
					}
				} else {
					holder.iv_icon.setImageDrawable(null);
				}
			} else {
				// Non-clue items use the item's picFace URL, and only when pictures are enabled
				// and the URL is present.
				if (FlyApplication.isShowPic
						&& !StringUtil.isNullOrEmpty(data.get(position)
								.getPicFace())) {
					fb.display(holder.iv_icon, data.get(position).getPicFace());
				} else {
					holder.iv_icon.setImageDrawable(null);
				}
			}
		}

		// 设置按钮监听
		holder.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new listener is attached on every bind so that it captures this row's
				// position. The field is read at click time, so a listener set after the list is
				// shown still receives taps.
				if (mListener != null)
					mListener.onRightItemClick(v, position);
			}
		});

		holder.item_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on the content area go to the left listener with the same position; with no
				// listener set they are ignored.
				if (lListener != null)
					lListener.onLeftItemClick(v, position);
			}
		});

		return convertView;
	}

	/**
	 * Replaces the list reference and notifies the view so the visible rows rebind against the new
	 * list.
	 */
	public void setData(List<CollectAttentionVo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * 删除或取消收藏按钮的监听接口
	 */

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);

	}

	/**
	 * Holds a single receiver for right-area taps; a later call replaces it, and null stops
	 * delivery.
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public interface onLeftItemClickListener {
		void onLeftItemClick(View v, int position);

	}

	/**
	 * Holds a single receiver for content-area taps; a later call replaces it.
	 */
	public void setOnLeftItemClickListener(onLeftItemClickListener listener) {
		lListener = listener;
	}

}
