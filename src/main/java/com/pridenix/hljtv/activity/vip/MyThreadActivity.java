/*
 * Shows two paged lists for the logged-in user, switched by two tab labels. Type 9 lists replies
 * to the user through getUserReplys, and type 10 lists the user's posts through getUsereview. Each
 * tab has its own pull-to-refresh view, list, adapter, stored response and page counter, while the
 * request string sendParams, the replace flag frist and type are shared by both. Tab clicks and
 * pull gestures set these shared fields and then call loadData. loadData fetches with the current
 * sendParams, and its result callback either replaces the tab's list or appends the next page to
 * it. A tab is fetched when it is shown with no items, and again on pull gestures or retry.
 */
package com.pridenix.hljtv.activity.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.MyThreadAdapter;
import com.pridenix.hljtv.adapter.WatchAdapter;
import com.pridenix.hljtv.beans.NewReviewsVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.util.HashMap;

/**
 * <p>
 * Description:我的帖子和对我的评论
 * </p>
 */
public class MyThreadActivity extends AbstractActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private TextView commentMe;//对我的评论
	private TextView myThread;//我的帖子
	
	/**
	 * Views whose names lack the 1 serve the type 9 tab (replies to me); those ending in 1 serve
	 * the type 10 tab (my posts).
	 */
	private PullToRefreshView pullview;
	private PullToRefreshView pullview1;
	private ListView listview;
	private ListView listview1;
	/**
	 * adapter shows the type 9 list and adapter1 shows the type 10 list.
	 */
	private MyThreadAdapter adapter;
	private WatchAdapter adapter1;
	/**
	 * data holds the last replacing type 10 response and comment holds type 9's; appended pages
	 * are added into their result lists.
	 */
	private NewReviewsVo data;
	private NewReviewsVo comment;
	private int type;
	/**
	 * threadPageNo counts pages loaded for type 9 and commentPageNo for type 10. Each rises only
	 * after a successful append and goes back to 1 before a replacing load.
	 */
	private int threadPageNo = 1;
	private int commentPageNo = 1;
	/**
	 * While true, the next request issued replaces the current tab's list instead of
	 * appending. Both tabs share this flag.
	 */
	private boolean frist = true;
	/**
	 * Takes the page flag of the last successful response, whichever tab it was for.
	 */
	private boolean hasNext = true;
	/**
	 * Registered in init as the empty views of listview and listview1.
	 */
	private View noDataView;
	private View noDataView1;
	/**
	 * Expression map loaded once and handed to both adapters.
	 */
	private HashMap<String,String> maps ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mythread);//对我的评论界面
		// init must run first: it sets type to 9, which goes into the request, and it creates the
		// adapters the load callback fills. The result is
		// "getUserReplys/9/-1/1/<PAGESIZE>/<userId>".
		init();
		sendParams = "getUserReplys/" + type +"/-1/" + threadPageNo + "/"
				+ Constants.PAGESIZE + "/"+FlyApplication.userId;
		// The first load is the only call that passes true as isLoading; every later call passes
		// false.
		loadData(true, true, type);
	}

	private void init() {
		maps = ExpressionUtil.loadMap(this);
		commentMe = (TextView) findViewById(R.id.tv_tellme);
		myThread = (TextView) findViewById(R.id.tv_thread);
		pullview = (PullToRefreshView) findViewById(R.id.mythread_pullview);
		pullview1 = (PullToRefreshView) findViewById(R.id.threadmy_pullview);
		listview = (ListView) findViewById(R.id.mythread_listview);
		listview1 = (ListView) findViewById(R.id.threadmy_listview);
		// The type 9 tab is shown at start, and its label is made unclickable because it is
		// already selected.
		pullview1.setVisibility(View.GONE);
		pullview.setVisibility(View.VISIBLE);
		commentMe.setOnClickListener(this);
		myThread.setOnClickListener(this);
		commentMe.setClickable(false);
		pullview.setOnHeaderRefreshListener(this);
		pullview.setOnFooterRefreshListener(this);
		pullview1.setOnHeaderRefreshListener(this);
		pullview1.setOnFooterRefreshListener(this);
		// Each list gets its own inflated empty view, because one view cannot be added to two
		// parents.
		noDataView =LayoutInflater.from(this).inflate(R.layout.thread_listview_no, null);
		noDataView1 = LayoutInflater.from(this).inflate(R.layout.thread_listview_no, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		noDataView.setLayoutParams(layoutParams);
		noDataView1.setLayoutParams(layoutParams);
		((ViewGroup)listview.getParent()).addView(noDataView);
		listview.setEmptyView(noDataView);
		((ViewGroup)listview1.getParent()).addView(noDataView1);
		listview1.setEmptyView(noDataView1);

		adapter1 = new WatchAdapter(this,maps);
		listview1.setAdapter(adapter1);
		adapter = new MyThreadAdapter(this,maps);
		listview.setAdapter(adapter);
		titleView.setText(SharedPreferenceUtil.getString(this, "nickName"));//设置标题头为用户昵称
		templateButtonRight.setVisibility(View.GONE);
		type = 9;
		// Pull-up stays off until a response reports another page.
		pullview.setEnablePullLoadMoreDataStatus(false);
		pullview1.setEnablePullLoadMoreDataStatus(false);
		reLoadTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Retry sends the current sendParams again for the current tab; the page counter
				// and frist are left as they are.
				loadData(true, false, type);
			}
		});
	}

	/**
	 * saveCache goes to RemoteImpl and isLoading goes to the task. type picks the endpoint and the
	 * views, and because the parameter is captured, the callback updates the tab that made the
	 * request even if the user switches tabs in between.
	 */
	private void loadData(final boolean saveCache, final boolean isLoading,final int type) {
		// When offline and not yet warned, this shows the toast, sets netShow and stops the tab's
		// refresh indicators without sending a request. Once netShow is true, later calls go ahead
		// with the request.
		if (NetWorkUtil.NO_NETWORK&& !FlyApplication.netShow) {
			showShortToastMessage("网络找不着了");
			FlyApplication.netShow = true;
			if (type == 9) {
				pullview.onFooterRefreshComplete();
				pullview.onHeaderRefreshComplete();
			} else {
				pullview1.onFooterRefreshComplete();
				pullview1.onHeaderRefreshComplete();
			}
		} else {
			// frist is copied now because it is shared and can change, through a tab switch or a
			// pull, before the response arrives.
			final boolean replace = frist;
			new ItktOtherAsyncTask<Void, Void, NewReviewsVo>(isLoading) {

				@Override
				public NewReviewsVo before(Void... params) throws Exception {
					NewReviewsVo reviews = null;
					// sendParams is read from the field when this runs, not when loadData was
					// called.
					if (type == 10) {
						reviews = RemoteImpl.getInstance().getUsereview(
								saveCache, sendParams);
					} else {
						reviews = RemoteImpl.getInstance().getUserReplys(saveCache,
								sendParams);
					}
					return reviews;
				}

				@Override
				public void after(NewReviewsVo result) {
					// The indicators stop first for every outcome, including a null result or a
					// failure code.
					if (type == 9) {
						pullview.onFooterRefreshComplete();
						pullview.onHeaderRefreshComplete();
					} else {
						pullview1.onFooterRefreshComplete();
						pullview1.onHeaderRefreshComplete();
					}
					// A null result or a failure code leaves the list and the page counter
					// unchanged; only a failure code shows a toast.
					if (result != null) {
						if (!Constants.CONNECTION_SUCCESS.equals(result
								.getCode())) {
							showShortToastMessage("评论加载失败,请重试");
						} else {
							// Pull-up is enabled only while the response says more pages follow.
							hasNext = Boolean.valueOf(result.getPage().getHasNext());
							if (type == 9) {
								if (!Boolean.valueOf(result.getPage().getHasNext())) {
									pullview.setEnablePullLoadMoreDataStatus(false);
								}else{
									pullview.setEnablePullLoadMoreDataStatus(true);
								}
							} else {
								if (!Boolean.valueOf(result.getPage().getHasNext())) {
									pullview1.setEnablePullLoadMoreDataStatus(false);
								}else{
									pullview1.setEnablePullLoadMoreDataStatus(true);
								}
							}
							// The replacing path stores the whole response and shows the empty
							// view when it has no items. The counter is not touched here because
							// the caller has already reset it to 1.
							if (replace) {
								if (type == 10) {//我的帖子
									data = result;
									if(result.getPage().getResult().size()<1){
										noDataView1.setVisibility(View.VISIBLE);
									}
									adapter1.setList(data.getPage().getResult());
								} else {//对我的评论
									comment = result;
									if(result.getPage().getResult().size()<1){
										noDataView.setVisibility(View.VISIBLE);
									}
									adapter.setData(comment.getPage().getResult());
								}
								// After a replace, later calls append unless a caller sets frist
								// again.
								frist = false;
							} else {
								// Appending relies on the tab's stored response from an earlier
								// replacing load. The counter rises only here, so a failed request
								// leaves the same page to ask for next time. For example, with
								// threadPageNo at 1, a pull-up asks for page 2; on success it
								// becomes 2, and the next pull asks for 3.
								if (type == 10) {
									commentPageNo++;
									data.getPage().getResult()
											.addAll(result.getPage().getResult());
									adapter1.setList(data.getPage()
											.getResult());
								} else {
									threadPageNo++;
									comment.getPage().getResult()
											.addAll(result.getPage().getResult());
									adapter.setData(comment.getPage().getResult());
								}
							}

						}
					}
				}
				@Override
				public void exception() {
					// Only the refresh indicators are stopped; lists and counters stay as they
					// were.
					if (type == 9) {
						pullview.onFooterRefreshComplete();
						pullview.onHeaderRefreshComplete();
					} else {
						pullview1.onFooterRefreshComplete();
						pullview1.onHeaderRefreshComplete();
					}
				}

			}.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tellme:
			// The label of the tab just selected is made unclickable, so clicking it again raises
			// no event.
			commentMe.setClickable(false);
			myThread.setClickable(true);
			pullview.setVisibility(View.VISIBLE);
			pullview.onFooterRefreshComplete();
			pullview.onHeaderRefreshComplete();
			pullview1.setVisibility(View.GONE);
			noDataView1.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			type = 9;
			// Fetches only when this tab has no stored items, resetting it to page 1 with frist
			// set so the response replaces the list. Otherwise the earlier list is shown and no
			// request is sent.
			if (comment == null ||comment.getPage().getResult().size()<1) {
				threadPageNo = 1;
				frist = true;
				sendParams = "getUserReplys/" + type +"/-1/" + threadPageNo + "/"
						+ Constants.PAGESIZE + "/"+FlyApplication.userId;
				loadData(true, false, type);
			}
			commentMe.setBackgroundResource(R.drawable.press_left);
			myThread.setBackgroundResource(R.drawable.unpress_right);
			commentMe.setTextColor(getResources().getColor(R.color.text_white));
			myThread.setTextColor(getResources().getColor(R.color.text_pink));
			break;
		case R.id.tv_thread:
			commentMe.setClickable(true);
			myThread.setClickable(false); 
			pullview.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			noDataView1.setVisibility(View.GONE);
			pullview1.setVisibility(View.VISIBLE);
			pullview1.onFooterRefreshComplete();
			pullview1.onHeaderRefreshComplete();
			type = 10;
			// The same rule as for type 9, using data and commentPageNo.
			if (data == null  ||data.getPage().getResult().size()<1) {
				frist = true;
				commentPageNo = 1;
				sendParams = "getUsereview/" + type +"/-1/" + commentPageNo + "/"
						+ Constants.PAGESIZE + "/"+FlyApplication.userId;
				loadData(true, false, type);
			}
			commentMe.setBackgroundResource(R.drawable.unpress_left);
			myThread.setBackgroundResource(R.drawable.press_right);
			commentMe.setTextColor(getResources().getColor(R.color.text_pink));
			myThread.setTextColor(getResources().getColor(R.color.text_white));
			break;
		default:
			break;
		}

	}

	public void setCommentView() {

		// Requires comment to have been loaded; pushes the stored type 9 list back to its adapter.
		adapter.setData(comment.getPage().getResult());
	}

	public void setThreadView() {
		// Requires data to have been loaded; pushes the stored type 10 list back to its adapter.
		adapter1.setList(data.getPage().getResult());
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the page after the tab's counter without changing the counter; with frist
		// false, the response is appended.
		frist = false;
		if (type == 9) {
			sendParams = "getUserReplys/" + type +"/-1/" + (threadPageNo + 1) + "/"
					+ Constants.PAGESIZE + "/"+FlyApplication.userId;
		} else {
			sendParams = "getUsereview/" + type +"/-1/" + (commentPageNo + 1) + "/"
					+ Constants.PAGESIZE + "/"+FlyApplication.userId;
		}
		loadData(true, false, type);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets the current tab's counter to 1 and sets frist, so the response replaces that
		// tab's list.
		frist = true;
		if (type == 9) {
			threadPageNo = 1;
			sendParams = "getUserReplys/" + type +"/-1/" + threadPageNo + "/"
					+ Constants.PAGESIZE + "/"+FlyApplication.userId;
		} else {
			commentPageNo = 1;
			sendParams = "getUsereview/" + type +"/-1/" + commentPageNo + "/"
					+ Constants.PAGESIZE + "/"+FlyApplication.userId;
		}
		loadData(true, false, type);
	}
}
