/*
 * Shows the paged comment list for one object, whose objType and objId come from the launching
 * intent, and lets the user post comments, reply to, copy, report, share, collect and like them.
 * onCreate binds views and loads page 1 through setFristData. A header pull reloads page 1, and a
 * footer pull loads page pageNo through setMoreData. A row tap or an adapterShowPop callback
 * stores the chosen comment in info, and every popup-menu action then works on that comment. Draft
 * text survives between dialog openings in content. A successful post clears the draft and reloads
 * page 1. A like calls the server, bumps the count on a worker thread, and posts runnable back
 * through handler to redraw the list.
 */
package com.pridenix.hljtv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.adapter.FloorCommentAdapter;
import com.pridenix.hljtv.beans.CommentFloorVo;
import com.pridenix.hljtv.beans.CommentItemVo;
import com.pridenix.hljtv.beans.NewReviewsNVo;
import com.pridenix.hljtv.beans.ReplyVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.CommentUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.CommentDialog;
import com.pridenix.hljtv.widget.CommentDialog.CommentDialogListener;
import com.pridenix.hljtv.widget.PullToRefreshView;
import com.pridenix.hljtv.widget.PullToRefreshView.OnFooterRefreshListener;
import com.pridenix.hljtv.widget.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 *类描述：楼层评论
 */
