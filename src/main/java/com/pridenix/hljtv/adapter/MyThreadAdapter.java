/*
 * Renders CommendResule records as rows that pair a user's comment with the original post it
 * replies to. setData stores the records and triggers a redraw. getView fills a cached ViewHolder
 * with the commenter's portrait, name, time, city and emoticon-expanded text, then the original
 * author's portrait, name, city and a combined reply text. For some object types a view-original
 * link opens the matching detail screen through FlyUtil.intentForward. The map given to the
 * constructor is passed to every ExpressionUtil call.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.vip.ReleaseDetailActivity;
import com.pridenix.hljtv.beans.CommendResule;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class MyThreadAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<CommendResule> data; // 数据的来源
	private Map<String, String> map;
	/**
	 * Decoded once and used as both the loading and the failure bitmap for both portraits in every
	 * row.
	 */
	private Bitmap defaultPic;
	private FinalBitmap fb;

	public MyThreadAdapter(Context mContext, Map<String, String> map) {
		super();
		this.mContext = mContext;
		this.map = map;
		defaultPic = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.bg_nohead);
		fb = FinalBitmap.create(mContext);
	}

	@Override
	public int getCount() {
		// Before setData has been called, data is null and the list reports no rows.
		if (data == null) {
			return 0;
		}
		return data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false applies the layout's own parameters
			// but leaves adding the row to the list.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mythread_listview_item, parent, false);
			holder = new ViewHolder();
			holder.handPic = (ImageView) convertView
					.findViewById(R.id.img_release_photo);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_thread_username);
			holder.publishTime = (TextView) convertView
					.findViewById(R.id.tv_thread_time);
			holder.myAddress = (TextView) convertView
					.findViewById(R.id.tv_thread_address);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_thread_content);

			holder.original = (TextView) convertView
					.findViewById(R.id.tv_original);
			holder.myComment = (LinearLayout) convertView
					.findViewById(R.id.ll_mycomment);

			holder.otherPic = (ImageView) convertView
					.findViewById(R.id.thread_other_photo);
			holder.otherName = (TextView) convertView
					.findViewById(R.id.tv_thread_other_username);
			holder.otherPublishTime = (TextView) convertView
					.findViewById(R.id.tv_thread_other_time);
			holder.otherAddress = (TextView) convertView
					.findViewById(R.id.tv_thread_other_address);
			holder.otherContent = (TextView) convertView
					.findViewById(R.id.tv_thread_other_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//头像
		if(FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(data.get(position).getCPortraitUrl())){
		// The image is loaded only when pictures are enabled and the portrait URL is non-empty;
		// otherwise the no-head resource is set, so a recycled row drops the previous portrait.
		fb.display(holder.handPic,
				data.get(position).getCPortraitUrl(), defaultPic,
				defaultPic);}else{
					holder.handPic.setImageResource(R.drawable.bg_nohead);
				}
		//用户名
		holder.userName.setText(data.get(position).getCUserName());
		//评论时间
		String time = TimeUtil.parseTimestampToString(data
				.get(position).getCDate());
		holder.publishTime.setText(time);
		//地点
		holder.myAddress.setText(data.get(position).getCCity());
		//评论内容表情转义
		SpannableString spannableString = ExpressionUtil
				.getExpressionString(mContext, data
						.get(position).getCContent(),
						ExpressionUtil.zhengze, map);
		holder.content.setText(spannableString);

		//为你评论的原文时间
		String otherTime = TimeUtil.parseTimestampToString(data
				.get(position).getRDate());
		holder.otherPublishTime.setText(otherTime);
		//内容类型不是4、5、12、7、8时不显示查看原文
		if (!"4".equals(data.get(position).getObjectType())
				&& !"5".equals(data.get(position).getObjectType())
				&& !"12".equals(data.get(position).getObjectType())
				&& !"7".equals(data.get(position).getObjectType())
				&& !"8".equals(data.get(position).getObjectType())
				) {
			// Types 4, 5, 12, 7 and 8 show the link with the item's title, and every other type
			// hides it. The click handler has targets only for 4, 5 and 12, so for 7 or 8 the link
			// is visible but a tap opens nothing.
			holder.original.setVisibility(View.GONE);
		}else{
			holder.original.setText(data.get(position).getTitle());
			holder.original.setVisibility(View.VISIBLE);
		}
		//原文作者头像
		if(FlyApplication.isShowPic&&!StringUtil.isNullOrEmpty(data.get(position).getRPortraitUrl())){
		fb.display(holder.otherPic,
				data.get(position).getRPortraitUrl(), defaultPic,
				defaultPic);}else{
					holder.otherPic.setImageResource(R.drawable.bg_nohead);}
		//原文作者与地点
		holder.otherName.setText(data.get(position).getRUserName());
		holder.otherAddress.setText(data.get(position).getRCity());
		// The reply text is built as HTML: the original content, then " // ", then the commenter's
		// name and a colon inside a #616A8D font tag, then the comment. For example, original "hi"
		// with commenter A writing "ok" renders as hi // A: ok, with "A: " colored. Html.fromHtml
		// parses the tag before expressions are expanded.
		String reContent = data.get(position).getRContent()
				+ " // " + "<font color='#616A8D'>" + data.get(position).getCUserName()
				+ ": " + "</font>" + data.get(position).getCContent();
		SpannableString spannableString2 = ExpressionUtil
				.getExpressionString(mContext, Html
						.fromHtml(reContent),
						ExpressionUtil.zhengze, map);
		holder.otherContent.setText(spannableString2);
		//查看原文那条新闻的详情
		final int tempPosition = position;
		holder.original.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(data.get(tempPosition).getObjectType().equals("4")){
					intent.setClass(FlyApplication.context,
							NewsDetailsActivity.class);
					intent.putExtra("objId", data.get(tempPosition).getObjectId());
				}else if(data.get(tempPosition).getObjectType().equals("5")){
					intent.setClass(FlyApplication.context,
							ReleaseDetailActivity.class);
					intent.putExtra("objId", data.get(tempPosition).getObjectId());
				}else if(data.get(tempPosition).getObjectType().equals("12")){
					intent.setClass(FlyApplication.context,
							PicShowActivity.class);
					// The news and release screens take the id as objId, while the picture screen
					// takes it as imgId.
					intent.putExtra("imgId", data.get(tempPosition).getObjectId());
				}
				// An Intent with no class set has no component, so only types 4, 5 and 12 lead to
				// a forward.
				if (intent.getComponent() != null) {
					FlyUtil.intentForward(mContext, intent);
				}
			}
		});


		LogUtil.i("......." + position + "....");

		return convertView;
	}

	// 刷新数据
	public void setData(List<CommendResule> data) {
		// The list is held by reference, and the redraw makes getView read the new rows.
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * One holder is created per inflated row and stored as its tag, so findViewById runs only when
	 * a row is first built.
	 */
	class ViewHolder {
		ImageView handPic;
		TextView userName;
		TextView publishTime;
		TextView myAddress;
		TextView content;
		LinearLayout myComment;
		TextView original;

		ImageView otherPic;
		TextView otherName;
		TextView otherPublishTime;
		TextView otherAddress;
		TextView otherContent;

	}

}
