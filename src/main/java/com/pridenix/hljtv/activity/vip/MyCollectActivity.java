/*
 * Shows the user's collections in a paged pull-to-refresh swipe list. loadData requests page
 * pageNo: the first page replaces data and later pages are appended. The server's hasNext flag
 * decides whether pageNo advances and whether footer pulls are allowed. A header pull resets to
 * page 1, and a footer pull fetches the already advanced page. Tapping a row's left part opens a
 * detail screen chosen by news type and remembers the position. Swiping deletes the entry on the
 * server, as a comment or as a collected item depending on the entry's type. onActivityResult
 * drops the remembered row when the detail screen reports a removal.
 */
package com.pridenix.hljtv.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.listennews.ListenNewsRelevenceActivity;
import com.pridenix.hljtv.adapter.CollectSwipeAdapter;
import com.pridenix.hljtv.beans.CollectAttentionVo;
import com.pridenix.hljtv.beans.CollectionVo;
import com.pridenix.hljtv.beans.CollectionsListVo;
import com.pridenix.hljtv.beans.LNewsInfoResultVo;
import com.pridenix.hljtv.beans.LNewsInfoVo;
import com.pridenix.hljtv.beans.Pager;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;
import com.pridenix.hljtv.widget.SwipeListView;

import java.util.ArrayList;

/**
 * 我的收藏页面
 * 
 */
