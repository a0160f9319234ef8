/*
 * Base for the app's fragments: it inflates a shared frame with a title bar, a body container
 * named main and a loading/retry strip, and subclasses add their own view into main. Three inner
 * AsyncTask variants run a subclass's before() on a worker thread and after() on the UI thread; if
 * before() throws, exception() is posted to the UI thread and the task cancels itself so after()
 * never runs. The variants differ in feedback: the inline strip always, the strip optionally, or a
 * modal ProgressDialog. mActivity and application are set in onAttach and are needed by every task
 * and toast.
 */
package com.pridenix.hljtv.information.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.activity.MainActivity;
import com.pridenix.hljtv.activity.vip.LoginActivity;
import com.pridenix.hljtv.util.FlyUtil;
import com.pridenix.hljtv.util.ITask;
import com.pridenix.xmpp.push.utils.LogUtil;

/**
 * <pre>
 * 注明:fragment的基类
 * </pre>
 */
public class BaseFragment extends Fragment {
	/**存取服务器变量必须的参数*/
	protected String sendParams;
	public View root;
	public FlyApplication application;
	public Activity mActivity;
	private ProgressDialog pd;
	public LinearLayout main;
	private LinearLayout reLoadLayout;
	protected TextView reLoadTv; //重试
	private ProgressBar pb;
	protected RelativeLayout titleLayout;//标题
	protected TextView titleTv;//标题内容
	protected TextView leftBtn;//标题左侧按钮
	protected TextView rightBtn;//标题右侧按钮
	private Toast toast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 判断当前用户是否登录，未登录时跳转到登录页面，返回true代表已经登录
	 * 
	 */
	public boolean isLogin() {
		// Comparing from the literal side means a null USER_ID counts as logged in and returns
		// true; only the exact string -1 opens the login screen.
		if("-1".equals(FlyApplication.USER_ID)){
			FlyUtil.intentForward(getActivity(), LoginActivity.class);
			return false;
		}else{
			return true;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept here because getActivity() returns null once detached; the tasks, dialog and toast
		// below use this reference instead.
		this.mActivity = activity;
		application = (FlyApplication) mActivity.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's own root layout params are dropped and the
		// fragment container supplies them.
		root = inflater.inflate(R.layout.base_fragment_layout, null);
		main = (LinearLayout) root.findViewById(R.id.view_mainBody);
		reLoadLayout = (LinearLayout) root.findViewById(R.id.load_id);
		reLoadTv = (TextView) reLoadLayout.findViewById(R.id.reLoadTv);
		pb = (ProgressBar) reLoadLayout.findViewById(R.id.progres1);
		//标题
		titleLayout = (RelativeLayout) root.findViewById(R.id.title_iv_id);
		titleTv = (TextView) root.findViewById(R.id.title_text);
		leftBtn = (TextView) root.findViewById(R.id.title_but_left);
		rightBtn = (TextView) root.findViewById(R.id.title_but_right);
		// The left title button always opens the static sliding menu held by MainActivity, so this
		// frame relies on that activity having set it.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.mSlidingMenu.showMenu();
			}
		});
		return root;
	}

	/**
	 * Loading state shows the strip with its spinner and hides the retry text; showReLoading swaps
	 * the two children, and dismisLoading hides the whole strip.
	 */
	public void showLoading(){
		reLoadLayout.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		reLoadTv.setVisibility(View.GONE);
	}
	public void dismisLoading(){
		reLoadLayout.setVisibility(View.GONE);
	}
	public void showReLoading(){
		pb.setVisibility(View.GONE);
		reLoadLayout.setVisibility(View.VISIBLE);
		reLoadTv.setVisibility(View.VISIBLE);
	}

	/**
	 * 打开一个等待的对话框
	 * @param msg 弹框时等待的内容
	 * @param isCanceled 用户点击返回键是否可以将对话框取消
	 */
	public void showWaitingDialog(String msg, boolean isCanceled, boolean webLoadingWatingDialog, boolean isLoadingPrompt) {
		// The dialog is indeterminate and can be closed with the back key when isCanceled is true;
		// its handle is kept in pd for dissmissWaitingDialog.
		pd = ProgressDialog.show(mActivity, null, msg, true, isCanceled);
	}
	
	/**
	 * 关闭等待提示对话框
	 * 
	 */
	public void dissmissWaitingDialog() {
		// pd stays null until showWaitingDialog has run, so call this only after a dialog was
		// shown.
		pd.dismiss();
	}
	
	
	/**
	 * Task that always shows the inline loading strip before running and hides it in
	 * onPostExecute.
	 */
	protected abstract class ItktAsyncTask<Params, Progress, Result> 
	    extends AsyncTask<Params, Progress, Result> 
	    implements ITask<Params, Progress, Result> {
		
		private boolean isNetWork = true;
		private String message = null;
		private boolean isLoadingPrompt = true;

		public ItktAsyncTask() {
		}

		public ItktAsyncTask (String message, boolean isLoadingPrompt) {
			this.message = message;
			this.isLoadingPrompt = isLoadingPrompt;
		}
		
		
		public ItktAsyncTask(boolean isNetWork) {
			this.isNetWork = isNetWork;
		}

		@Override
		protected void onPreExecute() {
			BaseFragment.this.showLoading();
			super.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			
				Result result = null;
				try {
					// before() runs off the UI thread, so implementations must not touch views
					// there.
					result = before(params);
				} catch (Exception e) {
					e.printStackTrace();
					// The failure is posted to exception() on the UI thread, then cancel(false)
					// makes AsyncTask call onCancelled instead of onPostExecute, so after() never
					// sees the null result and the strip stays up for exception() to handle; the
					// other two tasks do the same.
					BaseFragment.this.showUiThreadInfo(this);
					cancel(false);
				}
				return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			BaseFragment.this.dismisLoading();
			after(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
	
	/**
	 * <pre>
	 *    asyncTask加入了对话框的模式
	 *    parameter :
	 *    message                                提示
	 *    isLoadingPrompt             是否显示等待对话框
	 *    isCanceled                           等待对话框是否可以取消
	 * </pre>
	 */
	
	public abstract class ItktAsyncTaskWithDialog<Params, Progress, Result> 
	    extends AsyncTask<Params, Progress, Result> 
	    implements ITask<Params, Progress, Result> {

		private String message = null;
		private boolean isLoadingPrompt = true;
		private boolean isCanceled = true;

		/**
		 * With this constructor the message is null and both flags are true, so an empty,
		 * back-cancelable dialog is shown.
		 */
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
				BaseFragment.this.showWaitingDialog(message, isCanceled, false, false);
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
				BaseFragment.this.showUiThreadInfo(this);
				cancel(false);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if (isLoadingPrompt) {
				BaseFragment.this.dissmissWaitingDialog();
			}
			
			after(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Needed because a failed before() cancels the task and onPostExecute is then skipped;
			// without this the modal dialog would stay open.
			if (isLoadingPrompt) {
				BaseFragment.this.dissmissWaitingDialog();
			}
		}

	}
	
	/**
	 * Like ItktAsyncTask, except isShowProgressDialog, true by default, decides whether the inline
	 * strip is shown and hidden.
	 */
	public abstract class ItktOtherAsyncTask<Params, Progress, Result> 
	    extends AsyncTask<Params, Progress, Result> 
	    implements ITask<Params, Progress, Result> {
		private boolean cancelable = true;
		private String message;
		private boolean isShowProgressDialog = true;
		public ItktOtherAsyncTask() {
			
		}
		public ItktOtherAsyncTask(String message) {
			this.message = message;
		}
		
		public ItktOtherAsyncTask(String message, boolean cancelable) {
			this.message = message;
			this.cancelable = cancelable;
		}
		
		public ItktOtherAsyncTask(boolean isShowProgressDialog) {
			this.isShowProgressDialog = isShowProgressDialog;
		}
		public ItktOtherAsyncTask(boolean isShowProgressDialog,String message) {
			this.isShowProgressDialog = isShowProgressDialog;
			this.message = message;
		}
		
		@Override
		protected void onPreExecute() {
			if(isShowProgressDialog){
				BaseFragment.this.showLoading();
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
					BaseFragment.this.showUiThreadInfo(this);
					cancel(false);
				}
				return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if(isShowProgressDialog){
				BaseFragment.this.dismisLoading();
			}
			
			after(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}
	
	/** 处理异常方法 */
	private void showUiThreadInfo(final ITask<?, ?, ?> task) {
		// exception() implementations update views, so the call is moved from the worker thread
		// onto the UI thread of the activity saved in onAttach.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				task.exception();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i("BaseFragment...............onResume..............");
	}
	/**系统的短暂提示*/
	public void showShortToastMessage(String info) {
		// One Toast is reused, so repeated calls replace the visible text instead of queueing a
		// new toast for each call.
		if (toast == null) {
			toast = Toast.makeText(mActivity, info, Toast.LENGTH_SHORT);
		}else{
			toast.setText(info);
		}
		toast.show();
		
	}
	
	public void listViewScroll(final ListView listView){
		// Posted so the scroll runs after the list's pending layout pass; it moves 100 pixels over
		// 800 milliseconds.
		listView.post(new Runnable() {
			
			@Override
			public void run() {
				listView.smoothScrollBy(100, 800);
			}
		});
	}
	
}
