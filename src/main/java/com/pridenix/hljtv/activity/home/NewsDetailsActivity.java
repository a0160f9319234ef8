/*
 * Shows one news article in a WebView and wraps it with comments, favourites, sharing, related
 * news and audio playback. loadData fetches the article for objId in the background, and setView
 * then fills the views and picks one of four page URLs from night mode and the picture setting.
 * The page's script calls back through GetPicUrlJavaScript to open pictures, video or the audio
 * dialog. Audio runs through play, start and handler, which share currState and mediaPlayer. Touch
 * moves slide the bottom comment bar in or out, and a gesture listener can close the screen or
 * open the comment list.
 */
package com.pridenix.hljtv.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;
import com.pridenix.hljtv.activity.FloorCommentActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.MainActivity;
import com.pridenix.hljtv.activity.PicShowActivity;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.adapter.NewsDetailsHotCommendAdapter;
import com.pridenix.hljtv.adapter.NewsDetailsRelativeAdapter;
import com.pridenix.hljtv.beans.AttaInfosVo;
import com.pridenix.hljtv.beans.NewsDetailsResponseVo;
import com.pridenix.hljtv.beans.RelativeNewsVo;
import com.pridenix.hljtv.beans.ReplyVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.CommentUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.TextUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.CommentDialog;
import com.pridenix.hljtv.widget.CommentDialog.CommentDialogListener;
import com.pridenix.hljtv.widget.GestureDatectorListener;
import com.pridenix.hljtv.widget.MyListview;
import com.pridenix.hljtv.widget.MyWebView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Besides handling clicks, the activity is the MediaPlayer error listener and the listener for
 * both bottom-bar animations, so onAnimationStart and onAnimationEnd run for the hide and the show
 * animation alike.
 */
