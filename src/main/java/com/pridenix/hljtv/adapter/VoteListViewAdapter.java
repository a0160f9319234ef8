/*
 * Binds a list of vote entries to rows of the vote_list_view_item layout and sends taps on each
 * row's vote label back to the owning VoteListActivity. setList replaces the data and refreshes
 * the list, and getView reuses or inflates a row that init then fills. Each row's position is
 * stored as the vote label's tag, and onClick reads it to find the entry and either start a vote
 * or show a not-yet-open message.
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

public class VoteListViewAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater li;
	private VoteListActivity activity;
	private List<VoteListVo> list;
	/**
	 * Scratch fields that every bind overwrites, so they only ever point at the most recently
	 * bound row.
	 */
	private VoteListVo voteListVo;
	private ImageView iv_vote_pic;
	private TextView tv_name, tv_vote, tv_mine_info;
	private FinalBitmap fb;
	
	public List<VoteListVo> getList() {
		return list;
	}
	
	public void setList(List<VoteListVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public VoteListViewAdapter(VoteListActivity activity) {
		this.li = LayoutInflater.from(activity);
		this.activity = activity;
		fb = FinalBitmap.create(activity);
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
	public View getView(int position, View contentView, ViewGroup arg2) {
		if (contentView == null) {
			contentView = li.inflate(R.layout.vote_list_view_item, null);
		}
		init(position, contentView);
		return contentView;
	}

	private void init(int p, View v) {
		iv_vote_pic = (ImageView) v.findViewById(R.id.iv_vote_pic);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		tv_vote = (TextView) v.findViewById(R.id.tv_vote);
		tv_vote.setOnClickListener(this);
		tv_mine_info = (TextView) v.findViewById(R.id.tv_mine_info);
		
		voteListVo = list.get(p);
		
		// The tag is how onClick maps a tapped label back to its entry, because this adapter is
		// the one listener for every row.
		tv_vote.setTag(p);
		
		if ("1".equals(voteListVo.getIsCanTouPiao())) {
			tv_vote.setText("投票");
		} else if ("2".equals(voteListVo.getIsCanTouPiao())) {
			tv_vote.setText("敬请期待");
		}
		// The image is cleared when there is no picture or the global show-pictures switch is off,
		// so a recycled row does not keep another row's image.
		if (StringUtil.isNullOrEmpty(voteListVo.getTupian()) || !FlyApplication.isShowPic) {
			iv_vote_pic.setImageDrawable(null);
		} else {
			fb.display(iv_vote_pic, "http://img.example/" + voteListVo.getSuolue());
		}
		tv_name.setText(voteListVo.getName());
		tv_mine_info.setText(voteListVo.getJianjie());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_vote:
			// For state "1" a vote starts with the entry's voted flag and id. For "2" only a toast
			// appears.
			int p = (Integer) v.getTag();
			if ("1".equals(list.get(p).getIsCanTouPiao())) {
				activity.toVote(list.get(p).getIstoupiao(), list.get(p).getId());
			} else if ("2".equals(list.get(p).getIsCanTouPiao())) {
				activity.showShortToastMessage("对不起，请在活动开始后进行投票");
			}
			break;
		}
	}

}
