/*
 * Shows the matchmaking home screen with two tabbed lists, activities and personal profiles, each
 * inside its own PullToRefreshView and each fed by paged remote requests. onCreate builds the
 * views and loads the first activity page, while the personal list is fetched only the first time
 * its tab is opened. loadActiveData and loadPersonalData share one pattern: a page counter and a
 * first-load flag decide whether a response replaces the held response object or has its rows
 * appended to it, and then the adapter is given the combined list. Pull gestures and the reload
 * button go to whichever list is currently visible, and item clicks read the held response by
 * position.
 */
package com.pridenix.hljtv.activity.findobject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.findobj.MeetActiveListAdapter;
import com.pridenix.hljtv.adapter.findobj.MeetPersonalListAdapter;
import com.pridenix.hljtv.beans.findobj.MeetActiveListResponseVo;
import com.pridenix.hljtv.beans.findobj.MeetActiveListVo;
import com.pridenix.hljtv.beans.findobj.MeetPersonalListResponseVo;
import com.pridenix.hljtv.beans.findobj.MeetPersonalListVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.CircleImageView;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 相亲模块 -- 首页
 */
public class MeetHomePageActivity extends AbstractActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
   
	// tvActive:活动,tvPersonal:个性
	private TextView tvActive, tvPersonal;
	// 头像ImageView
	private CircleImageView headPic;
	// lvActive:活动lv, lvPersonal:个性lv
	private ListView lvActive, lvPersonal;
	// 活动和个性的Adapter
	private MeetActiveListAdapter lvActiveAdapter;
	private MeetPersonalListAdapter personalLvadapter;

	/**
	 * These hold the first-page response for each tab, and later pages are appended into their
	 * result lists, so they hold all the data behind the adapters and the item-click lookups.
	 */
	MeetActiveListResponseVo activeVo;
	MeetPersonalListResponseVo personalVo;
	private FinalBitmap fb;

	PullToRefreshView activeRefreshView;
	PullToRefreshView personalRefreshView;

	// pageNo--活动--加载更多
	private int pageActiveNo = 1;
	/**
	 * The next personal page to request starts at 1, rises after each successful response and is
	 * reset to 1 by a header refresh; pageActiveNo above follows the same rule for the activity
	 * tab.
	 */
	private int pagePersonalNo=1;
	// activeFrist活动加载更多是否第一次加载
	private boolean activeFrist = true;
	/**
	 * While this is true, the next personal response replaces personalVo instead of being appended
	 * to it; it is cleared after the first success and set again by a header refresh.
	 */
	private boolean personalFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//相亲
		titleView.setText("相亲");
		setContentView(R.layout.meet_home_page_layout);
	
		initView();
		
		// Only the activity tab loads at start, with isLoading true so that a failure shows the
		// reload view.
		loadActiveData(false, true);
	}
	
	private void initView() {
		// 个性、活动
		personalRefreshView = (PullToRefreshView) findViewById(R.id.personal_pull_refresh_view);
		personalRefreshView.setOnHeaderRefreshListener(this);
		personalRefreshView.setOnFooterRefreshListener(this);

		activeRefreshView = (PullToRefreshView) findViewById(R.id.active_pull_refresh_view);
		activeRefreshView.setOnHeaderRefreshListener(this);
		activeRefreshView.setOnFooterRefreshListener(this);

		tvActive = (TextView) findViewById(R.id.tv_active);
		tvPersonal = (TextView) findViewById(R.id.tv_personal);
		tvActive.setOnClickListener(this);
		tvPersonal.setOnClickListener(this);

		lvActive = (ListView) findViewById(R.id.lv_active);
		lvActiveAdapter = new MeetActiveListAdapter(this);
		lvActive.setAdapter(lvActiveAdapter);
		lvActive.setOnItemClickListener(new MyOnItemClickListener());

		lvPersonal = (ListView) findViewById(R.id.lv_personal);
		personalLvadapter = new MeetPersonalListAdapter(this);
		lvPersonal.setAdapter(personalLvadapter);
		lvPersonal.setOnItemClickListener(new MyPersonalItemClickListener());
		
		templateButtonRight.setVisibility(View.GONE);
		
		// 头像
		headPic = (CircleImageView) findViewById(R.id.title_roundimage);
		// The avatar URL comes from the saved "portrait" preference, and tapping the avatar opens
		// the user's own settings screen.
		headPic.setVisibility(View.VISIBLE);
		headPic.setOnClickListener(this);
		// 重新加载
		reLoadTv.setOnClickListener(this);
		
		//绑定头像
		fb = FinalBitmap.create(this);
		fb.display(headPic, SharedPreferenceUtil.getString(this, "portrait"));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only resultCode is checked, so any RESULT_OK return passes the returned "position" extra
		// (0 when absent) to the adapter's updataList.
		switch (resultCode) {
		case RESULT_OK:
			lvActiveAdapter.updataList(intent.getExtras().getInt("position", 0));
			break;
		}
	}
	
	/**
	 * Fetches page pageActiveNo of activities for FlyApplication.USER_ID; isLoading goes to the
	 * task and also decides whether a failure shows the reload view, and pull-to-refresh calls
	 * pass false.
	 */
	public void loadActiveData(boolean isCache, boolean isLoading) {
		// With no network the toast appears only while FlyApplication.netShow is false, and
		// setting it true means later calls go on to the request; the header spinner is stopped so
		// that a pull does not stay stuck.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(this.getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
			activeRefreshView.onHeaderRefreshComplete();
			return;
		}
		new ItktOtherAsyncTask<Void, Void, MeetActiveListResponseVo>(isLoading) {

			// This is set only when a later page is appended, so a first or refreshed load does
			// not scroll the list.
			boolean isScroll = false;

			@Override
			public MeetActiveListResponseVo before(Void... param)
					throws Exception {
				return RemoteImpl.getInstance().getXqActivity(
						String.valueOf(pageActiveNo),
						FlyApplication.USER_ID);
			}

			@Override
			public void after(MeetActiveListResponseVo result) {
				// Both spinners are stopped before any check, so a null or failed response still
				// ends the pull animation.
				activeRefreshView.onFooterRefreshComplete();
				activeRefreshView.onHeaderRefreshComplete();

				// A null response shows the reload view, while a response whose code differs from
				// Constants.CONNECTION_SUCCESS only shows a toast, keeping the current rows and
				// page number.
				if (null == result) {
					showReLoading();
					return;
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					return;
				}
				// Example: at start pageActiveNo is 1 and activeFrist is true, so page 1 becomes
				// activeVo and the counter moves to 2; a footer pull then requests page 2, its
				// rows are appended to activeVo's list, and listViewScroll runs.
				if (activeFrist) {
					activeVo = result;
					activeFrist = false;
				} else {
					activeVo.getXqActivity().getResult()
							.addAll(result.getXqActivity().getResult());
					isScroll = true;
				}
				// 判断是否有下一页
				if (Boolean.valueOf(result.getXqActivity().getHasNext())) {
					// 有下一页
					activeRefreshView.setEnablePullLoadMoreDataStatus(true);
				} else {
					// 没有下一页
					activeRefreshView.setEnablePullLoadMoreDataStatus(false);
				}
				// The counter only advances on success, so a failed request is retried with the
				// same page.
				pageActiveNo++;
				setActiveView();
				if (isScroll) {
					listViewScroll(lvActive);
				}
			}

			@Override
			public void exception() {
				// Errors show the reload view only for loads started with isLoading, so a failed
				// pull leaves the list as it is.
				if (isLoading) showReLoading();
				activeRefreshView.onFooterRefreshComplete();
				activeRefreshView.onHeaderRefreshComplete();
			}
		}.execute();
	}
	
	/**
	 * The adapter gets the accumulated activeVo rows, not just the latest page.
	 */
	private void setActiveView() {
		List<MeetActiveListVo> listData = activeVo.getXqActivity().getResult();
		// A null result leaves the adapter's current rows on screen.
		if (listData != null) {
			lvActiveAdapter.setList(listData);
		}
	}
	
	/**
	 * Mirrors loadActiveData for the personal tab, using pagePersonalNo, personalFrist, personalVo
	 * and personalRefreshView, and reading rows from getPersonalIndex instead of getXqActivity.
	 */
	public void loadPersonalData(boolean isCache, boolean isLoading) {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(this.getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
			personalRefreshView.onHeaderRefreshComplete();
			return;
		}
		new ItktOtherAsyncTask<Void, Void, MeetPersonalListResponseVo>(isLoading) {

			boolean isScroll = false;

			@Override
			public MeetPersonalListResponseVo before(Void... param)
					throws Exception {
				return RemoteImpl.getInstance().getXqPersonal(
						String.valueOf(pagePersonalNo),
						FlyApplication.USER_ID);
			}

			@Override
			public void after(MeetPersonalListResponseVo result) {
				personalRefreshView.onFooterRefreshComplete();
				personalRefreshView.onHeaderRefreshComplete();

				if (null == result) {
					showReLoading();
					return;
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					return;
				}

				if (personalFrist) {
					personalVo = result;
					personalFrist = false;
				} else {
					personalVo.getPersonalIndex().getResult()
							.addAll(result.getPersonalIndex().getResult());
					isScroll = true;
				}
				// 判断是否有下一页
				if (Boolean.valueOf(result.getPersonalIndex().getHasNext())) {
					// 有下一页
					personalRefreshView.setEnablePullLoadMoreDataStatus(true);
				} else {
					// 没有下一页
					personalRefreshView.setEnablePullLoadMoreDataStatus(false);
				}
				pagePersonalNo++;
				setPersonalView();
				if (isScroll) {
					listViewScroll(lvPersonal);
				}
			}

			@Override
			public void exception() {
				if (isLoading) showReLoading();
				personalRefreshView.onFooterRefreshComplete();
				personalRefreshView.onHeaderRefreshComplete();
			}
		}.execute();
	}
	
	/**
	 * As with setActiveView, a null result list leaves the adapter's current rows on screen.
	 */
	private void setPersonalView() {
		List<MeetPersonalListVo> listData = personalVo.getPersonalIndex()
				.getResult();
		if (listData != null) {
			personalLvadapter.setList(listData);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_active:// 活动
			tvActive.setTextColor(getResources().getColor(R.color.tab_red));
			tvPersonal
					.setTextColor(getResources().getColor(R.color.titleColor));
			lvActive.setVisibility(View.VISIBLE);
			lvPersonal.setVisibility(View.GONE);
			personalRefreshView.setVisibility(View.GONE);
			activeRefreshView.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_personal:// 个性
			// personalVo stays null until a personal page succeeds, so the first tap on this tab
			// starts the load and later taps only switch visibility; a failed first load is tried
			// again on the next tap.
			if (personalVo == null) {
				loadPersonalData(false, true);
			}
			tvPersonal
					.setTextColor(getResources().getColor(R.color.tab_red));
			tvActive.setTextColor(getResources().getColor(R.color.titleColor));
			lvActive.setVisibility(View.GONE);
			lvPersonal.setVisibility(View.VISIBLE);
			personalRefreshView.setVisibility(View.VISIBLE);
			activeRefreshView.setVisibility(View.GONE);
			break;
		case R.id.reLoadTv://重新加载
			// Reload targets the list whose ListView is visible, since the visibility set by the
			// tab clicks is the only record of which tab is active.
			if (lvActive.getVisibility() == View.VISIBLE)
				loadActiveData(false, true);
			else if (lvPersonal.getVisibility() == View.VISIBLE)
				loadPersonalData(false, true);
			break;
		case R.id.title_roundimage://进入个人设置
			FlyUtil.intentForward(this, MeetMyselfInfoActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull loads the next page of the visible tab without resetting its counter.
		if (lvActive.getVisibility() == View.VISIBLE) {
			loadActiveData(false, false);
		} else if (lvPersonal.getVisibility() == View.VISIBLE) {
			loadPersonalData(false, false);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (lvActive.getVisibility() == View.VISIBLE) {
			// Resetting the page to 1 and setting the first-load flag make the next response
			// replace the held response instead of being appended to it.
			pageActiveNo = 1;
			activeFrist = true;
			loadActiveData(false, false);
		} else if (lvPersonal.getVisibility() == View.VISIBLE) {
			pagePersonalNo = 1;
			personalFrist = true;
			loadPersonalData(false, false);
		}
	}

	/***
	 * 活动的listView的item点击事件
	 * 
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent intent = new Intent(MeetHomePageActivity.this,
					MeetDetailsActivity.class);
			// The position indexes into the accumulated activeVo list, and the RESULT_OK return of
			// the started screen is handled in onActivityResult, which reads a "position" extra.
			intent.putExtra("activeId", activeVo.getXqActivity().getResult()
					.get(position).getId());
			intent.putExtra("perssPosition", position);
			startActivityForResult(intent, 0);
		}

	}

	/***
	 * 个性的listView的item点击事件
	 * 
	 */
	public class MyPersonalItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent intent  = new Intent();
			// Looks up the profile id by position in the accumulated personalVo list and opens the
			// profile screen with it as "personalId", which MeetOtherInfoActivity reads in
			// loadData.
			intent.putExtra("personalId", personalVo.getPersonalIndex().getResult().get(position).getId());
			FlyUtil.intentForward(MeetHomePageActivity.this, MeetOtherInfoActivity.class, intent);

		}
	}

}
