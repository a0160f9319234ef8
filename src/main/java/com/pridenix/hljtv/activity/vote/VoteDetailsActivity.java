/*
 * Vote detail screen. It reads an object id and two vote-state flags from the launching Intent,
 * fetches the vote's HTML through RemoteImpl and shows it in a WebView after a short delay. The
 * vote button checks the flags and a local isTouPiao flag before calling the server, and on
 * success it calls completeTask with "9". Comments are written in a CommentDialog, checked, packed
 * by CommentUtil with object type "17" and posted. The same id and type open the comment list from
 * the title's right button. findViewId must run before baseInit, which attaches listeners to the
 * views it found.
 */
package com.pridenix.hljtv.activity.vote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FloorCommentActivity;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.beans.BaseVo;
import com.pridenix.hljtv.beans.ReplyVo;
import com.pridenix.hljtv.beans.RootVo;
import com.pridenix.hljtv.beans.VoteDetailsResponseVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.CommentUtil;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.xmpp.push.utils.NetWorkUtil;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.calendar.StringUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.pridenix.hljtv.widget.CommentDialog;

public class VoteDetailsActivity extends ShareAbstractActivity implements View.OnClickListener {

	private WebView webView;
	/** 评论弹窗 */
	private CommentDialog commentDialog;
	/** 评论标志，此处为投票 */
	private String id;
	/**
	 * 投票详情
	 */
	private VoteDetailsResponseVo voteDetailsResponseVo;
	/**
	 * 投票id
	 */
	private String voteId;
	/**
	 * 是否能够投票
	 */
	private String isCanVote;
	/**
	 * 是否已经投票
	 */
	private String isVote;

	/**
	 * 投票按钮
	 */
	private TextView tvVote;
	/**
	 * 语音----->评论按钮
	 */
	private ImageView voice ;
	/**
	 * 表情----->分享按钮
	 */
	private ImageView smile ;

    /**
     * 发送框底部代替EditText的按钮
     */
    private TextView sendDialogButton ;

