/*
 * Binds a two-level list of home page sections: each group row shows a section name, and its child
 * rows render news items in one of three layouts chosen by the section's type string. setlist must
 * be called with the section list before the list view asks for counts, since every method reads
 * groupList directly. getChildView first picks which sub-layout of the recycled row is visible,
 * then fills that sub-layout from the child's Info item. Images go through FinalBitmap when
 * FlyApplication.isShowPic is set; otherwise the shared default bitmap is shown.
 */
package com.pridenix.hljtv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.FirstListVo;
import com.pridenix.hljtv.beans.Info;
import com.pridenix.hljtv.util.PxToDp;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.MyGridView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HomeSecExpandAdapter extends BaseExpandableListAdapter{

	private List<FirstListVo> groupList;
	private Context context;
	/**
	 * groupHolder and itemHolder are scratch fields reassigned on every getGroupView/getChildView
	 * call; init writes into whichever itemHolder is current, so it must run right after a new
	 * holder is assigned.
	 */
	GroupHolder groupHolder;
	ItemHolder itemHolder;
	private FinalBitmap fb;
	/**
	 * Shared by all three gallery images of every gallery row; it is built once here, so each bind
	 * only reattaches it.
	 */
	private LinearLayout.LayoutParams params;
	private Bitmap defaultPic;
	
	public HomeSecExpandAdapter(Context context) {
		this.context = context;
		fb = FinalBitmap.create(context);
		// Each thumbnail gets a third of the screen width minus 40dp, with height = width / 1.4;
		// e.g. widthPixels 1080 and 40dp = 120px give (1080 - 120) / 3 = 320 wide and 320 / 1.4 =
		// 228.57, truncated to 228 high. The division by 3 is integer division, done before the
		// double division.
		params = new LinearLayout.LayoutParams((FlyApplication.widthPixels - PxToDp.dip2px(context, 40)) /3
				,(int)((FlyApplication.widthPixels - PxToDp.dip2px(context, 40)) /3/1.4));
		// Each image also gets a 10dp left margin, so a row of three takes its three widths plus
		// 30dp.
		params.leftMargin = PxToDp.dip2px(context, 10);
		// Decoded once and reused as the loading image, the failure image, and the image shown
		// when pictures are off or missing.
		defaultPic= BitmapFactory.decodeResource(context.getResources(), R.drawable.default_square);
	}
	
	public void setlist(List<FirstListVo> groupList){
		this.groupList = groupList;
		// Notifying after the swap makes the list view re-query group and child counts from the
		// new data.
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A type "2" section folds all of its news into a single child row that holds a grid, so
		// its count is 1 however many items it has; other types get one child per news item, e.g.
		// 5 items give 5 children.
		String type = groupList.get(groupPosition).getType();
		if("2".equals(type)){
			return 1;
		}else{
			return groupList.get(groupPosition).getNewsInfo().size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getNewsInfo();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expand_groups, null);
			groupHolder = new GroupHolder();
			groupHolder.groups_txt = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		// A clickable group view consumes its own taps, so the list's own group click handling,
		// which toggles expansion, does not receive them.
		convertView.setClickable(true);
		groupHolder.groups_txt.setText(groupList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int gp, int cp, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expand_child, null);
			itemHolder = new ItemHolder();
			// The holder is filled only when a row is first inflated; recycled rows already carry
			// their filled holder in the tag.
			init(gp, cp, convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		String type = groupList.get(gp).getType();
		// For type "2" these two values are not used, so they are left null.
		String newsType = "2".equals(type) ? null : groupList.get(gp).getNewsInfo().get(cp).getNewsType();//判断是否是图片新闻
		String newsClass = "2".equals(type) ? null : groupList.get(gp).getNewsInfo().get(cp).getNewsClass();//判断是音频，视频，文字
		// Rows are recycled across section types, so each branch below sets the visibility of all
		// three sub-layouts, not just the one it shows.
		if("0".equals(type)){//单栏＋独图新闻
			if(Constants.TYPE_PIC.equals(newsType)){//如果是图集新闻
				itemHolder.rl_view2.setVisibility(View.VISIBLE);
				itemHolder.rl_view1.setVisibility(View.GONE);
			}else{
				itemHolder.rl_view2.setVisibility(View.GONE);
				itemHolder.rl_view1.setVisibility(View.VISIBLE);
				// newsClass "1" hides both media icons, "2" shows the voice icon, and "3" shows
				// the video icon.
				if("1".equals(newsClass)){
					itemHolder.view1_video_icon.setVisibility(View.GONE);
					itemHolder.view1_voice_icon.setVisibility(View.GONE);
				}else if("2".equals(newsClass)){
					itemHolder.view1_video_icon.setVisibility(View.GONE);
					itemHolder.view1_voice_icon.setVisibility(View.VISIBLE);
				}else if("3".equals(newsClass)){
					itemHolder.view1_video_icon.setVisibility(View.VISIBLE);
					itemHolder.view1_voice_icon.setVisibility(View.GONE);
				}
			}
			itemHolder.gridView.setVisibility(View.GONE);
		}else if("1".equals(type)){//大图＋间隔
			itemHolder.rl_view2.setVisibility(View.VISIBLE);
			itemHolder.rl_view1.setVisibility(View.GONE);
			itemHolder.gridView.setVisibility(View.GONE);
		}else if("2".equals(type)){//独栏＋独列九宫格
			itemHolder.gridView.setVisibility(View.VISIBLE);
			itemHolder.rl_view2.setVisibility(View.GONE);
			itemHolder.rl_view1.setVisibility(View.GONE);
		}
		// This second pass fills the sub-layout chosen above with data from the child's Info item.
		if("0".equals(type)){//单栏＋独图新闻
			if(Constants.TYPE_PIC.equals(newsType)){//如果是图集新闻
				if(TextUtil.stringIsNull(groupList.get(gp).getNewsInfo().get(cp).getLabelName())){
					itemHolder.view2_tv_news_type.setVisibility(View.GONE);
				}else{
					itemHolder.view2_tv_news_type.setVisibility(View.VISIBLE);
					itemHolder.view2_tv_news_type.setText(groupList.get(gp).getNewsInfo().get(cp).getLabelName());
				}
				
				
				itemHolder.view2_tv_news_title.setText(groupList.get(gp).getNewsInfo().get(cp).getTitle());
				// The comment count row appears only for a non-empty count other than "0"; e.g.
				// null, "" and "0" all hide it, while "12" shows 12.
				if(!TextUtils.isEmpty(groupList.get(gp).getNewsInfo().get(cp).getRevCount())&&
						!"0".equals(groupList.get(gp).getNewsInfo().get(cp).getRevCount())){
					itemHolder.view2_ll_commend.setVisibility(View.VISIBLE);
					itemHolder.view2_tv_commend.setText(groupList.get(gp).getNewsInfo().get(cp).getRevCount());
				}else{
					itemHolder.view2_ll_commend.setVisibility(View.GONE);
				}
				// All three gallery images share the same computed size and margin.
				itemHolder.view2_iv_pic1.setLayoutParams(params);
				itemHolder.view2_iv_pic2.setLayoutParams(params);
				itemHolder.view2_iv_pic3.setLayoutParams(params);
				if(FlyApplication.isShowPic){
					// At least three attachments are needed to fill the gallery; with two or
					// fewer, all three slots get the default picture rather than a partial set.
					if(groupList.get(gp).getNewsInfo().get(cp).getAttaInfos().size()>2){
						fb.display(itemHolder.view2_iv_pic1, groupList.get(gp).getNewsInfo().get(cp).getAttaInfos().get(0).getAccessUrl(), defaultPic, defaultPic);
						fb.display(itemHolder.view2_iv_pic2, groupList.get(gp).getNewsInfo().get(cp).getAttaInfos().get(1).getAccessUrl(), defaultPic, defaultPic);
						fb.display(itemHolder.view2_iv_pic3, groupList.get(gp).getNewsInfo().get(cp).getAttaInfos().get(2).getAccessUrl(), defaultPic, defaultPic);
					}else{
						itemHolder.view2_iv_pic1.setImageBitmap(defaultPic);
						itemHolder.view2_iv_pic2.setImageBitmap(defaultPic);
						itemHolder.view2_iv_pic3.setImageBitmap(defaultPic);
					}
				}else{
					itemHolder.view2_iv_pic1.setImageBitmap(defaultPic);
					itemHolder.view2_iv_pic2.setImageBitmap(defaultPic);
					itemHolder.view2_iv_pic3.setImageBitmap(defaultPic);
				}
			}else{//非图集新闻
				if(FlyApplication.isShowPic){
					// Non-gallery items load their single picture from the item's own access URL,
					// not from its attachments.
					fb.display(itemHolder.view1_iv_pic1, groupList.get(gp).getNewsInfo().get(cp).getAccessUrl(), defaultPic, defaultPic);
				}else{
					itemHolder.view1_iv_pic1.setImageBitmap(defaultPic);
				}
				itemHolder.view1_tv_news_title.setText(groupList.get(gp).getNewsInfo().get(cp).getTitle());
				itemHolder.view1_tv_info.setText(groupList.get(gp).getNewsInfo().get(cp).getIntro());
				if(!TextUtils.isEmpty(groupList.get(gp).getNewsInfo().get(cp).getRevCount())&&
						!"0".equals(groupList.get(gp).getNewsInfo().get(cp).getRevCount())){
					itemHolder.view1_ll_commend.setVisibility(View.VISIBLE);
					itemHolder.view1_tv_commend.setText(groupList.get(gp).getNewsInfo().get(cp).getRevCount());
				}else{
					itemHolder.view1_ll_commend.setVisibility(View.GONE);
				}
				
				if(TextUtil.stringIsNull(groupList.get(gp).getNewsInfo().get(cp).getLabelName())){
					itemHolder.view1_tv_news_type.setVisibility(View.GONE);
				}else{
					itemHolder.view1_tv_news_type.setVisibility(View.VISIBLE);
					itemHolder.view1_tv_news_type.setText(groupList.get(gp).getNewsInfo().get(cp).getLabelName());
				}
				
			}
		}else if("1".equals(type)){//大图＋间隔
			// Type "1" always uses the three-image gallery layout, whatever the item's newsType,
			// with the same label, count and image rules as gallery items in type "0".
			if(TextUtil.stringIsNull(groupList.get(gp).getNewsInfo().get(cp).getLabelName())){
				itemHolder.view2_tv_news_type.setVisibility(View.GONE);
			}else{
				itemHolder.view2_tv_news_type.setVisibility(View.VISIBLE);
				itemHolder.view2_tv_news_type.setText(groupList.get(gp).getNewsInfo().get(cp).getLabelName());
			}
			itemHolder.view2_tv_news_title.setText(groupList.get(gp).getNewsInfo().get(cp).getTitle());
			if(!TextUtils.isEmpty(groupList.get(gp).getNewsInfo().get(cp).getRevCount())&&
					!"0".equals(groupList.get(gp).getNewsInfo().get(cp).getRevCount())){
				itemHolder.view2_ll_commend.setVisibility(View.VISIBLE);
				itemHolder.view2_tv_commend.setText(groupList.get(gp).getNewsInfo().get(cp).getRevCount());
			}else{
				itemHolder.view2_ll_commend.setVisibility(View.GONE);
			}
			itemHolder.view2_iv_pic1.setLayoutParams(params);
			itemHolder.view2_iv_pic2.setLayoutParams(params);
			itemHolder.view2_iv_pic3.setLayoutParams(params);
			if(FlyApplication.isShowPic){
				if(groupList.get(gp).getNewsInfo().get(cp).getAttaInfos().size()>2){
					fb.display(itemHolder.view2_iv_pic1, groupList.get(gp).getNewsInfo().get(cp).getAttaInfos().get(0).getAccessUrl(), defaultPic, defaultPic);
					fb.display(itemHolder.view2_iv_pic2, groupList.get(gp).getNewsInfo().get(cp).getAttaInfos().get(1).getAccessUrl(), defaultPic, defaultPic);
					fb.display(itemHolder.view2_iv_pic3, groupList.get(gp).getNewsInfo().get(cp).getAttaInfos().get(2).getAccessUrl(), defaultPic, defaultPic);
				}else{
					itemHolder.view2_iv_pic1.setImageBitmap(defaultPic);
					itemHolder.view2_iv_pic2.setImageBitmap(defaultPic);
					itemHolder.view2_iv_pic3.setImageBitmap(defaultPic);
				}
			}else{
				itemHolder.view2_iv_pic1.setImageBitmap(defaultPic);
				itemHolder.view2_iv_pic2.setImageBitmap(defaultPic);
				itemHolder.view2_iv_pic3.setImageBitmap(defaultPic);
			}
		}else if("2".equals(type)){//独栏＋独列九宫格
			// The single child row of a type "2" section hands the whole news list to a new grid
			// adapter on each bind; a null or empty list leaves the grid as it was.
			List<Info> newsInfoList = groupList.get(gp).getNewsInfo();
			if(newsInfoList!=null&&!newsInfoList.isEmpty()){
				ExpandGridViewAdater gridViewAdapter = new ExpandGridViewAdater(context);
				itemHolder.gridView.setAdapter(gridViewAdapter);
				gridViewAdapter.setList(newsInfoList);
			}
		}
		

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Looks up every sub-view of a freshly inflated child row and stores it in the current
	 * itemHolder; the position arguments are not read.
	 */
	private void init(int gp, int cp, View v){
		itemHolder.rl_view1 = (RelativeLayout)v.findViewById(R.id.rl_view1);
		itemHolder.view1_tv_news_type = (TextView) v.findViewById(R.id.view1_tv_news_type);
		itemHolder.view1_tv_news_title = (TextView) v.findViewById(R.id.view1_tv_news_title);
		itemHolder.view1_ll_commend = (LinearLayout) v.findViewById(R.id.view1_ll_commend);
		itemHolder.view1_tv_commend = (TextView) v.findViewById(R.id.view1_tv_commend);
		itemHolder.view1_iv_pic1 = (ImageView) v.findViewById(R.id.view1_iv_pic1);
		itemHolder.view1_tv_info = (TextView) v.findViewById(R.id.view1_tv_info);
		itemHolder.view1_video_icon = (ImageView) v.findViewById(R.id.view1_video_icon);
		itemHolder.view1_voice_icon = (ImageView) v.findViewById(R.id.view1_voice_icon);
		
		itemHolder.rl_view2 = (RelativeLayout)v.findViewById(R.id.rl_view2);
		itemHolder.view2_tv_news_type = (TextView) v.findViewById(R.id.view2_tv_news_type);
		itemHolder.view2_tv_news_title = (TextView) v.findViewById(R.id.view2_tv_news_title);
		itemHolder.view2_ll_commend = (LinearLayout) v.findViewById(R.id.view2_ll_commend);
		itemHolder.view2_tv_commend = (TextView) v.findViewById(R.id.view2_tv_commend);
		itemHolder.view2_iv_pic1 = (ImageView) v.findViewById(R.id.view2_iv_pic1);
		itemHolder.view2_iv_pic2 = (ImageView) v.findViewById(R.id.view2_iv_pic2);
		itemHolder.view2_iv_pic3 = (ImageView) v.findViewById(R.id.view2_iv_pic3);
		itemHolder.gridView = (MyGridView) v.findViewById(R.id.gridview);
	}
	
	
	/**
	 * Holds the views of all three child layouts: view1_* for single-picture news, view2_* for the
	 * three-picture gallery, and gridView for grid sections.
	 */
	class ItemHolder {
		RelativeLayout rl_view1;//项1布局
		TextView view1_tv_news_type;//项1新闻标签
		TextView view1_tv_news_title;//项1新闻标题
		LinearLayout view1_ll_commend;//项1评论布局
		TextView view1_tv_commend;//项1评论总数
		ImageView view1_iv_pic1;//项1图片
		TextView view1_tv_info;//项1内容
		ImageView view1_video_icon;//视频标签
		ImageView view1_voice_icon;//音频标签
		
		RelativeLayout rl_view2;//项2布局
		TextView view2_tv_news_type;//项2新闻标签
		TextView view2_tv_news_title;//项2新闻标题
		LinearLayout view2_ll_commend;//项2评论布局
		TextView view2_tv_commend;//项2评论总数
		ImageView view2_iv_pic1;//项2图集
		ImageView view2_iv_pic2;//项2图集
		ImageView view2_iv_pic3;//项2图集
		
		GridView gridView;//项3布局
	}
	
	class GroupHolder {
		public TextView groups_txt;
	}

}
