/*
 * Shows a second-level topic page for the menu id passed in the intent. It loads the menu data,
 * then shows a header image and intro text above an expandable list of news groups with every
 * group expanded. A button in the header switches the intro between a three-line limit and a
 * hundred-line limit. Tapping an item opens a news, picture or special-list screen, depending on
 * the item's type. init must run before loadData, because setView fills the views and adapter that
 * init creates.
 */
package com.pridenix.hljtv.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.adapter.HomeSecExpandAdapter;
import com.pridenix.hljtv.beans.HomeSecRespondVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.constants.Constants;

import net.tsz.afinal.FinalBitmap;

/**二级频道列表页面**/
public class HomeSecondListActivity extends AbstractActivity implements
		View.OnClickListener {
	private String onemenuId;
	private ImageView iv_top_icon;
	private TextView tv_info;
	private ExpandableListView expendlist;
	View topView;
	private TextView tv_launch_btn;
	HomeSecExpandAdapter adapter;
	/**
	 * Holds the last successful response. The child click listener reads items from it by group
	 * and child position.
	 */
	HomeSecRespondVo homeSecRespondVo;
	/**
	 * Starts false, so the first tap limits the intro to three lines. Each later tap switches
	 * between the three-line and hundred-line limits.
	 */
	private boolean isLaunch = false;//判断是否展开或收起的内容
	private FinalBitmap fb;
	/**
	 * Not used here; it is passed on to SpecialListActivity when a special item is opened.
	 */
	private String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("专题");
		templateButtonRight.setVisibility(View.GONE);
		setContentView(R.layout.home_second_list_activity);
		onemenuId=this.getIntent().getStringExtra("onemenuId");
		code=this.getIntent().getStringExtra("code");
		fb=FinalBitmap.create(this);
		init();
		loadData(true);
	}

	private void init() {
		topView = LayoutInflater.from(this).inflate(
				R.layout.expandlist_top_view, null);
		iv_top_icon = (ImageView) topView.findViewById(R.id.iv_top_icon);
		tv_info = (TextView) topView.findViewById(R.id.tv_info);
		tv_launch_btn = (TextView) topView.findViewById(R.id.tv_launch_btn);
		tv_launch_btn.setOnClickListener(this);
		expendlist = (ExpandableListView) this.findViewById(R.id.expendlist);
		expendlist.setGroupIndicator(null);
		adapter = new HomeSecExpandAdapter(this);
		// The header is added here, before setView calls setAdapter, because ListView-based
		// widgets expect headers to be added before the adapter is set.
		expendlist.addHeaderView(topView);
		expendlist.setOnChildClickListener(new expandListChildListener());
	}

	private void loadData(final boolean isLoading) {
		new ItktOtherAsyncTask<Void, Void, HomeSecRespondVo>(isLoading) {

			@Override
			public HomeSecRespondVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getNewsInfoDetailMenu(
						onemenuId);
			}

			@Override
			public void after(HomeSecRespondVo result) {
				// A null result shows the reload prompt. A response whose code is not
				// CONNECTION_SUCCESS only shows its message, so the page and the stored response
				// stay unchanged.
				if (result == null) {
					showReLoading();
				} else {
					if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						homeSecRespondVo = result;
						setView();
					} else {
						showShortToastMessage(result.getMsg());
					}
				}
			}

			@Override
			public void exception() {
				// onCreate passes true, so a failed first load always offers a reload.
				if (isLoading) {
					showReLoading();
				}
			}

		}.execute();
	}
	private void setView() {
		// The header image is requested only when TextUtil.stringIsNotNull accepts the picture
		// value.
		if(TextUtil.stringIsNotNull(homeSecRespondVo.getPicture())){
			fb.display(iv_top_icon, homeSecRespondVo.getPicture());
		}
		tv_info.setText(homeSecRespondVo.getIntro());
		// With no groups, this returns before any adapter is attached, so the list shows no items.
		if (homeSecRespondVo.getMenuNews() == null
				|| homeSecRespondVo.getMenuNews().isEmpty()) {
			return;
		}
		adapter.setlist(homeSecRespondVo.getMenuNews());
		expendlist.setAdapter(adapter);
		// Runs after setAdapter so that getGroupCount reflects the new list. For three groups,
		// indexes 0, 1 and 2 are expanded.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expendlist.expandGroup(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_launch_btn:
			if (isLaunch) {
				tv_info.setMaxLines(100);
				tv_launch_btn.setBackgroundResource(R.drawable.second_btn_up);
				isLaunch = false;
			} else {
				tv_info.setMaxLines(3);
				tv_launch_btn.setBackgroundResource(R.drawable.second_btn_down);
				isLaunch = true;
			}

			break;
		}
	}

	public class expandListChildListener implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int gp, int cp, long id) {
			Intent intent=new Intent();
			// An item whose type matches none of the three constants opens nothing, but the method
			// still returns true, so the click counts as handled.
			if(Constants.TYPE_NEWS.equals(homeSecRespondVo.getMenuNews().get(gp).getNewsInfo().get(cp).getNewsType())){
				intent.setClass(HomeSecondListActivity.this, NewsDetailsActivity.class);
				intent.putExtra("objId", homeSecRespondVo.getMenuNews().get(gp).getNewsInfo().get(cp).getId());
				FlyUtil.intentForward(HomeSecondListActivity.this, intent);
			}else if(Constants.TYPE_PIC.equals(homeSecRespondVo.getMenuNews().get(gp).getNewsInfo().get(cp).getNewsType())){
				intent.putExtra("imgId",homeSecRespondVo.getMenuNews().get(gp).getNewsInfo().get(cp).getId());
				intent.putExtra("image_details","1");
				intent.setClass(HomeSecondListActivity.this, PicShowActivity.class);
				FlyUtil.intentForward(HomeSecondListActivity.this, intent);
			}else if(Constants.TYPE_SPECIAL.equals(homeSecRespondVo.getMenuNews().get(gp).getNewsInfo().get(cp).getNewsType())){
				intent.setClass(HomeSecondListActivity.this, SpecialListActivity.class);
				intent.putExtra("id", homeSecRespondVo.getMenuNews().get(gp).getNewsInfo().get(cp).getId());
				intent.putExtra("code", code);
				FlyUtil.intentForward(HomeSecondListActivity.this, intent);
			}
			return true;
		}
	}
}
