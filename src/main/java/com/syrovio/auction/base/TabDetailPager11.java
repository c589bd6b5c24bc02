/*
 * Shows a paged wall of works for category 41, loaded ten per page from the server, with pull-down
 * to start over and pull-up to fetch more. initView places a ProductWallView in the products
 * layout, wires both pull gestures and calls initData1 for the first load. loadData creates the
 * single Response callback on first use and posts the page in nextPage. The callback appends each
 * page, clearing the wall for page 1, and then updates nextPage and hasNextPage.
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

public class TabDetailPager11 extends BaseMenuDetailPager implements IUrl {

	private View mRootView;
	@ViewInject(R.id.mfragment)
	private FrameLayout mf;
	private FragmentManager fragmentManager;

	private PagerAdapter mAdapter;
	private TextView mImageCount;
	private AdViewPager mImagePager;
	private ProductWallView mPhotoWall;
	private LinearLayout mProductsLayout;

	private boolean loadImageUrlStatus = false;

	/**
	 * 要读取的分页
	 */
	private int nextPage = 1;
	/**
	 * 分页的最大值
	 */
	private int maxPage = 1;
	/**
	 * 是否还有下一页
	 */
	private boolean hasNextPage = true;
	private int count;
	private Response response;

	public TabDetailPager11(Context mContext) {
		super(mContext);
	}
	protected ProgressDialog pd;
	@Override
	public View initView(Context mContext) {
		pd = DialogUtil.getProgressDialog(mActivity);
		mRootView = View.inflate(mContext, R.layout.auction_activity, null);
		// Hiding frame_maincontent leaves the product wall as the visible content.
		mRootView.findViewById(R.id.frame_maincontent).setVisibility(
				View.GONE);

		mProductsLayout = (LinearLayout) mRootView
				.findViewById(R.id.products);

		mPhotoWall = new ProductWallView(mContext, null, mProductsLayout);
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
		// Goes through initData1 so nextPage and hasNextPage are reset before the first request.
		initData1();
		return mRootView;
	}

	private void initResponse() {
		response = new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				System.out.println(result.toString() + "111111111111111111111111");
				count = result.optInt("count");
				List<Product> list = new Gson().fromJson(
						result.optString("worksList"),
						new TypeToken<List<Product>>() {
						}.getType());
				// nextPage is incremented only after this check, so it still equals 1 when page 1
				// arrives, and a refresh replaces the wall's contents.
				if (nextPage <= 1) {
					mPhotoWall.clearData();
				}
				mPhotoWall.addData(list);
				// maxPage is count/10 rounded up. For count 10, maxPage is 1, so after page 1
				// nextPage is 2 and hasNextPage is false. For count 11, maxPage is 2, so one more
				// page is allowed.
				if (count % 10 == 0) {
					maxPage = count / 10;
				} else {
					maxPage = count / 10 + 1;
				}
				nextPage++;
				hasNextPage = maxPage >= nextPage;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mPhotoWall.onRefreshComplete();
			}
		};
	}

	private void loadData() {
		// initView does not create the callback, so it is built here on the first call and reused
		// afterwards.
		if (response == null) {
			initResponse();
		}
		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", nextPage);
			params.put("sortType", "2");
			User u = UserUtil.getUser();
			// A logged-out user is sent with memberId -1.
			if (u == null) {
				params.put("memberId", "-1");
			} else {
				params.put("memberId", u.getId());
			}
			params.put("type", "4");
			params.put("categoryId", "41");
			Http.post("http://auction.example/mobile/listWorks.action", params, response);
		} else {
			// No request means no onFinish, so the refresh animation is ended here.
			ToastUtils.showToast("已经是最后一页");
			mPhotoWall.onRefreshComplete();
		}
	}
	/**
	 * Only nextPage and hasNextPage are reset; maxPage and count are replaced when the page-1
	 * response comes back.
	 */
	public void initData1() {
		nextPage =1;
		hasNextPage =true;
		loadData();
	}
}
