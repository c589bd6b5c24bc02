/*
 * Hosts ExternalFragment in the layout's frame and exposes the work's name and price from the
 * launching intent.
 */
package com.syrovio.auction.activity;

import android.os.Bundle;

import com.syrovio.auction.R;
import com.syrovio.auction.base.BaseHideRightButtonActivity;
import com.syrovio.auction.zhifubao.ExternalFragment;

/**
 * The payment screen for the work named in the extras "name" and "price".
 */
public class PayDemoActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment);
		initCenterTextView("支付");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, new ExternalFragment()).commit();
	}

	/**
	 * Read from the intent on each call, so it is null when the caller set no such extra.
	 */
	public String getWorkName() {
		return getIntent().getStringExtra("name");
	}

	public String getWorkPrice() {
		return getIntent().getStringExtra("price");
	}
}
