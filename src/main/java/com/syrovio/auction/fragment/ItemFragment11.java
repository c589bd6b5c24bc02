/*
 * Lists one category of products in a pull-to-refresh wall below an auto-scrolling ad banner, both
 * filled by HTTP POST. First view creation and pull-down call initData, which resets paging and
 * loads page 1, while pull-up calls loadData for the next page. Both share one lazily built
 * Response whose handler updates nextPage, maxPage and hasNextPage. The banner loads from onResume
 * until one reply has been handled.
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
public class ItemFragment11 extends Fragment implements IUrl{
	
	private LinearLayout mProductsLayout;
	private ProductWallView	mPhotoWall;
	private AdViewPager mImagePager;
	private TextView mImageCount;
	private PagerAdapter mAdapter;
	Context mContext;
	private boolean loadImageUrlStatus=false;
	private int count;
	private FragmentManager fragmentManager;
	/**
	 * One-based page number the next list request asks for; initData resets it to 1 and each
	 * handled page adds one.
	 */
	private int nextPage = 1;
	private int maxPage = 1;
	/**
	 * When false, loadData sends nothing and only shows the last-page toast and ends the refresh.
	 */
	private boolean hasNextPage = true;
	/**
	 * Built on the first loadData call and reused by every later list request.
	 */
	private Response response;
	private ProgressDialog pd;
	
	public ItemFragment11() {
	}

	public ItemFragment11(BaseActivity activity,Context context) {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRootView =inflater.inflate(R.layout.auction_activity, container, false);
		(mRootView.findViewById(R.id.frame_maincontent)).setVisibility(View.GONE);
		mProductsLayout = (LinearLayout) mRootView.findViewById(R.id.products);
		// The banner pager and its counter are looked up inside the wall, not in the inflated
		// root.
		mPhotoWall = new ProductWallView(mContext, null,mProductsLayout);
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
		initData();
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	private void initResponse(){
		response = new Response(pd){

			@Override
			public void handleResult(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				System.out.println(result.toString()+"111111111111111111111111");
				count = result.optInt("count");
				List<Product> list = new Gson().fromJson(result.optString("worksList"), new TypeToken<List<Product>>(){}.getType());
				// A reply while nextPage is still 1 is a fresh first page, so earlier products are
				// cleared; later pages append.
				if(nextPage<=1){
					mPhotoWall.clearData();
				}
				mPhotoWall.addData(list);
				// maxPage is count divided by 10 rounded up: a count of 25 gives 3 and 30 gives 3,
				// while 0 gives 0.
				if(count%10==0){
					maxPage= count/10;
				}else{
					maxPage= count/10+1;
				}
				nextPage++;
				// With maxPage 3, after page 3 nextPage becomes 4, so hasNextPage turns false; a
				// count of 0 stops paging after the first reply.
				hasNextPage=maxPage<nextPage?false:true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mPhotoWall.onRefreshComplete();
			}
			
		};
	}
	protected void loadData() {
		if(response==null){
			initResponse();
		}
		if(hasNextPage){
			Params params=new Params();
			params.put("pageNo",nextPage);
			params.put("sortType","2");
			User user=UserUtil.getUser();
			if(user==null){
				params.put("memberId","-1");
			}else{
				params.put("memberId",user.getId());
			}
			params.put("type","4");
			params.put("categoryId","41");
			Http.post("http://auction.example/mobile/listWorks.action", params,response);		
		}else{
			ToastUtils.showToast("已经是最后一页");
			// Completing the refresh here stops the indicator, since no reply will arrive to do it
			// in onFinish.
			mPhotoWall.onRefreshComplete();
		}
	
	}
	
	private void initData() {
		// Resetting both fields lets a pull-down reload from page 1 even after the last page was
		// reached.
		nextPage=1;
		hasNextPage=true;
		loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is set only inside the banner reply handler, so each resume posts the ad
		// request again until one reply has been handled.
		if(!loadImageUrlStatus){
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
	private void loadImageUrl(){
		final List<JSONObject> advertisments = new ArrayList<JSONObject>();
		Http.post("http://auction.example/mobile/listAd.action", null, new Response(null){

			@Override
			public void handleResult(JSONObject json) {
				JSONObject jsonObject = json.optJSONObject("result");
				JSONArray jsonArray = jsonObject.optJSONArray("adList");
				for(int i =0;i<jsonArray.length();i++){
					advertisments.add(jsonArray.optJSONObject(i));
				}
				// A new adapter is built from the full list, and the banner starts auto-scrolling
				// only after the ads arrive.
				mAdapter = new AdImageAdapter(mContext, advertisments, null, null);
				mImagePager.setBannerAdapter(mAdapter);
				mImagePager.startAutoScroll();
				loadImageUrlStatus=true;
			}
			
		});
	}
	
}
