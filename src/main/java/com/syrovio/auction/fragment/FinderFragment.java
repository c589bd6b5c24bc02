/*
 * Shows a single centered text view reading 发现, built in code with no layout file.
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
 * The finder tab: a plain page; this version holds nothing of its content.
 */
public class FinderFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getActivity can be used here because onCreateView runs after the fragment is attached.
		TextView view = new TextView(getActivity());
		view.setGravity(Gravity.CENTER);
		view.setText("发现");
		return view;
	}
}
