/*
 * Feeds a looping ad banner pager, with two extra pages added around the real ads. Page 0 shows
 * the last ad, the final page shows the first, and page n in between shows ad n-1. Each page loads
 * its ad's picPath. Its click action depends on the page it stands for: page 1 opens Lunbotu,
 * pages 2 and 3 open an artist's details after a login check, and pages 4 and 5 switch the tab
 * indicator.
 */
package com.syrovio.auction.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrovio.auction.R;
import com.syrovio.auction.activity.DetailArtistActivity;
import com.syrovio.auction.activity.Lunbotu;
import com.syrovio.auction.handler.ImageClickHandler;
import com.syrovio.auction.util.ToastUtils;
import com.syrovio.auction.util.UserUtil;
import com.syrovio.auction.util.image.cache.ImageCache;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdImageAdapter extends PagerAdapter{
	/**
	 * Must hold at least one ad. With none, getCount is 2 and page 0 asks for index -1, which
	 * throws.
	 */
	private List<JSONObject> mAdInfos;
	private Context mContext;
	/**
	 * One ImageView per page, created once and reused each time that page is built.
	 */
	private List<ImageView> banners;
	private ImageClickHandler imageClickHandler;
	
	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	protected ProgressDialog pd;
	
	/**
	 * ads must be non-null, since its size is read first; mIndicator may be null.
	 */
	public AdImageAdapter(Context context, List<JSONObject> ads, TabPageIndicator mIndicator, ViewPager mViewPager) {
		this.banners = new ArrayList<ImageView>(ads.size());
		initBanners(context, ads.size());
		this.mAdInfos = ads;
		this.mContext = context;
		this.mIndicator = mIndicator;
		this.mViewPager = mViewPager;
	}
	
	// two extra pages wrap around the first and last ads
	private void initBanners(Context context, int pageCount) {
		this.imageClickHandler = new ImageClickHandler(context);
		// For example, 3 ads give 5 pages.
		int count = pageCount + 2;
		for(int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			banners.add(imageView);
		}
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the ImageView itself, which instantiateItem returns.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view lets the same ImageView be added again when the page is rebuilt.
		container.removeView((android.view.View) object);
	}
	
	@Override
	public Object instantiateItem(View container, final int position) {
		final ImageView banner = banners.get(position);
		final JSONObject jsonObject;
		
		// With 3 ads (5 pages), position 0 uses index 5-2-1=2 (the last ad), position 4 uses index
		// 0, and position 2 uses index 1.
		if(position == 0) {
			jsonObject = mAdInfos.get(getCount() - 2 -1);
		} else if (position == getCount()-1) {
			jsonObject = mAdInfos.get(0);
		} else {
			jsonObject = mAdInfos.get(position -1);
		}

		ImageCache.setImageBitmap(mContext, banner,
				jsonObject.optString("picPath"), R.drawable.home_1);

		// optInt gives 0 when the ad has no memberId.
		final int id = jsonObject.optInt("memberId");
		// A copy page acts as the real page it copies.
		final int page = position == 0 ? getCount() - 2 : position == getCount() - 1 ? 1 : position;
		// With 3 ads, position 0 acts as page 3 and position 4 acts as page 1.
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click target depends on the page, not on the ad shown. Only pages 1 to 5
				// act. Page 2 opens a fixed member, and page 3 uses the ad's memberId.
				switch (page) {
				case 1:
					Intent in = new Intent(mContext, Lunbotu.class);
					mContext.startActivity(in);
					break;
				case 2:
					// The artist screen opens only when checkLogin returns true.
					if (UserUtil.checkLogin(mContext)) {
						Intent intent = new Intent(mContext, DetailArtistActivity.class);
						intent.putExtra("member_id","1683");
						imageClickHandler.click(banner, intent);
					}
					break;
				case 3:
					if (UserUtil.checkLogin(mContext)) {
						Intent intent = new Intent(mContext, DetailArtistActivity.class);
						intent.putExtra("member_id", String.valueOf(id));
						imageClickHandler.click(banner, intent);
					}
					break;
				case 4:
					ToastUtils.showToast1("正在跳转");
					// Switches the indicator to tab index 6 here and to tab index 9 below. A banner
					// outside the tab pager has no indicator.
					if (mIndicator != null) {
						mIndicator.setViewPager(mViewPager, 6);
					}
					break;
				case 5:
					ToastUtils.showToast1("正在跳转");
					if (mIndicator != null) {
						mIndicator.setViewPager(mViewPager, 9);
					}
					break;
				default:
					break;
				}
			}
		});

		((ViewPager)container).addView(banner);
		return banner;
	}

}
