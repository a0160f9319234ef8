/*
 * Shows the live-broadcast home: a header image, title and state button for the first live item,
 * plus a list of all live items. While resumed, a Handler reloads the data right away and then
 * every five minutes, stopping on pause or when the server returns an empty list. Each load
 * replaces the stored NewsLivesVo and redraws the header and list. Tapping a list row or the
 * header image opens DirectActivity with that item's title, id and a keyword in the extras. The
 * reload button forces a load with its loading flag set.
 */
package com.pridenix.hljtv.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.direct.DirectActivity;
import com.pridenix.hljtv.adapter.DirectHomePageListViewAdapter;
import com.pridenix.hljtv.beans.NewsLivesVo;
import com.pridenix.hljtv.beans.liveVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 直播的fragment
 * 
 */
public class DirectPlayFragment extends BaseFragment implements
		View.OnClickListener {
	private DirectHomePageListViewAdapter adapter;
	private ListView lvDirectHomepage;
	private ImageView ivTittlePic;
	private TextView tvBollowDirectTitle;
	private Button btnDirectState;
	private NewsLivesVo newsLivesVo;
	FinalBitmap fb;
	/**
	 * Posts the refresh runnable; onPause and an empty-result response remove it.
	 */
	Handler handler = new Handler();
	private Runnable runnable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		titleTv.setText("直播");
		rightBtn.setVisibility(View.GONE);// 在这里关闭主页面右上角按钮
		View rootView = inflater
				.inflate(R.layout.direct_fragment_layout, null);
		main.addView(rootView);
		fb = FinalBitmap.create(getActivity());
		init();

		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCommendData(true, true);
			}
		});
		
		return root;
	}

	private void init() {
		ivTittlePic = (ImageView) main.findViewById(R.id.iv_direct_tittle_pic);
		// Sizes the header at full screen width and half that height, e.g. 1080 px wide gives 1080
		// x 540.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FlyApplication.widthPixels,
				FlyApplication.widthPixels / 2);
		ivTittlePic.setLayoutParams(params);
		ivTittlePic.setOnClickListener(this);
		btnDirectState = (Button) main.findViewById(R.id.btn_direct_state);
		tvBollowDirectTitle = (TextView) main
				.findViewById(R.id.tv_bollow_direct_tittle);
		lvDirectHomepage = (ListView) main
				.findViewById(R.id.lv_direct_homepage);
		adapter = new DirectHomePageListViewAdapter(getActivity());
		lvDirectHomepage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				// The row position indexes the stored live list directly, so it assumes the
				// adapter shows that same list in the same order.
				b.putString("tittle", newsLivesVo.getLive().get(position)
						.getTitle());
				b.putString("id", newsLivesVo.getLive().get(position).getId());
				b.putString("keyword", newsLivesVo.getLive().get(position)
						.getRecommend());
				intent.putExtras(b);
				FlyUtil.intentForward(getActivity(), DirectActivity.class,
						intent);

			}
		});
	}

	private void setView() {
		// The adapter is set only when there are live items, otherwise the previous list stays
		// shown.
		if (!(newsLivesVo.getLive() == null || newsLivesVo.getLive().isEmpty())) {
			adapter.setList(newsLivesVo.getLive());
			lvDirectHomepage.setAdapter(adapter);
		}
		List<liveVo> live = newsLivesVo.getLive();
		if (live.size() > 0) {
			if(FlyApplication.isShowPic){
				fb.display(ivTittlePic, live.get(0).getAccessUrl());
			}
			tvBollowDirectTitle.setText(live.get(0).getTitle());
			// endFlag "0" shows as live, "1" as starting soon, "2" as past; any other value leaves
			// the button's earlier text and background unchanged.
			if ("0".equals(live.get(0).getEndFlag())) {
				btnDirectState.setText("直播中");
				btnDirectState.setBackgroundResource(R.drawable.direct_btn_ing);
			} else if ("1".equals(live.get(0).getEndFlag())) {
				btnDirectState.setText("即将开始");
				btnDirectState
						.setBackgroundResource(R.drawable.direct_btn_soon);
			} else if ("2".equals(live.get(0).getEndFlag())) {
				btnDirectState.setText("往期");
				btnDirectState.setBackgroundResource(R.drawable.direct_end);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// handler 5分钟请求一次
	
		runnable = new Runnable() {
			@Override
			public void run() {
				
				loadCommendData(true, false);
				
				handler.postDelayed(runnable, 1000 * 60 * 5);
			}
		};
		handler.post(runnable);

	}

	@Override
	public void onPause() {
		// Removing the callback stops the cycle while paused, and onResume builds and posts a
		// fresh runnable.
		handler.removeCallbacks(runnable);
		super.onPause();
	}

	public void loadCommendData(boolean isCache, final boolean isLoading) {
		// With no network, only the first call while netShow is false toasts, sets the flag and
		// returns; later calls skip the toast and go on to the request.
		if (NetWorkUtil.NO_NETWORK&&!FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow=true;
			return;
		}
		ItktOtherAsyncTask<Void, Void, NewsLivesVo> asyncTask;
		// isLoading is passed to the task and also decides whether failures bring up the reload
		// view; a null result brings it up either way.
		asyncTask = new ItktOtherAsyncTask<Void, Void, NewsLivesVo>(isLoading) {
			@Override
			public NewsLivesVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getNewsLives(false);
			}

			@Override
			public void after(NewsLivesVo result) {
				if (result == null) { // 返回为null
					showReLoading();
				} else if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) { // 成功
					if (result.getLive() == null || result.getLive().size() < 1) {
						showShortToastMessage(Constants.LIST_NO_DATA); // 没有更多了
						// An empty list stops the periodic refresh until the next onResume posts
						// it again.
						handler.removeCallbacks(runnable);
					} else {
						newsLivesVo = result;
						setView();
					}
				} else { // 失败
					showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					if (isLoading) {
						showReLoading();
					}
				}
			}

			@Override
			public void exception() {
				if (isLoading) {
					showReLoading();
				}
			}
		};
		asyncTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_direct_tittle_pic:
			// Returns early until a result has been stored, or when FlyUtil.listIsNull flags its
			// live list.
			if (newsLivesVo == null || FlyUtil.listIsNull(newsLivesVo.getLive()))
				return;
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("tittle", newsLivesVo.getLive().get(0).getTitle());
			b.putString("num", newsLivesVo.getLive().get(0).getNum());
			b.putString("id", newsLivesVo.getLive().get(0).getId());
			// The header passes num and getKeyWord, while list rows pass getRecommend as the
			// keyword.
			b.putString("keyword", newsLivesVo.getLive().get(0).getKeyWord());
			intent.putExtras(b);
			FlyUtil.intentForward(getActivity(), DirectActivity.class, intent);
			break;

		default:
			break;
		}
	}
}