public class FloorCommentActivity extends ShareAbstractActivity implements
		OnClickListener, OnFooterRefreshListener, OnHeaderRefreshListener, OnItemClickListener {
	private ImageView voice;
	private ImageView smile;
	private TextView sendDialogButton;
	private PullToRefreshView pullView;
	private android.view.View noDataView;
	private ListView listView;
	private FloorCommentAdapter floorCommentAdapter;
	private String title;
	/**
	 * Comment picked by the last row tap or adapter callback; reply, copy, report, collect and the
	 * popup's ownership check all read it, so it must be set before any popup action runs.
	 */
	private CommentItemVo info;
	private CommentDialog commentDialog;
	/**
	 * Filled by cancelComment, passed into every new CommentDialog so the draft reappears, and
	 * reset to "" only after a comment or reply succeeds.
	 */
	private String content = "";// 暂存切换键盘评论内容
	/**
	 * Inflated but never set as the content view; it only serves as the anchor for the warning
	 * popup and for popups opened from adapter callbacks.
	 */
	private View activityView;
	private String objId;
	private String objType;
	/**
	 * Next page the footer pull will request; page 1 always comes from setFristData, so it is
	 * reset to 2 after each first-page load and each successful post.
	 */
	private int pageNo = 2;
	/**
	 * Created with the activity on the main thread, so delayed dialogs and the runnable posted
	 * from the like-count thread run on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scollAble = false;
		// Kept detached only to serve as a popup anchor; the visible layout is the one set on the
		// next line.
		activityView = LayoutInflater.from(this).inflate(R.layout.activity_comment, null);
		setContentView(R.layout.activity_floorcomment);
		findViewId();
		initView();
		setListener();
		// The first load passes true, so it shows the loading indicator and, on failure, the
		// reload view.
		setFristData(true);
	}

	/**
	 * <pre>
	 * findViewId(找到控件Id).
	 * </pre>
	 */
	private void findViewId() {
		objType = getIntent().getStringExtra("objType");
		objId = getIntent().getStringExtra("objId");
		// Defaults to "" so the comment payload built in readyComment never carries a null title.
		title = getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
		voice = (ImageView) findViewById(R.id.voice_btn);
		smile = (ImageView) findViewById(R.id.smile_btn);
		sendDialogButton = (TextView) findViewById(R.id.show_dialog_btn);
		pullView = (PullToRefreshView) findViewById(R.id.comment_pull);
		listView = (ListView) findViewById(R.id.comment_listview);
	}

	/**
	 * <pre>
	 * initView(初始化控件).
	 * </pre>
	 */
	private void initView() {
		// Load-more stays off until a page response reports that a next page exists.
		pullView.setEnablePullLoadMoreDataStatus(false);
		noDataView = LayoutInflater.from(this).inflate(R.layout.thread_listview_no, null);
		android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		noDataView.setLayoutParams(layoutParams);
		((ViewGroup) listView.getParent()).addView(noDataView);
		listView.setEmptyView(noDataView);

		// objType "13" gets the 留言 title and every other type gets 评论; "13" and "17" also switch
		// to the image title bar with white text and a matching back icon.
		if ("13".equals(objType)) {
			titleView.setText("留言");// 设置标题
		} else {
			titleView.setText("评论");// 设置标题
		}
		if ("13".equals(objType) || "17".equals(objType)) {
			titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);// 设置标题背景
			titleView.setTextColor(getResources().getColor(R.color.white));//设置标题颜色
			templateButtonLeft.setImageResource(R.drawable.img_back);
		}
		// Posted from the like-count thread through handler so notifyDataSetChanged runs on the
		// main thread; it reads floorCommentAdapter when it runs, so creating the adapter after
		// this line is fine.
		runnable = new Runnable(){
            public void run(){
                  floorCommentAdapter.notifyDataSetChanged();
            }
		};
		templateButtonRight.setVisibility(View.GONE);// 隐藏右侧按钮
		floorCommentAdapter = new FloorCommentAdapter(this);
		listView.setAdapter(floorCommentAdapter);
	}
	/**
	 * <pre>
	 * setListener(设置控件监听). 
	 * </pre>
	 */
	private void setListener() {
		smile.setOnClickListener(this);
		voice.setOnClickListener(this);
		sendDialogButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		pullView.setOnFooterRefreshListener(this);
		pullView.setOnHeaderRefreshListener(this);
		// 重新加载
		reLoadTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setFristData(true);
			}
		});
	}
	
	/**
	 * Latest like-count worker; onDestroy interrupts it.
	 */
	private Thread zanThread;
	private Runnable runnable;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Casts the row's data to CommentFloorVo and takes its comment as the selection; the row's
		// on-screen coordinates are passed on to place the popup.
		info = ((CommentFloorVo) floorCommentAdapter.getData().get(position)).getComment();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		initShowCommendPop(view, x, y);
	}
	/**
	 * <pre>
	 * 初始 化弹出菜单View.
	 * 
	 * @param view 长按的view控件
	 * </pre>
	 */
	private void initShowCommendPop(View view, int x, int y) {
		// Acts as a toggle: a tap while the popup is open only closes it. Otherwise the popup
		// opens with a flag that is true when the current user wrote the comment, and its items
		// are routed back to onClick.
		if (commendPop != null && commendPop.isShowing()) {
			commendPop.dismiss();
		} else {
			showCommendPop(view, x, y, FlyApplication.USER_ID.equals(info.getUserId()));
			 llCopy.setOnClickListener(this);// 复制
			llWarning.setOnClickListener(this);// 举报
			llReply.setOnClickListener(this);// 回复
			llShare.setOnClickListener(this);// 分享
			llCollect.setOnClickListener(this);// 收藏
		}
	}

	@Override
	public void onClick(View v) {
		// The bottom-bar buttons open the dialog as a new comment (commentType true) and only
		// check login at send time. The popup's reply item requires login first and opens it as a
		// reply (false). Smile passes VISIBLE as the dialog's type, while voice and the comment
		// button pass GONE.
		switch (v.getId()) {
		case R.id.voice_btn:// 切换语音按钮
			showSendDialog(View.GONE, true);// 显示评论对话框
			break;
		case R.id.smile_btn:// 切换表情按钮
			showSendDialog(View.VISIBLE, true);// 显示评论对话框
			break;
		case R.id.show_dialog_btn:// 评论按钮
			showSendDialog(View.GONE, true);// 显示评论对话框
			break;
		case R.id.ll_commend_reply:// 弹出菜单回复按钮
			if (isLogin()) {
				showSendDialog(View.GONE, false);
			}
			break;
		case R.id.ll_commend_share:// 弹出菜单分享按钮
			if (isLogin()) {
				commendPop.dismiss();
				showShareDialog();
			}
			break;
		case R.id.ll_commend_collect:// 弹出菜单收藏按钮
			if (isLogin()) {
				commendPop.dismiss();
				submitCollect();
			}
			break;
		// Copy is the only popup action that works without login.
		case R.id.ll_commend_copy:// 弹出菜单复制按钮
			commendPop.dismiss();
			TextUtil.copy(info.getContent(), this);
			showShortToastMessage("已复制到剪切板");
			break;
		case R.id.ll_commend_warning:// 弹出菜单举报按钮
			// Opens the report popup on activityView; its four reason items come back here and map
			// to report types "1" to "4".
			if (isLogin()) {
				commendPop.dismiss();
				showWarningPop(activityView);
				tvYellow.setOnClickListener(this);// 色情低俗
				tvAttack.setOnClickListener(this);// 恶意攻击
				tvSwindle.setOnClickListener(this);// 诈骗
				tvElseReason.setOnClickListener(this);// 其他原因
			}
			break;
		case R.id.tv_yellow:// 色情低俗
			report("1");
			break;
		case R.id.tv_attack:// 恶意攻击
			report("2");
			break;
		case R.id.tv_swindle:// 诈骗
			report("3");
			break;
		case R.id.tv_else_reason:// 其他原因
			report("4");
			break;
		}
	}

	/**
	 * 
	 * <pre>
	 * 举报(回复//评论).
	 * 
	 * @param reportType 举报类型
	 * 					_1 色情低俗
	 *					_2 恶意攻击
	 *					_3 诈骗
	 *					_4 其他原因
	 * </pre>
	 */
	private void report(String reportType) {
		// Builds the report from the selected comment's author, id and text, plus the current
		// user's id and stored nickname.
		loadReportReply(CommentUtil.reportRely(info.getUserId(), info.getUserName(), info.getId(), info.getContent(), 
				objType, objId, reportType, "1", FlyApplication.USER_ID, SharedPreferenceUtil.getString(this, "nickName")));
	}

	/**
	 * <pre>
	 * 显示评论的对话框.
	 * 
	 * </pre>
	 */
	public void showSendDialog(final int type, final boolean commentType) {
		// Closes the long-press popup first so it is not left under the dialog.
		if (commendPop != null && commendPop.isShowing()) {
			commendPop.dismiss();
		}
		// 延迟100毫秒加载，防止弹不出键盘
		handler.postDelayed(new Runnable() {
			public void run() {
				// A new dialog is built on every call, prefilled with the saved draft.
				commentDialog = new CommentDialog(FloorCommentActivity.this, R.style.timedialog_style, type, content);
				commentDialog.setCommentDialogListener(new CommentDialogListener() {
					@Override
					public void sendComment(String content) {
						// Checks run in this order: empty text shows a toast, then more than 140
						// characters shows a toast, then login, and only then the post. For
						// example, 141 characters are rejected before login is checked. The
						// parameter shadows the content field.
						if (StringUtil.isNullOrEmpty(content)) {
							FloorCommentActivity.this.showShortToastMessage("请填写评论内容");
						} else {
							if (content.length() <= 140) {// 判断是否大于140个字
								if (isLogin()) {
									if (commentType) {// 判断是评论还是回复
										readyComment(content);
									} else {
										readyReply(content);
									}
								}
							} else {
								showShortToastMessage("只能输入140个字哦! 亲");
							}
						}
					}

					@Override
					public void cancelComment(String content) {
						// Saves the unsent text into the field so the next dialog restores it.
						FloorCommentActivity.this.content = content;
					}
				});
				commentDialog.show();
			}
		}, 100);
	}

	/**
	 * <pre>
	 * 回复.
	 * 
	 * @param content 评论内容
	 * </pre>
	 */
	private void readyReply(final String content) {
		// A reply carries the selected comment's title, level, id and author id and is tagged
		// "reply".
		String saveParam = CommentUtil.ReplyInfo(new ReplyVo(content, objType, objId, FlyApplication.ADDRESS,
				FlyApplication.USER_ID, SharedPreferenceUtil.getString(this, "nickName"), SharedPreferenceUtil.getString(this, "portrait"), 
				info.getTitle(), info.getLevel(), info.getId(),info.getUserId()), "reply");
		setReply(saveParam);
	}

	/**
	 * <pre>
	 * 评论.
	 * 
	 * @param content 评论内容
	 * </pre>
	 */
	private void readyComment(final String content) {
		// A top-level comment uses the activity title, passes null for the three reply fields, and
		// is tagged "comment".
		String saveParam = CommentUtil.ReplyInfo(new ReplyVo(content, objType, objId, FlyApplication.ADDRESS,
				FlyApplication.USER_ID, SharedPreferenceUtil.getString(this, "nickName"), SharedPreferenceUtil.getString(this, "portrait"), title, null, null, null), "comment");
		setComment(saveParam);
	}

	/**
	 * <pre>
	 * setMoreData(请求评论列表更多的数据).
	 * </pre>
	 */
	private void setMoreData() {
		// Without network the footer spinner is still completed, so the pull view does not stay in
		// its loading state.
		if (NetWorkUtil.NO_NETWORK) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			pullView.onFooterRefreshComplete();
		} else {
			// false means no loading indicator for footer loads.
			new ItktOtherAsyncTask<Void, Void, NewReviewsNVo>(false) {
				@Override
				public NewReviewsNVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getMoreNewReviews(objType, objId, String.valueOf(pageNo), Constants.PAGESIZE);
				}

				@Override
				public void after(NewReviewsNVo result) {
					// Completed before any check so the spinner stops on every path, including a
					// null result, which otherwise does nothing.
					pullView.onFooterRefreshComplete();
					if (result != null) {
						if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
							showShortToastMessage(result.getMsg());
						} else {
							floorCommentAdapter.setData((ArrayList<CommentFloorVo>) result.getPage().getResult());
							// pageNo advances only when the server reports a next page, and
							// load-more is switched on or off from the same flag.
							if (Boolean.valueOf(result.getPage().getHasNext())) {
								pageNo++;
							}
							pullView.setEnablePullLoadMoreDataStatus(Boolean.valueOf(result.getPage().getHasNext()));
							listViewScroll(listView);
						}
					}
				}
				@Override
				public void exception() {
					showShortToastMessage(getResources().getString(R.string.failure));
					pullView.onFooterRefreshComplete();
				}
			}.execute();
		}
	}

	/**
	 * <pre>
	 * setFristData(请求评论列表第一页的数据).
	 * 
	 * @param isLoading 是否使用加载框
	 * </pre>
	 */
	public void setFristData(final boolean isLoading) {
		// Both the header and footer states are completed, because this method serves the first
		// load, the reload button and the header pull.
		if (NetWorkUtil.NO_NETWORK) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			pullView.onHeaderRefreshComplete();
			pullView.onFooterRefreshComplete();
		} else {
			new ItktOtherAsyncTask<Void, Void, NewReviewsNVo>(isLoading) {
				@Override
				public NewReviewsNVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().getNewReviewsN(objType, objId, "1", Constants.PAGESIZE);
				}

				@Override
				public void after(NewReviewsNVo result) {
					pullView.onFooterRefreshComplete();
					pullView.onHeaderRefreshComplete();
					// A null result shows the reload view, while a non-success code only shows the
					// server message.
					if (result == null) {
						showReLoading();
					} else if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(result.getMsg());
					} else {
						pageNo = 2;
						// Passes the page rows plus result.getList() and its size to the adapter's
						// first-page setter.
						floorCommentAdapter.setFristData((ArrayList<CommentFloorVo>) result.getPage().getResult(), result.getList(), result
								.getList().size());
						pullView.setEnablePullLoadMoreDataStatus(Boolean.valueOf(result.getPage().getHasNext()));
					}
				}
				@Override
				public void exception() {
					// The reload view appears only for loads with the indicator; a failed header
					// pull only shows a toast.
					if (isLoading) {
						showReLoading();
					}
					showShortToastMessage(getResources().getString(R.string.failure));
					pullView.onHeaderRefreshComplete();
					pullView.onFooterRefreshComplete();
				}
			}.execute();
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		setFristData(false);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		setMoreData();
	}

	/**
	 * Kept in a field so onDestroy can cancel a post still running.
	 */
	private ItktAsyncTaskWithDialog<Void, Void, RootVo> sendComment;// 评论线程

	/**
	 * <pre>
	 * 评论ASYNC.
	 * 
	 * @param saveParam 评论参数
	 * </pre>
	 */
	public void setComment(final String saveParam) {
		if (NetWorkUtil.NO_NETWORK) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
		} else {
			sendComment = new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.commenting), true, true) {
				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().comment(saveParam);
				}
				@Override
				public void after(RootVo result) {
					if (result == null) {
						FloorCommentActivity.this.showShortToastMessage(getResources().getString(R.string.comment_fail));
					} else {
						showShortToastMessage(result.getMsg());
						// Only on a success code with the activity still alive are these steps
						// taken: close the dialog, clear the draft, reset paging, reload page 1
						// without the indicator, and call completeTask("11", "1"). On failure the
						// dialog and draft are kept so the user can retry.
						if (Constants.CONNECTION_SUCCESS.equals(result.getCode()) && !FloorCommentActivity.this.isFinishing()) {
							pageNo = 2;
							commentDialog.dismiss();
							content = "";
							setFristData(false);
							completeTask("11", "1");
						}
					}
				}
				@Override
				public void exception() {
					// The waiting dialog is dismissed here explicitly on the exception path.
					dismissWaitingDialog();
					showShortToastMessage(getResources().getString(R.string.comment_fail));
				}
			};
			sendComment.execute();
		}
	}

	/** 回复线程 */
	private ItktAsyncTaskWithDialog<Void, Void, RootVo> sendReply;

	/**
	 * <pre>
	 * 回复ASYNC.
	 * 
	 * @param saveParam 回复的参数
	 * </pre>
	 */
	public void setReply(final String saveParam) {
		if (NetWorkUtil.NO_NETWORK) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
		} else {
			sendReply = new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.commenting), true, true) {
				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().reply(saveParam);
				}
				@Override
				public void after(RootVo result) {
					if (result == null) {
						showShortToastMessage(getResources().getString(R.string.comment_fail));
					} else {
						showShortToastMessage(result.getMsg());
						// Same success handling as setComment, so after a reply the list reloads
						// from page 1.
						if (Constants.CONNECTION_SUCCESS.equals(result.getCode()) && !FloorCommentActivity.this.isFinishing()) {
							pageNo = 2;
							commentDialog.dismiss();
							content = "";
							setFristData(false);// 加载首页数据，刷新列表
							completeTask("11", "1");
						}
					}
				}
				@Override
				public void exception() {
					dismissWaitingDialog();
					showShortToastMessage(getResources().getString(R.string.comment_fail));
				}
			};
			sendReply.execute();
		}
	}

	/**
	 * <pre>
	 * 举报回复ASYNC.
	 * 
	 * @param saveParams 举报的参数
	 * </pre>
	 */
	private void loadReportReply(final String saveParams) {
		if (NetWorkUtil.NO_NETWORK) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
		} else {
			new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.reporting), true, true) {
				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().reportReply(saveParams);
				}
				@Override
				public void after(RootVo result) {
					if (result == null) {
						showShortToastMessage(getResources().getString(R.string.report_fail));
					} else {
						showShortToastMessage(result.getMsg());
						// The warning popup closes only when the report succeeds; failures leave
						// it open with the message shown.
						if (!FloorCommentActivity.this.isFinishing() && Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
							warningPop.dismiss();
						}
					}
				}
				@Override
				public void exception() {
					dismissWaitingDialog();
					showShortToastMessage(getResources().getString(R.string.report_fail));
				}
			}.execute();
		}
	}

	/** 点赞线程 */
	private ItktAsyncTaskWithDialog<Void, Void, RootVo> pointLike;

	/**
	 * <pre>
	 * 点赞 ASYNC.
	 * @param del
	 * 			包含点赞位置 position 和评论 commentId
	 * </pre>
	 */
	private void clickZan(Bundle del) {
		if (isLogin()) {
			// The adapter's bundle supplies the row position and comment id. The body is the JSON
			// of userId, commentId and platform "hlj", prefixed with "praise/" and stored in
			// sendParams, which before() reads.
			final int zanPosition = del.getInt("position");
			final String commentId = del.getString("commentId");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", FlyApplication.USER_ID);
			params.put("commentId", commentId);
			params.put("platform","hlj");
			String jsonString = JSON.toJSONString(params);
			sendParams = "praise/" + jsonString;
			pointLike = new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.zaning), true, true) {
				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().zan(sendParams);
				}
				@Override
				public void after(RootVo result) {
					if (result == null) {
						showShortToastMessage(getResources().getString(R.string.zan_fail));
					} else {
						if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
							showShortToastMessage(result.getMsg());
						} else {
							// On success the local count is bumped, the row plays the like
							// animation, and the list is redrawn.
							clickZanThread(commentId);// 点赞成功后加一
							View viewByPos = getViewByPosition(zanPosition, listView);
							initChildAtView(viewByPos);// 获得点赞的控件，显示动画效果
						    floorCommentAdapter.notifyDataSetChanged();
						}
					}
				}
				@Override
				public void exception() {
					dismissWaitingDialog();
					showShortToastMessage(getResources().getString(R.string.zan_fail));
				}
			};
			pointLike.execute();
		}
	}
	private TextView tvJiaYi;
	private ImageView ivZanHui;
	private ImageView ivZanHong;
	private Animation animation;
	private Animation tvAnimation;
	/**
	 * <pre>
	 * 初始化点赞的控件.
	 * </pre>
	 * @param view 初始化点赞控件的父类
	 */
	public void initChildAtView(View view) {
		//加载点赞动画,
		animation = AnimationUtils.loadAnimation(this, R.anim.tv_anim);
		//加载点赞图片颜色变化动画
		tvAnimation = AnimationUtils.loadAnimation(this, R.anim.zan_anim);
		// The view must be a row layout containing these three ids.
		tvJiaYi = (TextView) view.findViewById(R.id.tv_jiayi);
		ivZanHui = (ImageView) view.findViewById(R.id.floor_zan_hui);
		ivZanHong = (ImageView) view.findViewById(R.id.floor_zan_hong);
		// 在播加一动画效果
		tvJiaYi.setVisibility(View.VISIBLE);
		tvJiaYi.startAnimation(animation);
		// The "+1" text is hidden again 500 ms after its animation starts.
		tvJiaYi.postDelayed(new Runnable() {
			@Override
			public void run() {
				tvJiaYi.setVisibility(View.GONE);
			}
		}, 500);
		// 替换点赞的图片
		ivZanHong.setVisibility(View.VISIBLE);
		ivZanHui.setVisibility(View.GONE);
		ivZanHong.startAnimation(tvAnimation);
		// The red icon shows for 500 ms and then the grey one returns, so the icon only flashes
		// and does not stay red.
		ivZanHong.postDelayed(new Runnable() {
			@Override
			public void run() {
				ivZanHong.setVisibility(View.GONE);
				ivZanHui.setVisibility(View.VISIBLE);
			}
		}, 500);
	}

	/**
	 * <pre>
	 * 获取ListView中的指定位置的子View.
	 * 
	 * </pre>
	 */
	public View getViewByPosition(int pos, ListView listView) {
		// Example: if the first visible row is 5 and 4 children are attached, the last is 8.
		// Position 7 maps to child index 2, while position 10 gets a fresh view built by the
		// adapter that is not attached to the list.
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}
	/**
	 * <pre>
	 * 收藏ASYNC.
	 * 
	 * </pre>
	 */
	private void submitCollect() {
		new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.colltecting), true, true) {
			@Override
			public RootVo before(Void... params) throws Exception {
				// Collects the selected comment under Constants.TYPE_COMMENT for the current user;
				// success and failure both just show the returned message.
				return RemoteImpl.getInstance().saveCollectByMe(FlyApplication.USER_ID, Constants.TYPE_COMMENT,info.getId());
			}
			@Override
			public void after(RootVo result) {
				if (result == null) {
					showShortToastMessage(getResources().getString(R.string.colltect_fail));
				} else {
					showShortToastMessage(result.getMsg());
				}
			}
			@Override
			public void exception() {
				dismissWaitingDialog();
				showShortToastMessage(getResources().getString(R.string.colltect_fail));
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the stored comment, like and reply tasks are cancelled; load, report and collect
		// tasks are not kept in fields.
		if (sendComment != null) {
			sendComment.cancel(true);
		}
		if (pointLike != null) {
			pointLike.cancel(true);
		}
		if (sendReply != null) {
			sendReply.cancel(true);
		}
		if (zanThread != null) {
            // The field is cleared before interrupting, through a local copy, so no later code
            // sees the stopped thread.
            Thread dummy = zanThread;
            zanThread = null;
            dummy.interrupt();
		}
	}
	
	private void clickZanThread(final String commentId){
		// Walks every loaded row and adds one to each comment whose id matches, parsing the stored
		// count string; for example "12" becomes "13". It then posts runnable to redraw the list.
		final ArrayList<CommentFloorVo> data = floorCommentAdapter.getData();
		zanThread = new Thread(new Runnable(){
	            public void run(){
	            	for(int i=0;i<floorCommentAdapter.getData().size();i++){//判断点赞id
            		if(floorCommentAdapter.getData().get(i).getComment().getId().equals(commentId)){
            			int likeCount = Integer.valueOf(data.get(i).getComment().getLikeCount()) + 1;//点赞加一
            			data.get(i).getComment().setLikeCount(String.valueOf(likeCount));
            		}
	            	}
	                handler.post(runnable);// 回到主线程刷新列表
	          }
		});
		zanThread.start();
    }
	/**
	 * Entry point for adapter events: type 0 likes a comment, and types 1 (tap) and 2 (long press)
	 * set info from the bundle and open the popup at the bundle's coordinates. The long-press y is
	 * lifted by the title bar height.
	 */
	public void adapterShowPop(Bundle del,int type) {
		switch (type) {
		case 0:// 点赞
			clickZan(del);
			break;
		case 1:// 点击
			info = (CommentItemVo) del.getSerializable("info");
			initShowCommendPop(activityView, del.getInt("x"), del.getInt("y"));
			break;
		case 2:// 长按
			info = (CommentItemVo) del.getSerializable("info");
			initShowCommendPop(activityView, del.getInt("x"), del.getInt("y") - titleRelativeLayout.getHeight());
			break;
		}
	}
}
