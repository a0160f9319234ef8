/*
 * Binds the "my collection" list, where each CollectionVo row wraps either a collected article
 * (CollectAttentionVo) or a user comment (CommentItemVo). setData stores the list and refreshes
 * the view. getView then inflates one shared row layout, caches its views in a ViewHolder, and
 * shows one of three sections: the picture set, the text-and-icon item, or the comment. Each row
 * has a full-width left part and a fixed-width right menu. Clicks on either part are passed, with
 * the row position, to the listeners set through the two setters.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.AttaInfosVo;
import com.pridenix.hljtv.beans.CollectAttentionVo;
import com.pridenix.hljtv.beans.CollectionVo;
import com.pridenix.hljtv.beans.CommentItemVo;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.PxToDp;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 我的收藏列表相应的适配器
 * */
public class CollectSwipeAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * Width in pixels given to every row's right-hand menu, taken once from the constructor
     * argument.
     */
    private int mRightWidth = 0;
    /**
     * Held by reference from setData; it is null until then, and getCount reports that as zero
     * rows.
     */
    private ArrayList<CollectionVo> data;
    private String type = "1"; // 1收藏 2 评论
    private onRightItemClickListener mListener = null;// 右侧侧滑菜单按钮点击
    private onLeftItemClickListener lListener = null;// 左侧item的点击监听事件
    /**
     * Expression lookup table, loaded once here and passed to ExpressionUtil.getExpressionString
     * for every comment row.
     */
    private Map<String, String> map;
    private FinalBitmap fb;
    /**
     * Size shared by the three thumbnail views of picture rows, computed once in the constructor.
     */
    private LinearLayout.LayoutParams params;

    /**
     * Caches the views of one inflated row so that recycled rows skip findViewById. The layout
     * holds three alternative content sections (comment, text item, picture set) plus the right
     * menu text, and getView sets their visibility for each row.
     */
    public class ViewHolder {
        LinearLayout itemLeft;
        RelativeLayout itemRight;

        RelativeLayout itemComment;
        ImageView commentHead;
        TextView commentName;
        TextView commentAddress;
        TextView commentZanCount;
        TextView commentContent;

        RelativeLayout itemNewContent;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvMsg;
        TextView newComment;

        RelativeLayout itemNewpic;
        ImageView pic1;
        ImageView pic2;
        ImageView pic3;
        TextView picTitle;
        TextView picComment;

        TextView itemRightTxt;
    }

    public CollectSwipeAdapter(Context ctx, int rightWidth) {
        map = ExpressionUtil.loadMap(ctx);
        mContext = ctx;
        mRightWidth = rightWidth;
        fb = FinalBitmap.create(mContext);
        // Splits the screen width, less 40dp of spacing, into three equal thumbnails with a 1.3
        // width-to-height ratio. Example: with widthPixels 1080 and 40dp converting to 120px, the
        // width is (1080-120)/3 = 320, and the height is 320/1.3 = 246.15, cast to 246. The
        // integer division happens before the division by 1.3.
        params = new LinearLayout.LayoutParams((FlyApplication.widthPixels - PxToDp.dip2px(mContext, 40)) / 3,
                (int) ((FlyApplication.widthPixels - PxToDp.dip2px(mContext, 40)) / 3 / 1.3));
        // Each thumbnail gets a 10dp left margin, so three margins use 30dp of the 40dp subtracted
        // above.
        params.leftMargin = PxToDp.dip2px(mContext, 10);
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
    public View getView( final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_pushmessage_item, parent, false);
            holder = new ViewHolder();

            holder.itemLeft = (LinearLayout) convertView.findViewById(R.id.item_left);
            holder.itemRight = (RelativeLayout) convertView.findViewById(R.id.item_right);

            holder.itemNewContent = (RelativeLayout) convertView.findViewById(R.id.item_newContent);
            holder.itemNewpic = (RelativeLayout) convertView.findViewById(R.id.item_newpic);
            holder.itemComment = (RelativeLayout) convertView.findViewById(R.id.item_comment);
            holder.commentHead = (ImageView) convertView.findViewById(R.id.img_floor_photo);
            holder.commentName = (TextView) convertView.findViewById(R.id.floor_username);
            holder.commentAddress = (TextView) convertView.findViewById(R.id.floor_city);
            holder.commentZanCount = (TextView) convertView.findViewById(R.id.floor_zan_count);
            holder.commentContent = (TextView) convertView.findViewById(R.id.floor_content);

            holder.ivIcon = (ImageView) convertView.findViewById(R.id.contentpic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.mycollect_title);
            holder.tvMsg = (TextView) convertView.findViewById(R.id.mycollect_introduction);
            holder.newComment = (TextView) convertView.findViewById(R.id.mycollect_word);
            holder.itemRightTxt = (TextView) convertView.findViewById(R.id.item_right_txt);

            holder.picTitle = (TextView) convertView.findViewById(R.id.mycollcet_pic_title);
            holder.picComment = (TextView) convertView.findViewById(R.id.mycollcet_pic_comment);
            holder.pic1 = (ImageView) convertView.findViewById(R.id.mycollcet_pic1);
            holder.pic2 = (ImageView) convertView.findViewById(R.id.mycollcet_pic2);
            holder.pic3 = (ImageView) convertView.findViewById(R.id.mycollcet_pic3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Layout params are applied again on every bind: the left part fills the row and the right
        // menu takes exactly mRightWidth pixels.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        holder.itemLeft.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.itemRight.setLayoutParams(lp2);
        // Rows whose type equals the field value "1" are rendered as collected items; any other
        // type, including null, is rendered as a comment.
        if(type.equals(data.get(position).getType())){
            holder.itemComment.setVisibility(View.GONE);
            CollectAttentionVo userCollect = data.get(position).getUserCollect();
            // Picture-set items show the picture section and hide the text section; every other
            // collected item uses the text section.
            if(Constants.TYPE_PIC.equals(userCollect.getNewsType())){
                holder.itemNewContent.setVisibility(View.GONE);
                holder.itemNewpic.setVisibility(View.VISIBLE);
                holder.picTitle.setText(userCollect.getTitle());
                // A null or empty review count is shown as "0 评论" instead of a label with no
                // number.
                if (StringUtil.isNullOrEmpty(userCollect.getRevCount())) {
                    holder.picComment.setText("0 评论");
                } else {
                    holder.picComment.setText(userCollect.getRevCount() + " 评论");
                }
                holder.pic1.setLayoutParams(params);
                holder.pic2.setLayoutParams(params);
                holder.pic3.setLayoutParams(params);

                // Loads up to three attachment images in order and puts the placeholder square in
                // each empty slot. Example: one attachment fills pic1 and leaves pic2 and pic3 as
                // placeholders; two attachments fill pic1 and pic2; attachments after the third
                // are not shown. When image display is off or there are no attachments, all three
                // slots show the placeholder.
                List<AttaInfosVo> attaInfos = userCollect.getAttaInfos();
                if(FlyApplication.isShowPic && attaInfos != null && !attaInfos.isEmpty()){
                    int size = attaInfos.size();
                    fb.display(holder.pic1, attaInfos.get(0).getAccessUrl());
                    if(size > 1){
                        fb.display(holder.pic2, attaInfos.get(1).getAccessUrl());
                    } else {
                        holder.pic2.setImageResource(R.drawable.default_square);
                        holder.pic3.setImageResource(R.drawable.default_square);
                    }
                    if(size > 2){
                        fb.display(holder.pic3, attaInfos.get(2).getAccessUrl());
                    } else {
                        holder.pic3.setImageResource(R.drawable.default_square);
                    }
                } else {
                    holder.pic1.setImageResource(R.drawable.default_square);
                    holder.pic2.setImageResource(R.drawable.default_square);
                    holder.pic3.setImageResource(R.drawable.default_square);
                }
            } else {
                holder.itemNewContent.setVisibility(View.VISIBLE);
                holder.itemNewpic.setVisibility(View.GONE);
                holder.tvTitle.setText(userCollect.getTitle());
                // News and listen items show their intro as the summary; every other type shows
                // its clue content.
                if(Constants.TYPE_NEWS.equals(userCollect.getNewsType()) || Constants.TYPE_LISTEN.equals(userCollect.getNewsType())){
                    holder.tvMsg.setText(userCollect.getIntro());
                } else {
                    holder.tvMsg.setText(userCollect.getClueContent());
                }

                // For listen items the comment count is INVISIBLE rather than GONE, so it keeps
                // its space and the layout does not shift.
                if(Constants.TYPE_LISTEN.equals(userCollect.getNewsType())){
                    holder.newComment.setVisibility(View.INVISIBLE);
                } else {
                    holder.newComment.setVisibility(View.VISIBLE);
                }
                if (StringUtil.isNullOrEmpty(userCollect.getRevCount())) {
                    holder.newComment.setText("0 评论");
                } else {
                    holder.newComment.setText(userCollect.getRevCount() + " 评论");
                }
                // Clue items take their icon from the first attachment's URL, and other items from
                // the face picture. Whenever no image is loaded, the icon is cleared so that a
                // recycled row does not keep the previous row's picture.
                if(Constants.TYPE_CLUE.equals(userCollect.getNewsType())){
                    if(!userCollect.getAttaInfos().isEmpty()){
                        if(FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(userCollect.getAttaInfos().get(0).getAccessUrl())){
                            fb.display(holder.ivIcon, userCollect.getAttaInfos().get(0).getAccessUrl());
                        } else {
                            holder.ivIcon.setImageDrawable(null);
                        }
                    }else {
                        holder.ivIcon.setImageDrawable(null);
                    }
                } else {
                    if(FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(userCollect.getPicFace())){
                        fb.display(holder.ivIcon, userCollect.getPicFace());
                    } else {
                        holder.ivIcon.setImageDrawable(null);
                    }
                }
            }
        } else {
            // Comment rows hide both collected-item sections.
            holder.itemComment.setVisibility(View.VISIBLE);
            holder.itemNewContent.setVisibility(View.GONE);
            holder.itemNewpic.setVisibility(View.GONE);
            CommentItemVo comment = data.get(position).getComment();

            holder.commentName.setText(comment.getUserName());
            // An empty city removes the city line entirely rather than showing blank text.
            if(StringUtil.isNullOrEmpty(comment.getUserCity())){
                holder.commentAddress.setVisibility(View.GONE);
            } else {
                holder.commentAddress.setVisibility(View.VISIBLE);
                holder.commentAddress.setText(comment.getUserCity());
            }

            // With image display off or no head URL, the avatar is cleared so that a recycled row
            // does not show another user's head.
            if(FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(comment.getUserHeadAttr())){
                fb.display(holder.commentHead, comment.getUserHeadAttr());
            } else {
                holder.commentHead.setImageDrawable(null);
            }

            // Converts the comment text into a SpannableString using the ExpressionUtil.zhengze
            // pattern and the map loaded in the constructor.
            SpannableString spannableString = ExpressionUtil.getExpressionString(mContext, comment.getContent(), ExpressionUtil.zhengze, map);
            holder.commentContent.setText(spannableString);
            // A null or empty like count is shown as "0".
            holder.commentZanCount.setText(StringUtil.isNullOrEmpty(comment.getLikeCount()) ? "0" : comment.getLikeCount());
        }
        // 点击侧滑菜单上的选项
        holder.itemRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The listener field is read at click time, so a listener registered after the row
                // was bound still gets the click. The reported position is the final parameter
                // captured at the row's latest bind.
                if (mListener != null) {
                    mListener.onRightItemClick(arg0, position);
                }
            }
        });
        // New click listeners replace the old ones on every bind, so a recycled view always
        // reports its current position.
        holder.itemLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (lListener != null) {
                    lListener.onLeftItemClick(arg0, position);
                }
            }
        });
        return convertView;
    }

    /**
     * 设置子条目数据
     * @param data
     */
    public void setData(ArrayList<CollectionVo> data) {
        // The list is kept by reference, so later changes to it appear only after another setData
        // or notifyDataSetChanged call.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 设置item的右侧滑动点击事件
     * @param listener
     *            的监听事件
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        // Null is accepted; clicks on the right menu are then ignored.
        mListener = listener;
    }

    /**
     * 设置item的左侧点击事件
     * @param listener
     *            的监听事件
     */
    public void setOnLeftItemClickListener(onLeftItemClickListener listener) {
        // Null is accepted; clicks on the left part are then ignored.
        lListener = listener;
    }

    /**
     * 接口回调
     */
    public interface onRightItemClickListener {
        /**
         * 点击回调
         * @param v
         * @param position
         */
        void onRightItemClick(View v, int position);
    }

    public interface onLeftItemClickListener {
        /**
         * 单击回调
         * @param v
         * @param position
         */
        void onLeftItemClick(View v, int position);
    }
}
