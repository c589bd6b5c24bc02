/*
 * Builds the home tab page of the product list: initView inflates the layout, wires four shortcut
 * entries and the pull listeners, fetches the ad banner and loads the first product page. Products
 * come from listWorks.action ten to a page. loadData posts the request, and the shared Response
 * parses it and updates nextPage, maxPage and hasNextPage, so pull-down restarts at page 1 and
 * pull-up appends the next page. Ads come from listAd.action and feed an AdImageAdapter tied to
 * the indicator and pager given to the constructor.
 */
package com.syrovio.auction.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovio.auction.R;
import com.syrovio.auction.activity.PinPai;
import com.syrovio.auction.activity.XianShiGou;
import com.syrovio.auction.adapter.AdImageAdapter;
import com.syrovio.auction.entity.IUrl;
import com.syrovio.auction.entity.Product;
import com.syrovio.auction.entity.User;
import com.syrovio.auction.ui.view.AdViewPager;
import com.syrovio.auction.ui.view.ProductWallView2;
import com.syrovio.auction.util.DialogUtil;
import com.syrovio.auction.util.ToastUtils;
import com.syrovio.auction.util.UserUtil;
import com.syrovio.auction.util.http.Http;
import com.syrovio.auction.util.http.Params;
import com.syrovio.auction.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pulltorefresh.library.PullToRefreshBase;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabDetailPager0 extends BaseMenuDetailPager implements IUrl {

	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private int count;
	private Context mContext;
	private PagerAdapter mAdapter;
	@ViewInject(R.id.mfragment)
	private FrameLayout mf;
	private View mRootView;
	private LinearLayout mProductsLayout;
	private ProductWallView2 mPhotoWall;
	private AdViewPager mImagePager;
	private TextView mImageCount;
	private boolean loadImageUrlStatus = false;
	protected ProgressDialog  pd ;
	/**
	 * The indicator and pager are only passed on to the ad adapter built in loadImageUrl.
	 */
	public TabDetailPager0(Context activity, TabPageIndicator indicator, ViewPager pager) {
		super(activity);
		mIndicator = indicator;
		mViewPager = pager;
		mContext = activity;

	}
	private FragmentManager fragmentManager;
	
	public View initView(Context mContext) {
		pd = DialogUtil.getProgressDialog(mActivity);
		mRootView = View.inflate(mContext, R.layout.auction_activity, null); 
		// The main-content frame is hidden; the page content comes from the product wall built on
		// the products layout.
		mRootView.findViewById(R.id.frame_maincontent).setVisibility(View.GONE);
        mProductsLayout = (LinearLayout) mRootView.findViewById(R.id.products);
		mPhotoWall = new ProductWallView2(mContext,null,mProductsLayout);
		// The banner pager and its counter are found inside the product wall's own view.
		mImagePager = (AdViewPager) mPhotoWall.findViewById(R.id.img_view_pager);
		mImageCount = (TextView) mPhotoWall.findViewById(R.id.img_count);
        LinearLayout line_huidaoxiaoyuan=(LinearLayout) mPhotoWall.findViewById(R.id.line_huidaoxiaoyuan);
		LinearLayout line_kaixuejili=(LinearLayout) mPhotoWall.findViewById(R.id.line_kaixuejili);
		LinearLayout line_xiangoumiaosha=(LinearLayout) mPhotoWall.findViewById(R.id.line_xiangoumiaosha);
		LinearLayout line_xinyonghuzhuanqu=(LinearLayout) mPhotoWall.findViewById(R.id.line_xinyonghuzhuanqu);
		line_xiangoumiaosha.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, XianShiGou.class);
				mContext.startActivity(intent);
			}
		});
		// This entry only shows a not-yet-available toast.
		line_xinyonghuzhuanqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ToastUtils.showToast("暂未开通");
			}
		});
		// This entry and the next both open PinPai with school set, differing only in the id
		// extra.
		line_huidaoxiaoyuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, PinPai.class);   //品牌
				intent.putExtra("id", 101);
				intent.putExtra("school",true);
				mContext.startActivity(intent);
			}
		});
		line_kaixuejili.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, PinPai.class);   //品牌
				intent.putExtra("id", 102);
				intent.putExtra("school",true);
				mContext.startActivity(intent);
			}
		});
		// Pull-down restarts from page 1; pull-up asks for the next page and, past the last one,
		// just ends the refresh.
		mPhotoWall.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ScrollView>() {
			@Override   
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				System.out.println("下拉了++++++++++++++++++++++++++++++");
				initData1();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				System.out.println("上拉了++++++++++++++++++++++++++++++");
			    loadData();
			}
		});  
	    
		// The ad list is requested only until one response has succeeded, because loadImageUrl
		// sets the flag.
		if (!loadImageUrlStatus)
			loadImageUrl();
		initData1();
		return mRootView;
	}
	
	/**
	 * Paging state shared by loadData and the response: nextPage is the page to request, and
	 * hasNextPage turns false once nextPage passes maxPage.
	 */
	private int nextPage = 1;
	private int maxPage = 1;
	private boolean hasNextPage = true;
	private Response response;
	
	//初始化response
	private void initResponse() {
		// Built once and reused for every page request, so its callbacks always update the same
		// fields.
		response = new Response(pd) {
			@Override 
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				System.out.println(result.toString()+"pager00000000000000000000000000000000000000这是pager0打印的");
				count = result.optInt("count");
				
				List<Product> mListProducts = new Gson().fromJson(result.optString("worksList"), 
				        new TypeToken<List<Product>>() {  
				        }.getType());
				// Page 1 replaces the wall's items; later pages append to them.
				if (nextPage <= 1) {
					mPhotoWall.clearData();
				}
				mPhotoWall.addData(mListProducts);

				// maxPage is count divided by 10, rounded up: 25 gives 3, 20 gives 2, and 0 gives
				// 0.
				if (count % 10 == 0) {
					maxPage = count / 10;
				} else {
					maxPage = count / 10 + 1;
				}
				// For 25 items, after page 1 nextPage is 2 and 3 >= 2 keeps loading; after page 3
				// it is 4, hasNextPage turns false, and the next pull-up shows the last-page
				// toast.
				nextPage++;
				hasNextPage = maxPage < nextPage ? false : true;
				
			}
			
			@Override
			public void onFinish() {	
				// Stops the pull-to-refresh spinner once the request ends.
				super.onFinish();
				mPhotoWall.onRefreshComplete();
			}
		};
	}

	private void loadData() {
		// The Response is created lazily on first use.
		if (response == null) {initResponse();}
		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", nextPage);
			params.put("sortType", "1");
			// With no logged-in user, memberId is -1 and type is 4; with one, the user's id and
			// type 10 are sent.
			User user = UserUtil.getUser();
			if (user == null)
				params.put("memberId", "-1");
			else
				params.put("memberId", user.getId());

			if (UserUtil.getUser() == null)
				params.put("type", "4");  
			else 
				params.put("type", "10");
			Http.post("http://auction.example/mobile/listWorks.action", params, response);
		} else {
			
			// Past the last page no request is sent, so the refresh is ended here instead of in
			// onFinish.
			ToastUtils.showToast("已经是最后一页");
			mPhotoWall.onRefreshComplete();
		}
	}

	public void initData1() {
		// Resets paging so that the first response clears the wall before adding page 1.
		nextPage = 1;
		hasNextPage = true;
		loadData();
	}


	private void loadImageUrl() {

		// Filled inside the callback; the adapter is built only after every adList entry is added.
		final List<JSONObject> advertisments = new ArrayList<JSONObject>();
		// Posted with no parameters and with null given to Response instead of pd.
		Http.post("http://auction.example/mobile/listAd.action", null, new Response(null) {
			@Override
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				JSONArray jsonArray = result.optJSONArray("adList");

				for (int i = 0; i < jsonArray.length(); i++) {
					advertisments.add(jsonArray.optJSONObject(i));
				}
				mAdapter = new AdImageAdapter(mContext, advertisments,
						mIndicator, mViewPager);
				mImagePager.setBannerAdapter(mAdapter);
				mImagePager.startAutoScroll();
				// Set only after the banner is running, so a failed ad request lets the next
				// initView try again.
				loadImageUrlStatus = true;
			}
		});

	}

}
