/*
 * Shows the user's chosen channels as swipeable tabs with a title indicator. onCreateView inflates
 * the root view once and reuses it, then initData loads the user channel list, attaches
 * NewsTabAdapter to the ViewPager and binds the TabPageIndicator at the page index MainActivity
 * reports. NewsTabAdapter builds each page on first visit and caches it by position. It picks the
 * pager class by position for the first two pages and by channel name through getMyView for the
 * rest. Selecting a page toggles an element on MainActivity, and the button opens ChannelActivity,
 * whose returned index goes back to MainActivity.
 */
package com.syrovio.auction.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrovio.auction.MainApplication;
import com.syrovio.auction.R;
import com.syrovio.auction.activity.ChannelActivity;
import com.syrovio.auction.activity.MainActivity;
import com.syrovio.auction.base.BaseMenuDetailPager;
import com.syrovio.auction.base.TabDetailPager0;
import com.syrovio.auction.base.TabDetailPager1;
import com.syrovio.auction.base.TabDetailPager10;
import com.syrovio.auction.base.TabDetailPager11;
import com.syrovio.auction.base.TabDetailPager12;
import com.syrovio.auction.base.TabDetailPager13;
import com.syrovio.auction.base.TabDetailPager14;
import com.syrovio.auction.base.TabDetailPager15;
import com.syrovio.auction.base.TabDetailPager16;
import com.syrovio.auction.base.TabDetailPager2;
import com.syrovio.auction.base.TabDetailPager3;
import com.syrovio.auction.base.TabDetailPager4;
import com.syrovio.auction.base.TabDetailPager5;
import com.syrovio.auction.base.TabDetailPager7;
import com.syrovio.auction.base.TabDetailPager8;
import com.syrovio.auction.base.TabDetailPager9;
import com.syrovio.auction.bean.ChannelItem;
import com.syrovio.auction.bean.ChannelManage;
import com.syrovio.auction.entity.IConstants;
import com.syrovio.auction.entity.IMessage;
import com.syrovio.auction.entity.IUrl;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class HomeFragment3 extends Fragment implements IConstants, IUrl,
		IMessage, ViewPager.OnPageChangeListener {
	private Context mContext;
	private View mRootView;
	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;
	private ImageView btn_next;
	private MainActivity mainActivity;
	/**
	 * Filled by initData before the adapter is attached; the adapter's count, titles and name
	 * lookups all read from it, so it must be loaded first.
	 */
	ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = HomeFragment3.this.getActivity();
		// The root view is inflated only the first time and kept on the fragment, so later
		// onCreateView calls reuse the same view tree.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.auction_activity2, container,
					false);
		}
		// A kept root view can still belong to the previous container, and adding a view that
		// already has a parent throws IllegalStateException, so it is detached before being
		// returned.
		ViewGroup vg = (ViewGroup) mRootView.getParent();
		if (vg != null) {
			vg.removeView(mRootView);
		}
		// The cast requires the host to be MainActivity; initData, onPageSelected and
		// onActivityResult all call its methods.
		mainActivity = (MainActivity) HomeFragment3.this.getActivity();
		mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_menu_detail);
		btn_next = (ImageView) mRootView.findViewById(R.id.btn_next);

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ChannelActivity.class);
				// Started through the fragment rather than the activity, so the result comes back
				// to this fragment's onActivityResult with request code 1.
				HomeFragment3.this.startActivityForResult(intent, 1);
			}
		});

		mIndicator = (TabPageIndicator) mRootView
				.findViewById(R.id.tpi_indicator);

		// Must run after mViewPager, mIndicator and mainActivity are assigned above, since it uses
		// all three.
		initData();
		return mRootView;
	}

	private void initData() {
		// The cast holds only if getUserChannel returns an ArrayList.
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(MainApplication.getInstance().getSQLHelper()).getUserChannel();
		NewsTabAdapter mAdapter = new NewsTabAdapter();
		mViewPager.setAdapter(mAdapter);
		System.out.println(mainActivity.getzhizhen() + "指针");
		// The second argument sets the starting page, so the tabs reopen at the index MainActivity
		// keeps.
		mIndicator.setViewPager(mViewPager, mainActivity.getzhizhen());
		mIndicator.setOnPageChangeListener(this);
		// setViewPager selected the start page before this listened, so the title is set here.
		onPageSelected(mainActivity.getzhizhen());
	}

	/**
	 * Creates one page per user channel. The list index is the page position, so the list order is
	 * the tab order.
	 */
	class NewsTabAdapter extends PagerAdapter {

		/**
		 * Views are cached by position for the adapter's lifetime. destroyItem only detaches them,
		 * so returning to a page re-adds the same instance with whatever it already loaded.
		 */
		private Map<Integer, View> fragments = new HashMap<Integer, View>();

		@Override
		public CharSequence getPageTitle(int position) {
			// For a channel named X the title is "  X  ", which gives the indicator's tabs spacing
			// on both sides.
			return "  " + userChannelList.get(position).getName()
					+ "  ";
		}

		@Override
		public int getCount() {
			return userChannelList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check
			// matches view to key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = fragments.get(position);
			if (view != null) {
				// 如果找到缓存的视图，则直接显示
				container.addView(view);
			} else {
				// 如果没有找到，则重新初始化
				switch (position) {
				// Only the first page receives the indicator and the pager along with the context.
				case 0:
					view = new TabDetailPager0(mContext, mIndicator, mViewPager)
							.initView(mContext);
					container.addView(view);
					break;
				case 1:
					view = new TabDetailPager1(mContext).initView(mContext);
					container.addView(view);
					break;
				case 2:
					// From position 2 on, the channel name rather than the position picks the page
					// class. A channel therefore keeps its page type wherever the user places it
					// in the list.
					view = HomeFragment3.this.getMyView(userChannelList.get(2).getName()).initView(mContext);
					container.addView(view);
					break;
				case 3:
					view = HomeFragment3.this.getMyView(userChannelList.get(3).getName()).initView(mContext);
					container.addView(view);
					break;
				case 4:
					view = HomeFragment3.this.getMyView(userChannelList.get(4).getName()).initView(mContext);
					container.addView(view);
					break;
				case 5:
					view = HomeFragment3.this.getMyView(userChannelList.get(5).getName()).initView(mContext);
					container.addView(view);
					break;
				case 6:
					view = HomeFragment3.this.getMyView(userChannelList.get(6).getName()).initView(mContext);
					container.addView(view);
					break;
				case 7:
					view = HomeFragment3.this.getMyView(userChannelList.get(7).getName()).initView(mContext);
					container.addView(view);
					break;
				case 8:
					view = HomeFragment3.this.getMyView(userChannelList.get(8).getName()).initView(mContext);
					container.addView(view);
					break;
				case 9:
					view = HomeFragment3.this.getMyView(userChannelList.get(9).getName()).initView(mContext);
					container.addView(view);
					break;
				case 10:
					view = HomeFragment3.this.getMyView(userChannelList.get(10).getName()).initView(mContext);
					container.addView(view);
					break;
				case 11:
					view = HomeFragment3.this.getMyView(userChannelList.get(11).getName()).initView(mContext);
					container.addView(view);
					break;
				case 12:
					view = HomeFragment3.this.getMyView(userChannelList.get(12).getName()).initView(mContext);
					container.addView(view);
					break;
				}
				// 放进缓存
				fragments.put(position, view);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view from the pager; it stays in the fragments map for reuse.
			container.removeView((View) object);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only position 1 calls setDIT on MainActivity; every other position calls
		// setInVisibleDIT.
		if (position == 1) {
			mainActivity.setDIT();
		} else {
			mainActivity.setInVisibleDIT();
		}
	}

	/**
	 * Returns a new pager bound to mContext for a matching channel name, or null when the name
	 * matches none of the branches.
	 */
	public BaseMenuDetailPager getMyView(String name) {
		BaseMenuDetailPager basePager = null;
		if ("饰品".equals(name)) {
			basePager = new TabDetailPager2(mContext);
		} else if ("书画".equals(name)) {
			basePager = new TabDetailPager3(mContext);
		} else if ("手工".equals(name)) {
			basePager = new TabDetailPager4(mContext);
		} else if ("居家".equals(name)) {
			basePager = new TabDetailPager5(mContext);
		} else if ("珠宝".equals(name)) {
			basePager = new TabDetailPager7(mContext);
		} else if ("科技".equals(name)) {
			basePager = new TabDetailPager8(mContext);
		} else if ("摆件".equals(name)) {
			basePager = new TabDetailPager9(mContext);
		} else if ("创意".equals(name)) {
			basePager = new TabDetailPager10(mContext);
		} else if ("文娱".equals(name)) {
			basePager = new TabDetailPager11(mContext);
		} else if ("工艺品".equals(name)) {
			basePager = new TabDetailPager12(mContext);
		} else if ("其他".equals(name)) {
			basePager = new TabDetailPager13(mContext);
		} else if ("女性".equals(name)) {
			basePager = new TabDetailPager14(mContext);
		} else if ("闲置品".equals(name)) {
			basePager = new TabDetailPager15(mContext);
		} else if ("首发".equals(name)) {
			basePager = new TabDetailPager16(mContext);
		}
		return basePager;
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, as when ChannelActivity closes without setting a result, leaves
        // everything unchanged.
        if (data!=null) {
            boolean ischanged = data.getBooleanExtra("ischanged", false);
            // The index defaults to 0 when the extra is absent and is what setNewHomefragment
            // receives.
            int  index = data.getIntExtra("index", 0);
            System.out.println(index+"在onActivityResult中的index");
            if (ischanged) {
						mainActivity.setNewHomefragment(index);
			}else {
				mainActivity.setNewHomefragment(index);
			}
        }
    }

}
