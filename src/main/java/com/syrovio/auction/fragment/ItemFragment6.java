/*
 * Shows a paged product list for category 26, requested with sortType 1, under an auto-scrolling
 * banner; the wall and banner are both filled from server posts. onCreateView creates the wall and
 * calls initData, which resets paging to page 1 and then calls loadData. loadData posts nextPage
 * through one shared Response. That Response's handleResult appends products and updates whether
 * more pages remain. Pull-down runs initData and pull-up runs loadData, so the two gestures share
 * nextPage and hasNextPage. The banner list is requested from onResume until one reply is handled.
 */
package com.syrovio.auction.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovio.auction.R;
import com.syrovio.auction.adapter.AdImageAdapter;
import com.syrovio.auction.base.BaseActivity;
import com.syrovio.auction.entity.IUrl;
import com.syrovio.auction.entity.Product;
import com.syrovio.auction.entity.User;
import com.syrovio.auction.ui.view.AdViewPager;
import com.syrovio.auction.ui.view.ProductWallView;
import com.syrovio.auction.util.DialogUtil;
import com.syrovio.auction.util.ToastUtils;
import com.syrovio.auction.util.UserUtil;
import com.syrovio.auction.util.http.Http;
import com.syrovio.auction.util.http.Params;
import com.syrovio.auction.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ItemFragment6 extends Fragment implements IUrl {
	private LinearLayout mProductsLayout;
	private ProductWallView mPhotoWall;
	private AdViewPager mImagePager;
	private TextView mImageCount;
	private PagerAdapter mAdapter;
	private FragmentManager fragmentManager;
	/**
	 * True only once a banner reply has installed the adapter; until then each onResume posts the
	 * banner request again.
	 */
	private boolean loadImageUrlStatus = false;
	/**
	 * Made once by initResponse and reused for every page, so it carries whichever progress dialog
	 * pd held on the first loadData.
	 */
	private Response response;
	/**
	 * Page requested next; reset to 1 by initData and incremented only in handleResult.
	 */
	private int nextPage = 1;
	private int maxPage = 1;
	private int count;
	private boolean hasNextPage = true;
	private ProgressDialog pd;
	Context mContext;

	public ItemFragment6() {
	}

	/**
	 * Stores the context so pd can be made right away; onAttach does the same when the empty
	 * constructor was used.
	 */
	public ItemFragment6(BaseActivity activity, Context mContext) {
		super();
		this.mContext = mContext;
		pd = DialogUtil.getProgressDialog(mContext);
		
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A fragment the platform re-created through the empty constructor takes its activity.
		if (mContext == null) {
			mContext = context;
			pd = DialogUtil.getProgressDialog(context);
		}
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.auction_activity, container,
				false);
		mRootView.findViewById(R.id.frame_maincontent).setVisibility(View.GONE);
		mProductsLayout = (LinearLayout) mRootView
				.findViewById(R.id.products);
		// The wall goes into mProductsLayout, and the pager and counter are looked up inside the
		// wall.
		mPhotoWall = new ProductWallView(mContext, null, mProductsLayout);
		mImagePager = (AdViewPager) mPhotoWall
				.findViewById(R.id.img_view_pager);
		mImageCount = (TextView) mPhotoWall.findViewById(R.id.img_count);
		mPhotoWall
				.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						initData();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						loadData();
					}
				});
		initData();
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initResponse() {
		response = new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");

				System.out
						.println(result.toString() + "111111111111111111111111");
				count = result.optInt("count");
				
				Gson gson = new Gson();
				List<Product> productList  = gson.fromJson(result.optString("worksList"), new TypeToken<List<Product>>() {}.getType());
				// 首次加载页面数据
				if (nextPage <= 1) {
					// A response arriving while nextPage is 1, which means the first page after a
					// reset, replaces the wall's contents instead of extending them.
					mPhotoWall.clearData();
				}
				// 将从服务器获取到的图片添加到墙上
				mPhotoWall.addData(productList);
				// Rounds up at ten items per page: count 7 gives 0+1 = 1, and count 40 gives 4.
				if(count%10==0){
					maxPage = count/10;
				}else{
					maxPage = count/10+1;
				}
				nextPage++;
				// With count 7, nextPage becomes 2 after the first page and 1 < 2 sets hasNextPage
				// false; with count 40 it stays true until nextPage reaches 5.
				hasNextPage = maxPage <nextPage ? false : true;
			}
			public void onFinish() {
				super.onFinish();
				// 刷新 头 布局
				mPhotoWall.onRefreshComplete();
			}
		};
	}


	protected void loadData() {
		// The Response captures pd, so this first call needs onAttach or the two-argument
		// constructor to have set it.
		if (response == null) {
			initResponse();
		}
		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", nextPage);
			params.put("sortType", "1");
			User user = UserUtil.getUser();
			// Sends memberId -1 when no user is signed in.
			if (user == null) {
				params.put("memberId", "-1");
			} else {
				params.put("memberId", user.getId());
			}
			params.put("categoryId", "26");
			params.put("type", "4");
			Http.post("http://auction.example/mobile/listWorks.action", params, response);
		} else{
			// No request is made here, so the pull gesture has to be closed directly, since
			// onFinish will not be called.
			ToastUtils.showToast("已经是最后一页");
			mPhotoWall.onRefreshComplete();
		}
	}



	private void initData() {
		nextPage = 1;
		hasNextPage = true;
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!loadImageUrlStatus) {
			loadImageUrl();
		}
		if (mPhotoWall != null) {
			mPhotoWall.setCheckVisibility(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mPhotoWall != null) {
			mPhotoWall.setCheckVisibility(false);
		}

	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mPhotoWall.removeAllViews();
	}



	/**
	 * Gathers each entry of result.adList, hands the list to a new banner adapter and starts
	 * auto-scrolling. The flag is set last, so onResume retries the request whenever handleResult
	 * has not run.
	 */
	private void loadImageUrl() {
		final List<JSONObject> advertisments = new ArrayList<JSONObject>();
		Http.post("http://auction.example/mobile/listAd.action", null, new Response(null) {
			@Override
			public void handleResult(JSONObject json) {
				JSONArray jsonArray = json.optJSONObject("result").optJSONArray(
						"adList");
				for (int i = 0; i < jsonArray.length(); i++) {
					advertisments.add(jsonArray.optJSONObject(i));
				}
				mAdapter = new AdImageAdapter(mContext, advertisments, null, null);
				mImagePager.setBannerAdapter(mAdapter);
				mImagePager.startAutoScroll();
				loadImageUrlStatus = true;
			}
		});

	}

}
