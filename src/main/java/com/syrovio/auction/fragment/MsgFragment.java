/*
 * Lists the socket messages stored in MessageDb for a logged-in user, or shows a notice text in
 * place of the list. onCreateView inflates the root view once, reuses it afterwards, and calls
 * initView, which looks up the widgets, loads msgs through initData and attaches a new
 * MsgItemAdapter. onResume creates a MessageReceiver on the first call and calls start on it on
 * later ones, and onPause stops it. Each message its Handler receives is stored in msg_my and
 * rebuilds the list through initView.
 */
package com.syrovio.auction.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.auction.R;
import com.syrovio.auction.adapter.MsgItemAdapter;
import com.syrovio.auction.db.MessageDb;
import com.syrovio.auction.entity.SocketMessage;
import com.syrovio.auction.receiver.MessageReceiver;
import com.syrovio.auction.util.UserUtil;

import java.util.List;

@SuppressLint("ValidFragment")
public class MsgFragment extends Fragment implements View.OnClickListener{
	private View mRootView;
	private Context mContext;
	private MessageReceiver msgReceiver;
	private ListView mListView;
	private TextView mMsg;
	private MsgItemAdapter mAdapter;
	private List<SocketMessage> msgs;
	
	SocketMessage msg_my = new SocketMessage();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.main_msg, container, false);
		}
		// A reused root view may still be attached to the container from an earlier onCreateView,
		// and a view can have only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
        	parent.removeView(mRootView);
        }
        initView();
		return mRootView;
	}
	
	private void initView(){
		mMsg = (TextView) mRootView.findViewById(R.id.msg);
		mListView = (ListView) mRootView.findViewById(R.id.list_view);
		initData();
		mAdapter = new MsgItemAdapter(mContext, msgs);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SocketMessage msg = (SocketMessage) mAdapter.getItem(position);
                if(msg.getWorksId() > 0){
                	msg.getType().equals("101");
                }
            }
        });
	}
	
	private void initData(){
		// When no user is logged in, msgs is left unset and the list is hidden behind the login
		// notice.
		if(!UserUtil.isLogin()){
    		mMsg.setText("您还没有登录，请先登录！");
    		mListView.setVisibility(View.GONE);
    	}else{
    		MessageDb messageDb = new MessageDb();
    		msgs = messageDb.getAll();
    		if(msgs.size()==0){
    			mMsg.setText("目前还没有消息信息！");
    			mListView.setVisibility(View.GONE);
    		}else{
    			mListView.setVisibility(View.VISIBLE);
    		}
    	}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(msgReceiver == null){
			// The Handler is created in onResume on the main thread, so handleMessage runs there
			// and initView can update views directly.
			msgReceiver = new MessageReceiver(new ImageView(mContext), mContext, new Handler(){
	            @Override
	            public void handleMessage(Message msg) {
	                super.handleMessage(msg);
	                msg_my = (SocketMessage) msg.obj;
	            	initView();
	            }
	        });
		}else{
			// Only reached on later resumes; on the first resume the receiver is just constructed.
			msgReceiver.start();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(msgReceiver != null){
			msgReceiver.stop();
		}
	}

	@Override
	public void onClick(View v) {
	}

}
