/*
 * Base for the app's activities. It picks the day or night theme, makes a fast rightward swipe
 * close the page, and wraps the subclass layout in a shared title-bar template unless isTemplate
 * was cleared before onCreate. The overridden setContentView puts the subclass layout into the
 * template body and then looks up the title, reload and progress views; the loading helpers do
 * nothing when those views are absent. Two inner AsyncTask bases run ITask work: before() runs on
 * a worker thread and after() on the UI thread, while a thrown exception cancels the task and
 * calls exception() on the UI thread. It also holds login checks, a reused toast, task score
 * rewards and the comment and report popups.
 */
package com.pridenix.hljtv.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.vip.LoginActivity;
import com.pridenix.hljtv.beans.ScoreVo;
import com.pridenix.hljtv.service.imp.RemoteImpl;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.ITask;
import com.pridenix.hljtv.util.SharedPreferenceUtil;
import com.pridenix.hljtv.util.constants.Constants;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * <pre>
 * 注明:activity的基类(BaseFragment是它的fragment版本)
 * 标题栏模板、加载/重新加载视图、等待对话框、提示、登录判断、异步任务、完成任务加积分、评论菜单与举报菜单
 * </pre>
 */
public class AbstractActivity extends FragmentActivity {
	/**存取服务器变量必须的参数*/
	protected String sendParams;
	/**
	 * Set in onCreate from getApplication(), so it is null until super.onCreate has run in a
	 * subclass.
	 */
	public FlyApplication application;
	/** 在onCreate之前设为false时,内容不套用标题栏模板,布局自带标题 */
	protected boolean isTemplate = true;
	/** 在onCreate之前设为false时,夜间模式下也不使用夜间主题 */
	protected boolean nightOff = true;
	/** 向右滑动时关闭页面 */
	protected boolean scollAble = true;
	/** 页面已跳转并关闭,不再响应手势 */
	protected boolean finishAnim = false;
	//标题
	protected RelativeLayout titleRelativeLayout;
	protected TextView titleView;
	protected ImageView templateButtonLeft;
	protected TextView templateButtonRight;
	//重试
	protected TextView reLoadTv;
	private LinearLayout reLoadLayout;
	private ProgressBar pb;
	private ProgressDialog pd;
	private Toast toast;
	private GestureDetector gestureDetector;
	private View template;
	//评论菜单
	protected PopupWindow commendPop;
	protected LinearLayout llReply, llShare, llCollect, llCopy, llWarning;
	//举报菜单
	protected PopupWindow warningPop;
	protected TextView tvYellow, tvAttack, tvSwindle, tvElseReason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be applied before super.onCreate, because the window takes its theme
		// then; with nightOff cleared the light theme is always used.
		if (nightOff && SharedPreferenceUtil.getBoolean(this, "isNight")) {
			setTheme(R.style.NightTheme);
		} else {
			setTheme(R.style.LightTheme);
		}
		super.onCreate(savedInstanceState);
		application = (FlyApplication) getApplication();
		// The detector gets every event from dispatchTouchEvent, so it sees a swipe even when a
		// child view would consume it.
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 向右快速滑动(横向距离大于纵向两倍)关闭页面
				if (scollAble && e1 != null && e2.getX() - e1.getX() > FlyApplication.widthPixels / 4
						&& Math.abs(e2.getY() - e1.getY()) * 2 < e2.getX() - e1.getX()) {
					// Reached only when the swipe went right by more than a quarter of the screen
					// width; on a 1080 px wide screen a 400 px swipe qualifies only if its
					// vertical drift is under 200 px.
					finish();
					return true;
				}
				return false;
			}
		});
		// 子类在setContentView之前就设置标题栏,所以模板在这里放入
		if (isTemplate) {
			// The template is kept in a field, because setContentView later inserts the subclass
			// layout into its body.
			template = LayoutInflater.from(this).inflate(R.layout.activity_template, null);
			super.setContentView(template);
			templateButtonLeft = (ImageView) findViewById(R.id.title_but_left);
			templateButtonLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Looks up the template's own views now; setContentView runs the lookup again so it
			// also finds views that come from the subclass layout.
			findTemplateViews();
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		if (isTemplate) {
			// template is inflated only in onCreate, so isTemplate must not change to true after
			// onCreate.
			FrameLayout body = (FrameLayout) template.findViewById(R.id.template_body);
			// attachToRoot is false so the body's layout params apply. Index 0 puts the page first
			// in the FrameLayout, so any views the template already places in the body draw above
			// it.
			body.addView(LayoutInflater.from(this).inflate(layoutResID, body, false), 0);
		} else {
			super.setContentView(layoutResID);
		}
		// findViewById searches the whole window, so after a non-template layout is set this is
		// the only place its own title and reload views are found.
		findTemplateViews();
	}

	/** 模板或自带标题的布局中存在时取得 */
	private void findTemplateViews() {
		titleRelativeLayout = (RelativeLayout) findViewById(R.id.title_iv_id);
		titleView = (TextView) findViewById(R.id.title_text);
		templateButtonRight = (TextView) findViewById(R.id.title_but_right);
		reLoadLayout = (LinearLayout) findViewById(R.id.load_id);
		reLoadTv = (TextView) findViewById(R.id.reLoadTv);
		pb = (ProgressBar) findViewById(R.id.progres1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A consumed fling has already finished the page, so the event is not passed on to the
		// views.
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判断当前用户是否登录，未登录时跳转到登录页面，返回true代表已经登录
	 */
	public boolean isLogin() {
		// "-1" is the logged-out value that FlyApplication sets and restores.
		if ("-1".equals(FlyApplication.USER_ID)) {
			FlyUtil.intentForward(this, LoginActivity.class);
			return false;
		}
		return true;
	}

	/** 判断当前用户是否登录，不跳转 */
	public boolean isLoginNotJump() {
		return !"-1".equals(FlyApplication.USER_ID);
	}

	/** 加载中:显示进度条,隐藏重试 */
	public void showLoading() {
		// pb and reLoadTv are expected whenever load_id exists, because only reLoadLayout is
		// checked.
		if (reLoadLayout != null) {
			reLoadLayout.setVisibility(View.VISIBLE);
			pb.setVisibility(View.VISIBLE);
			reLoadTv.setVisibility(View.GONE);
		}
	}

	public void dismisLoading() {
		if (reLoadLayout != null) {
			reLoadLayout.setVisibility(View.GONE);
		}
	}

	/** 加载失败:显示“单击重新加载” */
	public void showReLoading() {
		if (reLoadLayout != null) {
			pb.setVisibility(View.GONE);
			reLoadLayout.setVisibility(View.VISIBLE);
			reLoadTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 打开一个等待的对话框
	 * @param msg 弹框时等待的内容
	 * @param isCanceled 用户点击返回键是否可以将对话框取消
	 */
	public void showWaitingDialog(String msg, boolean isCanceled) {
		// Each call creates a new indeterminate dialog and replaces pd, so dismissWaitingDialog
		// reaches only the latest one.
		pd = ProgressDialog.show(this, null, msg, true, isCanceled);
	}

	/** 关闭等待提示对话框 */
	public void dismissWaitingDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**系统的短暂提示*/
	public void showShortToastMessage(String info) {
		// A single Toast is reused, so rapid messages replace its text instead of queueing up one
		// after another.
		if (toast == null) {
			toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
		} else {
			toast.setText(info);
		}
		toast.show();
	}

	public void listViewScroll(final ListView listView) {
		listView.post(new Runnable() {
			@Override
			public void run() {
				// Posted so it runs after layout; it scrolls 100 px over 800 ms.
				listView.smoothScrollBy(100, 800);
			}
		});
	}

	public void gridViewScroll(final GridView gridView) {
		gridView.post(new Runnable() {
			@Override
			public void run() {
				gridView.smoothScrollBy(100, 800);
			}
		});
	}

	/**
	 * 完成任务加积分(登录时),成功后保存服务器返回的积分
	 * @param id 任务id:9 投票,10 主持人互动,11 评论,13 登录
	 */
	public void completeTask(final String id, final String type) {
		// Logged-out users get no request and no reward.
		if ("-1".equals(FlyApplication.USER_ID)) {
			return;
		}
		new AsyncTask<Void, Void, ScoreVo>() {
			@Override
			protected ScoreVo doInBackground(Void... params) {
				try {
					return RemoteImpl.getInstance().completeTask(id, type);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(ScoreVo result) {
				if (result != null && Constants.PHP_CONNECTION_SUCCESS.equals(result.getCode())) {
					// Keeps the new score both in memory and in preferences under "score".
					FlyApplication.USER_BI = result.getJifen();
					SharedPreferenceUtil.saveString(AbstractActivity.this, "score", result.getJifen());
				}
			}
		}.execute();
	}

	/** 分享成功后完成对应平台的分享任务 */
	public void decidePlatform(SHARE_MEDIA platform) {
		// Any platform not listed here earns no reward. Every listed platform passes type "1".
		if (platform == SHARE_MEDIA.TENCENT) {
			completeTask(Constants.TENCENT_SHARE, "1");
		} else if (platform == SHARE_MEDIA.SINA) {
			completeTask(Constants.SINA_SHARE, "1");
		} else if (platform == SHARE_MEDIA.QQ) {
			completeTask(Constants.QQ_SHARE, "1");
		} else if (platform == SHARE_MEDIA.QZONE) {
			completeTask(Constants.QQQZONE_SHARE, "1");
		} else if (platform == SHARE_MEDIA.WEIXIN) {
			completeTask(Constants.WECHAT_SHARE, "1");
		} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			completeTask(Constants.WECHAT_CIRCLE_SHARE, "1");
		}
	}

	/**
	 * 评论的弹出菜单(回复、分享、收藏、复制、举报),显示在view的(x,y)处
	 * @param isMine 是自己的评论时不显示举报
	 */
	public void showCommendPop(View view, int x, int y, boolean isMine) {
		// The popup and its rows are inflated once and reused. The ll* fields stay null until the
		// first call, so subclasses attach their listeners after calling this.
		if (commendPop == null) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.commend_pop_layout, null);
			llReply = (LinearLayout) contentView.findViewById(R.id.ll_commend_reply);
			llShare = (LinearLayout) contentView.findViewById(R.id.ll_commend_share);
			llCollect = (LinearLayout) contentView.findViewById(R.id.ll_commend_collect);
			llCopy = (LinearLayout) contentView.findViewById(R.id.ll_commend_copy);
			llWarning = (LinearLayout) contentView.findViewById(R.id.ll_commend_warning);
			commendPop = newPop(contentView);
		}
		llWarning.setVisibility(isMine ? View.GONE : View.VISIBLE);
		// Centred horizontally, with the top edge y pixels below the top of the window.
		commendPop.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
	}

	/** 举报原因的弹出菜单,显示在view的底部 */
	public void showWarningPop(View view) {
		if (warningPop == null) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.warning_pop_layout, null);
			tvYellow = (TextView) contentView.findViewById(R.id.tv_yellow);
			tvAttack = (TextView) contentView.findViewById(R.id.tv_attack);
			tvSwindle = (TextView) contentView.findViewById(R.id.tv_swindle);
			tvElseReason = (TextView) contentView.findViewById(R.id.tv_else_reason);
			warningPop = newPop(contentView);
			// Spans the full width, while the comment popup wraps its content.
			warningPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		}
		warningPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	private PopupWindow newPop(View contentView) {
		PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 透明背景,点击外部时关闭
		pop.setBackgroundDrawable(new ColorDrawable(0));
		// A popup that is outside-touchable and focusable, and has a background drawable, closes
		// on an outside tap or the back key.
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.commend_pop_animstyle);
		return pop;
	}

	/** 异常时在主线程调用exception() */
	private void showUiThreadInfo(final ITask<?, ?, ?> task) {
		// exception() is called from doInBackground on a worker thread, so this moves it to the UI
		// thread where it can touch views.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				task.exception();
			}
		});
	}

	/**
	 * <pre>
	 *    asyncTask加入了对话框的模式
	 *    message          提示
	 *    isLoadingPrompt  是否显示等待对话框
	 *    isCanceled       等待对话框是否可以取消
	 * </pre>
	 */
	public abstract class ItktAsyncTaskWithDialog<Params, Progress, Result>
			extends AsyncTask<Params, Progress, Result>
			implements ITask<Params, Progress, Result> {

		/**
		 * With the no-argument constructor the task shows a cancelable waiting dialog that has no
		 * message.
		 */
		private String message = null;
		private boolean isLoadingPrompt = true;
		private boolean isCanceled = true;

		public ItktAsyncTaskWithDialog() {
		}

		public ItktAsyncTaskWithDialog(String msg, boolean isLoadingPrompt, boolean isCanceled) {
			this.message = msg;
			this.isLoadingPrompt = isLoadingPrompt;
			this.isCanceled = isCanceled;
		}

		@Override
		protected void onPreExecute() {
			if (isLoadingPrompt) {
				// The dialog appears before the background work begins.
				AbstractActivity.this.showWaitingDialog(message, isCanceled);
			}
			super.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			Result result = null;
			try {
				// before() runs on the worker thread, so it must not touch views.
				result = before(params);
			} catch (Exception e) {
				e.printStackTrace();
				// cancel(false) makes AsyncTask call onCancelled instead of onPostExecute, so
				// after() is skipped and the dialog is closed there; exception() is posted
				// separately.
				cancel(false);
				AbstractActivity.this.showUiThreadInfo(this);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if (isLoadingPrompt) {
				AbstractActivity.this.dismissWaitingDialog();
			}
			// after() receives whatever before() returned, and that can be null.
			after(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (isLoadingPrompt) {
				AbstractActivity.this.dismissWaitingDialog();
			}
		}
	}

	/**
	 * 带页面内加载视图的asyncTask, isShowProgressDialog为false时不显示加载视图
	 */
	public abstract class ItktOtherAsyncTask<Params, Progress, Result>
			extends AsyncTask<Params, Progress, Result>
			implements ITask<Params, Progress, Result> {
		/**
		 * Uses the page's own loading view instead of a dialog. It does not override onCancelled,
		 * so a failed task leaves that view as it was and only exception() runs.
		 */
		private boolean isShowProgressDialog = true;

		public ItktOtherAsyncTask() {
		}

		public ItktOtherAsyncTask(boolean isShowProgressDialog) {
			this.isShowProgressDialog = isShowProgressDialog;
		}

		@Override
		protected void onPreExecute() {
			if (isShowProgressDialog) {
				AbstractActivity.this.showLoading();
			}
			super.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			Result result = null;
			try {
				result = before(params);
			} catch (Exception e) {
				e.printStackTrace();
				cancel(false);
				AbstractActivity.this.showUiThreadInfo(this);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if (isShowProgressDialog) {
				AbstractActivity.this.dismisLoading();
			}
			after(result);
		}
	}
}
