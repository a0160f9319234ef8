/*
 * Shows one clue, fetched by the "objId" extra, with its pictures and hot comments, and lets the
 * user comment, collect, praise, or delete their own clue. onResume calls loadData each time;
 * loadData fetches the detail and the hot comments in one background step. setView then fills
 * every view and sets result code 1 with the current clue and flags. act() toggles collect or
 * praise, adjusts the counts locally and calls setView again, so the returned result stays
 * current. delete() switches the result to code 2 and finishes. clue stays null until the first
 * successful load, and onClick ignores every action except reload until then.
 */
package com.pridenix.hljtv.activity.vip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FloorCommentActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.ReleaseDetailCommentAdapter;
import com.pridenix.hljtv.adapter.ReleasePhotoAdapter;
import com.pridenix.hljtv.beans.ClueDetailVo;
import com.pridenix.hljtv.beans.HotListVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.beans.SysClueVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.TimeUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.MyGridView;

import net.tsz.afinal.FinalBitmap;

/**
 * 爆料详情:线索的内容、图片和热门评论;评论、收藏、点赞,删除自己的线索。
 * 打开时传"objId"(线索id)。返回时结果码1带回"detail"(ReleaseVo)和收藏、关注的状态,删除后结果码2。
 */
public class ReleaseDetailActivity extends AbstractActivity implements View.OnClickListener {
	/**
	 * Clue id from the intent, used in every request.
	 */
	private String objId;
	/**
	 * Null until the first successful load; onClick checks it before any action.
	 */
	private SysClueVo clue;
	/**
	 * Whether the current user has collected or praised the clue; the server sends "1" for yes.
	 */
	private boolean isCollect, isAttention;
	private ImageView headPic;
	private TextView penName, time, city, title, content, comment, collect, praise;
	private MyGridView gridView;
	private ReleaseDetailCommentAdapter commentAdapter;
	private FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_detail);
		objId = getIntent().getStringExtra("objId");
		fb = FinalBitmap.create(this);
		titleView.setText("线索详情");
		templateButtonRight.setText("删除");
		// The delete button stays hidden until setView finds that the clue belongs to the current
		// user.
		templateButtonRight.setVisibility(View.GONE);
		headPic = (ImageView) findViewById(R.id.release_user_icon);
		penName = (TextView) findViewById(R.id.release_user_name);
		time = (TextView) findViewById(R.id.release_item_time);
		city = (TextView) findViewById(R.id.release_position);
		title = (TextView) findViewById(R.id.release_news_title);
		content = (TextView) findViewById(R.id.release_news);
		gridView = (MyGridView) findViewById(R.id.release_gv);
		comment = (TextView) findViewById(R.id.release_bt_comment);
		collect = (TextView) findViewById(R.id.release_colltect);
		praise = (TextView) findViewById(R.id.release_praise);
		commentAdapter = new ReleaseDetailCommentAdapter(this);
		((ListView) findViewById(R.id.release_comment_listview)).setAdapter(commentAdapter);
		templateButtonRight.setOnClickListener(this);
		comment.setOnClickListener(this);
		collect.setOnClickListener(this);
		praise.setOnClickListener(this);
		// reLoadTv lets the user retry after a failed load.
		reLoadTv.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// clue is never null here, because the grid gets its adapter only in setView,
				// after clue is set.
				if (FlyApplication.isShowPic) {
					Intent intent = new Intent(ReleaseDetailActivity.this, ReleasePicShowActivity.class);
					intent.putExtra("DETAIL", clue.getAttaInfos());
					intent.putExtra("POSITION", position);
					FlyUtil.intentForward(ReleaseDetailActivity.this, intent);
				}
			}
		});
	}

	/** 每次回到页面都重新加载,评论后的评论数随之更新 */
	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so this is the first load as well as every
		// later refresh.
		super.onResume();
		loadData();
	}

	private void loadData() {
		new ItktOtherAsyncTask<Void, Void, ClueDetailVo>() {
			private HotListVo hot;

			@Override
			public ClueDetailVo before(Void... params) throws Exception {
				// The request path is built as "getCluesById/" + objId + "/" + user id.
				ClueDetailVo detail = RemoteImpl.getInstance().getCluesById("getCluesById/" + objId + "/" + FlyApplication.USER_ID);
				// The hot comments come from the same background step and are kept in the task
				// field hot. They are used only if the detail request succeeds.
				hot = RemoteImpl.getInstance().getPraiseCountReviews("1", Constants.PAGESIZE, "5", objId, FlyApplication.USER_ID);
				return detail;
			}

			@Override
			public void after(ClueDetailVo result) {
				// A null detail shows the reload view. A server error only shows its message and
				// keeps the previous content. A failed hot-comment request keeps the old comments.
				if (result == null) {
					showReLoading();
				} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(result.getMsg());
				} else {
					clue = result.getSysClue();
					isCollect = "1".equals(result.getIsCollect());
					isAttention = "1".equals(result.getIsAttention());
					if (hot != null && Constants.CONNECTION_SUCCESS.equals(hot.getCode())) {
						commentAdapter.setData(hot.getList());
					}
					setView();
				}
			}

			@Override
			public void exception() {
				showReLoading();
			}
		}.execute();
	}

	private void setView() {
		// Without a head picture the view keeps whatever image it already had.
		if (FlyApplication.isShowPic && !StringUtil.isNullOrEmpty(clue.getHeadPic())) {
			fb.display(headPic, clue.getHeadPic());
		}
		penName.setText(clue.getPenName());
		time.setText(TimeUtil.parseTimestampToString(clue.getADate()));
		city.setText(clue.getCity());
		title.setText(clue.getTitle());
		SpannableString text = ExpressionUtil.getExpressionString(this, clue.getClueContent(), ExpressionUtil.zhengze,
				FlyApplication.loadMap);
		content.setText(text);
		// A new photo adapter is made on every call, so the grid is rebuilt each time setView
		// runs.
		ReleasePhotoAdapter photoAdapter = new ReleasePhotoAdapter(this);
		photoAdapter.setPic(clue.getAttaInfos());
		gridView.setAdapter(photoAdapter);
		comment.setText("评论 " + clue.getRevCount());
		collect.setText((isCollect ? "已收藏 " : "收藏 ") + clue.getCollectCount());
		praise.setText((isAttention ? "已赞 " : "赞 ") + clue.getPraCount());
		((TextView) findViewById(R.id.release_bt_share)).setText("分享 " + clue.getTranCount());
		templateButtonRight.setVisibility(FlyApplication.USER_ID.equals(clue.getUserId()) ? View.VISIBLE : View.GONE);
		// 列表用带回的线索替换这一行;我的收藏(isCollect为2)、我的关注(isAttention为1)去掉已取消的一行
		Intent data = new Intent();
		data.putExtra("detail", clue);
		// "isCollect" is 0 while collected and 2 once not; "isAttention" is 0 while praised and 1
		// once not. The result is replaced on every setView, so the last state wins.
		data.putExtra("isCollect", isCollect ? 0 : 2);
		data.putExtra("isAttention", isAttention ? 0 : 1);
		setResult(1, data);
	}

	@Override
	public void onClick(View v) {
		// Reload works before the first load; every other action needs clue.
		if (v == reLoadTv) {
			loadData();
		} else if (clue == null) {
			return;
		} else if (v == comment) {
			Intent intent = new Intent(this, FloorCommentActivity.class);
			intent.putExtra("objType", "5");
			intent.putExtra("objId", objId);
			intent.putExtra("title", clue.getTitle());
			FlyUtil.intentForward(this, intent);
		} else if (v == collect && isLogin()) {
			act(true);
		} else if (v == praise && isLogin()) {
			act(false);
		} else if (v == templateButtonRight) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("确认删除吗？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							delete();
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	/** 收藏(isCollectAct)或点赞线索,已收藏、已赞时取消 */
	private void act(final boolean isCollectAct) {
		// True when the item is already collected or praised, so the same click undoes it.
		final boolean cancel = isCollectAct ? isCollect : isAttention;
		// Praise always shows the praising message, even when cancelling; collect picks the
		// cancelling or collecting message.
		new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getString(!isCollectAct ? R.string.zaning
				: cancel ? R.string.colltect_canceling : R.string.colltecting), true, true) {
			@Override
			public RootVo before(Void... params) throws Exception {
				if (cancel) {
					// Both undo cases go through one call, with "2" for collect and "1" for
					// praise.
					return RemoteImpl.getInstance().delUserCollectOrFocus(FlyApplication.USER_ID, objId, Constants.TYPE_CLUE,
							isCollectAct ? "2" : "1");
				}
				return isCollectAct ? RemoteImpl.getInstance().saveCollectByMe(FlyApplication.USER_ID, Constants.TYPE_CLUE, objId)
						: RemoteImpl.getInstance().saveFocusByMe(FlyApplication.USER_ID, Constants.TYPE_CLUE, objId);
			}

			@Override
			public void after(RootVo result) {
				if (result == null) {
					// A null result is reported the same way as a thrown exception.
					exception();
					return;
				}
				// The server's message is shown whether or not the code means success.
				showShortToastMessage(result.getMsg());
				if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					// Counts change by one locally. A collect count of "7" becomes "8" with
					// isCollect true, and cancelling turns it back to "7".
					int change = cancel ? -1 : 1;
					if (isCollectAct) {
						isCollect = !cancel;
						clue.setCollectCount(String.valueOf(Integer.valueOf(clue.getCollectCount()) + change));
					} else {
						isAttention = !cancel;
						clue.setPraCount(String.valueOf(Integer.valueOf(clue.getPraCount()) + change));
					}
					// setView redraws the counts and refreshes the result returned to the caller.
					setView();
				}
			}

			@Override
			public void exception() {
				showShortToastMessage(getString(isCollectAct ? R.string.colltect_fail : R.string.zan_fail));
			}
		}.execute();
	}

	private void delete() {
		new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getString(R.string.release_deleteing), true, false) {
			@Override
			public RootVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().delCluesByMe(FlyApplication.USER_ID, objId);
			}

			@Override
			public void after(RootVo result) {
				if (result != null && Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(getString(R.string.release_delete_ok));
					// Result code 2 with no data tells the caller the clue was deleted.
					setResult(2);
					finish();
				} else {
					showShortToastMessage(getString(R.string.release_delete_fail));
				}
			}

			@Override
			public void exception() {
				showShortToastMessage(getString(R.string.release_delete_fail));
			}
		}.execute();
	}
}
