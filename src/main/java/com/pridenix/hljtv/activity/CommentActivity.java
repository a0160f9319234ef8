/*
 * Shows the paged comments on one object, whose type and id arrive as the "objType" and "objId"
 * intent extras. It also lets the user post comments, reply to top-level ones, copy or share them,
 * and like them. loadData fetches a page through RemoteImpl and either replaces or extends the
 * NewReviewsVo held in data, with pageNo and frist deciding which; pull-to-refresh header and
 * footer pulls trigger reloads and next pages. A long press caches the chosen comment's fields and
 * opens a popup, and choosing reply sets rootLev to "2" so the next editor send builds a reply
 * payload. setReplay posts the payload and, on success, resets to page one, reloads, and returns
 * the running comment count to the caller.
 */
package com.pridenix.hljtv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.adapter.HotCommentAdapter;
import com.pridenix.hljtv.adapter.MyGridViewAdapter;
import com.pridenix.hljtv.beans.CommendResule;
import com.pridenix.hljtv.beans.NewReviewsVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.xmpp.push.utils.LogUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.Voice;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.PullToRefreshView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 评论
 * 
 */
public class CommentActivity extends ShareAbstractActivity implements
		AdapterView.OnItemLongClickListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	private ImageView voice;
	private ImageView smile;

	private EditText editView;

	public PopupWindow pop;
	// 回复
	public TextView btn_reply;
	// 复制
	public TextView btn_copy;
	// 转发
	public TextView btn_transmit;

	private PullToRefreshView pull;
	private ListView listView;
	private View noDataView;
	// 热门回复适配器
	private HotCommentAdapter adapter;

	// 评论类型
	private final String COMMENT_TYPE = "1";
	// 回复类型
	private final String REPLAY_TYPE = "2";

	private String cUserId; // 评论的用户id
	private String cUserName; // 评论的用户name
	private String cCity; // 评论的城市
	private String cContent; // 评论的内容
	private String cPortraitUrl; // 评论人的头像url
	private String cDate; // 评论的日期
	private String title;
	private String rContent;
	private String reContent;
	private String replayHead; // 回复框提示
	private String commRootLev; // 所点击的评论的评论级别
	private String objType; // 评论对象类型
	private String cacheSign; // 评论标识

	/**
	 * "1" makes the next send a new top-level comment; "2", set only by the reply button, makes it
	 * a reply built from the fields cached on long press. Scrolling by touch, tapping a row or a
	 * successful send puts it back to "1".
	 */
	private String rootLev = "1"; // 评论级别
	// 最新评论的页数
	private int pageNo = 1;

	/**
	 * Holds every comment loaded so far; the long press, the like handler and the adapter all
	 * index data.getPage().getResult() by list position, so its order must match the list rows.
	 */
	NewReviewsVo data = new NewReviewsVo();

	/**
	 * While true, the next successful load replaces data with the result instead of merging into
	 * it; header refresh and a successful send set it, and the replacing load clears it.
	 */
	private boolean frist = true;
	String saveParam = null;
	/**
	 * Blocks double posting: it is cleared when a send starts and set again in every outcome of
	 * setReplay, so editor actions do nothing while a post is pending.
	 */
	private boolean isSend = true;
	/** 评论成功之后返回已评论条数 */
	private Intent intent1 = new Intent();
	/**
	 * Counts successful posts while this screen lives; each success writes the new total into the
	 * "comment" extra, so after two posts the caller receives 2.
	 */
	private int commentCount = 0;
	private MyGridViewAdapter simpleAdapter;
	private InputMethodManager im;
	private LinearLayout linearlayout_biaoqing;
	private Bundle data2;
	/**
	 * Draft stashed by replayReplace when reply mode is cancelled; tapping an empty field restores
	 * it, and a successful send clears it.
	 */
	private String editContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scollAble = false;
		setContentView(R.layout.activity_comment);
		im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// init must run before createExpressionDialog, because linearlayout_biaoqing, the panel
		// the emoticon grid is added to, is looked up in init.
		init();
		createExpressionDialog();
		
	}

	private void createExpressionDialog() {
		GridView view = createGridView();
		linearlayout_biaoqing.addView(view);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hides the keyboard so it does not cover the emoticon panel while picking.
				hideInput();
				String tempText = editView.getText().toString();
				// The picked emoticon's name is appended as text only while the field holds fewer
				// than 137 characters; with 136 characters the name is still appended even if the
				// result runs past that, while at 137 only the toast appears.
				if (tempText.length() < 137) {
					tempText += simpleAdapter.getItem(position).getName();
					editView.setText(tempText);
					// Moves the caret to the end so further typing follows the inserted name.
					editView.setSelection(tempText.length());
				} else {
					showShortToastMessage("已超过字数限制");
				}
			}
		});
	}

	private GridView createGridView() {
		final GridView view = new GridView(this);
		// simpleAdapter is kept in a field so the click listener above can read the picked item's
		// name by position.
		simpleAdapter = new MyGridViewAdapter(this, ExpressionUtil.parseXML);

		view.setAdapter(simpleAdapter);
		view.setNumColumns(6);
		view.setBackgroundColor(Color.rgb(214, 211, 214));
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(1);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		return view;
	}

	private void init() {
		objType = getIntent().getStringExtra("objType");
		pull = (PullToRefreshView) findViewById(R.id.comment_pull);
		listView = (ListView) findViewById(R.id.comment_listview);
		editView = (EditText) findViewById(R.id.edit);
		voice = (ImageView) findViewById(R.id.iv1);
		smile = (ImageView) findViewById(R.id.iv3);
		
		templateButtonRight.setVisibility(View.GONE);
		titleView.setText("评论");
		// The adapter is given the activity's handler, whose handleMessage below posts a like from
		// the Bundle it receives.
		adapter = new HotCommentAdapter(CommentActivity.this, handler, 2);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		noDataView = LayoutInflater.from(CommentActivity.this).inflate(R.layout.thread_listview_no, null);
		noDataView.setLayoutParams(layoutParams);
		((ViewGroup) listView.getParent()).addView(noDataView);
		// noDataView is added to the list's parent and set as the empty view, so it shows whenever
		// the adapter has no rows.
		listView.setEmptyView(noDataView);
		
		listView.setAdapter(adapter);

		listView.setOnItemLongClickListener(this);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		editView.setOnEditorActionListener(this);

		voice.setOnClickListener(this);
		smile.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		linearlayout_biaoqing = (LinearLayout) findViewById(R.id.linearlayout_biaoqing);
		editView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(linearlayout_biaoqing.getVisibility() == View.VISIBLE){
					 linearlayout_biaoqing.setVisibility(View.GONE);
				}
				// Restores the stashed draft only when the field is empty, so text typed since
				// then is never overwritten.
				if(!StringUtil.isNullOrEmpty(editContent) && StringUtil.isNullOrEmpty(editView.getText().toString())){
					editView.setText(editContent);
					editView.setSelection(editContent.length());
				}
			}
		});
		// The first load both caches and shows the loading state; the reload button repeats the
		// same call.
		loadData(true, true);
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadData(true, true);
			}
		});
	}

	// 长按事件回调方法
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int x = location[0]; // 获取view的x坐标
		int y = location[1]; // 获取view的y坐标
		// The popup is placed at the pressed row's position on screen.
		showActiveLaunchPop(x, y);
		// The popup buttons exist only after showActiveLaunchPop has inflated the popup the first
		// time, so the listeners are attached after that call.
		btn_reply.setOnClickListener(CommentActivity.this);
		btn_copy.setOnClickListener(CommentActivity.this);
		btn_transmit.setOnClickListener(CommentActivity.this);
		// These cached fields are what the reply payload in onEditorAction and the copy and share
		// actions use later.
		cUserId = data.getPage().getResult().get(position).getCUserId();
		title = data.getPage().getResult().get(position).getTitle();
		cUserName = data.getPage().getResult().get(position).getCUserName();
		cacheSign = data.getPage().getResult().get(position).getCacheSign();
		cDate = data.getPage().getResult().get(position).getCDate();
		cCity = data.getPage().getResult().get(position).getCCity();
		cContent = data.getPage().getResult().get(position).getCContent();
		cPortraitUrl = data.getPage().getResult().get(position)
				.getCPortraitUrl();
		rContent = data.getPage().getResult().get(position).getRContent();
		commRootLev = data.getPage().getResult().get(position).getRootLev();
		// For a reply row the copy text joins the reply and the comment it answers; rContent
		// "Agreed", cUserName "user1" and cContent "Nice" give "Agreed // user1: Nice". Otherwise
		// only cContent is copied.
		if (!StringUtil.isNullOrEmpty(rContent) && !StringUtil.isNullOrEmpty(cUserName)) {
			reContent = rContent + " // " + cUserName + ": " + cContent;
		} else {
			reContent = cContent;
		}
		// Returns false, leaving the long press unconsumed.
		return false;
	}

	public void showActiveLaunchPop(int x, int y) {

		// The popup is inflated once and reused for every later long press.
		if (pop == null) {
			View contentView = LayoutInflater.from(CommentActivity.this)
					.inflate(R.layout.copy_pop_layout, null);
			initPop(contentView);

			pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0);
			// A ColorDrawable of 0 is a fully transparent background and replaces the
			// BitmapDrawable set above; having a background is what lets the popup close on an
			// outside touch.
			pop.setBackgroundDrawable(dw);
			pop.update();
		}
		// 设置layout在PopupWindow中显示的位置
		pop.showAtLocation(listView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
	}

	private void initPop(View v) {
		btn_reply = (TextView) v.findViewById(R.id.btn_reply);
		btn_copy = (TextView) v.findViewById(R.id.btn_copy);
		btn_transmit = (TextView) v.findViewById(R.id.btn_transmit);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv1:
			Voice.getInstance().transition(this, editView);
			break;
		// The emoticon toggle hides the keyboard first, so keyboard and panel are not shown
		// together.
		case R.id.iv3:
			hideInput();
			if (linearlayout_biaoqing.getVisibility() == View.GONE) {
				linearlayout_biaoqing.setVisibility(View.VISIBLE);
			} else {
				linearlayout_biaoqing.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_reply:
			if(isLogin()){
				// Only top-level comments (level "1") can be answered; replying to a reply is
				// refused with a toast.
				if ("1".equals(commRootLev)) {
					replayHead = "对" + cUserName + "回复: ";
					editView.setHint(replayHead);
					editView.setText("");
					editView.requestFocus();
					im.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
					im.toggleSoftInput(0x002, InputMethodManager.HIDE_IMPLICIT_ONLY);
					// Switches the next send to reply mode; the hint shows whose comment is being
					// answered.
					rootLev = "2";
					pop.dismiss();
				}else {
					showShortToastMessage("回复的内容不能进行回复");
					pop.dismiss();
				}
			}
			break;
		case R.id.btn_transmit:
			hideInput();
			showShareDialog();
			pop.dismiss();
			break;
		case R.id.btn_copy:
			// Copies reContent as it was built at the last long press.
			TextUtil.copy(reContent, this);
			pop.dismiss();
			showShortToastMessage("内容已复制到剪切板");
			break;
		default:
			break;
		}
	}

	public void loadData(final boolean saveCache, final boolean isLoading) {
		// The no-network toast appears only once; later calls while NO_NETWORK is still set skip
		// this branch, because netShow stays true, and request anyway. Both refresh indicators are
		// stopped so the pull view does not keep spinning.
		if (NetWorkUtil.NO_NETWORK
				&& !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
			pull.onHeaderRefreshComplete();
			pull.onFooterRefreshComplete();
		} else {
			// isLoading goes to the task, and exception shows the reload view only when it was
			// set.
			new ItktOtherAsyncTask<Void, Void, NewReviewsVo>(isLoading) {
				boolean isScroll = false;
				@Override
				public NewReviewsVo before(Void... params) throws Exception {
					// Requests page pageNo of Constants.PAGESIZE rows for the objId extra and the
					// current user; saveCache is passed through to RemoteImpl.
					return RemoteImpl.getInstance().getNewReviews(saveCache,
							String.valueOf(pageNo), Constants.PAGESIZE,
							objType, getIntent().getStringExtra("objId"),
							FlyApplication.USER_ID);
				}

				@Override
				public void after(NewReviewsVo result) {
					// Both indicators are stopped, whichever pull started this load.
					pull.onFooterRefreshComplete();
					pull.onHeaderRefreshComplete();
					// A null result shows the reload view; a non-success code only shows a toast,
					// leaving data and pageNo unchanged.
					if (result == null) {
						showReLoading();
					} else {
						if (!Constants.CONNECTION_SUCCESS
								.equals(result.getCode())) {
							showShortToastMessage(getResources()
									.getString(R.string.failure));
						} else {
							// Replaces data when frist is set or no page has loaded yet, clearing
							// the old list first. Otherwise page 1 clears and refills the current
							// list, and any later page is appended and the list is scrolled.
							if (frist || data.getPage() == null) {
								if(data.getPage() != null && data.getPage().getResult() != null){
									data.getPage().getResult().clear();
								}
								data = result;
								frist = false;
								isScroll = false;
							} else {
								if (pageNo == 1) {
									if(data.getPage() != null && data.getPage().getResult() != null){
										data.getPage().getResult().clear();
									}
								}else {
									isScroll = true;
								}
								data.getPage().getResult().addAll(result.getPage().getResult());
							}
							// Footer load-more stays enabled only while the server reports another
							// page.
							pull.setEnablePullLoadMoreDataStatus(result.getPage().getHasNext());
							adapter.setData(data.getPage().getResult());
							if(isScroll){
								listViewScroll(listView);
							}
							// pageNo advances only after a successful load: the first load asks
							// for page 1 and leaves 2, then a footer pull appends page 2 and
							// leaves 3.
							pageNo++;
						}
					}
				}

				@Override
				public void exception() {
					if(isLoading)showReLoading();
					showShortToastMessage(getResources().getString(R.string.failure));
					pull.onHeaderRefreshComplete();
					pull.onFooterRefreshComplete();
				}
			}.execute();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer pulls append the next page without caching it.
		frist = false;
		loadData(false, false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull restarts from page 1 and replaces data.
		pageNo = 1;
		frist = true;
		loadData(false, false);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// While a post is pending this is skipped and false is returned.
		if (isSend) {
			if(!isLogin()){
				hideInput();
			} else if (StringUtil.isNullOrEmpty(editView.getText().toString().trim())) {
				showShortToastMessage(getString(R.string.no_content));
			} else {
				// IME_ACTION_UNSPECIFIED also covers the Enter key, so both it and the Send key post
				// the text.
				if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEND)){
					isSend = false;
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("objectId", getIntent().getStringExtra("objId"));
					params.put("objectType", objType); // 评论对象类型
					// In comment mode the c fields describe the current user and the r fields are
					// null. In reply mode the c fields come from the long-pressed comment, the r
					// fields describe the current user, and cacheSign marks the comment answered.
					if ("1".equals(rootLev)) {
						params.put("cUserId", FlyApplication.USER_ID);
						params.put("cUserName",
								SharedPreferenceUtil.getString(this, "nickName"));
						params.put("rUserId", null);
						params.put("rUserName", null);
						// A title is sent only for objType "4", "5" or "12"; other types send
						// null.
						if ("4".equals(objType) || "5".equals(objType)
								|| "12".equals(objType)) {
							params.put("title", getIntent().getStringExtra("title"));
						} else {
							params.put("title", null);
						}
						// When ADDRESS equals the input_location2_tips string, the city is sent as
						// null.
						if (getResources().getString(R.string.input_location2_tips).equals(FlyApplication.ADDRESS)) {
							params.put("cCity", null);
						} else {
							params.put("cCity", FlyApplication.ADDRESS);
						}
						params.put("rCity", null);
						params.put("cContent", editView.getText().toString());
						params.put("rContent", null);
						params.put("cacheSign", null);
						if (!StringUtil.isNullOrEmpty(SharedPreferenceUtil.getString(this, "portrait"))) {
							params.put("cPortraitUrl", SharedPreferenceUtil.getString(this, "portrait"));
						} else {
							params.put("cPortraitUrl", null);
						}
						params.put("rPortraitUrl", null);
						// A new comment's cDate is the send time in epoch milliseconds, while a
						// reply reuses the cached comment's cDate string.
						params.put("cDate", System.currentTimeMillis());
						params.put("rDate", null);
						params.put("content", null);
						params.put("rootLev", rootLev);
						params.put("rImage", null);
						params.put("cImage", null);
						LogUtil.i("发布时间=========="
								+ System.currentTimeMillis());
					} else {
						params.put("cUserId", cUserId);
						params.put("cUserName", cUserName);
						if ("4".equals(objType) || "12".equals(objType)
								|| "5".equals(objType)) {
							params.put("title", title);
						} else {
							params.put("title", null);
						}
						params.put("cCity", cCity);
						params.put("cContent", cContent);
						params.put("cPortraitUrl", cPortraitUrl);
						params.put("cDate", cDate);
						params.put("rUserId", FlyApplication.USER_ID);
						params.put("rUserName",
								SharedPreferenceUtil.getString(this, "nickName"));
						if (getResources().getString(R.string.input_location2_tips).equals(FlyApplication.ADDRESS)) {
							params.put("rCity", null);
						} else {
							params.put("rCity", FlyApplication.ADDRESS);
						}
						params.put("rContent", editView.getText().toString());
						params.put("cacheSign", cacheSign);
						if (!StringUtil.isNullOrEmpty(SharedPreferenceUtil.getString(this, "portrait"))) {
							params.put("rPortraitUrl", SharedPreferenceUtil.getString(this, "portrait"));
						} else {
							params.put("rPortraitUrl", null);
						}
						params.put("rDate", System.currentTimeMillis());
						params.put("content", null);
						params.put("rootLev", rootLev);
					}
					String jsonString = JSON.toJSONString(params);
					LogUtil.i(jsonString + "............jsonString............");
					// 参数经过两次URL编码
					try {
						// Each pass escapes the previous output, so a space becomes "+" and then
						// "%2B", and "{" becomes "%7B" and then "%257B".
						saveParam = "replay/" + URLEncoder.encode(URLEncoder.encode(jsonString, "UTF-8"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// isSend stays false until one of setReplay's callbacks resets it.
					setReplay(saveParam, false);
					// handled is true only when a post was actually started.
					handled = true;
				}
			}
		}
		return handled;
	}

	/**
	 * 回复
	 * 
	 * @param saveParam
	 * @param isLoading
	 */
	public void setReplay(final String saveParam, final boolean isLoading) {
		// Without a network the send is dropped at once and isSend restored, so the user can
		// retry.
		if (NetWorkUtil.NO_NETWORK) {
			isSend = true;
			showShortToastMessage(getResources().getString(R.string.no_connections));
		} else {
			new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources()
					.getString(R.string.commenting), true, true) {

				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().replay(false, saveParam);
				}

				@Override
				public void after(RootVo result) {
					// Every branch of after and exception sets isSend back to true.
					if (result == null) {
						isSend = true;
						// 隐藏软键盘
						dismissWaitingDialog();
						hideInput();
					} else {
						showShortToastMessage(result.getMsg());
						if (!Constants.CONNECTION_SUCCESS.equals(result
								.getCode())) {
							isSend = true;
							dismissWaitingDialog();
							// 隐藏软键盘
							hideInput();
						} else {
							isSend = true;
							rootLev = "1";
							frist = true;
							// Resets to comment mode and the first page, so loadData below
							// replaces the list with the newest comments.
							pageNo = 1;
							// 评论数量+1并返回
							commentCount += 1;
							LogUtil.i("评论成功======返回评论的个数" + commentCount);
							intent1.putExtra("comment", commentCount);
							// Result code 3 carries the running total under the "comment" extra.
							setResult(3, intent1);
							editView.setText("");
							editContent = "";
							editView.setHint(getString(R.string.sayMore));
							completeTask("11", "1");
							// 隐藏软键盘
							hideInput();
							// Reloads with caching but without the loading state.
							loadData(true, false);
						}
					}
				}

				@Override
				public void exception() {
					dismissWaitingDialog();
					isSend = true;
					hideInput();
					showShortToastMessage(getResources().getString(R.string.comment_fail));
				}
			}.execute();
		}
	}

	private void hideInput() {
		// The hide call is made only while the input method is active.
		if (im.isActive()) {
			// 隐藏软键盘
			im.hideSoftInputFromWindow(editView.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Only finger-driven scrolling cancels a reply; fling and idle states are ignored.
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			hideInput();
			rootLev = "1";
			replayReplace();
			break;
		}
	}

	/**
	 * Runs only for a logged-in user, posting a like for the comment named by the Bundle's
	 * "cUserId", "cacheSign" and "position". Unlike replies, the parameters follow "zan/" as plain
	 * JSON without URL encoding.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (isLogin()) {
				// data2 is kept in a field so after() can read the row position.
				data2 = msg.getData();
				// 发布点赞
				Map<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("objType", objType); // 评论对象类型
				params.put("objId", getIntent().getStringExtra("objId"));
				params.put("rUserId", FlyApplication.USER_ID);
				params.put("cUserId", data2.getString("cUserId")); // 评论的用户id
				params.put("cacheSign", data2.getString("cacheSign"));
				String jsonString = JSON.toJSONString(params);
				sendParams = "zan/" + jsonString;
				new ItktAsyncTaskWithDialog<Void, Void, RootVo>(
						getResources().getString(R.string.zaning), true, true) {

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
								showShortToastMessage(getResources().getString(R.string.zan_fail));
							} else {
								// On success only the local row is updated: its praise count
								// string is parsed and raised by one, so "4" becomes "5". isPraise
								// is set to "1" and the adapter refreshed without reloading.
								CommendResule commendResule = data
										.getPage().getResult()
										.get(data2.getInt("position"));
								int praiseC = Integer.valueOf(
										commendResule.getPraiseCount()).intValue() + 1;
								commendResule.setPraiseCount(String.valueOf(praiseC));
								commendResule.setIsPraise("1");
								adapter.setData(data.getPage().getResult());
								showShortToastMessage(getResources().getString(R.string.zan_ok));
							}
						}
					}

					@Override
					public void exception() {
						dismissWaitingDialog();
						showShortToastMessage(getResources().getString(R.string.zan_fail));
					}
				}.execute();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a row cancels reply mode, as a touch scroll does.
		hideInput();
		rootLev = "1";
		replayReplace();
	}
	
	public void replayReplace(){
		// Only a non-empty draft is stashed, so an already empty field never erases an earlier
		// stash.
		if(!StringUtil.isNullOrEmpty(editView.getText().toString())){
			editContent = editView.getText().toString();
		}
		editView.setText("");
		editView.setHint(getString(R.string.sayMore));
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i("onResume先执行........");
		// The keyboard is hidden on every resume.
		hideInput();
	}
	 
	 
}