public class NewsDetailsActivity extends ShareAbstractActivity implements OnClickListener,
		OnErrorListener, AnimationListener {

	/*************************** 控件 ********************************/
	/**输入框*/
	private TextView inputEt;
	private LinearLayout llRelativeTop;
	/**语音播放，或表情按钮*/
	private ImageView voiceIv;
	private ImageView shareIv;
	private ImageView collect;
	/**新闻内容*/
	private MyWebView webView;
	
	private TextView tvLeft;
	private TextView tvRight;
	
	/** 进度条 */
	private ProgressBar progressBar;
	
	/**热门评论listview*/
	private MyListview lvHotCommend;
	/**热门评论适配器*/
	private NewsDetailsHotCommendAdapter lvHotAdapter;
	/**相关新闻listview*/
	private MyListview lvRelativeNews;
	private TextView tvDialogDis;
	/**语音播放，语音名称*/
	private TextView tvListenTitle;
	
	/**相关新闻适配器*/
	private NewsDetailsRelativeAdapter relativeAdapter;
	/**是否已收藏*/
	private boolean isCollected = false;

	private InputMethodManager imm;

	/*************************** 临时数据控制 ********************************/

	/**JS 的借口*/
	private String strAndroidInterface = "android_js";

	/** 启动本页面的 Intent，用于返回收藏结果 */
	private Intent intent;

	private NewsDetailsResponseVo newsDetailsResVo;
	/**
	 * 对象id
	 */
	private String objId;

	/**
	 * 语音地址
	 */
	private String voiceUrl;
	/**
	 * 视频地址
	 */
	private String videoUrl;
	
	/**
	 * Unsent comment draft; the dialog stores it on cancel and gets it back the next time it
	 * opens, so typed text survives closing the dialog.
	 */
	private String content="";

	/**
	 * True once the bottom bar has been told to slide out; dispatchTouchEvent flips it when an
	 * animation starts, not when it ends.
	 */
	private boolean mIsBottomHide = false;
	/**
	 * Set while a bar animation runs so dispatchTouchEvent ignores moves until onAnimationEnd
	 * clears it.
	 */
	private boolean mIsAnim = false;
	/**
	 * Y of the previous touch event, used to work out the size and direction of each move.
	 */
	private float lastY = 0;
	private RelativeLayout rlCommend;
	private Animation bottomIn;
	private Animation bottomOut;
	
	private Dialog listenDialog;
	private ImageView ivListener;
	

	/**
	 * Any non-empty value makes tv_left and back start MainActivity before this screen finishes.
	 */
	private String isPush;


	/** 语音播放控制的标识 */
	private static final int IDLE = 0;
	/**
	 * The states name what the next tap does: PAUSE means audio is playing and a tap pauses it,
	 * START means it is paused and a tap resumes it, and IDLE means the clip must be loaded first.
	 */
	private static final int PAUSE = 1;
	private static final int START = 2;
	
	private int currState = IDLE;

	private MediaPlayer mediaPlayer;
	private GestureDetector mGestureDetector;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleRelativeLayout.setVisibility(View.GONE);
		setContentView(R.layout.activity_news_details);
		// Starts as the launching article's id, and RelativeNewsItemClick overwrites it just
		// before leaving the screen.
		objId = getIntent().getStringExtra("objId");
		isPush = getIntent().getStringExtra("isPush");
		scollAble = false;
		intent = getIntent();
		imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
		reLoadTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reload shows the loading animation, so a failure here also goes through the
				// exception path that disables tv_right.
				loadData(true);
			}
		});
		// Built before any touch can arrive, because dispatchTouchEvent feeds every event to this
		// detector.
		mGestureDetector = new GestureDetector(this, mGDListener);
		initView();
		// Runs after initView because the task's after() writes to views that initView looks up.
		loadData(true);
	}

	
	/**
	 *  初始化界面控件
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		inputEt = (TextView) findViewById(R.id.show_edit_btn);
		inputEt.setOnClickListener(this);
		voiceIv = (ImageView) findViewById(R.id.voice_btn);
		voiceIv.setOnClickListener(this);
		shareIv = (ImageView) findViewById(R.id.share_btn);
		shareIv.setOnClickListener(this);
		webView = (MyWebView) findViewById(R.id.web);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// Starts the bar at a random value: Math.random()*99 lies in [0, 99), the cast gives 0..98
		// and +1 gives 1..99, so the bar never shows empty before real progress arrives.
		progressBar.setProgress((int)(Math.random()*99)+1);
		tvLeft = (TextView) findViewById(R.id.tv_left);
		tvRight = (TextView) findViewById(R.id.tv_right);
		rlCommend = (RelativeLayout) findViewById(R.id.rl_commend);
		tvLeft.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		collect = (ImageView) findViewById(R.id.collect_btn);
		collect.setOnClickListener(this);
		lvHotCommend = (MyListview) findViewById(R.id.lv_hot_commend);
		lvHotCommend.setOnItemClickListener(new HotCommendItemClick());
		lvHotAdapter = new NewsDetailsHotCommendAdapter(this);
		lvHotCommend.setAdapter(lvHotAdapter);
		
		lvRelativeNews = (MyListview) findViewById(R.id.lv_relative_news);
		relativeAdapter = new NewsDetailsRelativeAdapter(this);
		lvRelativeNews.setAdapter(relativeAdapter);
		lvRelativeNews.setOnItemClickListener(new RelativeNewsItemClick());
		llRelativeTop = (LinearLayout) findViewById(R.id.ll_relative_top);
		
		webView.setLayerType(View.LAYER_TYPE_NONE, null);
		// Network images stay blocked until onPageFinished lifts the block, so the text can lay
		// out before pictures load.
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page reaches pictureUrl, videoUrl and voiceUrl under the name "android_js";
		// JavaScript must be enabled first or those calls cannot run.
		webView.addJavascriptInterface(new GetPicUrlJavaScript(),
				strAndroidInterface);
		
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebChromeClient(new WebViewClientOnChange());
		webView.setWebViewClient(new WebViewClient(){  //设置webview的客户端  
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            //return true表示要自己处理这个url的跳转，否则会用系统的方法来跳转  
	            return super.shouldOverrideUrlLoading(view, url);  
	        }
	        @Override
	        public void onPageFinished(WebView view, String url) {
	        	webView.getSettings().setBlockNetworkImage(false);
	        	super.onPageFinished(view, url);
	        }
	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        	super.onPageStarted(view, url, favicon);
	        }
	    });
	    // Only three stored values change the size (LARGER, NORMAL, SMALLER); a missing or other
	    // value leaves the WebView default.
	    String webSize = SharedPreferenceUtil.getString(this, "webSize");
	    if ("大".equals(webSize)) {
	    	webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
	    } else if("中".equals(webSize)){
	    	webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
	    } else if("小".equals(webSize)){
	    	webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
	    }
		
		bottomIn = AnimationUtils.loadAnimation(this,R.anim.push_bottom_in);
		bottomOut = AnimationUtils.loadAnimation(this,R.anim.push_bottom_out);
	}
	
	private void hideInput() {
		// Only asks to hide the keyboard when the input method reports it is active, using the
		// input field's window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(inputEt.getApplicationWindowToken(),0);
		}
	}
	

	 @Override  
	 public boolean dispatchTouchEvent(MotionEvent ev) {
	    // The event goes to the views first, so scrolling and clicks work as usual; the rest only
	    // watches the move to decide whether to animate the bar.
	    super.dispatchTouchEvent(ev);
		 mGestureDetector.onTouchEvent(ev);
	     // While a bar animation runs, moves are not tracked, so one swipe can't start a second
	     // animation over the first.
	     if (mIsAnim) {  
	         return false;  
	     }  
	     int action = ev.getAction();  
	     float y = ev.getY();  
	     switch (action) {  
	     case MotionEvent.ACTION_DOWN:  
	         lastY = y;  
	         break;  
	     case MotionEvent.ACTION_UP:  
	         break;  
	     case MotionEvent.ACTION_MOVE:  
	         // isUp is true when y grows, that is when the finger moves down the screen. Example:
	         // lastY 300 and y 285 give dY 15 and isUp false, which hides a shown bar; 285 then
	         // 300 shows a hidden one.
	         float dY = Math.abs(y - lastY);  
	         boolean isUp = (y > lastY) ? true : false;  
	         lastY = y;  
	         if (dY > 10 && !mIsBottomHide && !isUp) {  
	             bottomOut.setAnimationListener(this);
	             rlCommend.startAnimation(bottomOut);  
	         } else if (dY > 10 && mIsBottomHide && isUp) {  
	        	 bottomIn.setAnimationListener(this);
	        	 rlCommend.startAnimation(bottomIn);  
	         } else {  
	             // Moves of 10 pixels or less, or moves in the direction the bar is already in,
	             // leave the state alone and skip the toggle below.
	             break;  
	         }  
	         mIsBottomHide = !mIsBottomHide;  
	         mIsAnim = true;  
	         break;  
	     }  
	     return false;
	 }  
	 
	 
	@Override  
	public void onAnimationEnd(Animation animation) {  
	    // The hidden state is set when the animation starts, so at the end the bar is made GONE
	    // only after sliding out; after sliding in it stays as onAnimationStart left it.
	    if (mIsBottomHide) { 
	        rlCommend.setVisibility(View.GONE);  
	    }  
	    mIsAnim = false;  
	}  

	@Override  
	public void onAnimationRepeat(Animation animation) {  
	}  

	@Override  
	public void onAnimationStart(Animation animation) {  
	    // Made visible at the start of both animations, so the slide-in can be seen on a bar that
	    // was GONE.
	    rlCommend.setVisibility(View.VISIBLE);  
	}  
	
	
	/**
	 * 加载网络数据
	 * @param isLoading 是否显示网络加载动画
	 */
	private void loadData(final boolean isLoading){
		new AbstractActivity.ItktOtherAsyncTask<Void,Void,NewsDetailsResponseVo>(isLoading){

			@Override
			public NewsDetailsResponseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getNewsInfoDetailNew(objId, FlyApplication.USER_ID);
			}

			@Override
			public void after(NewsDetailsResponseVo result) {
				// A null result shows the reload view but keeps tv_right usable; a thrown
				// exception (below) disables tv_right, and only when the loading view was on.
				if (result == null) {
					showReLoading();
					tvRight.setEnabled(true);
					return;
				}
				// A reply with a code other than success only shows its message; the page stays
				// unloaded and newsDetailsResVo keeps its last value.
				if (!Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
					showShortToastMessage(result.getMsg());
				} else {
					newsDetailsResVo = result;
					setView();
				}
			}

			@Override
			public void exception() {
				if (isLoading) {
					tvRight.setEnabled(false);
					showReLoading();
				}
			}
		}.execute();
	}

	/**
	 * 设置界面
	 */
	private void setView() {
		// The favourite state comes from the server reply, compared without case, and the icon
		// follows it.
		if ("1".equalsIgnoreCase(newsDetailsResVo.getIsCollect())) {
			isCollected = true;
			collect.setImageResource(R.drawable.newsdetail_inputblock_btn_like_selected);
		} else {
			isCollected = false;
			collect.setImageResource(R.drawable.newsdetail_inputblock_btn_like_normal);
		}
		// The comment count shows "0" when the server sends none, which lets setComment later read
		// it as a number and add one.
		tvRight.setText(StringUtil.isNullOrEmpty(newsDetailsResVo.getRevCount()) ? "0": newsDetailsResVo.getRevCount());
		// Four page variants: night or day from the "isNight" preference, each with or without
		// pictures depending on FlyApplication.isShowPic.
		if(SharedPreferenceUtil.getBoolean(this, "isNight")){
			if (FlyApplication.isShowPic) {
				webView.loadUrl(newsDetailsResVo.getUrlNight());
			}else{
				webView.loadUrl(newsDetailsResVo.getUrlNightNo());
			}
		}else {
			if (FlyApplication.isShowPic) {
				webView.loadUrl(newsDetailsResVo.getUrlDay());
			}else {
				webView.loadUrl(newsDetailsResVo.getUrlDayNo());
			}
		}
		webView.setVisibility(View.VISIBLE);
		
		lvHotCommend.setVisibility(View.VISIBLE);
		// The hot-comment adapter is only given data when the list has entries; otherwise it keeps
		// whatever it held.
		if (newsDetailsResVo.getCommentList() != null && !newsDetailsResVo.getCommentList().isEmpty()) {
			lvHotAdapter.setData(newsDetailsResVo.getCommentList());
		}
		
		lvRelativeNews.setVisibility(View.VISIBLE);
		// The related-news header is hidden when there are no related items, while the list view
		// itself is still made visible.
		if (newsDetailsResVo.getThreeNewsList() != null && !newsDetailsResVo.getThreeNewsList().isEmpty()) {
			llRelativeTop.setVisibility(View.VISIBLE);
			relativeAdapter.setList(newsDetailsResVo.getThreeNewsList());
		} else {
			llRelativeTop.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			// When opened from a push (non-empty isPush), MainActivity is started so the user
			// lands there after this screen closes.
			if (!StringUtil.isNullOrEmpty(isPush)) {
				FlyUtil.leftIntentForward(NewsDetailsActivity.this,
						MainActivity.class);
			}
			finish();
			break;
		case R.id.tv_right:
			jumpToFloorComment();
			break;
		case R.id.share_btn:
			hideInput();
			// Sharing needs a loaded article; a missing reply or title shows the connection-failed
			// message.
			if(newsDetailsResVo==null||newsDetailsResVo.getTitle()==null){
				showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
				return;
			}
			// The shared text is the intro, three spaces and the share URL. The link gets "&code="
			// plus the stored invite code unless that code is exactly the empty string.
			setShare(true,true,newsDetailsResVo.getIntro()+"   "+newsDetailsResVo.getShareUrl(),null,
					newsDetailsResVo.getShareUrl()+(""
							.equals(SharedPreferenceUtil.getString(this, "inviteCode"))?"":"&code="+SharedPreferenceUtil.getString(this, "inviteCode")),true,false
					);
			break;
		case R.id.voice_btn:
			// The voice button and the input field both open the same comment dialog, with type 8.
			showSendDialog(8);
			break;
		case R.id.show_edit_btn:
			showSendDialog(8);
			break;
		case R.id.collect_btn:
			setCollect();
			break;
		case R.id.tv_dialog_dismiss:
			// Closing the audio dialog pauses a playing clip and sets START, so reopening the same
			// clip resumes from that point instead of reloading it.
			listenDialog.dismiss();
			if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				currState = START;
				ivListener.setImageResource(R.drawable.newsdetail_dialog_btn_start);
			}
			break;
		case R.id.tv_listen:
			play();
			break;
		}
	}
	
	private void jumpToFloorComment(){
		// 查看评论
		if(newsDetailsResVo==null||newsDetailsResVo.getTitle()==null){
			showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
			return;
		}
		Intent intent = new Intent(NewsDetailsActivity.this, FloorCommentActivity.class);
		// The comment list is opened with object type "4" and the article id, the same type
		// readyComment sends with a new comment.
		intent.putExtra("objType", "4");
		intent.putExtra("objId", objId);
		intent.putExtra("title", newsDetailsResVo.getTitle());
		FlyUtil.intentForward(NewsDetailsActivity.this, intent);
	}
	
	private void play(){
		// Acts on currState: IDLE loads and starts the clip in start(), PAUSE pauses and offers
		// resume, START resumes and offers pause.
		switch (currState) {
		case IDLE:
			start();
			break;
		case PAUSE:
			mediaPlayer.pause();
			currState = START;
			ivListener.setImageResource(R.drawable.newsdetail_dialog_btn_start);
			break;
		case START:
            mediaPlayer.start();
            currState = PAUSE;
            ivListener.setImageResource(R.drawable.newsdetail_dialog_btn_pause);
            break;
		default:
			break;
		}
	}
	
	/**
	 * 网络音频，开始播放
	 */
	private void start(){
		// Checks the shared no-network flag before creating or touching the player.
		if (NetWorkUtil.NO_NETWORK) {
			showShortToastMessage("没有网络");
			return;
		}
		// An existing player is reset and loaded again, for another clip or after a failed start.
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
		}
		// prepare() blocks while the stream loads, so the work runs on a new thread and the
		// outcome goes back to the UI thread as handler message 0, 1 or 2.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mediaPlayer.reset();
					// The URL must be non-empty and end in ".mp3"; anything else sends message 2
					// without touching the data source.
					if (TextUtil.stringIsNull(voiceUrl) || !voiceUrl.endsWith(".mp3")) {
						handler.sendEmptyMessage(2);
						return;
					}
					mediaPlayer.setDataSource(voiceUrl);
					mediaPlayer.prepare();
					mediaPlayer.start();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	/**
	 * Runs on the UI thread. 0 means playback started, 1 means an exception while loading, 2 means
	 * a rejected URL; for 1 and 2, currState is left as it was.
	 */
	private Handler handler=new Handler(){
	    @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
                // The pause icon is set half a second later, while currState changes at once, so a
                // tap in that gap already pauses.
                ivListener.postDelayed(new Runnable() {
					@Override
					public void run() {
						ivListener.setImageResource(R.drawable.newsdetail_dialog_btn_pause);
					}
				}, 500);
	            currState = PAUSE;
	            // The error listener is only attached after a successful start, so errors during
	            // prepare come back through message 1 instead.
	            mediaPlayer.setOnErrorListener(NewsDetailsActivity.this);
				break;
			case 1:
				showShortToastMessage("音频错误...");
				break;
			case 2:
				showShortToastMessage("音频地址错误");
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Stops and frees this screen's own player; the shared player in FlyApplication is cleared
		// in finish() instead.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	public void showSendDialog(int type) {
		// Each call builds a new dialog with the saved draft and keeps it in commentDialog so
		// setComment can dismiss it after a successful post.
		commentDialog = new CommentDialog(this, R.style.timedialog_style,type,content);
		commentDialog
				.setCommentDialogListener(new CommentDialogListener() {
					
					@Override
					public void sendComment(String content) {
						// A comment must be non-empty, at most 140 characters and from a logged-in
						// user; only then is it built and posted.
						if (StringUtil.isNullOrEmpty(content)) {
							showShortToastMessage("请填写评论内容");
						} else if (content.length() > 140) {
							showShortToastMessage("只能输入140个字哦! 亲");
						} else if (isLogin()){
							readyComment(content);
						}
					}
					
					@Override
					public void cancelComment(String content) {
						
						// Keeps the text the user cancelled with as the draft for the next open.
						NewsDetailsActivity.this.content = content;
					}
				});
		commentDialog.show();
	}

	private CommentDialog commentDialog;

	private void readyComment(String content) {
		// The title goes into the reply payload, so nothing is posted until the article has
		// loaded.
		if(newsDetailsResVo==null||newsDetailsResVo.getTitle()==null){
			showShortToastMessage(Constants.CONNECTION_FAILD_MSG);
			return;
		}
		// CommentUtil turns the reply (text, type "4", article id, location, user id, nickname,
		// portrait, title) into the request string sent as a "comment".
		String saveParam = CommentUtil.ReplyInfo(new ReplyVo(content, "4",
				objId, FlyApplication.ADDRESS, FlyApplication.USER_ID,
				SharedPreferenceUtil.getString(this, "nickName"), SharedPreferenceUtil.getString(this, "portrait"), newsDetailsResVo.getTitle(),null,null,null),
				"comment");
		setComment(saveParam);
	}

	public void setComment(final String saveParam) {
		// Without network the request is not sent and the draft stays in content.
		if (NetWorkUtil.NO_NETWORK) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
		} else {
			new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.commenting), true,true) {

				@Override
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().comment(saveParam);
				}

				@Override
				public void after(RootVo result) {
					if (result == null) {
						showShortToastMessage(getResources().getString(R.string.comment_fail));
					} else {
						showShortToastMessage(result.getMsg());
						if (Constants.CONNECTION_SUCCESS.equals(result.getCode())
								&& !isFinishing()) {
							// On success the count on tv_right goes up by one locally, for example
							// "12" becomes "13", with no reload from the server.
							tvRight.setText(String.valueOf(Integer.valueOf(tvRight.getText().toString()) + 1));
							commentDialog.dismiss();
							// The draft is cleared only after a successful post, so a failed post
							// keeps the text for another try.
							content = "";//置空
							completeTask("11","1");
						}
					}
				}

				@Override
				public void exception() {
					// Dismisses the waiting dialog here before showing the failure message.
					dismissWaitingDialog();
					showShortToastMessage(getResources().getString(R.string.comment_fail));
				}
			}.execute();
		}
	}
	
	/**
	 * 显示语音播放的对话框
	 */
	private void showListenerDialog() {
		// A new dialog and new view references are made each time, so ivListener and the click
		// targets always belong to the dialog that is showing.
		View view = LayoutInflater.from(this).inflate(R.layout.show_listener_dialog, null);
		listenDialog = new Dialog(this,R.style.dialog);
		listenDialog.setContentView(view);
		tvDialogDis = (TextView) view.findViewById(R.id.tv_dialog_dismiss);
		ivListener = (ImageView) view.findViewById(R.id.tv_listen);
		tvListenTitle = (TextView) view.findViewById(R.id.tv_listen_title);

		tvDialogDis.setOnClickListener(this);
		ivListener.setOnClickListener(this);
		// Uses the loaded article's title as the name of the clip.
		tvListenTitle.setText(newsDetailsResVo.getTitle());

		listenDialog.getWindow().setWindowAnimations(R.style.listen_dialog_animstyle);
        // The dialog can't be closed by back or by touching outside; only tv_dialog_dismiss or
        // onPause closes it, and both pause the audio.
        listenDialog.setCanceledOnTouchOutside(false);
        listenDialog.setCancelable(false);
		listenDialog.show();
	}
	
	@Override
	public void finish() {
		// Resets and drops the player shared through FlyApplication whenever this screen finishes,
		// whether by back, tv_left, a gesture or a related-news jump.
		if(FlyApplication.mediaPlayer != null){
			FlyApplication.mediaPlayer.reset();
			FlyApplication.mediaPlayer = null;
		}
		super.finish();
	}
	
	/**
	 * 			收藏和取消收藏
	 */
	public void setCollect() {
		// Both branches need a logged-in user and choose add or remove from isCollected, which
		// setView set from the server.
		if (isLogin()) {
			if (!isCollected) {
				new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.colltecting), true, true) {

					@Override
					public RootVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().saveCollectByMe(
								FlyApplication.USER_ID, Constants.TYPE_NEWS,objId);
					}

					@Override
					public void after(RootVo result) {
						if (result == null || !Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
							showShortToastMessage(getResources().getString(R.string.colltect_fail));
						} else {
							showShortToastMessage(getResources().getString(R.string.colltect_ok));
							// The result goes back on the launching intent with result code 1:
							// "isCollect" is 0 after adding and 2 after removing, so the caller
							// can update its list.
							intent.putExtra("isCollect", 0);
							setResult(1, intent);
							isCollected = true;
							collect.setImageResource(R.drawable.newsdetail_inputblock_btn_like_selected);
						}
					}

					@Override
					public void exception() {
						showShortToastMessage(getResources().getString(R.string.colltect_fail));

					}
				}.execute();
			} else {
				new AbstractActivity.ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.colltect_canceling), true,true) {

					@Override
					public RootVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().delUserCollectOrFocus(
								FlyApplication.USER_ID, objId,
								Constants.TYPE_NEWS, "2");
					}

					@Override
					public void after(RootVo result) {
						if (result == null || !Constants.CONNECTION_SUCCESS.equals(result.getCode())) {
							showShortToastMessage(getResources().getString(R.string.colltect_fail));
						} else {
							intent.putExtra("isCollect", 2);
							setResult(1, intent);
							showShortToastMessage("取消收藏");
							isCollected = false;
							collect.setImageResource(R.drawable.newsdetail_inputblock_btn_like_normal);
						}
					}

					@Override
					public void exception() {
						showShortToastMessage(getResources().getString(R.string.cancel_fail));
					}
				}.execute();
			}
		}
	}
	
	/**
	 * JS替换图片地址
	 */
	final class GetPicUrlJavaScript {

		@JavascriptInterface
		public void pictureUrl(String image) {
			 // Called from the page with the address of the tapped image; the picture viewer opens
			 // at the index of each stored image whose access URL matches it.
			 ArrayList<AttaInfosVo> ims= newsDetailsResVo.getImages();   
			 for(int i=0;i<ims.size();i++){    
				 if(image.equals(ims.get(i).getAccessUrl())){    
					 Intent intent = new Intent(NewsDetailsActivity.this,PicShowActivity.class);
					 Bundle bundle = new Bundle();
					 // The viewer gets the whole image list plus the index, caption, comment
					 // count, title and article id, so it can page through and link back to
					 // comments.
					 bundle.putSerializable("picList", ims);
					 bundle.putInt("position", i);
					 bundle.putString("imgDesc", ims.get(i).getImgDesc());
					 bundle.putString("revCount", newsDetailsResVo.getRevCount());
					 bundle.putString("title", newsDetailsResVo.getTitle());
					 bundle.putString("image_details", "2");
					 bundle.putString("objId", objId);
					 intent.putExtra("bundle", bundle);
					 FlyUtil.intentForward(NewsDetailsActivity.this, intent);
				}
			 } 
		}

		@JavascriptInterface
		public void videoUrl(String videoUrl) {
			// The address is kept on the activity and handed to VideoHActivity with the article
			// title.
			NewsDetailsActivity.this.videoUrl = videoUrl;
			Intent goVideo = new Intent(NewsDetailsActivity.this,VideoHActivity.class);
			goVideo.putExtra("url", NewsDetailsActivity.this.videoUrl);
			goVideo.putExtra("title", newsDetailsResVo.getTitle());
			startActivity(goVideo);
			
		}

		@JavascriptInterface
		public void voiceUrl(final String voiceUrl) {
			// The page calls this on the WebView's bridge thread; the dialog and player views belong
			// to the UI thread. Another clip starts from the beginning instead of toggling the last.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.equals(voiceUrl, NewsDetailsActivity.this.voiceUrl)) {
						currState = IDLE;
					}
					NewsDetailsActivity.this.voiceUrl = voiceUrl;
					// Any dialog still showing is closed first, so only one audio dialog is open
					// and ivListener points at the new one before play() uses it.
					if(listenDialog != null && listenDialog.isShowing()){
						listenDialog.dismiss();
					}
					showListenerDialog();
					// With a new clip currState is IDLE, so this loads and starts it; with the
					// same clip it toggles pause or resume.
					play();
				}
			});
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int arg1, int arg2) {
		// After a playback error the player is reset so start() can load into it again; returning
		// false reports the error as not handled.
		showShortToastMessage("音频错误...");
		mp.reset();
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back behaves like tv_left: push launches go through MainActivity, then the screen
		// finishes.
		if (!StringUtil.isNullOrEmpty(isPush)) {
			FlyUtil.leftIntentForward(NewsDetailsActivity.this,MainActivity.class);
		}
		finish();
	}


	@Override
	protected void onPause() {
		try {
			// Leaving the screen with the audio dialog open closes it and pauses a playing clip,
			// leaving currState at START so the next tap resumes.
			if(listenDialog != null && listenDialog.isShowing()){
				listenDialog.dismiss();
				if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					currState = START;
					ivListener.setImageResource(R.drawable.newsdetail_dialog_btn_start);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	ExecutorService executorService = Executors.newSingleThreadExecutor();
	/**
	 * webView加载监听
	 */
	private class WebViewClientOnChange extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Moves the bar with the page's load progress and hides it at 100, after which it is
			// not shown again on this screen.
			progressBar.setProgress(newProgress);
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	private class RelativeNewsItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Both lists are hidden at once so taps on them stop while this screen switches.
			lvHotCommend.setVisibility(View.GONE);
			lvRelativeNews.setVisibility(View.GONE);
			// The related id replaces objId, and a new instance of this activity opens for it
			// while this one finishes.
			objId = ((RelativeNewsVo) newsDetailsResVo.getThreeNewsList().get(position)).getId();
			Intent intent = new Intent(NewsDetailsActivity.this, NewsDetailsActivity.class);
			intent.putExtra("objId", objId);
			FlyUtil.intentForward(NewsDetailsActivity.this, intent);
			// finishAnim stops the gesture listener from calling finish or opening comments again
			// while this screen closes.
			finishAnim = true;
			finish();
		}

	}

	private class HotCommendItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			jumpToFloorComment();
		}


	}

	/**
	 * Receives gestures from the detector fed in dispatchTouchEvent; out() closes the screen and
	 * in() opens the comment list, both skipped once finishAnim is set.
	 */
	GestureDatectorListener mGDListener = new GestureDatectorListener() {
		@Override
		public void out() {
			if (!finishAnim) {
				finish();
			}
		}
		@Override
		public void in() {
			if (!finishAnim) {
				jumpToFloorComment();
			}
		}
    };
}
