/*
 * Loads products for category 121 page by page into a pull-to-refresh wall. initView inflates the
 * shared layout, hides the main content frame, builds the wall and starts the first load. A
 * pull-down resets paging and reloads from page 1, and a pull-up asks for the next page. The
 * single Response handles every reply: it clears the wall on page 1, appends the products, sets
 * maxPage to the total count divided by ten rounded up, and increments nextPage, which controls
 * whether loadData sends another request.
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

public class TabDetailPager15   extends BaseMenuDetailPager implements IUrl{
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

		public TabDetailPager15(Context context) {
			super(context);

		}

		@Override
		public View initView(Context context) {
			// Must be assigned before initData1 below; the Response created on the first loadData
			// call captures this dialog.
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

			// Fetches the first page right away.
			initData1();
			return mRootView;
		}

		private void initResponse() {
			// Held in a field so all pages share one callback, which updates nextPage, maxPage and
			// hasNextPage.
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
					// Checked before nextPage++ below, so it is true exactly when this reply is
					// for page 1.
					if (nextPage <= 1) {
						mPhotoWall.clearData();
					}
					mPhotoWall.addData(list);

					// 10 items per page
					if(count%10==0){
						// Pages of ten: count 40 gives 4, count 41 takes the else branch and gives
						// 5.
						maxPage=count/10;
					}else{
						maxPage=(count/10)+1;
					}
					// Example with count 12: maxPage is 2; after page 1 nextPage is 2, so more
					// pages remain; after page 2 nextPage is 3 and hasNextPage becomes false.
					nextPage++;
					hasNextPage=maxPage<nextPage?false:true;

				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Completes the refresh animation once the request finishes.
					mPhotoWall.onRefreshComplete();
				}

			};
		}

		/**
		 * Page number sent as pageNo in the next request.
		 */
		private int nextPage = 1;
		private int maxPage = 1;
		/**
		 * When false, loadData shows a last-page toast instead of requesting.
		 */
		private boolean hasNextPage = true;

		private void loadData() {
			if (response == null) {
				// Deferred to the first load so pd from initView is already set.
				initResponse();
			}

			if (hasNextPage) {
				Params params = new Params();
				params.put("pageNo", nextPage);
				params.put("sortType", "2");
				User loginUser = UserUtil.getUser();
				if (loginUser == null) {
					// Anonymous users are identified to the server by -1.
					params.put("memberId", "-1");
				} else {
					params.put("memberId", loginUser.getId());
				}
				params.put("type", "4");
				params.put("categoryId", "121");

				Http.post("http://auction.example/mobile/listWorks.action", params, response);
			} else {
				// Without a request there is no onFinish, so the indicator is completed directly.
				ToastUtils.showToast("已经是最后一页");
				mPhotoWall.onRefreshComplete();
			}
		}

		/**
		 * Resets paging for a fresh load from page 1, which makes the reply clear the wall.
		 */
		public void initData1() {
			nextPage = 1;
			hasNextPage = true;
			loadData();
		}
}
