/*
 * Reuses the other-person profile screen for the signed-in user and adds three edit buttons.
 * onCreate writes the user's own id into the intent as personalId before the parent's onCreate
 * runs. Each edit button copies the matching fields of the loaded personInfo into a value object
 * and opens an editor for a result. When an editor returns "info", the page indicator dots are
 * cleared and the profile is loaded again.
 */
package com.pridenix.hljtv.activity.findobject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.beans.findobj.PersonBaseInfoVo;
import com.pridenix.hljtv.beans.findobj.PersonDetailInfoVo;
import com.pridenix.hljtv.beans.findobj.PersonMateVo;
import com.pridenix.hljtv.util.FlyUtil;

/**
 * 相亲模块 -- 我的资料：和他人资料同样显示（“留言”看我的留言墙），另可编辑基本资料、详细资料和择偶条件
 */
public class MeetMyselfInfoActivity extends MeetOtherInfoActivity {

	/**
	 * These views are made visible and given this activity as click listener in onCreate.
	 */
	private static final int[] EDITS = { R.id.tv_edit_base, R.id.tv_edit_detail, R.id.tv_edit_mate };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before super.onCreate, so the extra is already in the intent while the
		// parent sets itself up.
		getIntent().putExtra("personalId", FlyApplication.USER_ID);
		super.onCreate(savedInstanceState);
		for (int id : EDITS) {
			View edit = findViewById(id);
			edit.setVisibility(View.VISIBLE);
			edit.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_edit_base:
			// Each edit button does nothing until personInfo has loaded, because the editor starts
			// from its current values.
			if (personInfo == null) break;
			PersonBaseInfoVo base = new PersonBaseInfoVo();
			base.setUserId(FlyApplication.USER_ID);
			base.setPlace(personInfo.getPlace());
			base.setHeight(personInfo.getHeight());
			base.setEducation(personInfo.getEducation());
			base.setIncome(personInfo.getIncome());
			base.setIndustry(personInfo.getIndustry());
			base.setOccupation(personInfo.getOccupation());
			base.setSchool(personInfo.getSchool());
			base.setCompany(personInfo.getCompany());
			base.setStatus(personInfo.getStatus());
			intent.putExtra("info", base);
			// Request codes 0, 1 and 2 tell the three editors apart, but onActivityResult handles
			// them all the same way.
			FlyUtil.intentFowardResult(this, intent.setClass(this, ModifyBaseActivity.class), 0);
			break;
		case R.id.tv_edit_detail:
			if (personInfo == null) break;
			PersonDetailInfoVo detail = new PersonDetailInfoVo();
			detail.setUserId(FlyApplication.USER_ID);
			detail.setBlood(personInfo.getBlood());
			detail.setCar(personInfo.getCar());
			detail.setConstellation(personInfo.getConstellation());
			detail.setHouse(personInfo.getHouse());
			detail.setNation(personInfo.getNation());
			detail.setNativePlace(personInfo.getNativePlace());
			detail.setWeight(personInfo.getWeight());
			intent.putExtra("info", detail);
			FlyUtil.intentFowardResult(this, intent.setClass(this, ModifyDetailActivity.class), 1);
			break;
		case R.id.tv_edit_mate:
			if (personInfo == null) break;
			PersonMateVo mate = new PersonMateVo();
			mate.setUserId(FlyApplication.USER_ID);
			mate.setChooseAge(personInfo.getChooseAge());
			mate.setChoosePlace(personInfo.getChoosePlace());
			mate.setChooseHeight(personInfo.getChooseHeight());
			mate.setChooseEducation(personInfo.getChooseEducation());
			mate.setChooseIncome(personInfo.getChooseIncome());
			intent.putExtra("info", mate);
			FlyUtil.intentFowardResult(this, intent.setClass(this, ModifyMateActivity.class), 2);
			break;
		default:
			// Any other click, such as one on an inherited button, goes to the parent's handler.
			super.onClick(v);
			break;
		}
	}

	/**
	 * 编辑页保存后带回 "info"：重新读一遍我的资料
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that carries "info" triggers a reload; an editor closed without it leaves
		// the page as it is. The indicator dots are removed before loadData runs again.
		if (data != null && data.hasExtra("info")) {
			((LinearLayout) findViewById(R.id.pager_points)).removeAllViews();
			loadData();
		}
	}
}
