/*
 * Binds RelativeNewsVo entries to rows inflated from news_details_relative_news, showing a
 * picture, title, intro and a type label. setList replaces the list and refreshes, and getView
 * reuses rows through a Holder kept in the view tag. Pictures load through FinalBitmap with a
 * square placeholder decoded once in the constructor, and fall back to that same image when
 * FlyApplication.isShowPic is off or the URL is empty.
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
import com.pridenix.hljtv.beans.RelativeNewsVo;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 *相关新闻
 */
public class NewsDetailsRelativeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until setList runs; getCount reports zero meanwhile.
	 */
	private ArrayList<RelativeNewsVo> list;

	private FinalBitmap fb; // 图片展示框架
	private Holder holder;
	/**
	 * Decoded once and shared by every row; it is passed to FinalBitmap both as the loading image
	 * and as the image used when loading fails.
	 */
	private Bitmap defaultPic; // 加载图片过程中显示的图片

	public NewsDetailsRelativeAdapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(context);
		defaultPic = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_square);
	}

	public void setList(ArrayList<RelativeNewsVo> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
		            R.layout.news_details_relative_news, null);
			holder.ivRelativeNewsPic = (ImageView) convertView.findViewById(R.id.iv_relative_news_pic);
			holder.tvRelativeNewsTitle = (TextView) convertView.findViewById(R.id.tv_relative_news_title);
			holder.tvRelativeNewsInfo = (TextView) convertView.findViewById(R.id.tv_relative_news_info);
			holder.tvNewsType = (TextView) convertView.findViewById(R.id.tv_news_type);

			convertView.setTag(holder);
		} else {
			// A recycled row's views come from its tag, avoiding findViewById on every bind.
			holder = (Holder) convertView.getTag();
		}
		RelativeNewsVo vo = list.get(position);
		if (FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(vo.getAccessUrl())) {
			fb.display(holder.ivRelativeNewsPic, vo.getAccessUrl(),
					defaultPic, defaultPic);
		} else {
			// Falls back to the same default_square resource, so rows look alike whether pictures
			// are turned off or the URL is missing.
			holder.ivRelativeNewsPic.setImageResource(R.drawable.default_square);
		}
		holder.tvRelativeNewsTitle.setText(vo.getTitle());
		holder.tvRelativeNewsInfo.setText(vo.getIntro());
		if (Constants.TYPE_NEWS.equals(vo.getNewsType())) {
			holder.tvNewsType.setVisibility(View.GONE);
		} else if (Constants.TYPE_TOPIC.equals(vo.getNewsType())) {
			holder.tvNewsType.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class Holder {
		private ImageView ivRelativeNewsPic;
		private TextView tvRelativeNewsTitle;
		private TextView tvRelativeNewsInfo;
		private TextView tvNewsType;
	}
}
