/*
 * Two tabs over a two-page ViewPager. A tab tap and a page swipe both go through changeTab, which
 * moves the pager and restyles both tabs so that they always agree.
 */
package com.syrovio.auction.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syrovio.auction.R;
import com.syrovio.auction.base.BaseHideRightButtonActivity;
import com.syrovio.auction.fragment.FenSiFragment;
import com.syrovio.auction.fragment.GuanZhuFragment;
import com.syrovio.auction.util.UiUtil;

/**
 * 通讯录: the member's fans (粉丝) and the members he follows (关注), a tab each.
 */
public class TongXunLu extends BaseHideRightButtonActivity {
	private ViewPager mViewPager;
	private TextView tab0;
	private TextView tab1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auction);
		initCenterTextView("通讯录");
		// Field tab0 is bound to view tab1 and field tab1 to view tab2; onClick maps them back to
		// pages 0 and 1.
		tab0 = (TextView) findViewById(R.id.tab1);
		tab1 = (TextView) findViewById(R.id.tab2);
		tab0.setText("粉丝");
		tab1.setText("关注");
		// The activity itself is the click listener, and its onClick picks the page.
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.order_pager);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Page 0 is the fans list and page 1 the followed members.
				return position == 0 ? new FenSiFragment() : new GuanZhuFragment();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// After a swipe the page is already current, so setCurrentItem in changeTab does
				// not move it again.
				changeTab(position);
			}
		});
		// The page listener does not fire for the first page, so the tabs are styled here for page
		// 0.
		changeTab(0);
	}

	private void changeTab(int position) {
		mViewPager.setCurrentItem(position);
		UiUtil.setSelectTab(getResources(), tab0, position == 0);
		UiUtil.setSelectTab(getResources(), tab1, position == 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			changeTab(0);
			break;
		case R.id.tab2:
			changeTab(1);
			break;
		}
	}
}
