/*
 * Fills grid cells for PrizeVo entries, each showing an image, a description, its points cost and
 * its exchange count. getView inflates a cell only when no recycled view is given, then hands it
 * to init. init looks up the child views again on every call, without a holder, into fields that
 * each call overwrites.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.PrizeVo;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ScoreShopGridViewAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<PrizeVo> list;
	private ImageView iv_score_pic;
	private TextView tv_activity_info,tv_score,tv_convert_num;
	private FinalBitmap fb;
	public List<PrizeVo> getList() {
		return list;
	}

	public void setList(List<PrizeVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}


	/**
	 * list may be null; getCount then gives zero cells until setList is called.
	 */
	public ScoreShopGridViewAdapter(Context context,List<PrizeVo> list) {
		li=LayoutInflater.from(context);
		this.list=list;
		fb = FinalBitmap.create(context);
	}


	@Override
	public int getCount() {
		return list==null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView==null) {
			contentView=li.inflate(R.layout.score_shop_grid_view_item, null);
		}
		init(position,contentView);
		return contentView;
	}
	private void init(int position,View view) {
		iv_score_pic=(ImageView) view.findViewById(R.id.iv_score_pic);
		tv_activity_info=(TextView) view.findViewById(R.id.tv_activity_info);
		tv_score=(TextView) view.findViewById(R.id.tv_score);
		tv_convert_num=(TextView) view.findViewById(R.id.tv_convert_num);
		PrizeVo prizeVo=list.get(position);
		// The image URL is a fixed host prefix followed by liebiaotu. The image is cleared when
		// there is no path or pictures are off, so a recycled cell does not keep an old image.
		if (!StringUtil.isNullOrEmpty(prizeVo.getLiebiaotu()) && FlyApplication.isShowPic) {
			fb.display(iv_score_pic, "http://img.example/" +prizeVo.getLiebiaotu());
		}else{
			iv_score_pic.setImageDrawable(null);
		}
		tv_activity_info.setText(prizeVo.getJieshao());
		// The points value is followed by the word for points; e.g. jifen 200 shows "200积分".
		tv_score.setText(prizeVo.getJifen()+"积分");
		tv_convert_num.setText(prizeVo.getDuihuan()+"人已兑换");
	}

}
