/*
 * Shows a home screen of auction works: an auto-scrolling ad banner and a pull-to-refresh product
 * wall, fetched ten per page from listWorks with type 4, sort type 1 and the current member id.
 * onCreateView builds the wall and looks up the banner views inside it. It then wires pull-down to
 * initData, which resets paging to page one, and pull-up to loadData, which requests nextPage. One
 * shared Response parses each page, clears the wall for page one, appends later pages and advances
 * nextPage and hasNextPage. onResume fetches the banner until one fetch succeeds.
 */
package com.syrovio.auction.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.syrovio.auction.base.BaseFragment;
import com.syrovio.auction.entity.IConstants;
import com.syrovio.auction.entity.IMessage;
import com.syrovio.auction.entity.IUrl;
import com.syrovio.auction.entity.Product;
import com.syrovio.auction.entity.User;
import com.syrovio.auction.ui.view.AdViewPager;
import com.syrovio.auction.ui.view.ProductWallView1;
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

/**
 * Beside the empty constructor the platform uses, a constructor takes arguments, so the lint check
 * against non-default fragment constructors is silenced here.
 */
@SuppressLint("ValidFragment")
public class HomeFragment2 extends BaseFragment implements IConstants, IUrl,
		IMessage {
	/**
	 * Built once by initResponse on the first loadData and reused for every page request, so its
	 * callback reads the paging fields as they stand when each reply arrives.
	 */
	private Response response;
	private TextView mImageCount;
	private AdViewPager mImagePager;
	private ProductWallView1 mPhotoWall;
	private LinearLayout mProductsLayout;
	
	/**
	 * Becomes true only after an ad list has been received, so onResume keeps retrying the banner
	 * fetch until one succeeds.
	 */
	private boolean loadImageUrlStatus = false;
	private PagerAdapter mAdapter;
	private FragmentManager fragmentManager;
	/**
	 * Page number sent with the next request; it starts at 1, initData resets it to 1, and each
	 * received page increments it.
	 */
	private int nextPage = 1;
	private int maxPage = 1;
	private int count;
	/**
	 * False once nextPage passes maxPage; loadData then sends nothing and only ends the refresh
	 * indicator.
	 */
	private boolean hasNextPage = true;
	
	public HomeFragment2() {
	}

	public HomeFragment2(BaseActivity context, Context mContext) {
		super(context, mContext);
		System.out.println("111111111111111111111111sssss111111111111111111111111111111111");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("111111111111111111111111111111111111111111111111111111111");
		// The inflated root is kept in mRootView and reused when the view is recreated, so
		// inflation happens once per fragment instance.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.auction_activity, container,
					false);
		}

		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		
		mRootView.findViewById(R.id.frame_maincontent).setVisibility(View.GONE);
		mProductsLayout = (LinearLayout) mRootView.findViewById(R.id.products);
		mPhotoWall = new ProductWallView1(mContext, null, mProductsLayout);
		// The banner pager and its counter are looked up in the wall view, not in the root, so
		// they must exist inside ProductWallView1's layout.
		mImagePager = (AdViewPager) mPhotoWall.findViewById(R.id.img_view_pager);
		mImageCount = (TextView) mPhotoWall.findViewById(R.id.img_count);
		
		mPhotoWall.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//初始化操作。
				initData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadData();
			}
		});
		// Loads page one as soon as the view is built, before any pull gesture.
		initData();
		return mRootView;
	}
	
	private void initResponse() {
		response = new Response(pd) {
			@Override
			public void handleResult(JSONObject data) {
				JSONObject result = data.optJSONObject("result");
				System.out.println(result.toString()+"111111111111111111111111");
				count = result.optInt("count");
				List<Product> tList = new Gson().fromJson(result.optString("worksList"), new TypeToken<List<Product>>(){}.getType());
				// Page one, from a fresh load or a pull-down, replaces the wall's contents; later
				// pages are appended.
				if(nextPage <= 1){
					mPhotoWall.clearData();
				}
				mPhotoWall.addData(tList);
				// ten works per page
				if(count%10==0){
					maxPage = count/10;
				}else{
					maxPage = count/10+1;
				}
				nextPage++;
				// With count 25, after page 3 nextPage is 4, and 3<4 makes hasNextPage false; with
				// count 0, nextPage 2 already exceeds maxPage 0 after the first reply.
				hasNextPage = maxPage<nextPage?false:true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends the pull-to-refresh indicator after each request finishes, so the gesture
				// can be used again.
				mPhotoWall.onRefreshComplete();
			}
			
		};
	}
	
	
	protected void loadData() {
		if(response == null) initResponse();
		if(hasNextPage){		
			Params params = new Params();
			params.put("pageNo", nextPage);
			params.put("sortType", "1");
			User user = UserUtil.getUser();
			// With no user, memberId is sent as "-1"; otherwise the user's id is sent.
			if (user == null) {
				params.put("memberId", "-1");
			}else{
				params.put("memberId", user.getId());
			}
			params.put("type", "4");
			Http.post("http://auction.example/mobile/listWorks.action", params, response);
		}else{
			// Tells the user this is already the last page, then ends the pull-up indicator
			// itself, since no request will finish to do it.
			ToastUtils.showToast("已经是最后一页");   
			mPhotoWall.onRefreshComplete();
		}
	}
	
	private void initData() {
		// Resetting both fields before loadData makes the request for page one go out even after
		// the last page was reached.
		nextPage = 1;
		hasNextPage = true;
		loadData();
	}
	@Override
	public void onResume() {
		super.onResume();
		if(!loadImageUrlStatus){
			loadImageUrl();
		}
		// The null check covers onResume running before onCreateView has built the wall; the
		// wall's check visibility is on only while the fragment is resumed.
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
	
	private void loadImageUrl(){
		// A new list is made per call, filled by the callback and handed to AdImageAdapter.
		final List<JSONObject> advertisments = new ArrayList<JSONObject>();
		Http.post("http://auction.example/mobile/listAd.action", null,new Response(null) {
			@Override
			public void handleResult(JSONObject data) {
				JSONObject result = data.optJSONObject("result");
				JSONArray jsonArray = result.optJSONArray("adList");
				for (int i=0;i<jsonArray.length();i++){
					advertisments.add(jsonArray.optJSONObject(i));
				}
				mAdapter = new AdImageAdapter(mContext, advertisments, null, null);
				mImagePager.setBannerAdapter(mAdapter);
				mImagePager.startAutoScroll();
				// This is set last, so a reply that does not reach this point leaves the flag
				// false, and the next onResume fetches again.
				loadImageUrlStatus = true;
			}
        });
	}

}
