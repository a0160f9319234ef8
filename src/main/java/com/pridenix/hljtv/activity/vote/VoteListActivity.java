package com.pridenix.hljtv.activity.vote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.VoteGridViewAdapter;
import com.pridenix.hljtv.adapter.VoteListViewAdapter;
import com.pridenix.hljtv.beans.BaseVo;
import com.pridenix.hljtv.beans.VoteListResponseVo;
import com.pridenix.hljtv.beans.VoteListVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class VoteListActivity extends AbstractActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	private FinalBitmap fb;
	private String id;
	private String voteName;
	private GridView gvVote;
	private ListView lvVote;
	private TextView tvVoteTitle;
	private ImageView ivVotePic;
	private VoteGridViewAdapter voteGridAdapter;
	private VoteListViewAdapter voteListAdapter;
	private RelativeLayout.LayoutParams params;
	private VoteListResponseVo voteListResponseVo;
	PullToRefreshView gridviewPullToRefreshView;
	PullToRefreshView listviewPullToRefreshView;
	
	private int pageNo = 0;
	/**
	 * True while the list container is shown; false matches the grid-mode icon set in init, and
	 * the right title button toggles it.
	 */
	private boolean isView = false;
	private boolean frist = true;
	/**
	 * A field here, unlike the local one on the homepage screen, so onResume can reset it together
	 * with the paging state.
	 */
	private boolean isScroll = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_list_activity);
		
		// Both extras are read once; id goes into every voteList request, and voteName only sets
		// the header title.
		id = getIntent().getStringExtra("id");
		voteName = getIntent().getStringExtra("voteName");
		fb = FinalBitmap.create(this);
		
		// No load starts here, because onResume, which always follows onCreate, makes the first
		// request.
		init();
	}
	
	private void init(){
		titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
		titleView.setText("投票");
		titleView.setTextColor(getResources().getColor(R.color.white));
		templateButtonLeft.setImageResource(R.drawable.img_back);
		templateButtonRight.setBackgroundResource(R.drawable.ico_listview);
		templateButtonRight.setOnClickListener(new MyButtonRightListenr());
		
		gridviewPullToRefreshView = (PullToRefreshView) findViewById(R.id.gridview_pull_refresh_view);
		gridviewPullToRefreshView.setOnHeaderRefreshListener(this);
		gridviewPullToRefreshView.setOnFooterRefreshListener(this);
		
		listviewPullToRefreshView = (PullToRefreshView) findViewById(R.id.listview_pull_refresh_view);
		listviewPullToRefreshView.setOnHeaderRefreshListener(this);
		listviewPullToRefreshView.setOnFooterRefreshListener(this);
		
		ivVotePic = (ImageView) findViewById(R.id.iv_vote_pic);
		// The picture is sized to the screen width and half of it in height; a 1080-pixel-wide
		// screen gives 1080 by 540.
		params = new RelativeLayout.LayoutParams(FlyApplication.widthPixels, FlyApplication.widthPixels / 2);
		ivVotePic.setLayoutParams(params);
		tvVoteTitle = (TextView) findViewById(R.id.tv_vote_title);
		gvVote = (GridView) findViewById(R.id.gv_vote);
		lvVote = (ListView) findViewById(R.id.lv_vote);
		
		voteGridAdapter = new VoteGridViewAdapter(this);
		voteListAdapter = new VoteListViewAdapter(this);
		
		gvVote.setAdapter(voteGridAdapter);
		lvVote.setAdapter(voteListAdapter);
		
		gvVote.setOnItemClickListener(new MyGridViewItemListener());
		lvVote.setOnItemClickListener(new MyListViewItemListener());
		
		reLoadTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 loadData(false,true);
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting on every resume means returning from the details screen fetches page 0 again
		// and replaces the old list instead of appending to it.
		pageNo = 0;
		frist = true;
		isScroll = false;
		loadData(false, true);
	}
	
	
	private void setView() {
		tvVoteTitle.setText(voteName);
		// The picture loads only when the response has a non-empty image path and
		// FlyApplication.isShowPic is set; otherwise it is cleared so an earlier image does not
		// linger.
		if (!StringUtil.isNullOrEmpty(voteListResponseVo.getImageurl()) && FlyApplication.isShowPic) {
			fb.display(ivVotePic, "http://m.media.example/" + voteListResponseVo.getImageurl());
		} else {
			ivVotePic.setImageDrawable(null);
		}
		List<VoteListVo> voteList = voteListResponseVo.getLists();
		// A null or empty list leaves both adapters showing what they had before.
		if (voteList != null && !voteList.isEmpty()) {
			voteGridAdapter.setList(voteList);
			voteListAdapter.setList(voteList);
		}
	}
	
	public void toVote(String isVote, String position) {
		// isVote equal to "1" ends in a toast and sends no request; any other value, null
		// included, sends the vote for position.
		if("1".equals(isVote))
			showShortToastMessage("您已经投过票了");
		else{
			loadVotaData(false, true, position);
		}
	}
	
	
	private void loadData(final boolean isCache, final boolean isLoading) {
		// Same one-time offline notice as the homepage screen; no request is made, and both
		// containers' indicators are stopped.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
			setRefreshViewState();
		} else {
			new AbstractActivity.ItktOtherAsyncTask<Void, Void, VoteListResponseVo>(
					isLoading) {
				
				@Override
				public VoteListResponseVo before(Void... params)throws Exception {
						return RemoteImpl.getInstance().voteList(pageNo + "", Constants.PAGESIZE, id, FlyApplication.USER_ID);
				}

				@Override
				public void after(VoteListResponseVo result) {
					// Both containers are stopped because either one may have started the refresh.
					setRefreshViewState();
					if (result == null) {
						// 重新加载
						showReLoading();
					} else {
						// An empty code returns early only when data is already held, turning off
						// pull-up loading; before any data exists it falls through, so the empty
						// result is stored as the first page and setView still fills in the title
						// and picture.
						if (Constants.PHP_CONNECTION_EMPTY.equals(result.getCode())) {
							showShortToastMessage("投票活动列表为空");
							setRefreshViewState();
							if (voteListResponseVo != null) {
								gridviewPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
								listviewPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
								return;
							}
						} else if (!Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
							// Other non-success codes show a toast and return, so pageNo, frist
							// and the views stay as they were.
							showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
							return;
						} 
						//是否是首次加载数据
						if (frist) {
							voteListResponseVo = result;
							frist = false;
							isScroll = false;
						} else {
							// Appends to the list held since the first page, which both adapters
							// receive in setView.
							voteListResponseVo.getLists().addAll(result.getLists());
							isScroll = true;
						}
						if ("0".equals(result.getHasnext())) {
							gridviewPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
							listviewPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						} else if ("1".equals(result.getHasnext())) {
							gridviewPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
							listviewPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
						}
						
						
						pageNo++;
						setView();
						// Scrolls whichever of the two views is visible after an appended page;
						// the hidden one is left alone.
						if (isScroll) {
							if (gvVote.getVisibility() == View.VISIBLE) {
								gridViewScroll(gvVote);
							} else if (lvVote.getVisibility() == View.VISIBLE) {
								listViewScroll(lvVote);
							}

						}
					}
				}

				@Override
				public void exception() {
					setRefreshViewState();
					// The reload view is shown only when a visible-loading request fails on the
					// first page.
					if (isLoading && pageNo == 0) {
						showReLoading();
					}

				}

			}.execute();
		}
	}
	
	private void loadVotaData(final boolean isCache, final boolean isLoading, final String position) {
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, BaseVo>(
					"正在投票中，请稍后...",
					true, false) {
				@Override
				public BaseVo before(Void... params) throws Exception {
						// The position string is sent as the item identifier together with the
						// current user id.
						return RemoteImpl.getInstance().toVote(position, FlyApplication.USER_ID);
				}

				@Override
				public void after(BaseVo result) {
					if (result == null) {
						// 重新加载
						showReLoading();
					} else {
						
						if (Constants.PHP_CONNECTION_EMPTY.equals(result.getCode())) {
							gridviewPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
							listviewPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
							showShortToastMessage("暂无数据");
						} else if (!Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
							showShortToastMessage(result.getMessage());
						} else {
							showShortToastMessage("投票成功！");
							// The inherited completeTask is called with fixed arguments before the
							// list is refreshed.
							completeTask("9","1");
							
							// Resetting paging makes the reload replace the whole list, so every
							// entry reflects the new vote state.
							frist = true;
							pageNo = 0;
							loadData(false, false);
							
						}
					}
				}

				@Override
				public void exception() {
					// toVote always passes true, so any failed vote request shows the reload view.
					if (isLoading) {
						showReLoading();
					}

				}

			}.execute();
		}
	}
	
	
	
	
	
	private class MyGridViewItemListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			// position indexes the list shared by both adapters, so the same position picks the
			// same entry in grid and list mode.
			VoteListVo voteListVo = voteListResponseVo.getLists().get(position);
			intent.putExtra("id", voteListVo.getId());
			intent.putExtra("isCanVote", voteListVo.getIsCanTouPiao());
			intent.putExtra("isVote", voteListVo.getIstoupiao());
			FlyUtil.intentForward(VoteListActivity.this, VoteDetailsActivity.class, intent);
		}
	}
	
	private class MyListViewItemListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			VoteListVo voteListVo = voteListResponseVo.getLists().get(position);
			intent.putExtra("id", voteListVo.getId());
			intent.putExtra("isCanVote", voteListVo.getIsCanTouPiao());
			intent.putExtra("isVote", voteListVo.getIstoupiao());
			FlyUtil.intentForward(VoteListActivity.this, VoteDetailsActivity.class, intent);
		}
	}
	
	private class MyButtonRightListenr implements View.OnClickListener {
		
		@Override
		public void onClick(View view) {
			
			// Only the containers' visibility changes; both keep their adapters and data, so
			// switching views needs no reload.
			if (isView) {
				listviewPullToRefreshView.setVisibility(View.GONE);
				gridviewPullToRefreshView.setVisibility(View.VISIBLE);
				templateButtonRight.setBackgroundResource(R.drawable.ico_listview);
				isView = false;
			} else {
				listviewPullToRefreshView.setVisibility(View.VISIBLE);
				gridviewPullToRefreshView.setVisibility(View.GONE);
				templateButtonRight.setBackgroundResource(R.drawable.ico_gridview);
				isView = true;
			}
		}
	}
	
	
	
	/**
	 * Stops all four indicators, whichever container and gesture started the load.
	 */
	public void setRefreshViewState(){
		gridviewPullToRefreshView.onFooterRefreshComplete();
		gridviewPullToRefreshView.onHeaderRefreshComplete();
		listviewPullToRefreshView.onFooterRefreshComplete();
		listviewPullToRefreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Keeps pageNo and frist, so the next page is appended.
		loadData(false, false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging so the reload replaces the list from page 0.
		frist = true;
		pageNo = 0;
		loadData(false, false);
	}
	
	
	
}
