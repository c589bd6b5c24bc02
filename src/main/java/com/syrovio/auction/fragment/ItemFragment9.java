/*
 * Presents a pull-to-refresh wall of auction works for one fixed category, with an auto-scrolling
 * advertisement banner above it. onCreateView builds the wall and requests page 1. Pull-down
 * resets paging through initData, while pull-up fetches the next page through loadData. A single
 * lazily built Response handles every page reply, clearing or extending the wall and recomputing
 * nextPage, maxPage and hasNextPage for later loadData calls. Resume requests the banner until one
 * reply has been handled.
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
public class ItemFragment9 extends Fragment implements IUrl {
	
	private ProgressDialog pd;
	private FragmentManager fragmentManager;
	Context mContext;
	

	public ItemFragment9() {
	}

	/**
	 * Saves the context and creates the progress dialog that the paged Response shows while
	 * loading.
	 */
	public ItemFragment9(BaseActivity activity, Context context) {
		this.mContext = context;
		pd = DialogUtil.getProgressDialog(context);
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.auction_activity, container, false);
		// Hides frame_maincontent so only the product wall in the products layout shows; the
		// banner pager and count label are found inside the wall rather than the root view.
		mRootView.findViewById(R.id.frame_maincontent).setVisibility(View.GONE);
		mProductsLayout = (LinearLayout) mRootView.findViewById(R.id.products);
		mPhotoWall = new ProductWallView(mContext, null, mProductsLayout);
		mImagePager = (AdViewPager) mPhotoWall.findViewById(R.id.img_view_pager);
		mImageCount = (TextView) mPhotoWall.findViewById(R.id.img_count);
		mPhotoWall.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadData();
			}
		});
		// Paging restarts at page 1 whenever the view is created; pd is set by now through the
		// constructor or onAttach, so the Response built in loadData has a dialog.
		initData();
		return mRootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private Response response;
	private LinearLayout mProductsLayout;
	private ProductWallView mPhotoWall;

	private int count;

	private AdViewPager mImagePager;

	private TextView mImageCount;

	private PagerAdapter mAdapter;

	private void initResponse() {
		// This Response is shared by every page request; onFinish ends the wall's pull indicator
		// after each request.
		response = new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				System.out.println(result.toString() + "111111111111111111111111");
				count = result.optInt("count");
				List<Product> items = new Gson().fromJson(result.optString("worksList"), new TypeToken<List<Product>>(){}.getType());
				// The increment comes later, so nextPage still holds the requested page; 1 means a
				// fresh load that replaces the wall's items instead of appending.
				if (nextPage <= 1) {
					mPhotoWall.clearData();
				}
				mPhotoWall.addData(items);
				// Treats a page as 10 items and rounds up: count 11 gives 11 % 10 = 1, so maxPage
				// is 1 + 1 = 2; count 10 gives 1; count 0 gives 0.
				if(count % 10 == 0){
					maxPage = (count / 10);
				}else{
					maxPage = (count / 10) + 1;
				}
				nextPage++;
				// With count 11, after page 1 nextPage is 2 and 2 < 2 is false, so hasNextPage is
				// true; after page 2 nextPage is 3 and paging stops. Count 0 stops paging after
				// the first reply.
				hasNextPage = maxPage < nextPage ? false:true;
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				mPhotoWall.onRefreshComplete();
			}
		};
		
	}

	
	private boolean loadImageUrlStatus = false;
	private int nextPage = 1;
	private int maxPage = 1;
	private boolean hasNextPage = true;//是否有下一页
	
	protected void loadData() {
		// Built on the first call only, after pd has been set.
		if (response == null) {
			initResponse();
		}
		if(hasNextPage){//是否有下一页
			Params params = new Params();
			// Requests the page held in nextPage, which handleResult advances after each reply.
			params.put("pageNo", nextPage);
			params.put("sortType", "2");
			User user = UserUtil.getUser();
			// A missing user is sent as memberId -1.
			if (user == null) {
				params.put("memberId", "-1");
			}else{
				params.put("memberId", user.getId());
			}
			params.put("type", "4");
			// categoryId is fixed at 27 for every request from this fragment, with type 4 and
			// sortType 2.
			params.put("categoryId", "27");
			Http.post("http://auction.example/mobile/listWorks.action", params, response);
		}else{
			// Since no request is posted, the Response's onFinish will not run, so the pull-up
			// indicator is ended here.
			ToastUtils.showToast("已经是最后一页");
			mPhotoWall.onRefreshComplete();
		}
		
	}
	
	private void initData() {
		// Both counters are reset so a pull-down can reload page 1 after paging has run out.
		nextPage = 1;
		hasNextPage = true;
		loadData();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// loadImageUrlStatus becomes true only inside the banner reply, so each resume repeats the
		// request until one reply has been handled, and it stops after that.
		if (!this.loadImageUrlStatus) {
			loadImageUrl();
		}
		if (mPhotoWall != null) {
			// Turned on here and off in onPause, so it is on only while resumed; mPhotoWall stays
			// null until onCreateView runs.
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
	
	private void loadImageUrl() {
		final List<JSONObject> advertisments = new ArrayList<JSONObject>();
		// The banner request carries no parameters and null in place of a progress dialog.
		Http.post("http://auction.example/mobile/listAd.action", null, new Response(null) {
			@Override
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				JSONArray jsonArray = result.optJSONArray("adList");
				for (int i = 0; i < jsonArray.length(); i++) {
					advertisments.add(jsonArray.optJSONObject(i));
				}
				// Creates an adapter from the gathered ad objects, attaches it to the pager and
				// starts its automatic scrolling.
				mAdapter = new AdImageAdapter(mContext, advertisments, null, null);
				mImagePager.setBannerAdapter(mAdapter);
		        mImagePager.startAutoScroll();
		        loadImageUrlStatus = true;
			}
		});
	}
}
