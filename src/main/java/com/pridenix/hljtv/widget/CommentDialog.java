/*
 * Bottom-anchored input dialog for writing a comment, with a counter against 140 characters, a
 * switch between the soft keyboard and an emoticon grid, and a voice button. The constructor
 * inflates the layout, fills the edit box with beforeContent, sets the starting panel state from
 * type, and wires the listeners. A text watcher keeps the remaining-character counter and the
 * warning in step with the text. OK hands the text to sendComment without closing. Every dismiss,
 * cancel included, hides the keyboard and passes the current text to cancelComment.
 */
package com.pridenix.hljtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;
import com.pridenix.hljtv.adapter.MyGridViewAdapter;
import com.pridenix.hljtv.util.ExpressionUtil;
import com.pridenix.hljtv.util.Voice;

/**
 * 评论，私信弹出对话框
 * 
 */
public class CommentDialog extends Dialog implements View.OnClickListener {
	private Context context;
	/** 布局加载器 */
	private LayoutInflater inflater;
	/** 输入法管理 */
	private InputMethodManager im;
	/** 整个对话框 */
	private RelativeLayout layout;
	/** 取消的按钮 */
	private ImageView cancelSend;
	/** 提交按钮 */
	private ImageView confirmSend;
	/** 语音按钮 */
	private ImageView dialogVoice;
	/** 表情按钮 */
	private ImageView dialogSmile;
	/** 计数 */
	private TextView textCount;
	/** 表情布局 */
	private LinearLayout expression;
	/** 输入内容的编辑框 */
	private EditText dialogEdit;
	/** 记录之前输入的内容 */
	private String beforeContent;
	/** 对话框的监听器 */
	private CommentDialogListener dialogListener;
	private MyGridViewAdapter simpleAdapter;
	/**警告*/
	private TextView warning;
	
	public EditText getDialogEdit() {
		return dialogEdit;
	}

	/**
	 * The calls must run in this order, because initView and setListener use the views that
	 * findById looks up.
	 */
	public CommentDialog(Context context, int theme, int type, String beforeContent) {
		super(context, theme);
		this.beforeContent = beforeContent;
		this.context = context;
		inflater = LayoutInflater.from(context);
		im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		layout = (RelativeLayout) inflater.inflate(R.layout.bottom_normal_sendcomment, null);
		findById();
		initView(type);
		setListener();
	}

	private void initView(int type) {
		// type is a View visibility value applied to the emoticon panel: View.GONE opens with the
		// smile icon and the keyboard toggled, and any other value opens with the keyboard icon.
		expression.setVisibility(type);
		if (type == View.GONE) {
			dialogSmile.setBackgroundResource(R.drawable.smile_selector);
			im.toggleSoftInput(2 ,1);
		} else {
			dialogSmile.setBackgroundResource(R.drawable.keyboard_selector);
		}
		this.setContentView(layout);
		this.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = FlyApplication.widthPixels;
		getWindow().setAttributes(lp);
		createExpressionDialog();
	}

	private void setListener() {
		cancelSend.setOnClickListener(this);
		confirmSend.setOnClickListener(this);
		dialogVoice.setOnClickListener(this);
		dialogSmile.setOnClickListener(this);
		dialogEdit.setOnClickListener(this);
		dialogEdit.addTextChangedListener(new TextWatcher() {
			// Set by onTextChanged, which runs before afterTextChanged, so it holds the new text
			// when the count is computed.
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
				// The count can go negative: 150 characters shows -10 and shows the warning, while
				// exactly 140 shows 0 and hides it.
				textCount.setText(String.valueOf(140 - temp.length()));
				if(temp.length()>140){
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
		dialogVoice = (ImageView) layout.findViewById(R.id.dialog_voice);
		dialogSmile = (ImageView) layout.findViewById(R.id.dialog_smile);
		textCount = (TextView) layout.findViewById(R.id.text_count);
		expression = (LinearLayout) layout.findViewById(R.id.linearlayout_biaoqing);
		dialogEdit = (EditText) layout.findViewById(R.id.edit);
		warning=(TextView) layout.findViewById(R.id.comment_warning);
		// The text is set here, before setListener adds the watcher, so the starting counter and
		// warning are computed directly below.
		dialogEdit.setText(beforeContent);
		dialogEdit.setSelection(beforeContent.length());
		textCount.setText(String.valueOf(140 - beforeContent.length()));
		if(beforeContent.length()>140){
			warning.setVisibility(View.VISIBLE);
		}else{
			warning.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit:
			// Tapping the edit box closes the emoticon panel.
			expression.setVisibility(View.GONE);
			break;
		case R.id.comment_cancel:
			dismiss();
			break;
		case R.id.comment_ok:
			// Sending does not dismiss the dialog; closing is left to the listener's caller.
			if(dialogListener!=null){
				dialogListener.sendComment(dialogEdit.getText().toString());
			}
			break;
		case R.id.dialog_smile:
			// Switches between the panel and the keyboard. The button shows the mode it will
			// switch to: the smile icon while typing, the keyboard icon while the panel is open.
			if (expression.getVisibility() == View.VISIBLE) {
				expression.setVisibility(View.GONE);
				dialogSmile.setBackgroundResource(R.drawable.smile_selector);
				im.toggleSoftInput(2 ,1);
			} else {
				dialogSmile.setBackgroundResource(R.drawable.keyboard_selector);
				expression.setVisibility(View.VISIBLE);
				hideInput();
			}
			break;
		case R.id.dialog_voice:
				Voice.getInstance().transition(context, dialogEdit);
			break;
		}
	}

	/** 隐藏键盘 */
	private void hideInput() {
		// Hides the keyboard only if the input method is active, using the edit box's window
		// token.
		if (im.isActive()) {
			im.hideSoftInputFromWindow(dialogEdit.getApplicationWindowToken(), 0);
		}
	}

	public void setCommentDialogListener(CommentDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	public interface CommentDialogListener {
		void sendComment(String shareContent);
		void cancelComment(String shareContent);
	}
	
	@Override
	public void dismiss() {
		// Uses the focused view's window token to hide the keyboard before the listener is told.
		im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		if(dialogListener != null && dialogEdit != null){
			dialogListener.cancelComment(dialogEdit.getText().toString());
		}
		super.dismiss();
	}

	private void createExpressionDialog() {
		GridView gridView = createGridView();
		expression.addView(gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideInput();
				String content = dialogEdit.getText().toString();
				// Appends the tapped item's name at the end of the text, not at the caret, then
				// puts the caret at the end.
				content = content + simpleAdapter.getItem(position).getName();
				dialogEdit.setText(content);
				dialogEdit.setSelection(content.length());
			}
		});
	}

	private GridView createGridView() {
		GridView view = new GridView(context);
		simpleAdapter = new MyGridViewAdapter(context, ExpressionUtil.parseXML);
		System.out.println("---------" + ExpressionUtil.parseXML);
		view.setAdapter(simpleAdapter);
		view.setNumColumns(6);
		// The one-pixel gaps let this grey background show as lines between the six-column grid's
		// cells.
		view.setBackgroundColor(Color.rgb(214, 211, 214));
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(1);
		view.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		return view;
	}
}
