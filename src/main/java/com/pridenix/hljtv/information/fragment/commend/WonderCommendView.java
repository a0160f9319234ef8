/*
 * Shows a paged list of comments from RemoteImpl.getCommentByPraise in a pull-to-refresh ListView,
 * and opens a detail screen when a row is tapped. onCreateView inflates the layout into the base
 * fragment's main container and wires the listeners, then onActivityCreated starts the first load.
 * loadCommendData runs an async request for page pageNo. On success, the first response replaces
 * commentByPraiseVo while frist is true and later responses append to it; then pageNo advances and
 * the adapter gets the combined list. A header pull and onDestroyView both reset pageNo and frist,
 * so the next response starts again from page one.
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
import com.pridenix.hljtv.adapter.WonderfulReplyAdapter;
import com.pridenix.hljtv.beans.CommentByPraiseVo;
import com.pridenix.hljtv.beans.CommentItemVo;
import com.pridenix.hljtv.information.fragment.BaseFragment;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.util.HashMap;

public class WonderCommendView extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	/**
	 * First visible row, updated on every scroll and restored in setView, so appending a page
	 * keeps the user's place.
	 */
	protected int num;
	private View view;
	private CommentByPraiseVo commentByPraiseVo;
	private WonderfulReplyAdapter wrAdapter;
	private ListView lvWonderReply;
	PullToRefreshView mPullToRefreshView;
	private int pageNo = 1;
	/**
	 * True until a successful response has been stored; while true, the next result replaces
	 * commentByPraiseVo instead of appending to it.
	 */
	private boolean frist = true;
	private HashMap<String, String> maps;
	public static WonderCommendView newInstance(){
		WonderCommendView f = new WonderCommendView();
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		titleLayout.setVisibility(View.GONE);
		// 下面是整个页面的框架。直接添加到main 这个LinearLayout 中
		view = inflater.inflate(R.layout.list_wonderful_reply, container,false);
		// Must run before initView, because initView builds the adapter with this map.
		maps=ExpressionUtil.loadMap(getActivity());
		initView();
		// The reload button asks for the current pageNo again, with the loading state shown.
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
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.wonderful_pull_refresh_view);
		lvWonderReply = (ListView) view.findViewById(R.id.lv_wonderful_reply);
		wrAdapter = new WonderfulReplyAdapter(getActivity(),maps);
		lvWonderReply.setAdapter(wrAdapter);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lvWonderReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent =new Intent();
				// Reads the tapped item from commentByPraiseVo, which holds the same list handed
				// to the adapter in setView, so positions line up with rows. Module "4" opens
				// NewsDetailsActivity, "5" opens ReleaseDetailActivity and "12" opens
				// PicShowActivity with the module id; any other value does nothing.
				String objectType = ((CommentItemVo) commentByPraiseVo.getPage().getResult().get(position)).getMoudle();
				if("4".equals(objectType)){//看新闻详情
					intent.setClass(getActivity(), NewsDetailsActivity.class);
					intent.putExtra("objId", ((CommentItemVo) commentByPraiseVo.getPage().getResult().get(position)).getMoudleId());
					FlyUtil.intentForward(getActivity(), intent);
				}else if("5".equals(objectType)){
					intent.setClass(getActivity(), ReleaseDetailActivity.class);
					intent.putExtra("objId", ((CommentItemVo) commentByPraiseVo.getPage().getResult().get(position)).getMoudleId());
					FlyUtil.intentForward(getActivity(), intent);
				}else if("12".equals(objectType)){
					intent.setClass(getActivity(), PicShowActivity.class);
					intent.putExtra("imgId", ((CommentItemVo) commentByPraiseVo.getPage().getResult().get(position)).getMoudleId());
					intent.putExtra("image_details", "1");
					FlyUtil.intentForward(getActivity(), intent);
				}
			}
		});
		lvWonderReply.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				num = lvWonderReply.getFirstVisiblePosition();
			}
		});
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadCommendData(false,true);
		
	}
	/**
	 * Gives the accumulated list to the adapter and jumps back to row num; a null result list
	 * leaves the adapter's data as it was.
	 */
	private void setView() {
		if(commentByPraiseVo.getPage().getResult() != null){
			wrAdapter.setList(commentByPraiseVo.getPage().getResult());
			lvWonderReply.setSelection(num);
		}
	}
	/**
	 * isCache is not read here; isLoading goes to the task and decides whether an exception shows
	 * the reload view.
	 */
	public void loadCommendData(boolean isCache,boolean isLoading) {
		// When offline and the toast has not been shown yet, the toast is shown once and
		// FlyApplication.netShow is set, so later calls go on to the request; only the header
		// spinner is stopped on this path.
		if(NetWorkUtil.NO_NETWORK&&!FlyApplication.netShow){
           showShortToastMessage("网络找不着了");
           FlyApplication.netShow=true;
           mPullToRefreshView.onHeaderRefreshComplete();
		}else{
			new ItktOtherAsyncTask<Void, Void, CommentByPraiseVo>(isLoading) {
				boolean isScroll = false;
				@Override
				public CommentByPraiseVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getCommentByPraise("6", String.valueOf(pageNo), Constants.PAGESIZE);
				}
				@Override
				public void after(CommentByPraiseVo result) {
					// Both indicators are closed whatever the outcome, because the call may come
					// from either a header or a footer pull.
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
								commentByPraiseVo.getPage().getResult().addAll(result.getPage().getResult());
								isScroll = true;
							}
							// 判断有没有下一页
							if (Boolean.valueOf(result.getPage().getHasNext())) {
								mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
							} else {
								mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
							}
							// pageNo only advances after a success code, so a failed footer pull
							// asks for the same page again.
							pageNo++;
							setView();
							if (isScroll) {
								listViewScroll(lvWonderReply);
							}
						} else {
							showShortToastMessage(com.pridenix.hljtv.util.constants.Constants.CONNECTION_FAILD_MSG);
						}
					}
				}
				@Override
				public void exception() {
					if(isLoading){
						showReLoading();
					}
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();
				}
			}.execute();
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 重置为第一页
		pageNo = 1;
		// Resetting here makes a recreated view replace the list with page one instead of
		// appending to old data.
		frist = true;
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the next page; pageNo was already advanced by the last successful load.
		loadCommendData(true,false);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Back to page one with frist set, so the response replaces the list instead of being
		// appended.
		pageNo = 1;
		frist = true;
		loadCommendData(true,false);
	}
	
}
