/*
 * Shows only a centered message asking the user to log in, built in code with no layout file.
 */
package com.syrovio.auction.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The message tab while nobody is logged in.
 */
public class NullFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getActivity can be used here because onCreateView runs after the fragment is attached.
		TextView view = new TextView(getActivity());
		view.setGravity(Gravity.CENTER);
		view.setText("您还没有登录，请先登录！");
		return view;
	}
}
