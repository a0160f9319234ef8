/*
 * Feeds a list of PairUserInfo records into list rows, each showing the user's nickname and
 * portrait. setList swaps the backing list and refreshes the list; getView inflates a row only
 * when no recycled view is offered, then init looks up that row's widgets and fills them. A
 * portrait loads through the shared FinalBitmap only when FlyApplication.isShowPic is on and the
 * portrait string is set.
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
import com.pridenix.hljtv.beans.PairUserInfo;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class InviteListViewAdapter extends BaseAdapter{
	private LayoutInflater li;
	private List<PairUserInfo> list;
	/**
	 * These two widget fields hold whichever row init filled last; every getView call overwrites
	 * them, so they mean nothing between calls.
	 */
	private ImageView img_release_photo;
	private TextView tv_invite_user_name;

	public List<PairUserInfo> getList() {
		return list;
	}

	public void setList(List<PairUserInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public InviteListViewAdapter(Context context) {
		li = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before setList is first
		// called.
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
	public View getView(int position, View contentView, ViewGroup arg2) {
		if (contentView == null) {
			contentView = li.inflate(R.layout.invite_listview_item, null);
		}
		init(position, contentView);
		return contentView;
	}
	private void init(int p, View v){

		img_release_photo = (ImageView) v.findViewById(R.id.img_release_photo);
		tv_invite_user_name = (TextView) v.findViewById(R.id.tv_invite_user_name);

		if(!StringUtil.isNullOrEmpty(list.get(p).getPortrait())&&FlyApplication.isShowPic){
			fb.display(img_release_photo, list.get(p).getPortrait());
		} else {
			// Clearing the drawable keeps a recycled row from showing the previous user's portrait
			// when this user has none or pictures are off.
			img_release_photo.setImageDrawable(null);
		}
		tv_invite_user_name.setText(list.get(p).getNickname());

	}
	FinalBitmap fb;
}
