/*
 * Binds a list of ChannelVo entries to list rows, alternating between two row layouts by position.
 * getView inflates a fresh layout on every call and ignores the recycled view. init then looks up
 * the widgets, sizes the thumbnail and fills the texts from the entry at that index. The widget
 * fields are reused scratch references that point at whichever row was bound last.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.ChannelVo;
import com.pridenix.hljtv.util.PxToDp;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 频道列表的适配器
 *
 */
public class ChannelListViewAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater li;
	private List<ChannelVo> list;
	private ImageView iv_channel_pic;
	private TextView tv_channel_title,tv_channel_title_below,tv_channel_info;
	private FinalBitmap fb;
	private Bitmap defaultPic;
	final int TYPE_1 = 1;
	final int TYPE_2 = 2;
	public List<ChannelVo> getList() {
		return list;
	}
	/**
	 * Replaces the backing list and redraws; a null list makes getCount report zero.
	 */
	public void setList(List<ChannelVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	public ChannelListViewAdapter(Context context){
		li=LayoutInflater.from(context);
		this.context = context;
		fb = FinalBitmap.create(context);
		// Decoded once here and reused as both the loading image and the failure image for every
		// thumbnail.
		defaultPic = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_square);
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	} 
	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Even positions use TYPE_1 and odd ones TYPE_2, so rows 0, 2 and 4 share one layout and
		// rows 1, 3 and 5 the other.
		if(position%2==0){
			return TYPE_1;
		}else{
			return TYPE_2;
		}
	}
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_1:
			contentView = li.inflate(R.layout.channel_listview_item, null);
			break;
		case TYPE_2:
			contentView = li.inflate(R.layout.channel_listview_item_other, null);
			break;
		}
		init(position, contentView);
		return contentView;
	}
	/**
	 * 初始化控件
	 * @param p  索引值
	 * @param v  布局对象
	 */
	private void init(int p,View v){
		iv_channel_pic = (ImageView)v.findViewById(R.id.iv_channel_pic);
		tv_channel_title = (TextView)v.findViewById(R.id.tv_channel_title);
		tv_channel_title_below = (TextView)v.findViewById(R.id.tv_channel_title_below);
		tv_channel_info = (TextView)v.findViewById(R.id.tv_channel_info);
		// The thumbnail is a third of the screen width wide and a quarter of it high, e.g. 1080 px
		// gives 360 by 270, with 10 dp margins on the left, top and right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FlyApplication.widthPixels/3, FlyApplication.widthPixels/4);
		params.leftMargin = PxToDp.dip2px(context, 10);
		params.topMargin=PxToDp.dip2px(context, 10);
		params.rightMargin= PxToDp.dip2px(context, 10);
		iv_channel_pic.setLayoutParams(params);
		if(FlyApplication.isShowPic){
			fb.display(iv_channel_pic, list.get(p).getChannelAccessUrl(), defaultPic, defaultPic);
		}else{
			iv_channel_pic.setImageResource(R.drawable.default_square);
		}
		tv_channel_title.setText(list.get(p).getTitle());
		// The title goes into both title views; which one the user sees depends on the layout
		// inflated for the row.
		tv_channel_title_below.setText(list.get(p).getTitle());
		tv_channel_info.setText(list.get(p).getChinfo());
	}
}
