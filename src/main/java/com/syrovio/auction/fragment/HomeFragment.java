/*
 * Builds the home screen from an auto-scrolling ad banner and four image buttons. The ads are
 * fetched from the listAd endpoint in onResume, and the fetch repeats on each resume until one
 * reply has been handled, which loadImageUrlStatus records. Three of the buttons map to
 * activities, and every click is passed with its intent to ImageClickHandler. The root view is
 * cached in mRootView and detached from an old parent before reuse, and onDestroy stops the GPS of
 * LocationFinder.
 */
package com.syrovio.auction.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.auction.R;
import com.syrovio.auction.activity.ArtistActivity;
import com.syrovio.auction.activity.AuctionActivity;
import com.syrovio.auction.activity.PreAuctionProductActivity;
import com.syrovio.auction.adapter.AdImageAdapter;
import com.syrovio.auction.base.BaseActivity;
import com.syrovio.auction.base.BaseFragment;
import com.syrovio.auction.handler.ImageClickHandler;
import com.syrovio.auction.ui.view.AdViewPager;
import com.syrovio.auction.util.LocationFinder;
import com.syrovio.auction.util.http.Http;
import com.syrovio.auction.util.http.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener{
    private PagerAdapter mAdapter;
    private AdViewPager mImagePager;
    private ImageClickHandler myHandler;
    private TextView mImageCount;
    private List<Integer> ids = new ArrayList<Integer>();

    public HomeFragment() {
    }

    public HomeFragment(BaseActivity context, Context mContext) {
        super(context, mContext);
    }
    private ImageView mHome2;
    private ImageView mHome3;
    private ImageView mHome4;
    private ImageView mHome5;
    /** 加载图片url的状态 */
    private boolean loadImageUrlStatus = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ids.add(R.drawable.home_2);
        ids.add(R.drawable.home_3);
        ids.add(R.drawable.home_4);
        ids.add(R.drawable.home_5);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag turns true only inside handleResult, so resumes keep requesting ads until a
        // reply has filled the banner.
        if (!loadImageUrlStatus) {
           loadImageUrl();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            // Only the first call inflates; later calls return the same cached view.
            if(mRootView==null){
                mRootView = inflater.inflate(R.layout.main_home, container,false);
            }
            // A cached view still attached to an earlier container must be removed, since Android
            // refuses to add a view that already has a parent.
            ViewGroup parent = (ViewGroup)mRootView.getParent();
            if(parent != null){
                parent.removeView(mRootView);
            }
        // The handler is made once per fragment instance and reused across view re-creations.
        if (myHandler == null) {
            myHandler = new ImageClickHandler(getActivity());
        }
        initView();
        return mRootView;
    }

    private void initView() {
        mImagePager = (AdViewPager) mRootView.findViewById(R.id.img_view_pager);
        mImageCount = (TextView) mRootView.findViewById(R.id.img_count);
        mHome2 = (ImageView) mRootView.findViewById(R.id.home_2);
        mHome3 = (ImageView) mRootView.findViewById(R.id.home_3);
        mHome4 = (ImageView) mRootView.findViewById(R.id.home_4);
        mHome5 = (ImageView) mRootView.findViewById(R.id.home_5);
        
        mHome2.setOnClickListener(this);
        mHome3.setOnClickListener(this);
        mHome4.setOnClickListener(this);
        mHome5.setOnClickListener(this);
    }

    private void loadImageUrl() {
        // Captured by the callback below, which fills it from the reply's adList array in order.
        final List<JSONObject> advertisments = new ArrayList<JSONObject>();
        Http.post("http://api.example/mobile/listAd.action", null, new Response(null) {
            @Override
            public void handleResult(JSONObject json) {
                // The ads sit under result.adList in the reply.
                JSONArray jsonArray = json.optJSONObject("result").optJSONArray("adList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    advertisments.add(jsonArray.optJSONObject(i));
                }
                // The banner adapter is rebuilt from every ad collected, then given to the pager
                // before auto-scroll starts.
                mAdapter = new AdImageAdapter(mContext, advertisments, null, null);
                mImagePager.setBannerAdapter(mAdapter);
                mImagePager.startAutoScroll();
                loadImageUrlStatus = true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationFinder.stopGPS();
    }

    @Override
    public void onClick(View v) {
        // Only home_2, home_3 and home_4 set a target class; for home_5 the intent reaches the
        // handler with no component set.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.home_2:
                intent.setClass(mContext, AuctionActivity.class);
                break;
            case R.id.home_3:
                intent.setClass(mContext, PreAuctionProductActivity.class);
                break;
            case R.id.home_4://艺术家
                intent.setClass(mContext, ArtistActivity.class);
                break;
        }
        myHandler.click((ImageView)v, intent);
    }
}
