/*
 * Maps pager positions to new fragment instances. FragmentPagerAdapter calls getItem only for a
 * position that has no fragment yet, and after that it reuses that fragment.
 */
package com.syrovio.auction.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrovio.auction.activity.MainActivity;
import com.syrovio.auction.fragment.AboutFragment;
import com.syrovio.auction.fragment.AuctionFragment;
import com.syrovio.auction.fragment.FinderFragment;
import com.syrovio.auction.fragment.HomeFragment3;
import com.syrovio.auction.fragment.MsgFragment;

/**
 * The main screen's tab fragments, by MainActivity's tab index (首页, 拍卖会, 消息, 关于, 发现).
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
	private Context mContext;
	private MainActivity mActivity;

	public MainPagerAdapter(FragmentManager fm, Context context, MainActivity activity) {
		super(fm);
		mContext = context;
		mActivity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new HomeFragment3();
		case 1:
			// Only the auction tab is given the activity and the context.
			return new AuctionFragment(mActivity, mContext);
		case 2:
			return new MsgFragment();
		case 3:
			return new AboutFragment();
		// Position 4, and any other index, falls here and gives the finder tab.
		default:
			return new FinderFragment();
		}
	}

	@Override
	public int getCount() {
		// Must match the five positions that getItem handles.
		return 5;
	}
}
