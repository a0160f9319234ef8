/*
 * Shows the same kind of paged, pull-to-refresh comment list as TodayCommendView, but requests it
 * with "8" as the first argument to getCommentByPraise and uses its own layout and views. Paging
 * state lives in pageNo and frist. The first successful response after a reset replaces
 * commentByPraiseVo, later ones append to its list, and each success advances pageNo before
 * setView refreshes the adapter. Unlike the today list, onActivityCreated does not reset frist, so
 * it relies on the field's initial value and on onDestroyView to start over.
 */
package com.pridenix.hljtv.information.fragment.commend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.vip.ReleaseDetailActivity;
import com.pridenix.hljtv.adapter.TodayAndWeekTopAdapter;
import com.pridenix.hljtv.beans.CommentByPraiseVo;
import com.pridenix.hljtv.information.fragment.BaseFragment;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

public class WeekCommendView extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	private  View view;
	private  ListView lvWeekTop;
	private  TodayAndWeekTopAdapter twTopAdapter;
	/**
	 * All rows loaded since the last reset; the positions passed to the row click listener index
	 * its list.
	 */
	private CommentByPraiseVo commentByPraiseVo;
	PullToRefreshView mPullToRefreshView;
	
	/**
	 * Advances only on a successful response.
	 */
	private int pageNo = 1;
	/**
	 * Set true at construction, by onDestroyView and by a header refresh, and cleared by the first
	 * successful response.
	 */
	private boolean frist = true;
	
	
	public static WeekCommendView newInstance(){
		WeekCommendView fragment = new WeekCommendView();
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		titleLayout.setVisibility(View.GONE);
		view = inflater.inflate(R.layout.list_week_top, container, false);
		initView();
		// Retry keeps pageNo and frist as they are, so it asks again for the page that failed.
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadCommendData(true,true);
			}
		});
		main.addView(view);
		return root;
	}
	private void initView() {
		mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.week_pull_refresh_view);
	    mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lvWeekTop = (ListView)view.findViewById(R.id.lv_week_top);
		twTopAdapter = new TodayAndWeekTopAdapter(getActivity());
		lvWeekTop.setAdapter(twTopAdapter);
		lvWeekTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				Intent intent = new Intent();
				// A module type not matched below leaves the tap without effect.
				String objectType=commentByPraiseVo.getPage().getResult().get(position).getMoudle();//评论类型
				if("4".equals(objectType)){//新闻
					intent.setClass(getActivity(), NewsDetailsActivity.class);
					intent.putExtra("objId",commentByPraiseVo.getPage().getResult().get(position).getMoudleId());
					FlyUtil.intentForward(getActivity(), intent);
				}else if("5".equals(objectType)){//大片
					intent.setClass(getActivity(), ReleaseDetailActivity.class);
					intent.putExtra("objId",commentByPraiseVo.getPage().getResult().get(position).getMoudleId());
					FlyUtil.intentForward(getActivity(), intent);
				}else if("12".equals(objectType)){//图集
					intent.setClass(getActivity(), PicShowActivity.class);
					// Here the id goes in imgId together with image_details "1", unlike the objId
					// used by the other two branches.
					intent.putExtra("imgId",commentByPraiseVo.getPage().getResult().get(position).getMoudleId());
					intent.putExtra("image_details", "1");
					FlyUtil.intentForward(getActivity(), intent);
				}
			}
		});
	
		
		
		lvWeekTop.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
	}
		
		
	@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Loads the current pageNo with the loading view shown; on first creation that is page
			// 1.
			loadCommendData(false,true);
		}
		private void setView() {
			// A null result leaves the adapter showing its previous rows.
			if(commentByPraiseVo.getPage().getResult() != null){
				twTopAdapter.setList(commentByPraiseVo.getPage().getResult());
			}
		}
		
		
		/**
		 * 加载本周人气排行榜单
		 */
		public void loadCommendData( final boolean isCache, final boolean isLoading) { 
		// Once FlyApplication.netShow is set, this toast is skipped and the request is sent even
		// while NO_NETWORK is true. netShow is also set by the today list, so a toast shown there
		// suppresses this one.
		if (NetWorkUtil.NO_NETWORK&&!FlyApplication.netShow) {
	        showShortToastMessage("网络找不着了");
	        FlyApplication.netShow=true;
	        mPullToRefreshView.onHeaderRefreshComplete();
		} else {
				new ItktOtherAsyncTask<Void, Void,CommentByPraiseVo>(isLoading) {
					boolean isScroll = false;
					@Override
					public CommentByPraiseVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().getCommentByPraise("8",String.valueOf(pageNo),Constants.PAGESIZE);
					}

					@Override
					public void after(CommentByPraiseVo result) {
						// Ends both indicators, since either gesture may have started this load.
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
						if (result == null) {
							showReLoading();
						} else {
							if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
								if (frist) {
									commentByPraiseVo = result;
									frist = false;
									isScroll = false;
								} else {
									// Appends page n's rows after those already held, and setView
									// then hands the combined list to the adapter.
									commentByPraiseVo.getPage().getResult().addAll(result.getPage().getResult());
									isScroll = true;
								}
								// Only a hasNext of "true", in any case, keeps pull-up loading
								// enabled.
								if (Boolean.valueOf(result.getPage().getHasNext())) {
									mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
								} else {
									mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
								}
								// Example: a header refresh sets pageNo to 1, and once that load
								// succeeds pageNo is 2 for the next pull-up.
								pageNo++;
								setView();
								if (isScroll) {
									listViewScroll(lvWeekTop);
								}
							} else{
								showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
							}
						}
					}

					@Override
					public void exception() {
						// Errors show the reload view only for loads started with isLoading, which
						// are the initial load and the retry.
						if (isLoading) {
							showReLoading();
						}
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					}

				}.execute();
		}

		}
		
		
		public void onDestroyView() {
			super.onDestroyView();
			// Resets paging so a recreated view loads page 1 and replaces the data.
			pageNo = 1;
			frist = true;
		}

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Requests the next page; after a successful load frist is false, so the rows are
			// appended.
			loadCommendData(true,false);
		}

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// Restarts from page 1, and frist makes the response replace the list.
			pageNo=1;
			frist = true;
			loadCommendData(true, false);
		}
}
