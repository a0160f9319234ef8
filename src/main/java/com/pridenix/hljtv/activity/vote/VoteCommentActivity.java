/*
 * Shows the paged comment list for one object, whose id comes from the "objId" intent extra, and
 * lets the user post a new comment or reply to a long-pressed one. loadData fetches page pageNo
 * and, depending on the frist flag, either replaces data or appends to it; footer pulls advance
 * pageNo first, and rollbackPage steps it back when a load fails. A long press copies the chosen
 * item's fields into the c/r fields and opens a popup whose reply button sets rootLev to "2".
 * onEditorAction then builds a JSON payload from those fields and setReplay posts it, reloading
 * page one on success. isSend blocks a second send until the request ends, and editContent keeps a
 * draft that replayReplace saves whenever the box is cleared.
 */
package com.pridenix.hljtv.activity.vote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSON;
import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.adapter.MyGridViewAdapter;
import com.pridenix.hljtv.adapter.VoteCommentListViewAdapter;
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
import com.pridenix.hljtv.widget.PullToRefreshView.OnFooterRefreshListener;
import com.pridenix.hljtv.widget.PullToRefreshView.OnHeaderRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The activity itself is the listener for pull refresh, clicks, list items, scrolling, long
 * presses and the editor's send action.
 */
public class VoteCommentActivity extends ShareAbstractActivity implements OnHeaderRefreshListener,OnFooterRefreshListener,OnClickListener,OnItemClickListener, OnScrollListener, OnItemLongClickListener, OnEditorActionListener{

