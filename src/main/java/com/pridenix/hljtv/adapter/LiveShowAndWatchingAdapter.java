/*
 * Shows live-broadcast message rows from SysAndMeMsgPage items: sender name, formatted time, a
 * fixed "直播员" label, content with expressions turned into spans, an optional picture and a
 * portrait. The map given to the constructor goes to ExpressionUtil.getExpressionString together
 * with the ExpressionUtil.zhengze pattern whenever a row's content is built. The default_square
 * bitmap is decoded once in the constructor and reused as the loading and failure image for every
 * row's picture. getView reuses or inflates the row, then init looks up its widgets and binds the
 * item.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.SysAndMeMsgPage;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class LiveShowAndWatchingAdapter extends BaseAdapter{
	private LayoutInflater li;
	private List<SysAndMeMsgPage> list ;
	private Context context;
	/**
	 * This map is passed unchanged to ExpressionUtil for every row; nothing in this class writes
	 * to it.
	 */
	private Map<String, String> map;

	private ImageView iv_live_show_item_user_icon, iv_live_show_item_pic ;
	private TextView tv_live_show_item_user_name, tv_live_show_item_time, tv_live_show_item_address, tv_live_show_item_content;

	public LiveShowAndWatchingAdapter(Context context, Map<String, String> map) {
		this.context = context;
		this.map = map;
		li = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
		// Decoding here once avoids making a new bitmap on every getView call; the same instance
		// is shared by all rows.
		defultPic = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_square);
	}
	public void setList(List<SysAndMeMsgPage> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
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
			contentView = li.inflate(R.layout.live_show_listview_item, null);
		}
		init(position, contentView);
		return contentView;
	}
	private void init(int position, View v){
		iv_live_show_item_user_icon = (ImageView) v.findViewById(R.id.iv_live_show_item_user_icon);
		iv_live_show_item_pic = (ImageView) v.findViewById(R.id.iv_live_show_item_pic);
		tv_live_show_item_user_name = (TextView) v.findViewById(R.id.tv_live_show_item_user_name);
		tv_live_show_item_time = (TextView) v.findViewById(R.id.tv_live_show_item_time);
		tv_live_show_item_address = (TextView) v.findViewById(R.id.tv_live_show_item_address);
		tv_live_show_item_content = (TextView) v.findViewById(R.id.tv_live_show_item_content);

		SysAndMeMsgPage info = list.get(position);
		tv_live_show_item_user_name.setText(info.getName());
		tv_live_show_item_time.setText(TimeUtil.parseTimestampToString(info.getCreateDate()));
		// Every row shows the same fixed label here, whatever the item holds.
		tv_live_show_item_address.setText("直播员");

		SpannableString spannableString = ExpressionUtil.getExpressionString(context, info.getContent(), ExpressionUtil.zhengze, map);
		tv_live_show_item_content.setText(spannableString);

		// Only an access URL equal to the empty string hides the picture area; any other value,
		// null included, keeps it visible, and the inner check then chooses between loading it and
		// the default square.
		if(!"".equals(list.get(position).getAccessUrl())){
			iv_live_show_item_pic.setVisibility(View.VISIBLE);
			// The load uses defultPic both while the image loads and if it fails, so the area
			// never appears blank.
			if(FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(info.getAccessUrl()))
			fb.display(iv_live_show_item_pic, list.get(position).getAccessUrl(), defultPic , defultPic);
			else{
				// With pictures off, or no usable URL, the area keeps its space and shows the
				// default square instead.
				iv_live_show_item_pic.setImageResource(R.drawable.default_square);
			}
		}else{
			iv_live_show_item_pic.setVisibility(View.GONE);
		}
		if(FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(info.getPortrait())){
			fb.display(iv_live_show_item_user_icon, list.get(position).getPortrait());
		} else {
			// Clearing the portrait stops a recycled row from keeping another sender's face.
			iv_live_show_item_user_icon.setImageDrawable(null);
		}
	}
	FinalBitmap fb;
	private Bitmap defultPic;

}
