/*
 * A reusable dialog whose constructors load the mypublic_dialog layout and store the title,
 * message, cancelable flag and num text. They then run init to look up the views and apply those
 * values, and showListener to make this dialog the click handler for its five clickable views.
 * onClick forwards each tap to one MyDialogListener callback. That listener is the Context when
 * the Context implements the interface, or whatever setMyDialogListener later supplies. Callers
 * reshape the dialog by toggling the public view fields after construction, and windowDeploy can
 * move and animate its window.
 */
package com.pridenix.hljtv.activity.interactive;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;

public class MyPublicDialog extends Dialog implements IBase,View.OnClickListener {

	public TextView title, message,num,time;
	public Button dialog_big_btn_confirm, dialog_small_btn_confirm,
			dialog_small_btn_cancel;
	public LinearLayout linearlayout_dummy;
	
	public LinearLayout linearlayout,linearLayout1;
	public RelativeLayout rela,rlTime;

	/**
	 * Defaults used by the one-argument constructor; instance initializers run before the
	 * constructor body, so these are set by the time init reads them.
	 */
	private String title_str = "确认吗？", message_str = "哈哈";
	private boolean cancelable = true;

	private MyDialogListener myDialogListener;

	/**
	 * Text for the num view, "0" unless the five-argument constructor supplies it.
	 */
	private String lajiao_num="0";
	
	public MyPublicDialog(Context context) {
		super(context, R.style.dialog);
		// The content view must be set before init, since init's findViewById calls search it.
		setContentView(R.layout.mypublic_dialog);
		init();
		showListener();

		if (context instanceof MyDialogListener) {
			myDialogListener = (MyDialogListener) context;
		}
	}

	public MyPublicDialog(Context context, boolean cancelable, String title,
			String message) {
		super(context, R.style.dialog);
		setContentView(R.layout.mypublic_dialog);
		this.title_str = title;
		this.message_str = message;
		this.cancelable = cancelable;
		
		
		if (context instanceof MyDialogListener) {
			myDialogListener = (MyDialogListener) context;
		}
		init();
		showListener();
	}
	
	public MyPublicDialog(Context context, boolean cancelable, String title,
			String num,String message) {
		super(context, R.style.dialog);
		setContentView(R.layout.mypublic_dialog);
		this.title_str = title;
		this.message_str = message;
		this.cancelable = cancelable;
		this.lajiao_num=num;
		
		if (context instanceof MyDialogListener) {
			myDialogListener = (MyDialogListener) context;
		}
		init();
		showListener();
	}

	public String getTitle_str() {
		return title_str;
	}

	/**
	 * Updates the view as well as the field, which works because every constructor has already run
	 * init.
	 */
	public void setTitle_str(String title_str) {
		title.setText(title_str);
		this.title_str = title_str;
	}

	public String getMessage_str() {
		return message_str;
	}

	public void setMessage_str(String message_str) {
		message.setText(message_str);
		this.message_str = message_str;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	/**
	 * Does not call Dialog.setCancelable; it only changes whether an outside touch cancels the
	 * dialog and records the flag for isCancelable.
	 */
	@Override
	public void setCancelable(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		this.cancelable = cancelable;
	}

	public void setMyDialogListener(MyDialogListener myDialogListener) {
		this.myDialogListener = myDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are set up in the constructors, so nothing more is done here.
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void init() {
		
		title = (TextView) findViewById(R.id.title);
		message = (TextView) findViewById(R.id.message);
		dialog_big_btn_confirm = (Button) findViewById(R.id.dialog_big_btn_confirm);
		dialog_small_btn_confirm = (Button) findViewById(R.id.dialog_small_btn_confirm);
		dialog_small_btn_cancel = (Button) findViewById(R.id.dialog_small_btn_cancel);
		linearlayout_dummy = (LinearLayout) findViewById(R.id.linearlayout_dummy);
		
		
		linearlayout = (LinearLayout) findViewById(R.id.xianchang_ll);
		linearLayout1=(LinearLayout) findViewById(R.id.kuaidi_ll);
		rela=(RelativeLayout) findViewById(R.id.messageother);
		num = (TextView) findViewById(R.id.num);
		time=(TextView)findViewById(R.id.istime);
		rlTime=(RelativeLayout) findViewById(R.id.rl_time);

		title.setText(title_str);
		num.setText(lajiao_num);
		message.setText(message_str);
		// Applies the stored flag to outside-touch cancelling, matching what setCancelable does.
		setCanceledOnTouchOutside(cancelable);

	}

	@Override
	public void showListener() {
		dialog_big_btn_confirm.setOnClickListener(this);
		dialog_small_btn_confirm.setOnClickListener(this);
		dialog_small_btn_cancel.setOnClickListener(this);
		linearlayout.setOnClickListener(this);
		linearLayout1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Only the five views given this listener in showListener arrive here, and each id maps to
		// one callback.
		if (v.getId() == R.id.dialog_big_btn_confirm) {
			myDialogListener.doBigPositive();
		}
		if (v.getId() == R.id.dialog_small_btn_confirm) {
			myDialogListener.doPositive();
		}
		if (v.getId() == R.id.dialog_small_btn_cancel) {
			myDialogListener.doNegative();
		}
		if(v.getId()==R.id.xianchang_ll){
			myDialogListener.doXianChang();
		}
		if(v.getId()==R.id.kuaidi_ll){
			myDialogListener.doKuaiDi();
		}

	}

	/**
	 * Callbacks for the big confirm button, the small confirm and cancel buttons, and the
	 * xianchang_ll and kuaidi_ll rows, in that order.
	 */
	public interface MyDialogListener {
		public abstract void doBigPositive();
		public abstract void doPositive();
		public abstract void doNegative();
		
		public abstract void doXianChang();
		public abstract void doKuaiDi();
	}
	private Window window = null;

	/**
	 * Sets the window's animation style and x, y offsets through its layout attributes; the
	 * offsets are in pixels and are read relative to the window's gravity.
	 */
	public void windowDeploy(int x, int y) {
		window = getWindow(); // 得到对话框窗口
		window.setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();
		// 根据x，y坐标设置窗口需要显示的位置
		wl.x = x; // x小于0左移，大于0右移
		wl.y = y; // y小于0上移，大于0下移
		window.setAttributes(wl);
	}

}
