/*
 * Feeds the home news list, choosing for each Info one of three panes inside a home_news_list_item
 * row: rl_view2 for TYPE_PIC entries with three thumbnails, rl_view3 for entries whose picType is
 * "1" with one wide image, and rl_view1 otherwise with a picture, intro and audio or video icon.
 * The constructor computes layout params from FlyApplication.widthPixels and decodes two
 * placeholder bitmaps once. getView then inflates or recycles a row, picks the pane and fills it.
 * Images go through FinalBitmap only when FlyApplication.isShowPic is set; otherwise placeholders
 * are shown.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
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
import com.pridenix.hljtv.beans.Info;
import com.pridenix.hljtv.util.PxToDp;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 新闻列表适配器
 */
public class NewsListAdapter extends BaseAdapter {

	private List<Info> list;

	private LayoutInflater inflater;

	/**
	 * Overwritten on each getView call and read by init, so it must hold the new Holder before
	 * init runs.
	 */
	Holder holder;

	private FinalBitmap fb;

	/**
	 * Square placeholder for rl_view1 and the three rl_view2 thumbnails, used both while loading
	 * and on failure.
	 */
	private Bitmap defaultPic;
	/**
	 * Wide placeholder used only by the rl_view3 image.
	 */
	private Bitmap defaultPicLong;
	private LinearLayout.LayoutParams params;
	private LinearLayout.LayoutParams params2;