	/**
	 * 是否已经投票
	 */
	private boolean isTouPiao = false;
	/** 评论弹窗的内容 */
	private String content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_details_activity);
		// id comes from the Intent and is used to load the details and to post and list comments.
		// voteId, which is used when casting a vote, is only set once the detail request succeeds.
		id = getIntent().getStringExtra("id");
		// isCanVote is compared with "1" and "2", and isVote with "1". Any other or missing value
		// leaves the layout's button text and does not block a vote.
		isCanVote = getIntent().getStringExtra("isCanVote");
		isVote = getIntent().getStringExtra("isVote");
		findViewId();
		baseInit();
		// isLoading is true, so a failed request shows the reload view.
		loadData(false, true);

	}

	private void findViewId() {
		voice = (ImageView) findViewById(R.id.voice_btn);
		smile = (ImageView) findViewById(R.id.smile_btn);
        sendDialogButton = (TextView) findViewById(R.id.show_dialog_btn) ;
        // Besides finding views, this restyles the template title bar set up by the base class.
        titleRelativeLayout.setBackgroundResource(R.drawable.img_title_bg);
		tvVote = (TextView) findViewById(R.id.tv_vote_btn);
		titleView.setTextColor(getResources().getColor(R.color.white));
		templateButtonLeft.setImageResource(R.drawable.img_back);
		templateButtonRight.setBackgroundResource(R.drawable.vote_comment);
	}

	/**
	 * @Description 初始化
	 * @return void
	 */
	private void baseInit() {
		webView = (WebView) findViewById(R.id.webview);
		templateButtonRight.setOnClickListener(new MyButtonRightListenr());
		smile.setImageDrawable(getResources().getDrawable(R.drawable.news_details_share_selector));
		titleView.setText("详情页");
		tvVote.setOnClickListener(this);
		if ("1".equals(isCanVote)) {
			tvVote.setText("我要投票");
		} else if ("2".equals(isCanVote)) {
			tvVote.setText("敬请期待");
		}
		// A background of 0 is fully transparent, so the layout behind the WebView shows through
		// until the content draws.
		webView.setBackgroundColor(0);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// The reload view sends the same details request again.
		reLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(false, true);
			}
		});
		smile.setOnClickListener(this);
		voice.setOnClickListener(this);
        sendDialogButton.setOnClickListener(this);

	}

	private void loadData(boolean isCache, final boolean isLoading) {
		// The no-network toast is shown only while FlyApplication.netShow is false. Once it is
		// true this branch is skipped and the request is sent even without a network.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new ItktOtherAsyncTask<Void, Void, VoteDetailsResponseVo>(isLoading) {

				@Override
				public VoteDetailsResponseVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().voteDetails(id, FlyApplication.USER_ID);
				}

				@Override
				public void after(VoteDetailsResponseVo result) {
					// null shows the reload view, and the empty code shows a toast. Any other
					// non-success code shows the server's message. Only success stores the
					// response and voteId and renders the page.
					if (result == null) {
						showReLoading();
					} else if (Constants.PHP_CONNECTION_EMPTY.equals(result.getCode())) {
						showShortToastMessage("暂无数据");
					} else if (!Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(result.getMsg());
					} else {
						voteDetailsResponseVo = result;
						voteId = voteDetailsResponseVo.getId();
						setView();
					}
				}

				@Override
				public void exception() {
                    // The reload view appears only when this load was started with isLoading true.
                    if (isLoading) {
                        showReLoading();
                    }
				}
			}.execute();
		}
	}

	/**
	 * @Description 设置内容
	 * @return void
	 */
	private void setView() {
		try {
			// new Handler() binds to the calling thread's looper, and the page loads 500 ms later.
			// The try covers only the scheduling, not the code inside run().
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String content = voteDetailsResponseVo.getContent();
					// Escaped quotes from the server are turned back into plain ones. For example,
					// <a href=\"x\"> becomes <a href="x">.
					content = content.replace("\\\"", "\"");
					// With a null base URL, relative links in the HTML have no base to resolve
					// against.
					webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
					webView.setVisibility(View.VISIBLE);
				}
			}, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进行投票
	 * 
	 * @param isCache
	 * @param isLoading
	 */
	private void loadVotaData(boolean isCache, boolean isLoading) {
		// Uses the same one-time no-network toast gate as loadData.
		if (NetWorkUtil.NO_NETWORK && !FlyApplication.netShow) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
			FlyApplication.netShow = true;
		} else {
			new ItktAsyncTaskWithDialog<Void, Void, BaseVo>("正在投票中，请稍后...", true, false) {
				@Override
				public BaseVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().toVote(voteId, FlyApplication.USER_ID);
				}

				@Override
				public void after(BaseVo result) {
					// A null reply to the vote request shows the reload view, the same as a failed
					// details load.
					if (result == null) {
						showReLoading();
					} else if (Constants.PHP_CONNECTION_EMPTY.equals(result.getCode())) {
						showShortToastMessage("暂无数据");
					} else if (!Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
						showShortToastMessage(result.getMessage());
					} else {
						showShortToastMessage("投票成功！");
						// isTouPiao blocks repeat votes only for this screen instance. The isVote
						// value from the Intent is left unchanged.
						isTouPiao = true;
						completeTask("9", "1");
					}
				}

				@Override
				public void exception() {
					dismissWaitingDialog();
					showShortToastMessage("投票失败，请重试");
				}
			}.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voice_btn:
			// The comment icon and the fake input bar both open the same dialog with type 8.
			showSendDialog(8);
			break;

		case R.id.smile_btn:
			showShareDialog();
			break;
        case R.id.show_dialog_btn :
            showSendDialog(8);
            break ;

		case R.id.tv_vote_btn:
			// Checked in order: a "2" in isCanVote blocks first, then a "1" in isVote, then the
			// local isTouPiao flag. Only if all three pass is the vote request sent.
			if ("2".equals(isCanVote)) {
				showShortToastMessage("对不起，请在活动开始后进行投票");
				return;
			}
			if ("1".equals(isVote)) {
				showShortToastMessage("您已经投过票了");
			} else {
				if (!isTouPiao) {
					loadVotaData(false, true);
				} else {
					showShortToastMessage("已经投票了");
				}
			}
			break;
		}
	}

	/**
	 * @Description 点击评论或者回复时--弹出框
	 * @return void
	 */
	public void showSendDialog(int type) {
        // A new dialog is built on each call and seeded with content, the draft saved by the last
        // cancel, so unsent text survives closing the dialog.
        commentDialog = new CommentDialog(this, R.style.timedialog_style,type,content) ;
        commentDialog.setCommentDialogListener(new CommentDialog.CommentDialogListener() {
            @Override
            public void sendComment(String msg) {
                // Empty text is rejected, as is text over 140 characters: 141 fails and 140
                // passes. Otherwise the comment is sent only when isLogin() returns true.
                if (StringUtil.isNullOrEmpty(msg)){
                    showShortToastMessage("请填写评论内容");
                } else if (msg.length() > 140) {
                    showShortToastMessage("只能输入140个字哦! 亲");
                } else if (isLogin()){
                    readyComment(msg);
                }
            }

            @Override
            public void cancelComment(String msg) {
                content = msg;
            }
        });
        commentDialog.show();
	}

	/**
	 * @Description 先得到拼装参数
	 * @param msg
	 *            评论内容
	 * @return void
	 */
	private void readyComment(String msg) {
		// Object type "17" with this screen's id ties the comment to the vote.
		// MyButtonRightListenr opens the list using the same pair.
		ReplyVo replayVo = new ReplyVo(msg, "17", id, FlyApplication.ADDRESS, FlyApplication.USER_ID,
				SharedPreferenceUtil.getString(this, "nickName"), SharedPreferenceUtil.getString(this, "portrait"), "", null, null, null);
		String saveParam = CommentUtil.ReplyInfo(replayVo, "comment");
		setComment(saveParam);
	}

	/**
	 * @Description 发送评论后台
	 * @param saveParam
	 *            后台要的评论数据
	 * @return void
	 */
	public void setComment(final String saveParam) {
		// Unlike loadData, this check has no netShow gate, so every attempt without a network
		// shows the toast and sends nothing.
		if (NetWorkUtil.NO_NETWORK) {
			showShortToastMessage(getResources().getString(R.string.no_connections));
		} else {
			new ItktAsyncTaskWithDialog<Void, Void, RootVo>(getResources().getString(R.string.commenting), true, true) {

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
						// The server message is toasted for every non-null reply. The dialog is
						// closed, the draft cleared and completeTask called with "11" only on the
						// success code while the activity is not finishing.
						if (Constants.CONNECTION_SUCCESS.equals(result.getCode()) && !isFinishing()) {

							commentDialog.dismiss();
							content = "";
							completeTask("11", "1");

						}
					}
				}

				@Override
				public void exception() {
					dismissWaitingDialog();
					showShortToastMessage(getResources().getString(R.string.comment_fail));
				}
			}.execute();
		}
	}

	/**
	 * @Description 进入评论列表
	 */
	private class MyButtonRightListenr implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Opens the comment list for the same id and type "17" used when posting.
			Intent intent = new Intent(VoteDetailsActivity.this, FloorCommentActivity.class);
			intent.putExtra("objId", id);
			intent.putExtra("objType", "17");

			FlyUtil.intentForward(VoteDetailsActivity.this, intent);
		}
	}
}
