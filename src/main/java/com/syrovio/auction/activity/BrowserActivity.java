/*
 * Builds a WebView in code and makes it the content view, then sets the title and loads the page
 * from the launching intent's extras.
 */
package com.syrovio.auction.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.syrovio.auction.base.BaseHideRightButtonActivity;

/**
 * Shows the page of extra "url" under the title of extra "title".
 */
public class BrowserActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		initCenterTextView(getIntent().getStringExtra("title"));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
