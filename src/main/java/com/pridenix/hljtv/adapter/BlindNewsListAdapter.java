/*
 * Binds a list of BlindNewsItemVo items to rows of the blind_news_item layout. setList stores the
 * list and triggers a redraw. getView then copies each item's title, subtitle, hot flag, praise
 * and review counts, creation date and cover into the row. The row's views are looked up once per
 * inflated row and cached in a Holder kept as the view tag. Covers load through FinalBitmap only
 * while the global FlyApplication.isShowPic switch is on.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.findobj.BlindNewsItemVo;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * <br>类描述: 盲点新闻列表适配器
 */
public class BlindNewsListAdapter extends BaseAdapter {
	private Context context;
	private Holder holder;
	private List<BlindNewsItemVo> list;
	private FinalBitmap fb;
	private Bitmap defaultPic;

	public BlindNewsListAdapter(Context context) {
		this.context = context;
		// The bitmap is decoded once here and reused as both the loading and the failure image for
		// every cover request.
		defaultPic = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_square);
		fb = FinalBitmap.create(context);
	}

	public void setList(List<BlindNewsItemVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, as before the first setList, gives zero rows, so getView is never asked to
		// read from it.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.blind_news_item, null);
			// The tag ties the Holder to this row view, so a recycled convertView can get it back
			// in the else branch without further findViewById calls.
			convertView.setTag(holder);
			holder.title = (TextView) convertView.findViewById(R.id.tv);
			holder.source = (TextView) convertView.findViewById(R.id.tv1);
			holder.pic = (ImageView) convertView.findViewById(R.id.iv1);
			holder.tag = (TextView) convertView.findViewById(R.id.tv2);
			holder.likeCount = (TextView) convertView.findViewById(R.id.tv3);
			holder.commentCount = (TextView) convertView.findViewById(R.id.tv4);
			holder.time = (TextView) convertView.findViewById(R.id.tv5);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.title.setText(list.get(position).getTitle());
		holder.source.setText(list.get(position).getSubtitle());
		// The hot flag is compared as a string: "0" shows 热门, "1" shows 推荐, and any other value,
		// null included, clears the text so a recycled row drops its old label.
		if ("0".equals(list.get(position).getIsHot())) {
			holder.tag.setText("热门");
		} else if ("1".equals(list.get(position).getIsHot())) {
			holder.tag.setText("推荐");
		} else {
			holder.tag.setText("");
		}
		holder.likeCount.setText(list.get(position).getPraCount());
		holder.commentCount.setText(list.get(position).getRevCount());
		holder.time.setText(TimeUtil.dateTime(list.get(position)
				.getCreateDate()));



		// Both branches set an image, so a recycled row never keeps the previous item's cover;
		// with pictures switched off or no cover URL, the square default is shown.
		if (FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(list.get(position)
				.getCover())) {
			fb.display(holder.pic,
					list.get(position).getCover(), defaultPic,
					defaultPic);
		} else {
			holder.pic.setImageResource(R.drawable.default_square);
		}
		return convertView;
	}

	private class Holder {
	    private TextView title;// Title
		private TextView source;// 小标题
		private ImageView pic;// 图片
		private TextView tag;// 标签 热门 推荐
		private TextView likeCount;// 点赞数量
		private TextView commentCount;// 评论数量
		private TextView time;// 发布时间
	}

}
