/*
 * Stand-in for the screens of the maker's store module (com.pridenix.sinostore.activity), which no
 * registry serves: a plain screen built in code that shows its name, the extras it was opened with and the
 * store user kept by SinoStore. FirstActivity, GoodsListActivity, GoodsDetailActivity, SecondKillActivity
 * and MyMallActivity are this screen under the names their callers open.
 */
package com.pridenix.sinostore.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridenix.sinostore.SinoStore;

import java.util.TreeSet;

public abstract class StoreActivity extends Activity {

	private final String name;

	protected StoreActivity(String name) {
		this.name = name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		addText(layout, name);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : new TreeSet<String>(extras.keySet())) {
				addText(layout, key + ": " + extras.get(key));
			}
		}
		addText(layout, SinoStore.getUser());
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(layout);
		setContentView(scrollView);
	}

	private void addText(LinearLayout layout, String text) {
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setTextSize(16);
		layout.addView(textView);
	}
}
