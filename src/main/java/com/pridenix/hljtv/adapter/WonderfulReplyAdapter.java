/*
 * Shows replies as rows of the wonderful_reply_list_item layout, each with avatar, name, time,
 * city, text and, for some source types, a tappable title. Tapping the title opens the item the
 * reply was made on. setList drops entries with empty text before it stores the list and
 * refreshes, and getView reuses or inflates a row that init binds. An entry's module code decides
 * both whether the title shows and which screen a tap opens.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.vip.ReleaseDetailActivity;
import com.pridenix.hljtv.beans.CommentItemVo;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class WonderfulReplyAdapter extends BaseAdapter {
	private LayoutInflater li;
	private Context context;
	private List<CommentItemVo> list;
	private FinalBitmap fb;
	private ImageView iv_user_icon;
	private TextView tv_user_name, tv_time, tv_address, tv_reply_content,
			tv_reply_text;
	
	/**
	 * Lookup table handed to ExpressionUtil when reply text is turned into a styled string.
	 */
	private Map<String, String> map;
	
	public List<CommentItemVo> getList() {
		return list;
	}

	/**
	 * Entries are removed from the caller's own list object, so the caller sees them gone too, and
	 * the list must not be null. Stepping i back after a removal rechecks the element that shifted
	 * into the same index. For [a, "", "", b], index 1 is removed twice and the result is [a, b].
	 */
	public void setList(List<CommentItemVo> list) {
		for (int i = 0; i < list.size(); i++) {
			if (StringUtil.isNullOrEmpty(list.get(i).getContent())) {
				list.remove(i);
				i--;
			}
		}
		this.list = list;
		notifyDataSetChanged();
	}

	public WonderfulReplyAdapter(Context context, Map<String, String> map) {
		this.li = LayoutInflater.from(context);
		this.context = context;
		fb = FinalBitmap.create(this.context);
		this.map = map;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup prent) {
		if (contentView == null) {
			contentView = li.inflate(R.layout.wonderful_reply_list_item, null);
		}
		init(position, contentView);
		return contentView;
	}
	
	private void init(int p, View v) {
		iv_user_icon = (ImageView) v.findViewById(R.id.iv_user_icon);
		tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
		tv_time = (TextView) v.findViewById(R.id.tv_time);
		tv_address = (TextView) v.findViewById(R.id.tv_address);
		tv_reply_content = (TextView) v.findViewById(R.id.tv_reply_content);
		tv_reply_text = (TextView) v.findViewById(R.id.tv_reply_text);

		if (!FlyApplication.isShowPic
				|| StringUtil.isNullOrEmpty(list.get(p).getUserHeadAttr())) {
			iv_user_icon.setImageDrawable(null);
		} else {
			fb.display(iv_user_icon, list.get(p).getUserHeadAttr());
		}
		tv_user_name.setText(list.get(p).getUserName());
		String time = TimeUtil.parseTimestampToString(list.get(p)
				.getCreateDate());
		tv_time.setText(time);

		if (StringUtil.isNullOrEmpty(list.get(p).getUserCity())) {
			// INVISIBLE keeps the address slot's space in the row layout, while the title below
			// uses GONE and collapses.
			tv_address.setVisibility(View.INVISIBLE);
		} else {
			tv_address.setText(list.get(p).getUserCity());
			tv_address.setVisibility(View.VISIBLE);
		}  
		
		// Empty text is set explicitly so a recycled row does not keep the previous reply's text.
		// The list returned by getList can still change after setList has filtered it.
		if (StringUtil.isNullOrEmpty(list.get(p).getContent())) {
			tv_reply_content.setText("");
		} else {
			SpannableString spannableString = ExpressionUtil.getExpressionString(context, list.get(p).getContent(), ExpressionUtil.zhengze , map);  
			tv_reply_content.setText(spannableString);
		}

		// Module codes 4 (news, per the comments below), 5 (works) and 12 are the only ones that
		// get a linked title. Every other code hides it.
		if ("4".equals(list.get(p).getMoudle()) || "5".equals(list.get(p).getMoudle()) || "12".equals(list.get(p).getMoudle())) {
			tv_reply_text.setText(list.get(p).getTitle());
			tv_reply_text.setVisibility(View.VISIBLE);
		} else {
			tv_reply_text.setVisibility(View.GONE);
		}
		
		// A new listener is attached on each bind, and it reads the entry at position p when
		// tapped rather than when bound. The news and works screens get the id as objId, while
		// code 12 opens the picture screen with imgId and with image_details set to "1".
		tv_reply_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				
				if ("4".equals(list.get(p).getMoudle())) {  //新闻
					intent.setClass(FlyApplication.context, NewsDetailsActivity.class);
					intent.putExtra("objId", list.get(p).getMoudleId());
					FlyUtil.intentForward(context, intent);
				} else if ("5".equals(list.get(p).getMoudle())) {  //作品
					intent.setClass(FlyApplication.context, ReleaseDetailActivity.class);
					intent.putExtra("objId", list.get(p).getMoudleId());
					FlyUtil.intentForward(context, intent);
				} else if ("12".equals(list.get(p).getMoudle())) {
					intent.setClass(FlyApplication.context, PicShowActivity.class);
					intent.putExtra("imgId", list.get(p).getMoudleId());
					intent.putExtra("image_details", "1");
					FlyUtil.intentForward(context, intent);
				}
			}
		});
		
		
	}

}
