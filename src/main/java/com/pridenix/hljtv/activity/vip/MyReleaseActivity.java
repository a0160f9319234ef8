/*
 * Shows the signed-in user's registrations as a paged list with pull-down refresh, pull-up loading
 * of further pages, deletion and a detail screen. Every load builds the REST path in sendParams
 * and runs an ItktOtherAsyncTask through loadData; the first successful page replaces data and
 * later pages are appended to it. Deletion requests come from MyReleaseAdapter through the
 * handler, and the detail screen reports edits or deletions back through onActivityResult. All of
 * these paths change the shared data list and then hand it back to the adapter.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.MyReleaseAdapter;
import com.pridenix.hljtv.beans.ReleaseListVo;
import com.pridenix.hljtv.beans.ReleaseVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

/**
 * 
 * 我的报名
 * 
 */
public class MyReleaseActivity extends AbstractActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener,
		AdapterView.OnItemClickListener {
	/** 默认从第一页开始请求数据 */
	private int pageNo = 1;
	/** 上下拉刷新 */
	private PullToRefreshView pullView;
	/** listview */
	private ListView listView;
	/** 数据适配器 */
	private MyReleaseAdapter adapter;
	/** 标志是否是第一次进入 */
	private boolean frist = true;
	/** 返回的第一次数据 */
	private ReleaseListVo data;
	/**
	 * Placeholder view that the ListView shows when the adapter has no rows.
	 */
	private View noDataView;
	/** 删除的报名id */
	protected int i;
	/** 删除项的位置 */
	protected int i1;
	/** 详情页传回的数据位置 */
	private String itemPosition;
	/** 接收到删除的消息监听设置handler */
	private Handler handler = new Handler() {

		// MyReleaseAdapter receives this handler in init; it sends arg2 as the id to delete and
		// arg1 as the row index. Both are kept in fields because the background task reads them
		// later, so a second message arriving first would overwrite them.
		@Override
		public void handleMessage(Message msg) {
			i = msg.arg2;
			i1 = msg.arg1;
			new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources()
					.getString(R.string.release_deleteing), true, false) {

				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().delCluesByMe(
							FlyApplication.USER_ID, i + "");
				}

				@Override
				public void after(RootVo result) {
					if (result != null && Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						// Marks a change for the caller; PersonCenterActivity reloads its counts
						// on any returned result.
						setResult(0);
						// i1 is an int, so this removes by index.
						data.getPage().getResult().remove(i1);
						adapter.setData(data.getPage().getResult());
						showShortToastMessage(getResources().getString(
								R.string.release_delete_ok));
					} else {
						showShortToastMessage(getResources().getString(
								R.string.release_delete_fail));
					}
				}

				@Override
				public void exception() {
					dismissWaitingDialog();
					showShortToastMessage(getResources().getString(
							R.string.release_delete_fail));
				}

			}.execute();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that AbstractActivity sees it during its own setup.
		nightOff = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release);
		init();
		// Example: with USER_ID "42" the path is "getCluesByMe/42/1/" followed by
		// Constants.PAGESIZE.
		sendParams = "getCluesByMe/" + FlyApplication.USER_ID + "/" + pageNo
				+ "/" + Constants.PAGESIZE;
		loadData(true, true);
	}

	/** 初始化 */
	private void init() {
		pullView = (PullToRefreshView) findViewById(R.id.release_pull);
		listView = (ListView) findViewById(R.id.release_listview);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		// Load-more stays off until a successful response reports a next page.
		pullView.setEnablePullLoadMoreDataStatus(false);
		titleView.setText("我的报名");
		templateButtonRight.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		if (adapter == null) {
			noDataView = LayoutInflater.from(MyReleaseActivity.this).inflate(
					R.layout.release_listview_no, null);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			noDataView.setLayoutParams(layoutParams);
			((ViewGroup) listView.getParent()).addView(noDataView);
			listView.setEmptyView(noDataView);
			// The handler passed here is how the adapter's delete actions reach this activity.
			adapter = new MyReleaseAdapter(MyReleaseActivity.this, handler);
			listView.setAdapter(adapter);
		}
		reLoadTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(true, false);
			}
		});

	}

	/** 加载数据 */
	private void loadData(final boolean saveCache, boolean isLoading) {
		new ItktOtherAsyncTask<Void, Void, ReleaseListVo>(isLoading) {

			@Override
			public ReleaseListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance()
						.getCluesByMe(saveCache,sendParams);
			}

			@Override
			public void after(ReleaseListVo result) {
				// Either refresh direction can start this load, so both indicators are closed on
				// success and on failure.
				pullView.onFooterRefreshComplete();
				pullView.onHeaderRefreshComplete();
				if (result != null
						&& Constants.CONNECTION_SUCCESS.equals(result
								.getCode())) {
					// frist is true after onCreate or a header refresh, and then page 1 replaces
					// the list. Otherwise the page is appended and pageNo advances only now.
					// Example: with pageNo 1, a footer pull requests page 2 and success sets
					// pageNo to 2; a failure keeps 1, so the next pull asks for page 2 again.
					if (frist) {
						data = result;
						frist = false;
					} else {
						pageNo++;
						data.getPage().getResult().addAll(result.getPage().getResult());
					}
					if (Boolean.valueOf(result.getPage().getHasNext())) {
						pullView.setEnablePullLoadMoreDataStatus(true);
					} else {
						pullView.setEnablePullLoadMoreDataStatus(false);
					}
					setView();
				}
			}

			@Override
			public void exception() {
				pullView.onFooterRefreshComplete();
				pullView.onHeaderRefreshComplete();
			}

		}.execute();
	}

	/** 为listview赋值 */
	public void setView() {
			adapter.setData(data.getPage().getResult());
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		sendParams = "getCluesByMe/" + FlyApplication.USER_ID + "/" + (pageNo + 1)
				+ "/" + Constants.PAGESIZE;
		loadData(true, false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting frist makes the next success replace the whole list instead of appending to
		// it.
		pageNo = 1;
		frist = true;
		sendParams = "getCluesByMe/" + FlyApplication.USER_ID + "/" + pageNo
				+ "/" + Constants.PAGESIZE;
		loadData(true, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is kept so that onActivityResult knows which row the detail screen changed.
		itemPosition = String.valueOf(position);
		Intent intent = new Intent(MyReleaseActivity.this,
				ReleaseDetailActivity.class);
		intent.putExtra("objId", ((ReleaseVo) data.getPage().getResult().get(position))
				.getId());
		intent.putExtra("objType", "5");
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==1){
			ReleaseVo detail=(ReleaseVo) data.getExtras().getSerializable("detail");
			this.data.getPage().getResult().set(Integer.valueOf(itemPosition), detail);
			adapter.setData(this.data.getPage().getResult());
		}
		if(resultCode==2){
			// intValue() selects remove(int) by index; a boxed Integer would call remove(Object)
			// and remove nothing.
			this.data.getPage().getResult().remove(Integer.valueOf(itemPosition).intValue());
			adapter.setData(this.data.getPage().getResult());
			setResult(0);
		}
	}

}
