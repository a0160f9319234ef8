/*
 * Renders a list of ReleaseVo posts, each with avatar, pen name, time, city, title,
 * expression-rendered content, four counters, an optional photo grid and a delete button. A
 * ViewHolder kept in the row's tag means widgets are looked up once per inflated row and reused
 * afterwards. Deleting goes through a confirmation dialog and then a Message to the Handler given
 * in the constructor, carrying the row position and the item id; this adapter does not remove the
 * item itself. Tapping a grid photo starts ReleasePicShowActivity with all the post's attachments
 * and the tapped index, only when pictures are enabled.
 */
package com.pridenix.hljtv.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.vip.ReleasePicShowActivity;
import com.pridenix.hljtv.beans.ReleaseVo;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.widget.MyGridView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的发布页面
 * 
 */

public class MyReleaseAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Receives the delete requests built below; it is used only after the user confirms, and must
	 * be non-null by then.
	 */
	private Handler handler = null;
	private List<ReleaseVo> data = null;
	private FinalBitmap fb = null;

	public MyReleaseAdapter(Context context, Handler handler) {
		this.mContext = context;
		this.handler = handler;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position.
		return arg0;
	}

	public void setData(List<ReleaseVo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows get a holder filled with every widget once; recycled rows fetch that holder
		// from the tag and skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.release_item, null);
			holder = new ViewHolder();
			holder.handPic = (ImageView) convertView.findViewById(R.id.release_user_icon);
			holder.userName = (TextView) convertView.findViewById(R.id.release_user_name);
			holder.publishTime = (TextView) convertView.findViewById(R.id.release_item_time);
			holder.myAddress = (TextView) convertView.findViewById(R.id.release_position);
			holder.title = (TextView) convertView.findViewById(R.id.release_news_title);
			holder.content = (TextView) convertView.findViewById(R.id.release_news);
			holder.delete = (ImageView) convertView.findViewById(R.id.tvrelease_item_del);
			holder.collect = (TextView) convertView.findViewById(R.id.release_colltect);
			holder.attention = (TextView) convertView.findViewById(R.id.release_praise);
			holder.share = (TextView) convertView.findViewById(R.id.release_bt_share);
			holder.comment = (TextView) convertView.findViewById(R.id.release_bt_comment);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.release_gv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Kept final so the grid's click listener below can capture the item bound at this moment.
		final ReleaseVo releaseItemVo = data.get(position);
		if(FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(data.get(position).getHeadPic())){
			fb.display(holder.handPic, data.get(position).getHeadPic());
		} else {
			holder.handPic.setImageDrawable(null);
		}
		//当前用户的show出删除按钮
		if (data.get(position).getUserId().equals(FlyApplication.USER_ID)) {
			// Visibility is set on both branches because rows are reused; the test calls equals on
			// the item's user id, so that id must not be null.
			holder.delete.setVisibility(View.VISIBLE);
		} else {
			holder.delete.setVisibility(View.GONE);
		}
		holder.userName.setText(data.get(position).getPenName());
		String time  = TimeUtil.parseTimestampToString(data.get(position).getADate());
		holder.publishTime.setText(time);
		if (StringUtil.isNullOrEmpty(data.get(position).getCity())) {
			// INVISIBLE keeps the city's space in the layout, unlike GONE, so the row keeps the
			// same layout with or without a city.
			holder.myAddress.setVisibility(View.INVISIBLE);
		} else {
			holder.myAddress.setVisibility(View.VISIBLE);
			holder.myAddress.setText(data.get(position).getCity());
		}
		holder.title.setText(data.get(position).getTitle());
		// Expressions are resolved with the app-wide FlyApplication.loadMap.
		SpannableString spannableString= ExpressionUtil.getExpressionString(mContext, data.get(position).getClueContent(),ExpressionUtil.zhengze,FlyApplication.loadMap);
		holder.content.setText(spannableString);
		
		//数据处理
		//收藏
		if (StringUtil.isNullOrEmpty(data.get(position).getCollectCount())) {
			// Each counter falls back to "0" when its value is null or empty, so the row never
			// shows a blank count.
			holder.collect.setText("0");
		} else {
			holder.collect.setText(data.get(position).getCollectCount());
		}
		//赞数
		if(StringUtil.isNullOrEmpty(data.get(position).getPraCount())){
			holder.attention.setText("0");
		} else {
			holder.attention.setText(data.get(position).getPraCount());
		}
		//分享
		if(StringUtil.isNullOrEmpty(data.get(position).getTranCount())){
			holder.share.setText("0");
		} else {
			holder.share.setText(data.get(position).getTranCount());
		}
		//评论
		if(StringUtil.isNullOrEmpty(data.get(position).getRevCount())){
			holder.comment.setText("0");
		} else {
			holder.comment.setText(data.get(position).getRevCount());
		}
		
		// A new listener replaces the one from this row's previous item on every bind, so the
		// captured position always refers to the item now shown.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 弹出式 提示信息框
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				// 设置要显示的消息
				builder.setMessage("确认删除吗？");
				builder.setTitle("提示");

				// 添加确定按钮
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 将position传给handler
						Message msg = new Message();
						// arg1 carries the list position and arg2 the id from Integer.valueOf,
						// which throws NumberFormatException when getId is not a decimal integer,
						// e.g. "57" gives 57.
						msg.arg1 = position;
						msg.arg2 = Integer.valueOf(data.get(position).getId());
						// The message leaves what at its default of 0, so the handler has only
						// arg1 and arg2 to work with.
						handler.sendMessage(msg);
						dialog.dismiss();
					}
				});
				// 添加取消
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				// 使用builder创建出对话框对象
				AlertDialog dialog = builder.create();
				// 显示对话框
				dialog.show();
			}
		});
		// getAttaInfos must be non-null here; a fresh ReleasePhotoAdapter is built for the grid on
		// every bind.
		if(data.get(position).getAttaInfos().size()>0){
			holder.gridView.setVisibility(View.VISIBLE);
			ReleasePhotoAdapter releasePhotoAdapter = new ReleasePhotoAdapter(mContext);
			releasePhotoAdapter.setPic(data.get(position).getAttaInfos());
			holder.gridView.setAdapter(releasePhotoAdapter);
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		

		// The listener is set even when the grid is hidden; its position parameter shadows the row
		// position and is the tapped photo's index in the grid.
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(FlyApplication.isShowPic){
					Intent intent = new Intent(mContext, ReleasePicShowActivity.class);
					Bundle bundle = new Bundle();
					// The whole attachment collection goes to the viewer as "DETAIL" and the
					// tapped index as "POSITION".
					bundle.putSerializable("DETAIL", releaseItemVo.getAttaInfos());
					intent.putExtras(bundle);
					intent.putExtra("POSITION", position);
					FlyUtil.intentForward(mContext, intent);
				}
				
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView handPic;
		TextView userName;
		TextView publishTime;
		TextView myAddress;
		TextView title;
		TextView content;
		ImageView delete;
		TextView collect;
		TextView attention;
		TextView share;
		TextView comment;
		MyGridView gridView;
	}

}
