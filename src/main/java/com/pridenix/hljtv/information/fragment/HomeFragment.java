/*
 * Shows the home screen as a row of column tabs: a TabPageIndicator bound to a ViewPager whose
 * adapter pages over the shared FlyApplication.list. That list is filled in onCreate, either from
 * the JSON saved under "homeLabel" or, when that is missing or unparsable, from the remote column
 * list. onActivityCreated then fetches the default columns once per process, guarded by
 * FlyApplication.IS_REFRESH_COL, and rebuilds the adapter from them. Other screens signal changes
 * through FlyApplication.colEditType and cityChanged, which onResume reads. The static current
 * keeps the selected tab so it can be restored.
 */
package com.pridenix.hljtv.information.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.MainActivity;
import com.pridenix.hljtv.activity.vip.PersonCenterActivity;
import com.pridenix.hljtv.adapter.HomeFragmentPagerAdapter;
import com.pridenix.hljtv.beans.ColumnDiyVo;
import com.pridenix.hljtv.beans.ColumnListVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.CircleImageView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

// 首页的主框架
public class HomeFragment extends BaseFragment {

	/** 定义一个消息栏目 */
	private TabPageIndicator indicator;
	/** 定义个view寻呼器 */
	private ViewPager mViewPager;
	/**
	 * Inflated once and reused when the fragment's view is recreated; onDestroyView detaches it
	 * from main so it can be added again.
	 */
	private View rootView;
	/** 图片加载工具对象 */
	private FinalBitmap fb;
	/** 刚刚进入时的显示栏目 */
	public static int current = 0;
	/** 数据 */
	private String homeValue;

	/**
	 * Null until onCreateView or adapteList has built the adapter.
	 */
	public HomeFragmentPagerAdapter getmAdapter() {
		return mAdapter;
	}

	private HomeFragmentPagerAdapter mAdapter;
	private CircleImageView rightroundImage;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogUtil.i("onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i("HomeFragmentonCreate");
		// Skips loading when another instance has already filled the shared list.
		if (FlyApplication.list == null) {
			initData();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fetches the default columns only once, because adapteList sets the flag; a null list
		// means initData's remote load is already filling it.
		if (!FlyApplication.IS_REFRESH_COL) {
			if (FlyApplication.list != null) {
				loadDefaultCol();
			}
		}
	}

	/** 加载默认栏目 */
	private void loadDefaultCol() {
		new ItktOtherAsyncTask<Void, Void, ColumnListVo>(false) {

			@Override
			public ColumnListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getColumnList();
			}

			@Override
			public void after(ColumnListVo result) {
				// A null result or a non-success code leaves the current columns untouched, apart
				// from the error toast.
				if (result == null) {
					return;
				}
				if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(result.getMsg());
				} else {
					adapteList(result);
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	/**
	 * 用默认栏目刷新栏目列表
	 */
	private void adapteList(ColumnListVo result) {
		// An empty default set returns early, so the cached columns stay rather than leaving no
		// tabs.
		if (result.getDefCols() == null || result.getDefCols().isEmpty()) {
			return;
		}
		if (FlyApplication.list != null) {
			// Clears in place rather than replacing the list, so anything holding the same list
			// reference sees the new columns.
			FlyApplication.list.clear();
		} else {
			FlyApplication.list = new ArrayList<ColumnDiyVo>();
		}
		if (result.getDefCols() != null && !result.getDefCols().isEmpty()) {
			FlyApplication.list.addAll(result.getDefCols());
		}
		// Persists the new columns before the pager is rebuilt from them.
		MainActivity.saveCol(getActivity());
		// Builds a new adapter rather than only notifying the old one, so the child fragments are
		// recreated for the new column set.
		mAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(),
				FlyApplication.list);
		mViewPager.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
		FlyApplication.IS_REFRESH_COL = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// titleTv, rightBtn, root and main are inherited from BaseFragment; the super call comes
		// first because the following lines use them.
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtil.i("HomeFragmentonCreateView");
		fb = FinalBitmap.create(getActivity());
		titleTv.setText("黑龙江新闻");
		rightBtn.setVisibility(View.GONE);

		rightroundImage = (CircleImageView) root
				.findViewById(R.id.title_roundimage);

		rightroundImage.setVisibility(View.VISIBLE);
		// 点击头像进入个人中心
		rightroundImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlyUtil.intentForward(getActivity(), PersonCenterActivity.class);
			}
		});

		// On a recreated view the cached rootView and its listeners are reused, and only re-added
		// to main below.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.home_layout, container, false);

			mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
			indicator = (TabPageIndicator) rootView
					.findViewById(R.id.mPagerTabStrip);
			// 预加个数
			mViewPager.setOffscreenPageLimit(0);
			if (mAdapter == null) {
				// Same rebuild from "homeLabel" as initData, for when onCreate did not fill the
				// list: each saved entry supplies an id and a title.
				if (FlyApplication.list == null) {
					FlyApplication.list = new ArrayList<ColumnDiyVo>();
					homeValue = SharedPreferenceUtil.getString(getActivity(),
							"homeLabel");
					if (TextUtil.stringIsNotNull(homeValue)) {
						java.util.ArrayList<JSONObject> l = JSON.parseObject(
								homeValue, ArrayList.class);
						for (int i = 0; i < l.size(); i++) {
							JSONObject j = l.get(i);
							ColumnDiyVo vo = new ColumnDiyVo();
							vo.setId((String) j.get("id"));
							vo.setCTitle((String) j.get("title"));
							FlyApplication.list.add(vo);
						}
					}
				}
				mAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(),
						FlyApplication.list);
			}
			mViewPager.setAdapter(mAdapter);
			indicator.setViewPager(mViewPager);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					current = position;
					// 只有第一页允许滑出侧边菜单
					if (position == 0) {
						MainActivity.mSlidingMenu
								.setTouchModeAbove(1);
					} else {
						MainActivity.mSlidingMenu
								.setTouchModeAbove(2);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

		}

		LogUtil.i("HomeFragmentonCreateView");
		// 为自定义的布局找个父布局
		main.addView(rootView);
		return root;
	}

	@Override
	public void onPause() {

		super.onPause();

		LogUtil.i("onPause");

	}

	@Override
	public void onResume() {

		super.onResume();
		LogUtil.i("首页onResume执行了~~~~~~~~~~~~~~~~~~~~~");

		// The saved portrait URL is read twice; an empty value or disabled pictures clears the
		// image instead.
		if (FlyApplication.isShowPic
				&& !StringUtil.isNullOrEmpty(SharedPreferenceUtil.getString(
						getActivity(), "portrait"))) {// 如果有头像，显示头像
			fb.display(rightroundImage,
					SharedPreferenceUtil.getString(getActivity(), "portrait"));
		} else {// 没有头像，只显示系统默认头像
			rightroundImage.setImageDrawable(null);

		}

		// A column edit refreshes both adapter and tabs, reselects the stored tab, and clears the
		// flag so the refresh runs once; a city change only refreshes the tabs and leaves its flag
		// set.
		if (FlyApplication.colEditType) {
			mAdapter.notifyDataSetChanged();
			indicator.notifyDataSetChanged();
			indicator.setCurrentItem(current);
			LogUtil.i("current==" + current);
			FlyApplication.colEditType = false;

		} else if (FlyApplication.cityChanged) {
			indicator.notifyDataSetChanged();// 重新加载数据
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		LogUtil.i("HomeFragment-onDestroyView");
		// Detaching here keeps addView in onCreateView from failing, since a view may have only
		// one parent.
		main.removeView(rootView);
	}

	/** 初始化数据 */
	private void initData() {
		// Always starts from a fresh list, discarding whatever the shared list held before.
		FlyApplication.list = new ArrayList<ColumnDiyVo>();
		homeValue = SharedPreferenceUtil.getString(getActivity(), "homeLabel");
		if (TextUtil.stringIsNotNull(homeValue)) {// 有数据
			LogUtil.i("----------有数据--------------");
			try {
				java.util.ArrayList<JSONObject> l = JSON.parseObject(homeValue,
						ArrayList.class);
				for (int i = 0; i < l.size(); i++) {
					JSONObject j = l.get(i);
					ColumnDiyVo vo = new ColumnDiyVo();
					vo.setId((String) j.get("id"));
					vo.setCTitle((String) j.get("title"));
					FlyApplication.list.add(vo);
				}
			} catch (Exception e) {// 异常就重新加载数据
				LogUtil.i("----------json异常--------------");
				// A parse failure falls back to the remote load, but the city defaults below still
				// run.
				init();
			}
			// 未选择城市时，设置默认城市
			if (TextUtil.stringIsNull(SharedPreferenceUtil.getString(
					getActivity(), "CURRENT_CITY_CODE"))
					|| TextUtil.stringIsNull(SharedPreferenceUtil.getString(
							getActivity(), "CURRENT_CITY"))) {
				FlyApplication.CURRENT_CITY_CODE = "230100";
				FlyApplication.CURRENT_CITY = "哈尔滨";
				SharedPreferenceUtil.saveString(getActivity(),
						"CURRENT_CITY_CODE", "230100");
				SharedPreferenceUtil.saveString(getActivity(), "CURRENT_CITY",
						"哈尔滨");
			} else {
				FlyApplication.CURRENT_CITY_CODE = SharedPreferenceUtil
						.getString(getActivity(), "CURRENT_CITY_CODE");
				FlyApplication.CURRENT_CITY = SharedPreferenceUtil.getString(
						getActivity(), "CURRENT_CITY");
			}
		} else {// 没数据就重新加载数据

			LogUtil.i("----------没有数据--------------");
			init();
		}
	}

	/** 加载栏目 */
	private void init() {
		LogUtil.i("-------获取栏目列表--------");
		// The task's before fetches the column list; after receives its result.
		new ItktOtherAsyncTask<Void, Void, ColumnListVo>(false) {

			@Override
			public ColumnListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getColumnList();
			}

			@Override
			public void after(ColumnListVo result) {
				if (result != null) {
					if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(result.getMsg());
					} else {
						if (result.getDefCols() != null) {
							// The columns are appended to the shared list created by initData.
							FlyApplication.list.addAll(result.getDefCols());
						}
						if (FlyUtil.listIsNotNull(FlyApplication.list)) {// 保存栏目数据
							MainActivity.saveCol(getActivity());
						}
						// initData then replaces the shared list with a fresh one rebuilt from
						// "homeLabel", which saveCol has just written when the list was not empty.
						initData();
						// 栏目已到,刷新页面和标签
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
							indicator.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

}
