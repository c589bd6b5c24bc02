/*
 * Base fragment that holds its host BaseActivity, a context and a progress dialog, set either by
 * the argument constructor or in onAttach. It writes its title into the host's shared title text,
 * and the left padding it sets there is reset in onPause. startBackStackFragment swaps fragments
 * in a container while keeping back navigation.
 */
package com.syrovio.auction.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.syrovio.auction.util.DialogUtil;
import com.syrovio.auction.util.DisplayUtil;

/**
 * The app's own code uses the argument constructor. The platform re-creates the fragment through
 * the empty one, and onAttach then takes the activity it is attached to.
 */
@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment implements OnClickListener {
	protected View mRootView;
	protected BaseActivity mContext;
	protected Context context;
	protected ProgressDialog pd;
	protected ActionBar actionBar;

	public BaseFragment() {
	}

	public BaseFragment(BaseActivity context, Context myContext) {
		mContext = context;
		this.context = myContext;
		pd = DialogUtil.getProgressDialog(context);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only a fragment built with the empty constructor reaches this; the host must be a
		// BaseActivity or the cast throws.
		if (mContext == null) {
			mContext = (BaseActivity) context;
			this.context = context;
			pd = DialogUtil.getProgressDialog(context);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public void startBackStackFragment(Fragment fragment, int layoutContent) {
		try {
			if (mContext instanceof BaseActivity) {
				Log.d("", "");
			}
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			// A null fragment still commits an empty transaction; the back-stack entry is named
			// after the fragment's canonical class name.
			if (fragment != null) {
				transaction.replace(layoutContent, fragment);
				transaction
						.addToBackStack(fragment.getClass().getCanonicalName());
			} 
			transaction.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	public void setTitleCenter(){
		View view=mContext.getTitleView();
		// Shifts the shared title text 58dp right; it stays shifted until onPause resets it.
		view.setPadding(DisplayUtil.dip2px(58), 0,0, 0);
	}
	
	public void setTitle(String txt){
		TextView view=(TextView)mContext.getTitleView();
		view.setText(txt);
	}

	@Override
	public void onPause() {
		super.onPause();
		View view=mContext.getTitleView();
		// Resets the padding on the host's title view, which every fragment in that activity
		// shares.
		view.setPadding(0, 0,0, 0);
	}

}
