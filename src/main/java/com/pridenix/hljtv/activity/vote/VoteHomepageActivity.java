/*
 * Shows a paged list of vote activities fetched through RemoteImpl.voteHomepage, with pull-down
 * refresh and pull-up loading of more pages. onCreate sets up the views in init and starts the
 * first load. Each load runs a background task whose after callback either replaces the held
 * response (while frist is set) or appends the new page's items to it, then advances pageNo and
 * pushes the combined list into the adapter. Header refresh resets frist and pageNo so the next
 * result replaces the list, while footer refresh keeps them so the next page is appended. Tapping
 * a row opens VoteListActivity with that item's id and subject.
 */
package com.pridenix.hljtv.activity.vote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.adapter.VoteHomepageListAdapter;
import com.pridenix.hljtv.beans.VoteHomepageResponseVo;
import com.pridenix.hljtv.beans.VoteHomepageVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.util.List;

public class VoteHomepageActivity extends ShareAbstractActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	PullToRefreshView mPullToRefreshView;
	private VoteHomepageResponseVo voteHomepageResponseVo;
	private VoteHomepageListAdapter listAdapter;
	private ListView voteListView;

	/**
	 * Zero-based page index sent to the server; it only advances after a successful page, so a
	 * failed or empty request asks for the same page again.
	 */
	private int pageNo = 0;
	/**
	 * While true, the next successful result replaces voteHomepageResponseVo instead of being
	 * appended to it; it starts true and header refresh sets it back.
	 */
	private boolean frist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_homepage_activity);
		init();
		// isLoading is true here, so if the very first page fails, exception shows the reload
		// view.
		loadData(false, true);
	}

	private void init() {

		titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
		titleView.setText("投票");
		titleView.setTextColor(getResources().getColor(R.color.white));
		templateButtonLeft.setImageResource(R.drawable.img_back);
		templateButtonRight.setBackgroundResource(R.drawable.vote_share);
		templateButtonRight.setOnClickListener(new MyButtonRightListenr());

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		voteListView = (ListView) findViewById(R.id.lv_vote_homepage);
		voteListView.setOnItemClickListener(new MyListViewClickListener());
		listAdapter = new VoteHomepageListAdapter(this);
		voteListView.setAdapter(listAdapter);

		// The reload view retries with the same arguments as the initial load; pageNo and frist
		// are untouched, so it asks for whatever page is next.
		reLoadTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(false, true);
			}
		});

	}

	private void setView() {
		List<VoteHomepageVo> voteList = voteHomepageResponseVo.getLists();
		if (voteList != null && !voteList.isEmpty()) {
			listAdapter.setList(voteList);
		}

	}

	private void loadData(final boolean isCache, final boolean isLoading) {
		// When the network flag reports offline and the notice has not been shown yet, only a
		// toast appears and both refresh indicators are stopped; setting netShow means later calls
		// go on to the request anyway.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
			mPullToRefreshView.onFooterRefreshComplete();
			mPullToRefreshView.onHeaderRefreshComplete();
		} else {
			new AbstractActivity.ItktOtherAsyncTask<Void, Void, VoteHomepageResponseVo>(
					isLoading) {
				boolean isScroll = false;

				@Override
				public VoteHomepageResponseVo before(Void... params) throws Exception {
					// pageNo goes out as a string with the fixed page size; after two successful
					// pages, for example, the request asks for page 2.
					return RemoteImpl.getInstance().voteHomepage(pageNo + "", Constants.PAGESIZE);
				}

				@Override
				public void after(VoteHomepageResponseVo result) {
					// Both indicators are stopped before branching, so a pull gesture never stays
					// spinning whatever the server returned.
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					
					if (result == null) {
						// 重新加载
						showReLoading();
					} else if (Constants.PHP_CONNECTION_EMPTY.equals(result
							.getCode())) {
						// An empty code turns off pull-up loading, and the list already shown is
						// kept.
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						showShortToastMessage("暂无投票活动");
					} else if (!Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					} else {

						// 是否是首次加载数据
						if (frist) {
							voteHomepageResponseVo = result;
							frist = false;
							isScroll = false;
						} else {
							// Appends to the list object held since the first load; setView then
							// hands that same list to the adapter.
							voteHomepageResponseVo.getLists().addAll(
									result.getLists());
							isScroll = true;
						}
						// Only "0" or "1" change the load-more state; any other hasnext value
						// leaves it as it was.
						if ("0".equals(result.getHasnext())) {
							mPullToRefreshView
									.setEnablePullLoadMoreDataStatus(false);
						} else if ("1".equals(result.getHasnext())) {
							mPullToRefreshView
									.setEnablePullLoadMoreDataStatus(true);
						}
						
						
						pageNo++;
						setView();
						// Only appended pages scroll the list; a replacing load keeps its
						// position.
						if (isScroll) {
							listViewScroll(voteListView);
						}
					}
				}

				@Override
				public void exception() {
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					
					// The reload view appears only when a visible-loading request fails on page 0;
					// failed pull refreshes just stop their indicators.
					if (isLoading && pageNo == 0) {
						showReLoading();
					}

				}

			}.execute();
		}
	}

	private class MyButtonRightListenr implements View.OnClickListener {
		@Override
		public void onClick(View view) {

			showShareDialog();
		}
	}

	private class MyListViewClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			// position indexes the list that was given to the adapter, so rows and entries line
			// up.
			intent.putExtra("id", voteHomepageResponseVo.getLists().get(position)
					.getId());
			intent.putExtra("voteName", voteHomepageResponseVo.getLists()
					.get(position).getZhuti());
			FlyUtil.intentForward(VoteHomepageActivity.this,
					VoteListActivity.class, intent);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		frist = true;
		pageNo = 0;
		loadData(false, false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadData(false, false);
	}
	
	
	
}
