package com.pridenix.hljtv.activity.direct;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.MyGridViewAdapter;
import com.pridenix.hljtv.adapter.WatchAdapter;
import com.pridenix.hljtv.beans.CommendResule;
import com.pridenix.hljtv.beans.NewReviewsVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.information.fragment.BaseFragment;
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
import com.pridenix.hljtv.widget.PullToRefreshView.OnFooterRefreshListener;
import com.pridenix.hljtv.widget.PullToRefreshView.OnHeaderRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fragment itself handles clicks from its own icons and from the reply, copy and transmit
 * buttons of the activity's popup, so every click path goes through onClick.
 */
public class DirectWatchingView extends BaseFragment implements
		OnHeaderRefreshListener, OnFooterRefreshListener,
		OnItemLongClickListener, OnEditorActionListener, OnClickListener,
		OnScrollListener,OnItemClickListener {
	/**
	 * The inflated layout is added into the base fragment's main container; onCreateView returns
	 * root, not this view.
	 */
	private View view;

	private ListView lvWeekTop;
	private MyGridViewAdapter simpleAdapter;
	/**
	 * The next page to request. It is reset to 1 together with frist before a fresh load and
	 * incremented after every successful load.
	 */
	private int pageNo = 1;
	/**
	 * Holds every loaded comment. The first page replaces it, and later pages are appended to its
	 * result list. setValueForView indexes into it by list position.
	 */
	private NewReviewsVo newReviewsVo;
	PullToRefreshView mPullToRefreshView;
	private WatchAdapter LWAdapter;
	private EditText watchinputEt;
	private ImageView watchvoiceIv, watchreplyIv, watchshareIv;
	private LinearLayout linearlayout_biaoqing;
	private InputMethodManager im;
	private String liveId;
	private String tittle;// 直播标题
	/**
	 * While true, the next successful response replaces newReviewsVo instead of being appended to
	 * it.
	 */
	private boolean frist = true;

	/**
	 * The c* and r* fields are filled by setValueForView from the long-pressed item and are read
	 * when a reply is built.
	 */
	private String cContent;//评论人内容
	private String cUserName;//评论人姓名
	private String cPortraitUrl;//评论人头像Url	
	private String cDate;//评论日期
	private String cUserId;//评论人Id
	private String cCity;//评论人城市
	private String cacheSign;//缓存标记
	/**
	 * Level of the long-pressed item; only "1" lets the reply button enter reply mode.
	 */
	private String commRootLev;//回复一级二级

	private String rCity;//回复人的城市
	private String rUserName;//回复人姓名
	private String rDate;//回复日期
	private String rPortraitUrl;//回复人头像
	private String rContent;//回复内容
	private String rUserId;//回复人ID
	/**
	 * Level of the text being composed: "1" is a new comment and "2" a reply. The reply button
	 * sets "2"; a touch scroll, an item click or a successful send sets it back to "1".
	 */
	private String rootLev = "1";
	
	private DirectActivity context;
	private String replayHead;
	/**
	 * Text stashed by replayReplace, put back into the input when the reply button is pressed.
	 */
	private String editContent;
	/**
	 * False while a send is in flight; onEditorAction ignores actions until setReplay restores it
	 * on its no-network, result or exception path.
	 */
	private boolean isSend = true;

	public static DirectWatchingView newInstance(String liveId, String title) {
		DirectWatchingView f = new DirectWatchingView();
		// The liveId and title are kept in the arguments, so a recreated fragment reads its own.
		Bundle args = new Bundle();
		args.putString("liveId", liveId);
		args.putString("title", title);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read here, so liveId and tittle are set before any load in
		// onActivityCreated.
		Bundle args = getArguments();
		if (args != null) {
			liveId = args.getString("liveId");
			tittle = args.getString("title");
		}
		// The host must be a DirectActivity; this cast fails for any other activity.
		context = (DirectActivity) getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// titleLayout belongs to the base fragment and is hidden because this view has no title
		// bar.
		titleLayout.setVisibility(View.GONE);
		view = inflater.inflate(R.layout.watching_listview, container, false);
		initView();
		createExpressionDialog();
		// The retry view reloads with the loading indicator, so a new failure shows the retry view
		// again.
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCommendData(true,true);
			}
		});
		main.addView(view);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Resets paging so the first response replaces any earlier list.
		frist = true;
		pageNo = 1;
		loadCommendData(true,true);
	}

	@Override
	public void onResume() {
		super.onResume();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides a keyboard left open when the fragment returns to the foreground.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(
					watchinputEt.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Does the same as a header pull, but with the loading indicator and the retry view on
	 * failure.
	 */
	public void refreshCurrentView() {
		frist = true;
		pageNo = 1;
		loadCommendData(true,true);
	}

	/**
	 * 创建表情列表
	 */
	private void createExpressionDialog() {

		// The expression grid lives inside the panel that the iv2 icon toggles.
		GridView view = createGridView();
		linearlayout_biaoqing.addView(view);
		view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// When the window's soft input mode is unspecified, the keyboard is toggled with
				// HIDE_NOT_ALWAYS before the expression is inserted.
				if (context.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
					InputMethodManager imm = (InputMethodManager) context
							.getApplicationContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				String content = watchinputEt.getText().toString();
				// An expression is appended only while the text is under 137 characters: at 136
				// characters the name is still added, and may take the text past 137; at 137 a
				// toast is shown instead.
				if (content.length() < 137) {
					content = content + simpleAdapter.getItem(position).getName();
					watchinputEt.setText(content);
					watchinputEt.setSelection(content.length());
				} else {
					showShortToastMessage("已超过字数限制");
				}
			}
		});
	}

	private GridView createGridView() {
		final GridView view = new GridView(context);
		// The adapter is kept in a field because the grid's click listener resolves a position to
		// its expression name through it.
		simpleAdapter = new MyGridViewAdapter(context,
				ExpressionUtil.parseXML);
		view.setAdapter(simpleAdapter);
		// Six columns, with 1-pixel spacing between cells.
		view.setNumColumns(6);
		view.setBackgroundColor(Color.rgb(214, 211, 214));
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(1);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		return view;
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		im = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.watching_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lvWeekTop = (ListView) view.findViewById(R.id.lv_watching);

		// The adapter gets the expression map so it can show expressions inside comment text.
		LWAdapter = new WatchAdapter(context,
				ExpressionUtil.loadMap(context));
		lvWeekTop.setAdapter(LWAdapter);
		lvWeekTop.setOnItemLongClickListener(this);
		lvWeekTop.setOnItemClickListener(this);
		lvWeekTop.setOnScrollListener(this);
		watchinputEt = (EditText) view.findViewById(R.id.edit);
		watchinputEt.setOnEditorActionListener(this);
		watchvoiceIv = (ImageView) view.findViewById(R.id.iv1);
		watchvoiceIv.setOnClickListener(this);
		watchreplyIv = (ImageView) view.findViewById(R.id.iv2);
		watchreplyIv.setOnClickListener(this);
		watchshareIv = (ImageView) view.findViewById(R.id.iv3);
		watchshareIv.setOnClickListener(this);

		linearlayout_biaoqing = (LinearLayout) view
				.findViewById(R.id.linearlayout_biaoqing);

		// Tapping the input closes the expression panel so the keyboard and the panel are not both
		// shown.
		watchinputEt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linearlayout_biaoqing.getVisibility() == View.VISIBLE) {
					linearlayout_biaoqing.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * 加载视图
	 * 
	 */
	private void setView() {
		// A null page leaves the adapter's list as it was.
		if (newReviewsVo.getPage().getResult() != null) {

			// The accumulated list is passed to the adapter after every successful load.
			LWAdapter.setList(newReviewsVo.getPage().getResult());
		}
	}

	/**
	 * 加载评论列表
	 */
	public void loadCommendData(final boolean isCache, boolean isLoading) {
		// A toast appears only on the first no-network call, while the netShow flag is unset; the
		// flag is then set. Later calls with no network go on to the request.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
			FlyApplication.netShow = true;
			mPullToRefreshView.onHeaderRefreshComplete();
		} else {
			new ItktOtherAsyncTask<Void, Void, NewReviewsVo>(isLoading) {
				boolean isScroll = false;

				@Override
				public NewReviewsVo before(Void... params) throws Exception {
					// Requests page pageNo with object type "11" for this liveId and the current
					// user.
					return RemoteImpl.getInstance().getNewReviews(false,
							pageNo + "", Constants.PAGESIZE, "11", liveId,
							FlyApplication.USER_ID);
				}

				@Override
				public void after(NewReviewsVo result) {
					// Both refresh indicators are ended whichever pull started the load.
					mPullToRefreshView.onFooterRefreshComplete();
					mPullToRefreshView.onHeaderRefreshComplete();

					// On a failure code, state is left unchanged and pageNo is not advanced, so
					// the next pull asks for the same page.
					if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
					} else {
						// The first response replaces the list and causes no scroll; later pages
						// are appended and scrolled.
						if (frist) {
							newReviewsVo = result;
							frist = false;
							isScroll = false;
						} else {
							newReviewsVo.getPage().getResult()
									.addAll(result.getPage().getResult());
							isScroll = true;
						}
						// Pull-up loading stays enabled only while the server reports a next page.
						Boolean hasNext = Boolean
								.valueOf(result.getPage().getHasNext());
						if (hasNext) {
							mPullToRefreshView
									.setEnablePullLoadMoreDataStatus(true);
						} else {
							mPullToRefreshView
									.setEnablePullLoadMoreDataStatus(false);
						}
						// For example, after page 1 loads pageNo becomes 2, so the next footer
						// pull asks for page 2 and appends it.
						pageNo++;
						setView();
						// The list is scrolled only after an appended page.
						if (isScroll)
							listViewScroll(lvWeekTop);
					}
				}

				@Override
				public void exception() {
					// 加载出现异常时的处理
					if(isLoading){
						showReLoading();
					}
		mPullToRefreshView.onFooterRefreshComplete();
		mPullToRefreshView.onHeaderRefreshComplete();
				}
			}.execute();
		}
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv1:
			// Voice input writes into the comment input.
			Voice.getInstance().transition(getActivity(), watchinputEt);
			break;
		case R.id.iv2:// 点击表情
			// Toggles the expression panel and hides the keyboard so the two do not overlap.
			if (linearlayout_biaoqing.getVisibility() == View.GONE) {
				linearlayout_biaoqing.setVisibility(View.VISIBLE);
			} else {
				linearlayout_biaoqing.setVisibility(View.GONE);
			}
			hideInput();
			break;
		case R.id.iv3:
			hideInput();
			context.showShareDialog();
			break;
		// The popup's reply button (listener set in onItemLongClick) takes effect only for a
		// logged-in user. For a level-"1" item it sets a hint such as "对<name>回复: ", restores
		// stashed text, forces the keyboard open and sets rootLev to "2"; for any other level it
		// shows a toast.
		case R.id.btn_reply:
			if (isLogin()) {
				if (commRootLev.equals("1")) {
					if(commRootLev.equals("1")){
						replayHead="对"+cUserName+"回复: ";
					}else{
						replayHead="对"+rUserName+"回复: ";
					}
					watchinputEt.setHint(replayHead);
					if (!StringUtil.isNullOrEmpty(editContent)) {
						watchinputEt.setText(editContent);
						watchinputEt.setSelection(editContent.length());
					}
					watchinputEt.requestFocus();
					InputMethodManager	imm = (InputMethodManager) v
							.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(watchinputEt, InputMethodManager.SHOW_FORCED);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
					// From here the next send is built as a reply to the selected item.
					rootLev = "2";
					context.pop.dismiss();
				} else {
					showShortToastMessage("回复的内容不能进行回复");
					context.pop.dismiss();
				}
			}
			break;
		case R.id.btn_transmit:
			context.pop.dismiss();
			hideInput();
			context.showShareDialog();
			break;
		case R.id.btn_copy:
			// Copies the text of the item last passed to setValueForView.
			TextUtil.copy(cContent, context);
			context.pop.dismiss();
			context.showShortToastMessage("已复制到剪切板");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		// 弹出Dialog
		int[] location = new int[2];
		// The row's on-screen position places the activity's popup next to the pressed row.
		v.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		context.showActiveLaunchPop(view, x, y);
		// The popup buttons are given this fragment as their listener on every long press.
		context.btnReply.setOnClickListener(this);
		context.btnCopy.setOnClickListener(this);
		context.btnTransmit.setOnClickListener(this);

		// The position is used against newReviewsVo's result list, the same list handed to the
		// adapter.
		setValueForView(position);

		return false;
	}
	/**
	 * 为评论赋值
	 * @param position
	 */
	private void setValueForView(int position) {
		// The list element is cast to CommendResule; its fields feed the reply.
		CommendResule commendResule = (CommendResule) newReviewsVo.getPage().getResult().get(position);
		cUserId = commendResule.getCUserId();
		cUserName = commendResule.getCUserName();
		cacheSign = commendResule.getCacheSign();
		cDate = commendResule.getCDate();
		cCity = commendResule.getCCity();
		cContent = commendResule.getCContent();
		cPortraitUrl = commendResule.getCPortraitUrl();
		rUserId = commendResule.getRUserId();
		rUserName = commendResule.getRUserName();
		rDate = commendResule.getRDate();
		rCity = commendResule.getRCity();
		rContent = commendResule.getRContent();
		rPortraitUrl = commendResule.getRPortraitUrl();
		commRootLev = commendResule.getRootLev();
	}
	/**
	 * 输入法动作键发送评论
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;

		// Ignores every action while a send is in flight.
		if (isSend) {
			if (!isLogin()) {
				// A user who is not logged in only gets the keyboard hidden; nothing is sent.
				hideInput();
			} else if (StringUtil.isNullOrEmpty(watchinputEt.getText()
					.toString())) {
				showShortToastMessage(getString(R.string.no_content));
			} else {
				// Only the enter key (IME_NULL) or the send action posts; other actions return
				// false.
				if (actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_SEND) {
					isSend=false;
					// A LinkedHashMap keeps the keys in insertion order in the JSON.
					Map<String, Object> params = new LinkedHashMap<String, Object>();
					params.put("objectId", liveId);
					// 评论大类
					params.put("objectType", "11");
					// A new comment uses the current user as commenter: the nickname, or
					// registPhone when it is empty, the city unless location failed, the stored
					// portrait if any, and the current time in milliseconds as a string.
					if (rootLev.equals("1")) {// 用户一级评论


						params.put("cUserId", FlyApplication.USER_ID);
						if (StringUtil.isNullOrEmpty(SharedPreferenceUtil
								.getString(getActivity(), "nickName"))) {
							params.put("cUserName", SharedPreferenceUtil
									.getString(getActivity(), "registPhone"));
						} else {
							params.put("cUserName", SharedPreferenceUtil
									.getString(getActivity(), "nickName"));
						}

						params.put("rUserId", null);
						params.put("rUserName", null);
						params.put("title", null);

						// The "定位失败" address value is sent as a null city.
						if ("定位失败".equals(FlyApplication.ADDRESS)) {
							params.put("cCity", null);
						} else {
							params.put("cCity", FlyApplication.ADDRESS);
						}
						params.put("rCity", null);

						params.put("cContent", watchinputEt.getText()
								.toString());
						params.put("rContent", null);
						params.put("cacheSign", null);
						if (StringUtil.isNullOrEmpty(SharedPreferenceUtil
								.getString(getActivity(), "portrait"))) {
							params.put("cPortraitUrl", null);
						} else {
							params.put("cPortraitUrl", SharedPreferenceUtil
									.getString(getActivity(), "portrait"));
						}

						params.put("rPortraitUrl", null);
						params.put("cDate", String.valueOf(System
								.currentTimeMillis()));
						params.put("rDate", null);
						params.put("content", null);
						params.put("rootLev", rootLev);

					} else {
						// The original commenter fields come from the selected item: its c* fields
						// when it is level "1", otherwise its r* fields.
						if (commRootLev.equals("1")) {
							/*************************** 评论人信息 **********************************/
							params.put("cUserId", cUserId);
							params.put("cUserName", cUserName);
							params.put("title", null);
							params.put("cCity", cCity);
							params.put("cContent", cContent);
							params.put("cPortraitUrl", cPortraitUrl);
							params.put("cDate", cDate);
						} else {
							params.put("cUserId", rUserId);
							params.put("cUserName", rUserName);
							params.put("title", null);
							params.put("cCity", rCity);
							params.put("cContent", rContent);
							params.put("cPortraitUrl", rPortraitUrl);
							params.put("cDate", rDate);

						}
						/*************************** 回复人信息 **********************************/
						params.put("rUserId", FlyApplication.USER_ID);
						if (StringUtil.isNullOrEmpty(SharedPreferenceUtil
								.getString(getActivity(), "nickName"))) {
							params.put("rUserName", SharedPreferenceUtil
									.getString(getActivity(), "registPhone"));
						} else {
							params.put("rUserName", SharedPreferenceUtil
									.getString(getActivity(), "nickName"));
						}
						if ("定位失败".equals(FlyApplication.ADDRESS)) {
							params.put("rCity", null);
						} else {
							params.put("rCity", FlyApplication.ADDRESS);
						}
						params.put("rContent", watchinputEt.getText()
								.toString());

						// The selected item's cacheSign is sent with the reply.
						params.put("cacheSign", cacheSign);

						if (StringUtil.isNullOrEmpty(SharedPreferenceUtil
								.getString(getActivity(), "portrait"))) {
							params.put("rPortraitUrl", null);
						} else {
							params.put("rPortraitUrl", SharedPreferenceUtil
									.getString(getActivity(), "portrait"));
						}

						params.put("rDate", System.currentTimeMillis());
						params.put("content", null);
						params.put("rootLev", rootLev);
					}
					String jsonString = JSON.toJSONString(params);
					LogUtil.i(jsonString + "............jsonString............");
					String saveParam = null;
					try {
						// The JSON is URL-encoded twice with UTF-8 and prefixed with "replay/";
						// for example "{" becomes "%7B" and then "%257B".
						saveParam = "replay/"
								+ URLEncoder.encode(URLEncoder.encode(
										jsonString, "UTF-8"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Sends with a waiting dialog; isSend stays false until the task ends.
					setReplay(saveParam, true);
					handled = true;
				}
			}
		}
		return handled;
	}

	/**
	 * 发布评论
	 * 
	 * @param saveParam
	 * @param isLoading
	 */
	public void setReplay(final String saveParam, final boolean isLoading) {

		// With no network, isSend is restored and nothing is sent, so the user can try again.
		if (NetWorkUtil.NO_NETWORK) {
			isSend = true;
			showShortToastMessage(getResources().getString(
					R.string.no_connections));
		} else {
			new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources()
					.getString(R.string.commenting), true, true) {

				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().replay(false, saveParam);
				}

				@Override
				public void after(RootVo vo) {
					// isSend is restored before the result is checked, so every outcome reopens
					// sending.
					isSend = true;
					hideInput();
					if (vo == null) {
						dissmissWaitingDialog();
					} else {
						showShortToastMessage(vo.getMsg());
						// On success the fragment returns to new-comment mode and reloads page one
						// without the loading indicator. It then clears the input and the stash,
						// restores the default hint and reports task "11" to the activity.
						if (Constants.CONNECTION_SUCCESS.equals(vo.getCode())) {
							rootLev="1";
							frist = true;
							pageNo = 1;
							loadCommendData(false,false);
							watchinputEt.setText("");
							editContent="";
							watchinputEt.setHint(getString(R.string.sayMore));
							context.completeTask("11", "1");
						}
					}
				}

				@Override
				public void exception() {
					// A failed request also restores isSend and dismisses the dialog.
					isSend = true;
					dissmissWaitingDialog();
					showShortToastMessage(getResources().getString(
							R.string.comment_fail));
				}
			}.execute();
		}

	}

	/**
	 * 隐藏输入框
	 */
	private void hideInput() {
		// Uses the manager obtained in initView, so initView must have run first.
		if (im.isActive()) {
			im.hideSoftInputFromWindow(watchinputEt.getApplicationWindowToken(),
					0);
		}
	}
	/**
	 * 上拉刷新
	 * @param view
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads pageNo without resetting; because frist is false after the first load, the page is
		// appended.
		loadCommendData(true,false);
	}
	/**
	 * 下拉刷新
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resets paging so the reloaded first page replaces the list.
		frist = true;
		pageNo = 1;
		loadCommendData(true,false);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Starting a touch scroll hides the keyboard, leaves reply mode and stashes any typed
		// text.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			hideInput();
			rootLev = "1";
			replayReplace();
			break;
		default:
			break;
		}
	}
	/**
	 * 评论列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping an item also leaves reply mode and stashes the text.
		hideInput();
		rootLev = "1";
		replayReplace();
	}
	/**如果隐藏键盘时输入框不为空则保存
	 * 设置输入框提示
	 */
	public void replayReplace() {
		// Only non-empty text is stashed; empty input leaves editContent unchanged. The stash
		// comes back only through the reply button.
		if (!StringUtil.isNullOrEmpty(watchinputEt.getText().toString())) {
			editContent=watchinputEt.getText().toString();
			watchinputEt.setText("");
			watchinputEt.setHint(getString(R.string.sayMore));
		}
	}

}