public class MyCollectActivity extends AbstractActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private SwipeListView listView;
	private CollectSwipeAdapter mAdapter;
	/**
	 * Null until the first successful page; later pages are appended to it, and every handler
	 * indexes into it by adapter position.
	 */
	private ArrayList<CollectionVo> data;
	private View noDataView;
	private PullToRefreshView pullView;
	/** 类型(1.关注 2.收藏) */
	private String type = "2";
	private String id;
	private int itemPosition;

	/**
	 * The next page to request; it starts at 1 and is incremented only after a page reports more
	 * results.
	 */
	private int pageNo = 1;

	/**
	 * 初始化控件
	 */
	private void init() {
		listView = (SwipeListView) findViewById(R.id.mycollect_listview);
		pullView = (PullToRefreshView) findViewById(R.id.pullview);
		titleView.setText("我的收藏");
		noDataView = LayoutInflater.from(this).inflate(
				R.layout.collect_listview_no, null);
		templateButtonRight.setVisibility(View.GONE);
		// The placeholder gets MATCH_PARENT layout params before it is added beside the list, then
		// becomes the list's empty view.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		noDataView.setLayoutParams(layoutParams);
		((ViewGroup) listView.getParent()).addView(noDataView);
		listView.setEmptyView(noDataView);
		mAdapter = new CollectSwipeAdapter(this, listView.getRightViewWidth());
		listView.setAdapter(mAdapter);
		// Footer loading stays off until a loaded page reports hasNext.
		pullView.setEnablePullLoadMoreDataStatus(false);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		mAdapter.setOnLeftItemClickListener(new CollectSwipeAdapter.onLeftItemClickListener() {

			@Override
			public void onLeftItemClick(View v, final int position) {
				// The id and news type always come from the entry's user-collect record; news type
				// is parsed with Integer.valueOf, and unknown codes do nothing.
				id = data.get(position).getUserCollect().getId();
				itemPosition = position;
				switch (Integer.valueOf(data.get(position).getUserCollect()
						.getNewsType())) {
				case 1: // 新闻
					goActivity(NewsDetailsActivity.class, "objId", id, "");
					break;
				case 2: // 图片
					goActivity(PicShowActivity.class, "imgId", id, "");
					break;
				case 5: // 音频
					// Wraps this one item in a one-entry Pager inside a LNewsInfoVo, so the audio
					// screen is handed just this item.
					CollectAttentionVo collectAttentionVo = data.get(position)
							.getUserCollect();
					LNewsInfoVo lNewsInfoVo = new LNewsInfoVo();
					LNewsInfoResultVo lNewsInfoResultVo = new LNewsInfoResultVo();
					lNewsInfoResultVo.setId(id);
					lNewsInfoResultVo.setADate(collectAttentionVo.getADate());
					lNewsInfoResultVo.setTitle(collectAttentionVo.getTitle());
					lNewsInfoResultVo.setAccessUrl(collectAttentionVo
							.getPicFace());
					lNewsInfoResultVo.setCollectCount(collectAttentionVo
							.getCollectCount());
					lNewsInfoResultVo.setPraCount(collectAttentionVo
							.getPraCount());
					lNewsInfoResultVo.setRevCount(collectAttentionVo
							.getRevCount());
					lNewsInfoResultVo.setTranCount(collectAttentionVo
							.getTranCount());
					lNewsInfoResultVo.setIntro(collectAttentionVo.getIntro());
					lNewsInfoResultVo.setVoice(collectAttentionVo.getVoice());

					ArrayList<LNewsInfoResultVo> lNewsInfoResultList = new ArrayList<LNewsInfoResultVo>();
					lNewsInfoResultList.add(lNewsInfoResultVo);
					Pager<LNewsInfoResultVo> pager = new Pager<LNewsInfoResultVo>();
					pager.setResult(lNewsInfoResultList);
					lNewsInfoVo.setNewsInfoPage(pager);
					Intent intent = new Intent(MyCollectActivity.this,
							ListenNewsRelevenceActivity.class);
					intent.putExtra("frag", "2");
					intent.putExtra("objId", id);
					intent.putExtra("lNewsInfoVo", lNewsInfoVo);
					FlyUtil.intentFowardResultNetWork(MyCollectActivity.this,
							intent, 1);
					break;
				case 6: // 发布详情
					goActivity(ReleaseDetailActivity.class, "objId", id, "");
					break;
				default:
					break;
				}
			}
		});
		mAdapter.setOnRightItemClickListener(new CollectSwipeAdapter.onRightItemClickListener() {

			@Override
			public void onRightItemClick(View v, final int position) {
				new ItktAsyncTaskWithDialog<Void, Void, RootVo>(
						getResources().getString(R.string.colltect_canceling), true,
						true) {

					@Override
					public RootVo before(Void... params) throws Exception {
						// Entries whose type is "2" are deleted by their comment id with
						// Constants.TYPE_COMMENT. All other entries are deleted by their
						// user-collect id and news type. Both paths send type "2".
						return ("2".equals(data.get(position).getType()) ? RemoteImpl
								.getInstance().delUserCollectOrFocus(
										FlyApplication.USER_ID,
										data.get(position).getComment().getId(),
										Constants.TYPE_COMMENT, type) : RemoteImpl.getInstance()
								.delUserCollectOrFocus(
										FlyApplication.USER_ID,
										data.get(position).getUserCollect()
												.getId(),
										data.get(position).getUserCollect()
												.getNewsType(), type));
					}

					@Override
					public void after(RootVo result) {
						if (result == null) {
							showShortToastMessage(getResources().getString(R.string.cancel_fail));
						} else if (!Constants.CONNECTION_SUCCESS.equals(result
								.getCode())) {
							showShortToastMessage(getResources().getString(R.string.cancel_fail));
						} else {
							// The adapter position is shifted by the first visible position to
							// reach the on-screen child; for example, position 12 with first
							// visible 10 gives child 2.
							listView.deleteItem(listView.getChildAt(position
									- listView.getFirstVisiblePosition()));
							data.remove(position);
							mAdapter.notifyDataSetChanged();
							// Records RESULT_CANCELED as this activity's result once an entry has
							// been removed.
							setResult(RESULT_CANCELED);
						}
					}

					@Override
					public void exception() {
						dismissWaitingDialog();
					}

				}.execute();
			}
		});
		reLoadTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData(true);
			}
		});
	}

	/** 加载数据 */
	private void loadData(final boolean isLoading) {
		new ItktOtherAsyncTask<Void, Void, CollectionsListVo>(isLoading) {

			@Override
			public CollectionsListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getCollections(
						String.valueOf(pageNo), Constants.PAGESIZE);
			}

			@Override
			public void after(CollectionsListVo result) {
				// Both indicators are completed on every outcome, because either a header or a
				// footer pull may have started this load.
				pullView.onFooterRefreshComplete();
				pullView.onHeaderRefreshComplete();
				if (result == null) {
					if (isLoading) {
						showReLoading();
					}
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					// Unlike the follow list, the server's own message is shown on a non-success
					// code.
					showShortToastMessage(result.getMsg());
				} else {
					if (pageNo == 1) {
						// The cast requires the page's result list to be an ArrayList.
						data = (ArrayList<CollectionVo>) result.getPage()
								.getResult();
					} else {
						// Appending relies on data having been set by page 1. For example, page 1
						// with hasNext true moves pageNo to 2, and the next footer pull appends
						// page 2.
						data.addAll(result.getPage().getResult());
					}
					mAdapter.setData(data);
					if (pageNo != 1) {
						listViewScroll(listView);
					}
					// When no further page is reported, pageNo stays put and footer pulls are
					// disabled, so the last page is not fetched again.
					if (Boolean.valueOf(result.getPage().getHasNext())) {
						pageNo++;
						pullView.setEnablePullLoadMoreDataStatus(true);
					} else {
						pullView.setEnablePullLoadMoreDataStatus(false);
					}
				}
			}

			@Override
			public void exception() {
				// The reload view appears only for the initial load; pull refreshes just stop
				// their indicators.
				if (isLoading) {
					showReLoading();
				}
				pullView.onFooterRefreshComplete();
				pullView.onHeaderRefreshComplete();
			}
		}.execute();
	}

	/**
	 * 页面跳转
	 * 
	 * @param activity
	 *            activity的class
	 * @param idName
	 *            id的键("objId"或者是"imgId")
	 * @param objId
	 *            对象id
	 * @param objType
	 *            对象类型
	 */
	private void goActivity(Class activity, String idName, String objId,
			String objType) {
		Intent intent = new Intent(MyCollectActivity.this, activity);
		intent.putExtra(idName, objId);
		intent.putExtra("objType", objType);
		intent.putExtra("image_details", "1");
		FlyUtil.intentFowardResult(MyCollectActivity.this, intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1 == resultCode && data != null) {
			// Either a matching isCollect or a matching isAttention extra removes the row at
			// itemPosition; a missing extra defaults to 0 and never matches "2".
			if (data.getIntExtra("isCollect", 0) == Integer.valueOf(type)) {
				listView.deleteItem(listView.getChildAt(itemPosition
						- listView.getFirstVisiblePosition()));
				this.data.remove(itemPosition);
				mAdapter.notifyDataSetChanged();
			} else if (data.getIntExtra("isAttention", 0) == Integer
					.valueOf(type)) {
				listView.deleteItem(listView.getChildAt(itemPosition
						- listView.getFirstVisiblePosition()));
				this.data.remove(itemPosition);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		nightOff = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		scollAble = false;
		init();
		setListener();
		loadData(true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 1 makes the next result replace data rather than append to it; passing
		// false keeps a failure from showing the reload view.
		pageNo = 1;
		loadData(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Uses pageNo as already advanced by the previous page's hasNext.
		loadData(false);
	}
}
