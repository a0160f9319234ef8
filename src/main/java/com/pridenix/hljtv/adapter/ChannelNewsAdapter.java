/*
 * Binds a list of Info news items to list rows. Each row is inflated from one layout that holds
 * both a picture-news block and a text-news block. getView shows one block and hides the other
 * according to the news type. init then fills the visible block: three thumbnails for picture
 * news, or an icon, title, shortened intro and comment count otherwise. A single layout-params
 * object built in the constructor sizes every picture thumbnail.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.AttaInfosVo;
import com.pridenix.hljtv.beans.Info;
import com.pridenix.hljtv.util.PxToDp;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 频道新闻的适配器
 */
public class ChannelNewsAdapter extends BaseAdapter{
	private ImageView newsIcon;
	private TextView newsTittle;
	// 新闻详情
	private TextView newsDetails;
	// 评论数
	private TextView newsCommend;
	// 专题
	private TextView newsSpel;
	private ImageView iv_pic1,iv_pic2,iv_pic3;
	private TextView picNewsTittle;
	// 评论数
	private TextView picNewsCommend;

	private Context con;
	private List<Info> list;
	private LinearLayout.LayoutParams params;
	private LayoutInflater inflater;
	private FinalBitmap fb;
	/**
	 * Replaces the items and redraws; with null the list shows no rows.
	 */
	public void setList(List<Info> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public ChannelNewsAdapter(Context con) {
		this.con = con;
		// Each thumbnail gets a third of the screen width left after subtracting 40 dp, and its
		// height is that width divided by 1.4; if 40 dp is 120 px on a 1080 px screen, the width
		// is (1080-120)/3 = 320 and the height is (int)(320/1.4) = 228.
		params = new LinearLayout.LayoutParams((FlyApplication.widthPixels- PxToDp.dip2px(con, 40))/3, (int)((FlyApplication.widthPixels- PxToDp.dip2px(con, 40))/3/1.4));
		params.leftMargin = PxToDp.dip2px(con, 10);
		inflater=LayoutInflater.from(con);
		fb = FinalBitmap.create(con);
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position, so the item is only reachable through the list passed
		// to setList.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is inflated for every row and convertView is never reused, so no visibility
		// or image state carries over from an earlier row.
		View view = inflater.inflate(R.layout.news_item_text, null);
		String newsType=list.get(position).getNewsType();
		if(Constants.TYPE_PIC.equals(newsType)){
			view.findViewById(R.id.view2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.view1).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.view1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.view2).setVisibility(View.GONE);
		}
		init(position, view);
		return view;
	}
	/**
	 * 初始化控件
	 * @param p 索引值
	 * @param v 布局
	 */
	private void init(int p,View v) {
		newsIcon = (ImageView) v.findViewById(R.id.iv1);
		newsTittle = (TextView) v.findViewById(R.id.tv1);
		newsDetails= (TextView) v.findViewById(R.id.tv2);
		newsCommend= (TextView) v.findViewById(R.id.tv3);
		newsSpel = (TextView) v.findViewById(R.id.tv4);
		picNewsTittle=(TextView) v.findViewById(R.id.tv10);
		picNewsCommend= (TextView) v.findViewById(R.id.tv11);
		iv_pic1 = (ImageView) v.findViewById(R.id.iv_pic1);
		iv_pic2 = (ImageView) v.findViewById(R.id.iv_pic2);
		iv_pic3 = (ImageView) v.findViewById(R.id.iv_pic3);
		String newsType=list.get(p).getNewsType();
		if(Constants.TYPE_PIC.equals(newsType)){
			picNewsTittle.setText(list.get(p).getTitle());
			// An empty comment count shows as "0 评论"; any other value is shown as given, followed
			// by " 评论".
			picNewsCommend.setText("".equals(list.get(p).getRevCount())?"0 评论":list.get(p).getRevCount()+" 评论");
			iv_pic1.setLayoutParams(params);
			iv_pic2.setLayoutParams(params);
			iv_pic3.setLayoutParams(params);
			// Remote images load only when the item has more than two attachments; with fewer, or
			// with pictures turned off, all three slots show the default square.
			if(FlyApplication.isShowPic&&list.get(p).getAttaInfos().size()>2) {
				fb.display(iv_pic1, ((AttaInfosVo) list.get(p).getAttaInfos().get(0)).getAccessUrl());
				fb.display(iv_pic2, ((AttaInfosVo) list.get(p).getAttaInfos().get(1)).getAccessUrl());
				fb.display(iv_pic3, ((AttaInfosVo) list.get(p).getAttaInfos().get(2)).getAccessUrl());
			}else{
				iv_pic1.setImageResource(R.drawable.default_square);
				iv_pic2.setImageResource(R.drawable.default_square);
				iv_pic3.setImageResource(R.drawable.default_square);
			}
		}else{
			if(FlyApplication.isShowPic) {
				fb.display(newsIcon, list.get(p).getAccessUrl());
			}else{
				// Clearing the drawable leaves the icon slot empty when pictures are turned off.
				newsIcon.setImageDrawable(null);
			}
			newsTittle.setText(list.get(p).getTitle());
			// Intros longer than 25 characters are cut to their first 24 plus an ellipsis, e.g. a
			// 30-character intro shows 24 characters and "…", while one of exactly 25 is shown
			// whole.
			if(list.get(p).getIntro().length()>25){
				newsDetails.setText(list.get(p).getIntro().substring(0,24)+"…");
			}else{
				newsDetails.setText(list.get(p).getIntro());
			}
			newsCommend.setText(list.get(p).getRevCount()+"评论");
			// Type "3" shows the newsSpel label and hides the comment count with INVISIBLE, which
			// still keeps its space; other types remove the label entirely with GONE.
			if("3".equals(newsType)){
				newsSpel.setVisibility(View.VISIBLE);
				newsCommend.setVisibility(View.INVISIBLE);
			}else{
				newsSpel.setVisibility(View.GONE);
				newsCommend.setVisibility(View.VISIBLE);
			}
		}
	}
}
