/*
 * Activity base whose onCreate hides the search button right after BaseActivity.onCreate shows it.
 */
package com.syrovio.auction.base;

import android.os.Bundle;

/**
 * 这个类是用于隐藏Search Button的activity
 */
public abstract class BaseHideRightButtonActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideRightButton();
	}
}
