package com.pridenix.hljtv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.findobject.SelectDataListener;
import com.pridenix.hljtv.widget.wheelview.ArrayWheelAdapter;
import com.pridenix.hljtv.widget.wheelview.WheelView;

/**
 * 底部单列滚轮对话框：从一列文字中选一项，确定后把选中的文字交给 SelectDataListener。
 */
public class SingleLineWheelDialog extends Dialog implements View.OnClickListener {
	private TextView title;
	private WheelView wheel;
	private String[] items;
	private SelectDataListener sListener;

	public SingleLineWheelDialog(Context context) {
		super(context, R.style.timedialog_style);
		View layout = LayoutInflater.from(context).inflate(R.layout.single_line_wheel, null);
		title = (TextView) layout.findViewById(R.id.tv_title);
		wheel = (WheelView) layout.findViewById(R.id.wheel);
		layout.findViewById(R.id.tv_cancel).setOnClickListener(this);
		layout.findViewById(R.id.tv_set).setOnClickListener(this);
		getWindow().setContentView(layout);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		getWindow().setWindowAnimations(R.style.persondialog);
	}

	/**
	 * 显示前调用：标题、可选的各项和预先选中的位置
	 */
	public void setData(String titleTag, String[] items, int selected) {
		this.items = items;
		title.setText(titleTag);
		wheel.setAdapter(new ArrayWheelAdapter(items));
		wheel.setCurrentItem(selected);
	}

	public void setSelectDataListener(SelectDataListener listener) {
		this.sListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_set:
			// 滚轮还在滚动时不做处理
			if (!wheel.isScrolling()) {
				if (sListener != null && items.length > 0) {
					sListener.returnData(items[wheel.getCurrentItem()], wheel.getCurrentItem());
				}
				dismiss();
			}
			break;
		default:
			break;
		}
	}
}
