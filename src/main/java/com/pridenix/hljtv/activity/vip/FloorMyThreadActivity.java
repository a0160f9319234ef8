/*
 * Shows the user's own posts and comments in one ListView, with a RadioGroup switching between the
 * two; type "9" means posts and "10" means comments. Each tab keeps its own cached NewReviewsNVo
 * and next page number. A page-1 response replaces that tab's cache, and later pages are appended
 * to it. Pulling the header resets the page to 1, and pulling the footer loads the next page;
 * load-more stays enabled only while the server reports hasNext. Switching tabs shows cached data
 * or loads it if there is none. A response for a tab that is not showing is cached but not
 * rendered.
 */
package com.pridenix.hljtv.activity.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.FloorMyThreadAdapter;
import com.pridenix.hljtv.beans.NewReviewsNVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

/**
 * 我的帖子和评论
 */
public class FloorMyThreadActivity extends AbstractActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup group;
	private ListView listView;
	private View noDataView;
	private PullToRefreshView pullView;

	/**
	 * Null until the first successful load of each tab; onCheckedChanged uses that null to decide
	 * between fetching and showing the cache.
	 */
	private NewReviewsNVo threadData, commentData;
	private FloorMyThreadAdapter floorMyThreadAdapter;

	/**
	 * Number of the page to request next; it advances only after a successful response that
	 * reports hasNext.
	 */
	private int threadPageNo = 1, commentPageNo = 1;
	/**
	 * The posts tab is active at start.
	 */
	private String type = "9";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		nightOff=false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floormythread);
		findViewId();
		setListener();
		initView();
		// status true makes failures show the reload view, not just a toast.
		setThreadData(true);
	}

	private void findViewId() {
		group = (RadioGroup) findViewById(R.id.group);
		pullView = (PullToRefreshView) findViewById(R.id.mythread_pullview);
		listView = (ListView) findViewById(R.id.mythread_listview);
		// Load-more stays off until a response reports hasNext.
		pullView.setEnablePullLoadMoreDataStatus(false);
	}

	private void initView() {
		titleView.setText(SharedPreferenceUtil.getString(this, "nickName"));
		templateButtonRight.setVisibility(View.GONE);
		// setEmptyView only toggles the visibility of a view that is already in the hierarchy, so
		// the inflated view is also added to the list's parent.
		noDataView = LayoutInflater.from(this).inflate(R.layout.thread_listview_no, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		noDataView.setLayoutParams(layoutParams);
		listView.setEmptyView(noDataView);
		((ViewGroup) listView.getParent()).addView(noDataView);
		floorMyThreadAdapter = new FloorMyThreadAdapter(this);
		listView.setAdapter(floorMyThreadAdapter);
	}

	private void setListener() {
		group.setOnCheckedChangeListener(this);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		// Retries the active tab with its current page number, which is not reset here.
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equals("9")) {
					setThreadData(true);
				} else {
					setCommentData(true);
				}
			}
		});
	}

	/** 个人帖子信息 */
	private void setThreadData(final boolean status) {
		// The no-network toast fires only while netShow is false; once it is set, later calls go
		// straight to the request. The refresh indicators are stopped so neither keeps spinning.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
			pullView.onHeaderRefreshComplete();
			pullView.onFooterRefreshComplete();
		} else {
			new ItktOtherAsyncTask<Void, Void, NewReviewsNVo>(status) {
				@Override
				public NewReviewsNVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getUserReplysN(
							String.valueOf(threadPageNo), Constants.PAGESIZE);
				}

				@Override
				public void after(NewReviewsNVo result) {
					// Both indicators are completed whichever one started the load.
					pullView.onFooterRefreshComplete();
					pullView.onHeaderRefreshComplete();
					if (result == null) {
						showReLoading();
					} else if (Constants.CONNECTION_SUCCESS.equals(result
							.getCode())) {
						// Example: with 10 cached posts and threadPageNo 2, the 10 new items are
						// appended, giving 20.
						if (threadPageNo == 1) {
							threadData = result;
						} else {
							threadData.getPage().getResult().addAll(result.getPage().getResult());
						}
						// Rendered only if the posts tab is still active; otherwise the data waits
						// in the cache for a tab switch.
						if ("9".equals(type)) {
							floorMyThreadAdapter.setData(threadData.getPage().getResult());
							if (threadPageNo != 1) {
								listViewScroll(listView);
							} else {
								// Setting the adapter again for page 1 puts the list back at the
								// top; later pages call listViewScroll instead.
								listView.setAdapter(floorMyThreadAdapter);
							}
							// Example: page 1 with hasNext true sets threadPageNo to 2 and enables
							// the footer, so the next footer pull requests page 2.
							if (Boolean.valueOf(result.getPage().getHasNext())) {
								threadPageNo++;
								pullView.setEnablePullLoadMoreDataStatus(true);
							} else {
								pullView.setEnablePullLoadMoreDataStatus(false);
							}
						}
					} else {
						showShortToastMessage(result.getMsg());
					}
				}

				@Override
				public void exception() {
					// Pull-triggered loads pass false, so their failures only show a toast.
					if (status) {
						showReLoading();
					}
					showShortToastMessage("网络不给力");
					pullView.onHeaderRefreshComplete();
					pullView.onFooterRefreshComplete();
				}
			}.execute();
		}
	}

	/** 个人评论信息 */
	private void setCommentData(final boolean status) {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
			pullView.onHeaderRefreshComplete();
			pullView.onFooterRefreshComplete();
		} else {
			new ItktOtherAsyncTask<Void, Void, NewReviewsNVo>(status) {
				@Override
				public NewReviewsNVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getUserReviewN(String.valueOf(commentPageNo),Constants.PAGESIZE);
				}

				@Override
				public void after(NewReviewsNVo result) {
					pullView.onFooterRefreshComplete();
					pullView.onHeaderRefreshComplete();
					if (result == null) {
						showReLoading();
					} else if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						if (commentPageNo == 1) {
							commentData = result;
						} else {
							commentData.getPage().getResult().addAll(result.getPage().getResult());
						}
						// Same flow as the posts tab, but for the comments cache and the "10" tab.
						if ("10".equals(type)) {
							floorMyThreadAdapter.setData(commentData.getPage().getResult());
							if (commentPageNo != 1) {
								listViewScroll(listView);
							} else {
								listView.setAdapter(floorMyThreadAdapter);
							}
							if (Boolean.valueOf(result.getPage().getHasNext())) {
								commentPageNo++;
								pullView.setEnablePullLoadMoreDataStatus(true);
							} else {
								pullView.setEnablePullLoadMoreDataStatus(false);
							}
						}
					} else {
						showShortToastMessage(result.getMsg());
					}
				}

				@Override
				public void exception() {
					if (status) {
						showReLoading();
					}
					showShortToastMessage("网络不给力");
					pullView.onHeaderRefreshComplete();
					pullView.onFooterRefreshComplete();
				}
			}.execute();
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number already points at the next page, so no increment is needed here.
		if (type.equals("9")) {
			setThreadData(false);
		} else {
			setCommentData(false);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to page 1 makes the response replace the cache instead of being appended to
		// it.
		if (type.equals("9")) {
			threadPageNo = 1;
			setThreadData(false);
		} else {
			commentPageNo = 1;
			setCommentData(false);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_thread:
			type="9";
			// Stops any indicator left from the other tab, whose response will not render here.
			pullView.onHeaderRefreshComplete();
			pullView.onFooterRefreshComplete();
			if (threadData==null) {
				setThreadData(true);
			} else {
				// Restores this tab's load-more state from its cached hasNext.
				pullView.setEnablePullLoadMoreDataStatus(Boolean.valueOf(threadData.getPage().getHasNext()));
				floorMyThreadAdapter.setData(threadData.getPage().getResult());
				// Both tabs share one ListView, so the scroll position is reset after the data is
				// swapped.
				backTop();
			}
			break;
		case R.id.radio_comment:
			type="10";
			pullView.onHeaderRefreshComplete();
			pullView.onFooterRefreshComplete();
			if (commentData==null) {
				setCommentData(true);
			} else {
				pullView.setEnablePullLoadMoreDataStatus(Boolean.valueOf(commentData.getPage().getHasNext()));
				floorMyThreadAdapter.setData(commentData.getPage().getResult());
				backTop();
			}
			break;
		default:
			break;
		}

	}

	public void backTop() {
		listView.setSelection(0);
	}
}
