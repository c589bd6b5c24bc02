/*
 * Shows two auction lists as swipeable pages under two tab labels. Each page is an
 * AuctionListFragment that the nested SectionsPagerAdapter builds with its own ProductListEnum
 * value. Tab clicks and page swipes both go through changeTab, which moves the ViewPager and
 * restyles both labels with UiUtil, so the labels and the page stay in step. The root view is
 * inflated once and detached from any old parent before reuse, while every onCreateView makes a
 * new adapter on the child fragment manager.
 */
package com.syrovio.auction.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovio.auction.R;
import com.syrovio.auction.base.BaseActivity;
import com.syrovio.auction.base.BaseFragment;
import com.syrovio.auction.enums.ProductListEnum;
import com.syrovio.auction.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AuctionFragment extends BaseFragment implements View.OnClickListener{
	private SectionsPagerAdapter mPagerAdapter;
	/** 正在拍卖 */
	private TextView tab0;
	/** 即将拍卖 */
	private TextView tab1;
	/**当拍品页*/
	private ViewPager      mViewPager;
	int currentPosition = 0;

	public AuctionFragment() {
	}

	public AuctionFragment(BaseActivity context, Context mContext) {
		super(context, mContext);
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only on the first call; later calls reuse the cached view.
		if(mRootView==null){
			mRootView = inflater.inflate(R.layout.auction, container, false);
		}
		// A cached view may still be attached to the container from an earlier creation, and
		// Android throws when a view that already has a parent is added again.
		ViewGroup parent = (ViewGroup)mRootView.getParent();
		if(parent != null){
			parent.removeView(mRootView);
		}
		// The pages are nested inside this fragment, so their fragments belong to the child
		// fragment manager.
		mPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		initView();
		return mRootView;
	}
	
	
	private void initView() {
		mContext.initCenterTextView(R.string.frament_title_auction);
		mViewPager=(ViewPager) mRootView.findViewById(R.id.order_pager);
		tab0 = (TextView) mRootView.findViewById(R.id.tab1);
		tab1 = (TextView) mRootView.findViewById(R.id.tab2);
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		mViewPager.setAdapter(mPagerAdapter);
		// On a swipe, changeTab sets the pager to the page already selected, so in effect only the
		// tab styles change.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				changeTab(position);
			}
			
		});
		changeTab(0);
	}


    /**
     * 控制 Tab显示状态
     *
     * @param position
     */
    private void changeTab(int position) {
        // Only 0 and 1 match; any other position changes nothing.
        switch (position) {
            case 0:
            	mViewPager.setCurrentItem(0);
            	UiUtil.setSelectTab(getResources(), tab0, true);
				UiUtil.setSelectTab(getResources(), tab1, false);
                break;
            case 1:
            	mViewPager.setCurrentItem(1);
            	UiUtil.setSelectTab(getResources(), tab0, false);
				UiUtil.setSelectTab(getResources(), tab1, true);
				break;
        }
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
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		private List<AuctionListFragment> framents = new ArrayList<AuctionListFragment>();
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
		    // getCount caps positions at 0 and 1, so one of the two cases always assigns the
		    // fragment.
		    AuctionListFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new AuctionListFragment( ProductListEnum.AUCTIONING_1,pd);
                    break;
                case 1:
                    fragment = new AuctionListFragment( ProductListEnum.AUCTIONING_2,pd);
                    break;
            }
           
            // Pages are appended in the order getItem is called, so a list index matches the page
            // position only when page 0 was created first.
            framents.add(fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
		/**
		 * 获取某个索引的fragment
		 * @param position
		 * @return
		 */
		public AuctionListFragment getFrament(int position){
			// Returns null until a fragment exists at that index; when one does, it also switches
			// the visible tab to that position.
			if(framents.size() > position){
				changeTab(position);
				return framents.get(position);
			}
			return null;
		}
	}
	

}
