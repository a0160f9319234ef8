/*
 * Shows a paged list of messages for one live show, identified by the liveId stored in the
 * fragment arguments, inside the container that BaseFragment provides. onActivityCreated and a
 * pull-down both reset frist and pageNo and then call loadCommendData, while a pull-up calls it
 * with the state left as it is. A successful response either replaces the stored SysAndMeMsgVo or
 * adds its items to the stored list. After that, pageNo moves on and setView gives the list to the
 * adapter. The pull-to-refresh view is told the load is complete on success, on failure and on a
 * null result.
 */
package com.pridenix.hljtv.activity.direct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.LiveShowAndWatchingAdapter;
import com.pridenix.hljtv.beans.SysAndMeMsgVo;
import com.pridenix.hljtv.information.fragment.BaseFragment;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

/**
 * 直播直播fragment
 * 
 */
public class DirectLiveView extends BaseFragment  implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private View view;

	private String liveId;
	/*listView*/
	private ListView lvTodayTop;
	/*上拉刷新*/
	PullToRefreshView mPullToRefreshView;
	
	private SysAndMeMsgVo sysAndMeMsgVo;
	/**
	 * Next page to request. It starts at 1 and goes up only after a successful response, so once
	 * page 1 has loaded the next request asks for page 2.
	 */
	private int pageNo = 1;
	private DirectActivity activity;
	
	private LiveShowAndWatchingAdapter LWAdapter;
	/**
	 * While true, the next successful response replaces sysAndMeMsgVo instead of appending to it.
	 * onActivityCreated and onHeaderRefresh set it, and the first success clears it.
	 */
	private boolean frist = true;
	public static DirectLiveView newInstance(String args) {
		DirectLiveView fragment = new DirectLiveView();
		// liveId is kept in the arguments, so each instance keeps its own id across recreation.
		Bundle bundle = new Bundle();
		bundle.putString("liveId", args);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (DirectActivity) getActivity();
		if (getArguments() != null) {
			liveId = getArguments().getString("liveId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated layout goes into BaseFragment's main container, so root is returned rather
		// than view.
		titleLayout.setVisibility(View.GONE);
		view = inflater.inflate(R.layout.live_show_listview, container, false);
		initView();
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCommendData(true , true);
			}
		});
		main.addView(view);
		return root;
	}

	private void initView() {
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.live_show_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lvTodayTop = (ListView) view.findViewById(R.id.lv_live_show);
		// Uses the activity field assigned in onCreate, so this relies on onCreate having run
		// before onCreateView.
		LWAdapter = new LiveShowAndWatchingAdapter(getActivity(), ExpressionUtil.loadMap(activity));
		lvTodayTop.setAdapter(LWAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		frist = true;
		pageNo = 1;
		loadCommendData(true , true);
	}

	private void setView() {
		// An empty or null page is not passed on, so the adapter keeps the list it already had.
		if (sysAndMeMsgVo.getPage().getResult() != null && !sysAndMeMsgVo.getPage().getResult().isEmpty()) {
			LWAdapter.setList(sysAndMeMsgVo.getPage().getResult());
		}
	}

	/**
	 * 分页加载直播消息列表
	 * 
	 * @param isCache
	 * @param isLoading 是否显示加载状态，失败时显示重新加载
	 */
	public void loadCommendData(final boolean isCache , final boolean isLoading) {
		// The toast appears only while the app-wide netShow flag is unset. Once the flag is set,
		// later calls go on to the request even if NO_NETWORK is true.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources()
					.getString(R.string.no_connections));
			FlyApplication.netShow = true;
			mPullToRefreshView.onHeaderRefreshComplete();
		} else {
			new ItktOtherAsyncTask<Void, Void, SysAndMeMsgVo>(isLoading) {
				// Set only when a page was appended, so the list is scrolled only after a
				// load-more and not after a first or refreshed load.
				boolean isScroll = false;
				@Override
				public SysAndMeMsgVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getSysAndMeMsg(false ,liveId,FlyApplication.USER_ID,pageNo + "",Constants.PAGESIZE);
				}

				@Override
				public void after(SysAndMeMsgVo result) {
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
					if (result == null) {
						showReLoading();
					} else {
						if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
							if (frist) {
								sysAndMeMsgVo = result;
								frist = false;
								isScroll = false;
							}else{
								// Appends to the same list object the adapter already received, so
								// pages 1 and 2 end up in one list.
								sysAndMeMsgVo.getPage().getResult().addAll(result.getPage().getResult());
								isScroll = true;
							}
							// getHasNext is a string, and Boolean.valueOf returns true only for
							// "true" in any case. Any other value, or null, turns load-more off.
							if (Boolean.valueOf(result.getPage().getHasNext())) {
								mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
							}else{
								mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
							}
							// pageNo is raised only on a success code, so a failed or rejected
							// request asks for the same page next time.
							pageNo++;
							setView();
							if (isScroll) {
								listViewScroll(lvTodayTop);
							}
						} else {
							showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
						}
					}
				}

				@Override
				public void exception() {
					// Reload is shown only for loads started with isLoading, which here means the
					// first load and the reload button. Pull gestures only end the refresh
					// animation.
					if (isLoading) {
						showReLoading();
					}
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
				}
			}.execute();
		}
	}

	/**
	 * 上拉
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Leaves frist and pageNo unchanged, so the next page is requested and appended.
		loadCommendData(true, false);
	}

	/**
	 * 下拉
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Both are reset before loading, so the reply replaces the whole list and paging restarts
		// from page 1.
		frist = true;
		pageNo = 1;
		loadCommendData(true, false);
	}
}
