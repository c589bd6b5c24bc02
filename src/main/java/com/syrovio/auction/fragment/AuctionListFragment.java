/*
 * Shows one paged auction list in a ProductWallView, requesting pages from the URL and type that
 * its ProductListEnum gives. Pull-down runs initData, which resets the paging fields and asks for
 * page 1; pull-up runs loadData for the next page. A single Response made in initResponse parses
 * every reply: page 1 replaces the wall, later pages append, and then maxPage is recomputed from
 * the total count and currentPage moves on. onDestroy nulls rootView and the callbacks check it,
 * so replies that arrive late are dropped.
 */
package com.syrovio.auction.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.syrovio.auction.entity.IUrl;
import com.syrovio.auction.entity.Product;
import com.syrovio.auction.entity.User;
import com.syrovio.auction.enums.ProductListEnum;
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

import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AuctionListFragment extends Fragment implements IUrl {
   
	private Context mContext;
	/**
	 * Set in onCreateView from DialogUtil; the response built afterwards is bound to that dialog.
	 */
	protected ProgressDialog pd;
	/** 当前页数 */
	private int currentPage = 1;
	/** 最大页数 */
	private int maxPage = 1;
	/** 是否有下一页 */
	private boolean hasNextPage = true;
	/** 总条数 */
	private int count;
    private Response response;
    private ProductListEnum productListEnum; 
	private ProductWallView rootView;

	public AuctionListFragment() {
	}

	public AuctionListFragment(ProductListEnum productListEnum,ProgressDialog pd) {
	    this.productListEnum=productListEnum;
	    // Kept in the arguments so that a fragment the platform re-creates lists the same auctions.
	    Bundle args = new Bundle();
	    args.putSerializable("productListEnum", productListEnum);
	    setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    mContext=getActivity();
	    // Reading the enum back needs arguments set by the two-argument constructor; with only the
	    // empty constructor, getArguments() returns null here.
	    productListEnum=(ProductListEnum) getArguments().getSerializable("productListEnum");
        pd = DialogUtil.getProgressDialog(mContext);
		rootView = new ProductWallView(mContext);
		rootView.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ScrollView>() {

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
		// The response must exist before initData, since loadData hands it to Http.post.
		initResponse();
        initData(); 
		return rootView;
	}

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            rootView.setCheckVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rootView != null) {
            rootView.setCheckVisibility(false);
        }
    }

	public void initData() {
		currentPage = 1;
		maxPage = 1;
		hasNextPage = true;
		count = 0;
		loadData();
	}
	private void initResponse(){
	    response = new Response(pd) {
            @Override
            public void handleResult(JSONObject json) {
                // A reply that comes after onDestroy has no wall left to fill.
                if (rootView == null) {
                    return;
                }
                JSONObject result = json.optJSONObject("result");
                List<Product> list = new Gson().fromJson(result.optString("worksList"), new TypeToken<List<Product>>() {
                }.getType());
                // currentPage is still the page just requested, because it only advances below, so
                // a reply for page 1 clears the wall first.
                if (currentPage <= 1) {
                    rootView.clearData();
                }
                rootView.addData(list);
                // 设置分页标志位
                count = result.optInt("count");
                // Pages are the count divided by ten, rounded up: count 25 gives 25 / 10 + 1 = 3,
                // count 30 gives 3, and count 0 gives 0, which makes hasNextPage false.
                if (count % 10 == 0) {
                    maxPage = count / 10;
                } else {
                    maxPage = count / 10 + 1;
                }
                // With maxPage 3, a page-1 reply sets hasNextPage true and currentPage to 2; the
                // page-3 reply sets it false and leaves currentPage at 3.
                hasNextPage = maxPage > currentPage;
                if (hasNextPage) {
                    currentPage++;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (rootView != null) {
                    rootView.onRefreshComplete();
                }
            }
        };
	}
	private void loadData() {
		if (hasNextPage) {
			Params params=new Params();
			params.put("sortType", 2);
			params.put("pageNo", currentPage);
			params.put("type", productListEnum.getType());
			// Only list types other than these three send memberId; when there is no stored user,
			// the method returns without sending a request.
			if (productListEnum!=ProductListEnum.AUCTIONING_1&&productListEnum != ProductListEnum.BEFOR_AUCTION&&productListEnum!=ProductListEnum.AUCTIONING_2) {
				User u = UserUtil.getUser();
				if (u == null) {
					return;
				}
				params.put("memberId", u.getId() + "");
			}
			Http.post(productListEnum.getUrl(), params, response);
		} else {
			ToastUtils.showToast("已经是最后一页");
			// No request goes out on this branch, so the pull indicator is stopped directly rather
			// than through onFinish.
			rootView.onRefreshComplete();
		}
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        rootView=null;
    }

}
