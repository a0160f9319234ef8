/*
 * Fills a grid of hosts from a list of CompereVo. setList stores the list and refreshes the view,
 * and getView inflates a cell when none is recycled and then lets init bind it. Each cell shows a
 * portrait sized from the screen width, the follower count, the name, the remark and a badge
 * chosen from the isHot value.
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
import com.pridenix.hljtv.beans.CompereVo;
import com.pridenix.hljtv.util.PxToDp;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CompereGridViewAdapter extends BaseAdapter {
	private List<CompereVo> list; 
	private LayoutInflater li;
	/**
	 * init overwrites these view fields for whichever cell it is binding, so they point at a given
	 * cell only during that call.
	 */
	private ImageView iv_compere_pic;
	private TextView tv_compere_attention_num;
	private TextView tv_compere_name;
	private TextView tv_compere_type;
	private TextView tv_program_info;
	private LinearLayout.LayoutParams params;
	private FinalBitmap fb;

	public List<CompereVo> getList() {
		return list;
	}

	public void setList(List<CompereVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public CompereGridViewAdapter(Context context) {
		li = LayoutInflater.from(context);
		// Fits two portraits per row after 50dp of total spacing, with a 1.3 width-to-height
		// ratio. Example: with widthPixels 1080 and 50dp converting to 150px, the width is
		// (1080-150)/2 = 465 and the height is 465/1.3 = 357.69, cast to 357.
		params = new LinearLayout.LayoutParams((FlyApplication.widthPixels - PxToDp.dip2px(context, 50)) / 2, (int) ((FlyApplication.widthPixels - PxToDp.dip2px(context, 50)) / 2 / 1.3));
		params.leftMargin = PxToDp.dip2px(context, 5);
		params.topMargin = PxToDp.dip2px(context, 5);
		fb = FinalBitmap.create(context);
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
	public View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			contentView = li.inflate(R.layout.compere_gridview_item, null);
		}
		init(position, contentView);
		return contentView;
	}

	/**
	 * Looks up the cell's views again on every bind, because no holder is stored in the view's
	 * tag.
	 */
	private void init(int position, View view) {
		iv_compere_pic = (ImageView) view.findViewById(R.id.iv_compere_pic);
		iv_compere_pic.setLayoutParams(params);
		tv_compere_attention_num = (TextView) view.findViewById(R.id.tv_compere_attention_num);
		tv_compere_name = (TextView) view.findViewById(R.id.tv_compere_name);
		tv_compere_type = (TextView) view.findViewById(R.id.tv_compere_type);
		tv_program_info = (TextView) view.findViewById(R.id.tv_program_info);
		CompereVo compereVo = list.get(position);
		// With image display off or no portrait URL, the image is cleared so that a reused cell
		// does not show another host's portrait.
		if(FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(compereVo.getPortrait())){
			fb.display(iv_compere_pic, compereVo.getPortrait());
		} else {
			iv_compere_pic.setImageDrawable(null);
		}
		tv_compere_attention_num.setText(compereVo.getFocusNum());
		tv_compere_name.setText(compereVo.getRealName());
		tv_program_info.setText(compereVo.getRemark());
		String isHot = compereVo.getIsHot();
		// isHot values "1", "2" and "3" select the new, hot and live badges; any other value, null
		// included, clears both the text and the background.
		if ("1".equals(isHot)) {
			tv_compere_type.setText("new");
			tv_compere_type.setBackgroundResource(R.drawable.compere_new);
		} else if ("2".equals(isHot)) {
			tv_compere_type.setText("hot");
			tv_compere_type.setBackgroundResource(R.drawable.compere_hot);
		} else if ("3".equals(isHot)) {
			tv_compere_type.setText("live");
			tv_compere_type.setBackgroundResource(R.drawable.compere_live);
		} else {
			tv_compere_type.setText("");
			tv_compere_type.setBackgroundDrawable(null);
		}
	}

}
