/*
 * Shows a scanned string passed in the captureResult extra and offers copy, share and visit
 * actions through the View-taking methods copy, share and go. onCreate reads the extra and init
 * binds the views and shows the text; the title and visit button are then chosen from the
 * ValidUtil.validUrl check. go forwards the same string to QrUrlResultActivity under the same
 * extra key.
 */
package com.pridenix.hljtv.qr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.ShareAbstractActivity;
import com.pridenix.hljtv.qr.utils.ValidUtil;
import com.pridenix.hljtv.util.TextUtil;

public class QrStrResultActivity extends ShareAbstractActivity {

	private TextView result;
	private String resultStr ;
	private String resultStr2 ;
	private Button visitUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_str_result);
		resultStr2 =getIntent().getStringExtra("captureResult");
		templateButtonRight.setVisibility(View.GONE);
		init();
		if( TextUtil.stringIsNull(ValidUtil.validUrl(resultStr))){
			titleView.setText("网址");
			visitUrl.setVisibility(View.VISIBLE);
			
			
		}else{
			titleView.setText("文本信息");
			visitUrl.setVisibility(View.GONE);
		}
		
	}

	private void init() {

		result = (TextView) findViewById(R.id.result_content);
		visitUrl = (Button) findViewById(R.id.go_text_btn);
		resultStr = getIntent().getStringExtra("captureResult");
		result.setText(resultStr);
	}
	public void copy(View view){
			
		// Passes the displayed text to TextUtil.copy, then shows a confirmation toast.
		TextUtil.copy(resultStr, getApplicationContext());
			showShortToastMessage("复制文本成功！");
	}
	public void share(View view){
		// The shared text is the scanned string followed by the shareresult string resource.
		setShare(true, false, resultStr2+getResources().getString(R.string.shareresult), null, "", false, false);
	}
	public void go(View view ){
		Intent intent = new Intent(getApplicationContext(),
				QrUrlResultActivity.class);
		intent.putExtra("captureResult", resultStr);
		startActivity(intent);
	}
}
