/*
 * Shows a paged list of nearby shops fetched from the server, with pull-down to reload and pull-up
 * to load the next page. initView builds the list and a single Response callback, then starts the
 * first request. Pull-down calls initData, which resets paging and reloads page 1, and pull-up
 * calls loadData for the next page. The callback and loadData share currentPage, maxPage and
 * hasNextPage. The callback clears the adapter when page 1 arrives, appends each page, and
 * advances currentPage only while more pages remain.
 */
package com.syrovio.auction.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auction.R;
import com.syrovio.auction.adapter.FujinAdapter;
import com.syrovio.auction.entity.FenSi;
import com.syrovio.auction.entity.IUrl;
import com.syrovio.auction.entity.Shop;
import com.syrovio.auction.entity.User;
import com.syrovio.auction.util.DialogUtil;
import com.syrovio.auction.util.SharedPreferencesUtil;
import com.syrovio.auction.util.ToastUtils;
import com.syrovio.auction.util.UserUtil;
import com.syrovio.auction.util.http.Http;
import com.syrovio.auction.util.http.Params;
import com.syrovio.auction.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

public class TabDetailPager1 extends BaseMenuDetailPager implements IUrl {


	@ViewInject(R.id.mfragment)
	private PullToRefreshListView mListView;

	private TextView center;
	
	private View mRootView;

	private List<FenSi> list;
	private FujinAdapter mp;
	protected ProgressDialog pd;
	private Response response;
	private User user;
	private Context mContext;

	/**
	 * currentPage is the page number the next request asks for; it only moves forward after a
	 * response shows that more pages exist.
	 */
	private int currentPage = 1;
	private int maxPage = 1;
	private int count ;
	/**
	 * Starts true so the first loadData sends a request; once it turns false, loadData shows a
	 * last-page toast instead of posting.
	 */
	private boolean hasNextPage = true;

	public TabDetailPager1(Context mContext) {
		super(mContext);
		this.mContext=mContext;
	}

	@Override
	public void initData() {
		// Resetting every paging value makes the next loadData ask for page 1 and makes the
		// callback clear the adapter before adding rows.
		currentPage = 1;
		maxPage = 1;
		hasNextPage = true;
		count = 0;
		loadData();
	}

	@Override
	public View initView(final Context mContext) {
		user = UserUtil.getUser();
		pd = DialogUtil.getProgressDialog(mContext);
		mRootView = View.inflate(mContext, R.layout.deguanzhu, null);
		center = (TextView) mRootView.findViewById(R.id.center);
		mListView = (PullToRefreshListView) mRootView
				.findViewById(R.id.list_view);

		mp = new FujinAdapter(null, mContext);
		
		System.out.println("1111111");
		mListView.setAdapter(mp);

		// 设置拉动为拉到下面加载更多
		mListView
				.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData();
					}
				});

		// The callback must exist before loadData runs, since loadData hands this response to
		// Http.post.
		initResponse();
		loadData();
		return mRootView;
	}
	
	private void initResponse() {
		response = new Response(pd) {

			@Override
			public void handleResult(JSONObject json) {
				System.out.println(json.toString()+"第二页的获取网络打印的数值");
				String result = json.optString("shopList");
				
				
				List<Shop> list = new Gson().fromJson(result,
						new TypeToken<List<Shop>>() {
				}.getType());
				
				// An empty or missing shopList shows the "no shops nearby" message and hides the
				// list. It returns before count or the page counters are touched, so paging state
				// stays as it was.
				if (list == null || list.size() == 0) {
					center.setVisibility(View.VISIBLE);
					center.setText("附近没有店铺");
					mListView.setVisibility(View.INVISIBLE);
					return;
				}
				System.out.println("走1");
				center.setVisibility(View.INVISIBLE);
				System.out.println("走2");
				mListView.setVisibility(View.VISIBLE);
				if (currentPage <= 1) {
					System.out.println("clear");
					mp.clear();
				}
				System.out.println("走走");
				mp.addData(list);
				
				// maxPage is count divided by 10, rounded up: a count of 25 gives 3 pages and 30
				// gives 3. After page 1 of 3, currentPage becomes 2; after page 3 it stays 3 and
				// hasNextPage becomes false.
				count = json.optInt("count");
				if (count % 10 == 0) {
					maxPage = count / 10;
				} else {
					maxPage = count / 10 + 1;
				}
				hasNextPage = maxPage > currentPage;
				if (hasNextPage) {
					currentPage++;
				}
				
			}

			@Override
			public void onFinish() {
				// Ends the pull-to-refresh animation once the request finishes.
				super.onFinish();
				mListView.onRefreshComplete();
			}
		};
	}
	
	private void loadData() {
		if (hasNextPage) {
			Params params = new Params();
			params.put("pageNo", currentPage);
			// The stored "city" is sent as province only when a user is logged in and that value
			// is non-empty; otherwise Beijing is sent.
			if(UserUtil.getUser()==null){
				params.put("province", "北京");
			}else{
				if(TextUtils.isEmpty(SharedPreferencesUtil.getString("city"))){
					params.put("province", "北京");
				}
				else{
					params.put("province", SharedPreferencesUtil.getString("city"));
				}
			}
			Http.post("http://auction.example/mobile/findNearbyShop.action", params, response);
		} else {
			ToastUtils.showToast("已经是最后一页");
			// No request is made on this path, so no onFinish follows, and the refresh animation
			// has to be stopped here.
			mListView.onRefreshComplete();
		}
	}

	
}
