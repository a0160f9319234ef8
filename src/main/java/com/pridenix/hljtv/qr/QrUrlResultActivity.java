/*
 * Opens the scanned URL in an in-app WebView with JavaScript enabled. Setting a plain
 * WebViewClient keeps link navigation inside this WebView instead of handing it to another app.
 */
package com.pridenix.hljtv.qr;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridenix.hljtv.R;
import com.pridenix.hljtv.activity.AbstractActivity;

/**
 * 扫到的网址("captureResult")在页面内打开
 */
public class QrUrlResultActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_url_result);
		titleView.setText("网址");
		templateButtonRight.setVisibility(View.GONE);
		WebView webView = (WebView) findViewById(R.id.qr_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// The extra is the raw scanned text, loaded as given.
		webView.loadUrl(getIntent().getStringExtra("captureResult"));
	}
}
