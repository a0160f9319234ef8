/*
 * Shows one labelled column of the home screen: a swipeable banner with dot indicators, an
 * optional grid of service buttons, and a paged news list inside a pull-to-refresh view. Data
 * comes from a local cache keyed by column id, area code and page, then from a remote call run in
 * a background task. The fields col, pageNo, isLoad and isShow are shared by the lifecycle
 * callbacks, the refresh listeners and the task callbacks. The isShow flag records whether the
 * page became visible before its view existed, so onActivityCreated can start the deferred load. A
 * Handler re-posts a runnable to advance the banner on a timer.
 */
package com.pridenix.hljtv.information.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FloorCommentActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.PublishedCluesActivity;
import com.pridenix.hljtv.activity.bet.BetActivity;
import com.pridenix.hljtv.activity.clueshall.CluesHallActivity;
import com.pridenix.hljtv.activity.findobject.BringInListActivity;
import com.pridenix.hljtv.activity.findobject.MeetAboutMeActivity;
import com.pridenix.hljtv.activity.findobject.MeetHomePageActivity;
import com.pridenix.hljtv.activity.home.HomeSecondListActivity;
import com.pridenix.hljtv.activity.home.NewsDetailsActivity;
import com.pridenix.hljtv.activity.home.SpecialListActivity;
import com.pridenix.hljtv.activity.interactive.MyPrizeActivity;
import com.pridenix.hljtv.activity.interactive.PersonalScoreActivity;
import com.pridenix.hljtv.activity.interactive.ernie.LeXiaoYaoActivity;
import com.pridenix.hljtv.activity.interactive.ernie.PairActivity;
import com.pridenix.hljtv.activity.interactive.ernie.ShakeChangeActivity;
import com.pridenix.hljtv.activity.interactive.mall.InviteActivity;
import com.pridenix.hljtv.activity.interactive.mall.MyTaskActivity;
import com.pridenix.hljtv.activity.interactive.mall.SubmitInviteActivity;
import com.pridenix.hljtv.activity.interactive.scrach.ScratchSelectionActivity;
import com.pridenix.hljtv.activity.interactive.turntable.Turntable;
import com.pridenix.hljtv.activity.vote.VoteHomepageActivity;
import com.pridenix.hljtv.activity.yaoyiyao.YaoActivity;
import com.pridenix.hljtv.adapter.HomeBannerAdapter;
import com.pridenix.hljtv.adapter.HomeBannerNavigationAdapter;
import com.pridenix.hljtv.adapter.NewsListAdapter;
import com.pridenix.hljtv.beans.ColumnItemsVo;
import com.pridenix.hljtv.qr.CaptureActivity;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.LocalCache;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.ChildViewPager;
import com.pridenix.hljtv.widget.MyGridView;
import com.pridenix.hljtv.widget.PullToRefreshView;
import com.pridenix.sinostore.activity.FirstActivity;

