/*
 * Bottom-anchored, full-width sheet with man and girl options and a cancel button. Only cancel is
 * handled here, and it dismisses the dialog. man, girl and title are public, so the caller adds
 * its own click handlers and sets the title text.
 */
package com.pridenix.hljtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.FlyApplication;

public class SexDialog extends Dialog implements View.OnClickListener {
	private LinearLayout layout;
	public TextView man;
	public TextView girl;
	private TextView cancel;
	public TextView title;

	public SexDialog(Context context) {
		super(context, R.style.timedialog_style);
		layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.sex_dialog, null);
		man = (TextView) layout.findViewById(R.id.tv_man);
		girl = (TextView) layout.findViewById(R.id.tv_girl);
		cancel = (TextView) layout.findViewById(R.id.tv_cancel);
		title = (TextView) layout.findViewById(R.id.tv_title);
		cancel.setOnClickListener(this);
		getWindow().setContentView(layout);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The width comes from FlyApplication.widthPixels, so the sheet spans the screen.
		lp.width = FlyApplication.widthPixels;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.persondialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
