/*
 * Shows a paged list of job postings for the "companyId" passed in the intent, or for "-1" when
 * that extra is missing or empty. loadData fetches page pageNo on a background task. While frist
 * is true, the response replaces the held list; otherwise the new rows are appended to it. A
 * pull-down sets pageNo back to 1 and frist to true, and a pull-up loads the next page. Each
 * successful load also stores the list in the application, and onDestroy saves the first visible
 * row there so a later visit can restore it. Tapping a row opens BringInInfoActivity with that
 * row's ids.
 */
package com.pridenix.hljtv.activity.findobject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.findobj.BringInListAdapter;
import com.pridenix.hljtv.beans.findobj.BringInListResponseVo;
import com.pridenix.hljtv.beans.findobj.BringInListVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.util.List;

/**
 * 招聘
 */
public class BringInListActivity extends AbstractActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView bringInListView;
	BringInListResponseVo bringInListResponseVo;
	private int pageNo = 1;
	private BringInListAdapter bringInAdapter;
	PullToRefreshView mPullToRefreshView;
	
	/**
	 * True means the next successful response replaces bringInListResponseVo; false means its rows
	 * are appended. It starts true, becomes false after the first success, and is set true again
	 * by onHeaderRefresh.
	 */
	private boolean frist = true;
	
	private String companyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("招聘");
		templateButtonRight.setVisibility(View.GONE);
		setContentView(R.layout.bring_in_activity_layout);
		companyId = getIntent().getStringExtra("companyId");
		// "-1" is the value sent to the server when no company is given, and it is also checked
		// for the cache in onCreate and for the "coming" extra on click.
		if(TextUtil.stringIsNull(companyId)){
			companyId = "-1";
		}
		initView();
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadData(false, true);
			}
		});
		// The list cached in the application, and its scroll position, are reused only for the
		// "-1" list; a company list always loads page 1 from the server. The cache keeps no page
		// count, so loading more waits for a pull-down refresh, which starts again at page 1.
		if (application.getBringInList() != null
				&& !application.getBringInList().isEmpty()  &&"-1".equals(companyId)) {
			bringInAdapter.setList(application.getBringInList());
			bringInListView.setSelection(application.getListPosition());
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		} else {
			loadData(false, true);
		}
	}

	private void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.bring_in_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this); 
		
		bringInListView = (ListView) findViewById(R.id.lv_bring_in);
		bringInAdapter = new BringInListAdapter(this);
		bringInListView.setAdapter(bringInAdapter);
		
		bringInListView.setOnItemClickListener(new ListViewOnClickLister());
	}

	/**
	 * isLoading is passed to the task and decides whether a thrown exception shows the reload
	 * view. The no-network toast appears only while netShow is false and then sets it, so later
	 * calls go on to make the request even with NO_NETWORK still set.
	 */
	public void loadData(final boolean isCache, final boolean isLoading) {
		
		if(NetWorkUtil.NO_NETWORK&&!FlyApplication.netShow){
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow=true;
			this.mPullToRefreshView.onHeaderRefreshComplete();
		}else{
			new ItktOtherAsyncTask<Void, Void, BringInListResponseVo>(isLoading) {
				boolean isScroll = false;

				@Override
				public BringInListResponseVo before(Void... params)
						throws Exception {
					return RemoteImpl.getInstance().getRecruitIndex(
							String.valueOf(pageNo), companyId);
				}

				@Override
				public void after(BringInListResponseVo result) {
					BringInListActivity.this.mPullToRefreshView
							.onFooterRefreshComplete();
					BringInListActivity.this.mPullToRefreshView
							.onHeaderRefreshComplete();
					if (null == result) {
						showReLoading();
					} else {
						if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
							showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
						} else {
								
							if (frist) {
								bringInListResponseVo = result;
								// The application gets the same list object that the adapter is
								// given in setView, so appended pages also reach the cached copy.
								application
										.setBringInList(bringInListResponseVo
												.getRecruitIndex().getResult());
								frist = false;
								isScroll = false;
							} else {
								// Later pages grow the first response's list in place. For
								// example, a first page of 10 rows followed by a second of 10
								// leaves 20 rows, and pageNo becomes 3.
								bringInListResponseVo.getRecruitIndex()
										.getResult()
										.addAll(result.getRecruitIndex()
												.getResult());
								application
										.setBringInList(bringInListResponseVo
												.getRecruitIndex().getResult());
								isScroll = true;
							}
							// hasNext is a string parsed with Boolean.valueOf, so any value other
							// than "true" (case ignored), including null, turns off pull-up
							// loading.
							if (Boolean.valueOf(result.getRecruitIndex()
									.getHasNext())) {
								mPullToRefreshView
										.setEnablePullLoadMoreDataStatus(true);
							} else {
								mPullToRefreshView
										.setEnablePullLoadMoreDataStatus(false);
							}
							// pageNo advances only after a successful response, so a failed or
							// rejected request leaves it unchanged and the next attempt asks for
							// the same page.
							pageNo++;
							setView();
							// Only appended pages set isScroll, so a fresh first page is not
							// scrolled.
							if (isScroll) {
								listViewScroll(bringInListView);
							}
						}
					}
				}

				@Override
				public void exception() {
					if (isLoading) {
						showReLoading();
					}
					BringInListActivity.this.mPullToRefreshView
							.onFooterRefreshComplete();
					BringInListActivity.this.mPullToRefreshView
							.onHeaderRefreshComplete();
				}
			}.execute();
		}
		
	}

    private void setView() {
		List<BringInListVo> listData = bringInListResponseVo.getRecruitIndex()
				.getResult();
		// A null result leaves the adapter showing its previous rows.
		if (null != listData) {
			bringInAdapter.setList(listData);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saved for onCreate, which restores it only when it shows the cached "-1" list.
		int listPosition = bringInListView.getFirstVisiblePosition();
		application.setListPosition(listPosition);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		loadData(false, false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// Resetting both fields makes the next response replace the accumulated rows instead of
		// adding page 1 to them again.
		pageNo = 1;
		frist = true;
		loadData(false, false);

	}
	
	/**
	 * listview点击事件
	 */
	private class ListViewOnClickLister implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent = new Intent();
			// bringInListResponseVo stays null when onCreate showed the cached list without
			// loading, so the click reads the application list instead. In both cases position
			// indexes the same list the adapter shows.
			if (null != bringInListResponseVo) {
			intent.putExtra("positionId", bringInListResponseVo.getRecruitIndex().getResult().get(position).getPositionId());
			intent.putExtra("companyId", bringInListResponseVo.getRecruitIndex().getResult().get(position).getCompanyId());
			} else {
			intent.putExtra("positionId", application.getBringInList().get(position).getPositionId());
			intent.putExtra("companyId", application.getBringInList().get(position).getCompanyId());
			}
			// "coming" is "100" for the general list and "200" for a company's own list.
			if("-1".equals(companyId)){
				intent.putExtra("coming", "100");
			}else{
				intent.putExtra("coming", "200");
			}
			FlyUtil.intentForward(BringInListActivity.this, BringInInfoActivity.class, intent);
		}
	}

	

}