public class HomeLabelFramgent extends BaseFragment implements
		ViewPager.OnPageChangeListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String ARG_ID = "id";
	private static final String ARG_POSITION = "position";

	/** 标签的id */
	private String id;
	/** 地区编码 */
	private String code;

	PullToRefreshView mPullToRefreshView;
	private View view;
	private ChildViewPager mvp;

	private LinearLayout tabs;
	private ListView mListView;

	private HomeBannerAdapter mAdapter;
	private NewsListAdapter mListAdapter;
	private ColumnItemsVo col;

	private int currentItem;

	private TextView titleTv;
	private TextView typeIconTv;

	private BaseFragment.ItktOtherAsyncTask<Void, Void, ColumnItemsVo> itktOtherAsyncTask;

	/**
	 * Order matters: a button whose server type is n opens the class at index n - 1, so type "1"
	 * opens VoteHomepageActivity and type "20" opens BringInListActivity, the last of the 20
	 * entries.
	 */
	private Class<?>[] btnClass = { VoteHomepageActivity.class,
			CluesHallActivity.class, PublishedCluesActivity.class,
			BetActivity.class, PairActivity.class, YaoActivity.class,
			LeXiaoYaoActivity.class, ScratchSelectionActivity.class,
			Turntable.class, FloorCommentActivity.class,
			PersonalScoreActivity.class, FirstActivity.class,
			CaptureActivity.class, ShakeChangeActivity.class,
			MyPrizeActivity.class, MyTaskActivity.class, InviteActivity.class,
			SubmitInviteActivity.class, MeetHomePageActivity.class,
			BringInListActivity.class };

	/** 是否显示 如果没有加载过，则在显示出来时加载 */
	private int isShow = 0;

	/** 是否正在加载数据 */
	private boolean isLoad = false;

	/**
	 * The page requested next; header refresh resets it to 1, footer refresh increments it, and an
	 * empty later page rolls it back.
	 */
	private int pageNo = 1;

	public static HomeLabelFramgent newInstance(int position, String id) {
		HomeLabelFramgent fragment = new HomeLabelFramgent();

		Bundle args = new Bundle();
		args.putString(ARG_ID, id);
		args.putInt(ARG_POSITION, position);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Area code: the location column uses the current city code when one is set; every other
		// column, and a location column with no city yet, uses "all".
		id = getArguments().getString(ARG_ID);
		pageNo = 1;
		code = Constants.LOCATION_COL_ID.equals(id)
				&& TextUtil.stringIsNotNull(FlyApplication.CURRENT_CITY_CODE) ? FlyApplication.CURRENT_CITY_CODE
				: "all";
		LogUtil.i("HomeLabelFramgent onCreate " + " " + id);
		// Adapters are created only when missing, so the same instance keeps its adapters and
		// their data if onCreate runs again.
		if (mAdapter == null) {
			mAdapter = new HomeBannerAdapter(getActivity());
		}
		if (mListAdapter == null) {
			mListAdapter = new NewsListAdapter(getActivity(), null);
		}
		if (gridViewAdapter == null) {
			gridViewAdapter = new HomeBannerNavigationAdapter(getActivity());
		}
		LogUtil.i("code===" + code);
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inherited onCreateView builds root, titleLayout, reLoadTv and main that are used
		// below; it must run first.
		super.onCreateView(inflater, container, savedInstanceState);
		titleLayout.setVisibility(View.GONE);
		reLoadTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry link reloads with caching and the loading indicator turned on.
				loadData(true, true);

			}
		});

		LogUtil.i("HomeLabelFramgent onCreateView " + " " + id);
		view = inflater.inflate(R.layout.home_label_layout, container, false);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);

		// The banner, dots, title and button grid live in a separate layout that becomes the list
		// header, so they scroll away with the news.
		vpLayout = inflater.inflate(R.layout.banner_vp, null);
		if (Constants.LOCATION_COL_ID.equals(id)) {
			vpLayout.findViewById(R.id.rely2).setVisibility(View.GONE);
		}
		navigationGridView = (MyGridView) vpLayout
				.findViewById(R.id.gv_navigation);
		tabs = (LinearLayout) vpLayout.findViewById(R.id.l1);
		titleTv = (TextView) vpLayout.findViewById(R.id.tv2);
		typeIconTv = (TextView) vpLayout.findViewById(R.id.tv1);
		mListView = (ListView) view.findViewById(R.id.listview);
		mvp = (ChildViewPager) vpLayout.findViewById(R.id.homeLabelVp);
		navigation = (LinearLayout) vpLayout.findViewById(R.id.l2);

		// The banner is kept at a 2:1 ratio, e.g. a 1080 px wide screen gives a 540 px tall
		// banner.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				FlyApplication.widthPixels, FlyApplication.widthPixels / 2);
		mvp.setLayoutParams(params);

		mListView.addHeaderView(vpLayout);

		main.addView(view);

		mvp.setOnPageChangeListener(this);
		mListView.setOnItemClickListener(this);
		navigationGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						navigationJump(position);

					}
				});
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The fragment returns root, not view; view is placed inside main of the base layout.
		return root;
	}

	/**
	 * 导航跳转
	 */
	private void navigationJump(int position) {
		Class<?> toClass = null;
		// Reads the tapped button from col; an empty type means the button is a web link opened in
		// the browser.
		String type = col.getIndexButton().get(position).getType();
		if (TextUtil.stringIsNull(type)) {
			this.JumpBrowser(col.getIndexButton().get(position).getHtml());
			return;
		} else {
			int typeIndex = 0;
			try {
				// Integer.valueOf throws on a non-numeric type and the array throws on types
				// outside 1 to 20 (for example "0" or "21"); both end up in the catch, which shows
				// a toast and opens nothing.
				typeIndex = Integer.valueOf(type) - 1;

				toClass = btnClass[typeIndex];
			} catch (Exception e) {
				showShortToastMessage("跳转失败,请刷新重试！");
				return;
			}
		}
		// This target opens without the login check that every other target goes through below.
		if (toClass == BringInListActivity.class) {
			FlyUtil.intentForward(getActivity(), toClass);
			return;
		}
		// Everything past here needs isLogin() to return true; when it returns false the jump is
		// dropped.
		if (!isLogin()) {
			return;
		}
		if (toClass == MeetHomePageActivity.class) {// 第一眼，判断用户资料是否完善。

			// The meet page requires portrait, nickname, sex and birth in the saved preferences;
			// if any is empty the user is offered the profile screen instead.
			if (TextUtil.stringIsNull(SharedPreferenceUtil.getString(
					getActivity(), "portrait"))
					|| TextUtil.stringIsNull(SharedPreferenceUtil.getString(
							getActivity(), "nickName"))
					|| TextUtil.stringIsNull(SharedPreferenceUtil.getString(
							getActivity(), "sex"))
					|| TextUtil.stringIsNull(SharedPreferenceUtil.getString(
							getActivity(), "birth"))) {
				promptJumpDialog();
				return;
			}
		}
		Intent intent = new Intent(getActivity(), toClass);
		// The comment screen gets fixed object type "13" and object id "-1" as extras.
		if (toClass == FloorCommentActivity.class) {// 个人评论
			intent.putExtra("objType", "13");
			intent.putExtra("objId", "-1");
		}
		FlyUtil.intentForward(getActivity(), intent);
	}

	/**
	 * 跳转到浏览器
	 */
	private void JumpBrowser(String url) {
		try {
			// If no app handles the view intent, startActivity throws and the catch shows a toast
			// asking for a browser.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			getActivity().startActivity(intent);
		} catch (Exception e) {
			showShortToastMessage("请安装手机浏览器");
		}
	}

	View vpLayout;
	private LinearLayout navigation;
	private HomeBannerNavigationAdapter gridViewAdapter;
	/** 特色服务的gridView */
	private MyGridView navigationGridView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LogUtil.i("HomeLabelFramgent onActivityCreated " + " " + id);
		// The button grid area is shown only for column "1"; setButtonInfo hides it again when
		// that column has no buttons.
		if ("1".equals(id)) {
			navigation.setVisibility(View.VISIBLE);

		} else {
			navigation.setVisibility(View.GONE);
		}
		if (col == null || !Constants.CONNECTION_SUCCESS.equals(col.getCode())
				|| col.getNewsInfo() == null) {
			// 没有找到缓存；
			sendParams = "getIndexByOptSliders"+ "/" + id + '/' + code
					+ '/' + pageNo;
			try {
				col = LocalCache.getCache(sendParams,
						ColumnItemsVo.class);
			} catch (Exception e) {
				col = null;
			}
			// A cache entry counts only if it exists, has the success code and carries a news
			// list; otherwise an empty placeholder marked as having no cache is used.
			if (col == null
					|| !Constants.CONNECTION_SUCCESS.equals(col.getCode())
					|| col.getNewsInfo() == null) {
				// 说明第一次进
				col = new ColumnItemsVo();
				col.setHaveCache(false);
			} else {
				col.setHaveCache(true);
			}

			// The cache flag marks col as not yet refreshed from the network; setUserVisibleHint
			// relies on it to decide whether becoming visible should trigger a load.
			col.setCache(true);
			if (!col.isHaveCache()) {// 没有本地缓存，走网络请求 loading
				// Loading only happens here if the page was shown before its view existed;
				// otherwise setUserVisibleHint starts it when the page becomes visible.
				if (isShow == 2) {
					loadData(true, true);
				}
			} else {
				// Cached content is displayed at once, then a header refresh fetches fresh data if
				// the page is visible and the network is up.
				setView();
				if (isShow == 2 && !NetWorkUtil.NO_NETWORK) {
					mPullToRefreshView.headerRefreshing();
				}
			}
		} else {
			setView();
			if (isShow == 2 && col.isCache()) {
				mPullToRefreshView.headerRefreshing();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (getView() != null) {
				isShow = 1;
				// With cached data a visible page gets a pull-to-refresh; with only the
				// placeholder it gets a full load with the loading indicator. Data already
				// refreshed from the network (cache flag false) triggers nothing.
				if (col != null && col.isCache() && col.isHaveCache()) {
					mPullToRefreshView.headerRefreshing();
				} else {
					if (col != null && !col.isHaveCache() && col.isCache()) {
						loadData(true, true);
					}
				}
			} else {
				// 当前页面没有加载
				isShow = 2;
			}
		}
	}

	private void loadData(final boolean saveCache, final boolean isLoading) {
		LogUtil.e("请求页码================" + pageNo);
		// Without a network both refresh indicators are stopped so the pull view does not stay
		// spinning.
		if (NetWorkUtil.NO_NETWORK) {
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
			return;
		}
		// While a request is in flight, further load calls are dropped. after(), exception() and
		// onDestroy reset the flag.
		if (isLoad) {// 如果没有加载完成，滤掉外部多次的操作
			return;
		}
		isLoad = true;
		itktOtherAsyncTask = new ItktOtherAsyncTask<Void, Void, ColumnItemsVo>(
				isLoading) {

			@Override
			public ColumnItemsVo before(Void... params) throws Exception {
				// The key is rebuilt here so it reflects pageNo and code at the time the task
				// runs, not when it was created.
				sendParams = "getIndexByOptSliders"+ '/' + id + '/' + code
						+ '/' + pageNo;
				return RemoteImpl.getInstance().getIndexByOpt(saveCache,
						sendParams);

			}

			@Override
			public void after(ColumnItemsVo result) {
				// Cleared first so a new load can start whatever the outcome below.
				isLoad = false;
				if (result == null) {
					showReLoading();
				} else if (!Constants.CONNECTION_SUCCESS
						.equals(result.getCode())) {
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
				} else {

					// Page 1 replaces the whole data set, banner included; later pages only append
					// news items to the existing list.
					if (pageNo == 1) {
						col = result;
						setView();
					} else {// 如果大于一，翻页加载
						col.getNewsInfo().addAll(result.getNewsInfo());
						setNoAdapterView();
					}
					// Marks col as network data so visibility changes no longer force a refresh.
					col.setCache(false);

					// An empty page turns off load-more and steps pageNo back, e.g. an empty page
					// 3 leaves pageNo at 2 so the next footer pull asks for page 3 again.
					if (result.getNewsInfo().size() < 1) {
						if (pageNo > 1) {
							pageNo--;
						}
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView
								.setEnablePullLoadMoreDataStatus(false);

					} else {
						// 加载过，能滚动。
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
					}
				}
			}

			// Refreshes the list data without resetting the adapter on the list view, which
			// setView does.
			private void setNoAdapterView() {
				mListAdapter.setList(col.getNewsInfo());
				listViewScroll(mListView);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();

			}

			@Override
			public void exception() {
				isLoad = false;
				// The reload screen is shown only for loads that showed a loading indicator; pull
				// refreshes just stop their indicators.
				if (isLoading) {
					showReLoading();
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();

			}
		};
		itktOtherAsyncTask.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (itktOtherAsyncTask != null) {
			// The running request is cancelled so its callbacks do not touch views of a destroyed
			// fragment; they will not run, so the busy flag is cleared here.
			itktOtherAsyncTask.cancel(true);
			isLoad = false;
		}
	}

	protected void setView() {
		// Rebinds the list and rebuilds the banner from col; it is called for cached data and for
		// page 1 network results.
		mListAdapter.setList(col.getNewsInfo());
		mListView.setAdapter(mListAdapter);

		// Dots are rebuilt from scratch, one per slider, so their count always matches the current
		// sliders.
		tabs.removeAllViews();
		if (col.getSliders() != null && !col.getSliders().isEmpty()) {
			mvp.setVisibility(View.VISIBLE);
			vpLayout.findViewById(R.id.rely2).setVisibility(View.VISIBLE);
			typeIconTv.setVisibility(View.VISIBLE);
			for (int i = 0; i < col.getSliders().size(); i++) {
				ImageView img = new ImageView(FlyApplication.context);
				if (i == currentItem) {
					img.setImageResource(R.drawable.home_banner_circle_red);
				} else {
					img.setImageResource(R.drawable.home_banner_circle_gray);
				}
				img.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				img.setPadding(20, 0, 0, 0);
				tabs.addView(img);
			}
			mAdapter.setData(col, id);
			mvp.setAdapter(mAdapter);
			mvp.setCurrentItem(currentItem);
			// The location column's banner never auto-advances; other columns restart the 5-second
			// timer, removing any pending post first so two timers cannot run.
			if (!id.equals(Constants.LOCATION_COL_ID)) {
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, BANNER_MILLIS);
			}
			setBannerBottom(currentItem);
		} else {
			mvp.setVisibility(View.GONE);
			vpLayout.findViewById(R.id.rely2).setVisibility(View.GONE);
			typeIconTv.setVisibility(View.GONE);
		}
		// The location column gets its banner adapter set even when it has no sliders.
		if (Constants.LOCATION_COL_ID.equals(id)) {
			mvp.setVisibility(View.VISIBLE);
			mAdapter.setData(col, id);
			mvp.setAdapter(mAdapter);
			mvp.setCurrentItem(currentItem);
		}

		setButtonInfo();

		// Ends any header or footer refresh that led to this rebuild.
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/** 导航设置数据 */
	private void setButtonInfo() {
		// Only column "1" with a non-empty button list shows the grid.
		if ("1".equals(id) && col.getIndexButton() != null
				&& !col.getIndexButton().isEmpty()) {
			navigation.setVisibility(View.VISIBLE);
			navigationGridView.setAdapter(gridViewAdapter);
			gridViewAdapter.setData(col.getIndexButton());
		} else {
			navigation.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Constants.LOCATION_COL_ID.equals(id)) {
			// A city change made elsewhere reloads the location column from page 1 with the new
			// code; the flag is cleared so it reloads once.
			if (FlyApplication.cityChanged) {
				FlyApplication.cityChanged = false;
				code = FlyApplication.CURRENT_CITY_CODE;
				pageNo = 1;
				loadData(true, true);
			}
		}

		// post runs the runnable right away, so resuming advances the banner one page and then
		// continues every 5 seconds; fewer than 4 sliders means no auto-advance.
		if (!id.equals(Constants.LOCATION_COL_ID) && col != null
				&& col.getSliders() != null && col.getSliders().size() >= 4) {
			handler.removeCallbacks(runnable);
			handler.post(runnable);
		}
	}

	@Override
	public void onPause() {
		// Stops the auto-advance while the fragment is not in the foreground.
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 1 is ViewPager's dragging state; while the user drags, the runnable skips its
		// advance but keeps rescheduling.
		isPauseMove = state == 1;// 拖动事件

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if (!id.equals(Constants.LOCATION_COL_ID)) {
			// The page position is reduced modulo the slider count, e.g. 5 sliders and position 12
			// give dot 2, so dots and title stay within the slider list.
			currentItem = position % col.getSliders().size();
			for (int index = 0; index < col.getSliders().size(); index++) {
				ImageView img = (ImageView) tabs.getChildAt(index);
				if (index == currentItem) {
					img.setImageResource(R.drawable.home_banner_circle_red);
				} else {
					img.setImageResource(R.drawable.home_banner_circle_gray);
				}
			}
			setBannerBottom(currentItem);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtil.i("HomeLabelFramgent的onHiddenChanged----"+hidden);
	}

	private void setBannerBottom(int position) {
		// Shows the slider's title and shows the type icon only for the special type.
		titleTv.setText(col.getSliders().get(position).getTitle());
		if (Constants.TYPE_SPECIAL
				.equals(col.getSliders().get(position).getType())) {
			typeIconTv.setVisibility(View.VISIBLE);
		} else {
			typeIconTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Auto-advance interval in milliseconds.
	 */
	private final long BANNER_MILLIS = 5000;
	Handler handler = new Handler();

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The runnable re-posts itself only while the same conditions hold that onResume
			// checks; when they fail the chain stops until onResume or setView posts it again.
			if (!id.equals(Constants.LOCATION_COL_ID) && col != null
					&& col.getSliders() != null && col.getSliders().size() >= 4) {
				if (!isPauseMove) {
					mvp.setCurrentItem(mvp.getCurrentItem() + 1);
				}
				handler.postDelayed(this, BANNER_MILLIS);
			}

		}
	};
	/** 是否正在拖动 */
	private boolean isPauseMove = false;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A pull while a load runs is ended at once instead of queueing a second request.
		if (isLoad) {
			mPullToRefreshView.onFooterRefreshComplete();
			return;
		}
		// pageNo is incremented before loading; after() decrements it again if the page comes back
		// empty.
		pageNo += 1;
		loadData(true, false);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isLoad) {
			mPullToRefreshView.onHeaderRefreshComplete();
			return;
		}
		pageNo = 1;
		loadData(true, false);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id1) {
		// The banner layout is list header row 0, so list position 1 is news item 0.
		position--;
		Intent intent = new Intent();
		// The checks run in order: a web link first, then a second-level menu, then news, picture
		// set or special by news type; an item matching none does nothing.
		if ("1".equals(col.getNewsInfo().get(position).getHtmlType())) {
			// HTML类型为1时，点击以后用浏览器打开H5页面
			try {
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(col.getNewsInfo().get(position)
						.getHtmlUrl());
				intent.setData(content_url);
				startActivity(intent);
			} catch (Exception e) {
				((AbstractActivity) getActivity()).showShortToastMessage("请安装手机浏览器");
			}
		} else if ("1".equals(col.getNewsInfo().get(position).getMenuType())) {
			// 菜单类型为1时，进入二级列表
			intent.setClass(getActivity(), HomeSecondListActivity.class);
			intent.putExtra("onemenuId", col.getNewsInfo().get(position)
					.getOnemenuId());
			// The area code is passed so the second-level list loads the same area.
			intent.putExtra("code", code);
			FlyUtil.intentForward(getActivity(), intent);
		} else if (Constants.TYPE_NEWS.equals(col.getNewsInfo().get(position)
				.getNewsType())) {
			// 跳转到图文详情
			intent.setClass(getActivity(), NewsDetailsActivity.class);
			intent.putExtra("objId", col.getNewsInfo().get(position).getId());
			FlyUtil.intentForward(getActivity(), intent);
		} else if (Constants.TYPE_PIC.equals(col.getNewsInfo().get(position)
				.getNewsType())) {
			// 这个数据是展示图集
			intent.putExtra("imgId", col.getNewsInfo().get(position).getId());
			intent.putExtra("image_details", "1");
			intent.setClass(getActivity(), PicShowActivity.class);
			FlyUtil.intentForward(getActivity(), intent);
		} else if (Constants.TYPE_SPECIAL.equals(col.getNewsInfo()
				.get(position).getNewsType())) {
			// 这个是进入一个专题
			intent.setClass(getActivity(), SpecialListActivity.class);
			intent.putExtra("id", col.getNewsInfo().get(position).getId());
			intent.putExtra("code", code);
			FlyUtil.intentForward(getActivity(), intent);
		}
	}
	private AlertDialog jumpDialog;

	@Override
	public void onClick(View v) {
		Class<?> toClass = null;
		switch (v.getId()) {
		// Confirm opens the profile screen after closing the dialog; cancel only closes it.
		case R.id.tv_ok:// 跳转到个人信息填写
			toClass = MeetAboutMeActivity.class;
			jumpDialog.dismiss();
			break;
		case R.id.tv_cancel:// 返回不跳转
			jumpDialog.dismiss();
			break;
		}
		if (toClass != null) {
			FlyUtil.intentForward(getActivity(), toClass);
		}
	}
	/**
	 * Opened when the meet page's profile fields are incomplete; this fragment handles both
	 * buttons in onClick.
	 */
	private void promptJumpDialog() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		jumpDialog = new AlertDialog.Builder(getActivity()).create();
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.meet_about_prompt_dialog, null);
		TextView btJump = (TextView) layout.findViewById(R.id.tv_ok);
		TextView btCancel = (TextView) layout.findViewById(R.id.tv_cancel);
		btJump.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		jumpDialog.show();
		jumpDialog.getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = jumpDialog.getWindow().getAttributes();
		jumpDialog.getWindow().setAttributes(lp);
		// The custom layout is set after show(), which installs the AlertDialog's own content, so
		// setting it earlier would be overwritten.
		jumpDialog.getWindow().setContentView(layout);
	}

	/**
	 * Exposes the banner adapter created in onCreate.
	 */
	public HomeBannerAdapter getmAdapter() {
		return mAdapter;
	}

}
