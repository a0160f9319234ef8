/*
 * Shows one special topic, picked by the id and code intent extras, as a news list and an image
 * grid inside a pull-to-refresh view. On creation it builds the views and tries the offline cache
 * under a key made from id and code. With usable cached data it shows that at once and refreshes
 * quietly; otherwise it fetches with the loading indicator. Each successful fetch replaces mListVo
 * and rebinds the adapters through setView, and news row clicks read from that same mListVo. The
 * video grid and its title stay hidden, and load-more is off.
 */
package com.pridenix.hljtv.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.adapter.SpecialImageAndVideoListAdapter;
import com.pridenix.hljtv.adapter.SpecialNewsListAdapter;
import com.pridenix.hljtv.beans.SpecialListVo;
import com.pridenix.hljtv.beans.SpecialNewsItem;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.LocalCache;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.MyGridView;
import com.pridenix.hljtv.widget.MyListview;
import com.pridenix.hljtv.widget.PullToRefreshView;

public class SpecialListActivity extends AbstractActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * mListVo:			专题列表 实体类
	 * lv:				最新消息列表
	 * imageGridview:	图集列表
	 * videoGridView:	视频列表
	 * newsListAdpter:	新闻列表
	 * imageAdapter:	图片适配器
	 * videoAdapter:	视频适配器
	 * typeImage:		图集
	 * typeVideo:		视频
	 * id:				专题id
	 * code:			专题code
	 * imagetitle:		图集头部布局
	 * videotitle:		视频头部布局
	 */
	
	
	private MyListview lv;
	private MyGridView imageGridview;
	private MyGridView videoGridView;
	private SpecialNewsListAdapter newsListAdpter;
	private SpecialImageAndVideoListAdapter imageAdapter;
	private SpecialImageAndVideoListAdapter videoAdapter;
	/**
	 * Type codes passed to SpecialImageAndVideoListAdapter: "1" for the image grid adapter, "2"
	 * for the video grid adapter.
	 */
	private String typeImage = "1";
	private String typeVideo = "2";
	private String id;
	private String code;
	private LinearLayout imagetitle;
	private LinearLayout videotitle;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Last data shown, from cache or network; the row click listener indexes into its news list,
	 * so it should change only together with a setView call.
	 */
	private SpecialListVo mListVo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("专题");
		templateButtonRight.setVisibility(View.GONE);
		id = getIntent().getStringExtra("id");
		code = getIntent().getStringExtra("code");
		LogUtil.i("special id===" + id + "       code===" + code);
		// The layout must be set before init, which looks up every widget by id in it.
		setContentView(R.layout.activity_special);
		imageAdapter = new SpecialImageAndVideoListAdapter(this, typeImage);
		videoAdapter = new SpecialImageAndVideoListAdapter(this, typeVideo);
		newsListAdpter = new SpecialNewsListAdapter(this);
		init();
		// 离线缓存
		if (mListVo != null&&Constants.CONNECTION_SUCCESS.equals(mListVo.getCode())) {
			setView();
		} else {
			// Cache key, also passed to the remote call: id 12 and code abc give
			// getSpecialInfos/12/abc.
			sendParams = "getSpecialInfos" + "/" + id + "/" + code;
			try {
				// Any failure reading the cache counts as a miss, so the network path below is
				// taken.
				mListVo = LocalCache.getCache(sendParams, SpecialListVo.class);
			} catch (Exception e) {
				mListVo = null;
			}
			// Only a cached object whose code equals the success code is shown; anything else
			// leads to a load with the loading indicator.
			if (mListVo != null&&Constants.CONNECTION_SUCCESS.equals(mListVo.getCode())) {// 当离线缓存不为空时
				setView();
				// Cached data is already on screen, so the refresh runs without the indicator and
				// a failure leaves the cached view in place.
				loadData(true, false);
			} else {
				loadData(true, true);
			}
		}
		showListener();
	}

	/**
	 * 初始化一些控件
	 */
	private void init() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		imageGridview = (MyGridView) findViewById(R.id.gv_id);
		videoGridView = (MyGridView) findViewById(R.id.gv_id1);
		videoGridView.setVisibility(View.GONE);
		lv = (MyListview) findViewById(R.id.listview);
		imagetitle = (LinearLayout) findViewById(R.id.imagetitle);
		videotitle = (LinearLayout) findViewById(R.id.videotitle);
		// 设置view
		View viewnews = LayoutInflater.from(this).inflate(R.layout.view_column, null);
		TextView newsTextView = (TextView) viewnews.findViewById(R.id.left_tv_hot);
		TextView newsmessages = (TextView) viewnews.findViewById(R.id.right_tv_hot);
		newsTextView.setText("最新消息");
		newsmessages.setText("news");
		// The news header becomes list position 0, so real news rows start at position 1.
		lv.addHeaderView(viewnews);
		View viewimages = LayoutInflater.from(this).inflate(R.layout.view_column, null);
		TextView imageTextView = (TextView) viewimages.findViewById(R.id.left_tv_hot);
		TextView imagemessages = (TextView) viewimages.findViewById(R.id.right_tv_hot);
		imageTextView.setText("图  集");
		imagemessages.setText("atlas");
		imagetitle.addView(viewimages);
		View viewvideos = LayoutInflater.from(this).inflate(R.layout.view_column, null);
		TextView videoTextView = (TextView) viewvideos.findViewById(R.id.left_tv_hot);
		TextView videomessages = (TextView) viewvideos.findViewById(R.id.right_tv_hot);
		videoTextView.setText("视  频");
		videomessages.setText("video");
		videotitle.addView(viewvideos);
		// The video section stays hidden; setView never fills the video adapter.
		videotitle.setVisibility(View.GONE);
	}
	/**
	 * 设置view
	 */
	private void setView() {
		// A null section is skipped and keeps whatever adapter it had.
		if (mListVo.getNewsInfo() != null) {
			newsListAdpter.setNewsInfo(mListVo.getNewsInfo());
			lv.setAdapter(newsListAdpter);
		}
		if (mListVo.getNewsImages() != null) {
			imageAdapter.setNewsImages(mListVo.getNewsImages());
			imageGridview.setAdapter(imageAdapter);
		}
		// Ends any pull-to-refresh in progress, since setView also runs at the end of a successful
		// reload.
		mPullToRefreshView.onHeaderRefreshComplete();
	}
	/**
	 * 给listview设置item点击监听
	 */
	private void showListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position 0 is the header; a tap at position 3 opens news item index 2.
				if (position == 0) {
					return;
				}else {
					Intent intent = new Intent(SpecialListActivity.this, NewsDetailsActivity.class);
					intent.putExtra("objId", ((SpecialNewsItem) mListVo.getNewsInfo().get(position-1)).getId());
					FlyUtil.intentForward(SpecialListActivity.this, intent);
				}
			}
		});
	}
	
	private void loadData(final boolean saveCache, final boolean isLoading) {
		new ItktOtherAsyncTask<Void, Void, SpecialListVo>(isLoading) {
			@Override
			public SpecialListVo before(Void... params) throws Exception {
				// Runs off the main thread; saveCache goes to the remote call with the same key
				// used for the cache read.
				return RemoteImpl.getInstance().getSpecialList(saveCache, sendParams);
			}

			@Override
			public void after(SpecialListVo result) {
				// The header is closed on every outcome so the pull indicator does not stay open.
				mPullToRefreshView.onHeaderRefreshComplete();
				if (result == null) {
					showReLoading();
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					// Server error code: show its message and keep the current data on screen.
					showShortToastMessage(result.getMsg());
				} else {
					mListVo = result;
					// Old lists are cleared before the new ones are set on the adapters.
					newsListAdpter.clearList();
					imageAdapter.clearList();
					setView();
				}
			}

			@Override
			public void exception() {
				mPullToRefreshView.onHeaderRefreshComplete();
				// Only a load with the indicator offers a reload prompt; a quiet refresh fails
				// silently.
				if (isLoading) {
					showReLoading();
				}
			}
		}.execute();
	}

	// 刷新数据
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down refetches with caching on and no loading indicator.
		loadData(true, false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.onFooterRefreshComplete();
		
	}
}
