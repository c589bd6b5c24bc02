/*
 * Shows a pull-to-refresh wall of products for category 122, loaded ten to a page from a listing
 * endpoint. initView builds the views, maps pull-down to a full reload through initData1 and
 * pull-up to loadData, and triggers the first request. Each reply passes through one reused
 * Response that appends products, derives maxPage from the reported total and moves nextPage
 * forward. Later pull-ups compare these two values and send a request only while pages remain.
 */
package com.syrovio.auction.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrovio.auction.R;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.json.JSONObject;

public class TabDetailPager14  extends BaseMenuDetailPager implements IUrl {
	private ProductWallView mPhotoWall;

	private View mRootView;
	private LinearLayout mProductsLayout;
	private AdViewPager mImagePager;
	private TextView mImageCount;
	@ViewInject(R.id.mfragment)
	private FrameLayout mf;
	private PagerAdapter mAdapter;
	private FragmentManager fragmentManager;
	private int count;
	protected ProgressDialog pd;

	private boolean loadImageUrlStatus = false;
	private Response response;

	public TabDetailPager14(Context context) {
		super(context);

	}

	@Override
	public View initView(Context context) {
		// Created before the first load because initResponse passes this dialog to the Response it
		// builds.
		pd = DialogUtil.getProgressDialog(mActivity);
		mRootView = View.inflate(context, R.layout.auction_activity, null);
		mRootView.findViewById(R.id.frame_maincontent).setVisibility(View.GONE);
		mProductsLayout = (LinearLayout) mRootView.findViewById(R.id.products);
		mPhotoWall = new ProductWallView(context, null, mProductsLayout);
		 mImageCount = (TextView) mPhotoWall.findViewById(R.id.img_count);
		mPhotoWall
				.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						initData1();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						loadData();

					}
				});

		// Starts loading page 1 immediately.
		initData1();
		return mRootView;
	}

	private void initResponse() {
		// Created once; every later page reuses this callback and the paging fields it updates.
		response = new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				JSONObject jsonObject = json.optJSONObject("result");
				System.out.println(jsonObject.toString()
						+ "111111111111111111111111");
				count = jsonObject.optInt("count");
				String worksList = jsonObject.optString("worksList");
				Gson gson = new Gson();

				List<Product> list = gson.fromJson(worksList,
						new TypeToken<List<Product>>() {
						}.getType());
				// A reply to page 1 replaces the products; replies to later pages are appended.
				if (nextPage <= 1) {
					mPhotoWall.clearData();
				}
				mPhotoWall.addData(list);

				// 10 items per page
				if(count%10==0){
					// Ceiling of count/10, so a final partial page still counts: count 31 gives 4
					// pages and count 30 gives 3.
					maxPage=count/10;
				}else{
					maxPage=(count/10)+1;
				}
				// nextPage now names the following page; hasNextPage stays true while nextPage <=
				// maxPage, for example nextPage 3 with maxPage 3 is true and nextPage 4 is false.
				nextPage++;
				hasNextPage=maxPage<nextPage?false:true;

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends the pull gesture's loading state.
				mPhotoWall.onRefreshComplete();
			}

		};
	}

	/**
	 * Starts at 1 and grows by one for each handled reply.
	 */
	private int nextPage = 1;
	private int maxPage = 1;
	private boolean hasNextPage = true;

	private void loadData() {
		// Lazy creation keeps the Response from being built before initView has set pd.
		if (response == null) {
			initResponse();
		}

		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", nextPage);
			params.put("sortType", "2");
			User loginUser = UserUtil.getUser();
			if (loginUser == null) {
				// -1 is sent as the member id when no user is logged in.
				params.put("memberId", "-1");
			} else {
				params.put("memberId", loginUser.getId());
			}
			params.put("type", "4");
			params.put("categoryId", "122");

			Http.post("http://auction.example/mobile/listWorks.action", params, response);
		} else {
			// Past the last page no request goes out, so the refresh indicator is completed here
			// instead of in onFinish.
			ToastUtils.showToast("已经是最后一页");
			mPhotoWall.onRefreshComplete();
		}
	}

	/**
	 * Puts paging back to page 1 before loading, so the reply clears the wall.
	 */
	public void initData1() {
		nextPage = 1;
		hasNextPage = true;
		loadData();
	}
}
