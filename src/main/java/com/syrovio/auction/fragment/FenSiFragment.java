/*
 * Shows a paged list of FenSi entries for the current user in a PullToRefreshListView backed by a
 * TxlAdapter, posting pageNo and memberId to a fixed endpoint. onCreate makes the progress dialog
 * first, so it exists when initView, called from onCreateView, builds the Response and requests
 * page 1. Replies that carry entries fill the list and update the paging fields from count; an
 * empty first page hides the list and shows a text in center instead. Pull-down resets paging
 * through initData, and pull-up asks for the next page.
 */
package com.syrovio.auction.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auction.R;
import com.syrovio.auction.adapter.TxlAdapter;
import com.syrovio.auction.entity.FenSi;
import com.syrovio.auction.entity.IConstants;
import com.syrovio.auction.entity.IMessage;
import com.syrovio.auction.entity.IUrl;
import com.syrovio.auction.util.DialogUtil;
import com.syrovio.auction.util.ToastUtils;
import com.syrovio.auction.util.UserUtil;
import com.syrovio.auction.util.http.Http;
import com.syrovio.auction.util.http.Params;
import com.syrovio.auction.util.http.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;

public class FenSiFragment extends Fragment implements IConstants, IUrl, IMessage {

    private TxlAdapter mp;
    private List<FenSi> list;
    private PullToRefreshListView   mListView;
    private Response response;
    private int currentPage = 1;
    protected ProgressDialog pd;
    private int count;
    /** 最大页数 */
    private int maxPage = 1;
    /** 是否有下一页 */
    private boolean hasNextPage = true;
    private TextView center;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
           pd = DialogUtil.getProgressDialog(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,     
            Bundle savedInstanceState) { 
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // resolved against container.
        View view=inflater.inflate(R.layout.deguanzhu, null);
        
        initView(view);
        return  view;     
    }     
    
    private void loadData() {
        if (hasNextPage) {
            Params params = new Params();
            params.put("pageNo", currentPage);
            params.put("memberId", UserUtil.getUserId());

            Http.post("http://api.example/mobile/getFansRelational.action", params, response);
        } else {
            ToastUtils.showToast("已经是最后一页");
            // No request is sent, so the pull indicator is stopped here instead of in onFinish.
            mListView.onRefreshComplete();
        }
    }
    private void initView(View view) {
    	center=(TextView)view.findViewById(R.id.center);
    	mListView = (PullToRefreshListView)view.findViewById(R.id.list_view);
		// The adapter starts with no data; clear and addData in the reply fill it.
		mp = new TxlAdapter(getActivity(),null);
		System.out.println("1111111");
		mListView.setAdapter(mp);
		mListView.setOnRefreshAndLoadMoreListener(new PullToRefreshBase.OnRefreshAndLoadMoreListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
		// The response has to be built before the first loadData, which passes it to Http.post.
		initResponse();
		loadData();
	}
    public void initData() {
        currentPage = 1;
        maxPage = 1;
        hasNextPage = true;
        count = 0;
        loadData();
    }
    
    private void initResponse() {
    	 response = new Response(pd) {
             @Override
             public void handleResult(JSONObject json) {
            	 System.out.println("json.toString()=======11111111111111111111111111111"+json.toString());
            	String  data= json.optString("sgList");
                // Entries come from the top-level sgList key, and the count read below is also
                // top-level.
                list = new Gson().fromJson(data, new TypeToken<List<FenSi>>(){}.getType());
                System.out.println("走3");
                 System.out.println((list == null ? 0 : list.size())+"size");
                if(list!=null&&list.size()!=0){
                	 System.out.println("走1");
                	center.setVisibility(View.INVISIBLE);
                	System.out.println("走2");
                	mListView.setVisibility(View.VISIBLE);
                	// currentPage still holds the page just requested, so only a page-1 reply
                	// clears the old entries.
                	if (currentPage <= 1) {
                		System.out.println("clear");
                		mp.clear();
                	}
                	System.out.println("走走");
                	mp.addData(list);
                	  // 设置分页标志位
                    count = json.optInt("count");
                    // Pages are count / 10 rounded up: count 21 gives 3 pages, and count 20 gives
                    // 2.
                    if (count % 10 == 0) {
                        maxPage = count / 10;
                    } else {
                        maxPage = count / 10 + 1;
                    }
                    // After page 1 of 3 this is true and currentPage becomes 2; after page 3 it is
                    // false, and the next pull-up only shows the toast.
                    hasNextPage = maxPage > currentPage;
                    if (hasNextPage) {
                        currentPage++;
                    }
                	
                }else if (currentPage <= 1) {
                	// Only an empty first page shows the message; an empty later page leaves the
                	// list and the paging fields as they were.
                	center.setVisibility(View.VISIBLE);
                	center.setText("没有粉丝");
                	mListView.setVisibility(View.INVISIBLE);
                }
                
              
             	
             }
             @Override
         public void onFinish() {
                 super.onFinish();
                 mListView.onRefreshComplete();
             }
    	 };
		
	}
}
