/*
 * Shows one shop item page in a WebView.
 */
package com.talvetix.zuowen;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * 淘货商品页
 */
public class TaoHuoWebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taohuo_activity);
		WebView webView = (WebView) findViewById(R.id.wv_taohuo);
		// Expects the starting intent to carry the page address under the "URL" extra, as the shop
		// grid supplies it.
		webView.loadUrl(getIntent().getExtras().getString("URL"));
	}
}