	private PullToRefreshView pull;
	private VoteCommentListViewAdapter listAdapter;
	private ListView listView;
	/**
	 * Replaced by the first page's result and appended to by later pages; its result list is the
	 * one handed to the adapter and indexed by long-press position.
	 */
	private NewReviewsVo data =  new NewReviewsVo();
	private EditText editView;
	private ImageView goComment;
	private String hasNext;
	private String objType;
	/**
	 * "1" sends a top-level comment and "2" a reply to the long-pressed item; item taps, touch
	 * scrolls and a successful send reset it to "1".
	 */
	private String rootLev = "1";
	private String saveParam = null;
	/**
	 * Cleared when a send starts and set again on every outcome, so the editor ignores further
	 * send actions while a request is running.
	 */
	private boolean isSend = true;
	private ImageView iv_voice, iv_face;
	/**
	 * While true, the next successful load replaces data instead of appending, and rollbackPage
	 * leaves pageNo alone.
	 */
	private boolean frist = true;
	private InputMethodManager im;
	private LinearLayout linearlayout_biaoqing;
	/**
	 * One-based page number sent with each list request.
	 */
	private int pageNo = 1;
	public PopupWindow pop;
	public TextView btn_copy,btn_reply,btn_transmit;
	/**
	 * Filled from the long-pressed item and read when a reply payload is built.
	 */
	private String cUserName,cUserId,cTitle,cacheSign,cDate,cCity,cContent,cPortraitUrl;	//被评论人的数据
    private String rUserName,rDate,rCity,rContent,rPortraitUrl,commRootLev;	//被评论人的数据
    private String replayHead;	//回复抬头
    private String editContent;		//编辑框留存内容
    private MyGridViewAdapter simpleAdapter;
    /**
     * Text put on the clipboard by the copy button, built from the last long-pressed item.
     */
    private String reContent;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_commend_activity);
		im=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		init();
		// No cache save, and isLoading true so a failed first load shows the reload view.
		loadData(false, true);
		// Must run after init, which looks up the expression panel the grid is added to.
		createExpressionDialog();
	}
	
	private void init() {
		titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
		titleView.setText("全部评论");
		titleView.setTextColor(getResources().getColor(R.color.white));
		templateButtonLeft.setImageResource(R.drawable.img_back);
		templateButtonRight.setBackgroundResource(R.drawable.vote_share);
		templateButtonRight.setOnClickListener(new MyButtonRightListenr());
		pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		listView=(ListView) findViewById(R.id.lv_vote_comment);
		listAdapter = new VoteCommentListViewAdapter(this);
		listView.setAdapter(listAdapter);
		editView=(EditText)findViewById(R.id.edit);
		
		iv_voice=(ImageView) findViewById(R.id.iv1);
		iv_voice.setOnClickListener(this);
		iv_face=(ImageView) findViewById(R.id.iv4);
		iv_face.setOnClickListener(this);
		
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemLongClickListener(this);
		editView.setOnEditorActionListener(this);
		// 重新加载
		reLoadTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A failed load-more stepped the page back, so it is retried with the page that failed.
				if(!frist){
					pageNo++;
				}
				loadData(false, true);
			}
		});
		linearlayout_biaoqing = (LinearLayout) findViewById(R.id.linearlayout_biaoqing);
		editView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(linearlayout_biaoqing.getVisibility()==View.VISIBLE){
					linearlayout_biaoqing.setVisibility(View.GONE);
				}
				// Tapping the box restores the draft saved by replayReplace, but only into an empty box.
				if(!StringUtil.isNullOrEmpty(editContent) && StringUtil.isNullOrEmpty(editView.getText().toString())){
					editView.setText(editContent);
					editView.setSelection(editContent.length());
				}
			}
		});
	}
	
	/**
	 * 创建表情选择框
	 */
	private void createExpressionDialog() {  
        final GridView gridView = createGridView();
        linearlayout_biaoqing.addView(gridView);
        gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				hideInput();
				String str = editView.getText().toString();
				// The expression's name text is appended at the end of the box, not at the cursor,
				// and the cursor is then moved to the end.
				str += simpleAdapter.getItem(arg2).getName();
				editView.setText(str);
				editView.setSelection(str.length());
			}
        });
    }

	 
    private GridView createGridView() {
        final GridView view = new GridView(this);
        //新建一个适配器
        simpleAdapter = new MyGridViewAdapter(this, ExpressionUtil.parseXML);
        
        //设置样式
        view.setAdapter(simpleAdapter);
        // Six expressions per row, with one-pixel gaps over the grey background forming grid
        // lines.
        view.setNumColumns(6);
        view.setBackgroundColor(Color.rgb(214, 211, 214));
        view.setHorizontalSpacing(1);  
        view.setVerticalSpacing(1);
        view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        return view;
    }
	
	private void setview() {
		listView.setAdapter(listAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv1:
			// Voice input writes its result into the comment box.
			Voice.getInstance().transition(this,editView);
			break;
		case R.id.iv4:
			hideInput();
			// The expression panel toggles between shown and gone.
			if(linearlayout_biaoqing.getVisibility()==View.GONE){
				linearlayout_biaoqing.setVisibility(View.VISIBLE);
			}else{
				linearlayout_biaoqing.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_reply:
			if (isLogin()) {
				// Only top-level items (root level "1") accept replies; a long-pressed reply gets
				// the toast instead.
				if(commRootLev.equals("1")){
					if(commRootLev.equals("1")){
						// cUserName is the author of the long-pressed comment, so the hint names
						// who is being answered.
						replayHead = "对"+cUserName+"回复: ";
					}else{
						replayHead = "对"+rUserName+"回复: ";
					}
					editView.setHint(replayHead);
					if(!StringUtil.isNullOrEmpty(editContent)){
						editView.setText(editContent);
						editView.setSelection(editContent.length());
					}
					editView.requestFocus();
					im.showSoftInput(editView, InputMethodManager.SHOW_FORCED);  
					im.toggleSoftInput(InputMethodManager.RESULT_SHOWN,InputMethodManager.HIDE_IMPLICIT_ONLY); 
					// Makes the next send from the editor build a reply payload from the stored c
					// fields.
					rootLev = "2";
					pop.dismiss();
				}else{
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
			// Copies the text assembled by the last long press, which may include the quoted
			// parent comment.
			TextUtil.copy(reContent, this);
			pop.dismiss();
			showShortToastMessage("新闻内容已复制到剪切板");
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number is advanced before the request so the footer load fetches the next page;
		// a failed load steps it back.
		pageNo++;
		loadData(false, false);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull from the top restarts at page one and sets frist so the result replaces the list.
		pageNo = 1;
		frist=true;
		loadData(false, false);
	}

	/**
	 * Steps back only for load-more pages and never below one; for example, a failed footer pull
	 * that asked for page 3 leaves pageNo at 2.
	 */
	private void rollbackPage() {
		if(!frist && pageNo > 1){
			pageNo--;
		}
	}

	private void hideInput() {
		// Hides the keyboard only when the input method reports itself active.
		if(im.isActive()){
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
		// Starting a touch scroll leaves reply mode and saves any typed text as the draft.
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
	 * Saves the box's text as editContent only when it is non-empty, so an earlier draft survives
	 * an empty box, then clears the box and restores the default hint.
	 */
	public void replayReplace(){
		if(!StringUtil.isNullOrEmpty(editView.getText().toString())){
			editContent = editView.getText().toString();
		}
		editView.setText("");
		editView.setHint("添加评论");
	}
	
	public void showActiveLaunchPop(int x, int y) {
		// The popup is built once and reused; later calls only show it at the new position.
		if (pop == null) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.copy_pop_layout, null);
			initPop(contentView);
			pop = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0);
			pop.setBackgroundDrawable(dw);// 设置一个空的背景，要不然 无法 点击 外部 抓取不到
			pop.update();
		}
		// x and y are the pressed row's screen coordinates, applied from the top centre of the
		// window.
		pop.showAtLocation(listView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
	}

	private void initPop(View v) {
		btn_reply=(TextView) v.findViewById(R.id.btn_reply);
		btn_copy=(TextView) v.findViewById(R.id.btn_copy);
		btn_transmit=(TextView) v.findViewById(R.id.btn_transmit);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		hideInput();
		rootLev = "1";	//"1"为发表评论,"2"为回复评论
		replayReplace();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		int[] location = new int[2];
		arg1.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		
		showActiveLaunchPop(x, y);
		
		// Set after showActiveLaunchPop because the buttons exist only once initPop has run on the
		// popup's view.
		btn_reply.setOnClickListener(this);
		btn_copy.setOnClickListener(this);
		btn_transmit.setOnClickListener(this);
		
		// The list position indexes data's result list directly, the same list the adapter shows.
		cUserId = data.getPage().getResult().get(arg2).getCUserId();
		cTitle = data.getPage().getResult().get(arg2).getTitle();
		cUserName = data.getPage().getResult().get(arg2).getCUserName();
		cacheSign = data.getPage().getResult().get(arg2).getCacheSign();
		cDate = data.getPage().getResult().get(arg2).getCDate();
		cCity = data.getPage().getResult().get(arg2).getCCity();
		cContent = data.getPage().getResult().get(arg2).getCContent();
		cPortraitUrl = data.getPage().getResult().get(arg2).getCPortraitUrl();
		rUserName = data.getPage().getResult().get(arg2).getRUserName();
		rDate = data.getPage().getResult().get(arg2).getRDate();
		rCity = data.getPage().getResult().get(arg2).getRCity();
		rContent = data.getPage().getResult().get(arg2).getRContent();
		rPortraitUrl = data.getPage().getResult().get(arg2).getRPortraitUrl();
		commRootLev = data.getPage().getResult().get(arg2).getRootLev();
		// For a reply with rContent "ok", cUserName "A" and cContent "hi", reContent becomes "ok
		// // A: hi"; otherwise it is the comment text alone.
		if(!StringUtil.isNullOrEmpty(rContent) && !StringUtil.isNullOrEmpty(cUserName)){
			reContent = rContent+" // "+cUserName+": "+cContent;
		} else {
			reContent = cContent;
		}
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// While a send is in progress the action falls through to return true and is consumed
		// without sending.
		if (isSend) {
			if (!isLogin()) {
				hideInput();
				return false;
			}
			if(StringUtil.isNullOrEmpty(editView.getText().toString())){
				showShortToastMessage("内容不能为空");
				return false;
			}
			// IME_NULL covers the Enter key, IME_ACTION_SEND the keyboard's send button.
			if (actionId==EditorInfo.IME_NULL || actionId==EditorInfo.IME_ACTION_SEND) {
				isSend = false;
				Map<String, Object> params = new LinkedHashMap<String, Object>();
				params.put("objectId", getIntent().getStringExtra("objId"));
				// Object type "17" matches the type used when loading the list.
				params.put("objectType", "17");
				// Top-level comment: the current user fills the c side and every r field is null.
				if(rootLev.equals("1")){
					params.put("cUserId", FlyApplication.userId);
					params.put("cUserName", SharedPreferenceUtil.getString(this, "nickName"));
					params.put("rUserId", null);
					params.put("rUserName", null);
					params.put("title", null);
					// The "定位失败" address value is sent as a null city rather than as text.
					if("定位失败".equals(FlyApplication.ADDRESS)){
						params.put("cCity", null);
					} else {
						params.put("cCity", FlyApplication.ADDRESS);
					}
					params.put("rCity", null);
					params.put("cContent", editView.getText().toString());
					params.put("rContent", null);
					params.put("cacheSign", null);
					if(StringUtil.isNullOrEmpty(SharedPreferenceUtil.getString(this, "portrait"))){
						params.put("cPortraitUrl", null);
					} else {
						params.put("cPortraitUrl", SharedPreferenceUtil.getString(this, "portrait"));
					}
					params.put("rPortraitUrl", null);
					// Milliseconds since the epoch at the moment of sending.
					params.put("cDate", System.currentTimeMillis());
					params.put("rDate", null);
					params.put("content", null);
					params.put("rootLev", rootLev);
					params.put("rImage", null);
					params.put("cImage", null);
				} else {
					if(commRootLev.equals("1")){
						params.put("cUserId", cUserId);
						params.put("cUserName", cUserName);
						params.put("title", null);
						params.put("cCity", cCity);
						params.put("cContent", cContent);
						params.put("cPortraitUrl", cPortraitUrl);
						params.put("cDate", cDate);
					} 
					params.put("rUserId", FlyApplication.userId);
					params.put("rUserName", SharedPreferenceUtil.getString(this, "nickName"));
					if("定位失败".equals(FlyApplication.ADDRESS)){
						params.put("rCity", null);
					} else {
						params.put("rCity", FlyApplication.ADDRESS);
					}
					params.put("rContent", editView.getText().toString());
					params.put("cacheSign", cacheSign);
					if(StringUtil.isNullOrEmpty(SharedPreferenceUtil.getString(this, "portrait"))){
						params.put("rPortraitUrl", null);
					} else {
						params.put("rPortraitUrl", SharedPreferenceUtil.getString(this, "portrait"));
					}
					params.put("rDate", System.currentTimeMillis());
					params.put("content", null);
					params.put("rootLev", rootLev);
				}
				 String jsonString = JSON.toJSONString(params);
				 LogUtil.i(jsonString+"............jsonString............");
				try {
					// The JSON is URL-encoded twice with UTF-8 and appended to the "replay/" path
					// segment.
					saveParam = "replay/" + URLEncoder.encode(URLEncoder.encode(jsonString,"UTF-8"),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				setReplay(saveParam, false);
			}
		}
		// Consuming the action keeps the editor from handling it further.
		return true;
	}
	
	public void setReplay(final String saveParam, final boolean isLoading) {
		// With no network, sending is re-enabled at once since no request will complete.
		if (NetWorkUtil.NO_NETWORK) {
			isSend = true;
			showShortToastMessage("网络不给力!");
			return;
		}
		new ItktAsyncTaskWithDialog<Void, Void, RootVo>("评论中...", true, true) {

			@Override
			public RootVo before(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().replay(false, saveParam);
			}

			@Override
			public void after(RootVo result) {
				if (result == null) {
					isSend = true;
					hideInput();
					return;
				}
				// On success the list restarts at page one with frist set, so the reload replaces
				// the list and includes the new comment; the box, draft and hint are reset.
				if (Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					isSend = true;
					rootLev = "1";
					frist=true;
					pageNo = 1;
					editView.setText("");
					editContent = "";
					editView.setHint("添加评论");
					showShortToastMessage("评论成功!");
					hideInput();
					// 刷新列表
					loadData(false, false);
				} else {
					isSend = true;
					hideInput();
					showShortToastMessage("评论失败,请重试!");
				}
			}

			@Override
			public void exception() {
				// The waiting dialog is dismissed here before the failure toast.
				dismissWaitingDialog();
				isSend = true;
				hideInput();
				showShortToastMessage("评论失败,请重试!");
			}
		}.execute();
	}
	
	public void loadData(final boolean saveCache,final boolean isLoading) {
		// The offline toast is shown once, guarded by netShow; after that flag is set, loads go
		// ahead even while offline.
		if(NetWorkUtil.NO_NETWORK && !FlyApplication.netShow){
			showShortToastMessage("网络找不着了");
			FlyApplication.netShow = true;
			// Keeps a failed footer pull from skipping a page on the next attempt.
			rollbackPage();
			pull.onHeaderRefreshComplete();
			pull.onFooterRefreshComplete();
			return;
		}
		new ItktOtherAsyncTask<Void, Void, NewReviewsVo>(isLoading) {
			boolean isScroll=false;
			@Override
			public NewReviewsVo before(Void... params) throws Exception {
				// pageNo is sent as a string together with the fixed page size and the same object
				// type and id used for posting.
				return RemoteImpl.getInstance().getNewReviewsO(saveCache, pageNo+"", Constants.PAGESIZE, "17", getIntent().getStringExtra("objId"), FlyApplication.userId);
			}
			
			@Override
			public void after(NewReviewsVo result) {
				// Both indicators are completed because either kind of pull may have started this
				// load.
				pull.onFooterRefreshComplete();
				pull.onHeaderRefreshComplete();
				if (result == null) {
					rollbackPage();
					showReLoading();
					return;
				}
				if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					rollbackPage();
					showShortToastMessage("加载失败,请重试!");
					return;
				}
				// First page replaces data; later pages append, so page 2's items follow page 1's
				// in the same list.
				if(frist){
					data = result;
					if(result.getPage().getResult().size()<=0){
						showShortToastMessage("暂无评论");
					}
					frist=false;
					isScroll=false;
				}else{
					data.getPage().getResult().addAll(result.getPage().getResult());
					isScroll=false;
				}
				hasNext = result.getPage().getHasNext();
				// Boolean.valueOf is true only for "true" in any case; null or any other text
				// disables load-more.
				if (Boolean.valueOf(result.getPage().getHasNext())) {
					pull.setEnablePullLoadMoreDataStatus(true);
				} else {
					pull.setEnablePullLoadMoreDataStatus(false);
				}
				// The adapter receives the same list object that later pages are appended to.
				listAdapter.setList(data.getPage().getResult());
				if(isScroll){
					listViewScroll(listView);
				}
			}

			@Override
			public void exception() {
				// The reload view is shown only for loads started with isLoading true, such as the
				// first load or a retry.
				if(isLoading){
					showReLoading();
				}
				rollbackPage();
				showShortToastMessage("网络不给力");
				pull.onHeaderRefreshComplete();
				pull.onFooterRefreshComplete();
			}
		}.execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the keyboard hidden whenever the screen comes back into view.
		hideInput();
	}
	/**
	 * Handles the title bar's right button, which opens the share dialog with the keyboard hidden.
	 */
	private class MyButtonRightListenr implements OnClickListener{

		@Override
		public void onClick(View v) {
			hideInput();
			showShareDialog();
		}
	}
}
