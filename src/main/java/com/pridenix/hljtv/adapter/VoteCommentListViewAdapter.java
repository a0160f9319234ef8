/*
 * Binds comment records to rows that show a portrait, user name, content and publish time. A
 * record whose root level is "1" is shown as a top-level comment from its C-prefixed getters. Any
 * other level is shown as a reply from its R-prefixed getters, with the quoted comment's author
 * and text appended. In both cases the content goes through ExpressionUtil.getExpressionString
 * with ExpressionUtil.zhengze and FlyApplication.loadMap to build spannable text, and the date
 * goes through TimeUtil.newsDetailTime.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.CommendResule;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class VoteCommentListViewAdapter extends BaseAdapter {
	/**
	 * Holder of the row being bound; it is replaced on each getView call and only means something
	 * within that call.
	 */
	private Holder holder;
	private LayoutInflater li;

	private List<CommendResule> list;
	private Context context;

	public List<CommendResule> getList() {
		return list;
	}

	public void setList(List<CommendResule> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public VoteCommentListViewAdapter(Context context) {
		li = LayoutInflater.from(context);
		this.context = context;
		fb = FinalBitmap.create(context);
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
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String time = "";
		if (convertView == null) {
			holder = new Holder();
			convertView = li.inflate(R.layout.vote_comment_list_view_item, null);
			holder.headPic = (ImageView) convertView
					.findViewById(R.id.iv_vote_pic);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_comment_info);
			holder.publishTime = (TextView) convertView
					.findViewById(R.id.tv_vote_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// getRootLev() is dereferenced directly, so every record needs a non-null level.
		if (list.get(position).getRootLev().equals("1")) {

			LogUtil.i(position + "        ...." + list.get(position).getRootLev() + ".........");
			// Portraits load only when pictures are enabled and a URL exists. Otherwise the
			// drawable is cleared so a recycled row does not keep another user's portrait.
			if (FlyApplication.isShowPic
					&& !StringUtil.isNullOrEmpty(list.get(position).getCPortraitUrl())) {
				fb.display(holder.headPic,list.get(position).getCPortraitUrl());
			}
			else {
				holder.headPic.setImageDrawable(null);
			}
			holder.userName.setText(list.get(position).getCUserName());
			time = TimeUtil.newsDetailTime((list.get(position).getCDate()));

			SpannableString spannableString = ExpressionUtil
					.getExpressionString(context, list.get(position)
							.getCContent(), ExpressionUtil.zhengze,FlyApplication.loadMap);
			holder.content.setText(spannableString);

		} else {
			LogUtil.i("这里是2          " + position + ".............." + list.get(position).getRootLev() + ".........");
			if (FlyApplication.isShowPic
					&& !StringUtil.isNullOrEmpty(list.get(position).getRPortraitUrl())) {
				fb.display(holder.headPic,list.get(position).getRPortraitUrl());
			}
			else {
				holder.headPic.setImageDrawable(null);
			}

			holder.userName.setText(list.get(position).getRUserName());
			time = TimeUtil.newsDetailTime((list.get(position).getRDate()));

			// The reply text is followed by " // ", then the original commenter's name and a colon
			// inside a coloured font tag, then the original comment. Html.fromHtml turns the font
			// tag into styling before the expression step. For example, a reply "Yes" to A's
			// comment "Hi" reads "Yes // A: Hi" with "A: " coloured.
			String reContent = list.get(position).getRContent() + " // "
					+ "<font color='#616A8D'>"
					+ list.get(position).getCUserName() + ": " + "</font>"
					+ list.get(position).getCContent();
			SpannableString spannableString = ExpressionUtil
					.getExpressionString(context, Html.fromHtml(reContent),
							ExpressionUtil.zhengze,FlyApplication.loadMap);
			holder.content.setText(spannableString);
		}
			// Both branches assign time, so the label always shows the current record's date.
			holder.publishTime.setText(time);

		return convertView;
	}

	private class Holder {
		private ImageView headPic;
		private TextView userName;
		private TextView publishTime;
		private TextView content;

	}

	/**
	 * Image loader created in the constructor and shared by all rows.
	 */
	private FinalBitmap fb;

}
