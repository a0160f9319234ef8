/*
 * Shows one of three help screens chosen by the helpType extra, with the right title button
 * hidden, a "帮 助" title and a back text that closes the activity.
 */
package com.pridenix.hljtv.activity.interactive;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;

public class HelpTurntableActivity extends AbstractActivity{
	private TextView scratch_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 0, the turntable help layout; 1 and 2 pick the other two.
		int type = getIntent().getIntExtra("helpType", 0);
		//设置layout
		switch (type) {
		case 0:
			setContentView(R.layout.help_turn);
			break;
		case 1:
			setContentView(R.layout.help_yao);
			break;
		case 2:
			setContentView(R.layout.help_gua);
			break;
		}
		// The title widgets are looked up in the layout just set, so this must follow the switch.
		templateButtonRight = (TextView) findViewById(R.id.title_but_right);
		titleView = (TextView) findViewById(R.id.title_text);
		templateButtonRight.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("帮 助");
		scratch_back = (TextView) findViewById(R.id.scratch_back);
		scratch_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
