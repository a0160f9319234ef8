/*
 * Binds a list of Prize records to the rows of a list view, inflating prize_item only when there
 * is no recycled row and caching its child views in a ViewHolder kept as the row's tag. Each row
 * shows the prize image fetched through FinalBitmap from a fixed host plus the prize's image path,
 * the name, a date range built from create and end times, and a status badge. The badge's text,
 * background and text color are chosen from the numeric status string. getCount and getView read
 * the stored list each time they run, so edits to it show on the next refresh.
 */
package com.pridenix.hljtv.activity.interactive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的奖品 适配器
 */
public class PrizeAdapter extends BaseAdapter {
	private Context context;
	private List<Prize> list;
	private FinalBitmap fb;

	public PrizeAdapter(Context context, List<Prize> list) {
		super();
		this.context = context;
		this.list = list;
		// One FinalBitmap per adapter serves every row. Both placeholder images are configured as
		// null.
		fb = FinalBitmap.create(context);
		fb.configLoadfailImage(null);
		fb.configLoadingImage(null);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Prize getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order and do not stay with a prize if
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Prize prize = list.get(position);
		ViewHolder viewHolder = null;
		// Only rows with nothing to recycle are inflated and searched with findViewById; reused
		// rows get their holder back from the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.prize_item, null);
			viewHolder.sc_image_iv = (ImageView) convertView
					.findViewById(R.id.sc_image_iv);
			viewHolder.textView1 = (TextView) convertView
					.findViewById(R.id.textView1);
			viewHolder.textView2 = (TextView) convertView
					.findViewById(R.id.textView2);
			viewHolder.sc_jinbi_tv = (TextView) convertView
					.findViewById(R.id.sc_jinbi_tv);
			viewHolder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null element leaves a recycled row showing what it last bound.
		if (prize != null) {
			fb.display(viewHolder.sc_image_iv, "http://m.game.example/"
					+ prize.getImg());
			viewHolder.textView1.setText(prize.getName());
			// The two times are formatted separately and joined with 至, giving "start至end".
			viewHolder.textView2.setText(TimeUtil.praseStringtoString(prize.getCreate_time()) + "至"
					+ TimeUtil.praseStringtoString(prize.getEnd_time()));
			// A non-empty status must be an integer string, or parseInt throws
			// NumberFormatException. Each case sets the text color because a recycled row may
			// still carry the orange color from status 2. Any other number falls to default and
			// keeps the previous row's badge.
			if (!StringUtil.isNullOrEmpty(prize.getStatus())) {
				switch (Integer.parseInt(prize.getStatus())) {
				case 1:
					viewHolder.sc_jinbi_tv.setText("未领取");
					viewHolder.imageView1.setVisibility(View.VISIBLE);
					viewHolder.sc_jinbi_tv.setBackgroundResource(R.drawable.prize_red);
					viewHolder.sc_jinbi_tv.setTextColor(context.getResources().getColor(R.color.white));
					break;
				case 2:
					viewHolder.sc_jinbi_tv.setText("已领取");
					viewHolder.sc_jinbi_tv.setTextColor(context.getResources().getColor(R.color.text_oranger));
					viewHolder.imageView1.setVisibility(View.VISIBLE);
					viewHolder.sc_jinbi_tv.setBackgroundResource(R.drawable.prize_write);
					break;
				case 3:
					viewHolder.sc_jinbi_tv.setText("领取中");
					viewHolder.imageView1.setVisibility(View.VISIBLE);
					viewHolder.sc_jinbi_tv.setBackgroundResource(R.drawable.prize_orange);
					viewHolder.sc_jinbi_tv.setTextColor(context.getResources().getColor(R.color.white));
					break;
				case 4:
					viewHolder.sc_jinbi_tv.setText("已过期");
					viewHolder.imageView1.setVisibility(View.VISIBLE);
					viewHolder.sc_jinbi_tv.setBackgroundResource(R.drawable.prize_hui);
					viewHolder.sc_jinbi_tv.setTextColor(context.getResources().getColor(R.color.white));
					break;
				default:
					break;
				}
			}else{
				viewHolder.sc_jinbi_tv.setText("已领取");
				viewHolder.sc_jinbi_tv.setTextColor(context.getResources().getColor(R.color.text_oranger));
				viewHolder.imageView1.setVisibility(View.VISIBLE);
				viewHolder.sc_jinbi_tv.setBackgroundResource(R.drawable.prize_write);
			}
		}
		return convertView;
	}

	/**
	 * Holds the five child views found once when a row is inflated.
	 */
	class ViewHolder {
		ImageView sc_image_iv;
		TextView textView1;
		TextView textView2;
		TextView sc_jinbi_tv;
		ImageView imageView1;
	}

}
