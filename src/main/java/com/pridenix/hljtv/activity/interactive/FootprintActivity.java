/*
 * Shows the user's profile summary and a paged list of activities they joined, plus a title button
 * that clears the whole list after confirmation. Profile fields come from shared preferences; the
 * list comes from the server page by page. pagenum holds the next page to request, and load-more
 * is enabled only while the server reports further pages. Pull-down is disabled, so paging happens
 * through footer pulls after the first load in onCreate. Clearing sends a delete request and, on
 * success, empties the adapter.
 */
package com.pridenix.hljtv.activity.interactive;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.activity.vip.PersonDataActivity;
import com.pridenix.hljtv.adapter.FootprintAdapter;
import com.pridenix.hljtv.beans.FootPrintListVo;
import com.pridenix.hljtv.beans.FootPrintVo;
import com.pridenix.hljtv.beans.PersonalInfoVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class FootprintActivity extends ShareAbstractActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * tvName: 名字 tvScore: 积分 tvAge: 年龄 ivPhoto: 头像 listView: 列表 footprintAdapter:
	 * 适配器 pullToRefreshView: dialog: pageSize: 默认显示几条 tvEmpty: 为空显示的view
	 * pagenum: 页码
	 */

	@ViewInject(id = R.id.l1)
	private PullToRefreshView pullToRefreshView;

	@ViewInject(id = R.id.listview)
	private ListView listView;
	@ViewInject(click = "onClick", id = R.id.tv1)
	private TextView tvName;
	@ViewInject(id = R.id.tv4)
	private TextView tvScore;
	@ViewInject(click = "onClick", id = R.id.tv3)
	private TextView tvAge;
	@ViewInject(click = "onClick", id = R.id.iv1)
	private ImageView ivPhoto;
	private FootprintAdapter footprintAdapter;
	private MyPublicDialog dialog;
	/**
	 * Rows requested per page.
	 */
	private int pageSize = 10;
	@ViewInject(id = R.id.tv8)
	private TextView tvEmpty;
	/**
	 * Next page to request, starting at 0; page 0 results replace the list, later pages append.
	 */
	private int pagenum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scollAble = false;
		setContentView(R.layout.activity_footprint);
		// Binds the @ViewInject fields and their click handlers; it must follow setContentView and
		// precede any use of those fields.
		FinalActivity.initInjectedView(this);
		titleView.setText("活动任务");
		titleView.setTextColor(getResources().getColor(R.color.white));
		templateButtonLeft.setImageResource(R.drawable.img_back);
		templateButtonRight.setBackgroundResource(R.drawable.btn_clear);
		titleRelativeLayout.setBackgroundColor(getResources().getColor(R.color.shakeTitle));
		templateButtonRight.setVisibility(View.VISIBLE);
		templateButtonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog wording and cancel button depend on whether there is anything to
				// clear.
				if (footprintAdapter.getData().size() == 0) {
					dialog = new MyPublicDialog(FootprintActivity.this, true, "", "您还没有参与活动");
					dialog.dialog_small_btn_cancel.setVisibility(View.GONE);
				}else {
					dialog = new MyPublicDialog(FootprintActivity.this, true, "", "确定清空参与活动？");
					dialog.dialog_small_btn_cancel.setVisibility(View.VISIBLE);
				}
				dialog.rela.setVisibility(View.GONE);
				dialog.message.setVisibility(View.VISIBLE);
				dialog.dialog_big_btn_confirm.setVisibility(View.GONE);
				dialog.dialog_small_btn_confirm.setVisibility(View.VISIBLE);
				dialog.dialog_small_btn_cancel.setText("取消");
				dialog.setCanceledOnTouchOutside(false);
				dialog.setMyDialogListener(new MyPublicDialog.MyDialogListener() {
					@Override
					public void doXianChang() {

					}
					@Override
					public void doPositive() {
						dialog.dismiss();
						// On the empty-list notice, confirm only closes the dialog; a delete is
						// sent only when rows exist.
						if (footprintAdapter.getData().size() != 0) {
							// Type "2" is the only type for which a successful reply empties the
							// local list.
							deleteFootPrint("2", "0");
						}
					}
					@Override
					public void doNegative() {
						dialog.dismiss();
					}
					
					@Override
					public void doKuaiDi() {
						
					}
					
					@Override
					public void doBigPositive() {
						
					}
				});
				dialog.show();
			}
		});

		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		// Pull-down is off and load-more starts off; loadData enables load-more once a page
		// reports more to come.
		pullToRefreshView.setEnablePullTorefresh(false);
		pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		ArrayList<FootPrintVo> data = new ArrayList<FootPrintVo>();
		footprintAdapter = new FootprintAdapter(this, data);
		listView.setEmptyView(tvEmpty);
		// Hidden until the first load returns or fails; both paths show it again.
		pullToRefreshView.setVisibility(View.GONE);
		listView.setAdapter(footprintAdapter);
		listView.setDivider(null);
		PersonalInfoVo personalInfoVo = (PersonalInfoVo) getIntent().getSerializableExtra(PersonalInfoVo.class.getCanonicalName());
		setView(personalInfoVo);
		// First page, with the loading dialog.
		loadData(true);
	}

	/** 点击名字、年龄或头像:打开我的资料 */
	public void onClick(View v) {
		FlyUtil.intentForward(this, PersonDataActivity.class);
	}

	public void deleteFootPrint(final String type, final String id) {
		new ItktAsyncTaskWithDialog<Void, Void, PersonalInfoVo>("正在清空", true, true) {
			@Override
			public PersonalInfoVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().deleteFootPrint(type, id);
			}

			@Override
			public void after(PersonalInfoVo result) {
				// A null result shows no toast; a non-success code shows the failure message.
				if (result != null) {
					if (Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
						if ("2".equals(type)) {
							footprintAdapter.clearData();
							showShortToastMessage("清空成功");
						}
					} else {
						showShortToastMessage("清空失败,请重试");
					}
				}
				// With no rows left there is nothing to page through, so load-more is switched
				// off.
				if (footprintAdapter.getData() == null || footprintAdapter.getData().size() == 0) {
					pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
				}
			}

			@Override
			public void exception() {
				showShortToastMessage("清空失败,请重试");
			}
		}.execute();
	}

	private void setView(PersonalInfoVo personalInfoVo) {
		// Every field shown here comes from shared preferences.
		tvName.setText(SharedPreferenceUtil.getString(this, "nickName"));
		tvScore.setText(SharedPreferenceUtil.getString(this, "score"));
		tvAge.setText(getAge());
		// The sex value picks the icon beside the age; any other value removes the icon.
		if ("男".equals(SharedPreferenceUtil.getString(this, "sex"))) {
			tvAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_foot_male, 0);
		} else if ("女".equals(SharedPreferenceUtil.getString(this, "sex"))) {
			tvAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_foot_female, 0);
		}else {
			tvAge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// The portrait is loaded only when the app-wide picture setting allows it.
		if (FlyApplication.isShowPic) {
			FinalBitmap.create(this).display(ivPhoto, SharedPreferenceUtil.getString(this, "portrait"));
		}
	}

	/**
	 * 
	 * @Description:下载数据
	 */
	private void loadData(final boolean isShowDialog) {
		new ItktAsyncTaskWithDialog<Void, Void, FootPrintListVo>("正在加载...", isShowDialog, true) {
			@Override
			public FootPrintListVo before(Void... params) throws Exception {
				// pagenum is read when the task runs, so it should not change before after()
				// handles the reply.
				return RemoteImpl.getInstance().getFootPrintListVo(pagenum, pageSize);
			}

			@Override
			public void after(FootPrintListVo result) {
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.setVisibility(View.VISIBLE);
				if (result != null) {
					// Error code: show the server message and stop paging, keeping rows already
					// shown.
					if (!Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(result.getMessage());
						pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					} else {
						// Page 0 means a fresh load, so old rows are dropped before the new ones
						// are added.
						if (pagenum == 0) {
							footprintAdapter.clearData();
						}
						footprintAdapter.addData(result.getList());
						// Hasnext "2" marks the last page. Otherwise the next footer pull asks for
						// the following page: page 0 with hasnext "1" moves pagenum to 1 and
						// enables load-more.
						if ("2".equals(result.getHasnext())) {
							pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						} else {
							pagenum++;
							pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
						}
					}
				}
			}

			@Override
			public void exception() {
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
				pullToRefreshView.setVisibility(View.VISIBLE);
			}
		}.execute();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadData(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets to page 0 so the reply replaces the list instead of appending.
		pagenum = 0;
		loadData(false);
	}

	/**
	 * 
	 * @Description:获取年龄
	 * @return String
	 */
	public String getAge() {
		String birth = SharedPreferenceUtil.getString(this, "birth");
		// Expects a dash-separated year-month-day string; an empty or dashless value gives "0岁".
		if (TextUtil.stringIsNotNull(birth) && birth.contains("-")) {
			String[] str = birth.split("-");
			int[] i = new int[str.length];
			for (int j = 0; j < i.length; j++) {
				i[j] = Integer.valueOf(str[j]);
			}
			// Calendar months are zero-based, hence i[1] - 1.
			Calendar birthDate = new GregorianCalendar(i[0], i[1] - 1, i[2]);
			Calendar today = Calendar.getInstance();
			int age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
			// Moves the birth date to this year's birthday; if today is still before it, one year
			// comes off, so a year difference of 30 becomes 29.
			birthDate.add(Calendar.YEAR, age);
			if (today.before(birthDate)) {
				age--;
			}
			return age + "岁";
		} else {
			return "0岁";
		}
	}

}
