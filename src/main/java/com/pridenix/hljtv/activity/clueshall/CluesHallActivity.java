/*
 * 新闻线索 list screen: pages of clues are loaded into one growing list, with pull-to-refresh on both
 * ends. A header pull resets to page 1, and a footer pull asks for pageNo. Both set sendParams and
 * call loadData, whose async result either replaces data or is appended to it. The item click, the
 * delete handler and onActivityResult all index into data by list position. The adapter asks for
 * deletes through handler, and the top-right button opens the publish screen when isLogin() holds.
 */
package com.pridenix.hljtv.activity.clueshall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PublishedCluesActivity;
import com.pridenix.hljtv.activity.vip.ReleaseDetailActivity;
import com.pridenix.hljtv.adapter.MyReleaseAdapter;
import com.pridenix.hljtv.beans.ReleaseListVo;
import com.pridenix.hljtv.beans.ReleaseVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;
import com.pridenix.hljtv.widget.PullToRefreshView.OnFooterRefreshListener;
import com.pridenix.hljtv.widget.PullToRefreshView.OnHeaderRefreshListener;

/**
 * 
 * 爆料大厅
 *
 */
public class CluesHallActivity extends AbstractActivity implements
		OnHeaderRefreshListener, OnFooterRefreshListener {
	
	
	private PullToRefreshView pullView;
	private ListView listView;
	private MyReleaseAdapter adapter;
	private View noDataView;
	
	/**
	 * Next page to request; loadData increments it only after a successful page that reports a
	 * next page.
	 */
	private int pageNo = 1;
	/**
	 * When true, the next successful load replaces data instead of appending. It starts true and
	 * is reset by a header pull.
	 */
	private boolean first = true;
	/**
	 * Set true after an append so setView scrolls the list. Cleared on a replace and in
	 * onActivityResult.
	 */
	private boolean isScroll = false;
	/**
	 * Clicked position kept as text so onActivityResult can update or remove that entry.
	 */
	private String itemPosition;
	ReleaseListVo data;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     scollAble = false;
		setContentView(R.layout.activity_clue);
		init();
		LogUtil.i("CluesHallFragment=====onCreateView");
		// With pageNo 1 this builds "getClues/1/" followed by Constants.PAGESIZE.
		sendParams = "getClues/" + pageNo + "/" + Constants.PAGESIZE;
		LogUtil.i("CluesHallFragment=====加载数据");
		loadData(true, true);
	}

	/**
	 * 初始化
	 */
	private void init() {
		pullView = (PullToRefreshView) findViewById(R.id.release_pull);
		listView = (ListView) findViewById(R.id.release_listview);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		titleView.setText("新闻线索");
		adapter = new MyReleaseAdapter(this, handler);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		noDataView = LayoutInflater.from(this).inflate(
				R.layout.release_listview_no, null);
		noDataView.setLayoutParams(layoutParams);
		((ViewGroup) listView.getParent()).addView(noDataView);
		listView.setEmptyView(noDataView);
		listView.setAdapter(adapter);
		
		templateButtonRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (isLogin())
				FlyUtil.intentForward(CluesHallActivity.this, PublishedCluesActivity.class);
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				itemPosition = String.valueOf(position);
				Intent intent = new Intent(CluesHallActivity.this, ReleaseDetailActivity.class);
				// Positions index data's result list, which is the list setView hands to the
				// adapter.
				intent.putExtra("objId", ((ReleaseVo) data.getPage().getResult().get(position)).getId());
				// Request code 1; onActivityResult branches on the result code, not on this value.
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
			}
		});
		
		reLoadTv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadData(true, true);
			}
		});
		
	}

	private void loadData(final boolean saveCache, final boolean isLoading) {
		// Requests go ahead unless NO_NETWORK is set and netShow is false. In that case the else
		// branch toasts and sets netShow, so a second attempt is sent anyway.
		if (!NetWorkUtil.NO_NETWORK || FlyApplication.netShow) {
			new ItktOtherAsyncTask<Void, Void, ReleaseListVo>(isLoading) {
				@Override
				public ReleaseListVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getClues(saveCache,
							sendParams);
				}

				@Override
				public void after(ReleaseListVo result) {
					// Both indicators are closed whichever pull started the load.
					pullView.onFooterRefreshComplete();
					pullView.onHeaderRefreshComplete();
					if (result == null) {
						showReLoading();
					} else if (Constants.CONNECTION_SUCCESS.equals(result
							.getCode())) {
						// The first page replaces data, and later pages are appended. For example,
						// 10 items then 10 more give a 20-item list.
						if (first) {
							first = false;
							isScroll = false;
							data = result;
						} else {
							data.getPage().getResult()
									.addAll(result.getPage().getResult());
							isScroll = true;
						}
						// Only when a next page is reported does pageNo advance and footer loading
						// stay enabled.
						if (Boolean.valueOf(result.getPage().getHasNext())) {
							pageNo++;
							pullView.setEnablePullLoadMoreDataStatus(true);
						} else {
							pullView.setEnablePullLoadMoreDataStatus(false);
						}
						setView();
					} else {
						showShortToastMessage(getString(R.string.failure));
					}
				}

				@Override
				public void exception() {
					// Only calls with isLoading true show the reload screen: onCreate and the
					// reload button. Pull refreshes pass false and only get the toast.
					if (isLoading) {
						showReLoading();
					}
					showShortToastMessage(getString(R.string.failure));
					pullView.onHeaderRefreshComplete();
					pullView.onFooterRefreshComplete();
				}
			}.execute();
		} else {
			showShortToastMessage(getString(R.string.no_connections));
			FlyApplication.netShow = true;
			pullView.onHeaderRefreshComplete();
			pullView.onFooterRefreshComplete();
		}
	}

	public void setView() {
		LogUtil.i("data.getPage().getResult()===="+ data.getPage().getResult());
		adapter.setData(data.getPage().getResult());
		if (isScroll) {
			listViewScroll(listView);
		}
	}

	
	

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// Uses the pageNo already advanced by the previous successful load.
		sendParams = "getClues/" + pageNo + "/" + Constants.PAGESIZE;
		loadData(true, false);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging so the page-1 result replaces the accumulated list rather than being
		// appended to it.
		first = true;
		pageNo = 1;
		sendParams = "getClues/" + pageNo + "/" + Constants.PAGESIZE;
		loadData(true, false);
		
	}

	
	
	/**
	 * Reads the list position from arg1 and the clue id from arg2, keeps them in fields for the
	 * async callbacks, then deletes remotely and, on success, locally.
	 */
	private Handler handler = new Handler(){
		private int id;
		private int position;
		public void handleMessage(Message msg) {
			id = msg.arg2;
			position = msg.arg1;
			LogUtil.i(id+".................");
			new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.release_deleteing),true,false) {
				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().delCluesByMe(FlyApplication.USER_ID,String.valueOf(id));
				}

				@Override
				public void after(RootVo result) {
					if (result != null && Constants.CONNECTION_SUCCESS.equals(result
							.getCode())) {//删除成功
						// Removes by index, and the adapter is re-fed the shortened list.
						data.getPage().getResult().remove(position);
						adapter.setData(data.getPage().getResult());
						showShortToastMessage(getResources().getString(R.string.release_delete_ok));
					} else {//删除失败
						showShortToastMessage(getResources().getString(R.string.release_delete_fail));
					}
				}

				@Override
				public void exception() {
					// Dismisses the waiting dialog before the failure toast.
					dismissWaitingDialog();
					showShortToastMessage(getResources().getString(R.string.release_delete_fail));
				}

			}.execute();
		}
	};
	
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cleared so the setView calls below do not scroll the list.
		isScroll = false;
		switch (resultCode) {
		// Result 1 replaces the clicked entry with the "detail" extra. Result 2 removes it, and
		// intValue() makes that remove(int) by index rather than remove(Object).
		case 1:
			ReleaseVo detail = (ReleaseVo) intent.getExtras().getSerializable("detail");
			data.getPage().getResult().set(Integer.valueOf(itemPosition), detail);
			setView();
			break;
		case 2:
			data.getPage().getResult().remove(Integer.valueOf(itemPosition).intValue());
			setView();
			break;
		default:
			break;
		}
	}

}
