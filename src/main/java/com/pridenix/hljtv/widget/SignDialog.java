/*
 * Bottom-anchored single-field editor with a counter against 50 characters and a warning once the
 * text is longer. The constructor fills the box with content, sets the starting counter and
 * toggles the soft keyboard. OK passes the text to sendSign and leaves the dialog open. Each
 * dismiss, cancel included, hides the keyboard and passes the current text to cancelSign.
 */
package com.pridenix.hljtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;

public class SignDialog extends Dialog implements View.OnClickListener {
	private LayoutInflater inflater;
	private RelativeLayout layout;
	private TextView textCount;
	private ImageView cancelSend;
	private EditText dialogEdit;
	private String beforeContent;
	private ImageView confirmSend;
	private SignDialogListener dialogListener;
	/** 输入法管理 */
	private InputMethodManager im;
	private TextView warning;
	
	public EditText getDialogEdit() {
		return dialogEdit;
	}

	public SignDialog(Context context,String content) {
		super(context, R.style.timedialog_style);
		// Must not be null: findById reads its length.
		this.beforeContent = content;
		inflater = LayoutInflater.from(context);
		im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		layout = (RelativeLayout) inflater.inflate(R.layout.meet_signdialog, null);
		findById();
		initView();
		setListener();
	}
	
	private void initView() {
		im.toggleSoftInput(2 ,1);    
		setContentView(layout);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = FlyApplication.widthPixels;
		getWindow().setAttributes(lp);
	}

	private void setListener() {
		cancelSend.setOnClickListener(this);
		confirmSend.setOnClickListener(this);
		// The edit box's clicks reach onClick, where no case matches them.
		dialogEdit.setOnClickListener(this);
		dialogEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				// For example, 55 characters shows -5 and shows the warning, while 50 shows 0 and
				// hides it.
				textCount.setText(String.valueOf(50 - temp.length()));
				if(temp.length()>50){
					warning.setVisibility(View.VISIBLE);
				}else{
					warning.setVisibility(View.GONE);
				}
			}
		});
	}

	private void findById() {
		cancelSend = (ImageView) layout.findViewById(R.id.comment_cancel);
		confirmSend = (ImageView) layout.findViewById(R.id.comment_ok);
		textCount = (TextView) layout.findViewById(R.id.text_count);
		dialogEdit = (EditText) layout.findViewById(R.id.edit);
		warning=(TextView) layout.findViewById(R.id.comment_warning);
		// The text is set before setListener adds the watcher, so the starting counter and warning
		// are computed here with the same rule.
		dialogEdit.setText(beforeContent);
		dialogEdit.setSelection(beforeContent.length());
		textCount.setText(String.valueOf(50 - beforeContent.length()));
		if(beforeContent.length()>50){
			warning.setVisibility(View.VISIBLE);
		}else{
			warning.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_cancel:
			dismiss();
			break;
		case R.id.comment_ok:
			if(dialogListener!=null){
				dialogListener.sendSign(dialogEdit.getText().toString());
			}
			break;
		}
	}
	
	public void setSignDialogListener(SignDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}
	
	public interface SignDialogListener {
		void sendSign(String shareContent);
		void cancelSign(String shareContent);
	}
	
	@Override
	public void dismiss() {
		// The keyboard is hidden with the focused view's window token before the listener gets the
		// text.
		im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		if(dialogListener != null && dialogEdit != null){
			dialogListener.cancelSign(dialogEdit.getText().toString());
		}
		super.dismiss();
	}
}
