/*
 * Channel hall screen with two tabs, a channel list and a compere grid with a scrolling notice,
 * placed inside BaseFragment's frame. The first onCreateView inflates and wires the content once
 * and starts both loads; later view recreations reuse that content view. Each load runs as an
 * ItktOtherAsyncTask, stores its response in channelListVo or compereListVo, then fills the
 * matching adapter, and the item listeners read ids back out of those stored responses by
 * position. Switching tabs reloads a list without the spinner while its response is still null.
 */
package com.pridenix.hljtv.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.channel.ChannelDetailsActivity;
import com.pridenix.hljtv.activity.channel.InteractivegamesActivity;
import com.pridenix.hljtv.adapter.ChannelListViewAdapter;
import com.pridenix.hljtv.adapter.CompereGridViewAdapter;
import com.pridenix.hljtv.beans.ChannelVo;
import com.pridenix.hljtv.beans.CompereVo;
import com.pridenix.hljtv.beans.GetChannelListVo;
import com.pridenix.hljtv.beans.GetCompereListVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.MarqueeTextTwo;

import java.util.List;

/**
 * 频道
 *
 */
public class ChannelHallFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Content view kept across view recreation; it is built only once, while the base frame is
	 * inflated anew on each onCreateView.
	 */
	private View rootView;
	
	private TextView tvChannel;
	private TextView tvCompere; 
	private MarqueeTextTwo tvNotice;
	private GridView gvCompere;
	private ListView lvChannel;
	private ChannelListViewAdapter channelAdapter;
	private CompereGridViewAdapter compereAdapter;
	private GetChannelListVo channelListVo;
	private GetCompereListVo compereListVo;
	private LinearLayout llCompere;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		titleTv.setText("频道大厅");
		rightBtn.setVisibility(View.GONE);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.channel_hall_fragment, container,false);
			init();
			loadChannelData(false, true);
			loadCompereData(false, true);
			// Retry reloads only the channel list, not the comperes.
			reLoadTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadChannelData(false, true);
				}
			});
		}
		// Added into the fresh base frame each time; onDestroyView detaches it from the old frame,
		// otherwise addView would throw because the view would still have a parent.
		main.addView(rootView);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, including the first, so with the flag set the comperes are
		// requested twice when the screen is created.
		if (application.getIsAttCompere()) {
			loadCompereData(false, true);
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		tvChannel = (TextView) rootView.findViewById(R.id.tv_channel);
		tvChannel.setOnClickListener(this);
		tvCompere = (TextView) rootView.findViewById(R.id.tv_compere);
		tvCompere.setOnClickListener(this);
		tvNotice = (MarqueeTextTwo) rootView.findViewById(R.id.tv_notice);
		tvNotice.startScroll();//开启跑马效果
		gvCompere = (GridView) rootView.findViewById(R.id.gv_compere);
		compereAdapter = new CompereGridViewAdapter(getActivity());
		gvCompere.setAdapter(compereAdapter);
		gvCompere.setOnItemClickListener(new MyCompereGridViewItemListener());
		lvChannel = (ListView) rootView.findViewById(R.id.lv_channel);
		channelAdapter = new ChannelListViewAdapter(getActivity());
		lvChannel.setAdapter(channelAdapter);
		lvChannel.setOnItemClickListener(new MyChannelListViewItemListener());
		llCompere = (LinearLayout) rootView.findViewById(R.id.ll_compere);
	}
	
	/**
	 * 加载数据
	 * @param isCache 是否读取缓存
	 * @param isLoading 是否显示转菊花
	 */
	private void loadChannelData(boolean isCache,boolean isLoading){
		// The no-network toast is shown once: after netShow is set, later calls skip this branch
		// and start the request even while offline.
		if (NetWorkUtil.NO_NETWORK&&!FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		}else{
			new ItktOtherAsyncTask<Void, Void, GetChannelListVo>(isLoading) {

				@Override
				public GetChannelListVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getAllChannel(isCache);
				}

				@Override
				public void after(GetChannelListVo result) {
					// Three outcomes: a non-success code toasts an error and keeps the old data, a
					// missing or empty channel list shows the retry strip, and only a filled list
					// is stored and shown.
					if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					}else if (result.getChannels() == null || result.getChannels().size()<1) {
						showReLoading();
					}else{
						channelListVo = result;
						setView();//设置页面数据
					}
				}

				@Override
				public void exception() {
					// Silent loads started from a tab switch pass isLoading false, so a failure
					// there leaves no retry strip.
					if(isLoading){
						showReLoading();
					}
				}
			}.execute();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		main.removeView(rootView);
	}

	/**
	 * 加载主持人数据
	 * @param isCache 是否读取缓存
	 * @param isLoading 是否显示转菊花
	 */
	private void loadCompereData(boolean isCache,boolean isLoading){
		if (NetWorkUtil.NO_NETWORK&&!FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		}else{
			new ItktOtherAsyncTask<Void, Void, GetCompereListVo>(isLoading) {

				@Override
				public GetCompereListVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getCompereInfos(isCache);
				}

				@Override
				public void after(GetCompereListVo result) {
					// Unlike the channel load, an empty compere list is still stored;
					// setCompereView then updates only the notice text.
					if (!"200".equals(result.getCode())) {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					}else{
						compereListVo = result;
						setCompereView();
					}
				}

				@Override
				public void exception() {
					if(isLoading){
						showReLoading();
					}
				}
			}.execute();
		}
	}
	
	/**
	 * ListView的监听事件
	 *
	 */
	public class MyChannelListViewItemListener implements AdapterView.OnItemClickListener{

		/**
		 * <p>Description: 打开频道详情 </p>
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Intent intent = new Intent(getActivity(), ChannelDetailsActivity.class);
			// arg2 is the clicked position; it indexes the same list handed to the adapter in
			// setView, so rows and ids stay aligned.
			intent.putExtra("channelId", channelListVo.getChannels().get(arg2).getId());
			startActivity(intent);
		}
		
	}
	
	/**
	 * GridView的监听事件
	 *
	 */
	public class MyCompereGridViewItemListener implements AdapterView.OnItemClickListener{

		/**
		 * <p>Description: 打开主持人互动 </p>
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Intent intent = new Intent(getActivity(), InteractivegamesActivity.class);
			// Same position lookup as the channel list, against the list given to the compere
			// adapter.
			intent.putExtra("compereId", compereListVo.getComperes().get(arg2).getId());
			startActivity(intent);
		}
		
		
	}
	
	/**
	 * 设置页面数据
	 */
	private void setView(){
		List<ChannelVo> defColsList = channelListVo.getChannels();
		if(defColsList!=null && !defColsList.isEmpty()){
			channelAdapter.setList(defColsList);
			// Setting the adapter again makes the list redraw with the new data.
			lvChannel.setAdapter(channelAdapter);
		}
	}
	
	/**
	 * 设置主持人页面数据
	 */
	private void setCompereView(){
		//公告栏
	    tvNotice.setText(compereListVo.getContent());
		//主持人
		List<CompereVo> compereList = compereListVo.getComperes();
		if(compereList!=null && !compereList.isEmpty()){
			compereAdapter.setList(compereList);
			gvCompere.setAdapter(compereAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_channel://电视频道
			setChecked(true);
			break;
		case R.id.tv_compere://主持人
			setChecked(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 频道tab切换
	 * @param type true:表示频道;false:表示主持人
	 */
	private void setChecked(boolean type){
		// Each branch swaps visibility, backgrounds and text colours as a pair, so one tab looks
		// pressed and the other does not.
		if (type) {
			lvChannel.setVisibility(View.VISIBLE);
			llCompere.setVisibility(View.GONE);
			
			tvChannel.setBackgroundResource(R.drawable.press_left);
			tvCompere.setBackgroundResource(R.drawable.unpress_right);
			tvChannel.setTextColor(getResources().getColor(R.color.text_white));
			tvCompere.setTextColor(getResources().getColor(R.color.text_pink));
			// A null response means no successful load yet, for example after a failure, so the
			// list is fetched again without the spinner.
			if (channelListVo == null) {
				loadChannelData(false, false);
			}
		}else{
			lvChannel.setVisibility(View.GONE);
			llCompere.setVisibility(View.VISIBLE);
			
			tvChannel.setBackgroundResource(R.drawable.unpress_left);
			tvCompere.setBackgroundResource(R.drawable.press_right);
			tvChannel.setTextColor(getResources().getColor(R.color.text_pink));
			tvCompere.setTextColor(getResources().getColor(R.color.text_white));
			if (compereListVo == null) {
				loadCompereData(false, false);
			}
		}
	}

}
