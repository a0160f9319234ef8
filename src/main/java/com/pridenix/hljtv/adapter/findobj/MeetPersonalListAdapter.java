/*
 * Feeds a list view with one row per MeetPersonalListVo, showing portrait, nickname, sex icon,
 * age, distance and signature. setList swaps in a new list and asks the view to redraw. getView
 * inflates a row only when none is recycled, caches its child views in a Holder stored as the view
 * tag, and refills those cached views each time the row is reused. All portraits go through the
 * one FinalBitmap loader made in the constructor.
 */
package com.pridenix.hljtv.adapter.findobj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.findobj.MeetPersonalListVo;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.widget.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 相亲首页“个性”列表：头像、昵称、性别和年龄、距离、签名
 */
public class MeetPersonalListAdapter extends BaseAdapter {

	private Context context;
	private List<MeetPersonalListVo> list;
	/**
	 * Image loader created once per adapter and shared by every row's portrait.
	 */
	private FinalBitmap fb;

	public MeetPersonalListAdapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(context);
	}

	public void setList(List<MeetPersonalListVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, the state before setList first runs, gives an empty list view.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setList calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no recycled row is on hand, so one is inflated and its children
		// looked up once; recycled rows reuse the Holder kept in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.meet_personal_list_item, null);
			holder = new Holder();
			holder.headPic = (CircleImageView) convertView.findViewById(R.id.img_photo);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.sex = (ImageView) convertView.findViewById(R.id.sex);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.from = (TextView) convertView.findViewById(R.id.from);
			holder.sign = (TextView) convertView.findViewById(R.id.tv_sign);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MeetPersonalListVo vo = list.get(position);
		// Reset to the placeholder first, because a recycled row still shows the previous person's
		// portrait; the placeholder stays when pictures are off or the portrait fails
		// TextUtil.stringIsNotNull.
		holder.headPic.setImageResource(R.drawable.bg_nohead);
		if (FlyApplication.isShowPic && TextUtil.stringIsNotNull(vo.getPortrait())) {
			fb.display(holder.headPic, vo.getPortrait());
		}
		holder.name.setText(vo.getNickname());
		// 性别：1 男，2 女
		if ("2".equals(vo.getSex())) {
			// Only "2" picks the girl icon and colour c2; any other value, null included, since
			// equals is called on the literal, gets the boy icon and c4.
			holder.sex.setImageResource(R.drawable.blind_list_ico_girls_default_left);
			holder.age.setTextColor(context.getResources().getColor(R.color.c2));
		} else {
			holder.sex.setImageResource(R.drawable.blind_list_ico_boy_default_left);
			holder.age.setTextColor(context.getResources().getColor(R.color.c4));
		}
		holder.age.setText(vo.getAge());
		holder.from.setText(vo.getJuli());
		// When TextUtil.stringIsNull reports the signature as null, the noSign string resource is
		// shown instead.
		holder.sign.setText(TextUtil.stringIsNull(vo.getSignName()) ? context.getString(R.string.noSign) : vo.getSignName());
		return convertView;
	}

	/**
	 * One row's child views, found once at inflation so later binds skip findViewById.
	 */
	private class Holder {
		CircleImageView headPic;
		TextView name;
		ImageView sex;
		TextView age;
		TextView from;
		TextView sign;
	}
}
