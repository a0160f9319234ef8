/*
 * Fills a grid of vote entries in which each cell shows an image, a vote count, a name, an
 * introduction and a vote button. The adapter itself is the button's click listener. init stores
 * the cell's position in the button's tag, and onClick reads it back to find the entry. The
 * entry's isCanTouPiao value decides both the button text and the result of a tap: "1" labels the
 * button 投票 and calls VoteListActivity.toVote, while "2" labels it 敬请期待 and shows a toast.
 */
package com.pridenix.hljtv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.vote.VoteListActivity;
import com.pridenix.hljtv.beans.VoteListVo;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class VoteGridViewAdapter extends BaseAdapter implements View.OnClickListener {

	
	
	public List<VoteListVo> getList() {
		return list;
	}

	public void setList(List<VoteListVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	private LayoutInflater li;
	/**
	 * These view fields and voteListVo describe only the cell being bound and are overwritten each
	 * time init runs.
	 */
	private ImageView iv_vote_pic;
	private TextView tv_vote_name, tv_mine_info, tv_vote, iv_vote_num;
	private List<VoteListVo> list;
	private VoteListActivity activity;
	private VoteListVo voteListVo;
	public VoteGridViewAdapter(VoteListActivity activity) {
		li = LayoutInflater.from(activity);
		this.activity = activity;
		fb = FinalBitmap.create(activity);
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
			contentView = li.inflate(R.layout.vote_grid_view_item, null);
		}
		init(position, contentView);
		return contentView;
	}

	private void init(int position, View v) {
		
		iv_vote_pic = (ImageView) v.findViewById(R.id.iv_vote_pic);
		iv_vote_num = (TextView) v.findViewById(R.id.iv_vote_num);
		tv_vote_name = (TextView) v.findViewById(R.id.tv_vote_name);
		tv_mine_info = (TextView) v.findViewById(R.id.tv_mine_info);
		tv_vote = (TextView) v.findViewById(R.id.tv_vote);
		tv_vote.setOnClickListener(this);
		voteListVo=list.get(position);
		// The position is boxed into the tag here and cast back to Integer in onClick.
		tv_vote.setTag(position);
		if("1".equals(voteListVo.getIsCanTouPiao())){
			tv_vote.setText("投票");
		} 
		else if("2".equals(voteListVo.getIsCanTouPiao())){
			tv_vote.setText("敬请期待");
		}
		// The image URL is a fixed base address followed by the entry's tupian value. With no
		// value, or with pictures disabled, the image is cleared.
		if (!StringUtil.isNullOrEmpty(voteListVo.getTupian()) && FlyApplication.isShowPic) {
			fb.display(iv_vote_pic, "http://img.vote.example/"+voteListVo.getTupian());
		}else{
			iv_vote_pic.setImageDrawable(null);
		}
		
		iv_vote_num.setText(voteListVo.getNums());
		tv_vote_name.setText(voteListVo.getName());
		tv_mine_info.setText(voteListVo.getJianjie());
	}
FinalBitmap fb;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_vote:
			// The entry is looked up in the current list at tap time, using the position stored
			// when the cell was bound.
			int position=(Integer) v.getTag();
			// The state is checked again at tap time; values other than "1" and "2" do nothing.
			if("1".equals(list.get(position).getIsCanTouPiao())){
				activity.toVote(list.get(position).getIstoupiao(),list.get(position).getId());
			}
			else if("2".equals(list.get(position).getIsCanTouPiao())){
				activity.showShortToastMessage("对不起，请在活动开始后进行投票");
			}
			
			break;

		default:
			break;
		}

	}

}
