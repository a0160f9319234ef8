/*
 * Lists vote activities, with each row showing a theme, a name, an introduction, a time and a
 * banner image. One default banner bitmap is decoded in the constructor and passed to FinalBitmap
 * for every row, as both the loading image and the failure image. The banner load does not check
 * FlyApplication.isShowPic. getView inflates a row only when none is recycled, then init fills it
 * by position.
 */
package com.pridenix.hljtv.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.vote.VoteHomepageActivity;
import com.pridenix.hljtv.beans.VoteHomepageVo;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class VoteHomepageListAdapter extends BaseAdapter {
	/**
	 * These view fields are refreshed by init for each row and refer only to the row bound last.
	 */
	private ImageView iv_vote_btn,iv_vote_pic;
	private TextView tv_vote_name,tv_vote_name_hou,tv_vote_info,tv_vote_time;
	private List<VoteHomepageVo> list;
	private VoteHomepageActivity activity;
	private LayoutInflater li;
	private Bitmap defaultPic ;
	public VoteHomepageListAdapter(VoteHomepageActivity activity) {
		this.activity = activity;
		defaultPic= BitmapFactory.decodeResource(activity
				.getResources(), R.drawable.default_banner);
		li = LayoutInflater.from(activity);
		fb = FinalBitmap.create(activity);
	}

	public List<VoteHomepageVo> getList() {
		return list;
	}

	/**
	 * Only swaps the reference and notifies nothing here, so callers need notifyDataSetChanged for
	 * the list to redraw.
	 */
	public void setList(List<VoteHomepageVo> list) {
		this.list = list;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.vote_homepage_list_item, null);
		}
		init(position, convertView);
		return convertView;
	}

	private void init(int position, View v) {
		iv_vote_btn = (ImageView)v.findViewById(R.id.iv_vote_btn);
		tv_vote_name = (TextView)v.findViewById(R.id.tv_vote_name);
		tv_vote_name_hou = (TextView)v.findViewById(R.id.tv_vote_name_hou);
		iv_vote_pic = (ImageView)v.findViewById(R.id.iv_vote_pic);
		tv_vote_info = (TextView)v.findViewById(R.id.tv_vote_info);
		tv_vote_time =(TextView)v.findViewById(R.id.tv_vote_time);
		
		
		tv_vote_name.setText(list.get(position).getZhuti());
		tv_vote_name_hou.setText(list.get(position).getName());
		tv_vote_info.setText(list.get(position).getJianjie());
		tv_vote_time.setText(list.get(position).getTime());
		// With a tupian value, the image is the fixed base address plus that value, and defaultPic
		// shows while it loads or if loading fails. Without a value, the image is cleared.
		if (!StringUtil.isNullOrEmpty(list.get(position).getTupian())) {
		fb.display(iv_vote_pic, "http://img.vote.example/"+list.get(position).getTupian(),defaultPic,defaultPic);	
		}
		else {
			iv_vote_pic.setImageDrawable(null);
		}
		
	}

	
	/**
	 * Loader shared by all rows and created in the constructor.
	 */
	private FinalBitmap fb;
}