	/**
	 * Replaces the list and refreshes; a null list shows no rows.
	 */
	public void setList(List<Info> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	// 构造方法
	public NewsListAdapter(Context con, List<Info> list) {
		this.list = list;
		// Each thumbnail is a third of the screen width minus 40dp wide, and that width divided by
		// 1.4 high. With widthPixels 1080 and 40dp equal to 120px, the integer division gives
		// 320px wide, and 320 / 1.4 = 228.57 truncates to 228px high.
		params = new LinearLayout.LayoutParams(
				(FlyApplication.widthPixels - PxToDp.dip2px(con, 40)) / 3,
				(int) ((FlyApplication.widthPixels - PxToDp.dip2px(con, 40)) / 3 / 1.4));
		// Gives each thumbnail a 10dp gap on its left.
		params.leftMargin = PxToDp.dip2px(con, 10);

		// The wide image spans the full screen width at a third of it in height, so a width of
		// 1080px gives 360px high.
		params2 = new LinearLayout.LayoutParams(FlyApplication.widthPixels,
				(FlyApplication.widthPixels / 3));

		// 给inflater赋值
		inflater = LayoutInflater.from(con);

		fb = FinalBitmap.create(con);
		defaultPic = BitmapFactory.decodeResource(con.getResources(),
				R.drawable.default_square);
		defaultPicLong = BitmapFactory.decodeResource(con.getResources(),
				R.drawable.default_long);

	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an entry's id changes when entries move.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.home_news_list_item, null);
			// All three panes are looked up once here, whichever one this entry needs, because a
			// recycled row may later show a different pane.
			init(position, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// 新闻类型
		String newsType = list.get(position).getNewsType();
		// 判断是否为长图
		String picType = list.get(position).getPicType();

		String newsClass = list.get(position).getNewsClass();

		// TYPE_PIC takes precedence over picType, and picType "1" takes precedence over the
		// default pane. Each branch sets all three panes, so a recycled row never keeps the
		// previous entry's pane visible.
		if (Constants.TYPE_PIC.equals(newsType)) {
			holder.rl_view2.setVisibility(View.VISIBLE);
			holder.rl_view1.setVisibility(View.GONE);
			holder.rl_view3.setVisibility(View.GONE);
		} else {
			holder.rl_view2.setVisibility(View.GONE);

			if ("1".equals(picType)) {
				holder.rl_view3.setVisibility(View.VISIBLE);
				holder.rl_view1.setVisibility(View.GONE);
			} else {
				holder.rl_view1.setVisibility(View.VISIBLE);
				holder.rl_view3.setVisibility(View.GONE);
				// The icons live only in rl_view1, so they are set only when that pane is shown;
				// any newsClass other than "2" or "3" hides both.
				if ("2".equals(newsClass)) {
					// 音频
					holder.view1_video_icon.setVisibility(View.GONE);
					holder.view1_voice_icon.setVisibility(View.VISIBLE);
				} else if ("3".equals(newsClass)) {
					// 视频
					holder.view1_video_icon.setVisibility(View.VISIBLE);
					holder.view1_voice_icon.setVisibility(View.GONE);
				} else {
					holder.view1_video_icon.setVisibility(View.GONE);
					holder.view1_voice_icon.setVisibility(View.GONE);
				}
			}
		}

		// This second chain must pick the same pane as the one above, since it fills the views
		// that chain made visible.
		if (Constants.TYPE_PIC.equals(newsType)) {
			if (TextUtil.stringIsNull(list.get(position).getLabelName())) {
				holder.view2_tv_news_type.setVisibility(View.GONE);
			} else {
				holder.view2_tv_news_type.setVisibility(View.VISIBLE);
				holder.view2_tv_news_type.setText(list.get(position)
						.getLabelName());
			}

			holder.view2_tv_news_title.setText(list.get(position).getTitle());

			// A null or empty count and the string "0" both hide the comment block; any other
			// string is shown as is.
			if (TextUtils.isEmpty(list.get(position).getRevCount())
					|| "0".equals(list.get(position).getRevCount())) {
				holder.view2_ll_commend.setVisibility(View.GONE);
			} else {
				holder.view2_ll_commend.setVisibility(View.VISIBLE);
				holder.view2_tv_commend.setText(list.get(position).getRevCount());
			}

			// All three thumbnails share the same params instance.
			holder.view2_iv_pic1.setLayoutParams(params);
			holder.view2_iv_pic2.setLayoutParams(params);
			holder.view2_iv_pic3.setLayoutParams(params);

			// With fewer than three attachments, or with pictures turned off, all three slots show
			// the placeholder rather than a partial set. Attachments beyond the third are ignored.
			if (FlyApplication.isShowPic&&list.get(position).getAttaInfos().size() > 2) {
				fb.display(holder.view2_iv_pic1, ((AttaInfosVo) list.get(position)
						.getAttaInfos().get(0)).getAccessUrl(), defaultPic,
						defaultPic);
				fb.display(holder.view2_iv_pic2, ((AttaInfosVo) list.get(position)
						.getAttaInfos().get(1)).getAccessUrl(), defaultPic,
						defaultPic);
				fb.display(holder.view2_iv_pic3, ((AttaInfosVo) list.get(position)
						.getAttaInfos().get(2)).getAccessUrl(), defaultPic,
						defaultPic);
			} else {
				holder.view2_iv_pic1.setImageBitmap(defaultPic);
				holder.view2_iv_pic2.setImageBitmap(defaultPic);
				holder.view2_iv_pic3.setImageBitmap(defaultPic);
			}

		} else if ("1".equals(picType)) {
			holder.view3_iv_pic1.setLayoutParams(params2);
			// The wide pane loads getPicLongface rather than getAccessUrl.
			if (FlyApplication.isShowPic) {
				fb.display(holder.view3_iv_pic1, list.get(position)
						.getPicLongface(), defaultPicLong, defaultPicLong);
			} else {
				holder.view3_iv_pic1.setImageBitmap(defaultPicLong);
			}

			holder.view3_tv_news_title.setText(list.get(position).getTitle());

			if (TextUtils.isEmpty(list.get(position).getRevCount())
					|| "0".equals(list.get(position).getRevCount())) {
				holder.view3_ll_commend.setVisibility(View.GONE);
			} else {
				holder.view3_ll_commend.setVisibility(View.VISIBLE);
				holder.view3_tv_commend.setText(list.get(position).getRevCount());
			}

			if (TextUtil.stringIsNull(list.get(position).getLabelName())) {
				holder.view3_tv_news_type.setVisibility(View.GONE);
			} else {
				holder.view3_tv_news_type.setVisibility(View.VISIBLE);
				holder.view3_tv_news_type.setText(list.get(position)
						.getLabelName());
			}

		} else {
			if (FlyApplication.isShowPic) {
				fb.display(holder.view1_iv_pic1, list.get(position)
						.getAccessUrl(), defaultPic, defaultPic);
			} else {
				holder.view1_iv_pic1.setImageBitmap(defaultPic);
			}
			holder.view1_tv_news_title.setText(list.get(position)
					.getTitle());
			// Only this pane shows the intro text.
			holder.view1_tv_info.setText(list.get(position).getIntro());

			if (TextUtils.isEmpty(list.get(position).getRevCount())
					|| "0".equals(list.get(position).getRevCount())) {
				holder.view1_ll_commend.setVisibility(View.GONE);
			} else {
				holder.view1_ll_commend.setVisibility(View.VISIBLE);
				holder.view1_tv_commend.setText(list.get(position).getRevCount());
			}

			if (TextUtil.stringIsNull(list.get(position).getLabelName())) {
				holder.view1_tv_news_type.setVisibility(View.GONE);
			} else {
				holder.view1_tv_news_type.setVisibility(View.VISIBLE);
				holder.view1_tv_news_type.setText(list.get(position)
						.getLabelName());
			}
		}

		return convertView;

	}

	/**
	 * Looks up every view of all three panes and stores them in the holder field.
	 */
	private void init(int position, View v) {

		holder.rl_view1 = (RelativeLayout) v.findViewById(R.id.rl_view1);
		holder.view1_tv_news_type = (TextView) v
				.findViewById(R.id.view1_tv_news_type);
		holder.view1_tv_news_title = (TextView) v
				.findViewById(R.id.view1_tv_news_title);
		holder.view1_ll_commend = (LinearLayout) v
				.findViewById(R.id.view1_ll_commend);
		holder.view1_tv_commend = (TextView) v
				.findViewById(R.id.view1_tv_commend);
		holder.view1_iv_pic1 = (ImageView) v.findViewById(R.id.view1_iv_pic1);
		holder.view1_tv_info = (TextView) v.findViewById(R.id.view1_tv_info);
		holder.view1_video_icon = (ImageView) v
				.findViewById(R.id.view1_video_icon);
		holder.view1_voice_icon = (ImageView) v
				.findViewById(R.id.view1_voice_icon);

		holder.rl_view2 = (RelativeLayout) v.findViewById(R.id.rl_view2);
		holder.view2_tv_news_type = (TextView) v
				.findViewById(R.id.view2_tv_news_type);
		holder.view2_tv_news_title = (TextView) v
				.findViewById(R.id.view2_tv_news_title);
		holder.view2_ll_commend = (LinearLayout) v
				.findViewById(R.id.view2_ll_commend);
		holder.view2_tv_commend = (TextView) v
				.findViewById(R.id.view2_tv_commend);
		holder.view2_iv_pic1 = (ImageView) v.findViewById(R.id.view2_iv_pic1);
		holder.view2_iv_pic2 = (ImageView) v.findViewById(R.id.view2_iv_pic2);
		holder.view2_iv_pic3 = (ImageView) v.findViewById(R.id.view2_iv_pic3);

		holder.rl_view3 = (RelativeLayout) v.findViewById(R.id.rl_view3);
		holder.view3_tv_news_type = (TextView) v
				.findViewById(R.id.view3_tv_news_type);
		holder.view3_tv_news_title = (TextView) v
				.findViewById(R.id.view3_tv_news_title);
		holder.view3_ll_commend = (LinearLayout) v
				.findViewById(R.id.view3_ll_commend);
		holder.view3_tv_commend = (TextView) v
				.findViewById(R.id.view3_tv_commend);
		holder.view3_iv_pic1 = (ImageView) v.findViewById(R.id.view3_iv_pic1);

	}

	/**
	 * The field groups follow the view1, view2 and view3 id prefixes of the three panes in the
	 * layout.
	 */
	public class Holder {
		RelativeLayout rl_view1;
		TextView view1_tv_news_type;
		TextView view1_tv_news_title;
		LinearLayout view1_ll_commend;
		TextView view1_tv_commend;
		ImageView view1_iv_pic1;
		TextView view1_tv_info;
		ImageView view1_video_icon;
		ImageView view1_voice_icon;

		RelativeLayout rl_view2;
		TextView view2_tv_news_type;
		TextView view2_tv_news_title;
		LinearLayout view2_ll_commend;
		TextView view2_tv_commend;
		ImageView view2_iv_pic1;
		ImageView view2_iv_pic2;
		ImageView view2_iv_pic3;

		RelativeLayout rl_view3;
		TextView view3_tv_news_type;
		TextView view3_tv_news_title;
		LinearLayout view3_ll_commend;
		TextView view3_tv_commend;
		ImageView view3_iv_pic1;

	}

}
