/*
 * Shows the user's push notices as a paged list with pull-down refresh and pull-up load-more, and
 * opens the linked news item when a row is tapped. Each load runs an ItktOtherAsyncTask that asks
 * RemoteImpl for the current page, ten items at a time, and updates the adapter when the task
 * completes. The page field is the shared cursor. A header pull resets it to 1, and a successful
 * response with more data advances it. A footer pull simply requests whatever page it holds now.
 * An empty first page replaces the list with a separate no-data view.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.adapter.SystemAdapter;
import com.pridenix.hljtv.beans.PushInfoVo;
import com.pridenix.hljtv.beans.PushListVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

/**
 * 推送消息
 * @ClassName: PushActivity
 */
public class PushActivity extends AbstractActivity implements 
PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener  {

	private PullToRefreshView pullView;
	private ListView listView;
	private SystemAdapter adapter;
	private View noDataView;
	/**
	 * Next page to request, starting at 1. It only moves forward after a successful response
	 * reports more data, so a failed load-more asks for the same page again.
	 */
	int page = 1;
	/**
	 * Most recent load task; onDestroy cancels only this one.
	 */
	private ItktOtherAsyncTask<Void, Void, PushListVo> getPushListAsync;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place when the base class's
		// onCreate runs.
		nightOff = false;
		super.onCreate(savedInstanceState);
		scollAble = false;
		setContentView(R.layout.activity_attention);
		init();
		loadData(true);
	}

	private void init() {
		pullView = (PullToRefreshView) findViewById(R.id.attention_pullview);
		listView = (ListView) findViewById(R.id.attention_listview);
		noDataView = LayoutInflater.from(this).inflate(R.layout.sysmessage_listview_no, null);
		((ViewGroup) listView.getParent().getParent()).addView(noDataView);
		noDataView.setVisibility(View.GONE);
		// Match-parent RelativeLayout params make the no-data view fill that container.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		noDataView.setLayoutParams(layoutParams);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		adapter = new SystemAdapter(this);
		listView.setAdapter(adapter);

		titleView.setText("推送信息");
		templateButtonRight.setVisibility(View.GONE);
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reload button passes true, so a further failure shows the reload state
				// again.
				loadData(true);
			}
		});
		listView.setOnItemClickListener(this);
	}

	private void loadData(final boolean isLoading) {
		// isLoading goes to the task and also decides in exception() whether the reload screen
		// appears. Pull refreshes pass false, so their failures only show a toast.
		getPushListAsync = new ItktOtherAsyncTask<Void, Void, PushListVo>(isLoading) {

			@Override
			public PushListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getPushNotice(page, 10);
			}

			@Override
			public void after(PushListVo result) {
				// Both indicators are stopped whichever pull started the load.
				pullView.onFooterRefreshComplete();
				pullView.onHeaderRefreshComplete();
				if (result != null && Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					// A first-page response replaces the list, so old rows are cleared before new
					// ones are set. A null or empty result shows the no-data view and stops here.
					if (page == 1) {
						adapter.getData().clear();
						if (result.getPage().getResult() == null || result.getPage().getResult().isEmpty()) {
							noDataView.setVisibility(View.VISIBLE);
							pullView.setVisibility(View.GONE);
							return;
						}
					}
					adapter.setData(result.getPage().getResult());
					if (page > 1) {
						listViewScroll(listView);
					}
					// hasNext arrives as a string. For example, page 1 with hasNext "true" moves
					// page to 2 and keeps load-more on, so the next footer pull fetches items 11
					// to 20.
					if ("true".equals(result.getPage().getHasNext())) {
						page ++;
						pullView.setEnablePullLoadMoreDataStatus(true);
					} else {
						pullView.setEnablePullLoadMoreDataStatus(false);
					}
				} else {
					// Reached for a null result as well as a non-success code.
					showShortToastMessage(getResources().getString(R.string.error));
				}
			}
			@Override
			public void exception() {
				if (isLoading) {
					showReLoading();
				}
				showShortToastMessage(getResources().getString(R.string.error));
				pullView.onFooterRefreshComplete();
				pullView.onHeaderRefreshComplete();
			}
		};
		getPushListAsync.execute();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadData(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		loadData(false);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) also allows the running request to be interrupted.
		getPushListAsync.cancel(true);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Rows without a news id only show a toast. Otherwise the id is sent as the objId
			// extra to NewsDetailsActivity.
			String newsId = ((PushInfoVo) adapter.getData().get(position)).getNewsId();
			if(!StringUtil.isNullOrEmpty(newsId)){
				Intent intent = new Intent(PushActivity.this,NewsDetailsActivity.class);
				intent.putExtra("objId", newsId);
				FlyUtil.intentForward(PushActivity.this, intent);
			}else{
				showShortToastMessage("暂无可跳转界面");
			}
	}
}
