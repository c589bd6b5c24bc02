/*
 * Shows a paged product wall with an auto-scrolling ad banner above it. onCreateView builds a
 * ProductWallView2 in the products layout, fetches the banner once and loads the first page.
 * Pull-down runs initData, which resets paging to page 1, and pull-up runs loadData for the next
 * page. One lazily created Response handles every page reply. It clears the wall only for page 1,
 * appends the products and recomputes maxPage and hasNextPage from the server's total count, and
 * loadData reads these fields to decide whether to send a request.
 */
package com.syrovio.auction.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.syrovio.auction.ui.view.ProductWallView2;
import com.syrovio.auction.util.DialogUtil;
import com.syrovio.auction.util.ToastUtils;
import com.syrovio.auction.util.UserUtil;
import com.syrovio.auction.util.http.Http;
import com.syrovio.auction.util.http.Params;
import com.syrovio.auction.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pulltorefresh.library.PullToRefreshBase;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ItemFragment extends Fragment implements IUrl {
	private ProductWallView2 mPhotoWall;
	private LinearLayout mProductsLayout;
	private TextView mImageCount;
	/**
	 * Becomes true only after a banner reply is handled, so later view creations skip the banner
	 * request.
	 */
	private boolean loadImageUrlStatus = false;
	private AdViewPager mImagePager;
	private int count;
	private PagerAdapter mAdapter;
	private FragmentManager fragmentManager;
	/**
	 * The page number the next request asks for. It advances in the response handler rather than
	 * when sending, so a failed request retries the same page.
	 */
	private int nextPage = 1;
	private int maxPage = 1;
	private boolean hasNextPage = true;
	private Response response;
	private ProgressDialog pd;
	Context mContext;
	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;

	public ItemFragment() {
	}

	/**
	 * The indicator and pager are stored only to be passed on to AdImageAdapter.
	 */
	public ItemFragment(BaseActivity activity, Context context,
			TabPageIndicator tabPageIndicator, ViewPager mViewPager) {
		this.mContext = context;
		// The progress dialog comes from the given context; onAttach creates it instead when this
		// constructor was not used.
		pd = DialogUtil.getProgressDialog(context);
		this.mIndicator = tabPageIndicator;
		this.mViewPager = mViewPager;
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
		System.out.println("走onCreateView了");
		View mRootView = inflater.inflate(R.layout.auction_activity, container,
				false);
		// Hides frame_maincontent, so only the products area of the shared layout shows.
		mRootView.findViewById(R.id.frame_maincontent).setVisibility(
				View.GONE);
		mProductsLayout = (LinearLayout) mRootView.findViewById(R.id.products);
		mPhotoWall = new ProductWallView2(mContext, null, mProductsLayout);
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
		if (!loadImageUrlStatus) {
			loadImageUrl();
		}
		initData();
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("走onActivityCreated了");
	}

	private void initResponse() {
		// The shared dialog pd goes to this Response. It is created once and reused for every page
		// request.
		response = new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				System.out.println(result.toString()+"第一次获取网落打印");
				count = result.optInt("count");
				List<Product> list = new Gson().fromJson(
						result.optString("worksList"),
						new TypeToken<List<Product>>() {
						}.getType());
				// nextPage still holds the page just fetched, because it is incremented below.
				// Page 1 therefore clears the wall, and a pull-down refresh replaces the list
				// instead of appending to it.
				if (nextPage <= 1) {
					mPhotoWall.clearData();
				}
				System.out.println("list请求网络中的listlist请求网络中的listlist请求网络中的listlist请求网络中的list"+(list.isEmpty() ? "" : String.valueOf(list.get(0))));
				mPhotoWall.addData(list);
				System.out.println("itemfragmentlist的长度"+list.size());
				// 每页 10 条，计算总页数
				if (count % 10 == 0) {
					maxPage = count / 10;
				} else {
					maxPage = count / 10 + 1;
				}
				nextPage++;
				// After page 3 of 3, nextPage is 4 and maxPage is 3, so this gives false and the
				// next pull-up only shows a toast. With count 0 it is false after the first load.
				hasNextPage = (maxPage < nextPage) ? false : true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mPhotoWall.onRefreshComplete();
			}
		};
	}

	protected void loadData() {
		// Built on first use, after the constructor or onAttach has set pd.
		if (response == null) {
			initResponse();
		}
		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", nextPage);
			params.put("sortType", "1");
			// Guests send memberId -1 with type 4; logged-in users send their id with type 10.
			User user = UserUtil.getUser();

			if (user == null) {
				params.put("memberId", "-1");
			} else {
				params.put("memberId", user.getId());
			}
			if (UserUtil.getUser() == null) {
				params.put("type", "4");
			} else {
				params.put("type", "10");
			}
			Http.post("http://shop.example/mobile/listWorks.action", params, response);
		} else {
			ToastUtils.showToast("已经是最后一页");
			// No request is sent on this branch, so the pull gesture has to be ended here.
			mPhotoWall.onRefreshComplete();
		}
	}

	private void initData() {
		// Resetting to page 1 makes the handler clear the wall before adding the fresh results.
		nextPage = 1;
		hasNextPage = true;
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("走onResume()");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("走onPause()");
	}

	public void onDestroy() {
		System.out.println("走onDestroy()");
		super.onDestroy();
	}

	private void loadImageUrl() {
		// Filled inside the response handler and handed to AdImageAdapter once the whole list has
		// been read.
		final List<JSONObject> advertisments = new ArrayList<JSONObject>();
		Http.post("http://shop.example/mobile/listAd.action",
				null,
				new Response(null) {
					@Override
					public void handleResult(JSONObject json) {
						JSONArray jsonArray = json.optJSONObject("result")
								.optJSONArray("adList");
						for (int i = 0; i < jsonArray.length(); i++) {
							advertisments.add(jsonArray.optJSONObject(i));
						}
						mAdapter = new AdImageAdapter(mContext, advertisments,mIndicator,mViewPager);
						mImagePager.setBannerAdapter(mAdapter);
						// The banner starts scrolling only after its adapter is set.
						mImagePager.startAutoScroll();
						loadImageUrlStatus=true;
					}
				});
	}

}
