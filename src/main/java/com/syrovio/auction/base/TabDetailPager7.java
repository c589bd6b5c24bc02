/*
 * Shows a pull-to-refresh wall of products for one tab, loaded ten per page from the listWorks
 * endpoint. Pulling down calls initData1, which resets paging to page 1 and loads. Pulling up
 * calls loadData, which posts the current nextPage. One Response callback, built on the first
 * load, parses each reply, clears the wall for page 1, appends the new products and advances
 * nextPage, so loadData and the callback share the paging fields.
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

public class TabDetailPager7 extends BaseMenuDetailPager implements IUrl {


    private boolean loadImageUrlStatus = false;
    private View mRootView;
    private AdViewPager mImagePager;
    private LinearLayout mProductsLayout;
    private ProductWallView mPhotoWall;
    private TextView mImageCount;
    private PagerAdapter mAdapter;
    private FragmentManager fragmentManager;
    @ViewInject(R.id.mfragment)
    private FrameLayout mf;
    /**
     * 网络数据处理
     */
    protected ProgressDialog pd;
    /**
     * Created once by initResponse and reused for every request this pager sends.
     */
    private Response response;
    /**
     * 页码 加载
     */
    private int nextPage = 1;
    private int count;
    private int maxPage = 1;
    private boolean hasNextPage = true;

    public TabDetailPager7(Context context) {
        super(context);
    }

    /**
     * Must run before any load: it creates pd, which initResponse passes to the Response, and the
     * wall that the callback fills, then loads page 1.
     */
    public View initView(Context mContext) {
        pd = DialogUtil.getProgressDialog(mActivity);
        mRootView = View.inflate(mContext, R.layout.auction_activity, null);
        mRootView.findViewById(R.id.frame_maincontent).setVisibility(View.GONE);
        mProductsLayout = (LinearLayout) mRootView.findViewById(R.id.products);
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

        initData1();
        return mRootView;
    }

    /**
     * 网络请求response
     */
    private void initResponse() {
        response = new Response(pd) {
            @Override
            public void handleResult(JSONObject jsonObject) {
                JSONObject result = jsonObject.optJSONObject("result");
                System.out.println(result.toString()
                        + "111111111111111111111111");
                count = result.optInt("count");
                Gson gson = new Gson();
                List<Product> newList = gson.fromJson(
                        result.optString("worksList"),
                        new TypeToken<List<Product>>() {
                        }.getType());
                // nextPage is still 1 here only for a reply to a page-1 request, because it is
                // incremented below after this check, so a refresh replaces the wall instead of
                // appending to it.
                if (nextPage <= 1) {
                    mPhotoWall.clearData();
                }
                mPhotoWall.addData(newList);
                // Ceiling division by a page size of 10: count 31 gives maxPage 4, count 30 gives
                // 3, count 0 gives 0.
                if (count % 10 == 0) {
                    maxPage = count / 10;
                } else {
                    maxPage = count / 10 + 1;
                }
                nextPage++;
                // After page n is handled, nextPage is n + 1; with maxPage 4 the flag turns false
                // only after page 4 is handled, and with count 0 it turns false after the first
                // reply.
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
     * 页码加载
     */
    private void loadData() {
        // Built on first use, by which point initView has already set pd.
        if (response == null) {
            initResponse();
        }
        if (hasNextPage) {
            Params params = new Params();
            // 页码
            params.put("pageNo", nextPage);
            params.put("sortType", "2");
            User user = UserUtil.getUser();
            if (user == null) {
                params.put("memberId", "-1");
            } else {
                params.put("memberId", user.getId());
            }
            params.put("type", "4");
            // Fixed category filter for this tab; the other parameters match the sibling pagers.
            params.put("categoryId", "23");
            Http.post("http://api.example/mobile/listWorks.action", params, response);

        } else {
            ToastUtils.showToast("已经是最后一页");
            // No request is sent in this branch, so onFinish will not run to stop the indicator;
            // it is stopped here.
            mPhotoWall.onRefreshComplete();
        }
    }

    /**
     * 初始化
     */
    public void initData1() {
        // Setting nextPage to 1 both requests the first page and makes handleResult clear the
        // wall; hasNextPage is reset so an earlier last-page state does not block the reload.
        nextPage = 1;
        hasNextPage = true;
        loadData();
    }

}
