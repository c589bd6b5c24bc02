/*
 * Shows order messages on their own screen: it sets the myfragment layout and the title, then puts
 * a new MsgFragment into the frame container under the tag "frag".
 */
package com.syrovio.auction.activity;

import android.os.Bundle;

import com.syrovio.auction.R;
import com.syrovio.auction.base.BaseHideRightButtonActivity;
import com.syrovio.auction.fragment.MsgFragment;

public class MsgActivity extends BaseHideRightButtonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfragment);
		initCenterTextView("订单消息");

				MsgFragment myInfoFragment=new MsgFragment();
				// replace also drops any fragment restored in the frame after a re-creation.
				getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame, myInfoFragment, "frag").commit();
	}

	
}
