/*
 * Lists the works of one fixed category in a pull-to-refresh product wall, loading one page per
 * request. initView inflates the layout, wires pull-down to initData1 and pull-up to loadData,
 * then loads page 1. A single lazily built Response parses each reply, appends the works, and
 * moves nextPage forward. It then derives maxPage from the reported total and sets hasNextPage,
 * which gates the next pull-up.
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

public class TabDetailPager3 extends BaseMenuDetailPager implements IUrl{

	/** 主布局 */
	private View mRootView;

	/** 广告栏图片 */
	private AdViewPager mImagePager;

	/** 照片墙 */
	private ProductWallView mPhotoWall;

	/** 图片标题显示 */
	private TextView mImageCount;

	/** 照片墙左布局 */
	private LinearLayout mProductsLayout;
	/** 是否加载广告地址 */
	private boolean loadImageUrlStatus = false;
	/** 丛分类中获取下一页 */
	private int nextPage = 1;
	/** 按分类条件获取最大页数 */
	private int maxPage = 1;
	/** 是否有下一页,默认为有 */
	private boolean hasNextPage = true;
	/** 作品总数 */
	private int count;
	/**
	 * Widget: <br/>
	 * 1.图片轮播适配器.
	 */
	private PagerAdapter mAdapter;

	/** 返回值解析 */
	private Response response;
	
	protected ProgressDialog pd ;

	@ViewInject(R.id.mfragment)
	private FrameLayout mf;
	
	
	



	public TabDetailPager3(Context mContext) {
		super(mContext);
	}


	private FragmentManager fragmentManager;
	
	

	@Override
	public View initView(Context c) {
		
		// Must exist before the first loadData call below, since the Response built in
		// initResponse is constructed with it.
		pd = DialogUtil.getProgressDialog(mActivity);
		
		
		mRootView = View.inflate(c, R.layout.auction_activity, null);
		
		// The layout's main-content frame is hidden, and only the products container is used
		// afterwards.
		mRootView.findViewById(R.id.frame_maincontent).setVisibility(
				View.GONE);

		mProductsLayout = (LinearLayout) mRootView.findViewById(R.id.products);
		/** 照片墙 */
		mPhotoWall = new ProductWallView(c, null, mProductsLayout);
		
		/** 图片的数量说明 */
		 mImageCount = (TextView) mPhotoWall.findViewById(R.id.img_count);
			
		// 上拉加载更多和下拉刷新
		mPhotoWall
				.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Resets the page counter, so the response handler clears the wall before
						// showing page 1 again.
						initData1();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						loadData();
					}
				});

		// 初始化照片
		initData1();

		return mRootView;
	}

	
	private void initResponse() {
		response = new Response(pd){
			

			@Override
			public void handleResult(JSONObject json) {
				// Read fresh for each reply; count and worksList both come from this object.
				JSONObject result = json.optJSONObject("result");
				System.out.println(result.toString()+"pager33333333333333333333333333333333333");
				 count =result.optInt("count");
				 //解析集合
				 Gson gson =new Gson();
				List<Product> list = gson.fromJson(result.optString("worksList"),new TypeToken<List<Product>>(){}.getType());
				//数据重新获取的就清空
				if( nextPage<=1){
					// Only a reply to a page-1 request reaches this, so refreshes replace the wall
					// while pull-ups append to it.
					mPhotoWall.clearData();
				
				}
				// 照片墙绑定数据适配器
				mPhotoWall.addData(list);
				//最大页计算
				if(count%10==0){
					// Rounds count / 10 up: count 30 gives 3, and count 31 gives 3 + 1 = 4. A
					// count of 0 gives 0, so after page 1 nextPage is 2 and hasNextPage becomes
					// false.
					maxPage=count/10;
				}else{
					maxPage=count/10+1;
				}
				//下一页递增
				nextPage++;
				//判断是否有下一页
				hasNextPage = maxPage<nextPage ? false : true;
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// 关闭刷新带动条
				mPhotoWall.onRefreshComplete();
			}
		};
	}
	
	
private void loadData() {
		
		// Created once and kept, so every request shares one handler that updates this pager's
		// paging fields.
		if (response == null) {
			initResponse();
		}
		if (hasNextPage) {


			Params params = new Params();
			// nextPage is 1 after a reset and otherwise the value left by the last handled reply.
			params.put("pageNo", nextPage);

			params.put("sortType","2");
			//获取当前用户登录信息
			User user = UserUtil.getUser();
			if (user == null) {
				// Anonymous users are sent as memberId -1.
				params.put("memberId", "-1");
			} else {
				params.put("memberId", user.getId());
			}
			params.put("type","4");
			params.put("categoryId","21");
			//请求作品列表
			Http.post("http://auction.example/mobile/listWorks.action",params,response);
			
		}else{
			//关闭刷新带动条
			ToastUtils.showToast("已经是最后一页");
			// This branch sends nothing, so the refresh indicator has to be closed here directly.
			mPhotoWall.onRefreshComplete();
			
		}
	}

	/** 初始化数据 */
	public void initData1() {
		// Both fields are reset together, so a refresh works even after hasNextPage became false.
		nextPage=1;
		hasNextPage = true;
		loadData();
	}
	
}
