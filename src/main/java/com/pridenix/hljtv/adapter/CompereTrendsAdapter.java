/*
 * Shows a host's activity log as a list of LogInfosVo rows. setData stores the list and refreshes
 * the view, and getView binds the name, the formatted creation time, the portrait and a content
 * line through a cached Holder. The content line depends on the entry type: a fixed message for
 * profile and album changes, or the entry's own text rendered with expression spans.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.LogInfosVo;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class CompereTrendsAdapter extends BaseAdapter {
	private Context context;
	private Map<String, String> map;
	private List<LogInfosVo> data;
	private FinalBitmap fb;
	public void setData(List<LogInfosVo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public CompereTrendsAdapter(Context context, boolean state) {
		this.context = context;
		fb = FinalBitmap.create(context);
		// Expression map loaded once here and passed to ExpressionUtil.getExpressionString for
		// every row.
		map = ExpressionUtil.loadMap(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Views are looked up only when a row is first inflated, then kept in the Holder stored as
		// the view's tag.
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_item, null);
			holder.headPic = (ImageView) convertView.findViewById(R.id.leave_user_icon);
			holder.userName = (TextView) convertView.findViewById(R.id.attention_name);
			holder.publishTime = (TextView) convertView.findViewById(R.id.attention_time);
			holder.content = (TextView) convertView.findViewById(R.id.attention_content);
			holder.img = (ImageView) convertView.findViewById(R.id.attention_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.userName.setText(data.get(position).getRealName());
		// The creation date is turned into display text by TimeUtil.parseTimestampToString.
		String time = TimeUtil.parseTimestampToString(data.get(position).getCreateDate());
		holder.publishTime.setText(time);
		// The attachment image is always hidden in this list.
		holder.img.setVisibility(View.GONE);
		// The spanned text is built for every row but is used only for types "3" and "6".
		SpannableString spannableString = ExpressionUtil.getExpressionString(context, data.get(position).getContent(), ExpressionUtil.zhengze, map);
		// With image display off or no portrait URL, the head image is cleared so that a recycled
		// row does not keep the previous one.
		if(FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(data.get(position).getPortrait())){
			fb.display(holder.headPic, data.get(position).getPortrait());
		} else {
			holder.headPic.setImageDrawable(null);
		}
		String type = data.get(position).getType();
		// Types "1" and "2" show a fixed profile-updated message, and "4" and "5" a fixed
		// album-updated message, whatever the entry's own content.
		if ("1".equals(type) || "2".equals(type)) {
			holder.content.setText("主持人修改了个人资料");
		} else if ("4".equals(type) || "5".equals(type)) {
			holder.content.setText("主持人更新了相册,快来看哦,亲~");
		} else if ("3".equals(type) || "6".equals(type)) {
			holder.content.setText(spannableString);
		}
		return convertView;
	}

	static class Holder {
		ImageView headPic;
		ImageView img;
		TextView userName;
		TextView publishTime;
		TextView content;
	}

}
