/*
 * Presents a single category of works in a pull-to-refresh product wall that loads ten-per-page
 * server pages, plus an auto-scrolling ad banner. The refresh listeners feed initData and
 * loadData. These share nextPage, maxPage and hasNextPage with the handler of one reusable
 * Response. That handler clears the wall for the first page, appends each page's products, and
 * derives the last page from the returned count. Pull-up after the last page only shows a toast.
 * The banner is fetched from onResume until a result has been handled.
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
public class ItemFragment3 extends Fragment implements IUrl{
    private int count;
    private ProductWallView mPhotoWall;
    private FragmentManager fragmentManager;
    private int nextPage = 1;
    private int maxPage = 1;
    private boolean hasNextPage = true;
    private boolean loadImageUrlStatus = false;
    private Response response;
    private PagerAdapter mAdapter;
    private AdViewPager mImagePager;
    private TextView mImageCount;
	Context mContext;
	private ProgressDialog pd;

	private LinearLayout mProductsLayout;
	
	/**
	 * The platform needs this no-argument form when it re-creates the fragment; onAttach then
	 * supplies the context.
	 */
	public ItemFragment3() {
	}

	public ItemFragment3(BaseActivity activity,Context mContext) {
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.auction_activity, container,
				false);
		mRootView.findViewById(R.id.frame_maincontent).setVisibility(8);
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
		// Requests the first page as soon as the view exists, with the paging fields reset.
		initData();
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initResponse() {
		// Built once, on the first loadData, and kept for every page request.
		response = new Response(pd) {
			@Override
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				System.out.println(result.toString() + "111111111111111111111111");
				count = result.optInt("count");
				List<Product> ps = new Gson().fromJson(result.optString("worksList"),
						new TypeToken<List<Product>>() {
						}.getType());
				// nextPage is 1 only after initData, so a refresh replaces the list while later
				// pages are appended.
				if (nextPage <= 1) {
					mPhotoWall.clearData();
				}
				mPhotoWall.addData(ps);
				// Pages of ten rounded up: count 7 gives maxPage 1, count 10 gives 1, and count 11
				// gives 2.
				if (count % 10 == 0) {
					maxPage = count / 10;
				} else {
					maxPage = count / 10 + 1;
				}
				++nextPage;
				// With count 7, the first response moves nextPage to 2, which exceeds maxPage 1,
				// so the next pull-up only toasts.
				hasNextPage = maxPage < nextPage ? false : true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mPhotoWall.onRefreshComplete();
			}

		};

	}

	/**
	 * 加载数据的方法
	 */
	protected void loadData() {
		if (response == null) {
			initResponse();
		}

		// hasNextPage is true after initData and is recomputed by each handled page.
		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", nextPage);
			params.put("sortType", "2");
			User user = UserUtil.getUser();
			if (user == null) {
				params.put("memberId", "-1");
			} else {
				params.put("memberId", user.getId());
			}
			params.put("type", "4");
			// The fixed category this fragment lists; pageNo, sortType and type match the other
			// fragments in this document.
			params.put("categoryId", "21");
			Http.post("http://auction-api.example/mobile/listWorks.action", params, response);

		} else {
			// Without a request there is no onFinish, so the pull-up gesture is ended directly.
			ToastUtils.showToast("已经是最后一页");
			mPhotoWall.onRefreshComplete();
		}

	}

	private void initData() {
		// Clearing a finished paging state lets a pull-down start over from page one.
		nextPage = 1;
		hasNextPage = true;
		loadData();
	}

	/**
	 * 生成图片轮播例的
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Retries the banner on each resume until a handled ad list sets loadImageUrlStatus.
		if (!loadImageUrlStatus) {
			loadImageUrl();
		}
		// mPhotoWall exists only after onCreateView has run, so the null check covers a resume
		// with no view yet.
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

	private void loadImageUrl() {

		final List<JSONObject> advertisments = new ArrayList<JSONObject>();
		Http.post("http://auction-api.example/mobile/listAd.action", null, new Response(null) {

			@Override
			public void handleResult(JSONObject json) {
				// Each entry of result.adList is kept as a JSONObject for AdImageAdapter, and
				// auto-scroll starts once the adapter is set.
				JSONArray jsonArray = json.optJSONObject("result").optJSONArray("adList");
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
