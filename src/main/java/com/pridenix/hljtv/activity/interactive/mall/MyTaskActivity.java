/*
 * Shows the user's personal tasks: each time the screen resumes, it fetches the task list through
 * RemoteImpl and fills a fixed header and a list. The first two items returned are taken out and
 * shown in two fixed rows. The rest go to MyTaskAdapter and are kept in the lists field, so list
 * positions match item indices. Tapping a fixed row opens its own screen, and tapping a list item
 * opens ShareActivity with that item's task id.
 */
package com.pridenix.hljtv.activity.interactive.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.vip.PersonDataActivity;
import com.pridenix.hljtv.adapter.MyTaskAdapter;
import com.pridenix.hljtv.beans.MyTaskItemVo;
import com.pridenix.hljtv.beans.MyTaskListVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;

import java.util.ArrayList;

public class MyTaskActivity extends AbstractActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout everyDayTask;
	private RelativeLayout perfectInfo;
	private ListView lvPersonalTask;
	private TextView eScore;
	private TextView pScore;
	private TextView tvInfo;
	private TextView tvEvery;
	
	private MyTaskAdapter adapter;
	private ArrayList<MyTaskItemVo> lists;
	
	private boolean isLoading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_task);
		init();
	}

	/**
	 * Reloads on every return to the foreground, including the first one right after onCreate, so
	 * finished tasks show their new state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}
	
	private void init() {
		
		lvPersonalTask = (ListView) findViewById(R.id.task_list);
		everyDayTask = (RelativeLayout) findViewById(R.id.rl_id);
		perfectInfo = (RelativeLayout) findViewById(R.id.rl_id2);
		eScore = (TextView) findViewById(R.id.tv);
		pScore = (TextView) findViewById(R.id.tv2);
		tvInfo = (TextView) findViewById(R.id.info);
		tvEvery = (TextView) findViewById(R.id.every_task);
		
		titleView.setText("个人任务");
		templateButtonRight.setVisibility(View.GONE);
		titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
		templateButtonLeft.setImageResource(R.drawable.img_back);
		titleView.setTextColor(getResources().getColor(R.color.white));
		
		everyDayTask.setOnClickListener(this);
		perfectInfo.setOnClickListener(this);
		
		adapter = new MyTaskAdapter(this);
		lvPersonalTask.setAdapter(adapter);
		// The reload view retries the same request after a failure.
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		lvPersonalTask.setOnItemClickListener(this);
	}
	
	private void loadData(){
		new ItktOtherAsyncTask<Void, Void, MyTaskListVo>() {
			@Override
			public MyTaskListVo before(Void... params) throws Exception {
				MyTaskListVo vo = RemoteImpl.getInstance().getMyTaskList();
				return vo;
			}
			@Override
			public void after(MyTaskListVo result) {
				// A null result leaves the screen unchanged. A non-"0" code shows the reload view
				// instead of the data.
				if(result != null){
					if(!"0".equals(result.getCode())){
						showReLoading();
					} else {
						// The success path needs at least two items, because two leading items are
						// removed before the rest are handed to the adapter.
						lists = result.getLists();
						// 前两项分别是每日任务和完善个人信息，从列表中取出单独显示
						MyTaskItemVo pVo = lists.remove(0);
						MyTaskItemVo eVo = lists.remove(0);
						// The first removed item fills tvEvery and eScore, and the second fills
						// tvInfo and pScore. A completion flag of "0" shows the points value, for
						// example "10积分", and any other value shows the completed text.
						tvEvery.setText(pVo.getName());
						tvInfo.setText(eVo.getName());
						if("0".equals(eVo.getWancheng())){
							pScore.setText(eVo.getJifen() + "积分");
						}else{
							pScore.setText("已完成");
						}
						if("0".equals(pVo.getWancheng())){
							eScore.setText(pVo.getJifen() + "积分");
						} else{
							eScore.setText("已完成");
						}
						adapter.setList(lists);
					}
				}
			}
			@Override
			public void exception() {
				showReLoading();
			}
		}.execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_id:
			//每日任务
			FlyUtil.intentForward(this, EveryDayActivity.class);
			break;
		case R.id.rl_id2:
			//完善个人信息
			Intent intent = new Intent();
			intent.putExtra("isUnLogin", false);
			intent.setClass(this, PersonDataActivity.class);
			FlyUtil.intentForward(this, intent);
			break;
		default:
			break;
		}
	}

	/**
	 * The position indexes lists directly, since this ListView has no header. The task id must be
	 * a decimal integer string, or Integer.valueOf throws.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		goActivity(Integer.valueOf(lists.get(position).getRw_id()));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isLoading = false;
	}

	/**根据任务ID跳转到任务页面*/
	private void goActivity(int rwId) {
		// The task id is passed under the "type" extra. ShareActivity receives every list task,
		// and only the id tells them apart.
		Intent intent = new Intent();
		intent.setClass(MyTaskActivity.this, ShareActivity.class);
		intent.putExtra("type", rwId);
		FlyUtil.intentForward(MyTaskActivity.this, intent);
	}
}
