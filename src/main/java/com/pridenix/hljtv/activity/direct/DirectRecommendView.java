/*
 * Shows live shows recommended for one liveId and opens DirectActivity for the one the user taps.
 * newInstance puts liveId and a recommend value into the arguments; the recommend value is
 * URL-encoded, or "0" when empty. onCreate reads both back. loadCommendData then sends them to
 * getLiveRecommend, and on a success code it stores the LiveAboutVo and binds its live list in
 * setView. Item clicks read from that stored list by position.
 */
package com.pridenix.hljtv.activity.direct;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.DirectHomePageListViewAdapter;
import com.pridenix.hljtv.beans.LiveAboutVo;
import com.pridenix.hljtv.beans.liveVo;
import com.pridenix.hljtv.information.fragment.BaseFragment;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 直播推荐fragment
 * 
 */
public class DirectRecommendView extends BaseFragment {

	private View view;

	private String liveId;
	private ListView lvWonderReply;
	/**
	 * Last successful response. Item clicks index into its live list by position, so it must be
	 * the same list that setView gave the adapter.
	 */
	private LiveAboutVo liveAboutVo;
	private DirectHomePageListViewAdapter recommendAdapter;
	/**
	 * Read from the fragment arguments like liveId, so each instance keeps its own value.
	 */
	private String recommend;
	private DirectActivity activity;
	public static DirectRecommendView newInstance(String args , String liveId) {
		DirectRecommendView fragment = new DirectRecommendView();
		Bundle arguments = new Bundle();
		arguments.putString("liveId", liveId);
		try {
			// Null or empty args become "0". Any other value is URL-encoded as UTF-8, so "a b" is
			// stored as "a+b".
			if (TextUtils.isEmpty(args)) {
				arguments.putString("recommend", "0");
			}else{
				arguments.putString("recommend", URLEncoder.encode(args, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			liveId = arguments.getString("liveId");
			recommend = arguments.getString("recommend");
		}
		activity = (DirectActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		titleLayout.setVisibility(View.GONE);
		view = inflater.inflate(R.layout.direct_recommend_view_layout, container, false);
		initView();
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCommendData(true , true);
			}
		});
		main.addView(view);
		return root;
	}

	private void initView() {
		lvWonderReply = (ListView) view.findViewById(R.id.lv_wonderful_reply);
		// The adapter is attached to the list only in setView, so the list has no adapter until a
		// non-empty result arrives.
		recommendAdapter = new DirectHomePageListViewAdapter(activity);
		lvWonderReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getActivity(),DirectActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP is set so that, when a DirectActivity is already in the
				// task, the activities above it are cleared.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				liveVo lv = (liveVo) liveAboutVo.getLive().get(position);
				Bundle bundle = new Bundle();
				bundle.putString("tittle", lv.getTitle());
				bundle.putString("num", lv.getNum());
				bundle.putString("id", lv.getId());
				bundle.putString("keyword", lv.getKeyWord());
				intent.putExtras(bundle);
				FlyUtil.intentForward(getActivity() , DirectActivity.class , intent);
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When this instance already holds a result from an earlier view, that result is shown at
		// once and a fresh load with isCache false follows.
		if (liveAboutVo == null) {
			loadCommendData(true , true);
		}else{
			setView();
			loadCommendData(false , true);
		}
	}

	private void setView() {
		// A null or empty live list leaves the list view as it was.
		if (liveAboutVo.getLive() != null && !liveAboutVo.getLive().isEmpty()) {
			recommendAdapter.setList(liveAboutVo.getLive());
			lvWonderReply.setAdapter(recommendAdapter);
		}
	}

	/**
	 * 加载相关直播推荐列表
	 * 
	 * @param isCache
	 * @param isLoading 是否显示加载状态，失败时显示重新加载
	 */
	public void loadCommendData(final boolean isCache , final boolean isLoading) {
		// Unlike the paged list, there is no refresh control to complete when there is no network.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources()
					.getString(R.string.no_connections));
			FlyApplication.netShow = true;

		} else {
			new ItktOtherAsyncTask<Void, Void, LiveAboutVo>(isLoading) {
				@Override
				public LiveAboutVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getLiveRecommend(recommend,liveId);
				}

				@Override
				public void after(LiveAboutVo result) {
					if (result == null) {
						showReLoading();
					} else if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						liveAboutVo = result;
						setView();
					} else {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					}
				}

				@Override
				public void exception() {
					// A failed request shows reload only when isLoading was requested. In this
					// class every call passes true.
					if (isLoading) {
						showReLoading();
					}
				}
			}.execute();
		}
	}

}
