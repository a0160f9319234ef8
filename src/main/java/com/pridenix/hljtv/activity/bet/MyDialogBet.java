/*
 * A bet-amount dialog: the user steps a number up or down by 10 and confirms, and the shown text
 * is passed to an OnSureClickListener. onCreate inflates the layout, and initView routes the three
 * buttons to onClick. The betNum TextView is the only state; each step parses its text, adjusts it
 * and writes it back. Only the listener constructor sets mListener, and the confirm button uses
 * it.
 */
package com.pridenix.hljtv.activity.bet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridenix.hljtv.R;

/**
 * 自定义对话框
 */
public class MyDialogBet extends Dialog implements View.OnClickListener{
	/**
	 * Holds the current amount as text; it is parsed on every step and sent as-is on confirm.
	 */
	private TextView betNum;
	private Context context;
	/**
	 * 上下文、style样式
	 * @param context
	 * @param theme
	 */
	public MyDialogBet(Context context, int theme) {
		super(context, theme);
	}
	public OnSureClickListener mListener;
	protected MyDialogBet(Context context, OnSureClickListener listener) {
		super(context, R.style.MyDialog);
		mListener =listener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bet_dialog);
		initView();
	}
	/**
	 * 点击确定的接口
	 */
	public interface OnSureClickListener {
		public void sendBet(Dialog dialog,String betNum);
	}
	private void initView() {
		betNum = (TextView) findViewById(R.id.bet_num);
		Button buttonSure = (Button) findViewById(R.id.btn_ensure);
		Button buttonMinus = (Button) findViewById(R.id.bet_minus);
		Button buttonAdd = (Button) findViewById(R.id.bet_add);
		buttonSure.setOnClickListener(this);
		buttonMinus.setOnClickListener(this);
		buttonAdd.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ensure) {
			mListener.sendBet(this,betNum.getText().toString());
		} else if (v.getId() == R.id.bet_minus) {
			// Subtracting stops once the text is exactly "10": "20" becomes "10", and "10" stays
			// "10".
			if(!betNum.getText().toString().equals("10")){
				int num = Integer.parseInt(betNum.getText().toString())-10;
				betNum.setText(num+"");
			}
		} else if (v.getId() == R.id.bet_add) {
			// Adding stops once the text is exactly "100": "90" becomes "100", and "100" stays
			// "100".
			if(!betNum.getText().toString().equals("100")){
				int num = Integer.parseInt(betNum.getText().toString())+10;
				betNum.setText(num+"");
			}
		}
	}
	
	
}
