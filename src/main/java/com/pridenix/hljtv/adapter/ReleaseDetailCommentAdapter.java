/*
 * Binds CommentItemVo entries to rows showing an avatar, user name, like count, time, city and
 * content. setData replaces the list and refreshes the view. Each row's Holder is cached as its
 * tag. The Holder also keeps the like view's own drawables and text colours, read at inflation, so
 * a recycled row that showed one of the top three positions can be put back to the plain style.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.CommentItemVo;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 详情页评论
 * @ClassName: ReleaseDetailCommentAdapter
 */
public class ReleaseDetailCommentAdapter extends BaseAdapter {
    private Context context;
    private FinalBitmap fb;
    private ArrayList<CommentItemVo> data;

    public ReleaseDetailCommentAdapter(Context context) {
        this.context = context;
        this.fb = FinalBitmap.create(context);
    }

    /**
     * The list is kept by reference; later changes to it show only after another
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<CommentItemVo> data) {
        this.data = data;
        notifyDataSetChanged();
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
        // The position itself is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.releasedetail_listview_item, null);
            holder.headPic = (ImageView) convertView.findViewById(R.id.img_release_photo);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_release_username);
            holder.zan = (TextView) convertView.findViewById(R.id.release_zan);
            // Read right after inflation, before any styling, so they hold the layout's defaults.
            // Read on a recycled view, they could hold a top-three style instead.
            holder.defaultZanDrawables = holder.zan.getCompoundDrawables();
            holder.defaultZanColors = holder.zan.getTextColors();
            holder.publishTime = (TextView) convertView.findViewById(R.id.release_item_time);
            holder.myAddress = (TextView) convertView.findViewById(R.id.release_position);
            holder.content = (TextView) convertView.findViewById(R.id.tv_release_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Only the first three positions get their own like icon and text colour. Rows from
        // position 3 on get back the icon and colour the layout first gave them.
        if (position == 0) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.red_zan);
            // setCompoundDrawables draws nothing useful without bounds, so the bounds are set to
            // the drawable's own minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.zan.setCompoundDrawables(drawable, null, null, null);
            holder.zan.setTextColor(context.getResources().getColor(R.color.textRed));
        } else if (1 == position) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.orange_zan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.zan.setCompoundDrawables(drawable, null, null, null);
            holder.zan.setTextColor(context.getResources().getColor(R.color.textOrange));
        } else if (2 == position) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.yellow_zan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            holder.zan.setCompoundDrawables(drawable, null, null, null);
            holder.zan.setTextColor(context.getResources().getColor(R.color.textYellow));
        } else {
            Drawable[] d = holder.defaultZanDrawables;
            // The saved array is in left, top, right, bottom order, the same order
            // setCompoundDrawables takes.
            holder.zan.setCompoundDrawables(d[0], d[1], d[2], d[3]);
            holder.zan.setTextColor(holder.defaultZanColors);
        }
        holder.zan.setVisibility(View.VISIBLE);
        CommentItemVo commentItemVo = data.get(position);
        // The avatar loads only when pictures are on and the URL is non-empty. Otherwise it is
        // cleared, so a recycled row does not show another user's avatar.
        if (FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(commentItemVo.getUserHeadAttr())) {
            fb.display(holder.headPic, commentItemVo.getUserHeadAttr());
        } else {
            holder.headPic.setImageDrawable(null);
        }
        holder.userName.setText(commentItemVo.getUserName());
        // The creation date is formatted by TimeUtil before it is shown.
        String time = TimeUtil.parseTimestampToString(commentItemVo.getCreateDate());
        holder.publishTime.setText(time);
        holder.myAddress.setText(commentItemVo.getUserCity());
        // The content goes through ExpressionUtil.getExpressionString together with the zhengze
        // pattern and FlyApplication.loadMap, and the spannable it returns is shown as is.
        SpannableString spannableString = ExpressionUtil.getExpressionString(
                context, commentItemVo.getContent(),
                ExpressionUtil.zhengze, FlyApplication.loadMap);
        holder.content.setText(spannableString);
        // A null or empty like count is shown as "0", and it overwrites any text left by a
        // recycled row.
        if (StringUtil.isNullOrEmpty(commentItemVo.getLikeCount())) {
            holder.zan.setText("0");
        } else {
            holder.zan.setText(commentItemVo.getLikeCount());
        }
        
        return convertView;
    }

    /**
     * Static so that it holds no reference to the adapter.
     */
    static class Holder {
        ImageView headPic;
        TextView userName;
        TextView zan;
        Drawable[] defaultZanDrawables;
        ColorStateList defaultZanColors;
        TextView content;
        TextView publishTime;
        TextView myAddress;

    }

}
