/*
 * Shows special-topic items as square pictures with titles, in picture mode or video mode as
 * chosen by the type string given at construction. Items build up through setNewsImages and are
 * emptied by clearList. getView reuses rows through a ViewHolder tag, then hands each row to
 * getImagesContent or getVideosContent. In picture mode, tapping the row opens PicShowActivity for
 * that item; in video mode, a play icon is shown.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.beans.SpecialImageSItem;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.PxToDp;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class SpecialImageAndVideoListAdapter extends BaseAdapter {
	private ArrayList<SpecialImageSItem> newsImages = new ArrayList<SpecialImageSItem>();
	private Context context;
	private RelativeLayout.LayoutParams params;
	private LayoutInflater inflater;
	private FinalBitmap fb;
	/**
	 * Fixed for the adapter's lifetime: "2" selects video mode and any other value selects picture
	 * mode, so every row takes the same branch.
	 */
	private String type ;
	
	public SpecialImageAndVideoListAdapter(Context context ,String type) {
		super();
		this.context = context;
		this.type = type;
		// Square picture size, half the screen width after a 45dp inset. For example, a 1080 px
		// screen with a 135 px inset gives (1080 - 135) / 2 = 472 px per side, with the remainder
		// dropped by integer division.
		params = new RelativeLayout.LayoutParams(
				(FlyApplication.widthPixels - PxToDp.dip2px(context, 45)) / 2,
				(FlyApplication.widthPixels - PxToDp.dip2px(context, 45)) / 2);
		inflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	
	/**
	 * Empties the items without notifying the list view; notifyDataSetChanged is only called from
	 * setNewsImages.
	 */
	public void clearList() {
		if (newsImages != null) {
			newsImages.clear();
		}
	}
	
	public ArrayList<SpecialImageSItem> getNewsImages() {
		return newsImages;
	}

	/**
	 * Appends rather than replaces, so clearList must run first to show only a new set. It then
	 * notifies the list view to redraw.
	 */
	public void setNewsImages(ArrayList<SpecialImageSItem> newsImages) {
		this.newsImages.addAll(newsImages) ;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return newsImages.size();
	}

	@Override
	public Object getItem(int position) {
		return newsImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup g) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.special_item_pic, null);
			vh = new ViewHolder();
			vh.image = (ImageView) convertView.findViewById(R.id.iv1);
			vh.play = (ImageView) convertView.findViewById(R.id.videoplay);
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.linear = (LinearLayout) convertView.findViewById(R.id.linear);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Every row, new or recycled, gets the square size before its image is loaded or cleared.
		vh.image.setLayoutParams(params);
		if(FlyApplication.isShowPic){
			fb.display(vh.image,
					newsImages.get(position).getAccessUrl());
		}else{
			vh.image.setImageDrawable(null);
		}
		if(type.equals("2")){
			getVideosContent(vh, position);
		}else{
			getImagesContent(vh, position);
		}
		
		vh.title.setText(newsImages.get(position).getTitle());
		return convertView;
	}
	
	private void getImagesContent(ViewHolder vh ,final int position) {
		vh.play.setVisibility(View.GONE);
		vh.linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context ,PicShowActivity.class);
				intent.putExtra("imgId", newsImages.get(position).getId()) ;
				intent.putExtra("image_details", "1") ;
				FlyUtil.intentForward(context, intent);
			}
		});
	}

	private void getVideosContent(ViewHolder vh,final int position) {
		vh.play.setVisibility(View.VISIBLE);
		vh.play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here a tap only shows a short toast.
				Toast.makeText(context, "视频", Toast.LENGTH_SHORT).show() ;
			}
		});
	}

	class ViewHolder{
		public ImageView image ;
		public ImageView play ;
		public TextView title ;
		public LinearLayout linear ;
	}

}
